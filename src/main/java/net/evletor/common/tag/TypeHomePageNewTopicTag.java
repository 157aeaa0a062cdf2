/*
 * Renders a three-column home page table as a JSP tag, listing recent topics, the jinghua list and
 * recommended topics. The tag ignores its body. At the end tag it first checks the home page post
 * setting in OthersCache. Only when that setting is on does it read the three lists from the
 * HomePageNewTopicCache instance and write one linked title per topic into each column. Column
 * headings come from the locale's message bundle. escapeHtml turns each title into HTML-safe text,
 * and a write failure is logged while the page continues.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.common.cache.OthersCache;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.cache.HomePageNewTopicCache;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class TypeHomePageNewTopicTag extends TagSupport
{
    private static Log log = LogFactory.getLog(TypeHomePageNewTopicTag.class);

    public TypeHomePageNewTopicTag()
    {
    }

    public int doStartTag() throws JspException
    {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException
    {
        // When the setting is off nothing is written, but returning EVAL_PAGE still lets the rest
        // of the page render.
        boolean enable = OthersCache.getInstance().isHomePagePostEnabled();
        if (!enable)
        {
            return EVAL_PAGE;
        }

        try
        {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            Locale locale = request.getLocale();

            StringBuffer outBuffer = new StringBuffer();
            int i, size;

            // The heading row has three cells in the same order as the content columns below. The
            // first two cells are fixed at 33% width and the third takes the remainder.
            outBuffer.append("<table class=tableCommonStyle cellpadding=6 cellspacing=1 border=0 align=center>");

            outBuffer.append("<tr>");
            outBuffer.append("<td class=catStyle width=33%>");
            outBuffer.append("<b>");
            outBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.newtopic"));
            outBuffer.append("</b>");
            outBuffer.append("</td>");
            outBuffer.append("<td class=catStyle width=33%>");
            outBuffer.append("<b>");
            outBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.newjinghua"));
            outBuffer.append("</b>");
            outBuffer.append("</td>");
            outBuffer.append("<td class=catStyle>");
            outBuffer.append("<b>");
            outBuffer.append(Constants.MESSAGE.getMessage(locale, "common.evletor.newrecommend"));
            outBuffer.append("</b>");
            outBuffer.append("</td>");
            outBuffer.append("</tr>");

            outBuffer.append("<tr>");
            outBuffer.append("<td class=forumColorTwo valign=top>");
            // All three columns read their lists from this one cache instance.
            HomePageNewTopicCache homePageCache = HomePageNewTopicCache.
                getInstance();
            List topicList = homePageCache.getNewTopicList();

            IListTopic tmpTopic;
            size = topicList.size();
            // Each topic writes a bullet image, then a link carrying both forum and post ID, then
            // a line break. For example, forum 3 and post 42 give
            // bbs_topic.do?forumID=3&postID=42. An empty list leaves the cell empty.
            for (i = 0; i < size; i++)
            {
                tmpTopic = (IListTopic) topicList.get(i);

                outBuffer.append("<img src='evletor/images/dot2.gif'>&nbsp;&nbsp;");
                outBuffer.append("<a href='bbs_topic.do?forumID=");
                outBuffer.append(tmpTopic.getForumID());
                outBuffer.append("&postID=");
                outBuffer.append(tmpTopic.getPostID());
                outBuffer.append("'>");
                // Titles are placed as text inside the anchor, so they are escaped first. A title
                // of "a<b & c" is written as "a&lt;b &amp; c".
                outBuffer.append(escapeHtml(tmpTopic.getTitle()));
                outBuffer.append("</a><br>");
            }

            outBuffer.append("</td>");
            outBuffer.append("<td class=forumColorTwo valign=top>");
            // The second column repeats the first column's per-topic markup for the cache's
            // jinghua list.
            List jingHuaList = homePageCache.getNewJingHuaList();
            int j;
            size = jingHuaList.size();
            for (j = 0; j < size; j++)
            {
                tmpTopic = (IListTopic) jingHuaList.get(j);

                outBuffer.append("<img src='evletor/images/dot2.gif'>&nbsp;&nbsp;");
                outBuffer.append("<a href='bbs_topic.do?forumID=");
                outBuffer.append(tmpTopic.getForumID());
                outBuffer.append("&postID=");
                outBuffer.append(tmpTopic.getPostID());
                outBuffer.append("'>");
                outBuffer.append(escapeHtml(tmpTopic.getTitle()));
                outBuffer.append("</a><br>");
            }

            outBuffer.append("</td>");
            outBuffer.append("<td class=forumColorTwo valign=top>");
            // The third column repeats the same markup for the recommended list.
            List recommendList = homePageCache.getNewRecommendList();
            int k;
            size = recommendList.size();
            for (k = 0; k < size; k++)
            {
                tmpTopic = (IListTopic) recommendList.get(k);

                outBuffer.append("<img src='evletor/images/dot2.gif'>&nbsp;&nbsp;");
                outBuffer.append("<a href='bbs_topic.do?forumID=");
                outBuffer.append(tmpTopic.getForumID());
                outBuffer.append("&postID=");
                outBuffer.append(tmpTopic.getPostID());
                outBuffer.append("'>");
                outBuffer.append(escapeHtml(tmpTopic.getTitle()));
                outBuffer.append("</a><br>");
            }

            outBuffer.append("</td>");
            outBuffer.append("</tr>");

            outBuffer.append("</table>");
            // A small empty table after the main one adds a 3-pixel spacer row below it.
            outBuffer.append("<table border=0><tr><td height=3></td></tr></table>");

            JspWriter out = pageContext.getOut();
            out.println(outBuffer);

            outBuffer = null;

            return EVAL_PAGE;
        }
        catch (IOException ioex)
        {
            // As in the body above, a writer failure is only logged, and EVAL_PAGE is still
            // returned below.
            log.error("Error occurs when do method int doEndTag() in " +
                      "TypeHomePageNewTopicTag.class:\n" + ioex.toString());
        }

        return EVAL_PAGE;
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged. A null title returns null, and StringBuffer.append then writes the text "null"
     * into the link.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
        {
            return null;
        }
        // The buffer starts at the input length and grows as entities add characters. For example,
        // "<b>" has length 3 but becomes the 9-character "&lt;b&gt;".
        StringBuffer sb = new StringBuffer(text.length());
        for (int n = 0; n < text.length(); n++)
        {
            char c = text.charAt(n);
            switch (c)
            {
                // Each input character is examined exactly once, so an ampersand produced by an
                // earlier replacement is never escaped again. For example, "Tom & 'Jerry'" becomes
                // "Tom &amp; &#39;Jerry&#39;".
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The numeric entity is used because &apos; is not defined in HTML 4.
                case '\'': sb.append("&#39;"); break;
                // Every other character, including non-ASCII text, is copied as it stands.
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
