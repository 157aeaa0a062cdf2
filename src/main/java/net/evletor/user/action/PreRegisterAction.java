/*
 * Gate in front of the registration form: only the request parameter action equal to "agree" leads
 * on to it.
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.util.ParameterUtils;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * 用户注册转向处理Action
 */
public class PreRegisterAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {

        ActionMessages errors = new ActionMessages();


        String action = ParameterUtils.getString(request,"action");

        // For "agree", a Struts transaction token is saved before forwarding to "success";
        // RegisterAction rejects a submission whose token is not valid. Any other value forwards
        // to "failed".
        if (action.equals("agree")) {
            saveToken(request);
            return mapping.findForward("success");
        } else {
            return mapping.findForward("failed");
        }

    }
}
