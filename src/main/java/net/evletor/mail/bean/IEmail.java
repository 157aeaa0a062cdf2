package net.evletor.mail.bean;

/**
 * Mail data read by the sender; sendTo is used only when no separate address list is given.
 */
public interface IEmail {

	/**
	 * @return Returns the content.
	 */
	public String getContent();

	/**
	 * @return Returns the sendTo.
	 */
	public String getSendTo();

	/**
	 * @return Returns the subject.
	 */
	public String getSubject();

	/**
	 * @param content
	 *            The content to set.
	 */
	public void setContent(String content);

	/**
	 * @param sendTo
	 *            The sendTo to set.
	 */
	public void setSendTo(String sendTo);

	/**
	 * @param subject
	 *            The subject to set.
	 */
	public void setSubject(String subject);
}
