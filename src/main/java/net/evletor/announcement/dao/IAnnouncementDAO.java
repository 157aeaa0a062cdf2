/*
 * Declares the persistence operations for announcements: listing one forum's announcements,
 * reading the highest stored id, and inserting, updating or deleting a single announcement.
 */
package net.evletor.announcement.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.announcement.bean.IAnnouncement;

public interface IAnnouncementDAO {
	public List getAnnouncementList(int forumID) throws SQLException; 
	public int getCurrentID() throws SQLException;
	public void addAnnouncement(IAnnouncement announcement) throws SQLException;
	public void modifyAnnouncement(IAnnouncement announcement) throws SQLException;
	public void deleteAnnouncement(int announcementID) throws SQLException;
}
