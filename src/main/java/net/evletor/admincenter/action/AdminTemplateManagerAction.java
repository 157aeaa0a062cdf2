/*
 * Struts action that lets an admin-center user view and edit four singleton templates: the
 * registration agreement and the messages for new registrants, moved posts and deleted posts. Each
 * request first makes sure a session exists, logging the user in if needed, then requires
 * Validate.isSmodAdmin to accept the user's mode. It then dispatches on the "action" parameter. An
 * empty "checkAction" shows the edit page with the current cache bean, and a non-empty one
 * validates the submitted fields, writes an audit log entry and stores the values. An action value
 * matching no branch changes nothing and ends at "adminSuccess".
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.message.cache.MsgDelPostTemplateCache;
import net.evletor.message.cache.MsgMovePostTemplateCache;
import net.evletor.message.cache.MsgNewRegisterCache;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.UserNewAgreementCache;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AdminTemplateManagerAction extends BaseAction {

	/**
	 * Shared by all requests and passed to EvleTorLogger so audit entries are attributed to this
	 * class.
	 */
	private static Log logger =
		LogFactory.getLog(AdminTemplateManagerAction.class);

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * 
     * @exception Exception if the application business logic throws an
     * exception
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response) throws Exception {

        ActionMessages errors = new ActionMessages();
        String action = ParameterUtils.getString(request, "action");
    	// With no session, super.userLogin is tried first; a non-empty result means login failed
    	// and the request goes to "errorPage", otherwise the session is read again.
    	UserSession userInfo = getUserSession(request);
    	if (userInfo == null) {
    		if (!super.userLogin(request, response).isEmpty()) {
    			return mapping.findForward("errorPage");
    		}
    		userInfo = getUserSession(request);
    	}
    	// Only a mode accepted by Validate.isSmodAdmin may proceed; any other user gets the
    	// "relogin" message instead of reaching the templates.
    	boolean isAdmin = Validate.isSmodAdmin(userInfo.getUserMode());
    	if (!isAdmin) {
    		errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
    	}

    	// Returning here keeps a rejected user from reading or changing any template.
    	if (!errors.isEmpty()) {
			this.saveErrors(request, errors);
			return mapping.findForward("adminFailed");
    	}

    	// Taken once so every branch's audit line carries the same request time.
    	String theTime = DateUtils.getCurrentFormatDateLong();
    	// Each branch has two phases: with "checkAction" empty it only shows the form, and with it
    	// set it treats the request as a submission.
    	if (action.equals("userNewAgreement")) {
    		String checkAction = ParameterUtils.getString(request, "checkAction");
        	UserNewAgreementCache resetValue = UserNewAgreementCache.getInstance();
    		// Display phase: the live singleton is put in the request so the page can prefill its
    		// current values; nothing is modified.
    		if (checkAction.length() == 0) {
    			RequestUtils.setAttribute(request, "action", action);
    			RequestUtils.setAttribute(request, "userNewAgreementBean", resetValue);
    			return mapping.findForward("userNewAgreement");
    		}
    		
    		String agreement = ParameterUtils.getString(request, "agreement");
    		// An empty agreement adds "fullinfo", skips both the log entry and the update, and is
    		// reported by the final error check.
    		if (agreement.length() == 0) {
    			errors.add("error.admincenter.fullinfo",
        				new ActionMessage("error.admincenter.fullinfo"));
    		} else {
    			StringBuffer msgBuffer =
    				new StringBuffer("Succeed in resetting the register's agreement by User(");
    			msgBuffer.append(userInfo.getUserName());
    			msgBuffer.append(") in admincenter at ");
    			msgBuffer.append(theTime);
    			// The audit entry is written at warn level under "Modify" with the user's name and
    			// IP, before the new values are applied.
    			EvleTorLogger.warn(
                    logger,
                    msgBuffer.toString(),
                    "Modify",
                    userInfo.getUserName(), 
                    userInfo.getUserIP());
        		
    			// The setters run before reset(), so reset() sees the new agreement.
    			resetValue.setAgreement(agreement);
            	resetValue.reset();	
    		}
    	} else if (action.equals("msgNewRegister")) {
    		String checkAction = ParameterUtils.getString(request, "checkAction");
        	MsgNewRegisterCache resetValue = MsgNewRegisterCache.getInstance();
    		if (checkAction.length() == 0) {
    			RequestUtils.setAttribute(request, "action", action);
    			RequestUtils.setAttribute(request, "msgNewRegisterBean", resetValue);
    			return mapping.findForward("msgNewRegister");
    		}
    		
    		String subject = ParameterUtils.getString(request, "subject");
    		String content = ParameterUtils.getString(request, "content");
    		// Subject and content are both required; a subject of "Welcome" with an empty content
    		// still adds "fullinfo" and leaves the template unchanged.
    		if (subject.length() == 0 || content.length() == 0) {
    			errors.add("error.admincenter.fullinfo",
        				new ActionMessage("error.admincenter.fullinfo"));
    		} else {
    			StringBuffer msgBuffer =
    				new StringBuffer("Succeed in resetting the message's template that sending to new user by User(");
    			msgBuffer.append(userInfo.getUserName());
    			msgBuffer.append(") in admincenter at ");
    			msgBuffer.append(theTime);
    			EvleTorLogger.warn(
                    logger,
                    msgBuffer.toString(),
                    "Modify",
                    userInfo.getUserName(), 
                    userInfo.getUserIP());
        		
    			// Both fields are set before reset() so it works on the full new template.
    			resetValue.setSubject(subject);
    			resetValue.setContent(content);
            	resetValue.reset();	
    		}
    	} else if (action.equals("msgMovePost")) {
    		String checkAction = ParameterUtils.getString(request, "checkAction");
        	MsgMovePostTemplateCache resetValue = MsgMovePostTemplateCache.getInstance();
    		if (checkAction.length() == 0) {
    			RequestUtils.setAttribute(request, "action", action);
    			RequestUtils.setAttribute(request, "msgMovePostBean", resetValue);
    			return mapping.findForward("msgMovePost");
    		}
    		
    		// "send" is read before validation but is not required; it is stored only when subject
    		// and content pass.
    		boolean send = ParameterUtils.getBoolean(request, "send");
    		String subject = ParameterUtils.getString(request, "subject");
    		String content = ParameterUtils.getString(request, "content");
    		if (subject.length() == 0 || content.length() == 0) {
    			errors.add("error.admincenter.fullinfo",
        				new ActionMessage("error.admincenter.fullinfo"));
    		} else {
    			StringBuffer msgBuffer =
    				new StringBuffer("Succeed in resetting the message's template that sending to the user that his post is moved by User(");
    			msgBuffer.append(userInfo.getUserName());
    			msgBuffer.append(") in admincenter at ");
    			msgBuffer.append(theTime);
    			EvleTorLogger.warn(
                    logger,
                    msgBuffer.toString(),
                    "Modify",
                    userInfo.getUserName(), 
                    userInfo.getUserIP());
        		
    			// The send flag, subject and content are all assigned before reset() is called.
    			resetValue.setSend(send);
    			resetValue.setSubject(subject);
    			resetValue.setContent(content);
            	resetValue.reset();	
    		}
    	} else if (action.equals("msgDelPost")) {
    		String checkAction = ParameterUtils.getString(request, "checkAction");
        	MsgDelPostTemplateCache resetValue = MsgDelPostTemplateCache.getInstance();
    		if (checkAction.length() == 0) {
    			RequestUtils.setAttribute(request, "action", action);
    			RequestUtils.setAttribute(request, "msgDelPostBean", resetValue);
    			return mapping.findForward("msgDelPost");
    		}
    		
    		// Same flow as the moved-post branch, applied to the deleted-post template singleton.
    		boolean send = ParameterUtils.getBoolean(request, "send");
    		String subject = ParameterUtils.getString(request, "subject");
    		String content = ParameterUtils.getString(request, "content");
    		if (subject.length() == 0 || content.length() == 0) {
    			errors.add("error.admincenter.fullinfo",
        				new ActionMessage("error.admincenter.fullinfo"));
    		} else {
    			StringBuffer msgBuffer =
    				new StringBuffer("Succeed in resetting the message's template that sending to the user that his post is deleted by User(");
    			msgBuffer.append(userInfo.getUserName());
    			msgBuffer.append(") in admincenter at ");
    			msgBuffer.append(theTime);
    			EvleTorLogger.warn(
                    logger,
                    msgBuffer.toString(),
                    "Modify",
                    userInfo.getUserName(), 
                    userInfo.getUserIP());
        		
    			// As above, every field is set before reset() runs.
    			resetValue.setSend(send);
    			resetValue.setSubject(subject);
    			resetValue.setContent(content);
            	resetValue.reset();	
    		}
    	}

    	// Catches any "fullinfo" error from a submission branch, saves it for the page and
    	// forwards to "adminFailed"; otherwise control goes to "adminSuccess", including for an
    	// unmatched action.
    	if (!errors.isEmpty()) {
			this.saveErrors(request, errors);
			return mapping.findForward("adminFailed");
    	}
        
        // Forward control to the subsequent action, if any
        return (mapping.findForward("adminSuccess"));
    }
}
