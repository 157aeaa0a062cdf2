/*
 * Mutable holder for a subscriber's user name and email. BookDAO builds it from a joined author
 * row, and setters allow either field to be changed later.
 */
package net.evletor.post.book.bean.data;

import net.evletor.post.book.bean.IBook;

public class Book implements IBook {

	private String userName;

	private String email;

	public Book(String userName, String email) {
		this.userName = userName;
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public String getUserName() {
		return userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
