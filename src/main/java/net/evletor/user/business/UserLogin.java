/*
 * Logs visitors in and keeps the servlet session bean "userBean" in step with the shared
 * online-user cache. guestLogin either restores a guest from its "evletorUserID" cookie or
 * registers a new guest with a generated ID. Member logins check the account through UserProxy,
 * log the outcome, then call bindOnlineUser, which compares the existing session bean with the
 * cache before writing a fresh bean. Online IDs for guests and members come from the same "userID"
 * generator, so one online ID can pass from a guest entry to a member entry.
 */
package net.evletor.user.business;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.proxy.AdminProxy;
import net.evletor.browser.bean.data.Browser;
import net.evletor.browser.proxy.BrowserProxy;
import net.evletor.encourage.bean.IEncourage;
import net.evletor.encourage.proxy.EncourageProxy;
import net.evletor.grade.bean.IGrade;
import net.evletor.grade.proxy.GradeProxy;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.session.util.CookieUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.data.OnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.cache.UserCache;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no instance state; every method is static and works only through the request, its session,
 * cookies and shared caches.
 */
public class UserLogin {

	private static Log log = LogFactory.getLog(UserLogin.class);

	// Reuses the guest's online entry when the request comes from the same IP.
	private static boolean restoreOnlineSession(HttpServletRequest request,
			int userID, String userName) {
		// Guest entries are looked up under user mode 0 with the ID taken from the cookie. A match
		// builds a new session bean but leaves the cache entry and its times unchanged.
		IOnlineUser onlineUser = UserProxy.getOnlineUserCache().getOnlineUser(
				(short) 0, userID);
		if (onlineUser != null) {
			String userIP = request.getRemoteAddr();
			// A guest whose remote address has changed since the entry was made gets false here,
			// so guestLogin registers a fresh guest ID instead.
			if (userIP != null && userIP.equals(onlineUser.getUserIP())) {
				Browser browser = BrowserProxy.getBrowser(request);
				UserSession userSession = new UserSession();
				userSession.setUserID(onlineUser.getUserID());
				userSession.setAuthorID(0);
				userSession.setUserGroupID(0);
				userSession.setUserName(userName);
				userSession.setUserMode((short) 0);
				userSession.setUserCatalogMode((short) 0);
				userSession.setUserOS(browser.getOs());
				// The browser string is name, a space, then version, e.g. name "Firefox" and
				// version "3.0" give "Firefox 3.0"; the same format is built in the other session
				// and cache paths.
				userSession.setUserBrowser(new StringBuffer().append(browser.getName())
				        .append(" ").append(browser.getVersion()).toString());
				userSession.setUserIP(userIP);
				userSession.setSkin(getSkinFromCookie(request));
				SessionUtils.setAttribute(request, "userBean", userSession);
				return true;
			}
		}
		return false;
	}

	private static void registerGuestSession(HttpServletRequest request,
			HttpServletResponse response, String userName) {
		Browser browser = BrowserProxy.getBrowser(request);
		IOnlineUser onlineUser = new OnlineUser();
		// Draws from the same "userID" generator that bindOnlineUser uses for members, so guest
		// and member online IDs do not overlap.
		int newUserID = IDGeneratorManager.getInstance("userID").getNextID();
		onlineUser.setUserID(newUserID);
		onlineUser.setUserName(userName);
		onlineUser.setUserMode((short) 0);
		onlineUser.setUserOS(browser.getOs());
		onlineUser.setUserBrowser(new StringBuffer().append(browser.getName()).append(
		        " ").append(browser.getVersion()).toString());
		onlineUser.setUserIP(request.getRemoteAddr());
		onlineUser.setLoginTime(DateUtils.getCurrentTimeMillis());
		onlineUser.setLastActiveTime(DateUtils.getCurrentTimeMillis());
		onlineUser.setHidden("0");
		// The entry is put into the cache before the cookie is set, so a later request carrying
		// the cookie can find it in restoreOnlineSession.
		UserProxy.getOnlineUserCache().userLogin(onlineUser);

		UserSession userSession = new UserSession();
		userSession.setUserID(onlineUser.getUserID());
		userSession.setAuthorID(0);
		userSession.setUserGroupID(0);
		userSession.setUserName(onlineUser.getUserName());
		userSession.setUserMode((short) 0);
		userSession.setUserCatalogMode((short) 0);
		userSession.setUserOS(browser.getOs());
		userSession.setUserBrowser(new StringBuffer().append(browser.getName()).append(
		        " ").append(browser.getVersion()).toString());
		userSession.setUserIP(request.getRemoteAddr());
		userSession.setSkin(getSkinFromCookie(request));
		SessionUtils.setAttribute(request, "userBean", userSession);
		// Max age 60*60*24*365 = 31,536,000 seconds, one year.
		CookieUtils.setCookie(response, "evletorUserID", String.valueOf(newUserID),
		        60 * 60 * 24 * 365);
	}

	public static void guestLogin(HttpServletRequest request, HttpServletResponse response) {
		// An empty value is treated as no cookie; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		String userIDCookie = CookieUtils.getCookieValue(request, "evletorUserID");
		// The guest display name is looked up by message key in the request's locale, so it
		// follows the browser language.
		String userName = Constants.MESSAGE.getMessage(request.getLocale(),
		        "common.evletor.guest");
		boolean restored = false;
		if (userIDCookie.length() > 0) {
			restored = restoreOnlineSession(request,
			        Integer.parseInt(userIDCookie), userName);
		}
		if (!restored) {
			registerGuestSession(request, response, userName);
		}
	}

	// Registers the user in the online cache and stores the session bean.
	private static void bindOnlineUser(HttpServletRequest request, IUser user,
	        UserSession userSession) {
		Browser browser = BrowserProxy.getBrowser(request);
		IOnlineUser onlineUser = new OnlineUser();
		// The member's account ID goes into the author field; the online user ID is settled below
		// by one of three cases.
		onlineUser.setAuthorID(user.getUserID());
		onlineUser.setUserName(user.getUserName());
		onlineUser.setUserMode(user.getUserMode());
		onlineUser.setUserOS(browser.getOs());
		onlineUser.setUserBrowser(new StringBuffer().append(browser.getName()).append(
		        " ").append(browser.getVersion()).toString());
		onlineUser.setUserIP(request.getRemoteAddr());
		onlineUser.setLoginTime(DateUtils.getCurrentTimeMillis());
		onlineUser.setLastActiveTime(DateUtils.getCurrentTimeMillis());
		onlineUser.setHidden(user.getHidden());
		OnlineUserCache cache = UserProxy.getOnlineUserCache();
		if (userSession == null) {
			userSession = new UserSession();
			// With no session bean, getOnlineUserID returning 0 means the account has no entry
			// under this user mode, so a new ID is drawn. Otherwise the account is already online:
			// its ID and forum are reused, and the counters from UserProxy.getUser replace those
			// on the user being logged in.
			int onlineUserID = cache.getOnlineUserID(onlineUser.getUserMode(),
			        onlineUser.getAuthorID());
			if (onlineUserID == 0) {
				onlineUserID = IDGeneratorManager.getInstance("userID").getNextID();
			} else {
				IUser author = UserProxy.getUser(onlineUser.getAuthorID());
				user.setMark(author.getMark());
				user.setNPosts(author.getNPosts());
				user.setNDelete(author.getNDelete());
				user.setNReply(author.getNReply());
				user.setMoney(author.getMoney());
				user.setExperience(author.getExperience());
				user.setCharm(author.getCharm());
				user.setVisitTimes(author.getVisitTimes());
				user.setGrade(author.getGrade());
				user.setWarmIndex(author.getWarmIndex());
				onlineUser.setForumID(cache.getForumID(onlineUserID));
			}
			onlineUser.setUserID(onlineUserID);
			userSession.setUserID(onlineUserID);
			cache.userLogin(onlineUser, user);
		} else if (userSession.getUserMode() != onlineUser.getUserMode()) {
			IOnlineUser existingUser = cache.getOnlineUser(userSession.getUserMode(),
			        userSession.getUserID());
			if (existingUser != null) {
				cache.userLogout(existingUser);
			}

			int onlineUserID = cache.getOnlineUserID(onlineUser.getUserMode(),
			        onlineUser.getAuthorID());
			if (onlineUserID == 0) {
				onlineUser.setUserID(userSession.getUserID());
			} else {
				IUser author = UserProxy.getUser(onlineUser.getAuthorID());
				user.setMark(author.getMark());
				user.setNPosts(author.getNPosts());
				user.setNDelete(author.getNDelete());
				user.setNReply(author.getNReply());
				user.setMoney(author.getMoney());
				user.setExperience(author.getExperience());
				user.setCharm(author.getCharm());
				user.setVisitTimes(author.getVisitTimes());
				user.setGrade(author.getGrade());
				user.setWarmIndex(author.getWarmIndex());
				onlineUser.setForumID(cache.getForumID(onlineUserID));
				onlineUser.setUserID(onlineUserID);
				userSession.setUserID(onlineUserID);
			}
			cache.userLogin(onlineUser, user);
		} else {
			// Same mode: when the session was bound to another account, that account is dropped
			// from UserCache, and the session's online ID is kept for the new entry.
			if (userSession.getAuthorID() != user.getUserID()) {
				UserCache.getInstance().removeUser(userSession.getAuthorID());
			}
			onlineUser.setUserID(userSession.getUserID());
			cache.userLogin(onlineUser, user);
		}

		// The session fields are refreshed only after the cache holds the entry; catalog mode
		// becomes 1 for catalog admins and 0 otherwise.
		userSession.setAuthorID(user.getUserID());
		userSession.setUserGroupID(user.getUserGroupID());
		userSession.setUserName(user.getUserName());
		userSession.setUserMode(user.getUserMode());
		if (AdminProxy.getAdminCache().isCatalogAdmin(user.getUserID())) {
			userSession.setUserCatalogMode((short) 1);
		} else {
			userSession.setUserCatalogMode((short) 0);
		}
		userSession.setUserOS(browser.getOs());
		userSession.setUserBrowser(new StringBuffer().append(browser.getName()).append(
		        " ").append(browser.getVersion()).toString());
		userSession.setUserIP(request.getRemoteAddr());
		userSession.setOnlineView(user.getOnlineView());
		userSession.setSkin(getSkinFromCookie(request));
		SessionUtils.setAttribute(request, "userBean", userSession);
	}

	/**
	 * A missing skin cookie gives skin 0; a non-numeric value throws NumberFormatException.
	 */
	private static int getSkinFromCookie(HttpServletRequest request) {
		String skinValue = CookieUtils.getCookieValue(request, "skin");
		if (skinValue.length() > 0) {
			return Integer.parseInt(skinValue);
		}
		return 0;
	}

	/**
	 * Empty onlineView and hidden leave the stored visibility settings as they are, and fromCookie
	 * true skips the login rewards.
	 */
	public static IUser cookieUserLogin(HttpServletRequest request, String loginName,
	        String password) {
		return performLogin(request, loginName, password, true, "", "");
	}

	public static IUser userLogin(HttpServletRequest request, String loginName,
	        String password, String onlineView, String hidden) {
		return performLogin(request, loginName, password, false, onlineView, hidden);
	}

	private static IUser performLogin(HttpServletRequest request, String loginName,
			String password, boolean fromCookie, String onlineView, String hidden) {
		return userLogin(request, UserProxy.userLogin(loginName, password),
				loginName, fromCookie, onlineView, hidden);
	}

	/**
	 * Loads the account by login name alone, so the password check in UserProxy.userLogin is
	 * bypassed.
	 */
	public static IUser userLoginWithoutPassword(HttpServletRequest request,
	        String loginName, String onlineView, String hidden) {
		return userLogin(request, UserProxy.getUser(loginName), loginName,
				false, onlineView, hidden);
	}

	private static IUser userLogin(HttpServletRequest request, IUser user,
			String loginName, boolean fromCookie, String onlineView, String hidden) {
		String ip = StringUtils.getIP(request);
		String now = DateUtils.getCurrentFormatDateLong();
		// A null user means the lookup or password check failed; the method logs this and returns
		// null.
		if (user != null) {
			UserSession userSession = (UserSession) SessionUtils.getAttribute(request,
			        "userBean");
			// A member session (mode above 0) for the same name counts as a re-login; the online
			// record of the previously bound account is passed to updateLogoutUser before the
			// account is bound again.
			if (userSession != null && (userSession.getUserMode() > 0)
			        && userSession.getUserName().equals(loginName)) {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuffer().append("User(").append(loginName)
					        .append(") relogin from IP:").append(ip).append(" at ")
					        .append(now).toString());
				}
				UserProxy.updateLogoutUser(UserProxy.getOnlineUserCache().getUser(
				        userSession.getAuthorID()));
			}
			// Status "1" takes the branch logged as banned; any other status lets the login go on.
			if (!user.getStatus().equals("1")) {
				if (log.isInfoEnabled()) {
					log.info(new StringBuffer().append("Succeed in login by User(")
					        .append(loginName).append(") from IP:").append(ip)
					        .append(" at ").append(now).toString());
				}
				// An empty onlineView keeps the user's stored online view and hidden flag.
				if (onlineView.length() > 0) {
					user.setOnlineView(onlineView);
					user.setHidden(hidden);
				}
				user.setUserMessage(MessageProxy.getUserMessage(loginName));
				bindOnlineUser(request, user, userSession);
				// Rewards are added only on explicit logins, e.g. money 100 with a login money
				// bonus of 5 becomes 105, and visit times go up by 1 each time.
				if (!fromCookie) {
					IEncourage encourage = EncourageProxy.getEncourage();
					user.setMoney(user.getMoney() + encourage.getLoginMoney());
					user.setExperience(user.getExperience()
					        + encourage.getLoginExperience());
					user.setCharm(user.getCharm() + encourage.getLoginCharm());
					user.setVisitTimes(user.getVisitTimes() + 1);
				}
				// Promotes at most one grade per login and only for user modes below 3, e.g. at
				// grade 2 the user reaches grade 3 only when post count is strictly above grade
				// 3's post mark. A missing grade record leaves the grade unchanged. The post count
				// may have been copied in bindOnlineUser.
				if (user.getUserMode() < 3) {
					short grade = user.getGrade();
					short nextGrade = (short) (grade + 1);
					IGrade gradeInfo = GradeProxy.getGradeByGrade(nextGrade);
					if (gradeInfo != null && user.getNPosts() > gradeInfo.getMPostMark()) {
						user.setGrade(nextGrade);
					}
				}
			} else {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuffer().append("User(").append(loginName)
					        .append(") is baned from IP:").append(ip).append(" at ")
					        .append(now).toString());
				}
				// LoginAction shows its own message for a banned user; a cookie login must fail.
				if (fromCookie) {
					user = null;
				}
			}
		} else {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuffer().append("Failed in login by User(")
				        .append(loginName).append(") from IP:").append(ip).append(" at ")
				        .append(now).toString());
			}
		}
		return user;
	}

	public static IUser adminLogin(HttpServletRequest request, String loginName,
	        String password) {
		String ip = StringUtils.getIP(request);
		String now = DateUtils.getCurrentFormatDateLong();
		IUser user = null;
		UserSession userSession = (UserSession) SessionUtils.getAttribute(request,
		        "userBean");
		// A member session for the same name skips the password check entirely; user stays null.
		if (userSession != null && (userSession.getUserMode() > 0)
		        && userSession.getUserName().equals(loginName)) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuffer().append("User(").append(loginName)
				        .append(") relogin in admincenter from IP:").append(ip)
				        .append(" at ").append(now).toString());
			}
		} else {
			user = UserProxy.userLogin(loginName, password);
			// The admin center accepts only accounts with user mode 5 or more; lower modes take
			// the failure branch.
			if (user != null && user.getUserMode() >= 5) {
				if (user.getStatus().equals("1")) {
					if (log.isWarnEnabled()) {
						log.warn(new StringBuffer().append("User(").append(loginName)
						        .append(") is baned in admincenter from IP:").append(ip)
						        .append(" at ").append(now).toString());
					}
				} else {
					if (log.isInfoEnabled()) {
						log.info(new StringBuffer().append("Succeed in login by User(")
						        .append(loginName).append(") in admincenter from IP:")
						        .append(ip).append(" at ").append(now).toString());
					}
					user.setUserMessage(MessageProxy.getUserMessage(loginName));
					// Unlike the member login, no login rewards or grade promotion are applied
					// here.
					bindOnlineUser(request, user, userSession);
				}
			} else {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuffer().append("Failed in login by User(")
					        .append(loginName).append(") in admincenter from IP:").append(ip)
					        .append(" at ").append(now).toString());
				}
			}
		}
		return user;
	}
}
