package net.evletor.message.bean;

/**
 * Per-user message counts: inbox, outbox and new messages.
 */
public interface IUserMessage {

	/**
	 * @return the inboxNumber
	 */
	public abstract int getInboxNumber();

	/**
	 * @return the newMsgNumber
	 */
	public abstract int getNewMsgNumber();

	/**
	 * @return the outboxNumber
	 */
	public abstract int getOutboxNumber();

	/**
	 * @param inboxNumber the inboxNumber to set
	 */
	public abstract void setInboxNumber(int inboxNumber);

	/**
	 * @param newMsgNumber the newMsgNumber to set
	 */
	public abstract void setNewMsgNumber(int newMsgNumber);

	/**
	 * @param outboxNumber the outboxNumber to set
	 */
	public abstract void setOutboxNumber(int outboxNumber);
}
