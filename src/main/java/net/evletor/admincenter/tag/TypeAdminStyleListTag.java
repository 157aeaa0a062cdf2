/*
 * Writes the option elements for a style selector, one per style from StyleProxy. The option whose
 * ID equals the styleID attribute is marked selected. Only options are written, not the enclosing
 * select element.
 */
package net.evletor.admincenter.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.style.proxy.StyleProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeAdminStyleListTag extends TagSupport {

    private static Log log = LogFactory.getLog(TypeAdminStyleListTag.class);

    int styleID;

    public int getStyleID() {
        return styleID;
    }

    public void setStyleID(int styleID) {
        this.styleID = styleID;
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
            req.getLocale();

            StringBuffer sb = new StringBuffer();
            // IDs and names are parallel arrays read at the same index. The ID array's length
            // drives the loop, so the name array must be at least as long.
            int[] styleIDArray = StyleProxy.getStyleIDArray();
            String[] styleNameArray = StyleProxy.getStyleNameArray();
            int arrayLength = styleIDArray.length;
            for (int i = 0; i < arrayLength; i++) {
                sb.append("<option value=");
                sb.append(styleIDArray[i]);
                // For styleID 2 and IDs {1, 2, 3}, only the second option is marked selected; with
                // no match none is marked, and the browser shows the first option.
                if (styleID == styleIDArray[i]) {
                    sb.append(" selected");
                }

                sb.append(">[ ");
                sb.append(styleNameArray[i]);
                sb.append(" ]</option>");
            }
            JspWriter out = pageContext.getOut();
            out.println(sb);
            sb = null;
        }
        catch (IOException ioex) {
            log.error(new StringBuffer().append("Error occurs when do method int doEndTag() in TypeAdminStyleListTag.class:\n").
                      append(ioex.toString()).
                      toString());
        }
        return EVAL_PAGE;
    }
}
