/*
 * Gives Struts actions two shared helpers: one runs the first-login step for a request, the other
 * reads the session attribute "userBean" as a UserSession.
 */
package net.evletor.common.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.SessionUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.business.FirstLogin;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMessages;

/**
 * Basic Action Class
 */
public class BaseAction extends Action {
	
	/**
	 * DownloadAction treats a non-empty result as a failed login.
	 */
	public ActionMessages userLogin(HttpServletRequest request,HttpServletResponse response){
		return FirstLogin.startFirstLogin(request, response);
	}
	
	public UserSession getUserSession(HttpServletRequest request) {
		return (UserSession) SessionUtils.getAttribute(request,"userBean");
	}
	
}
