/*
 * Holds one announcement as a plain mutable bean. The author, title and content getters turn a
 * null field into an empty string, while the posting time is returned exactly as stored.
 */
package net.evletor.announcement.bean.data;

import net.evletor.announcement.bean.IAnnouncement;

public class Announcement implements IAnnouncement {
    private int announcementID;
    private int forumID;
    private String announcementAuthor;
    private String announcementTitle;
    private String announcementContent;
    private String announcementPostAt;

    public Announcement() {
    }

    /**
     * Leaves forumID at zero, so callers must call setForumID afterwards, because the cache files
     * announcements under that value.
     */
    public Announcement(int id, String author, String title,
                        String content, String postAt) {
        this.announcementID = id;
        this.announcementAuthor = author;
        this.announcementTitle = title;
        this.announcementContent = content;
        this.announcementPostAt = postAt;
    }

    public int getAnnouncementID() {
        return announcementID;
    }

    public int getForumID() {
        return forumID;
    }

    public String getAnnouncementAuthor() {
        // A null field maps to an empty string, so callers can use the value without a null check.
        return (announcementAuthor == null?"":announcementAuthor);
    }

    public String getAnnouncementTitle() {
        return (announcementTitle == null?"":announcementTitle);
    }

    public String getAnnouncementContent() {
        return (announcementContent == null?"":announcementContent);
    }

    /**
     * Unlike the other string getters, this one returns null when no posting time was set.
     */
    public String getAnnouncementPostAt() {
        return announcementPostAt;
    }


    public void setAnnouncementID(int id) {
        this.announcementID = id;
    }

    public void setForumID(int forumID) {
        this.forumID = forumID;
    }

    public void setAnnouncementAuthor(String author) {
        this.announcementAuthor = author;
    }

    public void setAnnouncementTitle(String title) {
        this.announcementTitle = title;
    }

    public void setAnnouncementContent(String content) {
        this.announcementContent = content;
    }

    public void setAnnouncementPostAt(String postAt) {
        this.announcementPostAt = postAt;
    }
}
