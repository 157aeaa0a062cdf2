/*
 * Empties the topic dustbin for users whose mode passes Validate.isSmodAdmin. It works in two
 * requests. The first, without checkAction, shows a confirmation page with the current dustbin
 * count and a link that repeats this action with checkAction=yes. The second writes a warning log
 * entry and then calls AdminTopicProxy.clearDustbin.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.post.proxy.AdminTopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * This class is a action to manage all the topics in dustbin directly.
 * @see AdminTopicProxy
 */
public class AdminDustbinManagerAction extends BaseAction
{
	private static Log logger = LogFactory.getLog(AdminDustbinManagerAction.class);
	
	/**
	 * Implementation of <code>Action</code> that deletes all the topics that are in dustbin.
	 *
	 */
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception
	{
		ActionMessages messages = new ActionMessages();

        UserSession user = getUserSession(request);
        
        if (user == null)
        {
            // With no session yet, BaseAction.userLogin is tried; a non-empty result means the
            // login failed and the request ends on errorPage, otherwise the newly created session
            // is read again.
            if (!super.userLogin(request, response).isEmpty())
                return mapping.findForward("errorPage");
            else
                user = getUserSession(request);
        }
	    // A user mode failing Validate.isSmodAdmin adds the relogin error, and the request ends on
	    // adminFailed before anything is read or deleted.
	    boolean isSMod = Validate.isSmodAdmin(user.getUserMode());
	    if (!isSMod)
	        messages.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));

        if (!messages.isEmpty()) 
        {
            saveErrors(request, messages);
            return mapping.findForward("adminFailed");
        }
        String time = DateUtils.getCurrentFormatDateLong();
		// Any non-empty checkAction counts as confirmation, so following the link built below is
		// what turns the first request into the deleting one.
		String checkAction = ParameterUtils.getString(request, "checkAction");
		if (checkAction.length() == 0)
		{
            RequestUtils.setAttribute(request, "link", "bbs_adminDustbinManager.do?checkAction=yes");
            // The count is stored as a String request attribute for the confirmation page; both
            // this call and clearDustbin below pass the same argument 0.
            RequestUtils.setAttribute(request, "number", String.valueOf(AdminTopicProxy.getDustbinNumber(0)));

            return mapping.findForward("adminConfirm");
		}

		// The log entry is written before clearDustbin runs, so it is recorded even if clearing
		// throws.
		EvleTorLogger.warn(logger, new StringBuffer()
            .append("Succeed in clearing all the posts in dustbin by User(")
            .append(user.getUserName()).append(") in admincenter at ").append(time).toString(),
            "Delete",
            user.getUserName(),
            user.getUserIP());

		AdminTopicProxy.clearDustbin(0);
		if (!messages.isEmpty())
		{
			saveErrors(request, messages);
            return mapping.findForward("adminFailed");
		}
        
		return mapping.findForward("adminSuccess");
	}
}
