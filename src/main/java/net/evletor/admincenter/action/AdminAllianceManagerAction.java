/*
 * Struts action that lets an admin-center user list, add, edit and delete alliance entries. A
 * request first passes a login check and a Validate.isSmodAdmin check, then branches on the
 * "action" parameter. Add and edit are two-step: a request without "checkAction" only prepares the
 * form, and a request with it validates, logs, writes through AllianceProxy and resets
 * AllianceCache. Delete is two-step as well, but its first step shows a confirmation page.
 * Validation errors collect in one ActionMessages and send the user to "adminFailed"; otherwise
 * the request ends at "adminSuccess".
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.alliance.bean.IAlliance;
import net.evletor.alliance.bean.data.Alliance;
import net.evletor.alliance.cache.AllianceCache;
import net.evletor.alliance.proxy.AllianceProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 联盟管理程序。<br>
 */
public class AdminAllianceManagerAction extends BaseAction {

	//日志记录。
	private final static Log allianceManagerLog = LogFactory.getLog(AdminAllianceManagerAction.class);

	/**
	 * 执行主程序类。<br>
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

		ActionMessages errors = new ActionMessages();

		//得到用户的提交的各项基本参数。
		String action = ParameterUtils.getString(request, "action");

		//检查用户是否登录。
		UserSession userSession = getUserSession(request);
		// With no session, BaseAction.userLogin is tried. A non-empty result means the login
		// failed; otherwise the session is read again so the later code has a user.
		if (userSession == null) {

			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			//更新session
			userSession = getUserSession(request);
		}

		//检查用户权限。		
		boolean isAdmin = Validate.isSmodAdmin(userSession.getUserMode());
		// Users without the required mode get a relogin error, and the request stops at
		// "adminFailed" before any branch runs.
		if (!isAdmin) {
			errors.add("error.admincenter.relogin",
				new ActionMessage("error.admincenter.relogin"));
		}
		
		//如果有错误，则抵达错误页面。
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}

		//得到系统基本信息。
		String currentDate = DateUtils.getCurrentFormatDateLong();

		//联盟列表。
		if (action.length() == 0) {
			// An empty action only lists the alliances and returns before any write or cache
			// reset.
			RequestUtils.setAttribute(request,
					"allianceListBean",
					AllianceProxy.getAllianceList());

			return mapping.findForward("list");
		}

		if (action.equals("add")) {

			//得到用户的提交的各项基本参数。
			String checkAction = ParameterUtils.getString(request, "checkAction");

			//添加联盟。
			if (checkAction.length() == 0) {
				// First step of adding: only the form is shown, and "action" is put in the request
				// so the form posts back to the add branch.
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward("edit");
			}

			String allianceName = ParameterUtils.getString(request, "allianceName");
			String allianceUrl = ParameterUtils.getString(request, "allianceUrl");			
			String allianceLogo = ParameterUtils.getString(request, "allianceLogo");
			String allianceDescription = ParameterUtils.getString(request, "allianceDescription");

			// Name and URL are required. Logo and description may be empty.
			if (allianceName.length() == 0 || allianceUrl.length() == 0) {
				errors.add("error.admincenter.fullinfo",
					new ActionMessage("error.admincenter.fullinfo"));
			} else {
				//日志记录操作。
				EvleTorLogger.warn(allianceManagerLog,
					new StringBuffer("Succeed in adding a alliance forum(")
					.append(allianceName)
					.append(") by User(")
					.append(userSession.getUserName())
					.append(") in admincenter at ")
					.append(currentDate)
					.toString(),
					"Add",
					userSession.getUserName(),
					userSession.getUserIP());

				// A new ID is taken from the "allianceID" generator only after validation passes,
				// so rejected input uses up no ID.
				IAlliance alliance =
					new Alliance(
						IDGeneratorManager.getInstance("allianceID").getNextID(),
						allianceName,
						allianceUrl,
						allianceLogo,
						allianceDescription);
				AllianceProxy.addAlliance(alliance);
				// The cache is reset after each write so that later reads pick up the change.
				AllianceCache.getInstance().reset();
			}

		} else if (action.equals("edit")) {

			//得到用户的提交的各项基本参数。
			int allianceID = ParameterUtils.getInt(request, "allianceID");
			String checkAction = ParameterUtils.getString(request, "checkAction");

			// First step of editing: the stored alliance is loaded by ID into "allianceBean" to
			// fill the form.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "allianceBean", AllianceProxy.getAlliance(allianceID));
				return mapping.findForward("edit");
			}

			String allianceName = ParameterUtils.getString(request, "allianceName");
			String allianceUrl = ParameterUtils.getString(request, "allianceUrl");			
			String allianceLogo = ParameterUtils.getString(request, "allianceLogo");
			String allianceDescription = ParameterUtils.getString(request, "allianceDescription");

			if (allianceName.length() == 0 || allianceUrl.length() == 0) {
				errors.add("error.admincenter.fullinfo",
					new ActionMessage("error.admincenter.fullinfo"));
			} else {
				//日志记录操作。
				EvleTorLogger.warn(allianceManagerLog,
					new StringBuffer("Succeed in modifying a alliance forum(")
					.append(allianceName)
					.append(") by User(")
					.append(userSession.getUserName())
					.append(") in admincenter at ")
					.append(currentDate)
					.toString(),
					"Modify",
					userSession.getUserName(),
					userSession.getUserIP());

				// The submitted allianceID is reused, so the update targets the existing record
				// rather than creating a new one.
				IAlliance alliance =
					new Alliance(
						allianceID,
						allianceName,
						allianceUrl,
						allianceLogo,
						allianceDescription);
				AllianceProxy.updateAlliance(alliance);
				AllianceCache.getInstance().reset();
			}

		} else if (action.equals("delete")) {

			//得到用户的提交的各项基本参数。
			int allianceID = ParameterUtils.getInt(request, "allianceID");
			String checkAction = ParameterUtils.getString(request, "checkAction");

			if (checkAction.length() == 0) {
				// The confirmation link repeats the request with checkAction=yes. For allianceID 7
				// it is "bbs_adminAllianceManager.do?action=delete&checkAction=yes&allianceID=7".
				RequestUtils.setAttribute(request,
					"link",
					new StringBuffer("bbs_adminAllianceManager.do?action=delete&checkAction=yes&allianceID=")
					.append(allianceID)
					.toString());
				return mapping.findForward("adminConfirm");
			}

			//日志记录操作。
			EvleTorLogger.warn(allianceManagerLog,
				new StringBuffer("Succeed in deleting a alliance forum(")
				.append(allianceID)
				.append(") by User(")
				.append(userSession.getUserName())
				.append(") in admincenter at ")
				.append(currentDate)
				.toString(),
				"Delete",
				userSession.getUserName(),
				userSession.getUserIP());

			// Deletion takes only the ID and does no field validation before the proxy call and
			// the cache reset.
			AllianceProxy.deleteAlliance(allianceID);
			AllianceCache.getInstance().reset();
		}

		//如果有错误，则抵达错误页面。
		if (!errors.isEmpty()) {
			// Only the add and edit branches add errors here. An action value matching no branch
			// does nothing and reaches "adminSuccess".
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}

		//成功页面。
		return mapping.findForward("adminSuccess");
	}

}
