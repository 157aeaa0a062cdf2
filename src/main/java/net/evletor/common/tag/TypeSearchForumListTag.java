/*
 * Renders a JSP custom tag that outputs the HTML option elements for a forum selection list used
 * by search, with no surrounding select element. doEndTag walks every catalog from CatalogProxy
 * and, for each one, the primary and secondary forums held in the shared ForumCache from
 * ForumProxy. It marks as selected the option whose forum ID equals the forumID attribute. All
 * markup is built in one buffer and written to the page in a single call. The tag never evaluates
 * its body.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.List;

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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title:論壇搜索主題列表顯示標簽</p>
 * <p>Description: </p>
 */
public class TypeSearchForumListTag extends TagSupport
{

    /** logger */
    private static final Log log = LogFactory.getLog(TypeSearchForumListTag.class);

    /**
     * Forum ID to preselect, set through the JSP attribute setter and compared against every forum
     * option; catalog heading options are never compared, so they are never marked.
     */
    int forumID;

    /**
     * @return Returns the forumID.
     */
    public int getForumID()
    {
        return forumID;
    }

    /**
     * @param forumID The forumID to set.
     */
    public void setForumID(int forumID)
    {
        this.forumID = forumID;
    }

    /**
     * 標簽開始
     *
     * @return
     * @exception JspException
     */
    public int doStartTag() throws JspException
    {
        // Skipping the body means all output comes from doEndTag.
        return SKIP_BODY;
    }

    /**
     * 標簽結束
     *
     * @return
     * @exception JspException
     */
    public int doEndTag() throws JspException
    {
        // Only IOException is caught here, so runtime failures from the proxies or the cache
        // propagate to the JSP engine.
        try
        {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            request.getLocale();
            StringBuffer sb = new StringBuffer();

            UserSession userSession = null;
            int groupID = 0;

            /** 獲得論壇類別列表 */
            List list = CatalogProxy.getCatalogList();

            /** 獲得論壇快取列表 */
            ForumCache forumCache = ForumProxy.getForumCache();

            /** 取得類別數量 */
            int m = list.size();

            // Each catalog becomes a heading option with value 0, followed by its forums, so the
            // list order is catalog, primary forum, then that primary forum's secondary forums.
            for (int i = 0; i < m; i++)
            {
                /** 獲得類別信息 */
                ICatalog catalog = (ICatalog)list.get(i);
                int catalogID = catalog.getCatalogID();
                sb.append("<option value='0' class=bgStyle>");
                sb.append("&gt;&gt ");
                sb.append(catalog.getCatalogName());
                sb.append(" &lt;&lt");
                sb.append("</option>");

                /** 獲得類別的主要論壇列表 */
                List secondaryList = forumCache.getPrimaryForumList(catalogID);

                /** 獲得主要論壇數量 */
                int n = secondaryList.size();

                // Primary forums are looked up by catalog ID; an empty list leaves the catalog
                // heading with no forum options under it.
                for (int j = 0; j < n; j++)
                {
                    /** 獲取主要論壇信息 */
                    IForum forum = (IForum)secondaryList.get(j);
                    int tmpForumID = forum.getForumID();
                    sb.append("<option value='");
                    sb.append(tmpForumID);
                    sb.append("'");

                    /** 當前論壇被選中 */
                    if (forumID == tmpForumID)
                    {
                        sb.append(" selected");
                    }

                    /** 顯示主要論壇信息 */
                    sb.append(">");
                    sb.append(forum.getForumName());
                    sb.append("</option>");

                    /** 獲得此主要論壇的次要論壇列表 */
                    List subList = forumCache.getSecondaryForumList(tmpForumID);

                    /** 顯示全部次要論壇（如果有） */
                    int l = subList.size();

                    // Secondary forums are fetched by their primary forum's ID and listed right
                    // after it. With forumID 7 and a secondary forum of ID 7, only that option
                    // gets the selected marker.
                    for (int k = 0; k < l; k++)
                        {
                        /** 次要論壇信息 */
                        forum = (IForum)subList.get(k);
                        sb.append("<option value='");
                        sb.append(forum.getForumID());
                        sb.append("'");
                        if (forumID == forum.getForumID())
                        {
                            sb.append(" selected");
                        }
                        sb.append(">");

                        /** 顯示次要論壇信息 */
                        sb.append(forum.getForumName());
                        sb.append("</option>");
                    }
                }
            }

            /** 將信息顯示到網頁上 */
            JspWriter out = pageContext.getOut();
            // The whole option list is written in one println once the loops finish, so nothing
            // reaches the page if building fails partway.
            out.println(sb);
            sb = null;
        }
        catch (IOException ioex)
        {
            // A write failure is only logged, and the method still returns EVAL_PAGE, so the rest
            // of the page keeps rendering.
            log.error(
                    "Error occurs when do method int doEndTag() in"
                            + " TypeSearchForumListTag.class:\n" +
                            ioex.toString());
        }
        return EVAL_PAGE;
    }

    /**
     * <p>功能：論壇權限判斷</p>
     *
     * @param groupID
     * @param forumID
     * @return
     */
    private boolean isPrivilege(int groupID, int forumID)
    {
        /** 用戶用戶組是否有論壇權限 */
        boolean isPrivilege = GroupProxy.getGroupPrivilegeCache().isPrivilege(groupID, forumID,
                (short) 1);
        // Asks the group privilege cache whether the group holds a privilege on the forum, passing
        // the constant 1 as the third argument, and returns its answer unchanged.
        return isPrivilege;
    }
}
