/*
 * Renders a JSP custom tag that writes one HTML table holding either a login form or a member
 * summary, followed by board statistics. doStartTag skips any nested body, and doEndTag does all
 * the work. It reads the UserSession stored in the session under "userBean", builds the full
 * markup in a StringBuffer and prints it once. User mode 0 gets a username and password form with
 * a cookie-lifetime select and an optional validate code. Any other mode looks the member up in
 * the online user cache and shows avatar, properties, messages and post counts. String values from
 * the session, user and last-status beans pass through escapeHtml, while localized labels and
 * numbers are appended as they are.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.encourage.proxy.EncourageProxy;
import net.evletor.message.bean.IUserMessage;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.bean.IBoardStatus;
import net.evletor.status.bean.ILastStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.user.util.DrawRandNumber;
import net.evletor.util.Constants;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>用户登录区</p>
 */
public class TypeUserLogin extends TagSupport {

  /**
   * Shared logger, used only to record an IOException raised while writing the markup.
   */
  private static Log log = LogFactory.getLog(TypeUserLogin.class);

  /**
   * Process the start tag.
   *
   * @return int
   */
  public int doStartTag() throws JspException {
    // SKIP_BODY means any content nested inside the tag is never evaluated, so all output comes
    // from doEndTag.
    return TagSupport.SKIP_BODY;
  }

  /**
   * Process the end tag.
   *
   * @return int
   */
  public int doEndTag() throws JspException {
    try {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      Locale locale = request.getLocale();
      // The session must hold a UserSession under "userBean". If the lookup yields null, the first
      // getter call below throws a NullPointerException, which the IOException handler does not
      // catch.
      UserSession userBean = (UserSession) SessionUtils.
          getAttribute(request, "userBean");
      JspWriter out = pageContext.getOut();
      // Markup accumulates here and is written by a single println at the end, so an exception
      // while building writes nothing from this tag.
      StringBuffer sb = new StringBuffer();
      sb.append("<table class=tableCommonStyle cellpadding=6 cellspacing=1 align=center border=0>");
      sb.append("<tr>");
      sb.append("<td class=catStyle colspan=4>");
      sb.append("<B>=> ");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.quicklogin.entrance"));
      sb.append("</B> [<a href=bbs_registerAgree.do>");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.quicklogin.register")); //register
      sb.append("</a>] [ ");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.online.ip")); //IP
      // String.valueOf turns a null field into the text "null", so escapeHtml, which needs a
      // non-null argument, does not fail on it.
      sb.append(escapeHtml(String.valueOf(userBean.getUserIP())));
      sb.append(", &nbsp;");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.online.os")); //OS
      sb.append(escapeHtml(String.valueOf(userBean.getUserOS())));
      sb.append(", &nbsp;");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.online.browser")); //Browser
      sb.append(escapeHtml(String.valueOf(userBean.getUserBrowser())));
      sb.append(" ]");
      sb.append("</td>");
      sb.append("</tr>");
      // The form opens between table rows and is closed just before </table>, so the statistics
      // cell added after both branches also sits inside it.
      sb.append("<FORM name=login method=post action=bbs_login.do>");
      sb.append("<tr>");
      // Mode 0 selects the anonymous branch with the login form. Any other value is treated as a
      // logged-in member whose record is fetched by author ID.
      if (userBean.getUserMode() == 0) {
        sb.append("<td class=forumColorOne align=center valign=middle width=20><img src=evletor/images/userlist.gif></td>");
        sb.append("<td class=forumColorTwo valign=middle>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.username")); //user name
        sb.append(": &nbsp;<input type=text name='userName' size=12 maxlength=16 tabindex=1>&nbsp;&nbsp;");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.password")); //password
        sb.append(": &nbsp;<input type=password name='password' size=12 maxlength=20 tabindex=2>&nbsp;&nbsp;");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.savedate")); //Save Date
        sb.append(": &nbsp;&nbsp;");
        // The select has tabindex 4 while the validate-code field added later has 3, so tabbing
        // goes username, password, validate code, then this select. Option values 0 to 3 are
        // posted as cookieDate, and 0 is preselected.
        sb.append("<select name=cookieDate tabindex=4>");
        sb.append("<option value=0 selected>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.savedate.dontsave")); //Don't save
        sb.append("</option>");
        sb.append("<option value=1>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.savedate.oneday")); //1 day
        sb.append("</option>");
        sb.append("<option value=2>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.savedate.onemonth")); //1 month
        sb.append("</option>");
        sb.append("<option value=3>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.savedate.forever")); //forever
        sb.append("</option>");
        sb.append("</select>&nbsp;&nbsp;");
        // The validate-code field appears only when enabled. Graphic mode points an image at
        // servlet/drawRand; otherwise DrawRandNumber writes the markup itself from the arguments
        // 4, 10 and the request.
        if (PropertiesCache.getInstance().isValidateCodeEnabled()) {
          sb.append("<br>");
          sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.validatecode")); //Validate Code
          sb.append(": &nbsp;<input type=text name='validateCode' size=4 maxlength=4 tabindex=3>&nbsp;");
          if (PropertiesCache.getInstance().isValidateCodeInGraphic()) {
            sb.append("<img border=0 src='servlet/drawRand'>");
          }
          else {
            sb.append(DrawRandNumber.getInstance().writeRandNumber(4,10,request));
          }
          sb.append("&nbsp;&nbsp;");
        }
        sb.append("<input type=submit name='submit' value='");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.login")); //Login
        sb.append("'>");
        sb.append("</td>");
      }
      else {
        // If getUser returns null for this author ID, the getUserMessage call on the next line
        // throws.
        IUser user = UserProxy.getOnlineUserCache().getUser(userBean.getAuthorID());
        IUserMessage userMessage = user.getUserMessage();
        // A hidden flag of "1" shows the offline icon; any other value shows the online icon.
        // equals is called on the flag, so it must be non-null.
        if (user.getHidden().equals("1")) {
          sb.append("<td class=forumColorOne align=center valign=middle width=20><a href=bbs_userControlPanel.do?action=mySet><img src=evletor/images/offline2.gif border=0></a></td>");
        }
        else {
          sb.append("<td class=forumColorOne align=center valign=middle width=20><a href=bbs_userControlPanel.do?action=mySet><img src=evletor/images/online2.gif border=0></a></td>");
        }
        sb.append("<td class=forumColorTwo width=125 align=center valign=middle>");
        sb.append("<a href=bbs_preUserEdit.do title=");
        sb.append(Constants.MESSAGE.getMessage(locale, "jsp.userheader.edit.comment")); //Edit Your Profile
        sb.append(">");
        // Avatar order: an external URL with its stored width and height, then a named file under
        // evletor/avatars, then noavatar.gif. Both values must be non-null, since length() is called
        // on them.
        if (user.getImageUrl().length() > 0) {
          sb.append("<img src=\"");
          sb.append(escapeHtml(String.valueOf(user.getImageUrl())));
          sb.append("\" width=");
          sb.append(user.getImageWidth());
          sb.append(" height=");
          sb.append(user.getImageHeight());
          sb.append(" border=1></a>");
        }
        else {
          if (user.getImageName().length() > 0) {
            sb.append("<img src=\"evletor/avatars/");
            sb.append(escapeHtml(String.valueOf(user.getImageName())));
            sb.append("\" border=1></a>");
          }
          else {
            sb.append("<img src=evletor/avatars/noavatar.gif border=1></a>");
          }
        }
        sb.append("</td>");
        sb.append("<td class=forumColorTwo valign=middle align=center>");
        sb.append("<table cellpadding=0 cellspacing=0 border=0 width=90% align=center>");
        sb.append("<tr>");
        sb.append("<td width=33%>");
        sb.append("* <b>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.myrich")); //My Properties
        sb.append("</b><BR><br>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.money")); //Money
        sb.append(": <b>");
        sb.append(user.getMoney());
        sb.append("</b> ");
        sb.append(EncourageProxy.getEncourage().getCoinName()); //Evletor coins
        sb.append("<BR>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.experience")); //Experience
        sb.append(": <b>");
        sb.append(user.getExperience());
        sb.append("</b><br>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.charm")); //Prestige
        sb.append(": <b>");
        sb.append(user.getCharm());
        sb.append("</b><br>");
        sb.append("</td>");
        // With no message record the whole messages column is left out, leaving only the
        // properties and posts columns, each set to width 33%.
        if (userMessage != null) {
          sb.append("<td>");
          sb.append("* <b>");
          sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.mymsg")); //My Messages
          sb.append("</b><BR><br>");
          int newMsgNumber = userMessage.getNewMsgNumber();
          // With new messages the label is red and a font tag is opened. The closing </font> after
          // the count relies on the same greater-than-zero test, made on a fresh getNewMsgNumber
          // call.
          if (newMsgNumber > 0) {
            sb.append("<font color=#FF0000>");
            // These links call openScript with the target action and a 550 by 400 size, so the
            // page must define that function.
            sb.append("<a href=\"javascript:openScript('bbs_messageInbox.do',550,400)\" style='color:#FF0000'>");
            sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.newmsgnumber")); //New Messages
            sb.append("</a>");
            // A pop-up setting of "1" also emits a hidden, absolutely positioned div and defines
            // newMsgNumber before msnpopup.js is loaded, so the variable exists when the script
            // runs.
            if (user.getMsgPopUp().equals("1")) {
              sb.append("<DIV id=epop style=\"background:#E0E9F8; border-right:1px solid #455690; border-bottom:1px solid #455690; border-left:1px solid #B9C9EF; border-top:1px solid #B9C9EF; position:absolute; z-index:9999; VISIBILITY: hidden; left:15px; bottom:15px;\"></DIV>");
              sb.append("<script language=javascript>var newMsgNumber=");
              sb.append(newMsgNumber);
              sb.append(";</script><SCRIPT language=javascript src=evletor/common/js/msnpopup.js></SCRIPT>");
            }
          }
          else {
            sb.append("<a href=\"javascript:openScript('bbs_messageInbox.do',550,400)\">");
            sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.newmsgnumber")); //New Messages
            sb.append("</a>");
          }
          sb.append(": <b>");
          sb.append(userMessage.getNewMsgNumber());
          sb.append("</b>");
          if (userMessage.getNewMsgNumber() > 0) {
            sb.append("</font>");
          }
          sb.append("<BR><a href=\"javascript:openScript('bbs_messageInbox.do',550,400)\">");
          sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.inboxnumber")); //In Box
          sb.append("</a>: <b>");
          sb.append(userMessage.getInboxNumber());
          sb.append("</b><br><a href=\"javascript:openScript('bbs_messageOutbox.do',550,400)\">");
          sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.outboxnumber")); //Outbox
          sb.append("</a>: <b>");
          sb.append(userMessage.getOutboxNumber());
          sb.append("</b><br>");
          sb.append("</td>");
        }
        sb.append("<td width=33%>");
        sb.append("* <B>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.mypost")); //My Posts
        sb.append("</B><BR><BR>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.topicnumber")); //Topics
        sb.append(": <B>");
        sb.append(user.getNPosts());
        sb.append("</B><BR>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.replynumber")); //Replies
        sb.append(": <B>");
        sb.append(user.getNReply());
        sb.append("</B><BR>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.deletenumber")); //Deletes
        sb.append(": <B>");
        sb.append(user.getNDelete());
        sb.append("</B><BR>");
        sb.append("</td>");
        sb.append("</tr>");
        sb.append("</table>");
        sb.append("</td>");
      }
      // The statistics cell is added after either branch, so the row is complete whether the form
      // or the member summary was shown.
      sb.append("<td class=forumColorTwo width=310>");

      ILastStatus lastStatus = StatusProxy.getLastStatus();
      IBoardStatus boardStatus = StatusProxy.getBoardStatus();
      sb.append("<table width=100% border=0>");
      sb.append("<tr>");
      sb.append("<td>");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.totalusernumber")); //Total Users
      sb.append(":&nbsp; <a href=bbs_memberList.do?a=3><b>");
      sb.append(lastStatus.getTotalAuthorNumber());
      sb.append("</b></a>");
      sb.append("</td>");
      sb.append("<td>");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.lastregister")); //last Register
      sb.append(":&nbsp; ");
      // With a total of zero authors no user link is built, and the "no user" text is shown
      // instead of the last author's ID and name.
      if (lastStatus.getTotalAuthorNumber() == 0) {
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.user.nouser")); //no user
      }
      else {
        sb.append("<a href='bbs_userShow.do?userID=");
        sb.append(lastStatus.getLastAuthorID());
        sb.append("'><span class=lastPostUser>");
        sb.append(escapeHtml(String.valueOf(lastStatus.getLastAuthorName())));
        sb.append("</span></a>");
      }
      sb.append("</td>");
      sb.append("</tr>");

      sb.append("<tr>");
      sb.append("<td>");
      // Each label is two message keys joined, the day key followed by the shared post key.
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.todaynumber"));
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.post")); //Posts
      sb.append(":&nbsp; <b>");
      sb.append(lastStatus.getTodayPostNumber());
      sb.append("</b>");
      sb.append("</td>");
      sb.append("<td>");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.yesterdaynumber"));
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.post")); //Posts
      sb.append(":&nbsp; <b>");
      sb.append(lastStatus.getYesterdayPostNumber());
      sb.append("</b>");
      sb.append("</td>");
      sb.append("</tr>");

      sb.append("<tr>");
      sb.append("<td>");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.topicnumber")); //Topics
      sb.append(":&nbsp; <b>");
      sb.append(lastStatus.getTotalTopicNumber());
      sb.append("</b>");
      sb.append("</td>");
      sb.append("<td>");
      sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.replynumber")); //Replies
      sb.append(":&nbsp; <b>");
      sb.append(lastStatus.getTotalReplyNumber());
      sb.append("</b>");
      sb.append("</td>");
      sb.append("</tr>");
      // The record row appears only when the stored maximum is positive. The message receives that
      // maximum and the getPostRecordAt value as its two arguments.
      if (boardStatus.getMaxPostNumber() > 0) {
        sb.append("<tr>");
        sb.append("<td colspan=2>");
        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.post.maxpostnumber",
                                               String.valueOf(boardStatus.getMaxPostNumber()), String.valueOf(boardStatus.getPostRecordAt())));
        sb.append("</td>");
        sb.append("</tr>");
      }
      sb.append("</table>");
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("</form>");
      sb.append("</table>");

      out.println(sb);
      sb = null;
    }
    catch (IOException ioex) {
      // An IOException from the writer is logged and swallowed, so the page still continues; other
      // exceptions propagate to the container.
      log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeUserLogin.class:\n")
                .append(ioex.toString())
                .toString());
    }

    // EVAL_PAGE lets the container go on rendering the rest of the JSP after this tag.
    return TagSupport.EVAL_PAGE;
  }

  /**
   * Replaces the five characters that can open a tag or end a quoted attribute, e.g. a<b "c"
   * becomes a&lt;b &quot;c&quot;. s must not be null; callers wrap values in String.valueOf.
   */
  private static String escapeHtml(String s) {
    // Initial capacity is the input length; each replaced character adds several more, so the
    // buffer grows as needed.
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
}
