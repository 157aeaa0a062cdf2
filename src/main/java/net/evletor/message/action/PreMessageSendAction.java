/*
 * Prepares the send-message form. When msgID names a message the user may access, action "reply"
 * fills the recipient, an "Re:" title and, if isQuote is set, a quoted body. Action "feedBack"
 * fills an "Fw:" title and a forwarded body. With no message it only fills the recipient from the
 * msgToName parameter. It also records the user's position and puts the friend list on the request
 * for the form page.
 */
package net.evletor.message.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.friend.proxy.FriendProxy;
import net.evletor.message.bean.IMessage;
import net.evletor.message.form.MessageSendForm;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 发送短消息前置Action
 */
public class PreMessageSendAction extends BaseAction {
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
		int msgID = messageSendForm.getMsgID();
		String action = ParameterUtils.getString(request, "action");
		boolean isQuote = ParameterUtils.getBoolean(request, "isQuote");
		// msgToName arrives URL-encoded and is decoded before use.
		String msgToName = StringUtils.urlDecode(ParameterUtils.getString(request, "msgToName"));
		UserSession userSession = super.getUserSession(request);
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = super.getUserSession(request);
		}
		IOnlineUser iOnlineUser = UserProxy.getOnlineUserCache().getOnlineUser(userSession.getUserMode(), userSession.getUserID());
		IStatus iStatus = StatusProxy.getStatus();

		if (userSession.getUserMode() == 0 || iOnlineUser == null) {
			errors.add("error.online.registercanview", new ActionMessage("error.online.registercanview"));
		} else if (!iStatus.isMsgEnabled()) {
			errors.add("error.message.close", new ActionMessage("error.message.close"));
		} else if (msgID > 0 && !MessageProxy.isMessageExist(msgID, userSession.getUserName())) {
			errors.add("error.message.delete", new ActionMessage("error.message.delete"));
		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("failed");
		}

		if (msgID > 0) {
			IMessage iMessage = MessageProxy.getMessage(msgID);
			// Any action other than reply or feedBack leaves the form as submitted.
			if (action.equals("reply")) {
				messageSendForm.setMsgToName(iMessage.getMsgFromName());
				messageSendForm.setMsgTitle("Re:" + iMessage.getMsgTitle());
				if (isQuote) {
					StringBuffer modifyMsg = new StringBuffer();
					modifyMsg.append("\n\n---------------------------\n＞");
					// Every line of the old body is prefixed with a full-width ＞. Example:
					// "hi\nok" becomes a separator line followed by "＞hi" and "＞ok".
					modifyMsg.append(StringUtils.replaceString(iMessage.getMsgMessage(), "\n", "\n＞"));
					messageSendForm.setMsgMessage(modifyMsg.toString());
				}
			} else if (action.equals("feedBack")) {
				messageSendForm.setMsgTitle("Fw:" + iMessage.getMsgTitle());
				// A forward leaves the recipient as submitted and puts a localized prefix and a
				// colon line above the old body.
				messageSendForm.setMsgMessage(Constants.MESSAGE.getMessage(request.getLocale(), "jsp.message.send.fwprefix") + ":\n" + iMessage.getMsgMessage());
			}
		} else {
			// An empty msgToName keeps whatever recipient the form already holds.
			if (msgToName.length() > 0)
				messageSendForm.setMsgToName(msgToName);
		}
		// Friend names are loaded by the session's author ID and stored as friendBean for the form
		// page.
		String[] array = FriendProxy.getFriendArray(userSession.getAuthorID());
		UserProxy.changeUserPosition(iOnlineUser, 0, Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.position.10"));
		RequestUtils.setAttribute(request, "friendBean", array);
		return mapping.findForward("success");
	}
}
