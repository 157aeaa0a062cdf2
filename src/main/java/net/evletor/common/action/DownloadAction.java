/*
 * Guards the download page: it fetches the session user, runs the first-login step when none is
 * stored, refuses user mode 0 with a login error, and otherwise sets the request attribute
 * "action" to "download" and forwards to "success".
 */
package net.evletor.common.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class DownloadAction extends BaseAction{
    public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
    	
    	ActionMessages errors = new ActionMessages();
    	UserSession usBean=getUserSession(request);
    	//\u7b2c\u4e00\u6b21\u767b\u9646
       	if(usBean==null){
    		// Any login message sends the user to errorPage; the session is read again only after
    		// a login with no messages.
    		if(!super.userLogin(request, response).isEmpty()) return mapping.findForward("errorPage");
    		usBean=getUserSession(request);
    	}
       	// user mode 0 is refused with a login error
    	int userMode=usBean.getUserMode();
    	// Mode 0 saves error.common.login.failed and forwards to errorMsg, not errorPage.
    	if(userMode==0){
    		errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
    		saveErrors(request, errors);
    		return mapping.findForward("errorMsg");
    	}
    	RequestUtils.setAttribute(request, "action", "download");
    	return (mapping.findForward("success"));
	}
    
}
