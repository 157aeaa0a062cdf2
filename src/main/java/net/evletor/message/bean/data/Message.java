package net.evletor.message.bean.data;

import net.evletor.message.bean.IMessage;
import net.evletor.util.StringUtils;

/**
 * Message
 *
 */
public class Message implements IMessage{

	/**
	 * Default constructor
	 */
	public Message() {
	}

	/**
	 * Constructor
	 * @param msgID
	 * @param msgFromName
	 * @param msgToName
	 * @param msgTitle
	 * @param msgMessage
	 * @param msgSendAt
	 * @param msgOperation
	 * @param msgViewed
	 */
	public Message(int msgID, String msgFromName, String msgToName, String msgTitle, String msgMessage, String msgSendAt, String msgOperation, String msgViewed) {
		this.msgID = msgID;
		this.msgToName = msgToName;
		this.msgFromName = msgFromName;
		this.msgTitle = msgTitle;
		this.msgViewed = msgViewed;
		this.msgMessage = msgMessage;
		this.msgSendAt = msgSendAt;
		this.msgOperation = msgOperation;
		// The encoded names are derived here and in the name setters only, so they stay in step
		// with the plain names as long as names are set through these paths.
		this.msgToEncodeName = StringUtils.urlEncodeWithoutException(msgToName);
		this.msgFromEncodeName = StringUtils.urlEncodeWithoutException(msgFromName);
	}

	/**
	 * @return the msgID
	 */
	public int getMsgID() {
		return msgID;
	}

	/**
	 * @return the msgFromName
	 */
	public String getMsgFromName() {
		// Null fields come back as "" so callers need no null checks; getMsgViewed and
		// getMsgSendAt return the raw value instead.
		return (msgFromName == null )? "" : msgFromName;
	}

	public String getMsgFromEncodeName() {
		return (msgFromEncodeName == null )? "" : msgFromEncodeName;
	}

	/**
	 * @return the msgTitle
	 */
	public String getMsgTitle() {
		return (msgTitle == null )? "" : msgTitle;
	}

	/**
	 * @return the msgViewed
	 */
	public String getMsgViewed() {
		return msgViewed;
	}

	public String getMsgViewedIcon() {
		// msgViewed must be set first, as a null value throws NullPointerException here. Only the
		// exact string "1" counts as read; any other value, such as "0" or "", shows as unread.
		if (msgViewed.equals("1")) {
			return "read.gif";
		} else {
			return "unread.gif";
		}
	}

	/**
	 * @return the msgMessage
	 */
	public String getMsgMessage() {
		return (msgMessage == null )? "" : msgMessage;
	}

	/**
	 * @return the msgToName
	 */
	public String getMsgToName() {
		return (msgToName == null )? "" : msgToName;
	}

	public String getMsgToEncodeName() {
		return (msgToEncodeName == null )? "" : msgToEncodeName;
	}

	/**
	 * @return the msgSendAt
	 */
	public String getMsgSendAt() {
		// Returned as stored and may be null, unlike the name, title and body getters.
		return msgSendAt;
	}

	/**
	 * @return the msgOperation
	 */
	public String getMsgOperation() {
		return (msgOperation == null)? "" : msgOperation;
	}

	/**
	 * @param msgID the msgID to set
	 */
	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}

	/**
	 * @param msgFromName the msgFromName to set
	 */
	public void setMsgFromName(String msgFromName) {
		this.msgFromName = msgFromName;
		// Re-encodes on each change so getMsgFromEncodeName never returns a stale name.
		this.msgFromEncodeName = StringUtils.urlEncodeWithoutException(msgFromName);
	}

	/**
	 * @param msgTitle the msgTitle to set
	 */
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	/**
	 * @param s the msgViewed to set
	 */
	public void setMsgViewed(String s) {
		this.msgViewed = s;
	}

	/**
	 * @param s the msgMessage to set
	 */
	public void setMsgMessage(String s) {
		this.msgMessage = s;
	}

	/**
	 * @param s the msgToName to set
	 */
	public void setMsgToName(String s) {
		this.msgToName = s;
		// Re-encodes on each change so getMsgToEncodeName never returns a stale name.
		this.msgToEncodeName = StringUtils.urlEncodeWithoutException(s);
	}

	/**
	 * @param s the msgSendAt to set
	 */
	public void setMsgSendAt(String s) {
		this.msgSendAt = s;
	}

	/**
	 * @param s the msgOperation to set
	 */
	public void setMsgOperation(String s) {
		this.msgOperation = s;
	}

	private int msgID;
	private String msgToName;
	private String msgToEncodeName;
	private String msgFromName;
	private String msgFromEncodeName;
	private String msgTitle;
	private String msgViewed;
	private String msgMessage;
	private String msgSendAt;
	private String msgOperation;
}
