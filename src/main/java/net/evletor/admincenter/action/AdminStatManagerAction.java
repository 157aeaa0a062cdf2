/*
 * Serves the admin statistics pages for topic activity per forum, one user's activity and new
 * registrations. It makes sure a logged-in session exists and sends anyone who is not a super
 * administrator to "adminFailed". It then branches on the "action" parameter, which defaults to
 * "stat". Without "checkAction", each branch fills the form with the first of the current month
 * and a 30-day span and shows the input page. With it, the branch checks the span, builds a
 * date-keyed map of proxy results one period at a time, stores it as the "map" attribute and
 * forwards to the mapping named after the action.
 */
package net.evletor.admincenter.action;

import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.session.util.RequestUtils;
import net.evletor.stat.form.StatForm;
import net.evletor.stat.proxy.StatProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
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
 * <b>Title</b>: Action class of admin module.<br>
 * <b>Sub Class Name</b>: AdminStatManagerAction <br>
 * <b>Comments</b>:<br>
 * Action for administrator  translate request parameters to java bean, validate the parameters, and exec the request, forward the result.<br>
 * 
 * @see org.apache.struts.action.Action
  */
public class AdminStatManagerAction extends BaseAction{
	private static Log log = LogFactory.getLog(AdminStatManagerAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception { 

		ActionMessages errors = new ActionMessages();
				
		StatForm statForm = (StatForm) form;
		
		// The branches below call length() on this value and compare it with equals(), so they
		// rely on it not being null.
		String action = ParameterUtils.getString(request, "action");
				
		UserSession userSession = getUserSession(request);		
		if (userSession == null){
			// With no session, a login is attempted from this request, and a non-empty result
			// means it failed. After a successful login the session is read again, and the code
			// relies on the login having stored it.
			if (!userLogin(request, response).isEmpty()){
				return mapping.findForward("errorPage");
			}
			
			userSession = getUserSession(request);
		}
		
		// Only super administrators pass, and any other mode ends at "adminFailed" before a branch
		// runs.
		boolean isSuperAdmin = Validate.isSuperAdmin(userSession.getUserMode());
		if (!isSuperAdmin){
			errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
		}
				
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			
			return (mapping.findForward("adminFailed"));
		}
		
		String datatime = DateUtils.getCurrentFormatDateLong();
		
		// An empty action falls back to the topic statistics branch.
		if (action.length() == 0){
			action = "stat";
		}
		
		if (action.equals("stat")){
			String checkAction = ParameterUtils.getString(request, "checkAction");
			// No checkAction means a first visit, so the form is only prefilled and no statistics
			// are queried.
			if (checkAction.length() == 0){
				DateUtils.resetCalendar();
				statForm.setFromYear(DateUtils.getYear());
				statForm.setFromMonth(DateUtils.getMonth());
				statForm.setFromDay(1);
		
				statForm.setDay(30);
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward(action);
			}
			
			int forumID = statForm.getForumID();
			int fromYear = statForm.getFromYear();
			int fromMonth = statForm.getFromMonth();
			int fromDay = statForm.getFromDay();
			int day = statForm.getDay();
			// The span is split into whole 30-day periods that each stand for a calendar month: a
			// span of 90 gives 3, and 29 gives 0.
			int month = day / 30;
				
			// Spans outside 0 to 360 are rejected, and the error then reaches the shared handling
			// at the end of the method.
			if (day < 0 || day > 360){
				errors.add("jsp.admincenter.stat.statcomment", new ActionMessage("jsp.admincenter.stat.statcomment"));
			}else{
				// A successful display is logged at warn level with the admin's name and IP.
				EvleTorLogger.warn(log, new StringBuffer("Succeed in displaying the topic's stat by User(").append(userSession.getUserName())
						.append(") in admincenter at ").append(datatime).toString(), "Display",
							 userSession.getUserName(), userSession.getUserIP());
	
				Map map = new LinkedHashMap();
				// The form month counts from 1, and GregorianCalendar counts months from 0, hence
				// the minus one.
				GregorianCalendar gdcalendar = new GregorianCalendar(fromYear, fromMonth-1, fromDay);
				
				// The loop body runs at least once. When month is 0 it makes one entry covering
				// the entered number of days, so a span of 15 gives one 15-day query. Otherwise
				// each pass moves to the next month and covers that month's real length, so a span
				// of 60 gives two entries such as 31 and 30 days.
				for (int index=0; index==0 || index<month; index++){
					if (index > 0){
						gdcalendar.add(GregorianCalendar.MONTH, 1);
					}	

					if (month > 0){
						day = gdcalendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
					}	

					// Keys are yyyy-MM-dd strings, and the LinkedHashMap keeps them in the order
					// the loop built them.
					String date = DateUtils.getDate2String("yyyy-MM-dd", gdcalendar.getTime());
					map.put(date, StatProxy.getTopicDayList(date, day, forumID));
				}
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "map", map);
				
				return mapping.findForward(action);
			}
		}else if (action.equals("author")){
			String username = ParameterUtils.getString(request, "userName");
			String checkAction = ParameterUtils.getString(request, "checkAction");
			if (checkAction.length() == 0){
				DateUtils.resetCalendar();
				statForm.setFromYear(DateUtils.getYear());
				statForm.setFromMonth(DateUtils.getMonth());
				statForm.setFromDay(1);
		
				statForm.setDay(30);
				
				RequestUtils.setAttribute(request, "userName", username);
				RequestUtils.setAttribute(request, "action", action);
				
				return mapping.findForward(action);
			}
			
			int forumID = statForm.getForumID();
			int fromYear = statForm.getFromYear();
			int fromMonth = statForm.getFromMonth();
			int fromDay = statForm.getFromDay();
			int day = statForm.getDay();
			int month = day / 30;
			
			
			// These are checked in order: a missing name, then an unknown user, then an
			// out-of-range span, and only the first failure is recorded.
			if (username.length() == 0){
				errors.add("error.admincenter.fullinfo", new ActionMessage("error.admincenter.fullinfo"));
			}else if (!UserProxy.isUserNameExist(username)){
				errors.add("error.user.register.usernamenotexist", new ActionMessage("error.user.register.usernamenotexist"));
			}else if (day < 0 || day > 360){
				errors.add("jsp.admincenter.stat.statcomment", new ActionMessage("jsp.admincenter.stat.statcomment"));
			}else{
				EvleTorLogger.warn(log, new StringBuffer("Succeed in displaying the user's stat by User(").append(userSession.getUserName())
						.append(") in admincenter at ").append(datatime).toString(), "Display",
							 userSession.getUserName(), userSession.getUserIP());
	
				Map map = new LinkedHashMap();
				
				// The start date is joined without zero padding, so month 3 and day 1 give "-3-1",
				// unlike the padded map keys.
				String fromDate = new StringBuffer(String.valueOf(fromYear)).append("-").append(fromMonth)
								.append("-").append(fromDay).toString();
				
				GregorianCalendar gdcalendar = new GregorianCalendar(fromYear, fromMonth-1, fromDay);
	
				int totalCount = 0;
				int totalLen = 0;
				int totalDay = 0;
				int totalDay2 = 0;
				
				// This loop works like the topic loop, and it also adds up the days each entry
				// covers.
				for (int index=0; index==0 || index<month; index++){
					if (index > 0){
						gdcalendar.add(GregorianCalendar.MONTH, 1);
					}	
	
					if (month > 0){
						day = gdcalendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
					}	
					
					String date = DateUtils.getDate2String("yyyy-MM-dd", gdcalendar.getTime());
					map.put(date, StatProxy.getUserDayList(username, date, day, forumID));

					// Adds up the days actually queried, which is the entered span when month is 0
					// and otherwise the sum of the month lengths.
					totalDay = totalDay + day;
				}
				
				totalDay2 = totalDay;
							
				// The summary over the whole range uses that total, so it matches the days covered
				// by the map entries rather than the entered span.
				RequestUtils.setAttribute(request, "homePageYearStat", StatProxy.getUserDayStat(username, 
										fromDate, totalDay2, forumID));

				RequestUtils.setAttribute(request, "userName", username);
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "map", map);
				
				return mapping.findForward(action);
		
			}
		}else if (action.equals("register")){
			String checkAction = ParameterUtils.getString(request, "checkAction");
			if (checkAction.length() == 0){
				DateUtils.resetCalendar();
				statForm.setFromYear(DateUtils.getYear());
				statForm.setFromMonth(DateUtils.getMonth());
				statForm.setFromDay(1);
		
				statForm.setDay(30);
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward(action);
			}
			
			int fromYear = statForm.getFromYear();
			int fromMonth = statForm.getFromMonth();
			int fromDay = statForm.getFromDay();
			int day = statForm.getDay();
			int month = day / 30;
			
			if (day < 0 || day > 360){
				errors.add("jsp.admincenter.stat.statcomment", new ActionMessage("jsp.admincenter.stat.statcomment"));
			}else{
				EvleTorLogger.warn(log, new StringBuffer("Succeed in displaying the register's stat by User(").append(userSession.getUserName())
						.append(") in admincenter at ").append(datatime).toString(), "Display",
							 userSession.getUserName(), userSession.getUserIP());
	
				// This loop works like the topic loop, but registration counts are not filtered by
				// forum.
				Map map = new LinkedHashMap();
				GregorianCalendar gdcalendar = new GregorianCalendar(fromYear, fromMonth-1, fromDay);
				
				for (int index=0; index==0 || index<month; index++){
					if (index > 0){
						gdcalendar.add(GregorianCalendar.MONTH, 1);
					}	

					if (month > 0){
						day = gdcalendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
					}	

					String date = DateUtils.getDate2String("yyyy-MM-dd", gdcalendar.getTime());
					// The registration list takes no forum ID, which is why this branch never
					// reads the form's forumID.
					map.put(date, StatProxy.getRegisterDayList(date, day));
				}
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "map", map);
				
				return mapping.findForward(action);
			}
		}
		
		// This is reached when a branch recorded a validation error or when the action matched no
		// branch. An unknown action with no errors goes to "adminSuccess".
		if (!errors.isEmpty()) {			
			saveErrors(request, errors);
			
			return (mapping.findForward("adminFailed"));
		}else{
			return (mapping.findForward("adminSuccess"));
		}
	}
}
