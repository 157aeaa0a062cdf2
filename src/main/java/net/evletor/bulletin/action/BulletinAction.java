/*
 * Struts action run before the bulletin page is shown. It reads forumID and action, makes sure a
 * user session exists by logging the visitor in when there is none, then branches on action. An
 * empty or "list" action stores the forum's bulletin list in the request and forwards to
 * "success". Any other action first needs a non-zero user mode and the bulletin feature switched
 * on; "add" then forwards to "add", and every other value ends at "success".
 */
package net.evletor.bulletin.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.bulletin.proxy.BulletinProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * indicate the action before the bulletin page loading
 *
 * @see net.evletor.common.action.BaseAction
 */
public class BulletinAction extends BaseAction {

    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {

        ActionMessages errors = new ActionMessages();

        int forumID = ParameterUtils.getInt(request, "forumID");
        ParameterUtils.getInt(request, "bulletinID");
        String action = ParameterUtils.getString(request, "action");

        //a visitor without a session has to log in first
        UserSession user = super.getUserSession(request);
        if (user == null) {

            // userLogin returns messages; a non-empty result means the login failed, so the error
            // page is shown before the session is read again.
            if (!super.userLogin(request, response).isEmpty()) {
                return(mapping.findForward("errorPage"));
            }
            user = super.getUserSession(request);
        }

        StatusProxy.getStatus();

        // Listing needs no login mode or feature check, so anonymous-mode users can still view
        // bulletins.
        if (action.length() == 0 || action.equals("list")) {
            RequestUtils.setAttribute(request, "bulletinListBean",
                BulletinProxy.getBulletinCache().getBulletinList(forumID));
        } else {

            // User mode 0 counts as not logged in, and any action other than listing is refused
            // with error.online.login.
            if (user.getUserMode() == 0) {
                errors.add(
                    "error.online.login",
                    new ActionMessage("error.online.login"));
                super.saveErrors(request, errors);
                return(mapping.findForward("errorMsg"));
            }

            // An XzbOpen value of "0" means the bulletin feature is closed, so the request ends
            // with common.evletor.close.
            if (PublicStyleProxy.getPublicStyle().getXzbOpen().equals("0")) {

                errors.add(
                    org.apache.struts.action.ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("common.evletor.close"));
                super.saveErrors(request, errors);
                return(mapping.findForward("errorMsg"));
            }

            if (action.equals("add")) {
                return(mapping.findForward("add"));
            }
        }

        return(mapping.findForward("success"));
    }
}
