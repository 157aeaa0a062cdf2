/*
 * Renders one page of the online-user list as an HTML table when the tag ends. doEndTag reads the
 * PageUtils stored in the request under "pageUtils" to choose the slice, fetches that slice from
 * the online-user cache through UserProxy, and writes a header row of localized column titles. It
 * then writes one row per user with name, position, login time and last-active time, followed by a
 * footer row holding the page info from the same PageUtils. Names pass through escapeHtml, and
 * hidden users show a localized placeholder. The result goes to the page writer, and an
 * IOException is logged rather than rethrown.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description: 类型 Type在线 Whos在线 Online标签 Tag
 * </p>
 */

public class TypeWhosOnlineTag extends TagSupport {

  private final static Log log = LogFactory.getLog(TypeWhosOnlineTag.class);

  /**
   * 处理标头
   */
  public int doStartTag() throws JspException {
    // The body is never evaluated; the table is built in doEndTag.
    return SKIP_BODY;
  }

  /**
   * 处理返回
   */
  public int doEndTag() throws JspException {
    try {

      // 获得请求对象
      HttpServletRequest request = (HttpServletRequest) pageContext
          .getRequest();

      // 取得本地对象
      Locale locale = request.getLocale();

      // 获得分页对象
      PageUtils pageUtils = (PageUtils) RequestUtils.getAttribute(request,
          "pageUtils");

      // 创建字符串缓冲区对象
      StringBuffer outValue = new StringBuffer();

      outValue.append("<table class=tableCommonStyle cellpadding=3 cellspacing=1 border=0 align=center >");

      outValue.append("<tr>");
      outValue.append("<td class=catStyle valign=middle colspan=6 align=center><b>");
      outValue.append(Constants.MESSAGE.getMessage(locale,"common.evletor.onlinelist"));
      outValue.append("</b></td>");
      outValue.append("</tr>");
      outValue.append("<tr>");
      outValue
          .append("<td class=forumColorOne align=center><b>");
      outValue.append(Constants.MESSAGE.getMessage(locale,"common.evletor.username"));
      outValue.append("</b></td>");
      outValue.append("<td class=forumColorOne align=center><b>");
      outValue.append(Constants.MESSAGE.getMessage(locale,"common.evletor.online.nowposition"));
      outValue.append("</b></td>");
      outValue
          .append("<td class=forumColorOne align=center><b>");
      outValue.append(Constants.MESSAGE.getMessage(locale,"common.evletor.online.visittime"));
      outValue.append("</b></td>");
      outValue.append("<td class=forumColorOne align=center><b>");
      outValue.append(Constants.MESSAGE.getMessage(locale,"common.evletor.online.lastactivetime"));
      outValue.append("</b></td>");
      outValue.append("</tr>");


      // One is subtracted from getFrom() but not from getTo(), so a page with from 11 and to 20
      // asks the cache for 10 and 20.
      List onlineUserList = UserProxy.getOnlineUserCache()
          .getTotalOnlineUserList(pageUtils.getFrom() - 1, pageUtils.getTo());

      // The hidden-user placeholder is looked up once and reused for every hidden row.
      String hiddenUser = Constants.MESSAGE.getMessage(locale,"common.evletor.hiddenuser");

      // 获得在线列表长度
      int onlineUserCount = onlineUserList.size();

      // With an empty slice the table holds only the header rows and the page-info footer.
      for (int i = 0; i < onlineUserCount; i++) {

        IOnlineUser onlineUser = (IOnlineUser) onlineUserList.get(i);

        int onlineUserID = onlineUser.getAuthorID();

        // The name comes from the online-user data, so it is escaped before being placed in the
        // markup. The position is the link that the actions store, so it is written as stored.
        String onlineUserName = escapeHtml(onlineUser.getUserName());

        String onlineUserLoginTime = DateUtils
            .getLong2MediumString(onlineUser.getLoginTime());
        String onlineUserLastActiveTime = DateUtils
            .getLong2MediumString(onlineUser.getLastActiveTime());
        String onlineUserPosition = onlineUser.getPosition();

        // 检查用户是否隐身
        if (onlineUser.getHidden().equals("1")) {
          // The placeholder replaces the already escaped name, so it is written exactly as the
          // message resource gives it.
          onlineUserName = hiddenUser;
        }

        outValue.append("<tr>");

        // 根据用户类型设置显示效果
        outValue.append("<td class=forumColorTwo>");
        // There are three cases: a positive user mode with hidden set shows the placeholder with
        // no profile link; a positive mode that is not hidden gets a bold link carrying the author
        // ID; any other mode gets the bold name without a link.
        if (onlineUser.getUserMode() > 0) {
          if (onlineUser.getHidden().equals("1")) {
            outValue.append(onlineUserName);
          } else {
            outValue.append("<a href=bbs_userShow.do?userID=");
            outValue.append(onlineUserID);
            outValue.append("><b>");
            outValue.append(onlineUserName);
            outValue.append("</b></a>");
          }
        } else {
          outValue.append("<b>");
          outValue.append(onlineUserName);
          outValue.append("</b>");
        }
        outValue.append("</td>");

        outValue.append("<td class=forumColorTwo>");
        outValue.append(onlineUserPosition);
        outValue.append("</td>");

        outValue.append("<td class=forumColorTwo align=center>");
        outValue.append(onlineUserLoginTime);
        outValue.append("</td>");

        outValue.append("<td class=forumColorTwo align=center>");
        outValue.append(onlineUserLastActiveTime);
        outValue.append("</td>");

        outValue.append("</tr>");

      }

      outValue.append("<tr>");
      outValue
          .append("<td colspan=5 class=forumColorOne>");
      // The footer reads its paging text from the same PageUtils that chose the slice, so the two
      // stay in step.
      outValue.append(pageUtils.getPageInfo());
      outValue.append("</td>");
      outValue.append("</tr>");

      outValue.append("</table>");


      JspWriter out = pageContext.getOut();
      out.println(outValue);

      // 手工对生成的变量给空值
      outValue = null;

    } catch (IOException ioex) {

      log.error("Error occurs when do method int doEndTag() in TypeWhosOnlineTag.class:\n" + ioex.toString());

    }

    return EVAL_PAGE;
  }

  /**
   * Returns null for null input. Otherwise it maps the five characters < > & " ' to entities and
   * copies every other character unchanged, so Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    // The capacity is only a starting size and grows as escapes are added. For example, "a<b" has
    // 3 characters and becomes "a&lt;b" with 6.
    StringBuffer escaped = new StringBuffer(value.length());
    // Each input character is handled once in a single pass, so the entities it writes are never
    // escaped again within the same call.
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
      case '<':
        escaped.append("&lt;");
        break;
      case '>':
        escaped.append("&gt;");
        break;
      case '&':
        // Input that already holds an entity is escaped again, so "&lt;" becomes "&amp;lt;" and
        // shows literally in the page.
        escaped.append("&amp;");
        break;
      case '"':
        escaped.append("&quot;");
        break;
      case '\'':
        // The numeric form is used because &apos; is not defined in HTML 4.
        escaped.append("&#39;");
        break;
      default:
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

}
