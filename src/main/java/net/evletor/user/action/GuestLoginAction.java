/*
 * Handles a guest login request by forwarding straight to the "success" mapping. It reads nothing
 * from the form or request, checks no credentials and stores no session or cookie state.
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class GuestLoginAction extends BaseAction {
	
	/**
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		ActionMessages errors = new ActionMessages();
		return mapping.findForward("success");
	}
}
