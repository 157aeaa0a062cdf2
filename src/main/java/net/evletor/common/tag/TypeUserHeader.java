/*
 * Renders the user header bar of a forum page as a JSP custom tag, doing all of its work when the
 * end tag is processed. doEndTag reads the UserSession stored in the session as "userBean" and
 * builds the whole header in one buffer. That header holds inline script variables (linkset,
 * styleArray and, for members, controlPanel) and a pipe-separated row of links. Switches from
 * OthersCache pick which items appear, and the user mode picks between the guest links and the
 * member links. The forumID attribute must be set by the page before the end tag runs, because it
 * is written into the search link.
 */
package net.evletor.common.tag;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.common.cache.OthersCache;
import net.evletor.session.util.SessionUtils;
import net.evletor.style.proxy.StyleProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.Constants;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A tag with no body whose only attribute is forumID; nothing is written until the end tag.
 */
public class TypeUserHeader extends TagSupport {
    private static final Log log = LogFactory.getLog(TypeUserHeader.class);

    /**
     * Appended unquoted into the bbs_preSearch.do link in both the guest and member branches; it
     * stays 0 if the page never sets it.
     */
    private int forumID;                        //论坛ID

    public int getForumID() {
        return (this.forumID);
    }

    public void setForumID(int forumID) {
        this.forumID = forumID;
    }

    /**
     * SKIP_BODY tells the container not to evaluate any content between the tags, so the end tag
     * alone produces the output.
     */
    public int doStartTag() throws JspException {
        return (SKIP_BODY);
    }

    /**
     * Builds the complete header in a StringBuffer and prints it in a single call. Any exception
     * along the way, including a missing session bean, is caught before printing, so a failure
     * writes nothing rather than a partial header.
     */
    public int doEndTag() throws JspException {
        try {
            HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();

            // The request locale, normally taken from the browser's Accept-Language header, is
            // passed to every MESSAGE lookup, so all labels follow the visitor's language.
            Locale locale = req.getLocale();

            // The session must hold a UserSession under "userBean"; if it does not, the getStyleID
            // call below throws, the catch block logs it, and no header is written.
            UserSession userBean = (UserSession)SessionUtils.getAttribute(req, "userBean");

            // Compared with each installed style ID so the style menu can mark the one in use.
            int nowStyleID = userBean.getStyleID();

            OthersCache othersCache = OthersCache.getInstance();

            StringBuffer buffer = new StringBuffer();

            // The script block defines JavaScript string variables whose values are HTML. Because
            // each value is enclosed in double quotes, the HTML inside uses single quotes or no
            // quotes on its attributes.
            buffer.append("<script language=JavaScript>");
            // The same switch guards the game span later on that passes linkset to showmenu, so
            // linkset is defined whenever that span is emitted.
            if(othersCache.isHomePageGameEnabled()){
                buffer.append("linkset=\"");
                buffer.append("<a href=evletor/plugin/game/wwnw3.htm target=_blank>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.game.fillpane"));
                buffer.append("</a><br><a href=evletor/plugin/game/wwnw.htm target=_blank>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.game.russia"));
                buffer.append("</a><br><a href=evletor/plugin/game/ttbbsqq.htm target=_blank>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale, "jsp.userheader.game.box"));
                buffer.append("</a><br><a href=evletor/plugin/game/pao/index.htm target=_blank>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.game.dragon"));
                buffer.append("</a><br><a href=evletor/plugin/game/mary/index.htm target=_blank>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale, "jsp.userheader.game.supermary"));
                buffer.append("</a>\";");
            }
            // Builds styleArray, a vertical menu of styles; the style span later is emitted under
            // the same switch.
            if(othersCache.isHomePageStyleEnabled()){
                buffer.append("styleArray=\"");

                int[] styleIDArray = StyleProxy.getStyleIDArray();
                String[] styleNameArray = StyleProxy.getStyleNameArray();
                // The loop reads styleNameArray at the same index as styleIDArray, so the name
                // array needs at least as many entries as the ID array.
                int styleCount = styleIDArray.length;

                for(int i = 0; i < styleCount; i++){
                    // The current style is shown in red with a '#' link, and the others link to
                    // bbs_setStyle.do. For example, with IDs {1,2,3} and nowStyleID 2, styles 1
                    // and 3 become links, style 2 is shown red, and the three entries are
                    // separated by <br>.
                    if(nowStyleID == styleIDArray[i]){
                        buffer.append("<a href='#' style='color:#FF0000'>");
                        buffer.append(styleNameArray[i]);
                        buffer.append("</a>");
                    }else{
                        buffer.append("<a href='bbs_setStyle.do?styleID=");
                        buffer.append(styleIDArray[i]);
                        buffer.append("'>");
                        buffer.append(styleNameArray[i]);
                        buffer.append("</a>");
                    }
                    // Adds <br> only between entries, so nothing trails the last one; an empty ID
                    // array yields an empty string.
                    if(i < (styleCount - 1)){
                        buffer.append("<br>");
                    }
                }
                buffer.append("\";");
            }
            // The script is closed before the visible text, which begins with the entity pair
            // rendered as ">>".
            buffer.append("</script>");

            buffer.append("&gt;&gt; ");
            buffer.append(
                    Constants.MESSAGE.getMessage(locale, "jsp.userheader.welcome"));
            buffer.append(" <b>");

            // A positive user mode links the name to the profile page by author ID. Mode 0 shows
            // the name as plain text, as does a negative mode, which then takes the member branch
            // below because that test checks only for 0.
            if(userBean.getUserMode() > 0){
                buffer.append("<a href='bbs_userShow.do?userID=");
                buffer.append(userBean.getAuthorID());
                buffer.append("'>");
                // The name is escaped because it is placed inside HTML markup.
                buffer.append(escapeHtml(userBean.getUserName()));
                buffer.append("</a>");
            }else{
                buffer.append(escapeHtml(userBean.getUserName()));
            }

            buffer.append("</b>:&nbsp;");

            // Guest branch. Each optional item ends with, or is preceded by, the "&nbsp;|&nbsp;"
            // separator, so items can be switched off without leaving doubled bars.
            if(userBean.getUserMode() == 0){
                // Login and register each add their own trailing separator, so the always-present
                // online link always follows a bar.
                if(othersCache.isHomePageLoginEnabled()){
                    buffer.append("<a href=bbs_preLogin.do title='");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                            "jsp.userheader.login.comment"));
                    buffer.append("'>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.login"));
                    buffer.append("</a>");
                    buffer.append("&nbsp;|&nbsp;");
                }
                if(othersCache.isHomePageRegisterEnabled()){
                    buffer.append("<a href=bbs_registerAgree.do title='");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                            "jsp.userheader.register.comment"));
                    buffer.append("'>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.register"));
                    buffer.append("</a>");
                    buffer.append("&nbsp;|&nbsp;");
                }

                // The online and search links are shown to guests whatever the switches say.
                buffer.append("<a href=bbs_whosOnline.do title='");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.online.comment"));
                buffer.append("'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale, "common.evletor.online"));
                buffer.append("</a>");
                buffer.append("&nbsp;|&nbsp;");

                buffer.append("<a href=bbs_preSearch.do?forumID=");
                buffer.append(forumID);
                buffer.append(" title='");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.search.comment"));
                buffer.append("'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale, "common.evletor.search"));
                buffer.append("</a>");

                // Refers to the styleArray variable defined in the script block above under the
                // same switch.
                if(othersCache.isHomePageStyleEnabled()){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<span style=cursor:hand onMouseover='showmenu(event,styleArray)' onMouseout='delayhidemenu()' title='");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                                                         "jsp.userheader.style.comment"));
                    buffer.append("'>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.style"));
                    buffer.append("</span>");
                }

                buffer.append("&nbsp;|&nbsp;");
                // openScript is a page-side JavaScript function that is given the URL and a 500 by
                // 400 window size.
                buffer.append("<a href=\"javascript:openScript('bbs_help.do',500,400)\" title='");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.help.comment"));
                buffer.append("'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale, "common.evletor.help"));
                buffer.append("</a>");

                // Uses the linkset variable built in the first script block.
                if(othersCache.isHomePageGameEnabled()){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<span style=cursor:hand onMouseover='showmenu(event,linkset)' onMouseout='delayhidemenu()'>");
                    buffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.game"));
                    buffer.append("</span>");
                }

                // Guests see the statistics link but never the download, logout or admin links,
                // which appear only in the member branch.
                if(othersCache.isHomePageStatEnabled()){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<a href=bbs_stat.do>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.stat"));
                    buffer.append("</a>");
                }
            }else{
                // The encoded name goes into the query strings of the two search links below, so
                // characters such as spaces or & in a name do not split the query.
                String encodeUserName = StringUtils.urlEncode(userBean.
                        getUserName());

                // A second script block defines controlPanel, the menu opened by the onMouseover
                // handler of the control panel link further down.
                buffer.append("<script language=JavaScript>controlPanel=\"");
                buffer.append("<a href='bbs_preUserEdit.do'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.edit.comment"));
                buffer.append("</a><br><a href='bbs_userControlPanel.do?action=mySet'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.personalizemyset"));
                // Searches for the user's topics; the next link is identical except for
                // typeOfTopic=1, which lists the user's replies.
                buffer.append("</a><br><a href='bbs_search.do?action=url&searchString=");
                buffer.append(encodeUserName);
                buffer.append(
                        "&typeOfSearch=0&typeOfTopic=0&typeOfTitle=0&searchForumID=0'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.searchmytopic"));
                buffer.append("</a><br><a href='bbs_search.do?action=url&searchString=");
                buffer.append(encodeUserName);
                buffer.append(
                        "&typeOfSearch=0&typeOfTopic=1&typeOfTitle=0&searchForumID=0'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.searchmyreply"));
                buffer.append("</a>");
                buffer.append("<br><a href='bbs_userControlPanel.do?action=searchMyFile'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.searchmyfile"));
                buffer.append("</a>");
                buffer.append("<br><a href='bbs_userControlPanel.do?action=searchMyBook'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.searchmybook"));
                buffer.append("</a>");
                buffer.append(
                        "<br><a href='bbs_userControlPanel.do?action=searchMyFavorite'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.searchmyfavorite"));
                buffer.append("</a>");
                buffer.append(
                        "<br><a href=javascript:openScript('bbs_messageInbox.do',550,400)>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.searchmymsg"));
                buffer.append("</a>");
                buffer.append(
                        "<br><a href=javascript:openScript('bbs_friendList.do',550,400)>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.searchmyfriend"));
                buffer.append("</a>");
                buffer.append(
                        "<br><a href='bbs_userControlPanel.do?action=searchNewPost'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel.searchnewpost"));
                buffer.append("</a>");
                buffer.append("\";</script>");

                // For members the login link is labelled as re-login and points to the same page
                // as the guest login.
                if(othersCache.isHomePageLoginEnabled()){
                    buffer.append("<a href=bbs_preLogin.do title='");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                            "jsp.userheader.login.comment"));
                    buffer.append("'>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.relogin"));
                    buffer.append("</a>");
                    buffer.append("&nbsp;|&nbsp;");
                }

                // href='#' makes the text act as a link while the menu itself comes from showmenu
                // with controlPanel.
                buffer.append("<a onMouseover='showmenu(event,controlPanel)' onMouseout='delayhidemenu()' href='#'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.controlpanel"));
                buffer.append("</a>");
                buffer.append("&nbsp;|&nbsp;");

                buffer.append("<a href=bbs_whosOnline.do title='");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.online.comment"));
                buffer.append("'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale, "common.evletor.online"));
                buffer.append("</a>");
                buffer.append("&nbsp;|&nbsp;");

                buffer.append("<a href=bbs_preSearch.do?forumID=");
                buffer.append(forumID);
                buffer.append(" title='");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.search.comment"));
                buffer.append("'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale, "common.evletor.search"));
                buffer.append("</a>");

                if(othersCache.isHomePageStyleEnabled()){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<span style=cursor:hand onMouseover='showmenu(event,styleArray)' onMouseout='delayhidemenu()' title='");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                                                         "jsp.userheader.style.comment"));
                    buffer.append("'>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.style"));
                    buffer.append("</span>");
                }

                buffer.append("&nbsp;|&nbsp;");
                buffer.append("<a href=\"javascript:openScript('bbs_help.do',500,400)\" title='");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale,
                                                     "jsp.userheader.help.comment"));
                buffer.append("'>");
                buffer.append(
                        Constants.MESSAGE.getMessage(locale, "common.evletor.help"));
                buffer.append("</a>");

                if(othersCache.isHomePageGameEnabled()){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<span style=cursor:hand onMouseover='showmenu(event,linkset)' onMouseout='delayhidemenu()'>");
                    buffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.game"));
                    buffer.append("</span>");
                }

                // The download link is offered only to members.
                if(othersCache.isHomePageDownloadEnabled()){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<a href=bbs_download.do>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.download"));
                    buffer.append("</a>");
                }

                if(othersCache.isHomePageStatEnabled()){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<a href=bbs_stat.do>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.stat"));
                    buffer.append("</a>");
                }

                // One switch controls both links; they differ only in action=leave versus
                // action=logout.
                if(othersCache.isHomePageLogoutEnabled()){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<a href=bbs_logout.do?action=leave title='");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                                                         "jsp.userheader.leave.comment"));
                    buffer.append("'>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.leave"));
                    buffer.append("</a>");

                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<a href=bbs_logout.do?action=logout title='");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                                                         "jsp.userheader.logout.comment"));
                    buffer.append("'>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale, "common.evletor.logout"));
                    buffer.append("</a>");
                }

                // The admin center is shown when either the user mode is above 5 or the catalog
                // mode is above 1. For example, mode 3 with catalog mode 2 sees it, and mode 5
                // with catalog mode 1 does not.
                if(userBean.getUserMode() > 5 ||
                        userBean.getUserCatalogMode() > 1){
                    buffer.append("&nbsp;|&nbsp;");
                    buffer.append("<a href=bbs_adminCenter.do title='");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                                                         "jsp.userheader.admincenter.comment"));
                    buffer.append("'>");
                    buffer.append(
                            Constants.MESSAGE.getMessage(locale,
                                                         "common.evletor.admincenter"));
                    buffer.append("</a>");
                }
            }

            JspWriter out = pageContext.getOut();

            // println writes the buffer's text followed by a line separator.
            out.println(buffer);

            buffer = null;
        } catch(Exception ioex){
            log.error(
                    new StringBuffer("Error occurs when do method int doEndTag() in TypeUserHeader.class:\n").append(ioex.
                            toString()).
                    toString());
        }

        // EVAL_PAGE lets the container continue with the remainder of the JSP whether or not the
        // header was written.
        return (EVAL_PAGE);
    }

    /**
     * Replaces the five characters special in HTML text and in quoted attributes (<, >, &, " and
     * ') with entities. For example, a<b&'c becomes a&lt;b&amp;&#39;c. All other characters are
     * copied unchanged.
     */
    private static String escapeHtml(String text) {
        // Returns an empty string for null, so a missing user name prints nothing rather than the
        // text "null".
        if (text == null) {
            return "";
        }
        // Sized to the input length; the buffer grows on its own when entities make the output
        // longer.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
