package net.evletor.admin.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.util.PageUtils;

/**
 * 管理员数据访问接口。
 */
public interface IAdminDAO {
    /**
     * 获取数据库里面的管理人员的名单。<br>
     *
     * @return 管理员名单。
     * @throws SQLException      SQL异常。
     */
    List getAdminList() throws SQLException;

    /**
     * 获取数据库里面的管理人员的数目。<br>
     *
     * @return 管理员数目。
     * @throws SQLException      SQL异常。
     */
    int getAdminNumber() throws SQLException;

    /**
     * 分页获取用户列表。<br>
     *
     * @param pageUtils 分页工具。
     * @return 用户列表。
     * @throws SQLException      SQL异常。
     */
    List getUserList(PageUtils pageUtils) throws SQLException;

    /**
     * 获取当前的ID。<br>
     *
     * @return 当前ID。
     * @throws SQLException      SQL异常。
     */
    int getCurrentID() throws SQLException;

    /**
     * 多个管理员添加入数据库。<br>
     *
     * @param list           添加的用户列表。
     * @param singleForumID  用户负责的论坛ID。
     * @param userMode        用户的访问级别。
     * @throws SQLException      SQL异常。
     */
    void batchAddAdmin(List list, int singleForumID, short userMode) throws SQLException;
}
