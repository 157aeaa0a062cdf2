/*
 * Handles an admin-center request that can reset the database connection pool or ask the JVM to
 * collect garbage, but only for a logged-in super admin. A missing session triggers userLogin
 * first, and the session is read again only if that login returned no messages. Once permission is
 * confirmed, an empty action becomes "start". That action exposes connection status to the page
 * when the connection mode is 0, then acts on checkAction ("pool" or "gc") and writes an audit
 * entry with the user's name, IP and the request time.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.db.ConnectionCache;
import net.evletor.db.DBConnectManager;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AdminGcManagerAction extends BaseAction {

	private static Log gcManagerLog = LogFactory
			.getLog(AdminGcManagerAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();
		String action = ParameterUtils.getString(request, "action");
		UserSession userSession = getUserSession(request);
		if (userSession == null) {
			// userLogin reports failure through a non-empty message collection; on success the
			// session variable is still null, so it has to be fetched again below.
			if (!userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			} else {
				userSession = getUserSession(request);
			}
		}
		// 是否具备管理权限(是否为超级管理员)
		if (!Validate.isSuperAdmin(userSession.getUserMode())) {
			errors.add("error.admincenter.relogin", new ActionMessage(
					"error.admincenter.relogin"));
		}
		// A user who is not a super admin is stopped here with a relogin message and never reaches
		// the pool or GC operations.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		// The timestamp is taken once so whichever audit message is written carries the time the
		// request was handled.
		String time = DateUtils.getCurrentFormatDateLong();
		if (action.length() == 0) {
			action = "start";
		}
		if (action.equals("start")) {
			String checkAction = ParameterUtils.getString(request,
					"checkAction");
			int connectionMode = ConnectionCache.getInstance()
					.getConnectionMode();
			// The status attributes are set only for mode 0; for any other mode the page receives
			// neither attribute.
			if (connectionMode == 0) {
				RequestUtils.setAttribute(request, "connectionMode", String.valueOf(connectionMode));
				RequestUtils.setAttribute(request, "connectionStatus", ConnectionCache.getInstance().getStatus());
			}
			// An empty checkAction only displays the page, and an unrecognised value such as "foo"
			// also changes nothing.
			if (checkAction.length() != 0) {
				if (checkAction.equals("pool")) {
					EvleTorLogger.warn(gcManagerLog, new StringBuffer(
							"Succeed in reseting the pool of connection by User(")
							.append(userSession.getUserName()).append(
									") in admincenter at ").append(time)
							.toString(), "Modify", userSession
							.getUserName(), userSession.getUserIP());
					// In this branch the audit entry is written before reset is called, while the
					// gc branch logs after collecting.
					DBConnectManager.getInstance().reset();
				} else if (checkAction.equals("gc")) {
					// Runtime.gc is only a request to the JVM, so memory need not be freed by the
					// time the page is shown.
					Runtime.getRuntime().gc();
					EvleTorLogger.warn(gcManagerLog, new StringBuffer(
							"Succeed in executing garbage collector by User(")
							.append(userSession.getUserName()).append(
									") in admincenter at ").append(time)
							.toString(), "Modify", userSession
							.getUserName(), userSession.getUserIP());
				}
			}
		}
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		return mapping.findForward("start");
	}
}
