/*
 * Renders a forum navigation drop-down as a custom JSP tag: the tag ignores its body, and at the
 * end tag it builds an HTML table holding a select menu and writes it to the page. The menu walks
 * the catalog list from CatalogProxy. For each catalog it takes the primary forums from the shared
 * ForumCache, and under each primary forum it takes that forum's secondary forums, adding one
 * option per entry in that nested order. Option values are relative links to the catalog or forum
 * action, and a change of selection calls a page script function named menu(). A write error is
 * logged and the page still continues.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.cache.ForumCache;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class TypeForumJumpTag extends TagSupport
{
    private static Log log = LogFactory.getLog(TypeForumJumpTag.class);

    public TypeForumJumpTag()
    {
    }

    /**
     * Returning SKIP_BODY means any content between the tag's start and end is ignored, and all
     * output happens in doEndTag.
     */
    public int doStartTag() throws JspException
    {
        return SKIP_BODY;
    }

    /**
     * The whole menu is built in one buffer and handed to the page writer in a single println at
     * the end.
     */
    public int doEndTag() throws JspException
    {
        try
        {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            Locale locale = request.getLocale();

            StringBuffer outBuffer = new StringBuffer();
            int i, j, k, sizei, sizej, sizek;

            UserSession userSession = null;
            int groupID = 0;

            outBuffer.append("<table class=tableNoBgStyle align=center cellspacing=0 cellpadding=0 border=0>");
            outBuffer.append("<form name=jump>");
            outBuffer.append("<tr>");
            outBuffer.append("<td align=right>");
            outBuffer.append("<select name=jumpto onchange=menu() class=jumpto>");
            // The first option points back to the board index and uses a label from the locale's
            // message bundle, so the menu shows it before any choice is made.
            outBuffer.append("<option value=bbs_index.do>");
            outBuffer.append(Constants.MESSAGE.getMessage(locale, "tag.typeforumjumptag.jumpto"));
            outBuffer.append("</option>");

            ICatalog tmpCatalog;
            IForum tmpForum;
            int catalogID, forumID;

            List catalogList = CatalogProxy.getCatalogList();
            List primaryForumList, secondaryForumList;
            ForumCache forumCache = ForumProxy.getForumCache();
            // Options follow catalog list order, then each catalog's primary forums, then each
            // primary forum's secondary forums. A catalog with primary forums P1 and P2, each with
            // one secondary forum S1 and S2, yields the options catalog, P1, S1, P2, S2.
            sizei = catalogList.size();
            for (i = 0; i < sizei; i++)
            {
                tmpCatalog = (ICatalog) catalogList.get(i);
                catalogID = tmpCatalog.getCatalogID();

                outBuffer.append("<option value='bbs_catalog.do?catalogID=");
                outBuffer.append(catalogID);
                // Catalog options get the bgStyle class and a leading marker character, so they
                // stand apart from the forum entries beneath them.
                outBuffer.append("' class=bgStyle>" + '\u254B');
                outBuffer.append(tmpCatalog.getCatalogName());
                outBuffer.append("</option>");

                // Forum lists are read from the cache by catalog ID. An empty list adds no forum
                // options, and the loop moves on to the next catalog.
                primaryForumList = forumCache.getPrimaryForumList(catalogID);
                sizej = primaryForumList.size();
                for (j = 0; j < sizej; j++)
                {
                    tmpForum = (IForum) primaryForumList.get(j);
                    forumID = tmpForum.getForumID();

                    outBuffer.append("<option value='bbs_forum.do?forumID=");
                    outBuffer.append(forumID);
                    outBuffer.append("'>\u3000\u251C");
                    outBuffer.append(tmpForum.getForumName());
                    outBuffer.append("</option>");

                    // Secondary forums are looked up by the primary forum's ID, so the menu nests
                    // only one level below primary forums.
                    secondaryForumList = forumCache.getSecondaryForumList(forumID);
                    sizek = secondaryForumList.size();
                    for (k = 0; k < sizek; k++)
                    {
                        tmpForum = (IForum) secondaryForumList.get(k);

                        outBuffer.append("<option value='bbs_forum.do?forumID=");
                        outBuffer.append(tmpForum.getForumID());
                        // Two extra non-breaking spaces indent secondary forums one step deeper than
                        // primary ones.
                        outBuffer.append("'>&nbsp;&nbsp;\u3000\u251C");
                        outBuffer.append(tmpForum.getForumName());
                        outBuffer.append("</option>");
                    }
                }
            }

            outBuffer.append("</select>");
            outBuffer.append("</td>");
            outBuffer.append("</tr>");
            outBuffer.append("</form>");
            outBuffer.append("</table>");


            // println adds a line separator after the closing table tag.
            JspWriter out = pageContext.getOut();
            out.println(outBuffer);

            outBuffer = null;

            return EVAL_PAGE;
        }
        catch (IOException ioex)
        {
            // An IOException from the writer is logged and not rethrown. The method falls through
            // to return EVAL_PAGE, so the rest of the JSP still renders.
            log.error("Error occurs when do method int doEndTag() in " +
                      "TypeForumJumpTag.class:\n" + ioex.toString());
        }

        return EVAL_PAGE;
    }

    private boolean isPrivilege(int groupID, int forumID)
    {
        return GroupProxy.getGroupPrivilegeCache().isPrivilege(groupID, forumID, (short) 1);
    }
}
