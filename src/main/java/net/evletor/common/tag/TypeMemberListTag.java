/*
 * Renders a member-directory HTML table for the list kind chosen by request parameter "a" (1 to
 * 6), gated by the public style's infosOpen setting and the viewer's user mode. doEndTag builds
 * all output in one buffer: a heading with the localized list name, a GET form for picking another
 * list, column headers, one row per user from UserProxy.getUserList, and a page-navigation row for
 * kinds 1, 3 and 4. The PageUtils built from the total author count and the "pages" parameter goes
 * into getUserList and later supplies the page links, so both work from the same 20-per-page
 * window. escapeHtml encodes user text placed in markup, and any exception is logged while the
 * page keeps rendering.
 */
package net.evletor.common.tag;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.grade.bean.IGrade;
import net.evletor.grade.proxy.GradeProxy;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.bean.ILastStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 显示会员列表
 */
public class TypeMemberListTag extends TagSupport {
    /**
     * Used only by the catch block in doEndTag.
     */
    private static final Log log = LogFactory.getLog(TypeMemberListTag.class);

    public TypeMemberListTag() {
        super();
    }

    /**
     * SKIP_BODY means any body content of the tag is ignored; all output is produced in doEndTag.
     */
    public int doStartTag() throws JspException {
        return (SKIP_BODY);
    }

    public int doEndTag() throws JspException {
        try {
            HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
            Locale locale = request.getLocale();
            StringBuffer sb = new StringBuffer();
            // "a" selects the list kind; only 1 to 6 produce a list, and any other value falls
            // through to the no-privilege message.
            int type = ParameterUtils.getInt(request, "a");
            // Requested page number, handed to PageUtils together with the total count.
            int pages = ParameterUtils.getInt(request, "pages");

            sb.append("<table class=tableCommonStyle align=center cellspacing=1 cellpadding=3 border=0>");
            sb.append("<tr>");
            // The session user's mode drives both the access gate and whether hidden email
            // addresses are linked.
            UserSession userSession = (UserSession)SessionUtils.getAttribute(request, "userBean"); // session中用户信息
            // The stricter check runs first: with infosOpen 2 only modes 3 and above pass, so a
            // mode 2 viewer gets the admin-only message.
            if ((PublicStyleProxy.getPublicStyle().getInfosOpen() == 2) && (userSession.getUserMode() < 3)) {
                sb.append("<td class=forumColorTwo>");
                sb.append(Constants.MESSAGE.getMessage(locale, "error.online.admincanview"));
                sb.append("</td>");
            } else if ((PublicStyleProxy.getPublicStyle().getInfosOpen() == 1) && (userSession.getUserMode() == 0)) {
                sb.append("<td class=forumColorTwo>");
                sb.append(Constants.MESSAGE.getMessage(locale, "error.online.registercanview"));
                sb.append("</td>");
            } else {
                if ((type >= 1) && (type <= 6)) {
                    // The cached status snapshot supplies both the paging count and the totals
                    // shown in the info line.
                    ILastStatus lastStatus = StatusProxy.getLastStatus(); //从缓冲中读取最后状态bean
                    // The total author count is used as the paging count for every list kind, with
                    // 20 rows per page; for type 3 the links are built on bbs_memberList.do?a=3.
                    int count = lastStatus.getTotalAuthorNumber(); //论坛中用户总数

                    //产生分页链接代码
                    PageUtils pageUtils = new PageUtils(count,
                                                        pages,
                                                        20,
                                                        request,
                                                        new StringBuffer("bbs_memberList.do?a=").append(type).toString());
                    // colspan 9 matches the nine data columns written for each user below.
                    sb.append("<td class=catStyle colspan=9 align=center>");
                    sb.append("&gt;&gt; <B>");

                    // The heading uses the same message keys as the select options, so the caption
                    // matches the chosen entry.
                    if (type == 1) {
                        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.1"));
                    }else if (type == 2) {
                        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.2"));
                    }else if (type == 3) {
                        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.3"));
                    }else if (type == 4) {
                        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.4"));
                    }else if (type == 5) {
                        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.5"));
                    }else if (type == 6) {
                        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.6"));
                    }

                    sb.append("</B> &lt;&lt;");
                    sb.append("</td></tr>");
                    // The form submits only "a" by GET to the same action; the current "pages"
                    // value is not carried along.
                    sb.append("<tr><form method=get action=bbs_memberList.do><td class=forumColorOne colspan=9>");
                    sb.append("&nbsp;");
                    // The info message takes two arguments: the author total and topics plus
                    // replies, e.g. 10 topics and 25 replies give "35".
                    sb.append(Constants.MESSAGE.getMessage(locale,
                                                           "tag.typememberlisttag.info",
                                                           String.valueOf(lastStatus.getTotalAuthorNumber()),
                                                           String.valueOf(lastStatus.getTotalTopicNumber() +
                                                                          lastStatus.getTotalReplyNumber())));
                    sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                    // No option is marked selected, so the list shows its first entry whatever the
                    // current kind is.
                    sb.append("<select name=a>");
                    sb.append("<option value=1>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.1"));
                    sb.append("</option>");
                    sb.append("<option value=2>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.2"));
                    sb.append("</option>");
                    sb.append("<option value=3>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.3"));
                    sb.append("</option>");
                    sb.append("<option value=4>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.4"));
                    sb.append("</option>");
                    sb.append("<option value=5>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.5"));
                    sb.append("</option>");
                    sb.append("<option value=6>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.a.6"));
                    sb.append("</option>");
                    sb.append("</select>&nbsp;&nbsp;");
                    sb.append("<input type=submit value='");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.submit"));
                    sb.append("'>");
                    sb.append("</td>");
                    sb.append("</form>");
                    sb.append("</tr>");

                    // Header order must match the cell order of each user row: name, email, ICQ,
                    // QQ, homepage, message, register time, grade, posts.
                    sb.append("<tr>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.username"));
                    sb.append("</b></td>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.email"));
                    sb.append("</b></td>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.register.icq"));
                    sb.append("</b></td>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.register.qq"));
                    sb.append("</b></td>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.register.homepage"));
                    sb.append("</b></td>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "error.message.subject"));
                    sb.append("</td>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.team.registertime"));
                    sb.append("</b></td>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.grade"));
                    sb.append("</b></td>");
                    sb.append("<td class=forumColorTwo align=center><b>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typememberlisttag.postnumber"));
                    sb.append("</b></td>");
                    sb.append("</tr>");
                    // 得到会员信息
                    List list = UserProxy.getUserList(type, pageUtils);
                    // Placeholder text for empty fields, fetched once before the loop instead of
                    // once per row.
                    String withOut = Constants.MESSAGE.getMessage(locale, "common.evletor.without");
                    for (int i = 0, size = list.size(); i < size; ++i) {
                        IUser user = (IUser)list.get(i);
                        short userMode = user.getUserMode(); //用户模式
                        short getGrade = user.getGrade(); //用户等级
                        String getEmail = user.getEmail(); //电子邮件
                        String getShowEmail = user.getShowEmail(); //是否显示电子邮件
                        String getICQ = user.getIcq(); //ICQ号码
                        String getQq = user.getQQ(); //QQ号码
                        String getHomePage = user.getHomePage(); //主页

                        IGrade grade;
                        // Modes above 2 take their grade from the mode, others from the stored
                        // grade; a mode 3 user gets getGradeByUserMode(3), a mode 1 user with
                        // grade 4 gets getGradeByGrade(4).
                        if (userMode > 2) {
                            grade = GradeProxy.getGradeByUserMode(userMode);
                        } else {
                            grade = GradeProxy.getGradeByGrade(getGrade);
                        }
                        sb.append("<tr>");
                        // The numeric user ID goes into the href unquoted; the display name is
                        // HTML-escaped.
                        sb.append("<td class=forumColorTwo>&nbsp;<a href=bbs_userShow.do?userID=");
                        sb.append(user.getUserID());
                        sb.append(">");
                        sb.append(escapeHtml(user.getUserName()));
                        sb.append("</a></td>");
                        sb.append("<td class=forumColorTwo align=center>");
                        // An empty email shows the placeholder; the mailto link appears only when
                        // the user set showEmail to "1" or the viewer's mode is 7, otherwise only
                        // the icon shows and the address stays out of the page.
                        if (getEmail.equals("")) {
                            sb.append(withOut);
                        } else if (getShowEmail.equals("1") || (userSession.getUserMode() == 7)) {
                            sb.append("<a href='mailto:");
                            sb.append(escapeHtml(getEmail));
                            sb.append("'><img border=0 src=evletor/images/email.gif></a>");
                        } else {
                            sb.append("<img border=0 src=evletor/images/email.gif>");
                        }
                        sb.append("</td>");
                        sb.append("<td class=forumColorTwo align=center>");
                        if (getICQ.equals("")) {
                            sb.append(withOut);
                        } else {
                            // The ICQ number is escaped and printed beside the icon.
                            sb.append("<img src=evletor/images/icq.gif border=0 width=16 height=16>");
                            sb.append(escapeHtml(getICQ));
                        }
                        sb.append("</td>");
                        sb.append("<td class=forumColorTwo align=center>");
                        if (getQq.equals("")) {
                            sb.append(withOut);
                        } else {
                        	// The QQ number is URL-encoded into the query string of an external
                        	// profile link that opens in a new window.
                        	sb.append("<a href=");
                        	sb.append("http://search.tencent.com/cgi-bin/friend/user_show_info?ln=");
                            sb.append(StringUtils.urlEncode(getQq));
                            sb.append(" target=_blank><img src=evletor/images/oicq.gif alt=");
                            sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.viewinfo"));
                            sb.append(" border=0 width=16 height=16></a>");
                        }
                        sb.append("</td>");
                        sb.append("<td class=forumColorTwo align=center>");
                        // An empty homepage shows the placeholder; a non-empty one that
                        // TypeAdminTag.isWebUrl rejects leaves the cell empty.
                        if (getHomePage.equals("")) {
                            sb.append(withOut);
                        } else if (TypeAdminTag.isWebUrl(getHomePage)) {
                            sb.append("<a href='");
                            sb.append(escapeHtml(getHomePage));
                            sb.append("' target=_blank><img border=0 src=evletor/images/homepage.gif></a>");
                        }
                        sb.append("</td>");
                        // The message link pre-fills the recipient with the URL-encoded user name.
                        sb.append("<td class=forumColorTwo align=center><a href='bbs_preMessageSend.do?msgToName=");
                        sb.append(StringUtils.urlEncode(user.getUserName()));
                        sb.append("' target=_blank><img src=evletor/images/message.gif border=0></a></td>");
                        sb.append("<td class=forumColorTwo align=center>");
                        // Register time is appended as returned, with no formatting.
                        sb.append(user.getRegisterTime());
                        sb.append("</td>");
                        sb.append("<td class=forumColorTwo align=center><a href=bbs_lookInfo.do?action=style target=_blank>");
                        // The grade name links to the style info page in a new window.
                        sb.append(grade.getMName());
                        sb.append("</a></td>");
                        sb.append("<td class=forumColorTwo align=center>");
                        sb.append(user.getNPosts());
                        sb.append("</td>");
                        sb.append("</tr>");
                    }
                    // 只有这几种列表显示分页
                    if ((type == 1) || (type == 3) || (type == 4)) {
                        sb.append("<tr>");
                        sb.append("<td class=forumColorOne colspan=9>");
                        sb.append(pageUtils.getPageInfo());
                        sb.append("</td>");
                        sb.append("</tr>");
                    }
                } else {
                    // Reached for an "a" outside 1 to 6.
                    sb.append("<td class=forumColorTwo>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "error.announcement.nopriv"));
                    sb.append("</td>");
                }
            }
            // Closes the row opened before the access gate; every branch writes into that row.
            sb.append("</tr>");
            sb.append("</table>");
            //打印输出
            JspWriter out = pageContext.getOut();
            // The whole table is written in one call, so when an exception occurs earlier nothing
            // partial reaches the page.
            out.println(sb);
            sb = null;
        } catch (Exception ioex) {
            log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeMemberListTag.class:\n").append(ioex.toString()).toString());
        }
        return (EVAL_PAGE);
    }

    /**
     * A null input gives ""; otherwise the five characters & < > " ' become entities, e.g. "a<b"
     * becomes "a&lt;b". The 16 extra characters of capacity make room for some expansion.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(s.length() + 16);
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
