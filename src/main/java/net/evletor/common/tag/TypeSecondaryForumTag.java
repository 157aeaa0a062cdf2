/*
 * Renders an HTML table of the sub-forums that the forum cache lists for forumID, one outer row
 * per forum. Each row holds the forum icon, an optional team logo, links to post, poll and
 * featured views, the latest topic, the administrators and the topic and reply counts. doStartTag
 * skips the body, and doEndTag does all the work: it builds the whole markup in one StringBuffer
 * and writes it once. Labels are fetched from Constants.MESSAGE for the request locale. forumID
 * must be set as a tag attribute before the tag ends.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.post.bean.ILastTopic;
import net.evletor.util.Constants;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * TypeSecondaryForumTag.java
 * 列出二级论坛
 */
public class TypeSecondaryForumTag extends TagSupport {
	
	/**
	 * Shared logger, used only when writing to the page fails.
	 */
	private static Log log = LogFactory.getLog(TypeSecondaryForumTag.class);
	/**
	 * Parent forum whose secondary forums are listed; stays 0 if the attribute is never set.
	 */
	private int forumID;
	/**
	 * 取出论坛ID性质
	 */
	public int getForumID() {
		return forumID;
	}
	/**
	 * 设置论坛ID性质
	 */
	public void setForumID(int forumID) {
		this.forumID = forumID;
	}

	/**
	 * The tag body is never evaluated; all output comes from doEndTag.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	/**
	 * An IOException is logged rather than rethrown, so the rest of the page is still evaluated
	 * either way.
	 */
	public int doEndTag() throws JspException {
		try {
			HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
			Locale currentLocale = req.getLocale();
			StringBuffer sb = new StringBuffer();
			List forumList = ForumProxy.getForumCache().getSecondaryForumList(forumID);
			int n = forumList.size();
			// With no sub-forums nothing is appended, and println then writes only a line
			// separator.
			if(n>0){
				sb.append("<table class=tableCommonStyle cellpadding=3 cellspacing=1 align=center border=0>");
				for(int j=0;j<n;j++){
					IForum iForum =  (IForum)forumList.get(j);
					ILastTopic lastTopic = iForum.getLastTopic();
					int forumID_Temp = iForum.getForumID();
					String forumName = iForum.getForumName();
					String forumDescription = iForum.getForumDescription();
					iForum.getStartNewThreads();
					iForum.getPrivateForum();
					String teamUrl = iForum.getTeamUrl();
					if(teamUrl.equals("http://") || teamUrl.equals(""))teamUrl = new StringBuffer("bbs_forum.do?forumID=").append(forumID_Temp).toString();	
					String teamLogo = iForum.getTeamLogo();
					int postsNumber = lastTopic.getTopicNumber();
					int replyNumber = lastTopic.getReplyNumber();
					String forumIcon = iForum.getForumIcon();
					
					sb.append("<tr>");
					sb.append("<td class=forumColorOne align=center width=30>");
					sb.append("<img src=evletor/images/");
					sb.append(forumIcon);
					sb.append(" width=13 height=16 border=0>");
					sb.append("</td>");
					sb.append("<td class=forumColorTwo>");
					sb.append("<table width=100% height=100% cellpadding=0 cellspacing=0 border=0>");//内侧表格1，共3行5列
					sb.append("<tr>");//第1行
					sb.append("<td width=1>");
					// Without a logo the narrow first cell is left empty.
					if(!teamLogo.equals("")){
						sb.append("<a href=");
						sb.append(teamUrl);
						sb.append("><img src=");
						sb.append(teamLogo);
						sb.append(" border=0 align=center></a>");
					}
					sb.append("</td>");
					sb.append("<td width=5></td>");//内侧表格2
					sb.append("<td height=58>");
					sb.append("<table width=100% height=58 cellpadding=0 cellspacing=0 border=0>");//内侧表格2，共3行2列
					sb.append("<tr>");//第1行
					sb.append("<td valign=middle>");
					sb.append(" &nbsp;<a href=bbs_forum.do?forumID=");
					sb.append(forumID_Temp);
					sb.append(">『 ");
					sb.append(forumName);
					sb.append(" 』</a>");
					sb.append("</td>");
					sb.append("<td align=right>");
					sb.append(" <a href='bbs_post.do?action=new&&forumID=");
					sb.append(forumID_Temp);
					sb.append("'><img src='evletor/images/ipost1.gif' width=12 height=13 border=0 alt='");
					sb.append(Constants.MESSAGE.getMessage(currentLocale, "tag.typehomepagepost.postnew"));
					sb.append("'></a>");
					sb.append(" <a href='bbs_post.do?action=poll&forumID=");
					sb.append(forumID_Temp);
					sb.append("'><img src='evletor/images/ipost2.gif' width=12 height=13 border=0 alt='");
					sb.append(Constants.MESSAGE.getMessage(currentLocale, "tag.typehomepagepost.pollnew"));
					sb.append("'></a>");
					sb.append(" <a href='bbs_forum.do?forumID=");
					sb.append(forumID_Temp);
					sb.append("&jinghua=1'><img src='evletor/images/ipost3.gif' width=12 height=13 border=0 alt='");
					sb.append(Constants.MESSAGE.getMessage(currentLocale, "tag.typehomepagepost.jinghua"));
					sb.append("'></a>");
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("<tr>");//第2行
					sb.append("<td background=evletor/images/dian.gif height=1 colspan=2></td>");
					sb.append("</tr>");
					sb.append("<tr>");//第3行
					sb.append("<td colspan=2 style='LINE-HEIGHT: 18px' valign=middle>");
					sb.append(" &nbsp;<IMG src='evletor/images/dot.bmp' width=10 height=10 valign=middle>");
					sb.append(forumDescription);
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("</table>");//内侧表格2结束
					sb.append("</td>");
					
					sb.append("<td width=10></td>");//内侧表格1
					sb.append("<td width=305 valign=middle>");
					sb.append("&nbsp;");
					// A zero topic count shows the no-post message instead of the latest-topic
					// block; the counts row below is still written.
					if(postsNumber == 0){
						sb.append(Constants.MESSAGE.getMessage(currentLocale, "tag.typehomepagepost.nopost"));
					}
					else{
						sb.append(Constants.MESSAGE.getMessage(currentLocale, "common.evletor.subject"));
						sb.append(":&nbsp;<a href=bbs_topic.do?forumID=");
						sb.append(forumID_Temp);
						sb.append("&postID=");
						sb.append(lastTopic.getLastPostID());
						sb.append("&replyNum=last title=\"");
						// The full title goes into the title attribute and the shorter clue is the
						// link text; both are escaped because they come from stored post data.
						sb.append(escapeHtml(lastTopic.getLastPostTitle()));
						sb.append("\">");
						sb.append(escapeHtml(lastTopic.getLastPostClue()));
						sb.append("</a><BR>");
						sb.append("&nbsp;");
						sb.append(Constants.MESSAGE.getMessage(currentLocale, "common.evletor.reply"));
						sb.append(":&nbsp;<a href=\"bbs_userShow.do?userID=");
						sb.append(lastTopic.getLastPostAuthorID());
						sb.append("\"><span class=lastPostUser>");
						sb.append(escapeHtml(lastTopic.getLastPostAuthor()));
						sb.append("</span></a>　<img src='evletor/images/lastpost.gif' width=11 height=10><BR>");
						sb.append("&nbsp;");
						sb.append(Constants.MESSAGE.getMessage(currentLocale, "common.evletor.date"));
						sb.append(":&nbsp;");
						sb.append(lastTopic.getLastPostAt());
						sb.append("<BR>");
					}//end if法,结束
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("<tr>");//第2行
					sb.append("<td background=evletor/images/dian.gif height=1 colspan=5></td>");
					sb.append("</tr>");
					sb.append("<tr>");//第3行
					// Spans four columns so that, with the counts cell, it matches the five cells
					// of the first inner row.
					sb.append("<td class=navStyle colspan=4 valign=middle height=28> &nbsp;");
					sb.append(Constants.MESSAGE.getMessage(currentLocale, "common.evletor.admin"));
					sb.append("：");
					String forumAdminNameAll = iForum.getForumAdmin();
					if(!forumAdminNameAll.equals("")){
						// The administrator field is a comma-separated list of names; each name
						// becomes its own link.
						String [] forumAdminNameArray = StringUtils.split(forumAdminNameAll, ",");
						for(int k=0;k<forumAdminNameArray.length;k++){
							sb.append("<a href=\"javascript:O8('");
							// The name is JS-escaped first so it stays inside the single-quoted
							// script argument, then HTML-escaped to survive the double-quoted
							// href. For example, O'Neil becomes O\'Neil and then O\&#39;Neil,
							// which the browser decodes back to O\'Neil before running the script.
							sb.append(escapeHtml(escapeJsString(forumAdminNameArray[k])));
							sb.append("')\" title='");
							sb.append(Constants.MESSAGE.getMessage(currentLocale, "common.evletor.forumadmin"));
							sb.append("'><span class=modUser>");
							sb.append(escapeHtml(forumAdminNameArray[k]));
							sb.append("</span></a> ");
						}
					}
					else sb.append(Constants.MESSAGE.getMessage(currentLocale, "tag.typehomepagepost.tempopen"));
					sb.append("</td>");
					sb.append("<td class=navStyle valign=middle>");
					sb.append(" &nbsp;");
					sb.append(Constants.MESSAGE.getMessage(currentLocale, "common.evletor.topicnumber"));
					sb.append(" ");
					// Topic and reply counts are read from the forum's last-topic object, not from
					// the forum itself.
					sb.append(postsNumber);
					sb.append("&nbsp;");
					sb.append(Constants.MESSAGE.getMessage(currentLocale, "common.evletor.replynumber"));
					sb.append(" ");
					sb.append(replyNumber);
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("</table>");	//内侧表格1结束
					sb.append("</td>");
					sb.append("</tr>");	
				}//end for循环,结束
				sb.append("</table><br>");	
			}
			JspWriter out = pageContext.getOut();
			out.println(sb);
			sb = null;
		} catch (IOException ioex) {
			log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeSecondaryForumTag.class:\n").append(ioex.toString()).toString());
		}
		return EVAL_PAGE;
	}

	/**
	 * Replaces <, >, &, " and ' with entities so the text is safe in element content and in quoted
	 * attributes; for example, a<b becomes a&lt;b. A null input is returned as null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Backslash-escapes backslashes and both quote characters, and turns CR and LF into \r and \n,
	 * so the value stays one JavaScript string literal. All other characters pass through
	 * unchanged.
	 */
	private static String escapeJsString(String s) {
		if (s == null) return null;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				buf.append('\\').append(c);
			} else if (c == '\n') {
				buf.append("\\n");
			} else if (c == '\r') {
				buf.append("\\r");
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
