/*
 * Renders a paged staff list as one HTML table. Each user on the current page gets a left cell
 * with a name styled by user mode, an avatar and a grade graphic. The right cell is a nested table
 * of register time, email, homepage, QQ, ICQ and the catalogs and forums the user manages. A
 * single PageUtils, built from the total admin count and the requested page, is passed to
 * AdminProxy.getUserList and also produces the page-info footer. Profile text fields pass through
 * escapeHtml before use, and labels come from Constants.MESSAGE for the request locale.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.admin.bean.Admin;
import net.evletor.admin.business.Validate;
import net.evletor.admin.proxy.AdminProxy;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.grade.bean.IGrade;
import net.evletor.grade.proxy.GradeProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.data.User;
import net.evletor.util.Constants;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeAdminTag extends TagSupport{	
	
	private static Log log = LogFactory.getLog(TypeAdminTag.class);
	public TypeAdminTag() {
		super();
	}

	@Override
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			Locale locale = request.getLocale();
			StringBuffer sbfBuffer = new StringBuffer();
			
			int reqPages = ParameterUtils.getInt(request, "pages");
			int pages = AdminProxy.getAdminNumber();
			// Configured for 20 rows per page over the total count from getAdminNumber, with the
			// requested page number and the action path bbs_team.do.
			PageUtils pageUtils = new PageUtils(pages, reqPages, 20, request, "bbs_team.do");
			
			sbfBuffer.append("<table class=tableCommonStyle align=center cellspacing=1 cellpadding=3 border=0>");
				sbfBuffer.append("<tr>");
				sbfBuffer.append("<td class=catStyle width=25% align=center><b>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.team.list"));
				sbfBuffer.append("</b></td>");
				sbfBuffer.append("<td class=catStyle align=center><b>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.detail"));
				sbfBuffer.append("</b></td>");
				sbfBuffer.append("</tr>");
				
				// Receives the same PageUtils as the footer, so the listed rows and the page info
				// come from one paging state.
				List adminList = AdminProxy.getUserList(pageUtils);
				// Looked up once and reused for every empty contact field in every row.
				String noSet = Constants.MESSAGE.getMessage(locale, "common.evletor.without");
				for(int i=0,isize=adminList.size(); i< isize; i++){
					// Each element is cast to the concrete User class. A list element of another
					// type throws ClassCastException, which the IOException catch below does not
					// handle.
					IUser bean = (User)adminList.get(i);
					int userID = bean.getUserID();
					bean.getGrade();
					short userMode = bean.getUserMode();
					short iWidth = bean.getImageWidth();
					short iHeight = bean.getImageHeight();
					// Escaping at read time means every later use sees escaped text, whether as
					// cell text, an href value or a mailto target. A null field becomes "".
					String userName = escapeHtml(bean.getUserName());
					String eMail = escapeHtml(bean.getEmail());
					String memberTitle = escapeHtml(bean.getNewMemberTitle());
					String socialTitle = escapeHtml(bean.getNewSocialPart());
					String homePage = escapeHtml(bean.getHomePage());
					String QQ = escapeHtml(bean.getQQ());
					String icq = escapeHtml(bean.getIcq());			
					String fileName = escapeHtml(bean.getImageName());
					String fileUrl = escapeHtml(bean.getImageUrl());
					String regTime = bean.getRegisterTime();
					bean.getLastActiveTime();
					
					//format values
					if(homePage.equals("http://")) homePage = "";
					memberTitle = (memberTitle.length()==0)?Constants.MESSAGE.getMessage(locale, "jsp.team.nomembertitle"):memberTitle;
					socialTitle = (socialTitle.length()==0)?Constants.MESSAGE.getMessage(locale, "jsp.team.nosocialpart"):socialTitle;
					
					// The grade is chosen by user mode alone; its graphic and name are rendered
					// below the avatar.
					IGrade rank = GradeProxy.getGradeByUserMode(userMode);					
					
					sbfBuffer.append("<tr>");
					sbfBuffer.append("<td valign=top class=forumColorOne>");
					// Mode 7 is styled superUser with teamad.gif and mode 6 is styled smodUser
					// with teamsmo.gif. Modes 3 and 4 share modUser and teammo.gif, with the alt
					// label chosen by Validate.isCatalogAdmin. Any other mode gets no name link,
					// only the titles, avatar and grade.
					if(userMode == 7){
						sbfBuffer.append(" <b><a href=bbs_userShow.do?userID=");
						sbfBuffer.append(userID);
						sbfBuffer.append("><span class=superUser>");
						sbfBuffer.append(userName);
						sbfBuffer.append("</span></a></b> <img src='evletor/images/teamad.gif' border=0 alt='");
						sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.superadmin"));						
						sbfBuffer.append("' width=16 height=16>");
					}
					else if(userMode == 6){
						sbfBuffer.append(" <b><a href=bbs_userShow.do?userID=");
						sbfBuffer.append(userID);
						sbfBuffer.append("><span class=smodUser>");
						sbfBuffer.append(userName);
						sbfBuffer.append("</span></a></b> <img src='evletor/images/teamsmo.gif' border=0 alt='");
						sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.smodadmin"));						
						sbfBuffer.append("' width=16 height=16>");
					}
					else if(userMode == 3 || userMode == 4){
						if(Validate.isCatalogAdmin(userID,userMode)){
							sbfBuffer.append(" <b><a href=bbs_userShow.do?userID=");
							sbfBuffer.append(userID);
							sbfBuffer.append("><span class=modUser>");
							sbfBuffer.append(userName);
							sbfBuffer.append("</span></a></b> <img src='evletor/images/teammo.gif' border=0 alt='");
							sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.catalogadmin"));						
							sbfBuffer.append("' width=16 height=16>");
						}
						else{
							sbfBuffer.append(" <b><a href=bbs_userShow.do?userID=");
							sbfBuffer.append(userID);
							sbfBuffer.append("><span class=modUser>");
							sbfBuffer.append(userName);
							sbfBuffer.append("</span></a></b> <img src='evletor/images/teammo.gif' border=0 alt='");
							sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.forumadmin"));						
							sbfBuffer.append("' width=16 height=16>");
						}
					}
					sbfBuffer.append("<br>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.register.newmembertitle"));			
					sbfBuffer.append(":&nbsp;");
					sbfBuffer.append(memberTitle);
					sbfBuffer.append("<br>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.register.newsocialpart"));			
					sbfBuffer.append(":&nbsp;");
					sbfBuffer.append(socialTitle);
					sbfBuffer.append("<br>");
					// An avatar URL takes precedence and is drawn at the stored width and height.
					// Otherwise a file name is loaded from evletor/avatars/ at its natural size,
					// and when both are empty no avatar is drawn.
					if(!fileUrl.equals("")){				
						sbfBuffer.append("<img src=\"");
						sbfBuffer.append(fileUrl);
						sbfBuffer.append("\" width=");
						sbfBuffer.append(iWidth);
						sbfBuffer.append(" height=");
						sbfBuffer.append(iHeight);
						sbfBuffer.append("><br>");
					}
					else{
						if(!fileName.equals("")){				
							sbfBuffer.append("<img src=\"evletor/avatars/");
							sbfBuffer.append(fileName);
							sbfBuffer.append("\"><br>");
						}
					}
					sbfBuffer.append("<img src='evletor/images/");
					sbfBuffer.append(rank.getMGraphic());
					sbfBuffer.append("' border=0 width=100 height=16><br>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.grade"));			
					sbfBuffer.append(":&nbsp;<a href=bbs_lookInfo.do?action=style target='_blank'>");
					sbfBuffer.append(rank.getMName());
					sbfBuffer.append("</a>");
					sbfBuffer.append("</td>");
					sbfBuffer.append("<td valign=top class=forumColorTwo>");
					sbfBuffer.append("<table cellspacing=0 cellpadding=0 border=0 width=100%>");
					sbfBuffer.append("<tr>");
					sbfBuffer.append("<td width=25% valign=top>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.team.registertime"));
					sbfBuffer.append(":</td>");
					sbfBuffer.append("<td width=75% valign=top>");
					sbfBuffer.append(regTime);
					sbfBuffer.append("</td>");
					sbfBuffer.append("</tr>");
					sbfBuffer.append("<tr><td colspan=2>&nbsp;</td></tr>");
					sbfBuffer.append("<tr>");
					sbfBuffer.append("<td width=25% valign=top>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.email"));
					sbfBuffer.append(":</td>");
					sbfBuffer.append("<td width=75% valign=top>");
					// An empty address shows the "without" text. Otherwise the escaped address
					// serves as both the mailto target and the link text.
					if(eMail.length() == 0){
						sbfBuffer.append(noSet);
					}
					else{
						sbfBuffer.append("<a href=\"mailto:");
						sbfBuffer.append(eMail);
						sbfBuffer.append("\">");
						sbfBuffer.append(eMail);
						sbfBuffer.append("</a>");
					}
					sbfBuffer.append("</td>");
					sbfBuffer.append("</tr>");
					sbfBuffer.append("<tr>");
					sbfBuffer.append("<td width=25% valign=top>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.register.homepage"));
					sbfBuffer.append(":</td>");
					sbfBuffer.append("<td width=75% valign=top>");
					if(homePage.length() == 0){
						sbfBuffer.append(noSet);
					}
					else if(isWebUrl(homePage)){
						sbfBuffer.append("<a href=\"");
						sbfBuffer.append(homePage);
						sbfBuffer.append("\" target=_blank>");
						sbfBuffer.append(homePage);
						sbfBuffer.append("</a>");
					}
					else{
						sbfBuffer.append(homePage);
					}
					sbfBuffer.append("</td>");
					sbfBuffer.append("</tr>");
					sbfBuffer.append("<tr><td colspan=2>&nbsp;</td></tr>");
					sbfBuffer.append("<tr>");
					sbfBuffer.append("<td width=25% valign=top>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.register.qq"));
					sbfBuffer.append(":</td>");
					sbfBuffer.append("<td width=75% valign=top>");
					if(QQ.length() == 0){
						sbfBuffer.append(noSet);
					}
					else{
						// The escaped QQ value is appended to a fixed profile-lookup URL and also
						// used as the link text.
						sbfBuffer.append("<a href=\"");
						sbfBuffer.append("http://search.tencent.com/cgi-bin/friend/user_show_info?ln=");
						sbfBuffer.append(QQ);
						sbfBuffer.append("\" target=_blank>");
						sbfBuffer.append(QQ);
						sbfBuffer.append("</a>");
					}
					sbfBuffer.append("</td>");
					sbfBuffer.append("</tr>");
					sbfBuffer.append("<tr>");
					sbfBuffer.append("<td width=25% valign=top>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.register.icq"));
					sbfBuffer.append(":</td>");
					sbfBuffer.append("<td width=75% valign=top>");
					if(icq.length() == 0){
						sbfBuffer.append(noSet);
					}
					else{
						sbfBuffer.append(icq);				
					}
					sbfBuffer.append("</td>");
					sbfBuffer.append("</tr>");
					sbfBuffer.append("<tr><td colspan=2>&nbsp;</td></tr>");
					sbfBuffer.append("<tr>");
					sbfBuffer.append("<td width=25% valign=top>");
					sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.team.adminforum"));
					sbfBuffer.append(":</td>");
					sbfBuffer.append("<td width=75% valign=top>");				
					// Catalog assignments come first, then forum assignments, in one list, so
					// catalog entries are listed before forum entries.
					List cataList = AdminProxy.getAdminCache().getCatalogList(userID);
					cataList.addAll(AdminProxy.getAdminCache().getForumList(userID));
					// When the user manages nothing, the "no forum" message is shown and the loop
					// below does nothing.
					if(cataList.size() == 0){
						sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "jsp.team.adminforum.no"));
					}
					int mSize = cataList.size();
					for(int j=0; j< mSize; j++){
						Admin gbean = (Admin)cataList.get(j);
						// An entry with user mode 0 is forum-level and is named via the forum
						// cache. Any other mode is catalog-level and is named via CatalogProxy.
						if(gbean.getUserMode()==0){
							int forumID = gbean.getForumID();
							sbfBuffer.append(ForumProxy.getForumCache().getForum(forumID).getForumName());
							sbfBuffer.append(" (");
							sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.forumadmin"));
							sbfBuffer.append(")<br>");
						}
						else{
							int catalogID = gbean.getCatalogID();
							sbfBuffer.append(CatalogProxy.getCatalog(catalogID).getCatalogName());
							sbfBuffer.append(" (");
							sbfBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.catalogadmin"));
							sbfBuffer.append(")<br>");
						}			
					}
					sbfBuffer.append("</td>");
					sbfBuffer.append("</tr>");
					sbfBuffer.append("</table>");
					sbfBuffer.append("</td>");
					sbfBuffer.append("</tr>");
				}
				
			sbfBuffer.append("</table>");	
			sbfBuffer.append("<br>");
			//pages info
			sbfBuffer.append("<table class=tableCommonStyle align=center cellspacing=1 cellpadding=3 border=0>");
				sbfBuffer.append("<tr>");
				sbfBuffer.append("<td class=forumColorOne>");
				// Page navigation is shown in a separate table below the list.
				sbfBuffer.append(pageUtils.getPageInfo());
				sbfBuffer.append("</td>");
				sbfBuffer.append("</tr>");
			sbfBuffer.append("</table>");
				
			JspWriter out = this.pageContext.getOut();
			out.println(sbfBuffer);
			sbfBuffer = null;
		} catch (IOException ioex) {
			log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeAdminTag.class:\n").append(ioex.toString()).toString());
		}
		return EVAL_PAGE;
	}

	/**
	 * Replaces the five HTML-significant characters with entities so values are safe as text and
	 * inside quoted attributes. A null input returns "". For example, "a<b & 'c'" becomes "a&lt;b
	 * &amp; &#39;c&#39;".
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer sbf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sbf.append("&amp;"); break;
				case '<': sbf.append("&lt;"); break;
				case '>': sbf.append("&gt;"); break;
				case '"': sbf.append("&quot;"); break;
				case '\'': sbf.append("&#39;"); break;
				default: sbf.append(c);
			}
		}
		return sbf.toString();
	}

	static boolean isWebUrl(String url) {
		String lower = url.trim().toLowerCase(Locale.ENGLISH);
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

}
