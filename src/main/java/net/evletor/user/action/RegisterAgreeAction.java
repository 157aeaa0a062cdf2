/*
 * Shows the registration agreement unless registration is closed. When closed, it saves
 * "error.user.register.close" with the configured reason and forwards to "errorMsg". Otherwise it
 * passes the agreement text from UserNewAgreementCache through StringUtils.toBR and stores it in
 * the "agreement" request attribute for the "success" view.
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.cache.UserNewAgreementCache;
import net.evletor.util.StringUtils;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 同意用户注册协议处理Action
 */
public class RegisterAgreeAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {

        ActionMessages errors = new ActionMessages();

        IStatus status = StatusProxy.getStatus();

        // RegisterAction runs the same open-registration check on submission, so closing
        // registration between the two pages still blocks the account.
        if (!status.isRegisterEnabled()) {
            errors.add("error.user.register.close",
                       new ActionMessage("error.user.register.close",
                                         StatusProxy.getStatus().getRegisterReason()));
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }
        RequestUtils.setAttribute(request,"agreement",StringUtils.toBR(UserNewAgreementCache.getInstance().getAgreement()));
        return mapping.findForward("success");
    }
}
