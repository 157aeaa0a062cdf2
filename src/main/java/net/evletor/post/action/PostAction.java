/*
 * Prepares the form page for writing a new topic, poll, reply, quoted reply, edit or copy in a
 * forum. The single execute method reads the forum, post and action parameters, logs in a missing
 * session through the base class, and loads the target topic for the four actions that work on an
 * existing post. It then runs a chain of permission checks where the first failure wins, followed
 * by system-wide and per-forum time-window checks that both use isTimeBrowser. Without errors it
 * builds a breadcrumb, may divert to the checkpass forward for a private forum, records the user's
 * position, and places topic, forum and editor settings on the request before a second round of
 * per-action checks chooses errorMsg or success.
 */
package net.evletor.post.action;

import java.util.List;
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
import net.evletor.post.bean.ITopic;
import net.evletor.post.book.proxy.BookProxy;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;
import net.evletor.vote.proxy.VoteProxy;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 发表短文章
 * 
 */
public class PostAction extends BaseAction {
	/**
	 * Returns one of the forwards errorPage, errorMsg, checkpass or success; messages are gathered
	 * in one ActionMessages, so each error exit reports everything added up to that point.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();

		int forumID = ParameterUtils.getInt(request, "forumID");
		int postID = ParameterUtils.getInt(request, "postID");
		String action = ParameterUtils.getString(request, "action");
		String advPost = ParameterUtils.getString(request, "advPost");
		UserSession userSession = getUserSession(request);
		// When there is no session, the base class login is tried from the request; a non-empty
		// result means login failed and the page ends at errorPage, otherwise the session is read
		// again.
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			userSession = this.getUserSession(request);
		}

		// A null online-user entry does not stop the request here; it becomes a login error at the
		// start of the permission chain.
		IOnlineUser onlineUser = UserProxy.getOnlineUserCache().getOnlineUser(
				userSession.getUserMode(), userSession.getUserID());
		IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();
		IForum forum = ForumProxy.getForumCache().getForum(forumID);
		// Fallback values keep these reads from failing for an unknown forum ID; a null forum is
		// refused later by the permission chain, so catalogID 0 only reaches the admin check.
		String forumName = forum == null ? "" : forum.getForumName();
		int catalogID = forum == null ? 0 : forum.getCatalogID();
		String startNewThreads = forum == null ? "" : forum.getStartNewThreads();

		// Admin rights come from either the catalog that owns the forum or the forum itself, and
		// they bypass most of the checks below.
		boolean isAdmin = Validate.isCatalogAdmin(
				userSession.getAuthorID(), userSession.getUserMode(), catalogID)
				|| Validate.isForumAdmin(userSession.getAuthorID(), userSession
						.getUserMode(), forumID);

		ITopic topic = null;
		// Only these four actions work on an existing post; new and poll leave topic null and
		// force postID to 0, so the position link carries no post.
		if (action.equals("copy") || action.equals("edit")
				|| action.equals("replyquote") || action.equals("reply")) {
			topic = TopicProxy.getTopic(postID);
			// For a child post (parent ID above 0) the IsBook flag is taken from its parent,
			// otherwise from the post itself.
			if (topic.getParentID() > 0) {
				topic.setIsBook(BookProxy.getIsBook(topic.getParentID(), userSession.getAuthorID()));
			} else {
				topic.setIsBook(BookProxy.getIsBook(postID, userSession.getAuthorID()));
			}
			
			// A loaded post ID of 0 marks a missing post; a topic from another forum is refused so
			// that the checks below, which all use forumID, match the post's own forum.
			if (topic.getPostID() == 0) {
				errors
						.add("error.topic.none", new ActionMessage(
								"error.topic.none"));
			} else if (topic.getForumID() != forumID) {
				errors.add("error.announcement.nopriv", new ActionMessage(
						"error.announcement.nopriv"));
			} else {

				// Only content that passed both checks is escaped and converted to its edit form.
				topic.setContent(StringUtils.toEdit(StringUtils
						.escapeEditSentence(topic.getContent())));
			}

			// postID now follows the loaded topic, so it is 0 when the post was not found.
			postID = topic.getPostID();
		} else {
			postID = 0;
		}

		// The checks form one else-if chain, so only the first failing rule adds a message.
		// Example: a guest (user mode 0) in a forum whose startNewThreads is "follow" stops at the
		// second login check, since any value other than "all" needs a logged-in user, and never
		// reaches the follow rule.
		if (userSession == null || onlineUser == null) {
			errors.add("error.common.login.failed", new ActionMessage(
					"error.common.login.failed"));
		} else if (forumID == 0 || forum == null || action.length() == 0) {
			errors.add("error.announcement.nopriv", new ActionMessage(
					"error.announcement.nopriv"));
		} else
		if (forum.getIndexForum().equals("0") && !isAdmin) {
			errors.add("error.forum.closed", new ActionMessage(
					"error.forum.closed"));
		} else
		if (forum.getDisablePost().equals("1") ) {
			errors.add("error.post.ban", new ActionMessage(
					"error.post.ban"));
		} else if (forum.getPrivateForum().equals("1")
				&& userSession.getUserMode() == 0) {
			errors.add("error.online.login", new ActionMessage(
					"error.online.login"));
		} else if (!startNewThreads.equals("all")
				&& userSession.getUserMode() == 0) {
			errors.add("error.online.login", new ActionMessage(
					"error.online.login"));
		} else if (startNewThreads.equals("follow")
				&& (action.equals("new") || action.equals("poll"))
				&& !isAdmin) {
			errors.add("jsp.post.whocanpost.follow", new ActionMessage(
					"jsp.post.whocanpost.follow"));
		} else if (startNewThreads.equals("no") && !isAdmin) {
			errors.add("jsp.post.whocanpost.cert", new ActionMessage(
					"jsp.post.whocanpost.cert"));
		} else if (startNewThreads.equals("cert") && !isAdmin
				&& userSession.getUserMode() != 2) {
			errors.add("jsp.post.whocanpost.cert", new ActionMessage(
					"jsp.post.whocanpost.cert"));
		} else if (!isAdmin) {
			// 会员/游客组的权限
			if (userSession.getUserMode() == 0) // 游客
			{
				int groupID = publicStyle.getDefaultGuestGroupID();
				if (groupID > 0) {
					// 不允许发帖
					if ((action.equals("new") || action.equals("poll"))
							&& !GroupProxy.getGroupPrivilegeCache().isPrivilege(
									groupID, forumID,
									(short) 4)) {
						errors.add("error.nopriv.add", new ActionMessage(
								"error.nopriv.add"));
					}
					// 不允许回帖
					else if ((action.equals("reply") || action.equals("replyquote"))
							&& !GroupProxy.getGroupPrivilegeCache().isPrivilege(
									groupID, forumID,
									(short) 3)) {
						errors.add("error.nopriv.reply", new ActionMessage(
								"error.nopriv.reply"));
					}
				}

			} else {
				int groupID = userSession.getUserGroupID();
				if (groupID > 0) {
					// 不允许发帖
					if ((action.equals("new") || action.equals("poll"))
							&& !GroupProxy.getGroupPrivilegeCache().isPrivilege(
									groupID, forumID,
									(short) 4)) {
						errors.add("error.nopriv.add", new ActionMessage(
								"error.nopriv.add"));
					}
					// 不允许回帖
					else if ((action.equals("reply") || action.equals("replyquote"))
							&& !GroupProxy.getGroupPrivilegeCache().isPrivilege(
									groupID, forumID,
									(short) 3)) {
						errors.add("error.nopriv.reply", new ActionMessage(
								"error.nopriv.reply"));
					}
				}
			}
		}
		// 系统禁止浏览时间
		PropertiesCache propertiesCache = PropertiesCache.getInstance();
		// Unlike the chain above, the time checks always run and can add to messages already
		// present. The system window is already in minutes of the day, the unit isTimeBrowser
		// compares.
		if (propertiesCache.getTimeStatus() == 1
				&& isTimeBrowser(propertiesCache.getTimeFromTime(),
						propertiesCache.getTimeToTime())) {
			errors.add("error.forum.browser", new ActionMessage(
					"error.forum.browser"));
		}
		// 版块禁止浏览时间
		if (forum != null
				&& (forum.getTimeStatus() == 1 || forum.getTimeStatus() == 2)
				&& isTimeBrowser(forum.getTimeFromHour() * 60
						+ forum.getTimeFromMinute(), forum.getTimeToHour() * 60
						+ forum.getTimeToMinute())) {
			if (forum.getTimeStatus() == 1) {
				errors.add("error.forum.browser", new ActionMessage(
						"error.forum.browser"));
			} else {
				errors.add("error.forum.closed", new ActionMessage(
						"error.forum.closed"));
			}
		}
		// Everything that can run before the breadcrumb ends here, so the code below relies on a
		// non-null forum and session.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}
		// 位置
		StringBuffer navMsgBuffer = new StringBuffer();
		Locale locale = request.getLocale();
		navMsgBuffer.append(" <a href=bbs_catalog.do?catalogID=");
		navMsgBuffer.append(catalogID);
		navMsgBuffer.append(">『 ");
		navMsgBuffer.append(CatalogProxy.getCatalog(catalogID)
				.getCatalogName());
		navMsgBuffer.append(" 』</a> ");
		navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
				"common.evletor.arrow"));
		if (forum.getParentID() == 0) {
			navMsgBuffer.append(" <a href=bbs_forum.do?forumID=");
			navMsgBuffer.append(forum.getForumID());
			navMsgBuffer.append(">『 ");
			navMsgBuffer.append(forumName);
			navMsgBuffer.append(" 』</a> ");
		} else {
			navMsgBuffer.append(" <a href=bbs_forum.do?forumID=");
			navMsgBuffer.append(forum.getParentID());
			navMsgBuffer.append(">『 ");
			navMsgBuffer
					.append(ForumProxy.getForumCache().getForum(
							forum.getParentID()).getForumName());
			navMsgBuffer.append(" 』</a> ");
			navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.arrow"));
			navMsgBuffer.append(" <a href=bbs_forum.do?forumID=");
			navMsgBuffer.append(forum.getForumID());
			navMsgBuffer.append(">『 ");
			navMsgBuffer.append(forumName);
			navMsgBuffer.append(" 』</a> ");
		}
		navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
				"common.evletor.arrow"));
		navMsgBuffer.append(" ");
		// 认证通关密码
		if (forum.getPrivateForum().equals("1")
				&& !isAdmin
				&& UserProxy.getUser(userSession.getAuthorID())
						.getAllowPrivate().equals("0")
				&& !ForumProxy.isCheckPass(userSession.getAuthorID(), forumID)) {

			navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
					"jsp.forumcheckpass.nav"));
			RequestUtils.setAttribute(request, "forumCheckPassNavBean",
					navMsgBuffer.toString());
			RequestUtils.setAttribute(request, "forumBean", forum);
			return mapping.findForward("checkpass");
		}
		// 得到版块当前位置
		UserProxy.changeUserPosition(
				onlineUser,
				forumID,
				new StringBuffer().append(
						"<a href=bbs_forum.do?forumID=").append(
						forumID).append(">").append(forum.getForumName())
						.append("</a>--<a href=bbs_post.do?action=").append(
								action).append("&forumID=").append(forumID)
						.append("&postID=").append(postID).append(">").append(
								(action.equals("reply")) ? Constants.MESSAGE
										.getMessage(locale,
												"common.evletor.position.11")
										: Constants.MESSAGE.getMessage(locale,
												"common.evletor.position.3"))
						.append("</a>").toString());
		// 高级编辑器
		if (advPost.length() == 0) {
			if (userSession.getUserMode() == 0) {
				advPost = publicStyle.getAdvPost();
			} else {
				advPost = UserProxy.getUser(userSession.getAuthorID())
						.getAdvPost();
			}
		}
		// 当前动作
		if (action.equals("new")) {
			navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
					"jsp.forum.addnewpost"));
		} else if (action.equals("poll")) {
			navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
					"jsp.forum.addnewpoll"));
		} else if (action.equals("reply")) {
			navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
					"jsp.topic.addreplypost"));
		} else if (action.equals("edit")) {
			navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
					"jsp.forum.editpost"));
		} else if (action.equals("replyquote")) {
			navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
					"jsp.forum.replyquotepost"));
		} else if (action.equals("copy")) {
			navMsgBuffer.append(Constants.MESSAGE.getMessage(locale,
					"jsp.forum.copypost"));
		}

		// These attributes are set before the second round of checks, so they are on the request
		// even when it ends at errorMsg.
		RequestUtils.setAttribute(request, "forumNavBean", navMsgBuffer
				.toString());
		RequestUtils.setAttribute(request, "advPost", advPost);

		RequestUtils.setAttribute(request, "emailBean", EmailCache
				.getInstance());
		RequestUtils.setAttribute(request, "forumBean", forum);

		RequestUtils.setAttribute(request, "token", StringUtils.getRandomNumber(5, 10));
		// 回复帖
		if (!action.equals("new") && !action.equals("poll")) {
			// 编辑贴
			if (action.equals("edit")) {
				// Editing is open to admins and to logged-in members who wrote the post.
				boolean bAdminOrAuthor = userSession.getUserMode() > 0
						&& userSession.getAuthorID() == topic.getAuthorID();

				if (!isAdmin && !bAdminOrAuthor) {
					errors.add("error.announcement.nopriv", new ActionMessage(
							"error.announcement.nopriv"));
				}

				// Poll options of the post are exposed only when there are any.
				List list = VoteProxy.getVoteList(topic.getPostID());
				if (list.size() > 0) {
					RequestUtils.setAttribute(request, "voteListBean", list);
				}
				RequestUtils.setAttribute(request, "topicBean", topic);
			} else if (topic == null) {
				errors.add("error.announcement.nopriv", new ActionMessage(
						"error.announcement.nopriv"));
			} else {
				if (action.equals("reply")) {
					// 是子帖或主题被锁定不能再回复
					if (topic.getParentID() > 0
							|| topic.getTitleLock().equals("1")) {
						errors.add("jsp.topic.cantreply", new ActionMessage(
								"jsp.topic.cantreply"));
					}
				} else {
					boolean bAdminOrAuthor = userSession.getUserMode() > 0
							&& userSession.getAuthorID() == topic.getAuthorID();

					// Quote and copy show the content, so the topic's hidden-content mode must be
					// met: 1 needs a logged-in user, 2 a reply, 3 admin rights, 4 and 5 an
					// experience or mark of at least viewNumber, 6 a purchase. Modes 2 to 6 let
					// admins and the author through, but 4 to 6 always refuse guests.
					if (topic.getViewMode() > 0) {

						short viewType = topic.getViewMode();
						int viewValue = topic.getViewNumber();
						if (viewType == 1 && userSession.getUserMode() == 0) { // 登录
							errors.add("error.post.registercanview",
									new ActionMessage(
											"error.post.registercanview"));
						} else if (viewType == 2 && !isAdmin && !bAdminOrAuthor
								&& !TopicProxy.isReply(postID, userSession.getAuthorID())) { // 回复主题可见
							errors.add("error.post.needreply",
									new ActionMessage("error.post.needreply"));
						} else if (viewType == 3 && !isAdmin && !bAdminOrAuthor) { // 管理可见
							errors.add("error.post.admincanview",
									new ActionMessage("error.post.admincanview"));
						} else if (viewType == 4
								&& (userSession.getUserMode() == 0 || (!isAdmin
										&& !bAdminOrAuthor && UserProxy
										.getUser(userSession.getAuthorID())
										.getExperience() < viewValue))) { // 用户经验值隐藏
							errors.add("error.post.viewnumber",
									new ActionMessage("error.post.viewnumber",
											String.valueOf(viewValue)));
						} else if (viewType == 5
								&& (userSession.getUserMode() == 0 || (!isAdmin
										&& !bAdminOrAuthor && UserProxy
										.getUser(userSession.getAuthorID())
										.getMark() < viewValue))) { // 用户财富值隐藏
							errors.add("error.post.markhidden",
									new ActionMessage("error.post.markhidden",
											String.valueOf(viewValue)));
						} else if (viewType == 6
								&& (userSession.getUserMode() == 0 || (!isAdmin
										&& !bAdminOrAuthor && !TopicProxy.isBuy(
										postID, userSession.getAuthorID())))) { // 购主题可见
							errors.add("error.post.moneyhidden",
									new ActionMessage("error.post.moneyhidden",
											String.valueOf(viewValue)));
						}
					}

					// The quoted text is escaped, then wrapped in a [quote] block headed by the
					// localized quote line with author and post time, leaving the user's reply to
					// follow it.
					if (action.equals("replyquote")) {
						String content = topic.getContent();
						content = StringUtils.escapeTag(StringUtils
								.escapeQuote(content));
						content = new StringBuffer(
								"[quote][b]")
								.append(
										Constants.MESSAGE
												.getMessage(request
														.getLocale(),
														"jsp.post.quote",
														topic.getAuthor(),
														topic.getPostAt()))
								.append(":[/b]\n").append(content).append(
										"\n[/quote]\n").toString();
						topic.setContent(content);
					}

					RequestUtils.setAttribute(request, "topicBean", topic);
				}
			}
		}
		// Errors from the per-action checks end at errorMsg like the earlier ones.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}

		return mapping.findForward("success");

	}

	/**
	 * Tells whether the current time of day, in minutes since midnight, lies in the window from
	 * timeFromTime to timeToTime, both ends included.
	 */
	private boolean isTimeBrowser(int timeFromTime, int timeToTime) {
		boolean isTimeBrowser = false;
		DateUtils.resetCalendar();
		int nowTime = DateUtils.getHour() * 60
				+ DateUtils.getMinute();

		// A start later than the end means the window wraps past midnight: for 1350 to 360, a
		// current time of 1380 (23:00) or 120 (02:00) is inside and 720 (12:00) is not.
		if (timeFromTime <= timeToTime) {
			if (nowTime >= timeFromTime && nowTime <= timeToTime) {
				isTimeBrowser = true;
			}
		} else {
			if (nowTime <= timeToTime || nowTime >= timeFromTime) {
				isTimeBrowser = true;
			}
		}
		return isTimeBrowser;
	}
}
