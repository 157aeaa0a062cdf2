/*
 * Accessors for one bulletin's ids, title, author and content, plus its post time as milliseconds
 * or as text; the text form has no setter.
 */
package net.evletor.bulletin.bean;

public interface IBulletin {
	public int getXzbID();

	public int getForumID();

	public String getXzbTitle();

	public String getXzbAuthor();

	public String getXzbContent();

	public String getXzbPostAt();

	public long getXzbLongPostAt();

	public void setXzbID(int xzbID);

	public void setForumID(int forumID);

	public void setXzbTitle(String xzbTitle);

	public void setXzbAuthor(String xzbAuthor);

	public void setXzbContent(String xzbContent);

	public void setXzbLongPostAt(long xzbLongPostAt);
}
