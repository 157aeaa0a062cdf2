/*
 * Records a logged-in user's ballot in a topic's poll. A missing session triggers a login attempt.
 * Checks against the topic's poll settings then stop at the first failure, whose message is saved
 * before forwarding to errorMsg. Otherwise the vote record is written, and the vote total is
 * raised in the list and top-topic caches and in storage before forwarding to success.
 */
package net.evletor.vote.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;
import net.evletor.vote.proxy.VoteProxy;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class PollAction extends BaseAction {

	public PollAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();
		int forumID = ParameterUtils.getInt(request, "forumID");
		int postID = ParameterUtils.getInt(request, "postID");
		String[] myChoice = ParameterUtils.getArray(request, "myChoice");
		// Without a session, userLogin is tried; a non-empty message set means login failed,
		// otherwise the session is read again.
		UserSession userSession = getUserSession(request);
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = getUserSession(request);
		}
		ITopic topic = TopicProxy.getTopic(postID);
		// The catalog ID is resolved up front because the top-topic cache lookup below needs
		// forum, catalog and post.
		int catalogID = ForumProxy.getForumCache().getForum(forumID).getCatalogID();
		// Only the first failing check adds a message: user mode 0 counts as not logged in, a vote
		// flag of 0 rejects every ballot, a flag of 1 allows one choice, and a title lock of 1
		// closes the poll.
		if (userSession.getUserMode() == 0)
			errors.add("error.online.login", new ActionMessage(
					"error.online.login"));
		else if (postID == 0 || topic.getPostID() == 0)
			errors.add("error.announcement.nopriv", new ActionMessage(
					"error.announcement.nopriv"));
		else if (myChoice == null || myChoice.length == 0)
			errors.add("error.vote.blank", new ActionMessage("error.vote.blank"));
		else if (topic.getVote().equals("0"))
			errors.add("error.announcement.nopriv", new ActionMessage(
					"error.announcement.nopriv"));
		else if (topic.getVote().equals("1") && myChoice.length > 1)
			errors.add("error.announcement.nopriv", new ActionMessage(
					"error.announcement.nopriv"));
		else if (topic.getTitleLock().equals("1"))
			errors.add("tag.typetopiclisttag.poll.closed", new ActionMessage(
					"tag.typetopiclisttag.poll.closed"));
		else if (VoteProxy.isVote(postID, userSession.getUserName())) {
			// Each user name may vote once per topic.
			errors.add("tag.typetopiclisttag.poll.haspolled",
					new ActionMessage("tag.typetopiclisttag.poll.haspolled"));
		} else if (topic.getVoteCondition() > 60
				&& myChoice.length != topic.getVoteCondition() - 60) {
			// Conditions above 60 demand an exact count: 63 requires exactly 3 choices, and the
			// message shows that 3.
			errors.add("tag.typetopiclisttag.poll.pollcondition3",
					new ActionMessage(
							"tag.typetopiclisttag.poll.pollcondition3",
							new Integer(topic.getVoteCondition() - 60)));
		} else {
			// From 1 to 60 the ballot needs more choices than the condition, so 2 requires at
			// least 3 and reports 3; below 0 it needs fewer than the negation, so -4 allows at
			// most 3 and reports 3; 0 sets no count rule.
			if (topic.getVoteCondition() > 0 && topic.getVoteCondition() <= 60
					&& myChoice.length <= topic.getVoteCondition())
				errors
						.add("tag.typetopiclisttag.poll.pollcondition1",
								new ActionMessage(
										"tag.typetopiclisttag.poll.pollcondition1",
										new Integer(topic.getVoteCondition() + 1)));
			else if (topic.getVoteCondition() < 0
					&& myChoice.length >= -topic.getVoteCondition())
				errors.add("tag.typetopiclisttag.poll.pollcondition2",
						new ActionMessage(
								"tag.typetopiclisttag.poll.pollcondition2",
								new Integer(-topic.getVoteCondition() - 1)));
		}
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}
		VoteProxy.addVoteRecord(postID, myChoice, userSession.getUserName());
		if (myChoice != null && myChoice.length > 0 && postID > 0 && forumID > 0) {
			IListTopic listTopic = TopicProxy.getListTopicCache().getListTopic(
					forumID, postID);
			IListTopic topTopic = TopicProxy.getTopTopicCache().getTopTopic(
					forumID, catalogID, postID);
			int myChoiceNum = myChoice.length;
			// Each selected option adds one: a stored count of 10 and two choices give 12.
			int voteNumber = topic.getLastTopic().getVoteNumber() + myChoiceNum;
			// Cached entries are updated only when the topic is currently in that cache.
			if (listTopic != null)
				listTopic.getLastTopic().setVoteNumber(voteNumber);
			if (topTopic != null)
				topTopic.getLastTopic().setVoteNumber(voteNumber);
			// The new total, not the increment, is handed to plusVoteNumber.
			TopicProxy.plusVoteNumber(postID, voteNumber);
		}
		RequestUtils.setAttribute(request, "postID", String.valueOf(postID));
		RequestUtils
				.setAttribute(request, "forumID", String.valueOf(forumID));
		return mapping.findForward("success");
	}
}
