/*
 * A JSP tag that renders the forum home page's catalog list and writes it as HTML when the tag
 * ends. doEndTag reads the request parameters. If a positive catalogID names a catalog that
 * exists, it shows only that catalog and moves the user's online position to a link for it.
 * Otherwise it shows every catalog. Each catalog gets a header table with an expand/collapse
 * toggle and an admin dropdown, followed by its primary forums. These appear as detailed
 * one-per-row entries when expanded, or as a four-per-row grid when collapsed. All markup is built
 * in one StringBuffer and written once; escapeHtml encodes user-supplied names and titles.
 */
package net.evletor.common.tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.cache.ForumCache;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.post.bean.ILastTopic;
import net.evletor.session.util.SessionUtils;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Purpose:列表模式的入口
 * Description:此类用于列表模式的入口
 */
public class TypeHomePagePost extends TagSupport {

	/**
	 * Shared by every instance of the tag; used only by the catch block in doEndTag to record
	 * rendering failures.
	 */
	private static Log log = LogFactory.getLog(TypeHomePagePost.class);

	/**
	 * Returning SKIP_BODY means the tag body is never evaluated, so all output comes from
	 * doEndTag.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			Locale locale = ((ServletRequest) request).getLocale();

			StringBuffer sb = new StringBuffer();
			List catalogList = null;

			// chkListMod, currentMod and currentCatalogID arrive from the toggle links this tag
			// writes below; together they override one catalog's stored expand flag.
			short chkListMod = ParameterUtils.getShort(request, "chkListMod");
			short currentMod = ParameterUtils.getShort(request, "currentMod");
			int currentCatalogID = ParameterUtils.getInt(request, "currentCatalogID");
			int catalogID = ParameterUtils.getInt(request, "catalogID");  //接收分区ID参数,再次判断
			// The session is read only when a single catalog is being shown, to update that user's
			// online position.
			UserSession userSession = (UserSession) SessionUtils.getAttribute(request, "userBean");

			// The fetched catalog counts only if its own ID is positive; otherwise catalogList
			// stays null and the full list is loaded below.
			if (catalogID > 0) {
				ICatalog ic = CatalogProxy.getCatalog(catalogID);
				if (ic.getCatalogID() > 0) {
					catalogList = new ArrayList();
					catalogList.add(ic);
					//更改用户位置
                    OnlineUserCache onlineUserCache = UserProxy.getOnlineUserCache();
                    // Looks up the caller's online record by user mode and user ID, so the
                    // position change applies to this user.
                    IOnlineUser onlineUser = onlineUserCache.getOnlineUser(userSession.getUserMode(), userSession.getUserID());
					// The position text is an HTML link; for catalogID 5 named "News" it becomes
					// <a href=bbs_catalog.do?catalogID=5>News</a>.
					UserProxy.changeUserPosition(onlineUser, 0, new StringBuffer("<a href=bbs_catalog.do?catalogID=").append(catalogID).append(">").append(ic.getCatalogName()).append("</a>").toString());
				}
			}
			if (catalogList == null) {
				catalogList = CatalogProxy.getCatalogList();
			}

			int groupID = 0;

			// The forum cache is fetched once and reused for the forum list and secondary counts
			// of every catalog.
			ForumCache forumCache = ForumProxy.getForumCache();
			for (int i = 0, m = catalogList.size(); i < m; i++) {
				ICatalog ic = (ICatalog) catalogList.get(i);
				int nowCatalogID = ic.getCatalogID();
				String catalogName = ic.getCatalogName();
				String bm = ic.getCatalogAdmin();

				boolean canExpand = false;
				// The toggle applies only to the catalog it names. A request with chkListMod=1,
				// currentMod=1 and currentCatalogID=7 collapses catalog 7, and currentMod=0
				// expands it. All other catalogs expand only if their stored flag equals "1".
				if (chkListMod == 1 && currentCatalogID == nowCatalogID) {
					canExpand = currentMod == 0;
				} else {
					canExpand = ic.getCatalogExpand().equals("1");
				}

				sb.append("<table class=tableCommonStyle cellpadding=0 cellspacing=1 align=center border=0>");
				sb.append("<tr>");
				sb.append("<td height=30 class=catStyle colspan=2>");

				sb.append("<table width=100% cellpadding=0 cellspacing=0 border=0>");
				sb.append("<tr>");
				sb.append("<td align=left class=catFontStyle>");
				sb.append(" &nbsp;");
				// Each toggle link carries the opposite mode. An expanded catalog links with
				// currentMod=1 to collapse it, and a collapsed one links with currentMod=0 to
				// expand it.
				if (canExpand) {
					sb.append("<a href='bbs_index.do?chkListMod=1&currentMod=1&currentCatalogID=");
					sb.append(nowCatalogID);
					sb.append("'>");
					sb.append("<img src=evletor/images/cat1.gif border=0>");
					sb.append("</a>");
				} else {
					sb.append("<a href='bbs_index.do?chkListMod=1&currentMod=0&currentCatalogID=");
					sb.append(nowCatalogID);
					sb.append("'>");
					sb.append("<img src=evletor/images/cat.gif border=0>");
					sb.append("</a>");
				}
				sb.append("&nbsp;<b>");
				sb.append(catalogName);
				sb.append("</b>");
				sb.append("</td>");

				sb.append("<td align=right>");
				// The dropdown appears only when the catalog admin string is non-empty. The string
				// is split on commas, and each name becomes one option, HTML-escaped.
				if (!bm.equals("")) {
					sb.append("<select name=catalogAdminName>");
					sb.append("<option>");
					sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.catalogadmin"));
					sb.append("</option>");
					sb.append("<option>---------------</option>");
					String[] bmArr = StringUtils.split(bm, ",");
					for (int k = 0; k < bmArr.length; k++) {
						sb.append("<option>");
						sb.append(escapeHtml(bmArr[k]));
						sb.append("</option>");
					}
					sb.append("</select>");
				}
				sb.append("</td>");

				sb.append("</tr>");
				sb.append("</table>");

				sb.append("</td>");
				sb.append("</tr>");

				// j is declared outside the loop because its final value, the forum count, is
				// needed afterwards to pad the last grid row.
				List forumList = forumCache.getPrimaryForumList(nowCatalogID);
				int j = 0;

				// In collapsed mode the header table is closed and a fresh one opened, so the
				// four-cell grid rows do not share a table with the header's two-column row.
				if (!canExpand) {
					sb.append("</table>");
					sb.append("<table class=tableCommonStyle cellpadding=0 cellspacing=1 align=center border=0>");
				}

				for (int n = forumList.size(); j < n; j++) {
					IForum primaryForum = (IForum) forumList.get(j);
					ILastTopic lastTopic = primaryForum.getLastTopic();
					int primaryForumID = primaryForum.getForumID();
					String primaryForumName = primaryForum.getForumName();
					int secondaryForumCount = forumCache.getSecondaryForumCount(primaryForumID);

					// Expanded mode gives each primary forum its own row. The row holds an icon,
					// an optional team logo, the name, quick links for new post, poll and
					// readFlag=1 listing, a latest-post summary, and an admin and statistics line.
					if (canExpand) {
						String primaryForumDesc = primaryForum.getForumDescription();
						primaryForum.getStartNewThreads();
						primaryForum.getPrivateForum();
						String teamUrl = primaryForum.getTeamUrl();
						if (teamUrl.equals("http://") || teamUrl.equals("")) {
							teamUrl = new StringBuffer("bbs_forum.do?forumID=").append(primaryForumID).toString();
						}
						String teamLogo = primaryForum.getTeamLogo();
						String forumLogo = primaryForum.getForumIcon(); //论坛Logo
						int postsNumber = lastTopic.getTopicNumber();
						int replyNumber = lastTopic.getReplyNumber();
						int todayPostNumber = lastTopic.getTodayPostNumber(); //今日新贴数量
						int yesterdayPostNumber = lastTopic.getYesterdayPostNumber(); //昨日新贴数量
						sb.append("<tr>");
						sb.append("<td class=forumColorOne align=center width=30>");
						sb.append("<img src=evletor/images/");
						sb.append(forumLogo);
						sb.append(" width=13 height=16 border=0>");
						sb.append("</td>");
						sb.append("<td class=forumColorTwo>");

						sb.append("<table width=100% height=100% cellpadding=0 cellspacing=0 border=0>");
						sb.append("<tr>");
						sb.append("<td>");
						sb.append("<table width=100% cellpadding=0 cellspacing=0 border=0>");
						sb.append("<tr>");
						sb.append("<td width=5></td>");
						sb.append("<td width=1>");
						// The team logo link is written only when a logo path is set; otherwise
						// the narrow cell stays empty.
						if (teamLogo.length() > 0) {
							sb.append("<a href=");
							sb.append(teamUrl);
							sb.append("><img src=");
							sb.append(teamLogo);
							sb.append(" border=0 align=center></a>");
						}
						sb.append("</td>");
						sb.append("<td width=5></td>");
						sb.append("<td>");
						sb.append("<table width=100% cellpadding=0 cellspacing=0 border=0>");
						sb.append("<tr>");
						sb.append("<td valign=middle>");
						sb.append("<a href=bbs_forum.do?forumID=");
						sb.append(primaryForumID);
						sb.append(">『 ");
						sb.append(primaryForumName);
						sb.append(" 』</a>");
						// The secondary forum count is shown in parentheses only when positive,
						// e.g. "(3)"; zero shows nothing.
						if (secondaryForumCount > 0) {
							sb.append("&nbsp;(");
							sb.append(secondaryForumCount);
							sb.append(")");
						}
						sb.append("</td>");
						sb.append("<td align=right>");
						sb.append(" <a href='bbs_post.do?action=new&forumID=");
						sb.append(primaryForumID);
						sb.append("'><img src='evletor/images/ipost1.gif' width=12 height=13 border=0 alt='");
						sb.append(Constants.MESSAGE.getMessage(locale, "tag.typehomepagepost.postnew"));
						sb.append("'></a>");
						sb.append(" <a href='bbs_post.do?action=poll&forumID=");
						sb.append(primaryForumID);
						sb.append("'><img src='evletor/images/ipost2.gif' width=12 height=13 border=0 alt='");
						sb.append(Constants.MESSAGE.getMessage(locale, "tag.typehomepagepost.pollnew"));
						sb.append("'></a>");
						sb.append(" <a href='bbs_forum.do?forumID=");
						sb.append(primaryForumID);
						sb.append("&readFlag=1'><img src='evletor/images/ipost3.gif' width=12 height=13 border=0 alt='");
						sb.append(Constants.MESSAGE.getMessage(locale, "tag.typehomepagepost.jinghua"));
						sb.append("'></a>");
						sb.append("</td>");
						sb.append("</tr>");
						sb.append("<tr>");
						sb.append("<td background=evletor/images/dian.gif height=1 colspan=2></td>");
						sb.append("</tr>");
						sb.append("<tr>");
						sb.append("<td colspan=2 style='LINE-HEIGHT: 18px' valign=middle>");
						sb.append("<IMG src='evletor/images/dot.bmp' width=10 height=10 valign=middle>");
						sb.append(primaryForumDesc);
						sb.append("</td>");
						sb.append("</tr>");
						sb.append("</table>");
						sb.append("</td>");
						sb.append("<td width=10></td>");
						sb.append("</tr>");
						sb.append("</table>");

						sb.append("</td>");
						sb.append("<td width=305 valign=middle>");
						sb.append("&nbsp;");

						// postsNumber is the topic count from the last-topic record. When it is
						// zero, a "no post" message replaces the subject, reply and date lines.
						if (postsNumber == 0) {
							sb.append(Constants.MESSAGE.getMessage(locale, "tag.typehomepagepost.nopost"));
						} else {
							sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.subject"));
							sb.append(":&nbsp;<a href=bbs_topic.do?forumID=");
							sb.append(primaryForumID);
							sb.append("&postID=");
							sb.append(lastTopic.getLastPostID());
							// replyNum=last is passed with the last post ID, and the title
							// attribute holds the escaped full title while the link text shows the
							// escaped clue.
							sb.append("&replyNum=last title=\"");
							sb.append(escapeHtml(lastTopic.getLastPostTitle()));
							sb.append("\">");
							sb.append(escapeHtml(lastTopic.getLastPostClue()));
							sb.append("</a><BR>");
							sb.append("&nbsp;");
							sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.reply"));
							sb.append(":&nbsp;<a href=\"bbs_userShow.do?userID=");
							sb.append(lastTopic.getLastPostAuthorID());
							sb.append("\"k><span class=lastPostUser>");
							sb.append(escapeHtml(lastTopic.getLastPostAuthor()));
							sb.append("</span></a>　<img src='evletor/images/lastpost.gif' width=11 height=10><BR>");
							sb.append("&nbsp;");
							sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.date"));
							sb.append(":&nbsp;");
							sb.append(lastTopic.getLastPostAt());
							sb.append("<BR>");
						}

						sb.append("</td>");
						sb.append("</tr>");
						sb.append("<tr>");
						sb.append("<td background='evletor/images/dian.gif' height=1 colspan=2></td>");
						sb.append("</tr>");
						sb.append("<tr>");
						sb.append("<td class=navStyle valign=middle height=28> &nbsp;");
						sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.admin"));
						sb.append("：");
						// Each forum admin name is URL-encoded for the query string and
						// HTML-escaped for display. An empty admin string shows the tempopen
						// message instead.
						String bm1 = primaryForum.getForumAdmin();
						if (!bm1.equals("")) {
							String[] bm1Arr = StringUtils.split(bm1, ",");
							for (int k = 0; k < bm1Arr.length; k++) {
								sb.append("<a href='bbs_userShow.do?userName=");
								sb.append(StringUtils.urlEncode(bm1Arr[k]));
								sb.append("' title='");
								sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.forumadmin"));
								sb.append("'><span class=modUser>");
								sb.append(escapeHtml(bm1Arr[k]));
								sb.append("</span></a> ");
							}
						} else {
							sb.append(Constants.MESSAGE.getMessage(locale, "tag.typehomepagepost.tempopen"));
						}
						sb.append("</td>");

						sb.append("<td class=navStyle valign=middle>");
						sb.append(" &nbsp;");
						sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.todaynumber"));
						sb.append(" <font color=#FF0000>");
						sb.append(todayPostNumber);
						sb.append("</font> ");
						sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.yesterdaynumber"));
						sb.append(" ");
						sb.append(yesterdayPostNumber);
						sb.append("&nbsp;");
						sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.topicnumber"));
						sb.append(" ");
						sb.append(postsNumber);
						sb.append(" ");
						sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.replynumber"));
						sb.append(" ");
						sb.append(replyNumber);
						sb.append("</td>");
						sb.append("</tr>");
						sb.append("</table>");

						sb.append("</td>");
						sb.append("</tr>");
					} else {
						// Collapsed mode lays forums out four per row, opening a row at j%4==0 and
						// closing it at j%4==3. With six forums, j=0..3 form a closed row, and j=4
						// opens a second row that j=5 leaves open.
						if (j % 4 == 0) {
							sb.append("<tr>");
						}
						sb.append("<td width=25% class=forumColorTwo>");
						sb.append("<table width=100% cellpadding=0 cellspacing=0 border=0>");
						sb.append("<tr>");
						sb.append("<td class=forumColorTwo height=30>");
						sb.append("&nbsp;<a href=bbs_forum.do?forumID=");
						sb.append(primaryForumID);
						sb.append(">『 ");
						sb.append(primaryForumName);
						sb.append(" 』</a>");
						if (secondaryForumCount > 0) {
							sb.append("&nbsp;(");
							sb.append(secondaryForumCount);
							sb.append(")");
						}
						sb.append("</td>");
						sb.append("</tr>");
						sb.append("<tr>");
						sb.append("<td class=navStyle height=25>&nbsp;&nbsp;");
						sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.admin"));
						sb.append("：");
						String bm1 = primaryForum.getForumAdmin();
						if (!bm1.equals("")) {
							String[] bm1Arr = StringUtils.split(bm1, ",");
							for (int k = 0; k < bm1Arr.length; k++) {
								// A grid cell lists at most two admins; from the third name on,
								// the literal text "more" is written once and the loop stops.
								if (k >= 2) {
									sb.append("more");
									break;
								}
								sb.append("<a href='bbs_userShow.do?userName=");
								sb.append(StringUtils.urlEncode(bm1Arr[k]));
								sb.append("' title='");
								sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.forumadmin"));
								sb.append("'><span class=modUser>");
								sb.append(escapeHtml(bm1Arr[k]));
								sb.append("</span></a> ");
							}
						} else {
							sb.append(Constants.MESSAGE.getMessage(locale, "tag.typehomepagepost.tempopen"));
						}
						sb.append("</td>");
						sb.append("</tr>");
						sb.append("</table>");
						sb.append("</td>");

						if (j % 4 == 3) {
							sb.append("</tr>");
						}
					}
				}
				// After the loop j equals the forum count, so k is the number of cells in the
				// unfinished last row. Six forums give k=2, so two empty cells are added and the
				// row is closed. When k is 0, every row is already closed, including the case of
				// no forums.
				if (!canExpand) {
					int k = j % 4;
					if (k > 0) {
						while (k < 4) {
							sb.append("<td width=25%><table width=100% cellpadding=0 cellspacing=0 border=0><tr><td class=forumColorTwo height=30></td></tr><tr><td class=navStyle height=25></table></td>");
							k++;
						}
						sb.append("</tr>");
					}
					// Both modes end the catalog's table with a line break before the next catalog
					// begins.
					sb.append("</table><br>");
				} else {
					sb.append("</table><br>");
				}
			}

			// Output is written in one println after all catalogs are built. An exception anywhere
			// earlier means nothing from this tag reaches the page.
			JspWriter out = pageContext.getOut();
			out.println(sb);
			sb = null;
		} catch (Exception ioex) {
			this.log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeHomePagePost.class:\n")
					.append(ioex.toString()).toString());
		}

		return EVAL_PAGE;
	}

	/**
	 * Replaces the five HTML-significant characters &, <, >, double quote and single quote with
	 * entities, so the result is safe inside element text and quoted attributes. For example,
	 * a<b"c becomes a&lt;b&quot;c. A null input returns null, and the buffer gets 16 extra
	 * characters of room for the longer entities.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * 判断指定用户组对指定版面是否拥有权限
	 * @param groupID
	 * @param forumID
	 * @return boolean
	 */
	private boolean isPrivilege(int groupID, int forumID) {
		// Delegates to the group privilege cache, passing the group, the forum and a fixed short
		// value of 1.
		return GroupProxy.getGroupPrivilegeCache().isPrivilege(groupID, forumID, (short) 1);
	}

}
