/*
 * Runs at the top of forum pages to prepare each request. doStartTag first checks whether the site
 * is closed, by a configured daily time window or by the stored status, and forwards to the
 * maintenance action if so. Otherwise it checks the user's session against the online-user cache
 * and starts a login when needed. doEndTag then puts style, public settings, icons and run time
 * into request or session scope and increments the click counter, unless the site was found
 * closed. The time-window result is held in static fields shared by every instance and recomputed
 * at most once per refresh interval.
 */
package net.evletor.common.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.icon.bean.IIcon;
import net.evletor.icon.proxy.IconProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.CookieUtils;
import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.bean.IRunTime;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.style.bean.IStyle;
import net.evletor.style.proxy.StyleProxy;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.business.FirstLogin;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;
import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMessages;

/**
 * 初次进入论坛，第一次访问某个Action或者刷新某个页面时，需要进行的处理，主要
 * 包含::设置Style,Statistics.数量,用户Session验证，登录过程，以及各种设置变量的初始化。
 */
public class PreLoadEvleTor extends TagSupport
{
	private final static Log log = LogFactory.getLog(PreLoadEvleTor.class);

	/**
	 * Shared by all instances and requests; only updateTimeClosed changes it.
	 */
	private static boolean timeClosed = false;//表示因为时间段屏蔽而关闭论坛。

	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	private static final long refreshInterval = 10 * 60 * 1000;
	/**
	 * Zero makes the first check after class load or reset() recompute the window at once.
	 */
	private static long lastRefreshTime = 0L;

	/**
	 * Per-instance flag that tells doEndTag to skip the page after a maintenance forward.
	 */
	private boolean siteClosed = false;

	/**
	 * 用户每次进入论坛都会进入此页面、通过此方法保证用户的登录信息。
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	private int checkUserLogin(final HttpServletRequest request, final HttpServletResponse response)
					throws Exception {
		boolean needLogin = false;
		
		UserSession userSession = (UserSession) SessionUtils.getAttribute(request, "userBean");

		if (userSession == null) {
			needLogin = true;
		} else {
			OnlineUserCache onlineUserCache = UserProxy.getOnlineUserCache();
			IOnlineUser ou = onlineUserCache.getOnlineUser(userSession.getUserMode(), userSession.getUserID());
			// A session user missing from the cache is treated as logged out.
			if (ou == null) {
				//说明用户在Session中存在，但是并没有在onlineUserCache中存在，因此将Session删除。
				SessionUtils.removeAttribute(request, "userBean");
				needLogin = true;
			} else {
				//更新用户的活动时间。
				onlineUserCache.updateUserActiveTime(ou);
			}
		}

		// Both a missing session and a dropped cache entry lead to a fresh first login.
		if (needLogin) {
			ActionMessages msgs = FirstLogin.startFirstLogin(request, response);
			// A non-empty message list means the login failed and the error page is shown.
			if (!msgs.isEmpty()) {
				//表示需要跳转到失败页面，显示错误信息。
				super.pageContext.forward("../bbs_errorPage.do");
			}
		}
		// Always skips the body, whether or not a login or forward happened.
		return SKIP_BODY;
	}

	/**
	 * 加载设置的风格。
	 *
	 * @param request
	 */
	private void loadStyle(HttpServletRequest request) {

		// Skipped when the style was already loaded earlier in this request.
		IStyle styleBean = (IStyle) RequestUtils.getAttribute(request, "styleBean");
		if (styleBean == null) {
			UserSession userSession = (UserSession) SessionUtils.getAttribute(request, "userBean");
			if (userSession == null) {
				// With no session user there is nowhere to store the style ID, so no style is
				// loaded.
				return;
			}
			int styleID = userSession.getStyleID();
			// A style ID of 0 means none has been chosen yet, so the cookie is consulted.
			if (styleID == 0) {
				String styleIDStr = CookieUtils.getCookieValue(request, "styleIDBean");
				if (styleIDStr.length() > 0) {
					try {
						styleID = Integer.parseInt(styleIDStr);
					} catch (NumberFormatException e) {
						// A cookie that is not a number, such as "abc", falls back to style 1.
						styleID = 1;
					}
				} else {
					styleID = 1;                       //游客默认风格为系统风格。
				}
				// Stored in the session so later requests skip the cookie lookup.
				userSession.setStyleID(styleID);
			}

			styleBean = StyleProxy.getStyle(styleID);
			RequestUtils.setAttribute(request, "styleBean", styleBean);
		}
	}

	/**
	 * 检查网站当前开关状态。
	 *
	 * @param request
	 * @throws Exception
	 */
	private void checkSiteStatus(HttpServletRequest request, HttpServletResponse response) throws Exception {
		IStatus statusBean = (IStatus) RequestUtils.getAttribute(request, "statusBean");
		// Loaded at most once per request and reused by later tags through the request attribute.
		if (statusBean == null) {
			statusBean = StatusProxy.getStatus();
			RequestUtils.setAttribute(request, "statusBean", statusBean);
		}

		// The time window is checked first and overrides the stored status.
		updateTimeClosed();
		if (timeClosed) {
			// Pages reading maintainReason show this fixed text for a time-window closure.
			RequestUtils.setAttribute(request, "maintainReason", "Time closed.");
			siteClosed = true;
			super.pageContext.forward("../bbs_forumMaintain.do");
		} else {
			// With the site open by time, the stored status can still close it and supply the
			// reason, with line breaks converted for display.
			if (!statusBean.isOpenEnabled()) {
				RequestUtils.setAttribute(request, "maintainReason",
								StringUtils.toBR(statusBean.getMaintainReason()));
				siteClosed = true;
				super.pageContext.forward("../bbs_forumMaintain.do");
			}
		}
	}

	/**
	 * 因为配置文件中规定在某段时间段里面关闭论坛。
	 *
	 * 每隔一段时间根据当前时间重新计算是否落入关闭时间段。
	 */
	private void updateTimeClosed() {
		long currentTime = DateUtils.getCurrentTimeMillis();
		// Skips recomputation inside the interval, so a window edge is noticed up to ten minutes
		// late.
		if (currentTime - lastRefreshTime > refreshInterval) {
			lastRefreshTime = currentTime;
			PropertiesCache propertiesCache = PropertiesCache.getInstance();
			// Only time status 2 turns on the window; any other value keeps the site open by time.
			if (propertiesCache.getTimeStatus() == 2) {
				DateUtils.resetCalendar();
				int hour = DateUtils.getHour();
				int minute = DateUtils.getMinute();
				// Current time of day in minutes, e.g. 14:30 gives 14 * 60 + 30 = 870, matching
				// the from and to values compared below.
				int nowTimeInMinute = hour * 60 + minute;

				int fromTime = propertiesCache.getTimeFromTime();
				int toTime = propertiesCache.getTimeToTime();
				// A window within one day, e.g. from 120 to 240, closes from 2:00 to 4:00, both
				// ends included.
				if (fromTime <= toTime) {
					if (nowTimeInMinute >= fromTime && nowTimeInMinute <= toTime) {
						timeClosed = true;
					} else {
						timeClosed = false;
					}
				} else {
					// A window that wraps past midnight, e.g. from 1380 to 360, closes from 23:00
					// to 6:00, so 30 (0:30) counts as closed.
					if (nowTimeInMinute <= toTime || nowTimeInMinute >= fromTime) {
						timeClosed = true;
					} else {
						timeClosed = false;
					}
				}
			} else {
				timeClosed = false;
			}
		}
	}

	/**
	 * Forces the next request to recompute the time window, for example after its settings change.
	 */
	public static void reset(){
		lastRefreshTime = 0L;
	}

	/**
	 * 加载一些公用的设置。
	 *
	 * @param request
	 */
	private void loadPublicStyle(HttpServletRequest request) {
		IPublicStyle publicStyleBean = (IPublicStyle) RequestUtils.getAttribute(request, "publicStyleBean");
		// Loaded at most once per request; later tags in the same request read it from request
		// scope.
		if (publicStyleBean == null) {
			publicStyleBean = PublicStyleProxy.getPublicStyle();
			RequestUtils.setAttribute(request, "publicStyleBean", publicStyleBean);
		}
	}

	/**
	 * 加载系统头像。
	 *
	 * @param request
	 */
	private void loadIcon(HttpServletRequest request) {
		IIcon iconBean = (IIcon) RequestUtils.getAttribute(request,"iconBean");
		// Loaded at most once per request, like the public style.
		if (iconBean == null) {
			iconBean = IconProxy.getIcon();
			RequestUtils.setAttribute(request, "iconBean", iconBean);
		}
	}

	/**
	 * 设置系统运行时间，不管任何时候，当一个请求到了，都要设置系统的运行时间，用于时刻显示最新的
	 * 系统当前时间。
	 *
	 * @param request
	 */
	private void loadRunTime(HttpServletRequest request) {

		// Kept in the session, so one bean serves all of a user's requests.
		IRunTime runTimeBean = (IRunTime) SessionUtils.getAttribute(request, "runTimeBean");
		if (runTimeBean == null) {
			runTimeBean = StatusProxy.getRunTime();
			SessionUtils.setAttribute(request, "runTimeBean", runTimeBean);
		}
		// Updated on every request, even when the bean was just created.
		runTimeBean.setStartTime(DateUtils.getCurrentTimeMillis());   //设置当前系统的运行时间。
	}

	public int doStartTag() throws JspException {
		try {
			HttpServletRequest request = (HttpServletRequest) super.pageContext.getRequest();
			HttpServletResponse response = (HttpServletResponse) super.pageContext.getResponse();

			//检查论坛开关状态，必须在所有之前，为了论坛关闭后，其他查询都不执行。
			siteClosed = false;
			// Must run before the login check so a closed site does no further lookups.
			checkSiteStatus(request, response);
			if (siteClosed) {
				// The forward has already been issued, so nothing else is done here.
				return SKIP_BODY;
			}

			//检查用户Session信息。

			return checkUserLogin(request, response);
		} catch (Exception ex) {
			// Errors are logged and the body is skipped, leaving doEndTag to continue loading.
			log.error("Error occurs when do method int doStartTag() in PreLoadEvleTor.class:\n" + ex.toString());
		}

		return SKIP_BODY;
	}


	public int doEndTag() throws JspException {
		try {
			// Skips the rest of the page after the maintenance forward issued in doStartTag.
			if (siteClosed) {
				return SKIP_PAGE;
			}
			HttpServletRequest request = (HttpServletRequest) super.pageContext.getRequest();

			
			//设置风格。
			loadStyle(request);

			//加载一些公用设置。
			loadPublicStyle(request);

			//加载系统表情列表。
			loadIcon(request);
			//设置系统运行时间。
			loadRunTime(request);

			//增加系统计数器
			StatusProxy.plusClickTimes();

		} catch (Exception ex) {
			ex.printStackTrace();
			// Errors are logged and the page still renders with whatever was loaded before the
			// failure.
			log.error("Error occurs when do method int doEndTag() in PreLoadEvleTor.class:\n" + ex.toString());
		}

		return EVAL_PAGE;
	}

}
