/*
 * Lets a super admin view and edit grade names, icons and post thresholds in two modes selected by
 * the action parameter, with an empty action treated as "grade". Login and permission checks run
 * first, as in the GC action. "grade" without checkAction shows the list from GradeProxy. With
 * checkAction it rewrites the grade beans in place from request fields and hands the list to
 * GradeProxy.updateGrade. "warm" edits ten grades held by GradeWarmCache and saves that cache, and
 * both submissions end at adminSuccess.
 */
package net.evletor.admincenter.action;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.grade.bean.IGrade;
import net.evletor.grade.cache.GradeWarmCache;
import net.evletor.grade.proxy.GradeProxy;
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

public class AdminGradeManagerAction extends BaseAction {

	private static Log gradeManagerLog = LogFactory
			.getLog(AdminGradeManagerAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();
		String action = ParameterUtils.getString(request,
				"action");
		UserSession userSession = getUserSession(request);
		if (userSession == null) {
			// Same login fallback as the GC action: any login message ends the request at
			// errorPage, and otherwise the session is read again after login.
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
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		String time = DateUtils.getCurrentFormatDateLong();
		if (action.length() == 0) {
			action = "grade";
		}
		if (action.equals("grade")) {
			String checkAction = ParameterUtils.getString(
					request, "checkAction");
			// An empty checkAction means display only: the page gets the action name and the
			// current grade list, and nothing is modified.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "gradeListBean", GradeProxy.getGradeList());
				return mapping.findForward(action);
			}
			// The beans in this list are changed in place, and the edits reach storage only
			// through the updateGrade call after the loop.
			List gradeList = GradeProxy.getGradeList();
			int k = gradeList.size();
			for (int i = 0; i < k; i++) {
				IGrade bean = (IGrade) gradeList.get(i);
				int userMode = bean.getUserMode();
				// The grade number is the field suffix, so a mode-0 bean with grade 3 reads
				// mPostMark3, mName3 and mGraphic3.
				int g = bean.getGrade();
				// 用户模式 0 按等级分别设置, 其他模式只有一个名称和图标
				if (userMode == 0) {
					bean.setMPostMark(ParameterUtils.getInt(
							request, new StringBuffer("mPostMark").append(g)
									.toString()));
					bean.setMName(ParameterUtils.getString(request,
							new StringBuffer("mName").append(g).toString()));
					bean.setMGraphic(ParameterUtils.getString(request,
							new StringBuffer("mGraphic").append(g).toString()));
				} else if (userMode == 3) {
					// Every mode-3 bean reads the same moName/moGraphic fields, and modes 6 and 7
					// read the smo and ad pairs, so grades of one mode share a name and icon.
					// Their post marks are left alone, and beans of any other mode are not
					// touched.
					bean.setMName(ParameterUtils.getString(
							request, "moName"));
					bean.setMGraphic(ParameterUtils.getString(request,
							"moGraphic"));
				} else if (userMode == 6) {
					bean.setMName(ParameterUtils.getString(
							request, "smoName"));
					bean.setMGraphic(ParameterUtils.getString(
							request, "smoGraphic"));
				} else if (userMode == 7) {
					bean.setMName(ParameterUtils.getString(
							request, "adName"));
					bean.setMGraphic(ParameterUtils.getString(
							request, "adGraphic"));
				}
			}
			// The audit entry is written before updateGrade runs.
			EvleTorLogger.warn(gradeManagerLog, new StringBuffer(
					"Succeed in modifying the grade by User(").append(
							userSession.getUserName()).append(
							") in admincenter at ").append(time).toString(),
					"Modify", userSession.getUserName(), userSession
							.getUserIP());
			GradeProxy.updateGrade(gradeList);
		} else if (action.equals("warm")) {
			String checkAction = ParameterUtils.getString(
					request, "checkAction");
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward(action);
			}
			GradeWarmCache warmCache = GradeWarmCache.getInstance();
			// The range is fixed at 1 to 10: warm grade i reads mPostMark i and mName i, so i = 10
			// reads mPostMark10. No graphic is read for warm grades.
			for (int i = 1; i <= 10; i++) {
				IGrade bean = warmCache.getGrade(i);
				bean.setMPostMark(ParameterUtils.getInt(request,
						new StringBuffer("mPostMark").append(i).toString()));
				bean.setMName(ParameterUtils.getString(request,
						new StringBuffer("mName").append(i).toString()));
			}
			EvleTorLogger.warn(gradeManagerLog, new StringBuffer(
					"Succeed in modifying the grade of warm by User(").append(
							userSession.getUserName()).append(
							") in admincenter at ").append(time).toString(),
					"Modify", userSession.getUserName(), userSession
							.getUserIP());
			// Edits made through getGrade are applied to the cache's beans, and save is the step
			// that persists them.
			warmCache.save();
		}
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		// An action other than "grade" or "warm" changes nothing but still reaches this success
		// forward.
		return mapping.findForward("adminSuccess");
	}
}
