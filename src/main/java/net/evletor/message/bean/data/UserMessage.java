package net.evletor.message.bean.data;

import net.evletor.message.bean.IUserMessage;

/**
 * Message counts of a user
 *
 */
public class UserMessage implements IUserMessage{

	/**
	 * Default constructor
	 */
	public UserMessage() {
	}

	/**
	 * Constructor
	 * @param inboxNumber
	 * @param outboxNumber
	 * @param newMsgNumber
	 */
	public UserMessage(int inboxNumber, int outboxNumber, int newMsgNumber) {
		// The constructor takes (inbox, outbox, new), which differs from the getter order;
		// swapping the last two arguments mixes up the outbox and new-message counts.
		this.inboxNumber = inboxNumber;
		this.outboxNumber = outboxNumber;
		this.newMsgNumber = newMsgNumber;
	}

	/**
	 * @return the inboxNumber
	 */
	public int getInboxNumber() {
		return inboxNumber;
	}

	/**
	 * @return the newMsgNumber
	 */
	public int getNewMsgNumber() {
		return newMsgNumber;
	}

	/**
	 * @return the outboxNumber
	 */
	public int getOutboxNumber() {
		return outboxNumber;
	}

	/**
	 * @param inboxNumber the inboxNumber to set
	 */
	public void setInboxNumber(int inboxNumber) {
		this.inboxNumber = inboxNumber;
	}

	/**
	 * @param newMsgNumber the newMsgNumber to set
	 */
	public void setNewMsgNumber(int newMsgNumber) {
		this.newMsgNumber = newMsgNumber;
	}

	/**
	 * @param outboxNumber the outboxNumber to set
	 */
	public void setOutboxNumber(int outboxNumber) {
		this.outboxNumber = outboxNumber;
	}

	/**
	 * With the default constructor all three counts start at 0 until they are set.
	 */
	private int inboxNumber;
	private int outboxNumber;
	private int newMsgNumber;
}
