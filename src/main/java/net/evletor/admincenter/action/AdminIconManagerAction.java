/*
 * Lets a super administrator view and save the forum's icon settings from the admin center.
 * execute first makes sure a session exists, logging the user in from the request if needed, then
 * sends anyone who is not a super administrator to "adminFailed" with a relogin error. With no
 * "checkAction" parameter the current icon bean is put in the request for the "edit" page. With
 * any checkAction value, every icon field is overwritten from the request, the change is logged,
 * and the bean is passed to IconProxy.updateIcon before "adminSuccess" is shown.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.icon.bean.IIcon;
import net.evletor.icon.proxy.IconProxy;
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

/**
 * 管理图标类 该类包括所有处理图标的子方法 类名称：AdminIconManagerAction
 */
public class AdminIconManagerAction extends BaseAction {
	/**
	 * Shared by all requests; used only to record a saved icon change.
	 */
	private static Log log = LogFactory.getLog(AdminIconManagerAction.class);

	/**
	 * 进入管理中心，并根据提交的参数显示或保存图标信息 只有超级管理员可进入该页面
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();

		String action = ParameterUtils.getString(request, "action");
		// 判断用户是否登录
		UserSession userSession = getUserSession(request);
		// With no session yet, a login is tried from the request; a non-empty result from
		// userLogin ends at "errorPage", otherwise the session it created is read again.
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			userSession = getUserSession(request);
		}

		// The same relogin error covers both a plain user and a lower admin, and the early return
		// keeps them out of every branch below.
		boolean adminLevel = Validate.isSuperAdmin(userSession.getUserMode());
		if (!adminLevel) {
			errors.add("error.admincenter.relogin", new ActionMessage(
					"error.admincenter.relogin"));
		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		// Read once so the log line carries the time of this request.
		String dTime = DateUtils.getCurrentFormatDateLong();

		// An empty action falls back to "edit", so a bare request opens the form; any other action
		// skips both branches and lands on "adminSuccess".
		if (action.length() == 0) {
			action = "edit";
		}
		// action为edit，此时需要判断checkAction的情况，如为空则显示图标信息表格，否则保存修改
		if (action.equals("edit")) {
			String checkAction = ParameterUtils.getString(request, "checkAction");

			// Only an empty checkAction shows the form; any non-empty value, whatever its text, is
			// treated as a save.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "iconBean", IconProxy.getIcon());
				return mapping.findForward("edit");
			} else {
				// Every setter below takes the request parameter spelled like the field, so the
				// submitted form must carry all of these names.
				IIcon icon = IconProxy.getIcon();
				icon.setOnlineAdmin(ParameterUtils.getString(request, "onlineAdmin"));
				icon.setOnlineSmod(ParameterUtils.getString(request, "onlineSmod"));
				icon.setOnlineMod(ParameterUtils.getString(request, "onlineMod"));
				icon.setOnlineMember(ParameterUtils.getString(request, "onlineMember"));
				icon.setOnlineRz(ParameterUtils.getString(request, "onlineRz"));
				icon.setOnlineSelfColor(ParameterUtils.getString(request,"onlineSelfColor"));
				icon.setOnlineGuest(ParameterUtils.getString(request,"onlineGuest"));
				icon.setZg_NoNew(ParameterUtils.getString(request,"zg_NoNew"));
				icon.setKf_NoNew(ParameterUtils.getString(request,"kf_NoNew"));
				icon.setPl_NoNew(ParameterUtils.getString(request,"pl_NoNew"));
				icon.setBm_NoNew(ParameterUtils.getString(request,"bm_NoNew"));
				icon.setRz_NoNew(ParameterUtils.getString(request,"rz_NoNew"));
				icon.setJh_Pic(ParameterUtils.getString(request, "jh_Pic"));
				icon.setLm_Pic(ParameterUtils.getString(request, "lm_Pic"));
				icon.setNewThreadLogo(ParameterUtils.getString(request,"newThreadLogo"));
				icon.setNewPollLogo(ParameterUtils.getString(request,"newPollLogo"));
				icon.setNewXzbLogo(ParameterUtils.getString(request,"newXzbLogo"));
				icon.setNewReplyLogo(ParameterUtils.getString(request,"newReplyLogo"));
				icon.setWLogo(ParameterUtils.getString(request, "wLogo"));
				icon.setNwLogo(ParameterUtils.getString(request, "nwLogo"));
				icon.setHelp_BLogo(ParameterUtils.getString(request,"help_BLogo"));
				icon.setNew_BLogo(ParameterUtils.getString(request, "new_BLogo"));

				// Logged before updateIcon runs, so an exception thrown by the update still leaves
				// the success entry in the log.
				EvleTorLogger.warn(log, "Succeed in modifying the icon by User("
						+ userSession.getUserName() + ") in admincenter at "
						+ dTime, "Modify", userSession.getUserName(),
						userSession.getUserIP());

				IconProxy.updateIcon(icon);
			}
		}
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		return mapping.findForward("adminSuccess");
	}

}
