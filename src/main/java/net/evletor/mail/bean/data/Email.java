package net.evletor.mail.bean.data;

import net.evletor.mail.bean.IEmail;

/**
 * 
 * 邮箱
 */
public class Email implements IEmail {

	private String sendTo;

	private String subject;

	private String content;
	
	/**
	 * Values are stored as given with no checks, so any of them may be null.
	 */
	public Email(String sendTo, String subject, String content){
		this.sendTo = sendTo;
		this.subject = subject;
		this.content = content;
	}

	/**
	 * @return Returns the content.
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return Returns the sendTo.
	 */
	public String getSendTo() {
		return sendTo;
	}

	/**
	 * @return Returns the subject.
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param content
	 *            The content to set.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param sendTo
	 *            The sendTo to set.
	 */
	public void setSendTo(String sendTo) {
		// A null sendTo fails only when it is the sole recipient at send time.
		this.sendTo = sendTo;
	}

	/**
	 * @param subject
	 *            The subject to set.
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

}
