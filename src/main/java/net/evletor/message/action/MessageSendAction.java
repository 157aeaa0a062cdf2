/*
 * Sends a short message from the logged-in user to a named recipient. After the login fallback it
 * rejects guests and a closed message feature. It then checks that the recipient exists and, for
 * senders below mode 3, that the recipient accepts messages and that neither box is full. On
 * success the submitted form is stored as the message. The outbox counter rises only when the
 * sender chose to keep a copy, and the recipient's inbox counter always rises.
 */
package net.evletor.message.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.message.bean.IMessage;
import net.evletor.message.form.MessageSendForm;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 发送短消息Action
 */
public class MessageSendAction extends BaseAction {
	/**
	 * 启动执行
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionMessages errors = new ActionMessages();
		MessageSendForm messageSendForm = (MessageSendForm) form;
		String msgToName = messageSendForm.getMsgToName();
		UserSession userSession = super.getUserSession(request);
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = super.getUserSession(request);
		}
		IStatus iStatus = StatusProxy.getStatus();

		if (userSession.getUserMode() == 0) {
			errors.add("error.online.registercanview", new ActionMessage("error.online.registercanview"));
		} else if (!iStatus.isMsgEnabled()) {
			errors.add("error.message.close", new ActionMessage("error.message.close"));
		}

		// Recipient checks run only when the basic checks passed.
		if (errors.isEmpty()) {
			IUser iUser = UserProxy.getUser(msgToName);
			if (iUser == null) {
				errors.add("error.message.send.namenotexist", new ActionMessage("error.message.send.namenotexist"));
			} else {
				// Senders at mode 3 or above skip the refusal and box-size checks.
				if (userSession.getUserMode() < 3) {
					if (iUser.getMyInfo().equals("1")) {
						errors.add("error.message.send.cantsend", new ActionMessage("error.message.send.cantsend", msgToName, iUser.getMess()));
					} else {
						// A maxMsgNumber of 0 or less turns the limit off. Example: with a limit
						// of 50, a recipient holding 50 inbox messages triggers the full error;
						// the sender's outbox is checked only if the recipient's inbox passed.
						if (iStatus.getMaxMsgNumber() > 0 && MessageProxy.getMessageCount(msgToName, "inbox") >= iStatus.getMaxMsgNumber())
							errors.add("error.message.send.full", new ActionMessage("error.message.send.full"));
						else if (iStatus.getMaxMsgNumber() > 0 && MessageProxy.getMessageCount(userSession.getUserName(), "outbox") >= iStatus.getMaxMsgNumber())
							errors.add("error.message.send.full2", new ActionMessage("error.message.send.full2"));
					}
				}
			}
		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("failed");
		}

		// The form itself serves as the message; sender, operation "get" and viewed "0" are set on
		// it so the inbox treats it as unread.
		IMessage iMessage = messageSendForm;
		iMessage.setMsgFromName(userSession.getUserName());
		iMessage.setMsgOperation("get");
		iMessage.setMsgViewed("0");
		if (messageSendForm.getSaveOutbox().equals("1")) {
			MessageProxy.addMessage(iMessage, true);
			plusOutboxNumber(userSession.getAuthorID());
		} else {
			MessageProxy.addMessage(iMessage, false);
		}
		plusInboxNumber(msgToName);
		// The success note goes through saveErrors under key "msg", so the view shows it the same
		// way as other messages.
		errors.add("msg", new ActionMessage("jsp.message.send.success", msgToName));
		saveErrors(request, errors);
		return mapping.findForward("success");
	}

	/**
	 * 发件箱总数加1操作
	 * @param authorID 用户ID
	 */
	private void plusOutboxNumber(int authorID) {
		MessageProxy.plusOutboxNumber(authorID);
	}

	/**
	 * 收件箱总数加1操作
	 * @param toName 接收用户名
	 */
	private void plusInboxNumber(String toName) {
		MessageProxy.plusInboxNumber(toName);
	}
}
