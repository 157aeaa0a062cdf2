/*
 * Subscribes the logged-in user to a topic given by the postID parameter. It takes the session,
 * falling back to a cookie login, then collects errors for guest users, unknown posts and replies,
 * and forwards to "errorMsg" if there are any. Otherwise it records the subscription through
 * BookProxy only when email replies are enabled, and in every passing case it sets forumID and
 * postID as request attributes before forwarding to "commonSuccess".
 */
package net.evletor.post.book.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.mail.cache.EmailCache;
import net.evletor.post.bean.ITopic;
import net.evletor.post.book.proxy.BookProxy;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class BookAction extends BaseAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ActionMessages errors = new ActionMessages();
		int postID = ParameterUtils.getInt(request, "postID");

		UserSession us = super.getUserSession(request);
		// Cookie的自動登錄
		if (us == null) {
			// userLogin returns the login errors, so a non-empty result means the cookie login
			// failed.
			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			// Read the session again now that the login has created it.
			us = super.getUserSession(request);
		}

		// 無法以訪客模式登錄
		if (us.getUserMode() == 0) {
			errors.add("error.online.login", new ActionMessage("error.online.login"));
		}

		// 文章是否存在
		ITopic topic = TopicProxy.getSimpleTopic(postID);
		// A post ID of 0 on the returned topic is taken to mean no such post exists.
		if (topic.getPostID() == 0) {
			errors.add("error.topic.none", new ActionMessage("error.topic.none"));
		} else {
			// 只能關注父主題
			if (topic.getParentID() > 0) {
				errors.add("error.topic.nottopic", new ActionMessage("error.topic.nottopic"));
			}
		}

		// 有錯誤则输出
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}

		// When email replies are off, no row is added, yet the user still reaches the success
		// page.
		if (EmailCache.getInstance().isEmailReplyEnabled()) {
			BookProxy.addBook(postID, us.getAuthorID());
		}

		RequestUtils.setAttribute(request, "forumID", String.valueOf(topic.getForumID()));
		RequestUtils.setAttribute(request, "postID", String.valueOf(topic.getPostID()));
		return mapping.findForward("commonSuccess");
	}
}
