/*
 * Renders, as a JSP custom tag, a read-only HTML summary of member grades and reward settings in
 * place of the tag. All work happens in doEndTag: it reads the request locale, fetches the grade
 * list from GradeProxy and one encourage bean from EncourageProxy, builds four tables in one
 * StringBuffer, and writes the whole buffer to the page output at once. Every label comes from
 * Constants.MESSAGE keyed by that locale, so the text follows the client's preferred language
 * while the layout and CSS class names stay fixed. The tag takes no attributes and keeps no
 * per-request state in fields; the only field is the shared static logger.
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

import net.evletor.encourage.bean.IEncourage;
import net.evletor.encourage.proxy.EncourageProxy;
import net.evletor.grade.bean.IGrade;
import net.evletor.grade.proxy.GradeProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Relies on TagSupport for pageContext, which the container sets before calling the tag methods;
 * doEndTag uses it both to read the request and to obtain the writer.
 */
public class TypeLookInfoTag extends TagSupport {
  /**
   * Shared by all instances of the tag; used only to record write failures caught in doEndTag.
   */
  private static Log log = LogFactory.getLog(TypeLookInfoTag.class);

  public int doStartTag() throws JspException {
    // Returns 0, the value of Tag.SKIP_BODY, so any body content placed between the start and end
    // tags is neither evaluated nor written; all output comes from doEndTag.
    return 0;
  }

  /**
   * Builds the complete fragment in memory before writing anything, so an exception thrown while
   * reading grades or the encourage bean leaves the page output untouched by this tag. Only
   * IOException is caught here; runtime exceptions from the proxies, beans or message lookups
   * propagate to the container.
   */
  public int doEndTag() throws JspException {
    try{
      HttpServletRequest httpServletRequest = (HttpServletRequest)pageContext.getRequest();
      // The servlet request's locale comes from its Accept-Language header, falling back to the
      // server's default locale when the header is absent; every message lookup below uses it.
      Locale locale = httpServletRequest.getLocale();
      StringBuffer returnHtml = new StringBuffer();
      // First table holds only the centred title of the grade section.
      returnHtml.append("<table class=tableCommonStyle align=center cellspacing=1 cellpadding=3 border=0>");
      returnHtml.append("<tr>");
      returnHtml.append("<td align=center class=catStyle>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.grade.title"));
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("</table>");
      // Second table starts with a header row of name, post count and graphic labels; the loop
      // below adds one row per grade, and the table is closed after the loop.
      returnHtml.append("<table class=tableCommonStyle align=center cellspacing=1 cellpadding=3 border=0>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.grade.name"));
      returnHtml.append("</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.grade.postnumber"));
      returnHtml.append("</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.grade.graphic"));
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      // Elements are read by index and cast one by one, so the list must hold only IGrade objects;
      // an empty list leaves the table with just its header row.
      List gradeLst = (List)GradeProxy.getGradeList();
      IGrade grade = null;
      int listSize = gradeLst.size();
      for (int i = 0; i < listSize; i++) {
        grade = (IGrade)gradeLst.get(i);
        int userMode = grade.getUserMode();
        String mGraphic = grade.getMGraphic();
        returnHtml.append("<tr>");
        returnHtml.append("<td class=forumColorOne>");
        returnHtml.append(grade.getMName());
        returnHtml.append("</td>");
        returnHtml.append("<td class=forumColorTwo>");
        // The second cell depends on userMode: 0 shows the grade's post mark, 3 or 4 the text
        // under common.evletor.admin, 6 the text under common.evletor.smodadmin and 7 the text
        // under common.evletor.superadmin. Any other mode, for example 1 or 5, leaves the cell
        // empty but still opened and closed, so every row keeps three cells and the columns stay
        // aligned.
        if(0 == userMode){
          returnHtml.append(grade.getMPostMark());
        }else if(3 == userMode || 4 == userMode){
          returnHtml.append(Constants.MESSAGE.getMessage(locale, "common.evletor.admin"));
        }else if(6 == userMode){
          returnHtml.append(Constants.MESSAGE.getMessage(locale, "common.evletor.smodadmin"));
        }else if(7 == userMode){
          returnHtml.append(Constants.MESSAGE.getMessage(locale, "common.evletor.superadmin"));
        }
        returnHtml.append("</td>");
        returnHtml.append("<td class=forumColorTwo>");
        // An empty graphic name prints the localized text under common.evletor.without instead of
        // an image tag; mGraphic is dereferenced here, so it must not be null.
        if(mGraphic.equals("")){
          returnHtml.append(Constants.MESSAGE.getMessage(locale, "common.evletor.without"));
        }else{
          // The file name is appended after a relative path, so the browser resolves evletor/images/
          // against the URL of the page that contains this tag. For example, a graphic "star1.gif"
          // becomes <img src=evletor/images/star1.gif>.
          returnHtml.append("<img src=evletor/images/");
          returnHtml.append(mGraphic);
          returnHtml.append(">"); 
        }
        returnHtml.append("</td>");
        returnHtml.append("</tr>");
      }
      // Two line breaks separate the grade tables from the reward section that follows.
      returnHtml.append("</table>");
      returnHtml.append("<br><br>");
      // Third table holds only the reward section title, built the same way as the grade title
      // table.
      returnHtml.append("<table class=tableCommonStyle border=0 align=center cellpadding=3 cellspacing=1>");
      returnHtml.append("<tr>");
      returnHtml.append("<td align=center class=catStyle>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.title"));
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("</table>");
      // One encourage bean supplies every value in the two-column table below; each row pairs a
      // localized label followed by a colon with one getter result, appended in its string form by
      // StringBuffer.append.
      IEncourage encourage = (IEncourage) EncourageProxy.getEncourage();
      // Unlike the other tables this one is drawn with border=1; only the first label cell sets
      // width=30%, and the browser applies that width to the whole label column.
      returnHtml.append("<table class=tableCommonStyle border=1 align=center cellpadding=3 cellspacing=1>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne width=30%>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.joinmoney"));
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getJoinMoney());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.joinexperience"));
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getJoinExperience());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.joincharm"));
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getJoinCharm());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      // Row order here fixes the order on the page, and a label key is paired with its getter only
      // by sitting in the same row, so moving a row means moving both together.
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.loginmoney")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getLoginMoney());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.loginexperience")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getLoginExperience());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.logincharm")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getLoginCharm());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.addrecommendmoney")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getAddIndex());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.addrecommendexperience")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getReplyIndex());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.addrecommendcharm")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getDelIndex());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.addmoney")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getAddMoney());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.addexperience")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getAddExperience());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.addcharm")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getAddCharm());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.replymoney")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getReplyMoney());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.replyexperience")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getReplyExperience());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.replycharm")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getReplyCharm());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.delmoney")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getDelMoney());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.delexperience")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getDelExperience());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.delcharm")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getDelCharm());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.jingmoney")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getJingMoney());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.jingexperience")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getJingExperience());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.jingcharm")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getJingCharm());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      returnHtml.append("<tr>");
      returnHtml.append("<td class=forumColorOne>");
      returnHtml.append(Constants.MESSAGE.getMessage(locale, "tag.typelookinfotag.encourage.jingindex")); 
      returnHtml.append(":</td>");
      returnHtml.append("<td class=forumColorTwo>");
      returnHtml.append(encourage.getJingIndex());
      returnHtml.append("</td>");
      returnHtml.append("</tr>");
      // Closing this table ends the fragment; nothing has been written to the page yet at this
      // point.
      returnHtml.append("</table>");
      // The writer is fetched only after the buffer is complete, so output appears all at once;
      // println writes the buffer's contents followed by a line separator.
      JspWriter printer = pageContext.getOut();
      printer.println(returnHtml);
      returnHtml = null;
    }catch(IOException ioex){
      // Logs a fixed prefix plus the exception's toString, which gives its class and message but
      // no stack trace, and does not rethrow, so the caller never sees the failure.
      log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeLookInfoTag.class:\n").append(ioex.toString()).toString());
    }
    // EVAL_PAGE is returned both on success and after a logged write failure, so the container
    // always goes on rendering the rest of the JSP after this tag.
    return Tag.EVAL_PAGE;
  }
  
}
