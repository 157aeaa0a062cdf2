/*
 * Deletes an announcement after a permission and existence check. An announcement with forum ID 0
 * can only be deleted by a user that Validate.isSmodAdmin accepts, and one with a positive forum
 * ID only by an administrator of that forum or its catalog. The announcement is deleted by ID
 * through AnnouncementProxy, and the object looked up earlier is then removed from the cache.
 */
package net.evletor.announcement.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.announcement.bean.IAnnouncement;
import net.evletor.announcement.proxy.AnnouncementProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AnnouncementDeleteAction extends BaseAction {
    
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

       ActionMessages errors = new ActionMessages();

       int forumID = ParameterUtils.getInt(request, "forumID");
       int announcementID = ParameterUtils.getInt(request, "announcementID");
       
       UserSession userSession = getUserSession(request);
       
       if (userSession == null) {
           if(!userLogin(request, response).isEmpty())
               return actionMapping.findForward("errorPage");
           userSession = getUserSession(request);
       }
       
       // Looked up before any check so the same object can later be removed from the cache. A null
       // here is reported as a missing announcement unless a permission error comes first.
       IAnnouncement announcement = AnnouncementProxy.getAnnouncementCache()
               .getAnnouncement(announcementID, forumID);
       
       // Only one error is recorded: the first in this chain that applies.
       if (forumID==0&&!Validate.isSmodAdmin(userSession.getUserMode())) {
           errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
       } else if (forumID>0&&!Validate.isForumAdmin(userSession.getAuthorID(), userSession.getUserMode(), forumID)&&!Validate.isCatalogAdminByForumID(userSession.getAuthorID(), userSession.getUserMode(),forumID)) {
           errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
       } else if (announcementID == 0 || announcement == null) {
           errors.add("error.announcement.none", new ActionMessage("error.announcement.none"));
       }
       
       if (!errors.isEmpty()) {
           saveErrors(request, errors);
           return actionMapping.findForward("failed");
       }

       // The proxy delete runs first and the cached object is removed after; the forum ID stays on
       // the request for the success view.
       deleteAnnouncement(announcementID);
       updateAnnouncement(announcement);
       
       RequestUtils.setAttribute(request, "forumID", String.valueOf(forumID));
       
       return actionMapping.findForward("success");
    }
    
    private void deleteAnnouncement(int announcementID){
        AnnouncementProxy.deleteAnnouncement(announcementID);
    }
    
    /**
     * Removes the given announcement object from the cache; nothing in it is rewritten.
     */
    private void updateAnnouncement(IAnnouncement announcement){
        AnnouncementProxy.getAnnouncementCache().removeAnnouncement(announcement);
    }
    
}
