/*
 * Renders, as a JSP custom tag, the home-page block that shows today's star user and this month's
 * star user side by side. Both users come from HomePageStarCache, and all labels come from
 * Constants.MESSAGE in the request's locale. doStartTag discards any tag body, so all output comes
 * from doEndTag. That method builds the whole HTML fragment in one StringBuffer and writes it
 * once, and it writes nothing at all when the OthersCache switch is off. User-entered text passes
 * through escapeHtml before it reaches the page, while numbers are appended as they are.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.common.cache.OthersCache;
import net.evletor.user.bean.IUser;
import net.evletor.user.cache.HomePageStarCache;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p> Title: TypeHomePageStarUserTag </p>
 * <p> Description: 用户首页显示的形象用户的标签</p>
 *
 */

public class TypeHomePageStarUserTag
    extends TagSupport
{  private static Log log = LogFactory.getLog(TypeHomePageStarUserTag.class);

  /**
   * Returning SKIP_BODY means any content placed between the opening and closing tag is never
   * evaluated or written. The tag's output is produced only in doEndTag.
   */
  public int doStartTag()throws JspException
  {
    return SKIP_BODY;
  }

  /**
   * Replaces each of the five characters &, <, >, " and ' with its entity and copies every other
   * character unchanged; null comes back as null. For example, Tom & <b> becomes Tom &amp;
   * &lt;b&gt;. Each input character is visited once and the output is never rescanned, so the
   * ampersands inside the added entities are not escaped a second time.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
      return null;
    // The input length is only the starting capacity; the buffer grows as the longer entities are
    // appended.
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  public int doEndTag()throws JspException
  {
    // When the star feature is disabled, the tag returns at once and adds nothing to the page, and
    // the rest of the page still renders.
    if (!OthersCache.getInstance().isHomePageStarEnabled())
      return EVAL_PAGE;
    try {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        // getLocale comes from the request's Accept-Language header, or the server default if
        // there is none, and every message lookup below uses it.
        Locale locale = ((ServletRequest) request).getLocale();
        StringBuffer sb = new StringBuffer();
        // The "unknown" label is looked up once and reused for every placeholder value in both
        // fallback panels.
        String unknown = Constants.MESSAGE.getMessage(locale, "common.evletor.unknown");

        // The outer table has a header row spanning two columns, then one row whose first cell, at
        // half width, holds today's star and whose second cell holds the month's star.
        sb.append("<table class=tableCommonStyle cellpadding=6 cellspacing=1 border=0 align=center>");
        sb.append("<tr>");
        sb.append("<td class=catStyle colspan=2>");
        sb.append("<b>");
        sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.startitle"));
        sb.append("</b>");
        sb.append("</td>");
        sb.append("</tr>");
        sb.append("<tr>");
        sb.append("<td class=forumColorTwo valign=top width=50% align=center>");

        // 得到今日形象用户，无则以预设显示
        IUser iUser = HomePageStarCache.getInstance().getTodayStarUser();
        // A null user means the cache holds no star for today, and the else branch prints a
        // placeholder panel with the same layout.
        if (iUser != null) {
            sb.append("<TABLE width=95% border=0>");
            sb.append("<TR>");
            sb.append("<TD vAlign=top width=50%><b>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.todaystar"));
            sb.append("</b><br><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.username"));
            sb.append(":&nbsp;");
            sb.append("<a href=bbs_userShow.do?userID=");
            sb.append(iUser.getUserID());
            sb.append(">");
            sb.append(escapeHtml(iUser.getUserName()));
            sb.append("</a>");
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.mark"));
            sb.append(":&nbsp;");
            sb.append(iUser.getMark());
            sb.append("<br>");
            // The post count shown is posts plus replies minus deletions, kept at zero or above.
            // For example, 10 + 5 - 20 = -5 is shown as 0.
            int nPosts = iUser.getNPosts() + iUser.getNReply() - iUser.getNDelete();
            nPosts = (nPosts<0)?0:nPosts;
            int charm =iUser.getCharm();
            int experience =iUser.getExperience();
            // The bar is one pixel per 480 points, using integer division, and it is capped at 120
            // pixels once the value reaches 48000. For example, 24000 gives 50, 47999 gives 99,
            // 48000 gives 120, and anything under 480 gives a width of 0.
            int charm_barLength = (charm/48000 > 0)?120: charm/480;
            int experience_barLength = (experience/48000 > 0)?120: experience/480;
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.charm"));
            sb.append(":&nbsp;<img src=evletor/images/bar4.gif width=");
            sb.append(charm_barLength);
            // The alt text carries the exact value, because the bar width alone loses precision.
            sb.append(" height=8 alt=");
            sb.append(charm);
            sb.append("><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.experience"));
            sb.append(":&nbsp;<img src=evletor/images/bar5.gif width=");
            sb.append(experience_barLength);
            sb.append(" height=8 alt=");
            sb.append(experience);
            sb.append("><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.money"));
            sb.append(":&nbsp;");
            sb.append(iUser.getMoney());
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typememberlisttag.postnumber"));
            sb.append(":&nbsp;<b>");
            sb.append(nPosts);
            sb.append("</b> ");
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.todaypostnumber"));
            sb.append(":&nbsp;<b>");
            sb.append(iUser.getTodayPostNumber());
            sb.append("</b> ");
            sb.append("<br>");
            // Calling length() here needs a non-null string. An empty title leaves out the whole
            // row, label included.
            if (iUser.getNewMemberTitle().length() > 0) {
                sb.append(Constants.MESSAGE.getMessage(locale,"jsp.register.newmembertitle"));
                sb.append(":&nbsp;");
                sb.append(escapeHtml(iUser.getNewMemberTitle()));
                sb.append("<br>");
            }
            if (iUser.getNewSocialPart().length() > 0) {
                sb.append(Constants.MESSAGE.getMessage(locale,"jsp.register.newsocialpart"));
                sb.append(":&nbsp;");
                sb.append(escapeHtml(iUser.getNewSocialPart()));
                sb.append("<br>");
            }
            sb.append("</TD>");
            sb.append("<TD valign=center align=middle>");
            // An image URL takes precedence and is sized with the stored width and height. A file
            // under evletor/avatars/ is used only when no URL is set. When both are empty, the
            // picture cell stays blank.
            if (iUser.getImageUrl().length() > 0) {
                // This link quotes its href, unlike the unquoted username link above. The URL and
                // file name are escaped because they sit inside a double-quoted src attribute.
                sb.append("&nbsp;&nbsp;<a href='bbs_userShow.do?userID=");
                sb.append(iUser.getUserID());
                sb.append("'><img src=\"");
                sb.append(escapeHtml(iUser.getImageUrl()));
                sb.append("\" width=");
                sb.append(iUser.getImageWidth());
                sb.append(" height=");
                sb.append(iUser.getImageHeight());
                sb.append(" border=0></a>");
            }
            else if (iUser.getImageName().length() > 0) {
                sb.append("&nbsp;&nbsp;<a href='bbs_userShow.do?userID=");
                sb.append(iUser.getUserID());
                sb.append("'><img src=\"evletor/avatars/");
                sb.append(escapeHtml(iUser.getImageName()));
                sb.append("\" border=0></a>");
            }
            sb.append("</TD>");
            sb.append("</TR>");
            sb.append("</TABLE>");
        }
        else {
            // The placeholder keeps the same table shape as a real user, so the two cells stay
            // aligned. It shows "unknown" values, 1-pixel bars with alt 0, no title or social
            // rows, and an empty picture cell.
            sb.append("<TABLE width=95% border=0>");
            sb.append("<TR>");
            sb.append("<TD vAlign=top width=50%><b>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.todaystar"));
            sb.append("</b><br><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.username"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.mark"));
            sb.append(":&nbsp;");
            sb.append(unknown);

            sb.append("<br>");
            // A fixed width of 1 keeps a sliver of the bar image visible even though no value is
            // known.
            int charm_barLength = 1;
            int experience_barLength =  1;
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.charm"));
            sb.append(":&nbsp;<img src=evletor/images/bar4.gif width=");
            sb.append(charm_barLength);
            sb.append(" height=8 alt=0");
            sb.append("><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.experience"));
            sb.append(":&nbsp;<img src=evletor/images/bar5.gif width=");
            sb.append(experience_barLength);
            sb.append(" height=8 alt=0");
            sb.append("><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.money"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typememberlisttag.postnumber"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.todaypostnumber"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            // This panel ends without a trailing break after the last line, unlike the real-user
            // panel.
            sb.append("</TD>");
            sb.append("<TD valign=center align=middle>");
            sb.append("</TD>");
            sb.append("</TR>");
            sb.append("</TABLE>");

        }
        sb.append("</td>");
        // The second cell sets no width, so it takes whatever width the first 50% cell leaves.
        sb.append("<td class=forumColorTwo valign=top>");

        // 得到本月形象用户，无则以预设显示
        iUser = HomePageStarCache.getInstance().getMonthStarUser();
        // This block repeats the today block line for line, except for the monthstar and
        // monthpostnumber keys and getMonthPostNumber. Any change to one block must be made in
        // both to keep the two cells matching.
        if (iUser != null) {
            sb.append("<TABLE width=95% border=0>");
            sb.append("<TR>");
            sb.append("<TD vAlign=top width=50%><b>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.monthstar"));
            sb.append("</b><br><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.username"));
            sb.append(":&nbsp;");
            sb.append("<a href=bbs_userShow.do?userID=");
            sb.append(iUser.getUserID());
            sb.append(">");
            sb.append(escapeHtml(iUser.getUserName()));
            sb.append("</a>");
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.mark"));
            sb.append(":&nbsp;");
            sb.append(iUser.getMark());
            sb.append("<br>");
            int nPosts = iUser.getNPosts() + iUser.getNReply() - iUser.getNDelete();
            nPosts = (nPosts<0)?0:nPosts;
            int charm =iUser.getCharm();
            int experience =iUser.getExperience();
            // Uses the same 480-points-per-pixel scale and 120-pixel cap as the today block, so
            // bars in the two cells are comparable.
            int charm_barLength = (charm/48000 > 0)?120: charm/480;
            int experience_barLength = (experience/48000 > 0)?120: experience/480;
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.charm"));
            sb.append(":&nbsp;<img src=evletor/images/bar4.gif width=");
            sb.append(charm_barLength);
            sb.append(" height=8 alt=");
            sb.append(charm);
            sb.append("><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.experience"));
            sb.append(":&nbsp;<img src=evletor/images/bar5.gif width=");
            sb.append(experience_barLength);
            sb.append(" height=8 alt=");
            sb.append(experience);
            sb.append("><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.money"));
            sb.append(":&nbsp;");
            sb.append(iUser.getMoney());
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typememberlisttag.postnumber"));
            sb.append(":&nbsp;<b>");
            sb.append(nPosts);
            sb.append("</b> ");
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.monthpostnumber"));
            sb.append(":&nbsp;<b>");
            // The month block shows the month's post count where the today block shows today's.
            sb.append(iUser.getMonthPostNumber());
            sb.append("</b> ");
            sb.append("<br>");
            if (iUser.getNewMemberTitle().length() > 0) {
                sb.append(Constants.MESSAGE.getMessage(locale,"jsp.register.newmembertitle"));
                sb.append(":&nbsp;");
                sb.append(escapeHtml(iUser.getNewMemberTitle()));
                sb.append("<br>");
            }
            if (iUser.getNewSocialPart().length() > 0) {
                sb.append(Constants.MESSAGE.getMessage(locale,"jsp.register.newsocialpart"));
                sb.append(":&nbsp;");
                sb.append(escapeHtml(iUser.getNewSocialPart()));
                sb.append("<br>");
            }
            sb.append("</TD>");
            sb.append("<TD valign=center align=middle>");
            // Uses the same image rule as the today block: the URL with its stored size comes
            // first, then a file under evletor/avatars/, otherwise the cell stays blank.
            if (iUser.getImageUrl().length() > 0) {
                sb.append("&nbsp;&nbsp;<a href='bbs_userShow.do?userID=");
                sb.append(iUser.getUserID());
                sb.append("'><img src=\"");
                sb.append(escapeHtml(iUser.getImageUrl()));
                sb.append("\" width=");
                sb.append(iUser.getImageWidth());
                sb.append(" height=");
                sb.append(iUser.getImageHeight());
                sb.append(" border=0></a>");
            }
            else if (iUser.getImageName().length() > 0) {
                sb.append("&nbsp;&nbsp;<a href='bbs_userShow.do?userID=");
                sb.append(iUser.getUserID());
                sb.append("'><img src=\"evletor/avatars/");
                sb.append(escapeHtml(iUser.getImageName()));
                sb.append("\" border=0></a>");
            }
            sb.append("</TD>");
            sb.append("</TR>");
            sb.append("</TABLE>");
        }
        else {
            // This is the month placeholder, built exactly like the today placeholder but under
            // the month labels.
            sb.append("<TABLE width=95% border=0>");
            sb.append("<TR>");
            sb.append("<TD vAlign=top width=50%><b>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.monthstar"));
            sb.append("</b><br><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.username"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.mark"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            sb.append("<br>");
            int charm_barLength = 1;
            int experience_barLength =  1;
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.charm"));
            sb.append(":&nbsp;<img src=evletor/images/bar4.gif width=");
            sb.append(charm_barLength);
            sb.append(" height=8 alt=0");
            sb.append("><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.experience"));
            sb.append(":&nbsp;<img src=evletor/images/bar5.gif width=");
            sb.append(experience_barLength);
            sb.append(" height=8 alt=0");
            sb.append("><br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"common.evletor.user.money"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typememberlisttag.postnumber"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            sb.append("<br>");
            sb.append(Constants.MESSAGE.getMessage(locale,"tag.typehomepagestaruser.monthpostnumber"));
            sb.append(":&nbsp;");
            sb.append(unknown);
            sb.append("</TD>");
            sb.append("<TD valign=center align=middle>");
            sb.append("</TD>");
            sb.append("</TR>");
            sb.append("</TABLE>");

        }
        sb.append("</td>");

        sb.append("</tr>");
        sb.append("</table>");
        // The small empty table adds a 3-pixel gap below the block before whatever the page
        // renders next.
        sb.append("<table border=0><tr><td height=3></td></tr></table>");
        // The whole fragment goes to the page in a single println. If the feature switch was off,
        // this point is never reached and nothing is written.
        JspWriter out = pageContext.getOut();
        out.println(sb);
        sb = null;
    }
    catch (IOException ioex) {
        // The IOException is only logged and not rethrown, so a failed write does not stop the
        // page. The method still falls through to return EVAL_PAGE.
        log.error("Error occurs when do method int doEndTag() in TypeHomePageStarUserTag.class:\n" + ioex.toString());
    }
    // Both the normal path and the error path return EVAL_PAGE, so the JSP always continues past
    // this tag.
    return this.EVAL_PAGE;
  }
}
