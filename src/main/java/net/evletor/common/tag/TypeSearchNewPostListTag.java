/*
 * Renders a JSP custom tag that shows one page of search results for new posts as an HTML table.
 * doEndTag opens a database connection, takes the result count and one page of ITopic entries from
 * SearchIndexer, and builds a five-column table. It fills the forum column from ForumCache and
 * fetches parent titles for replies through the open connection. A paging row ends the table, and
 * the connection is closed in a finally block whatever the outcome. escapeHtml guards the echoed
 * search string.
 */
package net.evletor.common.tag;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.cache.ForumCache;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.post.bean.ITopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.post.search.bean.ISearchResult;
import net.evletor.post.search.util.SearchIndexer;
import net.evletor.util.Constants;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title:搜索新貼不同類別列表顯示標簽</p>
 * <p>Description: </p>
 */
public class TypeSearchNewPostListTag extends TagSupport
{

    /** logger */
    private static final Log log = LogFactory.getLog(TypeSearchNewPostListTag.class);

    /**
     * Search text passed to SearchIndexer and echoed, HTML-escaped, in the keyword column of every
     * row.
     */
    String searchString;

    /**
     * @return Returns the searchString.
     */
    public String getSearchString()
    {
        return searchString;
    }

    /**
     * @param searchString The searchString to set.
     */
    public void setSearchString(String searchString)
    {
        this.searchString = searchString;
    }

    /**
     * 標簽開始
     *
     * @return
     * @exception JspException
     */
    public int doStartTag() throws JspException
    {
        // Returning SKIP_BODY means the tag body is ignored and all output comes from doEndTag.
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

        /** 構建連接庫 */
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();

        // The connection is created before any rows are built because reply rows call
        // TopicProxy.getTitleByID with it.
        try
        {
            /** 創建連接 */
            dbConnect.createConnection();
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            Locale locale = request.getLocale();
            StringBuffer sb = new StringBuffer();

            /** 定義參數 */
            int pages = ParameterUtils.getInt(request, "pages");
            // selectDate does not affect the search itself; it is only appended to the paging base
            // URL so page links carry it forward. PageUtils receives the total count, the
            // requested page, the constant 20 and that URL, and the same object then selects which
            // results getSearchResultList returns.
            byte selectDate = ParameterUtils.getByte(request, "selectDate");

            /** 搜索新貼結果 */
            ISearchResult searchResult = SearchIndexer.getNewPostResult(searchString);

            /** 取得所有結果數量 */
            int m = searchResult.getCount();

            /** 根據搜索結果，構建頁面 */
            PageUtils pageUtils = new PageUtils(m, pages, 20, request,
                    "bbs_userControlPanel.do?action=searchNewPost" +
                            "&selectDate=" + selectDate);

            /** 顯示表頭 */
            sb.append("<table class=tableCommonStyle cellpadding=3 cellspacing=1 border=0 align=center>");
            // Header row with five columns: title, forum name, author, post time and keyword, each
            // label looked up for the request locale.
            sb.append("<tr>");
            sb.append("<td class=forumColorOne valign=middle align=center>");
            sb.append("<b>");
            sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.title"));
            sb.append("</b>");
            sb.append("</td>");
            sb.append("<td class=forumColorOne valign=middle align=center width=15%>");
            sb.append("<b>");
            sb.append(
                    Constants.MESSAGE.getMessage(locale, "jsp.search.result.forumname"));
            sb.append("</b>");
            sb.append("</td>");
            sb.append("<td class=forumColorOne valign=middle align=center width=13%>");
            sb.append("<b>");
            sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.author"));
            sb.append("</b>");
            sb.append("</td>");
            sb.append("<td class=forumColorOne valign=middle align=center width=13%>");
            sb.append("<b>");
            sb.append(
                    Constants.MESSAGE.getMessage(locale,
                            "tag.typetopiclisttag.post.postat"));
            sb.append("</b>");
            sb.append("</td>");
            sb.append("<td class=forumColorOne valign=middle align=center width=15%>");
            sb.append("<b>");
            sb.append(Constants.MESSAGE.getMessage(locale, "jsp.search.keyword"));
            sb.append("</b>");
            sb.append("</td>");
            sb.append("</tr>");

            /** 查詢到數據後，顯示相關的信息 */
            int forumID = 0;

            /** 構建論壇快取 */
            ForumCache forumCache = ForumProxy.getForumCache();

            /** 取得一頁的搜索新貼結果 */
            List postList = searchResult.getSearchResultList(pageUtils);

            /** 取得本頁結果數量 */
            int n = postList.size();
            // Builds one table row per topic on the current page; an empty page leaves only the
            // header and footer rows.
            for (int j = 0; j < n; j++)
            {
                ITopic topic = (ITopic)postList.get(j);
                forumID = topic.getForumID();
                sb.append("<tr>");
                sb.append("<td class=forumColorTwo valign=middle>");
                // A parent ID of 0 marks a topic, whose link and text use its own post ID and
                // title.
                if (topic.getParentID() == 0)
                {
                    sb.append("<B><a href=bbs_topic.do?forumID=");
                    sb.append(topic.getForumID());
                    sb.append("&postID=");
                    sb.append(topic.getPostID());
                    sb.append(">");
                    sb.append(topic.getTitle());
                    sb.append("</a></B><br>");
                }
                else
                {
                    // For a reply, the link opens the parent topic via postID and points at the
                    // reply through replyID, and the text is "Re:" plus the parent's title.
                    sb.append("<B><a href=bbs_topic.do?forumID=");
                    sb.append(topic.getForumID());
                    sb.append("&postID=");
                    sb.append(topic.getParentID());
                    sb.append("&replyID=");
                    sb.append(topic.getPostID());
                    sb.append("&skin=1>");
                    sb.append("Re:");
                    // The parent's title is read through the shared connection, which costs one
                    // database lookup for each reply row.
                    sb.append(TopicProxy.getTitleByID(dbConnect,
                            topic.getParentID()));
                    sb.append("</a></B><br>");
                }
                sb.append("</td>");
                sb.append("<td class=forumColorTwo valign=middle>");

                /** 獲取論壇信息 */
                if (forumID > 0)
                {
                    /** 獲取一個論壇的信息 */
                    IForum tempForum = forumCache.getForum(topic.getForumID());
                    // A forum ID of 0 or less, or one not found in the cache, leaves the forum
                    // cell empty rather than failing.
                    if (tempForum != null)
                    {
                        sb.append("<a href=bbs_forum.do?forumID=");
                        sb.append(topic.getForumID());
                        sb.append(">");
                        sb.append(tempForum.getForumName());
                        sb.append("</a>");
                    }
                }
                sb.append("</td>");
                sb.append("<td class=forumColorTwo valign=middle align=center>");
                sb.append(topic.getAuthor());
                sb.append("</td>");
                sb.append("<td class=forumColorTwo valign=middle align=center>");
                sb.append(topic.getPostAt());
                sb.append("</td>");
                sb.append("<td class=forumColorTwo valign=middle align=center>");
                sb.append("<b>");
                // The search text is escaped before output, so characters such as < and & show as
                // text; for example, a<b becomes a&lt;b.
                sb.append(escapeHtml(searchString));
                sb.append("</b>");
                sb.append("</td>");
                sb.append("</tr>");
            }

            /** 顯示表尾 */
            sb.append("<tr>");
            // The paging info spans the first four columns and an empty fifth cell completes the
            // row, matching the five header columns.
            sb.append("<td class=forumColorOne colspan=4>");
            sb.append(pageUtils.getPageInfo());
            sb.append("</td>");
            sb.append("<td class=forumColorOne align=center>");
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");

            /** 將信息顯示在網頁上 */
            JspWriter out = pageContext.getOut();
            // The full table is written in one println only after every row has been built.
            out.println(sb);
            sb = null;
        }
        catch (Exception ex)
        {
            // Any failure is logged and rethrown as a JspException that carries only the
            // exception's toString text, not its cause.
            log.error(
                    "Error occurs when do method int doEndTag() in"
                            + " TypeSearchNewPostListTag.class:\n" +
                            ex.toString());
            throw new JspException(ex.toString());
        }
        finally
        {
            // The connection is closed on both success and failure, so each tag invocation
            // releases the connection it opened.
            if (dbConnect != null)
            {
                dbConnect.close();
            }
        }
        return EVAL_PAGE;
    }

    /**
     * Replaces the five HTML-sensitive characters with entities and copies every other character
     * unchanged; null input returns null.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Each character maps independently, so an ampersand already in the input is escaped
            // again: &lt; becomes &amp;lt;.
            switch (c)
            {
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '&': buf.append("&amp;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
