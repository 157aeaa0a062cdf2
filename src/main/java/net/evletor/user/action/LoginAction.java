/*
 * Processes a login form. It first checks the optional validation code against the session's
 * "rand" value, then authenticates through UserLogin and rejects accounts whose status is "1".
 * Next it writes username and password cookies with a lifetime chosen on the form, copies display
 * preferences onto the user, and saves the user through UserProxy. Each failure adds one message
 * and forwards to "errorMsg"; success forwards to "success".
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.CookieUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.user.bean.IUser;
import net.evletor.user.business.UserLogin;
import net.evletor.user.form.LoginForm;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.PropertiesCache;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class LoginAction extends Action {

	/**
	 * execute
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		ActionMessages errors = new ActionMessages();
		
		String userName = ((LoginForm)form).getUserName();
		String password = ((LoginForm)form).getPassword();
		
		String userInputCode = ((LoginForm)form).getValidateCode();
		
		String sessionCode = (String)SessionUtils.getAttribute(request,"rand");
		// Parsed before any check, so a non-numeric cookieDate makes execute throw
		// NumberFormatException.
		int cookieDate = Integer.parseInt(((LoginForm)form).getCookieDate());
		
		String onlineView = ((LoginForm)form).getOnlineView();
		String hidden = ((LoginForm)form).getHidden();
		
		String freshTime = ((LoginForm)form).getFreshTime(); 
		
		boolean validateCodeEnabled = PropertiesCache.getInstance().isValidateCodeEnabled();
		if(validateCodeEnabled){
			if(sessionCode == null 
				|| userInputCode ==null 
				|| userInputCode.length() == 0 
				|| !(sessionCode.equals(userInputCode))){
				errors.add("error.common.login.validatefailed", 
						new ActionMessage("error.common.login.validatefailed"));
				saveErrors(request, errors);
				return mapping.findForward("errorMsg");
			}
			// The session code is removed only after it matches, so a mismatch leaves it in place
			// for another try.
			SessionUtils.removeAttribute(request, "rand");
		}
		
		IUser obj = UserLogin.userLogin(request, userName, password, onlineView, hidden);
		if(obj == null){
			errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}
		if(obj.getStatus().equals("1")){
			errors.add("error.common.login.forbid", new ActionMessage("error.common.login.forbid"));
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}
		// Maps the form's choice to a cookie max-age in seconds: 1 gives 86400 (one day), 2 gives
		// 2592000 (30 days) and 3 gives 946080000 (30 years of 365 days), which still fits in an
		// int; 0 and any other value give 0.
		switch(cookieDate){
			case 0:
				cookieDate = 0;
				break;
			case 1:
				cookieDate = 60*60*24;
				break;
			case 2:
				cookieDate = 60*60*24*30;
				break;
			case 3:
				cookieDate = 60*60*24*365*30;
				break;
			default:
				cookieDate = 0;
				break;
		}
		CookieUtils.setCookie(response, "evletorUserName", userName, cookieDate);
		CookieUtils.setCookie(response, "evletorPassword", password, cookieDate);
		// Preferences are copied only when onlineView is non-empty. freshTime is read in minutes,
		// so "5" is stored as 300.
		if(onlineView.length() > 0){
			if(freshTime.length() > 0){
				obj.setFreshTime(Integer.parseInt(freshTime) * 60);
			}
			obj.setMsgPopUp(((LoginForm)form).getMsgPopUp());
			obj.setMyInfo(((LoginForm)form).getMyInfo());
			obj.setMess(((LoginForm)form).getMess());
			obj.setAdvPost(((LoginForm)form).getAdvPost());
		}
		UserProxy.updateLoginUser(obj);
		
		// Drops the form bean stored under the mapping's attribute name, so the submitted fields
		// do not stay on the request for the forwarded page.
		request.removeAttribute(mapping.getAttribute());
		
		return mapping.findForward("success");
	}
}
