package net.evletor.common.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.bean.IRunTime;
import net.evletor.status.bean.IStatus;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 自定义JSP标签
 * <p>
 * 名称：TypeFooter
 * </p>
 * <p>
 * Description: 显示版权声明等信息
 * </p>
 */
public class TypeFooter extends TagSupport
{
    private static Log log = LogFactory.getLog(net.evletor.common.tag.TypeFooter.class);

    /**
     * 开始标签
     * 
     * @return int
     */
    public int doStartTag() throws JspException
    {
        // The body is skipped; only doEndTag produces output.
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
            // Both beans are looked up through the project's request and session helpers, and the
            // casts require the stored objects to implement IStatus and IRunTime.
            IStatus status = (IStatus) RequestUtils.getAttribute(request,
                    "statusBean");
            IRunTime runTimeInstance = (IRunTime) SessionUtils.getAttribute(
                    request, "runTimeBean");
            if (status != null && runTimeInstance != null)
            {
                StringBuffer strBuff = new StringBuffer();
                // The finish time is stamped with the current time right before getRunTime is
                // read, at the point where the footer renders.
                runTimeInstance.setFinishTime(DateUtils.getCurrentTimeMillis());
                long runTime = runTimeInstance.getRunTime();
                strBuff.append("<hr width=420 size=1 align=center>");
                strBuff.append("<table width=80% align=center cellpadding=0 cellspacing=0>");
                strBuff.append("<tr>");
                strBuff.append("<td align=center>");
                strBuff.append(status.getCopyRight());
                strBuff.append("<br>");
                strBuff.append(Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.copyright",
                        status.getBoardName()));
                strBuff.append("<br>");
                strBuff.append("Powered by <a href='mailto:");
                strBuff.append("webmaster@forum.example");
                strBuff.append("'>");
                strBuff.append("forumauthor");
                strBuff.append("</a>&nbsp;&nbsp;");
                strBuff.append("<a href='");
                strBuff.append("http://www.forum.example");
                strBuff.append("' target=_blank>");
                strBuff.append("ver 6.4.stable");
                strBuff.append("</a>&nbsp;&nbsp;");
                strBuff.append("Processed in ");
                // Under 1000 the value is shown in milliseconds; otherwise it is divided by 1000
                // with integer division, so 999 shows "999 ms" and 2500 shows "2 s".
                if (runTime < 1000)
                {
                    strBuff.append(runTime);
                    strBuff.append(" ms");
                }
                else
                {
                    strBuff.append(runTime / 1000);
                    strBuff.append(" s");
                }
                strBuff.append("</td>");
                strBuff.append("</tr>");
                strBuff.append("</table>");
                JspWriter out = super.pageContext.getOut();
                out.println(strBuff);
                strBuff = null;
            }
        }
        catch (IOException ioex)
        {
            // A failed write is only logged; EVAL_PAGE lets the page continue.
            log
                    .error(new StringBuffer(
                            "Error occurs when do method int doEndTag() in TypeFooter.class:\n")
                            .append(ioex.toString()).toString());
        }
        return EVAL_PAGE;
    }
}
