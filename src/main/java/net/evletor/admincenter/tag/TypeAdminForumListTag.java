/*
 * Renders the admin forum management rows for one catalog as raw HTML table rows. Each primary
 * forum of the catalog, read from the shared ForumCache, gets a row with its name, its topic and
 * reply counts, and action links to bbs_adminForumManager.do. Indented rows for that forum's
 * secondary forums follow it. The catalogID attribute must be set before doEndTag runs, because it
 * selects the forum list and is copied into most links. All output goes to the page writer in one
 * println.
 */
package net.evletor.admincenter.tag;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.forum.bean.IForum;
import net.evletor.forum.cache.ForumCache;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeAdminForumListTag extends TagSupport {

    private static Log log = LogFactory.getLog(TypeAdminForumListTag.class);

    /**
     * Catalog whose primary forums are listed; it is also written into every link except delete.
     */
    private int catalogID;

    public int getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(int catalogID) {
        this.catalogID = catalogID;
    }

    /**
     * SKIP_BODY means any content between the tags is ignored; all output comes from doEndTag.
     */
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
            // The request's locale picks the language of every label looked up through
            // Constants.MESSAGE.
            Locale locale = req.getLocale();

            // The whole fragment is built in memory and written once at the end, so a runtime
            // error mid-loop writes no partial rows.
            StringBuffer sb = new StringBuffer();
            ForumCache forumCache = ForumProxy.getForumCache();
            // Rows are emitted in the order of this list, and each primary forum is followed
            // directly by its own secondaries.
            List primaryForumList = forumCache.getPrimaryForumList(this.catalogID);
            IForum forumBean = null;
            List secondaryForumList = null;
            int primaryForumCount = primaryForumList.size(), secondaryForumCount = 0;
            for (int i = 0; i < primaryForumCount; i++) {
                forumBean = (IForum) primaryForumList.get(i);
                sb.append("<tr>");
                sb.append("<td class=forumColorTwo>");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.search.result.forumname"));
                sb.append(":&nbsp;&nbsp;<b>");
                sb.append(forumBean.getForumName());
                sb.append("</b><br>");
                sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.topicnumber"));
                sb.append(":&nbsp;&nbsp;<b>");
                // Counts come from the forum's last-topic bean; if getLastTopic returns null, the
                // NullPointerException escapes, since only IOException is caught.
                sb.append(forumBean.getLastTopic().getTopicNumber());
                sb.append("</b>");
                sb.append("&nbsp;&nbsp;<&nbsp;&nbsp;>&nbsp;&nbsp;");
                sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.replynumber"));
                sb.append(":&nbsp;&nbsp;<b>");
                sb.append(forumBean.getLastTopic().getReplyNumber());
                sb.append("</b>");
                sb.append("</td>");
                sb.append("<td class=forumColorTwo>");
                // Each action link carries catalogID and forumID as query parameters; for catalog
                // 3 and forum 12 the edit link is
                // bbs_adminForumManager.do?action=edit&catalogID=3&forumID=12.
                sb.append("<a href=bbs_adminForumManager.do?action=edit&catalogID=");
                sb.append(this.catalogID);
                sb.append("&forumID=");
                sb.append(forumBean.getForumID());
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.edit"));
                sb.append("</a>");
                sb.append(" | ");
                sb.append("<a href=bbs_adminForumManager.do?action=move&catalogID=");
                sb.append(this.catalogID);
                sb.append("&forumID=");
                sb.append(forumBean.getForumID());
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.move"));
                sb.append("</a>");
                sb.append(" | ");
                sb.append("<a href=bbs_adminForumManager.do?action=time&catalogID=");
                sb.append(this.catalogID);
                sb.append("&forumID=");
                sb.append(forumBean.getForumID());
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.forum.settime"));
                sb.append("</a>");
                sb.append(" | ");
                sb.append("<a href=bbs_adminForumManager.do?action=admin&catalogID=");
                sb.append(this.catalogID);
                sb.append("&forumID=");
                sb.append(forumBean.getForumID());
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.forum.setadmin"));
                sb.append("</a>");
                sb.append(" | ");
                sb.append("<a href=bbs_adminForumManager.do?action=reorder&catalogID=");
                sb.append(this.catalogID);
                sb.append("&forumID=");
                sb.append(forumBean.getForumID());
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.reorder"));
                sb.append("</a>");
                sb.append(" | ");
                // Only primary rows offer the add action; the secondary rows below omit it.
                sb.append("<a href=bbs_adminForumManager.do?action=add&catalogID=");
                sb.append(this.catalogID);
                sb.append("&forumID=");
                sb.append(forumBean.getForumID());
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.forum.addsecondaryforum"));
                sb.append("</a>");
                sb.append(" | ");
                // Delete links carry only forumID, without the catalog.
                sb.append("<a href=bbs_adminForumManager.do?action=delete&forumID=");
                sb.append(forumBean.getForumID());
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.delete"));
                sb.append("</a>");
                sb.append("</td>");
                sb.append("</tr>");

                // This is looked up with the primary forum's ID before the inner loop reassigns
                // forumBean to each secondary forum; moving the call below the loop would fetch
                // the children of the last secondary instead.
                secondaryForumList = forumCache.getSecondaryForumList(forumBean.getForumID());
                secondaryForumCount = secondaryForumList.size();
                // Each secondary forum is drawn as a nested one-row table whose empty 5% cell
                // gives the indent. It is followed by the primary row's link set without add, with
                // admin placed before time.
                for (int j = 0; j < secondaryForumCount; j++) {
                    forumBean = (IForum) secondaryForumList.get(j);
                    sb.append("<tr>");
                    sb.append("<td class=forumColorTwo>");
                    sb.append("<table width=100% border=0 cellpadding=0 cellspacing=0>");
                    sb.append("<tr>");
                    sb.append("<td width=5%></td>");
                    sb.append("<td>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.forum.secondaryforumname"));
                    sb.append(":&nbsp;&nbsp;<b>");
                    sb.append(forumBean.getForumName());
                    sb.append("</b><br>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.topicnumber"));
                    sb.append(":&nbsp;&nbsp;<b>");
                    sb.append(forumBean.getLastTopic().getTopicNumber());
                    sb.append("</b>");
                    sb.append("&nbsp;&nbsp;<&nbsp;&nbsp;>&nbsp;&nbsp;");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.replynumber"));
                    sb.append(":&nbsp;&nbsp;<b>");
                    sb.append(forumBean.getLastTopic().getReplyNumber());
                    sb.append("</b>");
                    sb.append("</td>");
                    sb.append("</tr>");
                    sb.append("</table>");

                    sb.append("<td class=forumColorTwo>");
                    sb.append("<a href=bbs_adminForumManager.do?action=edit&catalogID=");
                    sb.append(this.catalogID);
                    sb.append("&forumID=");
                    sb.append(forumBean.getForumID());
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.edit"));
                    sb.append("</a>");
                    sb.append(" | ");
                    sb.append("<a href=bbs_adminForumManager.do?action=move&catalogID=");
                    sb.append(this.catalogID);
                    sb.append("&forumID=");
                    sb.append(forumBean.getForumID());
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.move"));
                    sb.append("</a>");
                    sb.append(" | ");
                    sb.append("<a href=bbs_adminForumManager.do?action=admin&catalogID=");
                    sb.append(this.catalogID);
                    sb.append("&forumID=");
                    sb.append(forumBean.getForumID());
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.forum.setadmin"));
                    sb.append("</a>");
                    sb.append(" | ");
                    sb.append("<a href=bbs_adminForumManager.do?action=time&catalogID=");
                    sb.append(this.catalogID);
                    sb.append("&forumID=");
                    sb.append(forumBean.getForumID());
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.forum.settime"));
                    sb.append("</a>");
                    sb.append(" | ");
                    sb.append("<a href=bbs_adminForumManager.do?action=reorder&catalogID=");
                    sb.append(this.catalogID);
                    sb.append("&forumID=");
                    sb.append(forumBean.getForumID());
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.reorder"));
                    sb.append("</a>");
                    sb.append(" | ");
                    sb.append("<a href=bbs_adminForumManager.do?action=delete&forumID=");
                    sb.append(forumBean.getForumID());
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.delete"));
                    sb.append("</a>");
                    sb.append("</td>");
                    sb.append("</tr>");
                }
            }
            // println adds a newline after the fragment; a catalog with no primary forums writes
            // only that newline.
            JspWriter out = pageContext.getOut();
            out.println(sb);
            sb = null;
        }
        catch (IOException ioex) {
            // Only an IOException from the writer is caught and logged; runtime errors from the
            // cache or the beans propagate to the JSP.
            log.error(new StringBuffer().append("Error occurs when do method int doEndTag() in TypeAdminForumListTag.class:\n").
                      append(ioex.toString()).
                      toString());
        }
        // EVAL_PAGE lets the rest of the page run even after a logged write failure.
        return EVAL_PAGE;
    }
}
