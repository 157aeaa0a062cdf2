/*
 * Creates a forum announcement from posted form fields. Title and content are escaped, the content
 * is optionally run through the "AutoFilter" filter, and the user must be an administrator of the
 * target forum or of its catalog. A valid announcement gets a new ID from the "announcementID"
 * generator and is passed to AnnouncementProxy. It is then rewritten for display and added to the
 * announcement cache, and the forum ID is left on the request for the "success" view.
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
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AnnouncementAddAction extends BaseAction {
    
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

       ActionMessages errors = new ActionMessages();

       int forumID = ParameterUtils.getInt(request, "forumID");
       String autoFilter = ParameterUtils.getString(request, "autoFilter");
       
       String announcementTitle = ParameterUtils.getString(request, "announcementTitle");
       // Escaping is applied only to non-empty values, with toQuoteMark always before toHtml for
       // both fields.
       if(!announcementTitle.equals("")){
           announcementTitle = StringUtils.toQuoteMark(announcementTitle);
           announcementTitle = StringUtils.toHtml(announcementTitle);
       }
       
       String announcementContent = ParameterUtils.getString(request, "announcementContent");
       if(!announcementContent.equals("")){
           announcementContent = StringUtils.toQuoteMark(announcementContent);
           announcementContent = StringUtils.toHtml(announcementContent);
           // Only the exact value "1" turns the filter on, and it works on the already escaped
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
       
       // The checks form one else-if chain, so only the first problem is reported: permission,
       // then a missing title, then missing content.
       if (!Validate.isForumAdmin(userSession.getAuthorID(), userSession.getUserMode(), forumID)&&!Validate.isCatalogAdminByForumID(userSession.getAuthorID(), userSession.getUserMode(),forumID)) {
           errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
       } else if (announcementTitle.length() == 0) {
           errors.add("errors.required", new ActionMessage("errors.required", "Title"));
       } else if (announcementContent.length() == 0) {
           errors.add("errors.required", new ActionMessage("errors.required", "Content"));
       }
       
       if (!errors.isEmpty()) {
           saveErrors(request, errors);
           return actionMapping.findForward("failed");
       }

       // The constructor gets ID 0 and the real ID is set just after from the generator. The
       // author is the session's user name and the date is the current time from DateUtils.
       IAnnouncement announcement = new Announcement(0, userSession.getUserName(), announcementTitle, announcementContent, DateUtils.getCurrentFormatDateLong());
       announcement.setAnnouncementID(IDGeneratorManager.getInstance("announcementID").getNextID());
       announcement.setForumID(forumID);
       // The proxy is called while the content is still only escaped. updateAnnouncement then
       // rewrites the same object's content with the general filter and toBR before caching it, so
       // swapping these two calls would hand the proxy the display form.
       saveAnnouncement(announcement);
       updateAnnouncement(announcement);
       
       RequestUtils.setAttribute(request, "forumID", String.valueOf(forumID));
       
       return actionMapping.findForward("success");
    }
    
    private void saveAnnouncement(IAnnouncement announcement){
        AnnouncementProxy.addAnnouncement(announcement);
    }
    
    private void updateAnnouncement(IAnnouncement announcement){
        announcement.setAnnouncementContent(StringUtils.toBR(FilterUtils.getInstance().getFilterString(announcement.getAnnouncementContent())));
        AnnouncementProxy.getAnnouncementCache().addAnnouncement(announcement);
    }
    
}
