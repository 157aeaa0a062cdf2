/*
 * Lists topics from one forum for forum or catalog admins and for members of the home-page group.
 * The "action" parameter picks the list: 1 gives topics without replies, and 2 gives topics
 * replied to by others but not by the current author. After a session is ensured, admin and group
 * status are computed. Checks then run in order (guest, missing forum or action, no privilege),
 * and the first failure forwards to "errorMsg". On success the list is stored as "topicListBean".
 */
package net.evletor.post.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * <p>
 * Title: SearchInForumAction
 * </p>
 * <p>
 * Description: Search site class
 * </p>
 */

public class SearchInForumAction extends BaseAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ActionMessages errors = new ActionMessages();

        int forumID = ParameterUtils.getInt(request, "forumID");
        short action = ParameterUtils.getShort(request, "action");
        //1 topics without replies
        //2 topics replied by others but not by the current user

        // log in when there is no session yet
        UserSession userSession = super.getUserSession(request);
        if (userSession == null) {
            if (!(super.userLogin(request, response).isEmpty())) {
                return mapping.findForward("errorPage");
            }
            userSession = super.getUserSession(request);
        }

        IForum forum = ForumProxy.getForumCache().getForum(forumID);
        // A missing forum yields catalog 0, so the admin checks can still run; the missing forum
        // itself is rejected in the validation chain.
        int catalogID = (forum == null) ? 0 : forum.getCatalogID();
        boolean isAdmin = Validate.isCatalogAdmin(userSession.getAuthorID(), userSession.getUserMode(), catalogID)
            || Validate.isForumAdmin(userSession.getAuthorID(), userSession.getUserMode(), forumID);

        int userGroupID = userSession.getUserGroupID();
        // The group ID must be positive, so a user with group 0 never matches a home-page group ID
        // of 0.
        boolean isGroup = userGroupID > 0 && (userGroupID == StatusProxy.getStatus().getHomePageGroupID());

        // validate role
        if ((userSession == null) || (userSession.getUserMode() == 0)) {
            errors.add("error.online.login", new ActionMessage("error.online.login"));
        } else if ((forumID == 0) || (forum == null) || (action == 0)) {
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if ((!isAdmin) && (!isGroup)) {
            errors.add("error.post.admincanview", new ActionMessage("error.post.admincanview"));
        }

        if (!(errors.isEmpty())) {
            super.saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        // set topic list
        if (action == 1) {
            // Both lists are requested with the same argument of 80.
            RequestUtils.setAttribute(request, "topicListBean", TopicProxy.getNoReplyList(forumID, 80));
        } else if (action == 2) {
            // The current author ID is passed so that topics the user has already replied to are
            // excluded.
            RequestUtils.setAttribute(request, "topicListBean", TopicProxy.getReplyNotSelfList(forumID,
                userSession.getAuthorID(), 80));
        }

        return mapping.findForward("success");
    }

}
