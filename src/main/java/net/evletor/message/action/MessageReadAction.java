/*
 * Shows one short message. After the login fallback and the guest and feature checks, it loads the
 * message and rejects it unless it exists and is either open to all or held in this user's named
 * box. An unread received message is marked read and the user's new-message counter is lowered.
 * The body then gets line breaks converted and the URL filter applied before it is put on the
 * request as inboxBean.
 */
package net.evletor.message.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.IUserMessage;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.FilterUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 查看短消息消息Action
 */
public class MessageReadAction extends BaseAction {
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

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("failed");
		}

		// The message is loaded before the access test because the test reads its operation field.
		IMessage iMessage = MessageProxy.getMessage(msgID);

		// A message that no longer exists is reported as deleted. A message whose operation is
		// "all" can be read by anyone. Any other message must belong to this user in the given box.
		if (iMessage == null || !iMessage.getMsgOperation().equals("all") && !MessageProxy.isMessageExist(msgID, userSession.getUserName(), action)) {
			errors.add("error.message.delete", new ActionMessage("error.message.delete"));
			saveErrors(request, errors);
			return mapping.findForward("failed");
		}

		// Only a message with viewed "0" and operation "get" counts as new, the same rule used
		// when deleting, so reading it lowers the counter once.
		if (iMessage.getMsgViewed().equals("0") && iMessage.getMsgOperation().equals("get")) {
			IUserMessage iUserMessage = UserProxy.getUser(userSession.getAuthorID()).getUserMessage();
			markMessage(iUserMessage, msgID);
		}
		// toBR runs first, then the URL filter is applied to its result, and the changed text is
		// set back on the message object passed to the view.
		iMessage.setMsgMessage(FilterUtils.getInstance().getFilterString(StringUtils.toBR(iMessage.getMsgMessage()), "URLFilter"));
		RequestUtils.setAttribute(request, "inboxBean", iMessage);
		return mapping.findForward("success");
	}

	/**
	 * 标记为已读操作
	 * @param iUserMessage 用户消息接口
	 * @param msgID 短消息ID
	 */
	private void markMessage(IUserMessage iUserMessage, int msgID) {
		MessageProxy.markMessage(msgID);
		if (iUserMessage != null) {
			// The counter stays at zero or above; for example 1 becomes 0, and 0 stays 0.
			if (iUserMessage.getNewMsgNumber() > 0)
				iUserMessage.setNewMsgNumber(iUserMessage.getNewMsgNumber() - 1);
		}
	}
}
