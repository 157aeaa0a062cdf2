/*
 * Lists the smiley codes available on disk as table rows when the JSP tag closes. doEndTag reads
 * the emoticon directory named by PropertiesCache and turns each file named em<code>.<ext> into a
 * [em=<code>] code. For each code it writes one row that shows the code, plus a link that passes
 * the code to a smilie function in the opener window and displays the smiley rendered by
 * SmileFilter. Only tr rows are written, so the enclosing table belongs to the page.
 */
package net.evletor.common.tag;

import java.io.File;
import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.util.FilterUtils;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 自定义JSP标签
 * <p>
 * 名称：TypeEmotListTag
 * </p>
 * <p>
 * Description: 列出所有表情
 * </p>
 */
public class TypeEmotListTag extends TagSupport
{
    private static Log log = LogFactory
            .getLog(net.evletor.common.tag.TypeEmotListTag.class);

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
            File dir = new File(PropertiesCache.getInstance()
                    .getEmotDirectory());
            // listFiles returns null when the path is missing or not a directory; the check below
            // then skips output entirely, as it does for an empty directory.
            File[] fileArray = dir.listFiles();
            if (fileArray != null && fileArray.length > 0)
            {
                StringBuffer strBuff = new StringBuffer();
                FilterUtils filterUtils = FilterUtils.getInstance();
                // Rows follow the order that listFiles returns, which the platform does not
                // define.
                for (int i = 0; i < fileArray.length; i++)
                {
                    File file = fileArray[i];
                    String fileName = file.getName();
                    // 只处理 "em<编号>.<扩展名>" 形式的文件
                    if (fileName.startsWith("em") && fileName.indexOf(".") >= 2)
                    {
                        // The code is the text between "em" and the first dot: "em12.gif" gives
                        // "12" and so "[em=12]", while "em.gif" gives an empty code that the
                        // length check drops.
                        String em = fileName
                                .substring(2, fileName.indexOf("."));
                        if (em.length() > 0)
                        {
                            String emString = new StringBuffer().append("[em=")
                                    .append(em).append("]").toString();
                            strBuff.append("<tr>");
                            strBuff
                                    .append("<td class=forumColorOne>");
                            strBuff.append(emString);
                            strBuff.append("</td>");
                            strBuff
                                    .append("<td class=forumColorTwo>");
                            strBuff
                                    .append("<a href=\"javascript:opener.smilie('");
                            strBuff.append(emString);
                            strBuff.append("');\">");
                            // The link text is the code after SmileFilter processing, obtained
                            // from the shared FilterUtils instance.
                            strBuff.append(filterUtils.getFilterString(emString,
                                    "SmileFilter"));
                            strBuff.append("</a>");
                            strBuff.append("</td>");
                            strBuff.append("</tr>");
                        }
                    }
                }
                // If no file name matched, the buffer is empty and println writes only a line
                // break.
                JspWriter out = super.pageContext.getOut();
                out.println(strBuff);
                fileArray = null;
                strBuff = null;
            }
        }
        catch (IOException ioex)
        {
            log
                    .error(new StringBuffer(
                            "Error occurs when do method int doEndTag() in TypeEmotListTag.class:\n")
                            .append(ioex.toString()).toString());
        }
        return EVAL_PAGE;
    }
}
