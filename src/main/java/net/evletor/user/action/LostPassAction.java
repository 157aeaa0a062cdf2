/*
 * Runs a password recovery flow selected by the action parameter. An empty action shows the first
 * page, and "step1" looks up the user by name and shows the stored security question. "step2"
 * checks the answer, resets the password to a random value and emails it. Email must be enabled
 * before any step runs, and when the validation code is enabled each step compares it with the
 * session's "rand" value. Errors forward to "errorMsg", and an unmatched action falls through to
 * "success".
 */
package net.evletor.user.action;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.mail.bean.IEmail;
import net.evletor.mail.bean.data.Email;
import net.evletor.mail.business.EmailSenderTask;
import net.evletor.mail.cache.EmailCache;
import net.evletor.mail.cache.EmailTemplateCache;
import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.ParameterUtils;
import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;
import net.evletor.util.concurrent.executor.QueuedExecutor;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class LostPassAction extends Action {

	/**
	 * execute
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		ActionMessages errors = new ActionMessages();
		
		String action = ParameterUtils.getString(request, "action");
		
		EmailCache emailCache = EmailCache.getInstance();
		
		boolean validateCodeEnabled = PropertiesCache.getInstance().isValidateCodeEnabled();

		// Recovery relies on mailing the new password, so when email is disabled no step runs.
		if(!emailCache.isEmailEnabled()){
			errors.add("error.user.lost.emaildisabled", 
					new ActionMessage("error.user.lost.emaildisabled"));
		}
		
		if(!errors.isEmpty()){
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}
		
		// The "lostPass" page reads the action attribute to choose its form; setting "step1" makes
		// the next submit enter the step1 branch.
		if(action.length() == 0){
			action = "step1";
			RequestUtils.setAttribute(request, "action", action);
			RequestUtils.setAttribute(request, "validateCodeEnabled", String.valueOf(validateCodeEnabled));
			return mapping.findForward("lostPass");
		}else if(action.equals("step1")){
			action = "step2";
			String userName = ParameterUtils.getString(request, "userName");
			IUser user = UserProxy.getUser(userName);
			
			String sessionCode = (String)SessionUtils.getAttribute(request,"rand");
			String userInputCode = ParameterUtils.getString(request, "validateCode");
			
			// The checks run in order: user exists, then validation code, then question and answer
			// present. Only the first failing check adds a message.
			if(user == null){
				errors.add("error.user.register.usernamenotexist", 
						new ActionMessage("error.user.register.usernamenotexist"));
			}else if(validateCodeEnabled 
					&& (sessionCode == null 
							|| userInputCode.length() == 0 
							|| !sessionCode.equals(userInputCode)) ){
				errors.add("error.common.login.validatefailed", 
						new ActionMessage("error.common.login.validatefailed"));
			}else {
				if(user.getLostQuestion().length() == 0
						|| user.getLostAnswer().length() == 0){
					errors.add("error.user.lost.qanotexist", 
							new ActionMessage("error.user.lost.qanotexist"));
				}else{
					// In step1 the session code is consumed only after every check passes, so a
					// failed lookup leaves it usable for a retry.
					if(validateCodeEnabled){
						SessionUtils.removeAttribute(request, "rand");
					}
					// userID is handed to the page so that step2 can load the user by ID instead
					// of by name.
					RequestUtils.setAttribute(request, "userID", String.valueOf(user.getUserID()));
					RequestUtils.setAttribute(request, "lostQuestion", user.getLostQuestion());
					RequestUtils.setAttribute(request, "email", user.getEmail());
					RequestUtils.setAttribute(request, "action", action);
					RequestUtils.setAttribute(request, "validateCodeEnabled", String.valueOf(validateCodeEnabled));
					return mapping.findForward("lostPass");
				}
			}
		}
		
		else if(action.equals("step2")){
			// The user is loaded again from the submitted userID, so step2 keeps no state from
			// step1 beyond the request parameters.
			int userID = ParameterUtils.getInt(request, "userID");
			String lostAnswer = ParameterUtils.getString(request, "lostAnswer");
			IUser user = UserProxy.getUser(userID);
			
			String sessionCode = (String)SessionUtils.getAttribute(request,"rand");
			String userInputCode = ParameterUtils.getString(request, "validateCode");
			
			if(user == null){
				errors.add("error.user.register.usernamenotexist", 
						new ActionMessage("error.user.register.usernamenotexist"));
			}else if(validateCodeEnabled 
					&& (sessionCode == null 
							|| userInputCode.length() == 0 
							|| !sessionCode.equals(userInputCode)) ){
				errors.add("error.common.login.validatefailed", 
						new ActionMessage("error.common.login.validatefailed"));
			}else {
				if(user.getLostQuestion().length() == 0
						|| user.getLostAnswer().length() == 0){
					errors.add("error.user.lost.qanotexist", 
							new ActionMessage("error.user.lost.qanotexist"));
				}else{
					// Here the code is removed before the answer is compared, so a wrong answer
					// still uses up the session code.
					if(validateCodeEnabled){
						SessionUtils.removeAttribute(request, "rand");
					}
					if(user.getLostAnswer().equals(lostAnswer)){
						action = "success";
						// The new password is stored through resetPassword before the mail is
						// queued, so the account is changed whatever happens to delivery.
						String password = StringUtils.getRandomNumber(6,10);
						String email = user.getEmail();
						UserProxy.resetPassword(user.getUserID(), password);
						sendEmail(email,user.getUserName(),password);
						RequestUtils.setAttribute(request, "action", action);
						RequestUtils.setAttribute(request, "email", user.getEmail());
						return mapping.findForward("lostPass");
					}else{
						errors.add("error.user.lost.answererror", 
								new ActionMessage("error.user.lost.answererror"));
					}
				}
			}
		}
		
		// This point is reached with errors from step1 or step2, or with none when action matched
		// no branch.
		if(!errors.isEmpty()){
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}
		
		return mapping.findForward("success");
	}
	
	/**
	 * Fills the find-password subject and body templates, replacing ${forum.name} in both with the
	 * board name and ${user.userName} and ${user.password} in the body only. It then hands an
	 * Email addressed to the single recipient to QueuedExecutor as an EmailSenderTask.
	 */
	private void sendEmail(String email,String userName,String password){
		String replace = "${forum.name}";
		String boardName = StatusProxy.getStatus().getBoardName();
		String subject = StringUtils.replaceString(
				EmailTemplateCache.getInstance().getEmail_findpass_subject(), replace, boardName);
		String content = EmailTemplateCache.getInstance().getEmail_findpass_content();
		content = StringUtils.replaceString(content, replace, boardName);
		content = StringUtils.replaceString(content, "${user.userName}", userName);
		content = StringUtils.replaceString(content, "${user.password}", password);
		IEmail ieml = new Email("",subject,content);
		List list = new ArrayList();
		list.add(email);
		QueuedExecutor.getInstance().execute(new EmailSenderTask(ieml,list));
	}

}
