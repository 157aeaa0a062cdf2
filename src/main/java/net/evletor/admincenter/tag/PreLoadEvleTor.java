/*
 * JSP tag with no body that, at its end tag, marks the response as not cacheable and makes sure
 * the request holds a status bean under the attribute "statusBean". The bean is fetched from
 * StatusProxy only when that attribute is absent. Any exception in this work is logged, and the
 * page still renders.
 */
package net.evletor.admincenter.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PreLoadEvleTor extends TagSupport {

    private static Log log = LogFactory.getLog(PreLoadEvleTor.class);

    // Makes sure the status bean is available as a request attribute
    private void processStatus(HttpServletRequest req) {
        IStatus status = (IStatus) RequestUtils.getAttribute(req, "statusBean");
        // Only the first call in a request fetches the status; later tags on the same request
        // reuse the stored bean.
        if (status == null) {
            status = StatusProxy.getStatus();
            RequestUtils.setAttribute(req, "statusBean", status);
        }
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
            HttpServletResponse res = (HttpServletResponse) pageContext.getResponse();
            res.setHeader("Cache-Control", "no-cache");
            res.setHeader("Cache-Control", "no-store");
            // An Expires date of 0 is the epoch, so the content counts as already expired.
            res.setDateHeader("Expires", 0);
            res.setHeader("Pragma", "no-cache");
            this.processStatus(req);
        }
        catch (Exception ioex) {
            // Every Exception is caught here, so a failure in the headers or the status lookup is
            // only logged and never stops the page.
            log.error(new StringBuffer().append("Error occurs when do method int doEndTag() in PreLoadEvleTor.class:\n").
                      append(ioex.toString()).
                      toString());
        }
        return EVAL_PAGE;
    }

}
