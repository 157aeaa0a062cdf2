/*
 * Loads the logged-in user's friend names for a list page. It handles the session and login the
 * same way FriendAction does. A user mode of 0 goes to "failed" with a message. Any other mode
 * gets the array from FriendProxy, stored as the "friendBean" request attribute before forwarding
 * to "success".
 */
package net.evletor.friend.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.friend.proxy.FriendProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * <p>标题:朋友列表</p>
 */
public class FriendListAction extends BaseAction {
    public FriendListAction() {
    }
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        ActionForward af = null;
        ActionMessages messages = new ActionMessages();
        UserSession userSession = this.getUserSession(request);
        if (userSession == null) {
            // A failed login returns at once, so the code below never sees a null session.
            if (!this.userLogin(request,response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = this.getUserSession(request);
        }
        // Mode 0 is the only rejection, and it leaves the list unloaded.
        if (userSession.getUserMode() == 0) {
            messages.add("error.online.registercanview",
                         new ActionMessage("error.online.registercanview"));
        }
        if (!messages.isEmpty()) {
            this.saveErrors(request, messages);
            af = mapping.findForward("failed");
        } else {
            // The page reads the names under the attribute name "friendBean".
            String[] friendBean = FriendProxy.getFriendArray(userSession.getAuthorID());
            RequestUtils.setAttribute(request,"friendBean",friendBean);
            af = mapping.findForward("success");
        }
        return af;
    }
}
