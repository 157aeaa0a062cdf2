/*
 * Backs the Struts form for sending a message and is also the IMessage handed onward. Struts fills
 * the fields through the setters and then calls validate. validate escapes the title and body,
 * shortens an oversized body and reports at most one missing-field error. saveOutbox carries the
 * sender's choice of keeping a sent copy.
 */
package net.evletor.message.form;

import javax.servlet.http.HttpServletRequest;

import net.evletor.message.bean.IMessage;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class MessageSendForm extends ActionForm implements IMessage{

	private int msgID;
	private String msgToName;
	private String msgFromName;
	private String msgTitle;
	private String msgViewed; 
	private String msgMessage;
	private String msgSendAt;
	private String msgOperation;
	
	private String saveOutbox;

	public String getSaveOutbox() {
		return saveOutbox;
	}

	public String getMsgFromName() {
		return msgFromName;
	}

	public String getMsgFromEncodeName() {
		return msgFromName;
	}

	public int getMsgID() {
		return msgID;
	}

	public String getMsgMessage() {
		return msgMessage;
	}

	public String getMsgOperation() {
		return msgOperation;
	}

	public String getMsgSendAt() {
		return msgSendAt;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgToName() {
		return msgToName;
	}

	public String getMsgToEncodeName() {
		return msgToName;
	}

	public String getMsgViewed() {
		return msgViewed;
	}

	/**
	 * Only the exact string "1" counts as read; any other value, such as "0", gives the unread
	 * icon.
	 */
	public String getMsgViewedIcon() {
		if (msgViewed.equals("1")) {
			return "read.gif";
		} else {
			return "unread.gif";
		}
	}

	public void setSaveOutbox(String saveOutbox) {
		this.saveOutbox = saveOutbox;
	}

	public void setMsgFromName(String msgFromName) {
		this.msgFromName = msgFromName;
	}

	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}

	public void setMsgMessage(String msgMessage) {
		this.msgMessage = msgMessage;
	}

	public void setMsgOperation(String msgOperation) {
		this.msgOperation = msgOperation;
	}

	public void setMsgSendAt(String msgSendAt) {
		this.msgSendAt = msgSendAt;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgToName(String msgToName) {
		this.msgToName = msgToName;
	}

	public void setMsgViewed(String msgViewed) {
		this.msgViewed = msgViewed;
	}

	/**
	 * Left empty, so no field is cleared here between requests.
	 */
	public void reset(ActionMapping actionMapping,
			HttpServletRequest httpServletRequest) {
	}

	public ActionErrors validate(ActionMapping actionMapping,
			HttpServletRequest httpServletRequest) {
		// Escaping runs before the checks below, so the blank and length tests see the escaped
		// text.
		msgTitle=StringUtils.toQuoteMark(msgTitle);
		msgTitle=StringUtils.toHtml(msgTitle);
		msgMessage=StringUtils.toQuoteMark(msgMessage);
		msgMessage=StringUtils.toHtml(msgMessage);
		// The 4000-byte test uses the platform default charset, but the cut counts characters and
		// keeps at most 2000. If the last '&' before the cut has no ';' before the cut, the cut
		// moves back to that '&' so no half sequence is kept. Example: '&' at index 1998 and ';'
		// at 2002 give end 1998.
		if(msgMessage.getBytes().length>4000){
			int end=Math.min(msgMessage.length(),2000);
			int amp=end>0?msgMessage.lastIndexOf('&',end-1):-1;
			int semi=amp>=0?msgMessage.indexOf(';',amp):-1;
			if(amp>=0&&(semi<0||semi>=end)) end=amp;
			msgMessage=msgMessage.substring(0,end);
		}
		
		ActionErrors errors = new ActionErrors();
		// The else-if chain reports only the first failing check, in the order recipient, title,
		// body. A title starting with a space also counts as missing.
		if (msgToName.length() == 0) {
			errors.add("error.message.send.namecantblank",
					new ActionMessage("error.message.send.namecantblank"));
		}else if (msgTitle.length() == 0||msgTitle.startsWith(" ")) {
			errors.add("error.message.send.title",
					new ActionMessage("error.message.send.title"));
		}else if (msgMessage.length() == 0){
			errors.add("error.message.send.content",
					new ActionMessage("error.message.send.content"));
		}	
		return errors;
	}

}
