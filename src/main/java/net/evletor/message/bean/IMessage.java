package net.evletor.message.bean;

/**
 * Read-side contract for one private message, with the sender and recipient names also given in
 * URL-encoded form.
 */
public interface IMessage {

	/**
	 * @return the msgID
	 */
	public abstract int getMsgID();

	/**
	 * @return the msgFromName
	 */
	public abstract String getMsgFromName();

	/**
	 * The sender name in URL-encoded form, kept apart from the plain name.
	 */
	public abstract String getMsgFromEncodeName();

	/**
	 * @return the msgTitle
	 */
	public abstract String getMsgTitle();

	/**
	 * @return the msgViewed
	 */
	public abstract String getMsgViewed();

	/**
	 * Image file name that shows whether the message has been read.
	 */
	public abstract String getMsgViewedIcon();

	/**
	 * @return the msgMessage
	 */
	public abstract String getMsgMessage();

	/**
	 * @return the msgToName
	 */
	public abstract String getMsgToName();

	/**
	 * The recipient name in URL-encoded form, kept apart from the plain name.
	 */
	public abstract String getMsgToEncodeName();

	/**
	 * @return the msgSendAt
	 */
	public abstract String getMsgSendAt();

	/**
	 * @return the msgOperation
	 */
	public abstract String getMsgOperation();

	/**
	 * @param msgID the msgID to set
	 */
	public abstract void setMsgID(int msgID);

	/**
	 * @param msgFromName the msgFromName to set
	 */
	public abstract void setMsgFromName(String msgFromName);

	/**
	 * @param msgTitle the msgTitle to set
	 */
	public abstract void setMsgTitle(String msgTitle);

	/**
	 * @param s the msgViewed to set
	 */
	public abstract void setMsgViewed(String s);

	/**
	 * @param s the msgMessage to set
	 */
	public abstract void setMsgMessage(String s);

	/**
	 * @param s the msgToName to set
	 */
	public abstract void setMsgToName(String s);

	/**
	 * @param s the msgSendAt to set
	 */
	public abstract void setMsgSendAt(String s);

	/**
	 * @param s the msgOperation to set
	 */
	public abstract void setMsgOperation(String s);
}
