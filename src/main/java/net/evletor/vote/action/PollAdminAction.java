/*
 * Lets a topic's author or a forum admin add, rename or delete items in that topic's poll. The
 * item named by voteID is loaded and checked for login, existence, a match between its topic and
 * the request's postID, and author or admin rights. Add and edit take two requests: the first
 * shows the form, and the second, with checkAction set, applies the change. Delete applies at
 * once, and each applied change is logged at warn level.
 */
package net.evletor.vote.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.post.bean.ITopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.vote.bean.IVote;
import net.evletor.vote.proxy.VoteProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class PollAdminAction extends BaseAction {

	/**
	 * Changes to poll items are logged through this at warn level.
	 */
	private static Log log = LogFactory.getLog(PollAdminAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();
		int voteID = ParameterUtils.getInt(request, "voteID");
		int postID = ParameterUtils.getInt(request, "postID");
		String action = ParameterUtils.getString(request, "action");
		// An empty checkAction marks the first step, which shows the form instead of changing
		// anything.
		String checkAction = ParameterUtils.getString(request, "checkAction");
		UserSession userSession = getUserSession(request);
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = getUserSession(request);
		}
		IVote vote = VoteProxy.getVote(voteID);
		if (userSession.getUserMode() == 0)
			errors.add("error.online.login", new ActionMessage(
					"error.online.login"));
		else if (voteID == 0 || vote == null)
			errors.add("error.announcement.nopriv", new ActionMessage(
					"error.announcement.nopriv"));
		else {
			// The topic comes from the vote's own post, so the comparison below rejects a voteID
			// and postID that do not belong together.
			ITopic topic = TopicProxy.getSimpleTopic(vote.getPostID());
			// Forum admin rights depend on the user's author ID and mode and on the topic's forum;
			// without them the user must be the topic's author.
			boolean isForumAdmin = Validate.isForumAdmin(userSession
					.getAuthorID(), userSession.getUserMode(), topic
					.getForumID());
			if (topic.getPostID() != postID)
				errors.add("error.announcement.nopriv", new ActionMessage(
						"error.announcement.nopriv"));
			else if (!isForumAdmin
					&& topic.getAuthorID() != userSession.getAuthorID())
				errors.add("error.announcement.nopriv", new ActionMessage(
						"error.announcement.nopriv"));
		}
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}
		// One timestamp is taken for whichever log line is written.
		String currentTime = DateUtils.getCurrentFormatDateLong();
		if (action.equals("add")) {
			if (checkAction.length() == 0) {
				// Add and edit both forward to the same add view, and this attribute tells it
				// which mode it serves.
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward("add");
			}
			String newVoteTitle = ParameterUtils.getString(request,
					"newVoteTitle");
			if (log.isWarnEnabled())
				log.warn(new StringBuffer(
						"Succeed in adding a new vote item(").append(
						newVoteTitle).append(")").append(" by User(").append(
						userSession.getUserName()).append(")").append(" at ")
						.append(currentTime).toString());
			// The request's postID already matched the vote's topic, so the new item joins that
			// poll.
			VoteProxy.addVoteItem(postID, newVoteTitle);
			return mapping.findForward("success");
		} else if (action.equals("edit")) {
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				// The current title is passed so the form can start from it.
				RequestUtils.setAttribute(request, "voteTitle", vote
						.getVoteTitle());
				return mapping.findForward("add");
			}
			String newVoteTitle = ParameterUtils.getString(request,
					"newVoteTitle");
			// The log records the title as it was before the rename.
			if (log.isWarnEnabled())
				log.warn(new StringBuffer("Succeed in modifying the vote item(")
						.append(vote.getVoteTitle()).append(")").append(
								" by User(").append(userSession.getUserName())
						.append(")").append(" at ").append(currentTime)
						.toString());
			VoteProxy.editVoteItem(voteID, newVoteTitle);
			return mapping.findForward("success");
		} else if (action.equals("delete")) {
			// Delete has no checkAction step and removes the item on the first request.
			if (log.isWarnEnabled())
				log.warn(new StringBuffer("Succeed in deleting the vote item(")
						.append(vote.getVoteTitle()).append(")").append(
								" by User(").append(userSession.getUserName())
						.append(")").append(" at ").append(currentTime)
						.toString());
			VoteProxy.deleteVoteItem(voteID);
			return mapping.findForward("success");
		}
		// Any other action value changes nothing yet still forwards to success.
		return mapping.findForward("success");
	}
}
