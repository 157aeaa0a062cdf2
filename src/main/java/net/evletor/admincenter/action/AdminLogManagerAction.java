/*
 * Lets a super administrator search the admin log page by page and purge old entries. After the
 * same session and super-admin checks as the other admin actions, an empty action means "list".
 * Listing with no checkAction only shows the search form; with a checkAction it counts matching
 * entries by level and user, builds a PageUtils whose links repeat the search, and puts the pager
 * and the fetched page in the request. "delete" with a checkAction and a positive day count
 * removes entries older than that many days, then shows "adminSuccess".
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.dao.jdbc.LoggerDAO;
import net.evletor.log.proxy.LoggerProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.stat.form.StatForm;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;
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
 * 管理日志类 该类包括所有处理日志的子方法 类名称：AdminLogManagerAction
 */
public class AdminLogManagerAction extends BaseAction {
	private static Log log = LogFactory.getLog(AdminLogManagerAction.class);

	/**
	 * 进入管理中心，并根据提交的参数查询或删除日志 只有超级管理员可进入该页面
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();

		StatForm statForm = (StatForm) form;
		String action = ParameterUtils.getString(request, "action");
		// 判断用户是否登录
		UserSession userSession = getUserSession(request);
		// A failed login from the request ends at "errorPage"; otherwise the newly created session
		// is used.
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			userSession = getUserSession(request);
		}

		// Non-super admins leave here with the relogin error, before any log is read or deleted.
		boolean adminLevel = Validate.isSuperAdmin(userSession.getUserMode());
		if (!adminLevel) {
			errors.add("error.admincenter.relogin", new ActionMessage(
					"error.admincenter.relogin"));
		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		DateUtils.getCurrentFormatDateLong();

		if (action.length() == 0) {
			action = "list";
		}
		// action为list，此时需要判断checkAction的情况，如为空则显示日志信息表格，否则进行查询
		if (action.equals("list")) {
			String checkAction = ParameterUtils.getString(request, "checkAction");

			// An empty checkAction shows the bare search form with no query run; any other value
			// runs the search.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward("log");
			} else {
				short logLevel = ParameterUtils.getShort(request, "logLevel");
				String logUser = ParameterUtils.getString(request, "logUser");
				if (logUser.length() > 0) {
					// The quoted form of the user name is the one counted, listed and written into
					// the page links, so all three match the same entries.
					logUser = StringUtils.toQuoteMark(logUser);
				}
				int pages = ParameterUtils.getInt(request, "pages");
				int totalNumber = LoggerProxy.getLogCount(logLevel, logUser);

				// The link puts back action, checkAction=yes, the level and the URL-encoded user,
				// so following a page link re-runs this same search branch.
				PageUtils pageUtils = new PageUtils(totalNumber, pages, 20,
						request, "bbs_adminLogManager.do?action=" + action
								+ "&checkAction=yes&logLevel=" + logLevel
								+ "&logUser="
								+ StringUtils.urlEncode(logUser));
				RequestUtils.setAttribute(request, "pageUtils", pageUtils);
				// Both the count and the list go through the same pageUtils, which is built from
				// totalNumber and the requested page.
				RequestUtils.setAttribute(request, "list", LoggerDAO
      					.getInstance().getLogList(
      							logLevel, logUser, pageUtils));

				RequestUtils.setAttribute(request, "action", action);

				return mapping.findForward("log");
			}
		}

		if (action.equals("delete")) {
			String checkAction = ParameterUtils.getString(request, "checkAction");
			if (checkAction.length() != 0) {
				long delDay = ParameterUtils.getLong(request, "delDay");
				// Zero or negative days delete nothing but still report success.
				if (delDay > 0){
					// 天数换算为毫秒
					delDay = delDay * 24 * 60 * 60 * 1000;

					// The cutoff is now minus that span, so 7 days passes a timestamp one week
					// back to LoggerProxy.delete.
					long logDate = DateUtils.getCurrentTimeMillis() - delDay;
					LoggerProxy.delete(logDate);
				}
			}

		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		return mapping.findForward("adminSuccess");
	}

}
