/*
 * Shows one topic with its forum navigation for the topic view. The request selects a post, a read
 * mode (readFlag 2 or 3, otherwise 0), an optional single reply when skin is 1, and optionally a
 * skin to save as a cookie. After a session is ensured, an else-if chain checks the topic's
 * existence, the forum match, the forum's closing window, the reply, index and private flags, the
 * read mode and the group read privilege, and the first failure forwards to "errorMsg". On success
 * it builds breadcrumb HTML. Normal reads also bump click counts in the store and in both caches,
 * may forward private forums to "checkpass", and update the user's position.
 */
package net.evletor.post.action;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.mail.cache.EmailCache;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.CookieUtils;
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

/**
 * <p>
 * Title: TopicAction
 * </p>
 * <p>
 * Description: get one topic
 * </p>
 */

public class TopicAction extends BaseAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ActionMessages errors = new ActionMessages();

        int postID = ParameterUtils.getInt(request, "postID");
        int readFlag = ParameterUtils.getInt(request, "readFlag");
        int replyID = ParameterUtils.getInt(request, "replyID");
        int forumID = ParameterUtils.getInt(request, "forumID");
        int skin = ParameterUtils.getInt(request, "skin");
        boolean saveSkin = ParameterUtils.getBoolean(request, "saveSkin");

        // validate parameter
        if (readFlag != 2 && readFlag != 3) {
            // Any other value, such as 1 or -5, becomes 0, which selects the plain
            // getTopic(postID) lookup and the click-counting branch below.
            readFlag = 0;
        }

        // get parent topic bean
        ITopic topic =
            (readFlag == 0) ? TopicProxy.getTopic(postID) : TopicProxy.getTopic(postID,
                readFlag);

        ITopic reply = null;
        // The same skin and replyID condition guards every later use of reply, including the check
        // in the validation chain and the replyBean attribute.
        if ((skin == 1) && (replyID > 0)) {
            reply = TopicProxy.getTopic(replyID);
        }

        // log in when there is no session yet
        UserSession userSession = super.getUserSession(request);
        if (userSession == null) {
            if (!(super.userLogin(request, response).isEmpty())) {
                return mapping.findForward("errorPage");
            }
            userSession = super.getUserSession(request);
        }

        if (saveSkin) {
            // keep the skin for one year
            CookieUtils.setCookie(response, "skin", String.valueOf(skin), 31536000);
            // The session is updated as well as the cookie, so the chosen skin applies to this
            // session right away.
            userSession.setSkin(skin);
        }

        IOnlineUser onlineUser =
            UserProxy.getOnlineUserCache().getOnlineUser(userSession.getUserMode(), userSession.getUserID());
        IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();
        IForum forum = ForumProxy.getForumCache().getForum(forumID);
        // These defaults let isAdmin be computed even when the forum is missing; a null forum is
        // rejected in the validation chain before it is dereferenced.
        String forumName = (forum == null) ? "" : forum.getForumName();
        int catalogID = (forum == null) ? 0 : forum.getCatalogID();
        boolean isAdmin = Validate.isCatalogAdmin(userSession.getAuthorID(), userSession.getUserMode(), catalogID)
            || Validate.isForumAdmin(userSession.getAuthorID(), userSession.getUserMode(), forumID);

        // validate role
        if ((userSession == null) || (onlineUser == null)) {
            errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
        } else if (topic.getPostID() == 0) {
            // not exists
            errors.add("error.topic.none", new ActionMessage("error.topic.none"));
        } else if ((topic.getParentID() > 0) && (readFlag == 0)) {
            errors.add("error.topic.nottopic", new ActionMessage("error.topic.nottopic"));
        } else if ((forumID == 0) || (forumID != topic.getForumID()) || (forum == null)) {
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if ((forum.getTimeStatus() == 2)
            && isTimeClose(forum.getTimeFromHour() * 60 + forum.getTimeFromMinute(), forum.getTimeToHour() * 60
                + forum.getTimeToMinute())) {
            errors.add("error.forum.closed", new ActionMessage("error.forum.closed"));
        } else if ((skin == 1 && replyID > 0)
            && (((reply.getPostID() == 0) || (forumID != reply.getForumID()) || (postID != reply.getParentID())))) {
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if ((forum.getIndexForum().equals("0")) && (!isAdmin)) {
            errors.add("error.forum.closed", new ActionMessage("error.forum.closed"));
        } else if ((forum.getPrivateForum().equals("1"))
            && (userSession.getUserMode() == 0)) {
            errors.add("error.online.login", new ActionMessage("error.online.login"));
        } else if ((readFlag == 2) && (!isAdmin)) {
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if ((readFlag == 3) && (!isAdmin)) {
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if (!isAdmin) {
            if (userSession.getUserMode() == 0) {
                int defaultGuestGroupID = publicStyle.getDefaultGuestGroupID();
                if (defaultGuestGroupID > 0
                    && (!GroupProxy.getGroupPrivilegeCache().isPrivilege(defaultGuestGroupID, forumID,
                        (short) 2))) {
                    errors.add("error.nopriv.read", new ActionMessage("error.nopriv.read"));
                }
            } else {
                int userGroupID = userSession.getUserGroupID();
                if (userGroupID > 0
                    && (!GroupProxy.getGroupPrivilegeCache().isPrivilege(userGroupID, forumID,
                        (short) 2))) {
                    errors.add("error.nopriv.read", new ActionMessage("error.nopriv.read"));
                }
            }
        }

        if (!(errors.isEmpty())) {
            super.saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        // Navigate
        StringBuffer navMsgBuffer = new StringBuffer();

        Locale locale = request.getLocale();

        // The breadcrumb runs catalog, then parent forum if any, then forum, then the topic title
        // appended at the end.
        navMsgBuffer.append(" <a href=bbs_catalog.do?catalogID=").append(catalogID).append(">『 ").append(
            CatalogProxy.getCatalog(catalogID).getCatalogName()).append(" 』</a> ").append(
            Constants.MESSAGE.getMessage(locale, "common.evletor.arrow"));
        // A parent ID of 0 marks a top-level forum; otherwise the parent forum's link and an arrow
        // come first.
        if (forum.getParentID() == 0) {
            navMsgBuffer.append(" <a href=bbs_forum.do?forumID=").append(forum.getForumID()).append(">『 ").append(
                forumName).append(" 』</a> ");
        } else {
            navMsgBuffer.append(" <a href=bbs_forum.do?forumID=").append(forum.getParentID()).append(
                ">『 ").append(ForumProxy.getForumCache().getForum(forum.getParentID()).getForumName()).append(
                " 』</a> ").append(Constants.MESSAGE.getMessage(locale, "common.evletor.arrow")).append(
                " <a href=bbs_forum.do?forumID=").append(forum.getForumID()).append(">『 ").append(forumName).append(
                " 』</a> ");
        }
        navMsgBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.arrow")).append(" ");

        // Only normal reads count clicks, apply the private-forum check and move the user's
        // position; readFlag 2 and 3 skip all three.
        if (readFlag == 0) {
            // plus click time
            TopicProxy.plusClickTimes(postID);
            // The count is raised in the store, in this bean and in both cached list copies, so
            // every displayed count shows the new value.
            topic.setClickTimes(topic.getClickTimes() + 1);

            // public list plus click times
            IListTopic listTopic = TopicProxy.getListTopicCache().getListTopic(forumID, postID);
            if (listTopic != null) {
                listTopic.setClickTimes(listTopic.getClickTimes() + 1);
            }

            // top list plus click times
            IListTopic topTopic = TopicProxy.getTopTopicCache().getTopTopic(forumID, catalogID, postID);
            if (topTopic != null) {
                topTopic.setClickTimes(topTopic.getClickTimes() + 1);
            }

            // A non-admin whose allowPrivate is "0" and who has not passed this forum's check is
            // sent to "checkpass" with a shortened breadcrumb; by then the click has already been
            // counted.
            if (forum.getPrivateForum().equals("1")
                && (!isAdmin)
                && (UserProxy.getUser(userSession.getAuthorID()).getAllowPrivate().equals(
                    "0"))
                && (!ForumProxy.isCheckPass(userSession.getAuthorID(), forumID))) {
                navMsgBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.forumcheckpass.nav"));
                RequestUtils.setAttribute(request, "forumCheckPassNavBean", navMsgBuffer.toString());
                RequestUtils.setAttribute(request, "forumBean", forum);

                return mapping.findForward("checkpass");
            }

            // set user position
            UserProxy
                .changeUserPosition(
                    onlineUser,
                    forumID,
                    new StringBuffer("<a href=bbs_forum.do?forumID=").append(forumID).append(">").append(
                        forum.getForumName()).append("</a>--<a href=bbs_topic.do?forumID=").append(forumID).append(
                        "&postID=").append(postID).append(">").append(topic.getTitle()).append("</a>").toString());

        }
        navMsgBuffer.append(topic.getTitle());

        // set request attributes
        RequestUtils.setAttribute(request, "forumNavBean", navMsgBuffer.toString());
        // isAdmin is stored as the string "true" or "false".
        RequestUtils.setAttribute(request, "isAdmin", String.valueOf(isAdmin));
        RequestUtils.setAttribute(request, "topicBean", topic);
        if (skin == 1 && replyID > 0) {
            RequestUtils.setAttribute(request, "replyBean", reply);
        }
        RequestUtils.setAttribute(request, "forumBean", forum);
        RequestUtils.setAttribute(request, "emailBean", EmailCache.getInstance());

        return mapping.findForward("success");
    }

    /**
     * Returns true when the current minute of day lies inside the inclusive window. When from is
     * greater than to, the window wraps past midnight: for 1320 to 360 (22:00 to 06:00), 1380 and
     * 300 are inside and 720 is not. Equal bounds close the forum for that one minute only.
     */
    private boolean isTimeClose(int timeFromTime, int timeToTime) {
        boolean isTimeClose = false;
        DateUtils.resetCalendar();
        int currentTime = DateUtils.getHour() * 60 + DateUtils.getMinute();

        if ((timeFromTime <= timeToTime) && (currentTime >= timeFromTime) && (currentTime <= timeToTime)) {
            isTimeClose = true;
        } else if ((timeFromTime > timeToTime) && ((currentTime <= timeToTime) || (currentTime >= timeFromTime))) {
            isTimeClose = true;
        }

        return isTimeClose;
    }
}
