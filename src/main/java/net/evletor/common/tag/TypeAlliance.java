/*
 * Renders the allied-sites block for a JSP page, or writes nothing when AllianceProxy reports zero
 * alliances. A header row shows the localized count and a link that calls openScript for
 * bbs_lycode.do. Entries are laid out six per row: each row holds a fixed logo cell and a cell
 * wrapping a nested table. Each entry is either an 88x31 image link or a text link, and every
 * alliance field is escaped with TypeFirstAnnouncement.escapeHtml.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.alliance.bean.IAlliance;
import net.evletor.alliance.proxy.AllianceProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeAlliance extends TagSupport{
	
	static final private Log log = LogFactory.getLog(TypeAlliance.class);
	
	@Override
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try{			
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			int count = AllianceProxy.getAllianceCount();
			// With a zero count the list is never fetched and nothing is written.
			if(count!=0){
				StringBuffer sbfAlliance = new StringBuffer();
				sbfAlliance.append("<table class=tableCommonStyle cellpadding=0 cellspacing=0 border=0 align=center>");
					sbfAlliance.append("<tr>");
					sbfAlliance.append("<td>");
						sbfAlliance.append("<table cellpadding=6 cellspacing=1 width=100%>");
							sbfAlliance.append("<tr>");
							sbfAlliance.append("<td colspan=2 class=catStyle>");
							sbfAlliance.append("<b>=> ");
							sbfAlliance.append(Constants.MESSAGE.getMessage(request.getLocale(), "tag.typealliance.allianceinfo",String.valueOf(count)));
							sbfAlliance.append("</b>");
							sbfAlliance.append("&nbsp;&nbsp; [<a href=javascript:openScript('bbs_lycode.do',480,240)>");
							sbfAlliance.append(Constants.MESSAGE.getMessage(request.getLocale(), "tag.typealliance.alliancecode"));
							sbfAlliance.append("</a>]");
							sbfAlliance.append("</td>");
							sbfAlliance.append("</tr>");		
							String tempLogo = "evletor/images/shareforum.gif";
							// line numbers entries from 1. A remainder of 1 modulo 6 opens a row
							// and a remainder of 0 closes it. With 8 entries, a row opens at 1 and
							// closes at 6, then the second row opens at 7.
							int line = 0;
							List aliances = AllianceProxy.getAllianceList();
							for(int i=0,isize=aliances.size();i<isize;i++){
								IAlliance bean = (IAlliance)aliances.get(i);
								line++;
								
								if(line % 6 == 1){
									sbfAlliance.append("<tr>");
									sbfAlliance.append("<td class=forumColorOne width=20 align=center>");
									sbfAlliance.append("<img src=");
									sbfAlliance.append(tempLogo);
									sbfAlliance.append(" width=16 height=16>");
									sbfAlliance.append("</td>");
									sbfAlliance.append("<td class=forumColorTwo width=98%>");
									sbfAlliance.append("<table width=100% cellpadding=0 cellspacing=0>");
										sbfAlliance.append("<tr>");
										sbfAlliance.append("<td>");
										sbfAlliance.append("<table><tr height=1></tr></table><BR>");
								}
								else{
									// Entries after the first in a row are separated by a
									// non-breaking space.
									sbfAlliance.append("&nbsp;");	
								}
								// With a logo, the image's title joins the name and description
								// with a newline. Without a logo, the name is the link text and
								// the description becomes the link's title.
								if(bean.getAllianceLogo().length() > 0){
									sbfAlliance.append("<a href='");
									sbfAlliance.append(TypeFirstAnnouncement.escapeHtml(bean.getAllianceUrl()));
									sbfAlliance.append("' target=_blank>");	
									sbfAlliance.append("<img src='");
									sbfAlliance.append(TypeFirstAnnouncement.escapeHtml(bean.getAllianceLogo()));
									sbfAlliance.append("' border=0 title='");									
									sbfAlliance.append(TypeFirstAnnouncement.escapeHtml(bean.getAllianceName()));	
									sbfAlliance.append("\n");
									sbfAlliance.append(TypeFirstAnnouncement.escapeHtml(bean.getAllianceDescription()));
									sbfAlliance.append("' width=88 height=31>");
									sbfAlliance.append("</a>");
								}
								else{
									sbfAlliance.append("<a href='");
									sbfAlliance.append(TypeFirstAnnouncement.escapeHtml(bean.getAllianceUrl()));
									sbfAlliance.append("' title='");
									sbfAlliance.append(TypeFirstAnnouncement.escapeHtml(bean.getAllianceDescription()));
									sbfAlliance.append("' target=_blank>");	
									sbfAlliance.append(TypeFirstAnnouncement.escapeHtml(bean.getAllianceName()));	
									sbfAlliance.append("</a>");
								}
								// Closes the nested table, the cell and the row opened at the
								// row's first entry.
								if(line % 6 == 0){
									sbfAlliance.append("</td>");
									sbfAlliance.append("</tr>");
								
									sbfAlliance.append("</table>");
									sbfAlliance.append("</td>");
									sbfAlliance.append("</tr>");
								}
							}
							//判断回循环状态
							 if(line % 6 != 0 && line == count){
							 	sbfAlliance.append("</td>");
								sbfAlliance.append("</tr>");
								
								sbfAlliance.append("</table>");
								sbfAlliance.append("</td>");
								sbfAlliance.append("</tr>");
							 }
						sbfAlliance.append("</table>");
					sbfAlliance.append("</td>");
					sbfAlliance.append("</tr>");
				sbfAlliance.append("</table>");
				JspWriter out = this.pageContext.getOut();
				out.println(sbfAlliance);
				sbfAlliance = null;
			}
		}
		catch(IOException e) {
			log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeAliance.class:\n").append(e.toString()).toString());
		}
		
		return EVAL_PAGE;
	}
}
