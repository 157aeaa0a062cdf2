/*
 * Writes the string returned by StringUtils.getRandomNumber(5, 10) into the page at the tag's
 * position. The tag has no body, and the value is only printed, with no copy kept in the request
 * or session.
 */
package net.evletor.common.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * 输出随机产生的验证码
 */
public class TypeTokenCodeTag extends TagSupport {
	
	private static Log log = LogFactory.getLog(TypeTokenCodeTag.class);

	/**
	 * Body is skipped; output happens in doEndTag.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
			req.getLocale();
			String verifyCode = null;
			verifyCode = StringUtils.getRandomNumber(5, 10);
            
			JspWriter out = pageContext.getOut();
			out.print(verifyCode);
		} catch (IOException ioex) {
			// Write failures are logged, and the page still continues.
			log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeTokenCodeTag.class:\n").append(ioex.toString()).toString());
		}
		return EVAL_PAGE;
	}
}
