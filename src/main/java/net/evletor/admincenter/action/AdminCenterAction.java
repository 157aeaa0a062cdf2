/*
 * Serves as the admin-center entry point: it can process an admin login form, then requires a
 * session that passes the catalog-admin check before showing the start page. On "action=login",
 * the session validation code is checked first when it is enabled, then the credentials, then the
 * account's status and user mode; any failure forwards to "adminFailed". Users who still lack a
 * session go through the base class login, and users who fail the admin check are sent to
 * "adminLogin". On success the current time and the latest status record are put on the request
 * for the start page.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.business.UserLogin;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.PropertiesCache;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 介绍:后台入口Action
 */
public class AdminCenterAction extends BaseAction {
	

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionMessages errors = new ActionMessages();	//消息
		String action = ParameterUtils.getString(request, "action");	//操作
		if(action.equals("login")) {
			String userName = ParameterUtils.getString(request, "userName");	//用户名
			String password = ParameterUtils.getString(request, "password");	//密码
			String validateCode = ParameterUtils.getString(request, "validateCode");	//验证码
			// The expected code is the "rand" session attribute; when validation codes are enabled
			// and it is missing, login fails.
			String randCode = (String)SessionUtils.getAttribute(request,"rand");
			boolean validateCodeEnabled = PropertiesCache.getInstance().isValidateCodeEnabled();
			if( validateCodeEnabled &&  (randCode ==null || !randCode.equals(validateCode)) )  {
				errors.add("error.common.login.validatefailed", new ActionMessage("error.common.login.validatefailed"));
			} else {
				// The credentials are checked only after the validation code has passed.
				// An accepted code is used up by this attempt, whatever its outcome.
				if(validateCodeEnabled) {
					SessionUtils.removeAttribute(request, "rand");
				}
				IUser userBean = UserLogin.adminLogin(request, userName, password);
				if(userBean == null) {
					errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
				} else {
					//登录信息
					if(userBean.getStatus().equals("1")) {	//禁止登录用户
						errors.add("error.common.login.forbid", new ActionMessage("error.common.login.forbid"));
					} else {
						//权限
						if(userBean.getUserMode() < 5) {
							errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
						}
					}
				}
			}
			
			
			//显示消息
			if(!errors.isEmpty()) {
				saveErrors(request, errors);
				// Login errors return here; without a login action this block is skipped and the
				// code goes straight to the session check.
				return mapping.findForward("adminFailed");
			}
		}
		UserSession userSession = getUserSession(request);
		boolean isCatalogAdmin = false;
		
		//登录
		if(userSession == null) {
			ActionMessages userLoginMsgs = super.userLogin(request, response);
			if(userLoginMsgs.isEmpty() == false) {
				return mapping.findForward("errorPage");
			}
			userSession = getUserSession(request);
		}
		
		isCatalogAdmin = Validate.isCatalogAdmin(userSession.getAuthorID(), userSession.getUserMode());
		if(!isCatalogAdmin){
			// A logged-in user without catalog-admin rights goes to the admin login page instead
			// of getting an error message.
			return mapping.findForward("adminLogin");
		}
		
		//显示消息
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		} else {
			//设置request属性
			RequestUtils.setAttribute(request, "currentTime", DateUtils.getCurrentFormatDateLong());
			// The latest status record is put on the request for the start page.
			RequestUtils.setAttribute(request, "lastStatusBean", StatusProxy.getLastStatus());
			
			return mapping.findForward("success");
		}
	}
	
	
}
