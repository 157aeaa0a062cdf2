/*
 * Renders one forum's topic list as HTML for a JSP page: a header row, pinned topics, one page of
 * topics, a pager, moderator buttons and an optional new-message popup. doEndTag gathers the
 * forum, style and session beans from the request, clamps readFlag, and sets up paging and
 * newMarkTime. It then calls processForumList once for pinned topics and once for the page's
 * topics. processForumList builds each row with getTitle, escapeHtml and escapeJs. All markup goes
 * into one StringBuffer, which is written to the page output once at the end.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.admin.business.Validate;
import net.evletor.forum.bean.IForum;
import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.style.bean.IStyle;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeForumListTag extends TagSupport {
	/**
	 * Used only to log an IOException raised while writing the output in doEndTag.
	 */
	private static Log log = LogFactory.getLog(TypeForumListTag.class);

	/**
	 * Held per tag instance, so each render uses its own value. doEndTag
	 * overwrites it on each render before processForumList compares topic times against it.
	 */
	private long newMarkTime = 0;

	/**
	 * Tag attribute used in paging URLs, topic counts, admin checks and hidden form fields;
	 * processForumList declares a local of the same name that holds each topic's own forum ID
	 * instead.
	 */
	private int forumID = 0;
	/**
	 * Tag attribute that doEndTag resets to 0 when it lies outside 0..3. Values 0 and 1 show
	 * pinned topics and per-row moderator links, 2 and 3 add readFlag to topic links and change
	 * the batch buttons, and 0 alone uses the forum's own topic count and allows the first-page
	 * cache.
	 */
	private int readFlag = 0;
	/**
	 * Consulted only when readFlag is 0 and the requested page is 1, so later pages and other
	 * flags always query TopicProxy directly.
	 */
	private boolean cacheFirstPageEnabled = false;

	public int getForumID() {
		return forumID;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public boolean isCacheFirstPageEnabled() {
		return cacheFirstPageEnabled;
	}

	public void setForumID(int i) {
		forumID = i;
	}

	public void setReadFlag(int i) {
		readFlag = i;
	}

	public void setCacheFirstPageEnabled(boolean cacheFirstPageEnabled) {
		this.cacheFirstPageEnabled = cacheFirstPageEnabled;
	}

	/**
	 * The tag body is never evaluated; all output is produced in doEndTag.
	 */
	public int doStartTag() throws JspException {
		return Tag.SKIP_BODY;
	}

	public int doEndTag() throws JspException {

		try {
			HttpServletRequest request = (HttpServletRequest) super.pageContext
					.getRequest();
			Locale locale = request.getLocale();

			StringBuffer sb = new StringBuffer();

			// Requested page number taken from the request; PageUtils may adjust it, and the
			// adjusted value read back below decides whether the first-page cache applies.
			int pages = ParameterUtils.getInt(request, "pages");

			// The forum bean must already be on the request; if the lookup yields null,
			// getCatalogID throws a NullPointerException, which the IOException handler below does
			// not catch.
			IForum forum = (IForum) RequestUtils.getAttribute(request,
					"forumBean");
			int catalogID = forum.getCatalogID();

			int intValue = 0;
			// Writes the clamped value back into the field, because processForumList reads
			// readFlag directly rather than taking it as a parameter.
			if (readFlag < 0 || readFlag > 3) {
				readFlag = 0;
			}

			// The total count drives paging: with readFlag 0 it comes from the forum's last-topic
			// record, otherwise TopicProxy counts topics for this forum and flag.
			if (readFlag == 0) {
				intValue = forum.getLastTopic().getTopicNumber();
			} else {
				intValue = TopicProxy.getListTopicNumber(forumID, readFlag);
			}

			// 25 topics per page, with a base URL that keeps forumID and readFlag; for forumID 7
			// and readFlag 1 it is bbs_forum.do?forumID=7&readFlag=1.
			PageUtils pageUtils = new PageUtils(intValue, pages, 25, request,
					new StringBuffer("bbs_forum.do?forumID=").append(forumID)
							.append("&readFlag=").append(readFlag).toString());
			pages = pageUtils.getPages();

			UserSession userSession = (UserSession) SessionUtils.getAttribute(
					request, "userBean");
			// A catalog admin or forum admin counts as admin here; this one flag adds the select
			// column, the per-row checkboxes and moderator links, and the batch buttons.
			boolean isAdmin = Validate.isCatalogAdminByForumID(userSession
					.getAuthorID(), userSession.getUserMode(), forumID)
					|| Validate.isForumAdmin(userSession.getAuthorID(),
							userSession.getUserMode(), forumID);
			userSession.getUserName();

			IStyle style = (IStyle) RequestUtils.getAttribute(request, "styleBean");
			IPublicStyle publicStyle = (IPublicStyle) RequestUtils
					.getAttribute(request, "publicStyleBean");

			// Threshold for the new-topic icon: publicStyle gives hours, converted to milliseconds
			// as a long. With 24 hours, topics posted after now minus 86,400,000 ms get the icon.
			newMarkTime = DateUtils.getCurrentTimeMillis()
					- publicStyle.getNewMarkTime() * 3600000L;

			String forumColorOne = style.getForumColorOne();
			String forumColorTwo = style.getForumColorTwo();

			// The form wraps the whole topic table so that checked postID boxes are submitted
			// together with the hidden action, readFlag, forumID and operation fields to
			// bbs_postings.do.
			sb.append("<table class=tableCommonStyle cellpadding=3 cellspacing=1 align=center border=0>");
			sb.append("<form action=bbs_postings.do method=post name=optposts>");
			sb.append("<input type=hidden name=action value=delete>");
			sb.append("<input type=hidden name=readFlag value=");
			sb.append(readFlag);
			sb.append(">");
			sb.append("<input type=hidden name=forumID value=");
			sb.append(forumID);
			sb.append(">");
			sb.append("<input type=hidden name=operation value=batch>");
			sb.append("<tr>");
			sb
					.append("<td class=catStyle width=32 align=center><b>");
			sb.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.status"));
			sb
					.append("</b></td>");
			sb
					.append("<td class=catStyle align=center width=20><b>-</b></td>");
			sb
					.append("<td class=catStyle align=center><b>");
			sb.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.subject"));
			sb
					.append("</b></td>");
			sb
					.append("<td class=catStyle align=center width=80><b>");
			sb.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.author"));
			sb
					.append("</b></td>");
			sb
					.append("<td class=catStyle align=center width=32><b>");
			sb.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.reply"));
			sb
					.append("</b></td>");
			sb
					.append("<td class=catStyle align=center width=32><b>");
			sb.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.click"));
			sb
					.append("</b></td>");

			sb
					.append("<td class=catStyle align=center width=220><b>");
			sb
					.append(Constants.MESSAGE.getMessage(locale,
							"tag.typeforumlisttag.lastreply"));
			sb
					.append("</b></td>");

			// This header cell pairs with the checkbox or blank cell that processForumList adds to
			// every row when isAdmin is true.
			if (isAdmin) {
				sb.append("<td class=catStyle width=27 align=center><b>");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"common.evletor.select"));
				sb
						.append("</b></td>");
			}

			sb.append("</tr>");

			// Pinned topics come from a cache keyed by forum and catalog and are listed before
			// ordinary topics only for readFlag 0 or 1. A spacer row follows only when at least
			// one pinned topic exists.
			if ((readFlag == 0) || (readFlag == 1)) {
				List topTopicList = TopicProxy.getTopTopicCache()
						.getTotalTopTopicList(forumID, catalogID);

				if (topTopicList.size() > 0) {
					processForumList(locale, sb, userSession, isAdmin,
							publicStyle, forumColorOne, forumColorTwo,
							topTopicList);
					sb
							.append("<tr><td class=forumColorTwo height=10 colspan=9></td></tr>");
				}
			}

			List topicList = null;
			// Page 1 of the default view may come from the list cache; every other combination
			// queries with pageUtils so the current page's range is used.
			if ((readFlag == 0) && (pages == 1) && cacheFirstPageEnabled) {
				topicList = TopicProxy.getListTopicCache().getListTopicList(forumID);
			} else {
				topicList = TopicProxy.getListTopicList(forumID, pageUtils,
						readFlag);
			}

			processForumList(locale, sb, userSession, isAdmin, publicStyle,
					forumColorOne, forumColorTwo, topicList);

			sb.append("</table>");

			sb
					.append("<table class=tableCommonStyle align=center cellspacing=1 cellpadding=3 border=0>");
			sb.append("<tr>");
			sb.append("<td class=forumColorOne>");
			// Pager links built by PageUtils from the count, page size and base URL given above.
			sb.append(pageUtils.getPageInfo());
			sb.append("</td>");

			// Batch buttons depend on readFlag: 2 offers clearall, deleteall and restoreall, 3
			// offers deleteall and validate, and any other value offers delete and jinghua. Each
			// submit button passes its action name to the page's SetAction script.
			if (isAdmin) {
				sb.append("<td class=forumColorOne align=right>");
				sb
						.append("<input type=button name=chkall value=");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"common.evletor.selectall"));
				sb
						.append(" onclick=CheckAll(this.form)>");
				sb
						.append("<input type=button name=clear value=");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"common.evletor.fanall"));
				sb
						.append(" onclick=FanAll(this.form)>");
				sb
						.append("<input type=reset name=reset value=");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"common.evletor.reset"));
				sb.append(">");
				sb.append("&nbsp;&nbsp;");
				if (readFlag == 2) {
					sb
							.append("<input type=submit name=move value=");
					sb
							.append(Constants.MESSAGE.getMessage(locale,
									"jsp.postings.dustbin.clearall"));
					sb
							.append(" onClick=SetAction('clearall')>");
					sb
							.append("<input type=submit name=delete value=");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"common.evletor.deletepost"));
					sb
							.append(" onClick=SetAction('deleteall')>");
					sb
							.append("<input type=submit name=restore value=");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"jsp.postings.dustbin.restorepost"));
					sb
							.append(" onClick=SetAction('restoreall')>");
				} else if (readFlag == 3) {
					sb
							.append("<input type=submit name=delete value=");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"common.evletor.delete"));
					sb
							.append(" onClick=SetAction('deleteall')>");
					sb
							.append("<input type=submit name=validate value=");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"jsp.postings.validate"));
					sb
							.append(" onClick=SetAction('validate')>");
				} else {
					sb
							.append("<input type=submit name=delete value=");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"common.evletor.delete"));
					sb
							.append(" onClick=SetAction('delete')>");
					sb
							.append("<input type=submit name=jinghua value=");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"jsp.postings.jinghua"));
					sb
							.append(" onClick=SetAction('jinghua')>");
				}
				sb.append("</td>");
			}

			sb.append("</tr>");
			sb.append("</form>");
			sb.append("</table>");

			// The popup is emitted only when the user is in the online user cache, has getMsgPopUp
			// equal to "1" and has at least one new message. The inline script sets newMsgNumber
			// before msnpopup.js is loaded.
			IUser userBean = UserProxy.getOnlineUserCache().getUser(userSession.getAuthorID());
			if (userBean != null && userBean.getMsgPopUp().equals("1")) {
				int newMsgNumber = userBean.getUserMessage().getNewMsgNumber();

				if (newMsgNumber > 0) {
					sb
							.append("<DIV id=epop style=\"background:#E0E9F8; border-right:1px solid #455690; border-bottom:1px solid #455690; border-left:1px solid #B9C9EF; border-top:1px solid #B9C9EF; position:absolute; z-index:9999; VISIBILITY: hidden; left:15px; bottom:15px;\"></DIV>");
					sb.append("<script language=javascript>var newMsgNumber=");
					sb.append(newMsgNumber);
					sb
							.append(";</script><SCRIPT language=javascript src=evletor/common/js/msnpopup.js></SCRIPT>");
				}
			}

			// Everything built above is written in one call, so the tag writes nothing to the page
			// until the full list is built.
			JspWriter out = super.pageContext.getOut();
			out.println(sb);

			sb = null;

		} catch (IOException ioex) {
			// An IOException is only logged; the tag still returns EVAL_PAGE, so the rest of the
			// JSP continues to render.
			log.error(new StringBuffer(
					"Error occurs when do method int doEndTag() in TypeForumListTag.class:\n")
					.append(ioex.toString()).toString());
		}

		return Tag.EVAL_PAGE;

	}

	/**
	 * Appends one table row per topic: status icon, title icon, title cell with attachment icon,
	 * tooltip, page links, new mark and action links, then author, reply and click counts or poll
	 * total, last post, and an admin checkbox. It reads the readFlag and newMarkTime fields, so
	 * doEndTag must set both first.
	 */
	private void processForumList(Locale locale, StringBuffer sb,
			UserSession userSession, boolean isAdmin,
			IPublicStyle publicStyle, String forumColorOne,
			String forumColorTwo, List topicList) {
		String title;
		String titleClue;
		String postAt;
		String author;
		String isVote;
		String titleIcon;
		String postIcon;
		String titleLock;
		String jingHua;
		String color;

		byte isTop;
		short isRecommend;
		short boldCode;
		String accessaryName;
		// Reset on every row without an attachment so that an earlier row's extension cannot carry
		// over into the popup test.
		String accessaryExt = null;

		int forumID;
		int postID;
		int authorID;
		int replyNumber;
		int totalPostPage = 0;
		int clickTimes;
		int voteNumber;
		int postNumber = 0;

		// Replies shown per topic page, used to count a topic's pages; 0 is replaced by 12 below,
		// which also keeps the division from failing.
		int maxTopics = publicStyle.getMaxTopics();
		publicStyle.getAutoFreshTime();
		publicStyle.getMaxThreads();
		int hotTopicMark = publicStyle.getHotTopicMark();
		int hotPollMark = publicStyle.getHotPollMark();
		publicStyle.getMaxTopTopic();

		String arrowUserDel = publicStyle.getArrowUserDel();

		if (maxTopics == 0) {
			maxTopics = 12;
		}
		boolean isAuthor = false;

		int n = topicList.size();
		for (int j = 0; j < n; j++) {

			IListTopic listTopic = (IListTopic) topicList.get(j);
			ILastTopic lastTopic = listTopic.getLastTopic();

			forumID = listTopic.getForumID();
			postID = listTopic.getPostID();
			authorID = listTopic.getAuthorID();
			clickTimes = listTopic.getClickTimes();
			replyNumber = lastTopic.getReplyNumber();
			voteNumber = lastTopic.getVoteNumber();

			author = listTopic.getAuthor();
			title = listTopic.getTitle();
			// An empty title becomes "Re:" only in the tooltip; the visible link text comes from
			// titleClue.
			if (title.length() == 0) {
				title = "Re:";
			}

			titleClue = listTopic.getTitleClue();
			postAt = listTopic.getPostAt();
			isVote = listTopic.getVote();
			titleIcon = listTopic.getTitleImage();

			isTop = listTopic.getIsTop();
			titleLock = listTopic.getTitleLock();
			jingHua = listTopic.getJingHua();
			isRecommend = listTopic.getIsRecommend();
			color = listTopic.getColor();
			boldCode = listTopic.getBoldCode();

			accessaryName = listTopic.getAccessaryName();

			// Topic pages are the ceiling of replies divided by maxTopics, with a minimum of 1.
			// With maxTopics 12: 25 replies give 2 remainder 1, so 3 pages; 24 replies give 2; 0
			// replies give 0, raised to 1.
			postNumber = replyNumber;
			totalPostPage = (postNumber % maxTopics == 0 ? postNumber
					/ maxTopics : postNumber / maxTopics + 1);

			if (totalPostPage == 0) {
				totalPostPage = 1;
			}

			// titleClue is escaped before getTitle wraps it in markup, because getTitle's result
			// is appended unescaped as the link text.
			titleClue = getTitle(escapeHtml(titleClue), color, boldCode, jingHua,
					isRecommend);

			// Only a user with userMode above 0 can count as the topic's author, even when the
			// author IDs match.
			isAuthor = ((userSession.getUserMode() > 0) && (authorID == userSession
					.getAuthorID()));

			// Icon precedence for normal topics: pin level (3, 2, any other positive value), then
			// locked, then hot. Hot requires at least one reply and replies at or above
			// hotTopicMark; with a mark of 20, a topic with 20 replies gets topichot0.gif.
			if (isVote.equals("0")) {
				postIcon = "topicnew0.gif";
				if (isTop > 0) {
					if (isTop == 3) {
						postIcon = "lockalltop.gif";
					} else {
						postIcon = (isTop == 2) ? "lockcattop.gif"
								: "locktop.gif";
					}
				} else if (titleLock.equals("1")) {
					postIcon = "topiclocked0.gif";
				} else {
					if (replyNumber > 0) {
						if (replyNumber >= hotTopicMark) {
							postIcon = "topichot0.gif";
						}
					}
				}
			} else {
				// Polls follow the same precedence but use their own icons and compare vote counts
				// with hotPollMark.
				postIcon = "closedb.gif";
				if (isTop > 0) {
					if (isTop == 3) {
						postIcon = "lockalltop.gif";
					} else {
						postIcon = (isTop == 2) ? "lockcattop.gif"
								: "locktop.gif";
					}
				} else if (titleLock.equals("1")) {
					postIcon = "closedb1.gif";
				} else {
					if (voteNumber > 0) {
						if (voteNumber >= hotPollMark) {
							postIcon = "closedbhot.gif";
						}
					}
				}
			}

			sb.append("<tr>");
			sb.append("<td class=forumColorOne align=center>");
			sb.append("<img src=evletor/images/");
			sb.append(postIcon);
			sb.append(" width=14 border=0>");
			sb.append("</td>");

			sb.append("<td class=forumColorTwo align=center>");
			if (titleIcon != null && titleIcon.length() > 0) {
				sb.append("<img src=evletor/posticons/");
				sb.append(titleIcon);
				sb.append(" border=0 align=absmiddle>");
			} else {
				sb.append("&nbsp;");
			}
			sb.append("</td>");


			// The title cell swaps between the two style colors on hover.
			sb.append("<td bgColor=");
			sb.append(forumColorTwo);
			sb.append(" onmouseover=\"this.bgColor='");
			sb.append(forumColorOne);
			sb.append("';\" onmouseout=\"this.bgColor='");
			sb.append(forumColorTwo);
			sb.append("';\">");

			// FilenameUtils.getExtension returns the text after the last dot, or an empty string
			// when there is none; for report.txt the icon is evletor/icons/txt.gif.
			if (accessaryName.length() > 0) {
				accessaryExt = FilenameUtils.getExtension(accessaryName);

				if (accessaryExt != null) {
					sb.append("<img src='evletor/icons/");
					sb.append(escapeHtml(accessaryExt));
					sb.append(".gif' border=0> ");
				}
			} else {
				accessaryExt = null;
			}

			sb.append("<a");

			// Image attachments get a hover preview. The name is escaped for JavaScript first and
			// then for HTML, since it sits in a script string inside an attribute; the browser
			// undoes the HTML escaping before running the script.
			if (accessaryExt != null && StringUtils.isImage(accessaryExt)) {
				sb
						.append(" onmouseout=\"kill()\" onmouseover=\"popup('bbs_downloadAttachment.do?fileName=");
				sb.append(escapeHtml(escapeJs(accessaryName)));
				sb.append("')\"");
			}

			sb.append(" href=bbs_topic.do?forumID=");
			sb.append(forumID);
			sb.append("&postID=");
			sb.append(postID);

			// Only flags 2 and 3 are carried into the topic link; the default views open the topic
			// without it.
			if ((readFlag == 2) || (readFlag == 3)) {
				sb.append("&readFlag=");
				sb.append(readFlag);
			}

			// Tooltip lines are separated by raw newlines inside a single-quoted attribute. Text
			// fields are HTML-escaped, so an apostrophe becomes &#39; and cannot close the
			// attribute; the date values are appended as they are.
			sb
					.append(" TITLE='");
			sb.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.title"));
			sb.append(": ");
			sb.append(escapeHtml(title));
			sb.append("\n");
			sb.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.author"));
			sb.append(": ");
			sb.append(escapeHtml(author));
			sb.append("\n");
			sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.date"));
			sb.append(": ");
			sb.append(postAt);
			sb.append("\n");
			sb
					.append(Constants.MESSAGE.getMessage(locale,
							"tag.typeforumlisttag.lastreply"));
			sb.append(": ");
			sb.append(escapeHtml(lastTopic.getLastPostClue()));
			sb.append("\n");
			sb.append(Constants.MESSAGE.getMessage(locale,
					"common.evletor.author"));
			sb.append(": ");
			sb.append(escapeHtml(lastTopic.getLastPostAuthor()));
			sb.append("\n");
			sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.date"));
			sb.append(": ");
			sb.append(lastTopic.getLastPostAt());
			sb
					.append("'>");
			sb.append(titleClue);
			sb.append("</a>");

			// Page links show the first five pages. Exactly six adds page 6; more than six adds an
			// ellipsis and the last page, so 9 pages yield 1 2 3 4 5 ... 9.
			if (totalPostPage > 1) {
				sb.append("&nbsp;&nbsp;[<img src=evletor/images/pagelist.gif>");

				for (int k = 1; (k <= totalPostPage) && (k <= 5); k++) {
					sb.append("&nbsp;<b><a href=bbs_topic.do?forumID=");
					sb.append(forumID);
					sb.append("&postID=");
					sb.append(postID);
					sb.append("&pages=");
					sb.append(k);
					sb.append(">");
					sb.append(k);
					sb.append("</a></b>");
				}

				if (totalPostPage == 6) {
					sb.append("&nbsp;<b><a href=bbs_topic.do?forumID=");
					sb.append(forumID);
					sb.append("&postID=");
					sb.append(postID);
					sb.append("&pages=6>6</a></b>");
				} else if (totalPostPage > 6) {
					sb.append("&nbsp;...<b><a href=bbs_topic.do?forumID=");
					sb.append(forumID);
					sb.append("&postID=");
					sb.append(postID);
					sb.append("&pages=");
					sb.append(totalPostPage);
					sb.append(">");
					sb.append(totalPostPage);
					sb.append("</a></b>");
				}

				sb.append("&nbsp;]");
			}

			// Compares the post time in milliseconds with the threshold doEndTag set for this
			// render.
			if (listTopic.getLongPostAt() > newMarkTime) {
				sb.append(" <img src='evletor/images/topnew.gif' border=0>");
			}

			// Moderator links exist only in views 0 and 1. The jinghua and recommend links switch
			// to their cancel actions according to the topic's current state. Delete and move are
			// offered only for unpinned topics (isTop 0).
			if (isAdmin && ((readFlag == 0) || (readFlag == 1))) {
				sb
						.append("<DIV ALIGN=Right>");
				sb.append("<a href=bbs_postings.do?action=");

				if (jingHua.equals("0")) {
					sb.append("jinghua");
				} else {
					sb.append("canceljinghua");
				}

				sb.append("&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");

				if (jingHua.equals("0")) {
					sb.append(Constants.MESSAGE.getMessage(locale,
							"jsp.postings.jinghua"));
				} else {
					sb.append(Constants.MESSAGE.getMessage(locale,
							"jsp.postings.canceljinghua"));
				}

				sb.append("</a>");

				sb.append("-<a href=bbs_postings.do?action=");

				if (isRecommend == 0) {
					sb.append("recommend");
				} else {
					sb.append("cancelrecommend");
				}

				sb.append("&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");

				if (isRecommend == 0) {
					sb.append(Constants.MESSAGE.getMessage(locale,
							"jsp.postings.recommend"));
				} else {
					sb.append(Constants.MESSAGE.getMessage(locale,
							"jsp.postings.cancelrecommend"));
				}

				sb.append("</a>");

				sb.append("-<a href=bbs_postings.do?action=color&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"jsp.postings.color"));
				sb.append("</a>");

				sb.append("-<a href=bbs_postings.do?action=locktop&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"jsp.postings.locktop"));
				sb.append("</a>");
				sb.append("-<a href=bbs_postings.do?action=unlocktop&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"jsp.postings.unlocktop"));
				sb.append("</a>");

				sb.append("-<a href=bbs_postings.do?action=lock&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"jsp.postings.lock"));
				sb.append("</a>");

				sb.append("-<a href=bbs_postings.do?action=unlock&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"jsp.postings.unlock"));
				sb.append("</a>");

				if (isTop == 0) {
					sb
							.append("-<a href=bbs_postings.do?action=delete&forumID=");
					sb.append(forumID);
					sb.append("&postID=");
					sb.append(postID);
					sb.append(">");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"common.evletor.delete"));
					sb.append("</a>");

					sb
							.append("-<a href=bbs_postings.do?action=movetopic&forumID=");
					sb.append(forumID);
					sb.append("&postID=");
					sb.append(postID);
					sb.append(">");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"common.evletor.move"));
					sb.append("</a>");
				}

				sb.append("&nbsp;</DIV>");
			} else if (isAuthor && arrowUserDel.equals("1")
					&& ((readFlag == 0) || (readFlag == 1))) {
				sb
						.append("<DIV ALIGN=Right>&nbsp;<a href=bbs_postings.do?action=lock&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"jsp.postings.lock"));
				sb.append("</a>");
				sb
						.append("-<a href=bbs_postings.do?action=unlock&forumID=");
				sb.append(forumID);
				sb.append("&postID=");
				sb.append(postID);
				sb.append(">");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"jsp.postings.unlock"));
				sb.append("</a>");

				if (isTop == 0) {
					sb
							.append("-<a href=bbs_postings.do?action=delete&forumID=");
					sb.append(forumID);
					sb.append("&postID=");
					sb.append(postID);
					sb.append(">");
					sb.append(Constants.MESSAGE.getMessage(locale,
							"common.evletor.delete"));
					sb.append("</a>");
				}

				sb.append("&nbsp;</DIV>");
			}

			sb.append("</td>");

			sb.append("<td class=forumColorOne align=center>");
			sb.append("<a href='bbs_userShow.do?userID=");
			sb.append(authorID);
			sb.append("'>");
			sb.append(escapeHtml(author));
			sb.append("</a>");
			sb.append("</td>");

			// A normal topic shows replies and clicks in two cells; a poll merges both into one
			// colspan=2 cell holding the vote total, so every row keeps the same column count.
			if (isVote.equals("0")) {
				sb.append("<td class=forumColorTwo align=center>");
				sb.append(replyNumber);
				sb.append("</td>");

				sb.append("<td class=forumColorTwo align=center>");
				sb.append(clickTimes);
				sb.append("</td>");
			} else {
				sb
						.append("<td class=forumColorTwo align=center colspan=2>");
				sb.append(Constants.MESSAGE.getMessage(locale,
						"tag.typeforumlisttag.totalpollnumber", String
								.valueOf(voteNumber)));
				sb.append("</td>");
			}

			// The last-post link opens the topic's final page, computed above, and jumps to the
			// #lastpost anchor.
			sb.append("<td class=forumColorOne>");

			sb.append("&nbsp;<a href=bbs_topic.do?forumID=");
			sb.append(forumID);
			sb.append("&postID=");
			sb.append(postID);
			sb.append("&pages=");
			sb.append(totalPostPage);
			sb.append("#lastpost");
			sb.append(">");
			sb.append("<img src=evletor/images/lastpost2.gif border=0>");
			sb.append("</a>&nbsp;");
			sb.append(lastTopic.getLastPostAt());
			sb.append(" | ");

			// With no replies, dashes replace the last poster's name and link.
			if (replyNumber == 0) {
				sb.append("--------");
			} else {
				sb.append("<a href='bbs_userShow.do?userID=");
				sb.append(lastTopic.getLastPostAuthorID());
				sb.append("'>");
				sb.append("<span class=highLight>");
				sb.append(escapeHtml(lastTopic.getLastPostAuthor()));
				sb.append("</span>");
				sb.append("</a>");
			}
			sb.append("</td>");

			// Pinned topics get a blank cell instead of a checkbox, so they cannot be picked for
			// batch actions while the column count still matches the header.
			if (isAdmin) {
				if (isTop == 0) {
					sb
							.append("<td class=forumColorTwo align=center><input type=checkbox name=postID value=");
					sb.append(postID);
					sb.append("></td>");
				} else {
					sb.append("<td class=forumColorTwo align=center>&nbsp;</td>");
				}
			}

			sb.append("</tr>");
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities and leaves all other characters
	 * unchanged; null is returned as null. The 16 extra characters of capacity leave room for a
	 * few entities before the buffer grows.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
				break;
			}
		}
		return out.toString();
	}

	/**
	 * Escapes backslash, both quote characters, CR and LF so the text can sit inside a JavaScript
	 * string literal; null is returned as null.
	 */
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
				out.append("\\\\");
				break;
			case '\'':
				out.append("\\'");
				break;
			case '"':
				out.append("\\\"");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			default:
				out.append(c);
				break;
			}
		}
		return out.toString();
	}

	/**
	 * Wraps an already-escaped title in a font tag when color is non-empty, then applies boldCode
	 * as a bit set: 1 bold, 2 italic, 4 underline. For example, 5 gives <b><u>. Values of 0, below
	 * 0 or above 7 leave the title plain. Marker images for jinghua "1" and isRecommend 1 are
	 * appended after the styled title.
	 */
	private String getTitle(String title, String color, short boldCode,
			String jingHua, short isRecommend) {
		StringBuffer sb = new StringBuffer();
		// Both branches apply the same boldCode switch; they differ only in whether the font
		// wrapper is added around it.
		if (color.length() > 0) {
			sb.append("<font color=");
			sb.append(color);
			sb.append(">");
			if (boldCode > 0) {
				switch (boldCode) {
				case 1:
					sb.append("<b>");
					sb.append(title);
					sb.append("</b>");
					break;
				case 2:
					sb.append("<i>");
					sb.append(title);
					sb.append("</i>");
					break;
				case 3:
					sb.append("<b><i>");
					sb.append(title);
					sb.append("</i></b>");
					break;
				case 4:
					sb.append("<u>");
					sb.append(title);
					sb.append("</u>");
					break;
				case 5:
					sb.append("<b><u>");
					sb.append(title);
					sb.append("</u></b>");
					break;
				case 6:
					sb.append("<i><u>");
					sb.append(title);
					sb.append("</u></i>");
					break;
				case 7:
					sb.append("<b><i><u>");
					sb.append(title);
					sb.append("</u></i></b>");
					break;
				default:
					sb.append(title);
					break;
				}
			} else {
				sb.append(title);
			}
			sb.append("</font>");
		} else {
			if (boldCode > 0) {
				switch (boldCode) {
				case 1:
					sb.append("<b>");
					sb.append(title);
					sb.append("</b>");
					break;
				case 2:
					sb.append("<i>");
					sb.append(title);
					sb.append("</i>");
					break;
				case 3:
					sb.append("<b><i>");
					sb.append(title);
					sb.append("</i></b>");
					break;
				case 4:
					sb.append("<u>");
					sb.append(title);
					sb.append("</u>");
					break;
				case 5:
					sb.append("<b><u>");
					sb.append(title);
					sb.append("</u></b>");
					break;
				case 6:
					sb.append("<i><u>");
					sb.append(title);
					sb.append("</u></i>");
					break;
				case 7:
					sb.append("<b><i><u>");
					sb.append(title);
					sb.append("</u></i></b>");
					break;
				default:
					sb.append(title);
					break;
				}
			} else {
				sb.append(title);
			}
		}

		// Only the exact values "1" and 1 add these markers; any other value adds nothing.
		if (jingHua.equals("1")) {
			sb.append(" <img src='evletor/images/jhinfo.gif' border=0>");
		}
		if (isRecommend == 1) {
			sb.append(" <img src='evletor/images/jian.gif' border=0>");
		}

		return sb.toString();
	}
}
