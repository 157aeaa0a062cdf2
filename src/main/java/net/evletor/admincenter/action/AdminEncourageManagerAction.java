/*
 * Lets a super-admin view and overwrite the site-wide reward settings: the coin name and the
 * money, experience and charm values tied to joining, logging in, and adding, replying to,
 * deleting or marking a post "jing", together with their index values. The session and admin
 * checks match the other admin-center actions. With no checkAction the current settings are shown;
 * otherwise every field is read from the request and saved through EncourageProxy.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.encourage.bean.IEncourage;
import net.evletor.encourage.proxy.EncourageProxy;
import net.evletor.log.business.EvleTorLogger;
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
 * 积分管理
 */
public class AdminEncourageManagerAction extends BaseAction
{
      private static Log log;
      static Class loggerClass;

      static {

            // loggerClass starts out null, so this always resolves the class by name once on load,
            // and a failed lookup becomes NoClassDefFoundError.
            Class cls = loggerClass ;
            if (cls == null) {
                try {
                    cls = Class.forName( "net.evletor.admincenter.action.AdminEncourageManagerAction");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                loggerClass = cls ;
            }
            log = LogFactory.getLog( cls) ;
      }


      public ActionForward execute( ActionMapping mapping,
                             ActionForm form,
                             HttpServletRequest request,
                             HttpServletResponse response)
                             throws Exception {

            ActionMessages errors = new ActionMessages();

            //操作行为
      		String action = ParameterUtils.getString(request, "action");

      		// With no session, one login is attempted; a non-empty result from userLogin sends the
      		// user to errorPage, and otherwise the new session is fetched.
      		UserSession userSession = this.getUserSession( request) ;

      		if( userSession == null){
                if( !super.userLogin( request, response).isEmpty()){
                    return mapping.findForward( "errorPage");
                }
                userSession = this.getUserSession( request) ;
      		}
      		// Only a super-admin mode passes; any other mode returns adminFailed here, before the
      		// settings are read.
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

            // "edit" is the only action handled, so an empty action opens the edit form.
            if(action.length() == 0)
            	action = "edit";

            if(action.equals("edit")){

            	String checkAction = ParameterUtils.getString(request, "checkAction") ;
            	// With no checkAction the current settings are put on the request for the form,
            	// and nothing is saved.
            	if(checkAction.length() == 0){
            		RequestUtils.setAttribute(request, "encourageBean", EncourageProxy.getEncourage()) ;
            		return mapping.findForward("edit") ;
            	}

            	// The current settings object is fetched and then overwritten field by field, and
            	// the same object is passed back to updateEncourage.
            	IEncourage encourageBean = EncourageProxy.getEncourage() ;

            	// None of the 23 values is range-checked or checked for presence. Each integer is
            	// stored exactly as ParameterUtils.getInt returns it, whatever value that is when
            	// a field is blank or missing.
            	String coinName = ParameterUtils.getString(request, "coinName") ;
            	int joinMoney = ParameterUtils.getInt(request, "joinMoney") ;
            	int joinExperience = ParameterUtils.getInt(request, "joinExperience") ;
            	int joinCharm = ParameterUtils.getInt(request, "joinCharm") ;
            	int loginMoney = ParameterUtils.getInt(request, "loginMoney") ;
            	int loginExperience = ParameterUtils.getInt(request, "loginExperience") ;
            	int loginCharm = ParameterUtils.getInt(request, "loginCharm") ;
            	int addIndex = ParameterUtils.getInt(request, "addIndex") ;
            	int replyIndex = ParameterUtils.getInt(request, "replyIndex") ;
            	int delIndex = ParameterUtils.getInt(request, "delIndex") ;
            	int addMoney = ParameterUtils.getInt(request, "addMoney") ;
            	int addExperience = ParameterUtils.getInt(request, "addExperience") ;
            	int addCharm = ParameterUtils.getInt(request, "addCharm") ;
            	int replyMoney = ParameterUtils.getInt(request, "replyMoney") ;
            	int replyExperience = ParameterUtils.getInt(request, "replyExperience") ;
            	int replyCharm = ParameterUtils.getInt(request, "replyCharm") ;
            	int delMoney = ParameterUtils.getInt(request, "delMoney") ;
            	int delExperience = ParameterUtils.getInt(request, "delExperience") ;
            	int delCharm = ParameterUtils.getInt(request, "delCharm") ;
            	int jingMoney = ParameterUtils.getInt(request, "jingMoney") ;
            	int jingExperience = ParameterUtils.getInt(request, "jingExperience");
            	int jingCharm = ParameterUtils.getInt(request, "jingCharm");
            	int jingIndex = ParameterUtils.getInt(request, "jingIndex") ;

            	// All 23 setters run before the log entry and the single updateEncourage call, so
            	// the save covers the whole form at once.
            	encourageBean.setCoinName(coinName) ;
            	encourageBean.setJoinMoney(joinMoney) ;
            	encourageBean.setJoinExperience(joinExperience) ;
            	encourageBean.setJoinCharm(joinCharm) ;
            	encourageBean.setLoginMoney(loginMoney) ;
            	encourageBean.setLoginExperience(loginExperience) ;
            	encourageBean.setLoginCharm(loginCharm) ;
            	encourageBean.setAddIndex(addIndex) ;
            	encourageBean.setReplyIndex(replyIndex) ;
            	encourageBean.setDelIndex(delIndex) ;
            	encourageBean.setAddMoney(addMoney) ;
            	encourageBean.setAddExperience(addExperience) ;
            	encourageBean.setAddCharm(addCharm);
            	encourageBean.setReplyMoney(replyMoney) ;
            	encourageBean.setReplyExperience(replyExperience) ;
            	encourageBean.setReplyCharm(replyCharm) ;
            	encourageBean.setDelMoney(delMoney);
            	encourageBean.setDelExperience(delExperience) ;
            	encourageBean.setDelCharm(delCharm);
            	encourageBean.setJingMoney(jingMoney) ;
            	encourageBean.setJingExperience(jingExperience) ;
            	encourageBean.setJingCharm(jingCharm) ;
            	encourageBean.setJingIndex(jingIndex) ;

            	EvleTorLogger.warn( log, "Succeed in modifying the encourage by User(" + userSession.getUserName() +  ") in admincenter at " + date, "Modify", userSession.getUserName(), userSession.getUserIP()) ;
            	EncourageProxy.updateEncourage(encourageBean) ;
            }

            if( !errors.isEmpty()){
				  this.saveErrors( request, errors);
                  return mapping.findForward("adminFailed");
            }
            // Nothing after the admin check adds to errors, so a saved edit and any action name
            // other than "edit" both end at adminSuccess.
            return mapping.findForward("adminSuccess");
      }
}
