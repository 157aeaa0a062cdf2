/*
 * Struts action that decides whether the current user may open a forum's post list, then prepares
 * the request attributes for the view. It reads the request parameters, makes sure a user session
 * exists (trying a login if there is none), and looks up the online user, the forum and whether
 * the user administers the forum or its catalog. A chain of checks records at most one error and
 * forwards to "errorMsg". Next it builds an HTML breadcrumb. A private forum can send the user to
 * "checkpass" until a forum password is accepted. Otherwise it records the user's position, sets
 * the admin list, bulletin and refresh time, and forwards to "success".
 */
package net.evletor.forum.action;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.admin.proxy.AdminProxy;
import net.evletor.bulletin.bean.IBulletin;
import net.evletor.bulletin.proxy.BulletinProxy;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ForumAction extends BaseAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ActionMessages errors = new ActionMessages();
        int forumID = ParameterUtils.getInt(request, "forumID");
        int readFlag = ParameterUtils.getInt(request, "readFlag");
        // Values outside 0 to 3 fall back to 0, so readFlag 5 reads as 0. Values 2 and 3 are later
        // allowed only for forum admins.
        if (readFlag < 0 || readFlag > 3) {
            readFlag = 0;
        }
        String action = ParameterUtils.getString(request, "action");

        // get the current login user information
        UserSession userSession = super.getUserSession(request);
        if (userSession == null) {
            // With no session, a login is tried first. Any login error ends at "errorPage", and
            // otherwise the session is read again.
            ActionMessages loginErrors = super.userLogin(request, response);
            if (!loginErrors.isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = super.getUserSession(request);
        }
        // get the online user
        IOnlineUser ou = UserProxy.getOnlineUserCache().getOnlineUser(userSession.getUserMode(), userSession.getUserID());
        IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();
        IForum forum = ForumProxy.getForumCache().getForum(forumID);
        // A missing forum yields an empty name and catalog 0, which lets the admin check below run
        // before the forum is tested for null.
        String strForumName = (forum == null ? "" : forum.getForumName());
        int catalogID = (forum == null ? 0 : forum.getCatalogID());
        // Being admin of the forum's catalog or of the forum itself counts the same everywhere
        // below.
        boolean isForumAdmin = (Validate.isCatalogAdmin(userSession.getAuthorID(), userSession.getUserMode(), catalogID) || Validate.isForumAdmin(userSession.getAuthorID(), userSession.getUserMode(), forumID));
        // The order of this chain matters: only the first failing check adds an error. The
        // time-span closure comes before the admin test, so it also shuts out admins.
        if (ou == null) {
            errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
        } else if (forum != null && forum.getTimeStatus() == 2 && isTimeClose(forum.getTimeFromHour() * 60 + forum.getTimeFromMinute(), forum.getTimeToHour() * 60 + forum.getTimeToMinute())) {
            // the forum is closed during its configured time span
            errors.add("error.forum.closed", new ActionMessage("error.forum.closed"));
        } else if (forumID == 0 || forum == null) {
            // Every branch below this one dereferences forum, which is non-null once this branch
            // is passed.
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if (forum.getIndexForum().equals("0") && !isForumAdmin) {
            // An index flag of "0" closes the forum to everyone but admins.
            errors.add("error.forum.closed", new ActionMessage("error.forum.closed"));
        } else if (forum.getPrivateForum().equals("1") && userSession.getUserMode() == 0) {
            // Private forums reject user mode 0 (guests), whatever their admin status.
            errors.add("error.online.login", new ActionMessage("error.online.login"));
        } else if (readFlag == 2 && !isForumAdmin) {
            //判断普通用户是否可以读取锁帖
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if (readFlag == 3 && (!isForumAdmin || forum.getIsValidate().equals("0"))) {
            //判断普通用户是否可以读取审核贴
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if (!isForumAdmin) {
            //当用户不是版主时，判断是否有权利访问该版面
            if (userSession.getUserMode() == 0) {
                //判断游客权限
                int defaultGuestGroupID = publicStyle.getDefaultGuestGroupID();
                // A group ID of 0 or less skips the privilege lookup, so the visit is allowed.
                // Guests are checked against the site's default guest group, and members against
                // their own group.
                if (defaultGuestGroupID > 0 && !GroupProxy.getGroupPrivilegeCache().isPrivilege(defaultGuestGroupID, forumID, (short) 1)) {
                    errors.add("error.nopriv.visit", new ActionMessage("error.nopriv.visit"));
                }
            } else {
                //判断用户权限
                int uGroupID = userSession.getUserGroupID();
                if (uGroupID > 0 && !GroupProxy.getGroupPrivilegeCache().isPrivilege(uGroupID, forumID, (short) 1)) {
                    errors.add("error.nopriv.visit", new ActionMessage("error.nopriv.visit"));
                }
            }
        }

        // If problems were found, forward to the error page
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            // Errors are saved on the request so the error page can show them.
            return mapping.findForward("errorMsg");
        }
        StringBuffer navMsgBuffer = new StringBuffer();
        //get the user's locale
        Locale locale = request.getLocale();
        //---------------evletor:navigation bar------------------------------

        navMsgBuffer.append(" <a href=bbs_catalog.do?catalogID=");
        // The breadcrumb is the catalog link, then either the forum name for a top-level forum, or
        // a link to the parent forum followed by the forum name. Each name is wrapped in brackets
        // and separated by the localized arrow.
        navMsgBuffer.append(catalogID);
        navMsgBuffer.append(">");
        navMsgBuffer.append("\u300E ");
        // forum is known to be non-null here, so catalogID is the forum's real catalog.
        navMsgBuffer.append(CatalogProxy.getCatalog(catalogID).getCatalogName());
        navMsgBuffer.append(" \u300F");
        navMsgBuffer.append("</a> ");
        navMsgBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.arrow"));
        if (forum.getParentID() == 0) {
            navMsgBuffer.append(" \u300E ");
            navMsgBuffer.append(strForumName);
            navMsgBuffer.append(" \u300F ");
        } else {
            navMsgBuffer.append(" <a href=bbs_forum.do?forumID=");
            navMsgBuffer.append(forum.getParentID());
            navMsgBuffer.append(">");
            navMsgBuffer.append("\u300E ");
            // The parent forum is read again from the cache just for its name, and is taken to
            // exist.
            navMsgBuffer.append(ForumProxy.getForumCache().getForum(forum.getParentID()).getForumName());
            navMsgBuffer.append(" \u300F");
            navMsgBuffer.append("</a> ");
            navMsgBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.arrow"));
            navMsgBuffer.append("\u300E ");
            navMsgBuffer.append(strForumName);
            navMsgBuffer.append(" \u300F ");
        }
        navMsgBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.arrow"));
        navMsgBuffer.append(" ");
        // The forum bean is set before the password step so that the "checkpass" page can use it
        // too.
        RequestUtils.setAttribute(request, "forumBean", forum);
        // Only non-admins in a private forum whose user record has allowPrivate "0" must pass the
        // password step. Everyone else goes straight on.
        if (forum.getPrivateForum().equals("1") && !isForumAdmin) {
            boolean checkPass = false;
            //需要验证访问密码
            if (UserProxy.getUser(userSession.getAuthorID()).getAllowPrivate().equals("0")) {
                // The "checkPass" action means the form has submitted a password. Without it, only
                // a previously stored pass can let the user in.
                if (action.equals("checkPass")) {
                    //需要用户进行密码验证
                    String forumPassword = ParameterUtils.getString(request, "forumPassword");
                    // A password containing a single quote, a double quote, an asterisk or a
                    // backslash is rejected without being compared.
                    if (forumPassword.indexOf("'") != -1 || forumPassword.indexOf("\"") != -1 || forumPassword.indexOf("*") != -1 || forumPassword.indexOf("\\") != -1) {
                        //validate data
                        errors.add("error.user.register.passwordinvalid", new ActionMessage("error.user.register.passwordinvalid"));
                        saveErrors(request, errors);

                    } else {
                        // A correct password is stored through updateCheckPass with "1", so that
                        // isCheckPass lets the user in on later visits without the form.
                        checkPass = ForumProxy.isForumPasswordCorrect(forumID, forumPassword);
                        if (checkPass) {
                            //保存用户验证信息
                            ForumProxy.updateCheckPass(userSession.getAuthorID(), forumID, "1");
                        } else {
                            errors.add("error.forumcheckpass.loginfailed", new ActionMessage("error.forumcheckpass.loginfailed"));
                            saveErrors(request, errors);

                        }
                    }
                }
                // With neither a fresh nor a stored pass, the breadcrumb gets the password-page
                // label and the request goes to "checkpass". Any error saved above is shown there.
                if (!checkPass && !ForumProxy.isCheckPass(userSession.getAuthorID(), forumID)) {
                    navMsgBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.forumcheckpass.nav"));
                    RequestUtils.setAttribute(request, "forumCheckPassNavBean", navMsgBuffer.toString());
                    return mapping.findForward("checkpass");
                }
            }
        }
        // write the user's position to the online user cache
        UserProxy.changeUserPosition(ou, forumID, new StringBuffer("<a href=bbs_forum.do?forumID=").append(forumID).append(">").append(forum.getForumName()).append("</a>").toString());
        // The last crumb is the post-list label, added only after the password step has passed.
        navMsgBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.postlist"));
        RequestUtils.setAttribute(request, "forumNavBean", navMsgBuffer.toString());

        java.util.List adminList = AdminProxy.getAdminCache().getForumUserList(forumID);
        RequestUtils.setAttribute(request, "adminListBean", adminList);
        // The bulletin is exposed only when its getXzbID value is positive; otherwise no
        // bulletinBean attribute is set.
        IBulletin b = BulletinProxy.getBulletinCache().getFirstBulletin(forumID);
        if (b.getXzbID() > 0) {
            RequestUtils.setAttribute(request, "bulletinBean", b);
        }
        // Stored as the string "true" or "false" for the view.
        RequestUtils.setAttribute(request, "isAdmin", String.valueOf(isForumAdmin));
        if (publicStyle.getRefreshForum().equals("1") && userSession.getUserMode() > 0) {
            int authorFreshTime = UserProxy.getUser(userSession.getAuthorID()).getFreshTime();
            // A user's own refresh time wins when it is positive, otherwise the site default
            // applies. Example: user value 0 and default 60 give 60. This only happens for
            // logged-in users when forum refresh is set to "1".
            int freshTime = authorFreshTime > 0 ? authorFreshTime : publicStyle.getAutoFreshTime();
            RequestUtils.setAttribute(request, "freshTime", String.valueOf(freshTime));
        }
        return mapping.findForward("success");
    }

    /**
     * Both bounds are minutes since midnight. From 540 to 1020 (09:00–17:00), the forum is closed
     * inclusively within that span. When from is later than to, the span wraps midnight. Example:
     * 1320 to 360 (22:00–06:00) is closed at 23:30 (1410) and 05:00 (300), with both endpoints
     * included.
     */
    private boolean isTimeClose(int fromTime, int toTime) {
        boolean result = false;
        DateUtils.resetCalendar();
        int fromHour = DateUtils.getHour();
        int fromMinute = DateUtils.getMinute();
        // Converts the current time to minutes since midnight, so 14:05 becomes 845, the same
        // scale as the hour*60+minute bounds passed in.
        int curTime = fromHour * 60 + fromMinute;
        // Equal bounds fall in this branch. For example, 600 to 600 closes the forum only during
        // the minute 10:00.
        if ((fromTime <= toTime) && (curTime >= fromTime && curTime <= toTime)) {
            result = true;
        } else if ((fromTime > toTime) && (curTime <= toTime || curTime >= fromTime)) {
            result = true;
        }
        return result;
    }
}
