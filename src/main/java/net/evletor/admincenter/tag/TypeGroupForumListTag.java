/*
 * Renders a privilege form for one user group across one catalog's forums. Each primary forum from
 * the ForumCache, and each of its secondary forums, gets a row with its name and a set of radio
 * buttons. The radio matching the group's stored privilege for that forum, read from
 * GroupPrivilegeCache, is pre-checked. Both catalogID and groupID must be set before doEndTag
 * runs, and all rows are buffered and written in one println.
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
import net.evletor.group.cache.GroupPrivilegeCache;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeGroupForumListTag extends TagSupport {

    private static Log log = LogFactory.getLog(TypeGroupForumListTag.class);

    private int catalogID;
    /**
     * Group whose per-forum privileges preselect the radios; the group ID itself is not written
     * into the markup.
     */
    private int groupID;

    public int getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(int catalogID) {
        this.catalogID = catalogID;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
            Locale locale = req.getLocale();

            StringBuffer sb = new StringBuffer();
            ForumCache forumCache = ForumProxy.getForumCache();
            List primaryForumList = forumCache.getPrimaryForumList(this.catalogID);
            GroupPrivilegeCache groupPrivilegeCache = GroupProxy.getGroupPrivilegeCache();
            IForum forumBean = null;
            List secondaryForumList = null;
            int primaryForumCount = primaryForumList.size(), secondaryForumCount = 0;
            int forumID = 0;
            short groupPrivilege = 0;
            for (int i = 0; i < primaryForumCount; i++) {
                forumBean = (IForum) primaryForumList.get(i);

                forumID = forumBean.getForumID();
                // The radios below cover privilege codes 0, 1, 2, 3, 4 and 10; any other value,
                // such as 5, leaves every radio in the row unchecked.
                groupPrivilege = groupPrivilegeCache.getPrivilege(groupID, forumID);

                sb.append("<tr>");
                sb.append("<td bgcolor=#FFFFFF nowrap>");
                sb.append("<font color=#333333>");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.search.result.forumname"));
                sb.append(":&nbsp;&nbsp;<b>");
                sb.append(forumBean.getForumName());
                sb.append("</b>");
                sb.append("</td>");

                sb.append("<td bgcolor=#FFFFFF nowrap>");
                // Radio names end with the forum ID, so each forum forms its own exclusive group:
                // forum 7 yields the name groupPrivilege7, and a submitted form sends one value
                // per forum.
                sb.append("<input type=radio name=groupPrivilege");
                sb.append(forumID);
                sb.append(" value=0");
                if (groupPrivilege == 0) {
                    sb.append(" checked");
                }
                sb.append(">");
                // The none and unlimited labels are fixed English text, while the four middle
                // labels come from the locale's message resources.
                sb.append("No Privilege");
                sb.append("<input type=radio name=groupPrivilege");
                sb.append(forumID);
                sb.append(" value=1");
                if (groupPrivilege == 1) {
                    sb.append(" checked");
                }
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.groupvisit"));
                sb.append("<input type=radio name=groupPrivilege");
                sb.append(forumID);
                sb.append(" value=2");
                if (groupPrivilege == 2) {
                    sb.append(" checked");
                }
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.groupread"));
                sb.append("<input type=radio name=groupPrivilege");
                sb.append(forumID);
                sb.append(" value=3");
                if (groupPrivilege == 3) {
                    sb.append(" checked");
                }
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.groupreply"));
                sb.append("<input type=radio name=groupPrivilege");
                sb.append(forumID);
                sb.append(" value=4");
                if (groupPrivilege == 4) {
                    sb.append(" checked");
                }
                sb.append(">");
                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.grouppost"));
                sb.append("<input type=radio name=groupPrivilege");
                sb.append(forumID);
                sb.append(" value=10");
                if (groupPrivilege == 10) {
                    sb.append(" checked");
                }
                sb.append(">");
                sb.append("Unlimited");
                sb.append("</td>");
                sb.append("</tr>");

                // This uses the primary forum's ID, read before the inner loop overwrites
                // forumBean and forumID with secondary values.
                secondaryForumList = forumCache.getSecondaryForumList(forumBean.getForumID());
                secondaryForumCount = secondaryForumList.size();
                for (int j = 0; j < secondaryForumCount; j++) {
                    forumBean = (IForum) secondaryForumList.get(j);

                    forumID = forumBean.getForumID();
                    // The privilege is looked up per secondary forum, so a child can show a
                    // different level than its parent.
                    groupPrivilege = groupPrivilegeCache.getPrivilege(groupID, forumID);

                    sb.append("<tr>");
                    // Secondary rows differ from primary rows only by the tree marker and spacing
                    // before the name; the radio set and naming scheme are identical.
                    sb.append("<td bgcolor=#FFFFFF nowrap>&nbsp;<b>├</b>&nbsp;");
                    sb.append("<font color=#333333>");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.search.result.forumname"));
                    sb.append(":&nbsp;&nbsp;<b>");
                    sb.append(forumBean.getForumName());
                    sb.append("</b>");
                    sb.append("</td>");

                    sb.append("<td bgcolor=#FFFFFF nowrap>");
                    sb.append("<input type=radio name=groupPrivilege");
                    sb.append(forumID);
                    sb.append(" value=0");
                    if (groupPrivilege == 0) {
                        sb.append(" checked");
                    }
                    sb.append(">");
                    sb.append("No Privilege");
                    sb.append("<input type=radio name=groupPrivilege");
                    sb.append(forumID);
                    sb.append(" value=1");
                    if (groupPrivilege == 1) {
                        sb.append(" checked");
                    }
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.groupvisit"));
                    sb.append("<input type=radio name=groupPrivilege");
                    sb.append(forumID);
                    sb.append(" value=2");
                    if (groupPrivilege == 2) {
                        sb.append(" checked");
                    }
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.groupread"));
                    sb.append("<input type=radio name=groupPrivilege");
                    sb.append(forumID);
                    sb.append(" value=3");
                    if (groupPrivilege == 3) {
                        sb.append(" checked");
                    }
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.groupreply"));
                    sb.append("<input type=radio name=groupPrivilege");
                    sb.append(forumID);
                    sb.append(" value=4");
                    if (groupPrivilege == 4) {
                        sb.append(" checked");
                    }
                    sb.append(">");
                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.admincenter.usermanager.grouppost"));
                    sb.append("<input type=radio name=groupPrivilege");
                    sb.append(forumID);
                    sb.append(" value=10");
                    if (groupPrivilege == 10) {
                        sb.append(" checked");
                    }
                    sb.append(">");
                    sb.append("Unlimited");
                    sb.append("</td>");
                    sb.append("</tr>");
                }
            }
            // println writes the fragment plus a newline; a catalog with no primary forums
            // produces only the newline.
            JspWriter out = pageContext.getOut();
            out.println(sb);
            sb = null;
        }
        catch (IOException ioex) {
            // Only IOException from the writer is caught; errors from either cache propagate to
            // the JSP.
            log.error(new StringBuffer().append("Error occurs when do method int doEndTag() in TypeAdminForumListTag.class:\n").
                      append(ioex.toString()).
                      toString());
        }
        // EVAL_PAGE lets the rest of the page continue after a logged write failure.
        return EVAL_PAGE;
    }
}
