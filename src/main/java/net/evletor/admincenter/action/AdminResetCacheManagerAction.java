/*
 * Lets a super administrator clear chosen application caches or optimize the search index from the
 * admin center. A request first needs a user session: if none exists, the base class login runs,
 * and the session is read again. The user mode must then pass the super-admin check. With the
 * action "reset", which is also the default, a request without checkAction only shows the
 * selection page. A request with checkAction resets every submitted cacheName by calling reset()
 * on that cache's getInstance() singleton. Results go to the Struts forwards errorPage,
 * adminFailed, reset or adminSuccess.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.admin.cache.AdminCache;
import net.evletor.alliance.cache.AllianceCache;
import net.evletor.announcement.cache.AnnouncementCache;
import net.evletor.browser.cache.BrowserCache;
import net.evletor.bulletin.cache.BulletinCache;
import net.evletor.catalog.cache.CatalogCache;
import net.evletor.common.action.BaseAction;
import net.evletor.encourage.cache.EncourageCache;
import net.evletor.forum.cache.ForumCache;
import net.evletor.grade.cache.GradeCache;
import net.evletor.group.cache.GroupPrivilegeCache;
import net.evletor.icon.cache.IconCache;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.post.cache.HomePageNewTopicCache;
import net.evletor.post.cache.ListTopicCache;
import net.evletor.post.cache.TopTopicCache;
import net.evletor.post.search.util.ManagerIndexer;
import net.evletor.publicstyle.cache.PublicStyleCache;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.cache.BoardStatusCache;
import net.evletor.status.cache.LastStatusCache;
import net.evletor.status.cache.StatusCache;
import net.evletor.style.cache.StyleCache;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.BirthdayUserCache;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.cache.ReserveUserCache;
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
 * 重置缓存管理类
 */
public class AdminResetCacheManagerAction extends BaseAction {
	/** 日志. */
    private static Log log = LogFactory.getLog(AdminResetCacheManagerAction.class);
	
	/**
	 * Forwards to errorPage when login fails, adminFailed when the user is not a super admin,
	 * reset to show the selection form, and adminSuccess in every other case, including an
	 * unrecognised action value, which does nothing and still reports success.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Only the super-admin check below adds to this collection, and the Struts error-saving
		// step uses it to show the relogin message on the failure page.
		ActionMessages errors = new ActionMessages();

		// 获取动作参数
		String action = ParameterUtils.getString(request, "action");

		// 从session中获取用户信息
		UserSession userSession = this.getUserSession(request);
		// With no session, super.userLogin attempts a login from this request; a non-empty result
		// means it failed, so the user goes to errorPage. Otherwise the session is fetched again,
		// because the login is expected to have stored it.
		if (userSession == null) {
			// 如果用户还未登录
			if (!super.userLogin(request, response).isEmpty()) {
				// 用户登录出错
				return mapping.findForward("errorPage");
			}

			// 重新从session中获取用户信息
			userSession = this.getUserSession(request);
		}

		// 验证该用户是否是超级管理员
		if (!Validate.isSuperAdmin(userSession.getUserMode())) {
			// 非超级管理员
			errors.add("error.admincenter.relogin",
					new ActionMessage("error.admincenter.relogin"));
		}

		// This check must come before any reset so that a non-super-admin never reaches the cache
		// calls; the saved errors show on the adminFailed page.
		if (!errors.isEmpty()) {
			this.saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}

		// The timestamp is taken once per request, so the audit entry and every per-cache log line
		// from one submission carry the same time.
		String sysTime = DateUtils.getCurrentFormatDateLong();
		// An empty action parameter falls back to "reset", so the plain admin link opens the cache
		// selection page.
		if (action.length() == 0) {
			action = "reset";
		}

		if (action.equals("reset")) {
			String checkAction = ParameterUtils.getString(request, "checkAction");
			// An empty checkAction marks the first visit: the action goes into the request for the
			// page to echo back, and nothing is reset. Only the submitted form, which carries
			// checkAction, reaches the reset loop.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward("reset");
			}

			// 重置指定缓存
			String[] cacheNames = ParameterUtils.getArray(request, "cacheName");
			// When no cacheName values are submitted, the array is null, nothing is logged or
			// reset, and the flow still ends at adminSuccess.
			if (cacheNames != null) {
				// The audit entry goes through EvleTorLogger with the "Modify" type, user name and
				// IP. It is written once per submission, before any cache is touched, whether or
				// not any submitted name matches a known cache.
				EvleTorLogger.warn(log, new StringBuffer(
						"Succeed in reseting cache by User(").append(userSession.getUserName()).
						append(") in admincenter at ").append(sysTime).toString(),
						"Modify",userSession.getUserName(),userSession.getUserIP());
				
				// Names are handled in submission order, each matched by exact, case-sensitive
				// equality. Duplicates are reset again and unknown names are skipped silently. For
				// example ["forum", "Forum", "forum", "x"] resets ForumCache twice and ignores
				// "Forum" and "x".
				int cacheLength = cacheNames.length;
				for (int i = 0; i < cacheLength; i++) {
					String cacheName = cacheNames[i];
					// Each branch follows the same pattern: a warn-level line naming the cache,
					// written only if warn is enabled, then the singleton reset. The line is
					// written before reset() runs, so it appears even if the reset throws.
					if (cacheName.equals("admin")) {
						//重置AdminCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting adminCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						// Clears the admin cache, the first of the named singletons this loop can
						// reset.
						AdminCache.getInstance().reset();
						
					} else if (cacheName.equals("alliance")) {
						// 重置AllianceCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting allianceCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						AllianceCache.getInstance().reset();

					} else if (cacheName.equals("announcement")) {
						// 重置AnnouncementCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting announcementCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						AnnouncementCache.getInstance().reset();

					} else if (cacheName.equals("browser")) {
						// 重置BrowserCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting browserCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						BrowserCache.getInstance().reset();

					} else if (cacheName.equals("bulletin")) {
						// 重置BulletinCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting bulletinCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						// Clears the bulletin cache; its name, "bulletin", is distinct from
						// "announcement" above.
						BulletinCache.getInstance().reset();

					} else if (cacheName.equals("catalog")) {
						// 重置CatalogCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting catalogCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						CatalogCache.getInstance().reset();
		
					} else if (cacheName.equals("encourage")) {
						// 重置EncourageCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting encourageCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						EncourageCache.getInstance().reset();
						
					} else if (cacheName.equals("forum")) {
						// 重置ForumCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting forumCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						// Clears the forum cache.
						ForumCache.getInstance().reset();

					} else if (cacheName.equals("grade")) {
						// 重置GradeCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting gradeCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						GradeCache.getInstance().reset();

					} else if (cacheName.equals("group")) {
						// 重置GroupPrivilegeCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting groupCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						// The form value "group" maps to GroupPrivilegeCache, and the log text
						// calls it groupCache, so searching logs for the class name will not find
						// these lines.
						GroupPrivilegeCache.getInstance().reset();
						
					} else if (cacheName.equals("icon")) {
						// 重置IconCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting iconCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						IconCache.getInstance().reset();

					} else if (cacheName.equals("homePageNewTopic")) {
						// 重置HomePageNewTopicCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting homePageNewTopicCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						// The three topic caches (homePageNewTopic, listTopic, topTopic) each have
						// their own name, so resetting one leaves the other two untouched.
						HomePageNewTopicCache.getInstance().reset();

					} else if (cacheName.equals("listTopic")) {
						// 重置ListTopicCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting listTopicCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						ListTopicCache.getInstance().reset();

					} else if (cacheName.equals("topTopic")) {
						// 重置TopTopicCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting topTopicCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						TopTopicCache.getInstance().reset();
						
					} else if (cacheName.equals("publicStyle")) {
						// 重置PublicStyleCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting publicStyleCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						PublicStyleCache.getInstance().reset();
						
					} else if (cacheName.equals("boardStatus")) {
						// 重置BoardStatusCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting boardStatusCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						// The status-related caches (boardStatus, lastStatus, status) are likewise
						// separate entries.
						BoardStatusCache.getInstance().reset();

					} else if (cacheName.equals("lastStatus")) {
						// 重置LastStatusCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting lastStatusCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						LastStatusCache.getInstance().reset();

					} else if (cacheName.equals("status")) {
						// 重置StatusCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting statusCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						StatusCache.getInstance().reset();

					} else if (cacheName.equals("style")) {
						// 重置StyleCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting styleCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						StyleCache.getInstance().reset();

					} else if (cacheName.equals("birthdayUser")) {
						// 重置BirthdayUserCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting birthdayUserCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						BirthdayUserCache.getInstance().reset();
						
					} else if (cacheName.equals("onlineUser")) {
						// 重置OnlineUserCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting onlineUserCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						// Clears the online-user cache when "onlineUser" is submitted.
						OnlineUserCache.getInstance().reset();

					}  else if (cacheName.equals("reserveUser")) {
						// 重置ReserveUserCache
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting reserveUserCache by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						ReserveUserCache.getInstance().reset();

					} else if (cacheName.equals("optimizeIndexer")) {
						// 优化索引
						if (log.isWarnEnabled()) {
							log.warn(new StringBuffer(
									"Succeed in reseting optimizeIndexer by User(").append(userSession.getUserName()).
									append(") in admincenter at ").append(sysTime).toString());
						}
						// "optimizeIndexer" does not clear a cache: it calls
						// ManagerIndexer.optimize() on the search index, although its log line
						// uses the same "reseting" wording as the caches.
						ManagerIndexer.optimize();

					}
				}
			}
		}

		// This repeats the earlier error check before the success forward, so adminFailed is still
		// returned if the errors collection holds any messages at this point.
		if (!errors.isEmpty()) {
			this.saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}

		// Reached after any reset submission, even if no submitted name matched a cache, so
		// success here only means the request was authorised and processed.
		return mapping.findForward("adminSuccess");
	}
}
