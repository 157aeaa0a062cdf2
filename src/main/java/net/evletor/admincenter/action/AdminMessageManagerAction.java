/*
 * Lets a super administrator send a broadcast short message or empty a whole message box from the
 * admin center. After the shared session and super-admin checks, an empty action defaults to
 * "send". Both actions are driven by the "checkAction" parameter: empty shows a form, and a value
 * carries out the work. Deleting adds a middle "confirm" step whose link sends checkAction=yes.
 * Validation errors collected during a send are saved and shown through "adminFailed"; otherwise
 * the request ends at "adminSuccess".
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.data.Message;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 管理短消息类 该类包括所有处理短消息的子方法，包括群发短消息、删除短消息等操作 类名称：AdminMessageManagerAction
 */
public class AdminMessageManagerAction extends BaseAction {
	private static Log log = LogFactory.getLog(AdminMessageManagerAction.class);

	/**
	 * 进入管理中心，并根据提交的参数发送或删除短消息 只有超级管理员可进入该页面
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();

		String action = ParameterUtils.getString(request, "action");
		// 判断用户是否登录
		UserSession userSession = getUserSession(request);
		// A login is tried from the request when there is no session; a non-empty result from
		// userLogin means "errorPage".
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			userSession = getUserSession(request);
		}

		// The early return below keeps non-super admins from reaching either the send or the
		// delete branch.
		boolean adminLevel = Validate.isSuperAdmin(userSession.getUserMode());
		if (!adminLevel) {
			errors.add("error.admincenter.relogin", new ActionMessage(
					"error.admincenter.relogin"));
		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		// Taken once so every log line in this request shows the same time.
		String dTime = DateUtils.getCurrentFormatDateLong();

		if (action.length() == 0) {
			action = "send";
		}
		// 如果为发布消息，此时需要根据checkAction的情况判断是显示发布表格还是开始发布
		if (action.equals("send")) {
			String checkAction = ParameterUtils.getString(request, "checkAction");

			// Empty checkAction only shows the send form; any value is a submission.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward("send");
			} else {
				String msgTitle = ParameterUtils.getString(request, "msgTitle");
				String msgMessage = ParameterUtils.getString(request, "msgMessage");
				// The title is checked first, so when both fields are empty only the title error
				// is reported and nothing is sent.
				if (msgTitle.length() == 0) {
					errors.add("error.message.send.title", new ActionMessage(
							"error.message.send.title"));
				} else if (msgMessage.length() == 0) {
					errors.add("error.message.send.content", new ActionMessage(
							"error.message.send.content"));
				} else {
					// Quoting happens before logging, so the title in the log matches the stored
					// one.
					msgTitle = StringUtils.toQuoteMark(msgTitle);
					msgMessage = StringUtils.toQuoteMark(msgMessage);

					EvleTorLogger.warn(log,
							"Succeed in broadcasting a message(" + msgTitle
									+ ") by User(" + userSession.getUserName()
									+ ") in admincenter at " + dTime, "Add",
							userSession.getUserName(), userSession
									.getUserIP());

					// Sender and recipient are both the acting admin; the operation "all" and
					// viewed flag "1" are fixed values handed to MessageProxy.addMessage with
					// false as its second argument.
					IMessage message = new Message();
					message.setMsgToName(userSession.getUserName());
					message.setMsgFromName(userSession.getUserName());
					message.setMsgTitle(msgTitle);
					message.setMsgMessage(msgMessage);
					message.setMsgOperation("all");
					message.setMsgViewed("1");

					MessageProxy.addMessage(message, false);
				}
			}
			// 此时为删除短消息，需要根据checkAction的情况进行判断是显示表格、进行确认还是开始删除
		} else if (action.equals("delete")) {
			String checkAction = ParameterUtils.getString(request, "checkAction");

			// First stage: the counts for the "all", "inbox" and "outbox" boxes are put in the
			// request as strings for the delete page.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "allNumber", String
						.valueOf(MessageProxy.getMessageCount("all")));
				RequestUtils.setAttribute(request, "inboxNumber", String
						.valueOf(MessageProxy.getMessageCount("inbox")));
				RequestUtils.setAttribute(request, "outboxNumber", String
						.valueOf(MessageProxy.getMessageCount("outbox")));

				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward("delete");
			} else if (checkAction.equals("confirm")) {
				String box = ParameterUtils.getString(request, "box");
				RequestUtils.setAttribute(request, "link",
						"bbs_adminMessageManager.do?action=delete&checkAction=yes&box="
								+ StringUtils.urlEncode(box));
				return mapping.findForward("adminConfirm");
			} else {
				// Final stage for any checkAction other than empty or "confirm"; the box name is
				// taken from the request as sent and logged before MessageProxy.deleteMessage
				// runs.
				String box = ParameterUtils.getString(request, "box");

				EvleTorLogger.warn(log, "Succeed in deleting box(" + box
						+ ") by User(" + userSession.getUserName()
						+ ") in admincenter at " + dTime, "Delete",
						userSession.getUserName(), userSession
								.getUserIP());

				MessageProxy.deleteMessage(box);
			}
		}
		// Only the send branch can add errors here, for a missing title or a missing message body.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		return mapping.findForward("adminSuccess");
	}
}
