/*
 * Saves changes to an existing forum announcement. Posted title and content are escaped as on
 * creation, with the optional "AutoFilter" pass on the content, and the user must administer the
 * forum or its catalog. The announcement must already be in the cache under the posted ID and
 * forum ID. A new object carrying that ID is sent to AnnouncementProxy.modifyAnnouncement and
 * then, after display conversion, handed to the cache's modifyAnnouncement.
 */
package net.evletor.announcement.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.announcement.bean.IAnnouncement;
import net.evletor.announcement.bean.data.Announcement;
import net.evletor.announcement.proxy.AnnouncementProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.FilterUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AnnouncementEditAction extends BaseAction {
    
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

       ActionMessages errors = new ActionMessages();

       int forumID = ParameterUtils.getInt(request, "forumID");
       int announcementID = ParameterUtils.getInt(request, "announcementID");
       String autoFilter = ParameterUtils.getString(request, "autoFilter");
       
       String announcementTitle = ParameterUtils.getString(request, "announcementTitle");
       // Escaping is skipped for empty values; toQuoteMark always runs before toHtml.
       if(!announcementTitle.equals("")){
           announcementTitle = StringUtils.toQuoteMark(announcementTitle);
           announcementTitle = StringUtils.toHtml(announcementTitle);
       }
       
       String announcementContent = ParameterUtils.getString(request, "announcementContent");
       if(!announcementContent.equals("")){
           announcementContent = StringUtils.toQuoteMark(announcementContent);
           announcementContent = StringUtils.toHtml(announcementContent);
           // The filter applies only when autoFilter is exactly "1", and it works on the escaped
           // content.
           if(autoFilter.equals("1"))
               announcementContent = FilterUtils.getInstance().getFilterString(announcementContent, "AutoFilter");
       }
       
       UserSession userSession = getUserSession(request);
       
       if (userSession == null) {
           if(!userLogin(request, response).isEmpty())
               return actionMapping.findForward("errorPage");
           userSession = getUserSession(request);
       }
       
       // The checks run as an else-if chain, so only the first failure is reported. The existence
       // check in the cache comes last, after permission and both required fields.
       if (!Validate.isForumAdmin(userSession.getAuthorID(), userSession.getUserMode(), forumID)&&!Validate.isCatalogAdminByForumID(userSession.getAuthorID(), userSession.getUserMode(),forumID)) {
           errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
       } else if (announcementTitle.length() == 0) {
           errors.add("errors.required", new ActionMessage("errors.required", "Title"));
       } else if (announcementContent.length() == 0) {
           errors.add("errors.required", new ActionMessage("errors.required", "Content"));
       } else if (announcementID == 0 || AnnouncementProxy.getAnnouncementCache()
               .getAnnouncement(announcementID, forumID) == null) {
           errors.add("error.announcement.none", new ActionMessage("error.announcement.none"));
       }
       
       if (!errors.isEmpty()) {
           saveErrors(request, errors);
           return actionMapping.findForward("failed");
       }

       // The edited object is built new rather than loaded, so its author becomes the editing
       // user's name and its date the current time. Only the announcement ID and forum ID are
       // taken from the request.
       IAnnouncement announcement = new Announcement(0, userSession.getUserName(), announcementTitle, announcementContent, DateUtils.getCurrentFormatDateLong());
       announcement.setAnnouncementID(announcementID);
       announcement.setForumID(forumID);
       // The proxy gets the escaped content first. Only afterwards does updateAnnouncement apply
       // the general filter and toBR to the same object for the cache, so the order of these two
       // calls decides which form the proxy receives.
       saveAnnouncement(announcement);
       updateAnnouncement(announcement);
       
       RequestUtils.setAttribute(request, "forumID", String.valueOf(forumID));
       
       return actionMapping.findForward("success");
    }
    
    private void saveAnnouncement(IAnnouncement announcement){
        AnnouncementProxy.modifyAnnouncement(announcement);
    }
    
    private void updateAnnouncement(IAnnouncement announcement){
        announcement.setAnnouncementContent(StringUtils.toBR(FilterUtils.getInstance().getFilterString(announcement.getAnnouncementContent())));
        AnnouncementProxy.getAnnouncementCache().modifyAnnouncement(announcement);
    }
    
}
