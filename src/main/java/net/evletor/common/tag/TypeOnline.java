/*
 * Renders the online-statistics box, either for the front page (forumID 0) or for one forum.
 * doEndTag reads counts from the online-user cache, raises the recorded peak in board status when
 * the current total exceeds it, then builds a header with a toggle link, a statistics cell and a
 * zero-size iframe named hiddenframe that the toggle link targets. The front page shows site-wide
 * member, guest, visit and click totals plus an icon legend, while a forum shows its own member
 * and guest counts. Whether the detailed list starts open depends on the user's onlineView, or for
 * mode 0 users on the public style's onlineView.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.icon.bean.IIcon;
import net.evletor.icon.proxy.IconProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.bean.IBoardStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 创建在线信息列表
 */

public class TypeOnline extends TagSupport {
    /**
     * Used only by the catch block in doEndTag.
     */
    private static Log log = LogFactory.getLog(TypeOnline.class); //日志记录器
    /**
     * Set from the tag attribute; 0 selects the front-page layout, any other value is a forum ID
     * used in the count lookups and the bbs_online.do links.
     */
    private int forumID;


    public int getForumID() {
        return forumID;
    }

    public void setForumID(int forumID) {
        this.forumID = forumID;
    }

    public TypeOnline() {
        super();
    }

    public int doStartTag() throws JspException {
        return (SKIP_BODY);
    }

    public int doEndTag() throws JspException {
        try{
            HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
            Locale locale = request.getLocale();
            UserSession userSession = (UserSession) SessionUtils.getAttribute(request, "userBean");
            OnlineUserCache onlineUser = UserProxy.getOnlineUserCache(); //得到在线用户cache
            IIcon icon = IconProxy.getIcon(); //从缓冲中读取图标表
            IPublicStyle publicStyle = (IPublicStyle)RequestUtils.getAttribute(request, "publicStyleBean");
            StringBuffer sb = new StringBuffer();

            //取得在线人数
            int totalOnlineUserNumber = onlineUser.getTotalOnlineCount();
            IBoardStatus boardStatus = StatusProxy.getBoardStatus();
            // Starts at the stored peak and is raised below only when the current total beats it.
            int maxOnlineNumber = boardStatus.getMaxOnlineNumber();  //最高在线人数

            //最高在线人数记录
            synchronized (TypeOnline.class) {
                if (totalOnlineUserNumber > boardStatus.getMaxOnlineNumber()) {
                    maxOnlineNumber = totalOnlineUserNumber;
                    boardStatus.setMaxOnlineNumber(maxOnlineNumber);
                    StatusProxy.updateMaxOnlineNumber();
                }
            }
            // 开始形成在线信息显示
            sb.append("<table class=tableCommonStyle cellpadding=3 cellspacing=1 border=0 align=center>");
            sb.append("<tr>");

           //首页
            if (forumID == 0) {
                sb.append("<td class=catStyle colspan=2>");
                sb.append("<B>=> ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "tag.typeonline.onlinestats"));
                sb.append(" ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(),
                                                       "tag.typeonline.onlinestats.msg",
                                                       String.valueOf(boardStatus.getMaxOnlineNumber()),
                                                       boardStatus.getRecordAt()));
                sb.append("</B>");
            } else {
                sb.append("<td class=catStyle>");
                sb.append("<B>=> ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "tag.typeonline.onlinestats"));
                sb.append("</B>");
            }

            // True when the user's own onlineView is "1", or when a mode 0 user falls back to the
            // public default "1"; the list then starts open and the link offers to close it with
            // action=0, otherwise action=1 opens it.
            if (userSession.getOnlineView().equals("1") || (userSession.getUserMode() == 0 && publicStyle.getOnlineView().equals("1"))) { //如果是用户自定义显示方式
                sb.append(" &nbsp;[<SPAN id=showstr><A href=bbs_online.do?action=0&forumID=");
                sb.append(forumID);
                sb.append(" target=hiddenframe>");
                sb.append(Constants.MESSAGE.getMessage(locale, "tag.typeonline.closedetailedlist"));
                sb.append("</A></SPAN>]");
            } else {
                // target=hiddenframe loads the request into the zero-size iframe written below
                // instead of navigating the page.
                sb.append(" &nbsp;[<SPAN id=showstr><A href=bbs_online.do?action=1&forumID=");
                sb.append(forumID);
                sb.append(" target=hiddenframe>");
                sb.append(Constants.MESSAGE.getMessage(locale, "tag.typeonline.opendetailedlist"));
                sb.append("</A></SPAN>]");
            }

            sb.append("</td>");
            sb.append("</tr>");
            sb.append("<tr>");
            //若为首页，则显示图例
            if (forumID == 0) {
                int onlineRegisterNumber = onlineUser.getTotalOnlineUserCount(); //在线会员总人数
                int onlineGuestNumber = onlineUser.getTotalOnlineGuestCount(); //在线客人总人数

                sb.append("<td class=forumColorOne align=center width=20>");
                sb.append("<img src=evletor/images/online.gif width=16 height=16>");
                sb.append("</td>");
                sb.append("<td class=forumColorTwo>");
                // The total online message comes first, then members, guests, visits and clicks.
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(),
                                                       "tag.typeonline.totalonlinestats",
                                                       String.valueOf(totalOnlineUserNumber)));
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(),
                                                       "tag.typeonline.index.onlinestats.msg",
                                                       String.valueOf(onlineRegisterNumber),
                                                       String.valueOf(onlineGuestNumber),
                                                       String.valueOf(boardStatus.getVisitTimes()),
                                                       String.valueOf(boardStatus.getClickTimes())));
                sb.append("<BR>");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "tag.typeonline.onlineicon"));
                // Each legend icon's file name comes from the icon table and is appended to the
                // evletor/images/ path.
                sb.append(":&nbsp;　<img src=evletor/images/");
                sb.append(icon.getOnlineAdmin());
                sb.append(" width=11 height=12> ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.superadmin"));
                sb.append(", &nbsp;");
                sb.append("<img src=evletor/images/");
                sb.append(icon.getOnlineSmod());
                sb.append(" width=12 height=11> ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.smodadmin"));
                sb.append(", &nbsp;");
                sb.append("<img src=evletor/images/");
                sb.append(icon.getOnlineMod());
                sb.append(" width=12 height=11> ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.forumadmin"));
                sb.append(", &nbsp;");
                sb.append("<img src=evletor/images/");
                sb.append(icon.getOnlineRz());
                sb.append(" width=12 height=11> ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.authuser"));
                sb.append(", &nbsp;");
                sb.append("<img src=evletor/images/");
                sb.append(icon.getOnlineMember());
                sb.append(" width=12 height=11> ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.normaluser"));
                sb.append(", &nbsp;");
                sb.append("<img src=evletor/images/");
                sb.append(icon.getOnlineGuest());
                sb.append(" width=12 height=11> ");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.guest"));
                sb.append("<br>");
                sb.append("<hr size=1 width=98%>");
            } else {    //若在论坛中，则显示该论坛在线信息
                // Per-forum counts come from the cache by forumID, and the forum total is their
                // sum, e.g. 4 members and 6 guests give 10.
                int onlineRegisterNumber = onlineUser.getOnlineUserCount(forumID); //在线会员总人数
                int onlineGuestNumber = onlineUser.getOnlineGuestCount(forumID); //在线客人总人数
                int forumOnlineUserNumber = onlineRegisterNumber + onlineGuestNumber;

                sb.append("<td class=forumColorTwo>");
                sb.append(Constants.MESSAGE.getMessage(request.getLocale(),
                                                       "tag.typeonline.totalonlinestats",
                                                       String.valueOf(totalOnlineUserNumber)));

                sb.append(Constants.MESSAGE.getMessage(request.getLocale(),
                                                       "tag.typeonline.forum.onlinestats.msg",
                                                       String.valueOf(forumOnlineUserNumber),
                                                       String.valueOf(onlineRegisterNumber),
                                                       String.valueOf(onlineGuestNumber)));
                sb.append("<hr size=1 width=98%>");
            }

            // This empty hidden span with id onlinetr is written in both layouts.
            sb.append("<SPAN id=onlinetr style='DISPLAY: none'></SPAN>");
            // Same condition as the header link: when open, the iframe loads action=1 at once;
            // otherwise it starts blank until the link is clicked.
            if (userSession.getOnlineView().equals("1") || (userSession.getUserMode() == 0 && publicStyle.getOnlineView().equals("1"))) { //打开用户自定义列表
                sb.append("<IFRAME name=hiddenframe src='bbs_online.do?action=1&forumID=");
                sb.append(forumID); //获得当前论坛ID
                sb.append("' width=0 height=0></IFRAME>");
            } else {
                sb.append("<IFRAME name=hiddenframe width=0 height=0></IFRAME>");
            }

            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            //打印输出
            JspWriter out = pageContext.getOut();
            out.println(sb);
            sb = null;
        } catch (IOException ioex) {
            log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeOnline.class:\n").append(ioex.toString()).toString());
        }
        // EVAL_PAGE lets the rest of the JSP continue after the tag.
        return (EVAL_PAGE);
    }
}
