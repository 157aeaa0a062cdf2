/*
 * Ends the user's session through UserLogout. Only when the action parameter is "logout" does it
 * also overwrite the saved username and password cookies with empty values and a zero max-age.
 * Both paths forward to "success".
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.CookieUtils;
import net.evletor.user.business.UserLogout;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class LogoutAction extends Action {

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
		
		String action = ParameterUtils.getString(request, "action");
		
		UserLogout.userLogout(request);
		
		// Any other action value still ends the session but leaves the saved login cookies
		// untouched.
		if(action.equals("logout")){
			CookieUtils.setCookie(response, "evletorUserName", "", 0);
	        CookieUtils.setCookie(response, "evletorPassword", "", 0);
		}
		
		return mapping.findForward("success");
	}
}
