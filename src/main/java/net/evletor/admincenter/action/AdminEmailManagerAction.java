/*
 * Handles the admin-center mail screens: it edits the shared SMTP settings, the new-reply and
 * password-recovery templates, and sends one email to a named user. Each request first gets a user
 * session, logging the user in if needed, and requires a super-admin user mode. Each of the "set",
 * "template", "passTemplate" and "send" actions runs in two steps. With no checkAction the current
 * state is put on the request and the form is shown; with a checkAction the submitted values are
 * checked and then applied. The settings and templates are written into process-wide singletons
 * that every later request reads.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.mail.bean.IEmail;
import net.evletor.mail.bean.data.Email;
import net.evletor.mail.business.SendEmail;
import net.evletor.mail.cache.EmailCache;
import net.evletor.mail.cache.EmailTemplateCache;
import net.evletor.mail.proxy.EmailProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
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
 * 邮件管理
 */
public class AdminEmailManagerAction extends BaseAction
{
      private static Log log; 
      static Class loggerClass;
      
      static {
            
            // loggerClass is never assigned before this block runs, so the class is always looked
            // up by name on first load; a lookup failure is rethrown as NoClassDefFoundError,
            // which stops the class from loading.
            Class cls = loggerClass ;
            if (cls == null) {
                try {
                    cls = Class.forName( "net.evletor.admincenter.action.AdminEmailManagerAction");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                loggerClass = cls ;
            }
            log = LogFactory.getLog( cls) ;    
      }


      /**
       * Runs the session and admin checks, then dispatches on "action"; each branch either
       * forwards to its form or adds messages to errors, and the shared check at the end picks
       * adminFailed or adminSuccess.
       */
      public ActionForward execute( ActionMapping mapping,
                             ActionForm form,
                             HttpServletRequest request,
                             HttpServletResponse response)
                             throws Exception {

            ActionMessages errors = new ActionMessages();

            //操作行为
      		String action = ParameterUtils.getString(request, "action");

      		UserSession userSession = this.getUserSession( request) ;

      		// A missing session gets one login attempt; a non-empty result from userLogin means it
      		// failed, and the session is read again only after a successful login.
      		if( userSession == null){
                if( !super.userLogin( request, response).isEmpty()){
                    return mapping.findForward( "errorPage");
                }
                userSession = this.getUserSession( request) ;
      		}
      		// Only a super-admin user mode may go on; any other mode is sent to adminFailed with a
      		// relogin message before any settings are read or changed.
      		boolean isAdminRelogin = Validate.isSuperAdmin( userSession.getUserMode()) ;

      		//判断用户是否为正确的管理用户
      		if( !isAdminRelogin ){
      		    errors.add( "error.admincenter.relogin" , new ActionMessage( "error.admincenter.relogin"));
      		}

            if( !errors.isEmpty()){
				  this.saveErrors( request, errors);
                  return mapping.findForward("adminFailed");
            }

            //获取当期日期
            String date = DateUtils.getCurrentFormatDateLong() ;

            // A request with an empty action opens the send-email form.
            if( action.length() == 0)
            	action = "send" ;

            // Changes are written into the shared EmailCache instance itself, so they take effect
            // for the whole application and not just this request.
            if( action.equals( "set")){

            	String checkAction = ParameterUtils.getString( request, "checkAction");

            	EmailCache emailBean = EmailCache.getInstance() ;

            	// An empty checkAction means the form is being opened rather than submitted, so
            	// the current cache is shown and nothing is changed.
            	if( checkAction.length() == 0){
                  	RequestUtils.setAttribute(request, "action", action) ;
                  	RequestUtils.setAttribute(request, "emailBean", emailBean) ;
                  	return mapping.findForward("set") ;
            	}

            	boolean emailEnabled = ParameterUtils.getBoolean(request, "emailEnabled") ;
            	String host = ParameterUtils.getString(request, "host") ;
            	int port = ParameterUtils.getInt(request, "port") ;
            	String emailFrom = ParameterUtils.getString(request, "emailFrom") ;
            	boolean authEnabled = ParameterUtils.getBoolean(request, "authEnabled") ;
            	String userName = ParameterUtils.getString(request, "userName") ;
            	String password = ParameterUtils.getString(request, "password") ;
            	boolean emailTopicEnabled = ParameterUtils.getBoolean(request, "emailTopicEnabled") ;
                boolean emailReplyEnabled = ParameterUtils.getBoolean(request, "emailReplyEnabled") ;

                // Host and sender address are required only while email is enabled; a disabled
                // configuration may be saved with them blank. Port is stored as parsed, with no
                // range check.
                if(emailEnabled && (host.length() == 0 || emailFrom.length() == 0))
                	errors.add( "error.admincenter.fullinfo", new ActionMessage( "error.admincenter.fullinfo")) ;
                else{
                	EvleTorLogger.warn( log, "Succeed in resetting the email's Parameters by User(" + userSession.getUserName() +  ") in admincenter at " + date, "Modify", userSession.getUserName(), userSession.getUserIP()) ;
                	emailBean.setEmailEnabled(emailEnabled) ;
                	emailBean.setHost(host) ;
                	emailBean.setPort(port) ;
                	emailBean.setEmailFrom(emailFrom) ;
                	emailBean.setAuthEnabled(authEnabled) ;
                	emailBean.setUserName(userName) ;
                	emailBean.setPassword(password) ;
                	emailBean.setEmailTopicEnabled(emailTopicEnabled)  ;
                	emailBean.setEmailReplyEnabled(emailReplyEnabled) ;

                	// Both resets run only after every field has been set, first on the cache and
                	// then on the SendEmail singleton, so neither sees a half-updated
                	// configuration.
                	emailBean.reset() ;
                    SendEmail.getInstance().reset() ;
                }
            }
            else if( action.equals( "template")){
            	// Reuses the shared EmailTemplateCache and edits only the new-reply subject and
            	// body; both must be non-empty before anything is written.
            	String checkAction = ParameterUtils.getString( request, "checkAction");

            	EmailTemplateCache emailTemplateBean = EmailTemplateCache.getInstance() ;

            	if( checkAction.length() == 0){
                  	RequestUtils.setAttribute(request, "action", action) ;
                  	RequestUtils.setAttribute(request, "emailTemplateBean", emailTemplateBean) ;
                  	return mapping.findForward("template") ;
            	}

            	String subject = ParameterUtils.getString( request, "subject") ;
            	String content = ParameterUtils.getString( request, "content") ;

            	if(subject.length() == 0 || content.length() == 0)
              		errors.add( "error.admincenter.fullinfo", new ActionMessage( "error.admincenter.fullinfo")) ;
            	else{

                	EvleTorLogger.warn( log, "Succeed in resetting the email's template by User(" + userSession.getUserName() +  ") in admincenter at " + date, "Modify", userSession.getUserName(), userSession.getUserIP()) ;
                	emailTemplateBean.setEmail_newreply_subject(subject) ;
                  	emailTemplateBean.setEmail_newreply_content(content) ;

                  	emailTemplateBean.reset() ;
            	}
            }
            else if( action.equals( "passTemplate")){
            	// Same flow as "template", but it writes the password-recovery subject and body
            	// instead of the new-reply pair.
            	String checkAction = ParameterUtils.getString( request, "checkAction");

            	EmailTemplateCache emailTemplateBean = EmailTemplateCache.getInstance() ;

            	if( checkAction.length() == 0){
                  	RequestUtils.setAttribute(request, "action", action) ;
                  	RequestUtils.setAttribute(request, "emailTemplateBean", emailTemplateBean) ;
                  	// Both template actions use the one "template" view; the "action" attribute
                  	// set above tells the page which pair of fields to show and submit.
                  	return mapping.findForward("template") ;
            	}

            	String subject = ParameterUtils.getString( request, "subject") ;
            	String content = ParameterUtils.getString( request, "content") ;

            	if(subject.length() == 0 || content.length() == 0)
              		errors.add( "error.admincenter.fullinfo", new ActionMessage( "error.admincenter.fullinfo")) ;
            	else{

                	EvleTorLogger.warn( log, "Succeed in resetting the email's template by User(" + userSession.getUserName() +  ") in admincenter at " + date, "Modify", userSession.getUserName(), userSession.getUserIP()) ;
                	emailTemplateBean.setEmail_findpass_subject(subject) ;
                  	emailTemplateBean.setEmail_findpass_content(content) ;

                  	emailTemplateBean.reset() ;
            	}
            }
            else if( action.equals("send")){
           		// The send form takes no singleton attribute, only the action name.
           		String checkAction = ParameterUtils.getString( request, "checkAction");

           		if( checkAction.length() == 0){
                  	RequestUtils.setAttribute(request, "action", action) ;
                  	return mapping.findForward("send") ;
           		}

           		String subject = ParameterUtils.getString(request, "subject") ;
           		String content = ParameterUtils.getString(request, "content") ;

           		String userName = ParameterUtils.getString(request, "userName") ;

                // Fields are checked in order: subject, content, then user name, and only the
                // first missing one is reported. For example, a blank subject and a blank user
                // name give just the title error.
                if( subject.length() == 0)
                    errors.add( "error.message.send.title", new ActionMessage( "error.message.send.title")) ;
                else if( content.length() == 0)
                    errors.add( "error.message.send.content", new ActionMessage( "error.message.send.content")) ;
                else if(userName.length() == 0)
                	errors.add( "error.user.login.usernameblank", new ActionMessage( "error.user.login.usernameblank")) ;
                else{
                	// The recipient address comes from the stored user record, so an unknown user
                	// name yields an error and sends nothing.
                	IUser user = UserProxy.getUser(userName) ;

                	if(user == null)
                		errors.add( "error.user.register.usernamenotexist", new ActionMessage( "error.user.register.usernamenotexist")) ;
                	else{
                        // Quote-mark conversion is applied only after validation, so the emptiness
                        // checks above use the raw input.
                        subject = StringUtils.toQuoteMark( subject) ;
                        content = StringUtils.toQuoteMark( content) ;

                        EvleTorLogger.warn( log, "Succeed in sending an email to " + user.getEmail() + " by User(" + userSession.getUserName() + ") in admincenter at " + date, "Add", userSession.getUserName(), userSession.getUserIP());
                        // The message goes to the user's stored address and is handed to
                        // EmailProxy with a null second argument.
                        IEmail email = new Email(user.getEmail(), subject, content) ;
                        //发送邮件
                        EmailProxy.sendEmail(email, null) ;
                	}
                }
           	}

            // An action name that matches no branch adds no errors, so it reaches adminSuccess
            // without doing anything.
            if( !errors.isEmpty()){
				  this.saveErrors( request, errors);
                  return mapping.findForward("adminFailed");
            }
            return mapping.findForward("adminSuccess");
      }
}
