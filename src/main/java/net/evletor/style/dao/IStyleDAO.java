package net.evletor.style.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.style.bean.IStyle;

/**
 *<b>该接口定义一个论坛风格类使用到的数据库的相关操作，如添加、删除、
 * 修改、更新某一或某些风格信息。</b>
 */
public interface IStyleDAO {

    /**
     * <b>获取当前最大的风格ID</b>
     * 
     * @return 当前最大的风格ID
     * @throws SQLException if any database operation failed.
     */
    public int getCurrentID() throws SQLException;

    /**
     * <b>不分页形式获取论坛风格</b>
     * 
     * @return 论坛风格列表
     * @throws SQLException if any database operation failed.
     */
    public List getStyleList() throws SQLException;

    /**
     * <b>获取指定的风格信息</b>
     * 
     * @param styleID
     *            要获取的风格ID
     * @return 指定风格对象
     * @throws SQLException if any database operation failed.
     */
    public IStyle getStyle(int styleID) throws SQLException;

    /**
     * <b>更新指定的风格信息</b>
     * 
     * @param style
     *            要更新的风格信息
     * @throws SQLException if any database operation failed.
     */
    public void updateStyle(IStyle style) throws SQLException;

    /**
     * <b>往数据库中插入新建的论坛风格。</b>
     * 
     * @param callerID
     *            调用该方法的调用者ID
     * @param styleID
     *            待添加的风格ID
     * @throws SQLException if any database operation failed.
     */
    public void addStyle(String callerID, int styleID) throws SQLException;

    /**
     * <b>删除指定的风格信息</b>
     * 
     * @param styleID
     *            指定要删除的风格ID
     * @throws SQLException if any database operation failed.
     */
    public void deleteForumStyle(int styleID) throws SQLException;

}
