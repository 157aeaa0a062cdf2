/*
 * Renders today's birthday list as an HTML block when the JSP tag closes. doEndTag fetches the
 * birthday bean from UserProxy and builds a two-level table in a StringBuffer: a header row with
 * the count message, then an icon cell and a cell of user links or a no-user message. It writes
 * the table to the page in one println. Text taken from the bean passes through escapeHtml before
 * it goes into link targets, attributes or link text. Nothing is written when the bean is null,
 * and an IOException from the writer is logged rather than thrown.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.user.bean.IBirthdayUser;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 自定义JSP标签
 * <p>
 * 名称：TypeBirthdayUser
 * </p>
 * <p>
 * Description: 获取今日生日用户列表
 * </p>
 */
public class TypeBirthdayUser extends TagSupport
{
    /**
     * Shared by all instances and used only to record write failures in doEndTag.
     */
    private static Log log = LogFactory
            .getLog(net.evletor.common.tag.TypeBirthdayUser.class);

    /**
     * 开始标签
     * 
     * @return int
     */
    public int doStartTag() throws JspException
    {
        // The tag body is never evaluated; all output is produced in doEndTag.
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
            IBirthdayUser birthdayUser = UserProxy.getBirthdayUser();
            // With no bean there is nothing to render, so the tag writes nothing and still lets
            // the rest of the page run.
            if (birthdayUser == null)
            {
                return EVAL_PAGE;
            }
            // The count drives both the header text and the branch below; for example, 3 is passed
            // to the message as the string "3".
            int birthdayNumber = birthdayUser.getBirthdayUserNumber();
            Locale locale = request.getLocale();
            strBuff
                    .append("<table class=tableCommonStyle cellpadding=0 cellspacing=0 border=0 align=center>");
            strBuff.append("<tr>");
            strBuff.append("<td>");
            strBuff
                    .append("<table cellpadding=6 cellspacing=1 width=100%>");
            strBuff.append("<tr>");
            strBuff.append("<td class=catStyle colspan=2>");
            strBuff.append("<B>=> ");
            strBuff.append(Constants.MESSAGE.getMessage(locale,
                    "tag.typebirthdayuser.birthday.msg", String.valueOf(birthdayNumber)));
            strBuff.append("</B>");
            strBuff.append("</td>");
            strBuff.append("</tr>");
            strBuff.append("<tr>");
            strBuff
                    .append("<td class=forumColorOne align=center width=20>");
            strBuff.append("<img src=evletor/images/born.gif width=16 height=16>");
            strBuff.append("</td>");
            strBuff.append("<td class=forumColorTwo width=98%>");
            // A count of zero shows the no-user message instead of links, and the arrays are then
            // not read at all.
            if (birthdayNumber != 0)
            {
                String[] birthdayUserID = birthdayUser.getBirthdayUserID();
                String[] birthdayUserName = birthdayUser.getBirthdayUserName();
                String[] birthdayUserAge = birthdayUser.getBirthdayUserAge();
                // The loop bound is the ID array's length, not birthdayNumber; the name and age
                // arrays are read with the same index, so each must be at least as long as the ID
                // array.
                for (int i = 0, count = birthdayUserID.length; i < count; i++)
                {
                    // The name is escaped once and reused for both the title attribute and the
                    // link text.
                    String userName = escapeHtml(birthdayUserName[i]);
                    strBuff.append("<a href='bbs_userShow.do?userID=");
                    strBuff.append(escapeHtml(birthdayUserID[i]));
                    // The title value sits in double quotes and the href in single quotes;
                    // escapeHtml encodes both quote characters, so bean values cannot end either
                    // attribute early.
                    strBuff.append("' title=\"");
                    strBuff.append(Constants.MESSAGE.getMessage(locale,
                            "tag.typebirthdayuser.birthday.happy", userName,
                            escapeHtml(birthdayUserAge[i])));
                    strBuff.append("\">");
                    strBuff.append(userName);
                    strBuff.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;");
                }
            }
            else
            {
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                            "tag.typebirthdayuser.birthday.nouser"));
            }
            strBuff.append("</td>");
            strBuff.append("</tr>");
            strBuff.append("</table>");
            strBuff.append("</td>");
            strBuff.append("</tr>");
            strBuff.append("</table>");
            JspWriter out = super.pageContext.getOut();
            out.println(strBuff);
            strBuff = null;
        }
        catch (IOException ioex)
        {
            // A failed write is only logged; the method still returns EVAL_PAGE so the page keeps
            // rendering.
            log
                    .error(new StringBuffer(
                            "Error occurs when do method int doEndTag() in TypeBirthdayUser.class:\n")
                            .append(ioex.toString()).toString());
        }
        return EVAL_PAGE;
    }

    /**
     * A null input returns null, which StringBuffer.append writes as the text "null". For example,
     * "a<b" becomes "a&lt;b", and an existing "&amp;" becomes "&amp;amp;".
     */
    private static String escapeHtml(String value)
    {
        if (value == null)
        {
            return null;
        }
        // Capacity starts at the input length and grows as entities lengthen the text.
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
                // Apostrophes become the numeric reference &#39; rather than a named entity.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
