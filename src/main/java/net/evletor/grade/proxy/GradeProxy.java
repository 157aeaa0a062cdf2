/*
 * Static entry points for grade data. The three reads are served from GradeCache and never touch
 * the database here. The update is passed straight to the GradeDAO singleton. Each method logs a
 * debug line before it delegates, and a database failure during the update reaches the caller as
 * an unchecked exception.
 */
package net.evletor.grade.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.grade.bean.IGrade;
import net.evletor.grade.cache.GradeCache;
import net.evletor.grade.dao.jdbc.GradeDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * GradeProxy相当于一个外观，通过这个外观，可以方便的操作表“evletor_grade”中的数据。
 * 
 */
public class GradeProxy {
	
	/**
	 * One logger is shared by all the static methods. The isDebugEnabled guards skip the debug
	 * call when debug output is off.
	 */
	private static Log log = LogFactory.getLog(GradeProxy.class);
	
	/**
	 * 返回表“evletor_grade”中的所有记录的列表。
	 * 
	 * @return 返回“List”对象。
	 */
	public static List getGradeList() {
		if (log.isDebugEnabled()) {
			log.debug("Gets a list of grade from proxy.");
		}
		List list = GradeCache.getInstance().getGradeList();
		return list;
	}
	
	/**
	 * 通过表“evletor_grade”中的字段“grade”筛选记录。
	 * 
	 * @param grade
	 *            字段“grade”的值。
	 * @return 返回“IGrade”对象。
	 */
	public static IGrade getGradeByGrade(int grade) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the instance of Grade by grade from proxy.");
		}
		// The lookup by grade is answered entirely by the cache. What comes back for a grade with
		// no record depends on GradeCache.
		IGrade hs = GradeCache.getInstance().getGradeByGrade(grade);
		return hs;
	}
	
	/**
	 * 通过表“evletor_grade”中的字段“usermode”筛选记录。
	 * 
	 * @param userMode
	 *            字段“usermode”的值。
	 * @return 返回“IGrade”对象。
	 */
	public static IGrade getGradeByUserMode(int userMode) {
		if (log.isDebugEnabled()) {
			log.debug("Gets the instance of Grade by userMode from proxy.");
		}
		IGrade hs =GradeCache.getInstance().getGradeByUserMode(userMode);
		return hs;
	}
	
	/**
	 * 更新表“evletor_grade”中的所有记录。
	 * 
	 * @param gradeList
	 *            “IGrade”对象的列表。
	 */
	public static void updateGrade(List gradeList) {
		if (log.isDebugEnabled()) {
			log.debug("Updates the list of grade from proxy.");
		}
		try {
			// The list is handed over unchanged, and the DAO sends each entry to a row update
			// chosen by its user mode.
			GradeDAO.getInstance().updateGrade(gradeList);
		} catch (SQLException ex) {
			// The SQLException is logged and rethrown unchecked, so the caller can tell that the
			// update failed.
			log.error(new StringBuffer("Error while do method void updateGrade(list) in GradeProxy.class:\n").append(ex.toString()).toString());
			throw new RuntimeException(ex);
		}
	}
}
