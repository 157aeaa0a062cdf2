/*
 * Marks every message of the logged-in user as read and resets the user's cached new-message
 * counter to zero. execute tries the login fallback, then rejects a missing session, a guest (mode
 * 0) or a closed message feature. It then calls markMessage, which updates the stored messages
 * before the counter.
 */
package net.evletor.message.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.message.bean.IUserMessage;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 标记全部为已读Action
 */
public class MessageMarkAction extends BaseAction {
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

		UserSession userSession = super.getUserSession(request);
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = super.getUserSession(request);
		}
		IStatus iStatus = StatusProxy.getStatus();

		// The session is checked again here, so a login that leaves no session yields a
		// login-failed error instead of going on.
		if (userSession == null) {
			errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
		} else if (userSession.getUserMode() == 0) {
			errors.add("error.online.registercanview", new ActionMessage("error.online.registercanview"));
		} else if (!iStatus.isMsgEnabled()) {
			errors.add("error.message.close", new ActionMessage("error.message.close"));
		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("failed");
		}

		// The counter object comes from the user record found by the session's author ID.
		IUserMessage iUserMessage = UserProxy.getUser(userSession.getAuthorID()).getUserMessage();
		markMessage(iUserMessage, userSession.getUserName());
		return mapping.findForward("success");
	}

	/**
	 * 标记为已读操作
	 * @param iUserMessage 用户消息接口
	 * @param userName 用户名
	 */
	private void markMessage(IUserMessage iUserMessage, String userName) {
		MessageProxy.markMessage(userName);
		// The stored messages are marked even when the user record has no counter object.
		if (iUserMessage != null)
			iUserMessage.setNewMsgNumber(0);
	}
}
