/*
 * Deletes one short message, or a whole inbox or outbox, for the logged-in user, and keeps the
 * user's cached box counters in step with the stored messages. execute logs the user in if no
 * session exists, then checks registration, the message switch and ownership. It then calls delete
 * for a positive msgID or deleteAll for zero. Each helper adjusts the IUserMessage counters first
 * and then removes the stored rows through MessageProxy.
 */
package net.evletor.message.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.IUserMessage;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 删除短消息Action
 */
public class MessageDeleteAction extends BaseAction {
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
		int msgID = ParameterUtils.getInt(request, "msgID");
		String action = ParameterUtils.getString(request, "action");
		UserSession userSession = super.getUserSession(request);
		if (userSession == null) {
			// A non-empty result from userLogin sends the request to errorPage; otherwise the
			// session is read again.
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = super.getUserSession(request);
		}
		IStatus iStatus = StatusProxy.getStatus();

		// Checks run in order and stop at the first failure: guests (mode 0), then a closed
		// message feature, then a positive msgID not found in this user's box.
		if (userSession.getUserMode() == 0) {
			errors.add("error.online.registercanview", new ActionMessage("error.online.registercanview"));
		} else if (!iStatus.isMsgEnabled()) {
			errors.add("error.message.close", new ActionMessage("error.message.close"));
		} else if (msgID > 0 && !MessageProxy.isMessageExist(msgID, userSession.getUserName(), action)) {
			errors.add("error.message.delete", new ActionMessage("error.message.delete"));
		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("failed");
		}

		IUserMessage iUserMessage = UserProxy.getUser(userSession.getAuthorID()).getUserMessage();
		// A msgID of 0 means the whole box named by action.
		if (msgID == 0)
			deleteAll(iUserMessage, userSession.getUserName(), action);
		else
			delete(iUserMessage, msgID, action);

		return mapping.findForward("success");
	}

	/**
	 * 删除所有短消息
	 * @param iUserMessage 用户短消息接口
	 * @param userName 用户名
	 * @param action 类型，inbox－收件箱，outbox－发件箱
	 */
	private void deleteAll(IUserMessage iUserMessage, String userName, String action) {
		if (iUserMessage != null) {
			// Any action other than "inbox" clears the outbox counter.
			if (action.equals("inbox")) {
				iUserMessage.setInboxNumber(0);
				iUserMessage.setNewMsgNumber(0);
			} else {
				iUserMessage.setOutboxNumber(0);
			}
		}
		MessageProxy.deleteMessage(userName, action);
	}

	/**
	 * 删除短消息
	 * @param iUserMessage 用户短消息接口
	 * @param msgID 短消息ID
	 * @param action 类型，inbox－收件箱，outbox－发件箱
	 */
	private void delete(IUserMessage iUserMessage, int msgID, String action) {
		if (iUserMessage != null) {
			if (action.equals("inbox")) {
				// Counters never go below zero. Example: with inbox 3 and new 2, deleting an
				// unread received message leaves inbox 2 and new 1, while deleting an already
				// viewed one leaves new at 2.
				if (iUserMessage.getInboxNumber() > 0) {
					iUserMessage.setInboxNumber(iUserMessage.getInboxNumber() - 1);
					IMessage iMessage = MessageProxy.getMessage(msgID);
					if (iMessage != null) {
						if (iMessage.getMsgViewed().equals("0") && iMessage.getMsgOperation().equals("get")
								&& iUserMessage.getNewMsgNumber() > 0)
							iUserMessage.setNewMsgNumber(iUserMessage.getNewMsgNumber() - 1);
					}
				}
			} else if (action.equals("outbox")) {
				if (iUserMessage.getOutboxNumber() > 0)
					iUserMessage.setOutboxNumber(iUserMessage.getOutboxNumber() - 1);
			}
		}
		// The stored message is removed even when no counter object exists.
		MessageProxy.deleteMessage(msgID);
	}
}
