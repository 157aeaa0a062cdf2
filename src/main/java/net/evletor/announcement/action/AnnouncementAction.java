/*
 * Handles the announcement entry page for a forum. With no action or "list" it puts the forum's
 * announcements on the request; otherwise it requires a logged-in user and routes to the add or
 * edit form. The user session is read from the request, and if none exists a login is attempted
 * from the request first, with a failed login ending at the error page. Any action other than
 * list, add or edit falls through to the "success" forward.
 */
package net.evletor.announcement.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.announcement.bean.IAnnouncement;
import net.evletor.announcement.proxy.AnnouncementProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AnnouncementAction extends BaseAction {
    
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        ActionMessages errors = new ActionMessages();
        
        int forumID = ParameterUtils.getInt(request, "forumID");
        int announcementID = ParameterUtils.getInt(request, "announcementID");
        
        String action = ParameterUtils.getString(request, "action");
        
        UserSession userSession = getUserSession(request);
        StatusProxy.getStatus();
        
        // When the login attempt returns messages it has failed, so processing stops; otherwise
        // the session it created is read again.
        if (userSession == null) {
            if(!userLogin(request, response).isEmpty())
                return actionMapping.findForward("errorPage");
            userSession = getUserSession(request);
        }
        
        // Listing has no user mode check, so a session with user mode 0 still gets the
        // announcement list.
        if (action.length() == 0 || action.equals("list")) {
            RequestUtils.setAttribute(request, "announcementListBean", AnnouncementProxy.getForumList(forumID));
        } else {
            // user mode 0: not logged in
            if(userSession.getUserMode()==0){
                errors.add("error.online.login", new ActionMessage("error.online.login"));
                saveErrors(request, errors);
                return actionMapping.findForward("failed");
            }
            
            if(action.equals("add")){
                return actionMapping.findForward("add");
            }
            if(action.equals("edit")){
                // The cache lookup needs both IDs; on success the forum ID is passed on as a
                // string request attribute alongside the announcement bean.
                IAnnouncement announcement = AnnouncementProxy
                        .getAnnouncementCache().getAnnouncement(announcementID,
                                forumID);
                if (announcementID != 0 && announcement != null) {
                    RequestUtils.setAttribute(request, "forumID", String.valueOf(forumID));
                    RequestUtils.setAttribute(request, "announcementBean", announcement);
                    return actionMapping.findForward("edit");
                }else{
                    errors.add("error.announcement.none", new ActionMessage("error.announcement.none"));
                    saveErrors(request, errors);
                    return actionMapping.findForward("failed");
                }
            }
        }
        
        return actionMapping.findForward("success");
    }

}
