/*
 * Offers static entry points for announcements. Reads are answered by AnnouncementCache rather
 * than the database, while add, modify and delete go straight to the JDBC DAO. Nothing in this
 * class updates the cache after a write. Each method first logs at debug level, guarded so that
 * messages are built only when debug is on.
 */
package net.evletor.announcement.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.announcement.bean.IAnnouncement;
import net.evletor.announcement.cache.AnnouncementCache;
import net.evletor.announcement.dao.jdbc.AnnouncementDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AnnouncementProxy {
  private static Log log = LogFactory.getLog(AnnouncementProxy.class);
  
  /**
   * Exposes the shared cache so callers can work with it directly.
   */
  public static AnnouncementCache getAnnouncementCache() {
    return AnnouncementCache.getInstance();
  }
  
  /**
   * Returns the announcements of one forum as the cache holds them, not a list of forums.
   */
  public static List getForumList(int forumID) {
    if (log.isDebugEnabled()) {
      StringBuffer sb = new StringBuffer();
      sb.append("Gets the list of the announcements, input forumID is: ").append(forumID);
      log.debug(sb.toString());
    }
  	return AnnouncementCache.getInstance().getAnnouncementList(forumID);
  }

  public static IAnnouncement getFirstAnnouncement(int forumID) {
    if (log.isDebugEnabled()) {
      log.debug("Gets the instance of the first announcement by forumID.");
    }
  	return AnnouncementCache.getInstance().getFirstAnnouncement(forumID);
  }
  
  public static int getAnnouncementCount(int forumID) {
    if (log.isDebugEnabled()) {
      log.debug("Gets the count of the announcements by forumID.");
    }
  	return AnnouncementCache.getInstance().getAnnouncementCount(forumID);
  }
  
  public static void addAnnouncement(IAnnouncement announcement) {
    if (log.isDebugEnabled()) {
      log.debug("Adds an announcement to database.");
    }
  	// SQLException is logged and rethrown unchecked, so callers see that the write failed.
  	try {
			AnnouncementDAO.getInstance().addAnnouncement(announcement);
		} catch (SQLException e) {
			log.error(new StringBuffer("Error while do method void addAnnouncement(announcement) in AnnouncementProxy.class:\n").append(e.toString()).toString());
			throw new RuntimeException(e);
		}
  }
  
  public static void modifyAnnouncement(IAnnouncement announcement) {
    if (log.isDebugEnabled()) {
      log.debug("Modifies an announcement to database.");
    }
  	// Failure handling matches addAnnouncement: the SQLException is logged with its text, then
  	// wrapped unchecked so the caller still sees the failed write.
  	try {
			AnnouncementDAO.getInstance().modifyAnnouncement(announcement);
		} catch (SQLException e) {
			log.error(new StringBuffer("Error while do method void modifyAnnouncement(announcement) in AnnouncementProxy.class:\n").append(e.toString()).toString());
			throw new RuntimeException(e);
		}
  }
  
  public static void deleteAnnouncement(int announcementID) {
    if (log.isDebugEnabled()) {
      log.debug("Deletes an announcement from database.");
    }
  	// The row is removed by id alone; no forum id is needed.
  	try {
			AnnouncementDAO.getInstance().deleteAnnouncement(announcementID);
		} catch (SQLException e) {
			log.error(new StringBuffer("Error while do method void deleteAnnouncement(announcementID) in AnnouncementProxy.class:\n").append(e.toString()).toString());
			throw new RuntimeException(e);
		}
  }
}
