/*
 * User name and email of one subscriber to a post.
 */
package net.evletor.post.book.bean;

public interface IBook {

	public String getEmail();

	public String getUserName();

	public void setEmail(String email);

	public void setUserName(String userName);
}
