/*
 * Holds one bulletin's ids, text fields and post time in milliseconds. The getters return empty
 * strings in place of null, and the text post time is worked out from the stored milliseconds on
 * each call.
 */
package net.evletor.bulletin.bean.data;

import net.evletor.bulletin.bean.IBulletin;
import net.evletor.util.DateUtils;

public class Bulletin implements IBulletin {
	private int xzbID;
	private int forumID;
	private long xzbLongPostAt;
	private String xzbTitle;
	private String xzbAuthor;
	private String xzbContent;

	/**
	 * A no-arg instance keeps ids and time at zero and strings null, so its string getters give
	 * empty strings; the cache uses one as its not-found value.
	 */
	public Bulletin() {
	}

	public Bulletin(int xzbID, int forumID, String xzbTitle, String xzbAuthor,
			String xzbContent, long xzbLongPostAt) {
		this.xzbID = xzbID;
		this.forumID = forumID;
		this.xzbTitle = xzbTitle;
		this.xzbAuthor = xzbAuthor;
		this.xzbContent = xzbContent;
		this.xzbLongPostAt = xzbLongPostAt;
	}

	public int getXzbID() {
		return this.xzbID;
	}

	public int getForumID() {
		return this.forumID;
	}

	public String getXzbTitle() {
		return this.xzbTitle == null ? "" : this.xzbTitle;
	}

	public String getXzbAuthor() {
		return this.xzbAuthor == null ? "" : this.xzbAuthor;
	}

	public String getXzbContent() {
		return this.xzbContent == null ? "" : this.xzbContent;
	}

	/**
	 * Formatted through DateUtils on each call, so it always follows the stored milliseconds.
	 */
	public String getXzbPostAt() {
		return DateUtils.getLong2LongString(this.xzbLongPostAt);
	}

	public long getXzbLongPostAt() {
		return this.xzbLongPostAt;
	}

	public void setXzbID(int xzbID) {
		this.xzbID = xzbID;
	}

	public void setForumID(int forumID) {
		this.forumID = forumID;
	}

	public void setXzbTitle(String xzbTitle) {
		this.xzbTitle = xzbTitle;
	}

	public void setXzbAuthor(String xzbAuthor) {
		this.xzbAuthor = xzbAuthor;
	}

	public void setXzbContent(String xzbContent) {
		this.xzbContent = xzbContent;
	}

	public void setXzbLongPostAt(long xzbLongPostAt) {
		this.xzbLongPostAt = xzbLongPostAt;
	}
}
