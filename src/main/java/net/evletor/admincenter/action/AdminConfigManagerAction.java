/*
 * Handles the admin-center request that edits forum-wide status settings, letting through only a
 * user whose mode passes Validate.isSuperAdmin. A first request without checkAction renders the
 * edit form with the catalog list. A submitted form with all five required text fields set copies
 * every field from the request onto the IStatus object returned by StatusProxy.getStatus(), writes
 * a warning log entry, and then saves through StatusCache. Missing fields or a failed permission
 * check end on the adminFailed forward with the matching error message key.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.IStatus;
import net.evletor.status.cache.StatusCache;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * This class is a action of modifying the forum status settings.
 * @see StatusProxy
 * @see IStatus
 */
public class AdminConfigManagerAction extends BaseAction
{
    /**
     * Shared by all requests and passed to EvleTorLogger.warn, so the audit entry for a settings
     * change is written under this class's category.
     */
    private static Log logger = LogFactory.getLog(AdminConfigManagerAction.class);
    
    /**
     * Implementation of <code>Action</code> that gives form fields to setup status.
     */
	public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
			throws Exception
	{
	    // Collects error keys; it is checked once after the permission test and again at the end,
	    // where the only possible entry is the missing-fields error.
	    ActionMessages messages = new ActionMessages();

	    String action = ParameterUtils.getString(request, "action");
        UserSession user = getUserSession(request);
        
        if (user == null)
        {
            // With no session yet, BaseAction.userLogin is tried; a non-empty result means the
            // login failed and the request ends on errorPage, otherwise the session it created is
            // read again.
            if (!super.userLogin(request, response).isEmpty())
                return mapping.findForward("errorPage");
            else
                user = getUserSession(request);
        }
	    boolean isAdmin = Validate.isSuperAdmin(user.getUserMode());
	    if (!isAdmin)
	        messages.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));

	    if (!messages.isEmpty()) 
		{
			saveErrors(request, messages);
			return mapping.findForward("adminFailed");
		}
        // Captured before any change so the log line records when the edit was submitted.
        String time = DateUtils.getCurrentFormatDateLong();
	    // An absent action parameter counts as edit, so the default request shows the form; any
	    // other value skips the edit block and reaches adminSuccess with nothing changed.
	    if (action.length() == 0)
	        action = "edit";
	    
	    if (action.equals("edit"))
	    {
	        String checkAction = ParameterUtils.getString(request, "checkAction");
	        // checkAction marks a submitted form; without it only the form is shown, with the
	        // catalog list stored under catalogListBean for the edit view.
	        if (checkAction.length() == 0) 
	        {
	            RequestUtils.setAttribute(request, "catalogListBean", CatalogProxy.getCatalogList());
	            
	            return mapping.findForward("edit");
	        }
	        String boardName = ParameterUtils.getString(request, "boardName");
	        String boardUrl = ParameterUtils.getString(request, "boardUrl");
	        String homeName = ParameterUtils.getString(request, "homeName");
	        String homeUrl = ParameterUtils.getString(request, "homeUrl");
	        String copyRight = ParameterUtils.getString(request, "copyRight");
			// All five fields must be non-empty before anything is changed; if one is blank, no
			// setter runs and the fullinfo error is added, so a partial form never half-updates
			// the status.
			if ( boardName.length() != 0 &&
			     boardUrl.length() != 0 &&
			     homeName.length() != 0 &&
			     homeUrl.length() != 0 &&
			     copyRight.length() != 0 )
			{
				// The setters below change this object directly; StatusCache.getInstance().save()
				// is only called after every field is set and the log entry is written.
				IStatus status = StatusProxy.getStatus();
                
				status.setMaxMsgNumber(ParameterUtils.getInt(request, "maxMsgNumber"));
				status.setOpenEnabled(ParameterUtils.getBoolean(request, "openEnabled"));
				status.setRegisterEnabled(ParameterUtils.getBoolean(request, "registerEnabled"));
				status.setEmotIconEnabled(ParameterUtils.getBoolean(request, "emotIconEnabled"));
				status.setAvatarEnabled(ParameterUtils.getBoolean(request, "avatarEnabled"));
				status.setMsgEnabled(ParameterUtils.getBoolean(request, "msgEnabled"));
				status.setNewUserNotifyEnabled(ParameterUtils.getBoolean(request, "newUserNotifyEnabled"));
				status.setOneAccountPerEmailEnabled(ParameterUtils.getBoolean(request, "oneAccountPerEmailEnabled"));
				status.setAnnouncementEnabled(ParameterUtils.getBoolean(request, "announcementEnabled"));
				status.setDispBornEnabled(ParameterUtils.getBoolean(request, "dispBornEnabled"));
				status.setMaintainReason(StringUtils.toQuoteMark(ParameterUtils.getString(request, "maintainReason")));
				status.setRegisterReason(StringUtils.toQuoteMark(ParameterUtils.getString(request, "registerReason")));
				status.setBoardName(boardName);
				status.setBoardDescription(ParameterUtils.getString(request, "boardDescription"));
				status.setBoardUrl(boardUrl);
				status.setHomeName(homeName);
				status.setHomeUrl(homeUrl);
                status.setCopyRight(StringUtils.toQuoteMark(copyRight));
                int groupID = ParameterUtils.getInt(request, "homePageGroupID");
				status.setHomePageGroupID(groupID);
                // Only a positive ID is looked up in GroupProxy to copy its group name; 0 or a
                // negative value stores an empty name instead.
                if (groupID > 0)
                    status.setHomePageGroupName(GroupProxy.getGroup(groupID).getGroupName());
                else
                    status.setHomePageGroupName("");
				status.setHomePageCatalogID(ParameterUtils.getInt(request, "homePageCatalogID"));

				EvleTorLogger.warn(logger, new StringBuffer()
                    .append("Succeed in modifying the status by User(")
                    .append(user.getUserName()).append(") in admincenter at ").append(time).toString(),
                    "Modify",
                    user.getUserName(),
                    user.getUserIP());

				StatusCache.getInstance().save();
			}
			else
				messages.add("error.admincenter.fullinfo", new ActionMessage("error.admincenter.fullinfo"));
	    }
		// Reached after the edit branch; a non-empty list here can only hold the fullinfo error.
		if (!messages.isEmpty())
		{
			saveErrors(request, messages);
			return mapping.findForward("adminFailed");
		}
        
		return mapping.findForward("adminSuccess");
    }
}
