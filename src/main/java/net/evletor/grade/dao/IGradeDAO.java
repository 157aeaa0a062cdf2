package net.evletor.grade.dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 接口IGradeDAO定义了对表“evletor_grade”数据库存取的操作。
 * 
 */
public interface IGradeDAO {
    
	/**
     * 返回表“evletor_grade”中的所有记录的列表。
     * 
     * @return 表“evletor_grade”中的所有记录的列表。
     * @throws SQLException
     */
	public List getGradeList()throws SQLException;
    
	/**
     * 更新表“evletor_grade”中的所有记录。
     * 
     * @throws SQLException
     */
	public void updateGrade(List gradeList)throws SQLException;
}
