/*
 * Writes a one-line notice bar when the JSP tag closes. It starts with a bold link to the
 * announcement page for the forumID attribute, labeled with the first announcement's title and
 * post time, or with a click-to-add message and today's short date when the forum has none. On
 * forum 0 a link to today's hot topic follows, but only when the hot-topic option in OthersCache
 * is on and HomePageHotTopicCache has a topic. Titles go through escapeHtml before output, and
 * write failures are logged while the page continues.
 */
package net.evletor.common.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.announcement.bean.IAnnouncement;
import net.evletor.announcement.proxy.AnnouncementProxy;
import net.evletor.common.cache.OthersCache;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.cache.HomePageHotTopicCache;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 自定义JSP标签
 * <p>
 * 名称：TypeFirstAnnouncement
 * </p>
 * <p>
 * Description: 显示第一个公告
 * </p>
 */
public class TypeFirstAnnouncement extends TagSupport
{
    private static Log log = LogFactory
            .getLog(net.evletor.common.tag.TypeFirstAnnouncement.class);

    /**
     * Set from the tag attribute; it selects whose announcements are read and is put into the
     * link, and a value of 0 also enables the hot-topic part.
     */
    private int forumID;

    public int getForumID()
    {
        return forumID;
    }

    public void setForumID(int forumID)
    {
        this.forumID = forumID;
    }

    /**
     * 开始标签
     * 
     * @return int
     */
    public int doStartTag() throws JspException
    {
        return SKIP_BODY;
    }

    /**
     * 结束标签
     * 
     * @return int
     */
    public int doEndTag() throws JspException
    {
        try
        {
            HttpServletRequest request = (HttpServletRequest) super.pageContext
                    .getRequest();
            StringBuffer strBuff = new StringBuffer();
            // The count is checked first so that getFirstAnnouncement is called only when at least
            // one announcement exists.
            if (AnnouncementProxy.getAnnouncementCount(forumID) > 0)
            {
                IAnnouncement announcement = AnnouncementProxy
                        .getFirstAnnouncement(forumID);
                strBuff.append("<b><a href=bbs_announcement.do");
                strBuff.append("?forumID=");
                // forumID is an int, so the unquoted href value holds only digits and an optional
                // minus sign.
                strBuff.append(forumID);
                strBuff.append(">");
                strBuff.append(escapeHtml(announcement.getAnnouncementTitle()));
                strBuff.append("</a></b>[");
                strBuff.append(announcement.getAnnouncementPostAt());
                strBuff.append("]");
            }
            else
            {
                // The link target is the same as above, so the link leads to the announcement page
                // even when the forum has no announcements.
                strBuff.append("<b><a href=bbs_announcement.do");
                strBuff.append("?forumID=");
                strBuff.append(forumID);
                strBuff.append(">");
                strBuff.append(Constants.MESSAGE.getMessage(request
                        .getLocale(), "tag.typefirstannouncement.clicktoadd"));
                strBuff.append("</a></b>[");
                strBuff.append(DateUtils.getCurrentFormatDateShort());
                strBuff.append("]");
            }
            // Both conditions must hold, and the cache must then return a topic, before any
            // hot-topic markup is added.
            if (forumID == 0
                    && OthersCache.getInstance().isHomePageHotEnabled())
            {
                IListTopic listTopic = HomePageHotTopicCache.getInstance()
                        .getTodayHotTopic();
                if (listTopic != null)
                {
                    strBuff.append("&nbsp;&nbsp;<b>")
                            .append(Constants.MESSAGE.getMessage(request
                                    .getLocale(),
                                    "tag.typefirstannouncement.todayhotpost"))
                            .append(":</b>&nbsp;");
                    // The topic link uses the topic's own forum ID, not the tag's forumID of 0.
                    strBuff
                            .append("<a href='bbs_topic.do?forumID=")
                            .append(listTopic.getForumID())
                            .append("&postID=")
                            .append(listTopic.getPostID())
                            .append("'>");
                    // Titles longer than 10 characters are cut to their first 9: an 11-character
                    // title shows 9, while a title of exactly 10 is shown whole.
                    if (listTopic.getTitle().length() > 10)
                    {
                        strBuff.append(escapeHtml(listTopic.getTitle().substring(0, 9)));
                    }
                    else
                    {
                        strBuff.append(escapeHtml(listTopic.getTitle()));
                    }

                    strBuff.append("</a>");
                }
            }
            JspWriter out = super.pageContext.getOut();
            out.println(strBuff);
            strBuff = null;
        }
        catch (IOException ioex)
        {
            // Only an IOException from the writer is caught and logged; EVAL_PAGE lets the page
            // continue.
            log
                    .error(new StringBuffer(
                            "Error occurs when do method int doEndTag() in TypeFirstAnnouncement.class:\n")
                            .append(ioex.toString()).toString());
        }
        return EVAL_PAGE;
    }

    /**
     * A null input returns null, which StringBuffer.append writes as "null". For example, "a<b"
     * becomes "a&lt;b".
     */
    static String escapeHtml(String value)
    {
        if (value == null)
        {
            return null;
        }
        // Capacity starts at the input length and grows as entities are added.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
