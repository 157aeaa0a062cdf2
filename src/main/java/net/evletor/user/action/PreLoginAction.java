/*
 * Reads from PropertiesCache whether the validation-code check is enabled and stores it as the
 * string "true" or "false" in the request attribute "validateCodeEnabled". It then always forwards
 * to "success", with no session or other check.
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.RequestUtils;
import net.evletor.util.PropertiesCache;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * 处理用户登录Action
 */
public class PreLoginAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {

        ActionMessages errors = new ActionMessages();

        RequestUtils.setAttribute(request,"validateCodeEnabled",String.valueOf(PropertiesCache.getInstance().isValidateCodeEnabled()));

        return mapping.findForward("success");
    }
}
