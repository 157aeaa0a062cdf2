/*
 * Defines read and write accessors for an announcement record: integer announcement and forum
 * identifiers, plus author, title, content and posting time held as strings.
 */
package net.evletor.announcement.bean;

public interface IAnnouncement {
    public int getAnnouncementID();
    public int getForumID();
    public String getAnnouncementAuthor();
    public String getAnnouncementTitle();
    public String getAnnouncementContent();
    public String getAnnouncementPostAt();

    public void setAnnouncementID(int id);
    public void setForumID(int forumID);
    public void setAnnouncementAuthor(String author);
    public void setAnnouncementTitle(String title);
    public void setAnnouncementContent(String content);
    public void setAnnouncementPostAt(String postAt);
}
