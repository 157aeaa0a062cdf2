/*
 * Renders the admin center's left-hand navigation menu as one HTML table when its custom JSP tag
 * closes. doStartTag discards any tag body. doEndTag builds the whole table in a StringBuffer,
 * looking up each section title and link label in Constants.MESSAGE for the request's locale, and
 * then writes the result once to the page's JspWriter. Links point to fixed .do actions, and
 * several of them share one handler, with an action query parameter choosing the sub-page. An
 * IOException while writing is logged instead of thrown, and the rest of the page is evaluated
 * either way.
 */
package net.evletor.admincenter.tag;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.IStatus;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 产生管理中心左边菜单标签
 * 
 */
public class TypeLeftTag extends TagSupport {
	
	/**
	 * Shared by every instance of this tag; it is used only to record a failed write in doEndTag.
	 */
	private static Log log=LogFactory.getLog(TypeLeftTag.class);
	
	/**
	 * Returning SKIP_BODY discards any content placed between the start and end tags, so the page
	 * shows only what doEndTag writes.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	/**
	 * Builds the complete markup first and writes it in a single println, so no partial menu
	 * reaches the page if a message lookup fails midway. Returns EVAL_PAGE, so the JSP continues
	 * after the tag even when the write failed and was only logged.
	 */
	public int doEndTag() throws JspException {
		try{
			HttpServletRequest request=(HttpServletRequest)pageContext.getRequest();

			// The servlet container derives this locale from the request's Accept-Language header,
			// or uses the server default if there is none. Every getMessage call below uses it, so
			// all labels in one response share one language.
			Locale locale=request.getLocale();

			// Collects the whole table. Every section and href here is fixed, so only the lengths
			// of the localized labels change its size.
			StringBuffer sbreturn=new StringBuffer();

// Every section follows one pattern: a grey header row holding the section title, then a single
// white row holding all its links. Each link starts with "&gt;&gt;" and links are separated by
// <br>. Attribute values such as href are written unquoted, so a link target must not contain
// spaces or '>'.
sbreturn.append ("<table width=100% cellpadding=6 cellspacing=0 border=0>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#333333><font color=#FFFFFF><b>");
// The top title row uses the dark #333333 background with white text, which sets it apart from the
// #EEEEEE section headers below.
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.menu"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
// A second heading row shows the menu comment text on its own background, before the first link
// group.
sbreturn.append ("<td bgcolor=#EECEEE><font color=#336333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.menu.comment"));
sbreturn.append ("</b></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// First link group: admin home, logout and forum index. The untitled group near the end of the
// table repeats these three links exactly, so a change to one should be made to both.
sbreturn.append ("&gt;&gt; <a href=bbs_adminCenter.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.homepage"));
// The "(*)" suffix is literal text placed after the localized label inside the link, not part of
// the message. The "(*#)" suffix used elsewhere works the same way.
sbreturn.append ("(*)</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_logout.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.exit"));
sbreturn.append ("(*)</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_index.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.enterforum"));
sbreturn.append ("(*)</a>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.usermanager.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminUserManager.do>");
// The section title key is reused as the label of the section's first link, so the header and the
// link show the same text.
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.usermanager.title"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminGroupManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.usermanager.usergroup"));
// This link carries "(*#)" where its neighbour has "(*)". The suffixes are fixed strings, and
// translations never change them.
sbreturn.append ("(*#)</a><BR>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.register.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// All four registration links go to bbs_adminReserve.do and differ only in the action parameter:
// reserveName, reserveEmail, banRegisterIP or banVisitIP. Adding a page to this group means adding
// a value that the handler recognises.
sbreturn.append ("&gt;&gt; <a href=bbs_adminReserve.do?action=reserveName>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.register.reservename"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminReserve.do?action=reserveEmail>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.register.reserveemail"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminReserve.do?action=banRegisterIP>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.register.banregisterip"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminReserve.do?action=banVisitIP>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.register.banvisitip"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.forum.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminForumManager.do>");
// The title key is reused as the first link's label here too. This link has the "(*#)" suffix, and
// the alliance link below has "(*)".
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.forum.title"));
sbreturn.append ("(*#)</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminAllianceManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.forum.alliance"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("</font>");
sbreturn.append ("</td></tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.set.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// None of the settings links has a "(*)" suffix, unlike the groups above.
sbreturn.append ("&gt;&gt; <a href=bbs_adminStyleManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.set.defaultstyle"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminPublicStyleManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.set.publicstyle"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminConfigManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.set.config"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminIconManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.set.icon"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminEncourageManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.set.encourage"));
sbreturn.append ("</a><br>");
// Both grade links go to bbs_adminGradeManager.do, one with action=grade and one with action=warm.
sbreturn.append ("&gt;&gt; <a href=bbs_adminGradeManager.do?action=grade>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.set.grade"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminGradeManager.do?action=warm>");
// Same label key as the link above. The only visible difference is the literal "2" appended after
// the localized text, so a translator cannot give the two links distinct names through the message
// file.
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.set.grade"));
sbreturn.append ("2</a><br>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.email.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// One email handler serves all four links, and the action parameter chooses set, template,
// passTemplate or send.
sbreturn.append ("&gt;&gt; <a href=bbs_adminEmailManager.do?action=set>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.email.set"));
sbreturn.append ("</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminEmailManager.do?action=template>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.email.template"));
sbreturn.append ("</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminEmailManager.do?action=passTemplate>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.email.passtemplate"));
sbreturn.append ("</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminEmailManager.do?action=send>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.email.send"));
sbreturn.append ("</a><BR>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.template.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// Template links pick the template to edit through the action parameter: userNewAgreement,
// msgNewRegister, msgMovePost or msgDelPost. Every link in this group has the "(*)" suffix.
sbreturn.append ("&gt;&gt; <a href=bbs_adminTemplateManager.do?action=userNewAgreement>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.template.newuser"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminTemplateManager.do?action=msgNewRegister>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.template.newmsg"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminTemplateManager.do?action=msgMovePost>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.template.movepostmsg"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminTemplateManager.do?action=msgDelPost>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.template.delpostmsg"));
sbreturn.append ("(*)</a><BR>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.special.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// This group mixes two actions of the message handler (send and delete) with four separate
// handlers for GC, search reset, cache reset and cache save. Each of those four takes no
// parameter.
sbreturn.append ("&gt;&gt; <a href=bbs_adminMessageManager.do?action=send>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.special.messagebroadcast"));
sbreturn.append ("</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminMessageManager.do?action=delete>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.special.messageclear"));
sbreturn.append ("</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminGcManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.special.gc"));
sbreturn.append ("</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminResetSearchManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.special.resetsearch"));
sbreturn.append ("</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminResetCacheManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.special.resetcache"));
sbreturn.append ("</a><BR>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminSaveCacheManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.special.savecache"));
sbreturn.append ("</a><BR>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.other.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// The "other" links share bbs_adminOthersManager.do, with action values globals, ad, others and
// music. Only the music link carries "(*)".
sbreturn.append ("&gt;&gt; <a href=bbs_adminOthersManager.do?action=globals>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.other.globals"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminOthersManager.do?action=ad>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.other.ad"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminOthersManager.do?action=others>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.other.set"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminOthersManager.do?action=music>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.other.music"));
sbreturn.append ("(*)</a><br>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.stat.title"));
sbreturn.append ("</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// Three statistics pages share bbs_adminStatManager.do (stat, author, register), and the log
// viewer has its own handler.
sbreturn.append ("&gt;&gt; <a href=bbs_adminStatManager.do?action=stat>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.stat.stat"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminStatManager.do?action=author>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.stat.authorstat"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminStatManager.do?action=register>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.stat.registerstat"));
sbreturn.append ("</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_adminLogManager.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.stat.log"));
sbreturn.append ("</a><br>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
// This header row has no title. The &nbsp; gives the cell content, so the grey separator row still
// renders.
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333>&nbsp;</font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF>");
sbreturn.append ("<font color=#333333>");
// Repeats the first link group, in the same order and with the same suffixes.
sbreturn.append ("&gt;&gt; <a href=bbs_adminCenter.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.homepage"));
sbreturn.append ("(*)</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_logout.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.exit"));
sbreturn.append ("(*)</a><br>");
sbreturn.append ("&gt;&gt; <a href=bbs_index.do>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.enterforum"));
sbreturn.append ("(*)</a>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
// The last header's title is a fixed literal rather than a message key, so it is shown the same in
// every locale.
sbreturn.append ("<td bgcolor=#EEEEEE><font color=#333333><b>EvleTor</b></font></td>");
sbreturn.append ("</tr>");
sbreturn.append ("<tr>");
sbreturn.append ("<td bgcolor=#FFFFFF align=left>");

			IStatus status=(IStatus)RequestUtils.getAttribute(request,"statusBean");

sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.version"));
sbreturn.append (":&nbsp;");
sbreturn.append ("ver 6.4.stable");
sbreturn.append ("<p>");
sbreturn.append ("<font color=#333333>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.copyright"));
sbreturn.append (":&nbsp;");
// The mailto target is appended as its own string, and the '>' appended next ends the unquoted
// href. The link text follows as a separate literal.
sbreturn.append ("<a href=mailto:");
sbreturn.append ("author@mail.example");
sbreturn.append (">");
sbreturn.append ("forumauthor");
sbreturn.append ("</a><br>");
sbreturn.append (Constants.MESSAGE.getMessage(locale,"jsp.admincenter.support"));
sbreturn.append (":&nbsp;");
// The support link is built the same way: unquoted href, a closing '>', then literal link text.
sbreturn.append ("<a href=");
sbreturn.append ("http://www.forum.example");
sbreturn.append (">");
sbreturn.append ("EvleTor\u300e\u51cc\u4e91\u8bba\u575b\u300f");
sbreturn.append ("</a>");
sbreturn.append ("</font>");
sbreturn.append ("</td>");
sbreturn.append ("</tr>");
// Every row and cell opened above is closed before this point, so the output is one self-contained
// table that can sit inside any layout cell.
sbreturn.append ("</table>");
									
			// pageContext.getOut returns the writer that is current for this tag. Inside another
			// body tag, that is the enclosing tag's buffer rather than the response stream.
			JspWriter out=pageContext.getOut();
			
			// println writes the buffer's text followed by a line separator.
			out.println(sbreturn);
			
			sbreturn=null;
			
		}catch(IOException ioex){
			// Only the exception's class and message are logged, not its stack trace. Execution
			// then falls through to return EVAL_PAGE, so the menu is missing but the page still
			// renders.
			log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeLeftTag.class:\n").append(ioex.toString()).toString());
		}
		
		return EVAL_PAGE;
	}
}
