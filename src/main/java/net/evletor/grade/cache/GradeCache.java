/*
 * Singleton that loads every grade record from GradeDAO into a static list when the class is
 * initialised and serves lookups from memory. Lookups by grade or by user mode scan the list in
 * order and return the first match, or null. reset reloads the list through the same init path.
 */
package net.evletor.grade.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.grade.bean.IGrade;
import net.evletor.grade.dao.jdbc.GradeDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GradeCache
{
    private static Log log = LogFactory.getLog(net.evletor.grade.cache.GradeCache.class);
    private static List gradeList;
    /**
     * Created during class initialisation after log is assigned. init() logs, so moving this line
     * above the log field would make init run with a null log.
     */
    private static GradeCache instance = new GradeCache();

    private GradeCache()
    {
       init();
    }

    private void init()
    {
        if (log.isDebugEnabled())
            log.debug("Initialize the instance of GradeCache.");
        try
        {
            // On failure gradeList keeps its old value: an empty list on first load, the previous
            // list on reset.
            gradeList = GradeDAO.getInstance().getGradeList();
        } catch (SQLException ex)
        {
            log.error("Error occurs when do method init() in GradeCache.class:\n" + ex.toString());
            if (gradeList == null)
                gradeList = new ArrayList();
        }
    }

    public static GradeCache getInstance()
    {
        if (log.isDebugEnabled())
            log.debug("Gets a instance of GradeCache.");
        return instance;
    }

    /**
     * Returns the cached list itself, so any change a caller makes shows up in later lookups until
     * reset replaces it.
     */
    public List getGradeList()
    {
        return gradeList;
    }

    public IGrade getGradeByGrade(int grade)
    {
        if (log.isDebugEnabled())
            log.debug("Gets a instance of Grade by grade");
        IGrade grade4;
        // Only the first record with a matching grade is returned; later duplicates are never
        // reached, and no match gives null.
        int len = gradeList.size();
        for (int i = 0; i < len; i++)
        {
            grade4 = (IGrade) gradeList.get(i);
            if (grade4.getGrade() == grade)
                return grade4;
        }
        return null;
    }

    public IGrade getGradeByUserMode(int userMode)
    {
        if (log.isDebugEnabled())
            log.debug("Gets a instance of Grade by userMode");
        // A userMode of zero or below returns null without scanning, even if a record carries that
        // value; for example, getGradeByUserMode(0) gives null.
        if (userMode > 0)
        {
            IGrade grade4;
            int len = gradeList.size();
            for (int i = 0; i < len; i++)
            {
                grade4 = (IGrade) gradeList.get(i);
                if (grade4.getUserMode() == userMode)
                    return grade4;
            }
            return null;
        } else
            return null;
    }

    /**
     * init assigns a new list to the field rather than changing the old one, so a list a caller
     * got earlier from getGradeList keeps its previous contents.
     */
    public void reset()
    {
        init();
    }
}
