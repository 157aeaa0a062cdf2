/*
 * Writes the validate-code display for a form when validate codes are enabled. Graphic mode emits
 * an image pointing at servlet/drawRand, and text mode emits the markup DrawRandNumber returns for
 * the request.
 */
package net.evletor.common.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.user.util.DrawRandNumber;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>验证码显示方式Tag</p>
 */
public class TypeValidateCode extends TagSupport {

  private static Log log = LogFactory.getLog(TypeValidateCode.class);

  /**
   * Process the start tag.
   *
   * @return int
   */
  public int doStartTag() throws JspException {
    // SKIP_BODY means any nested content is ignored; all output comes from doEndTag.
    return TagSupport.SKIP_BODY;
  }

  /**
   * Process the end tag.
   *
   * @return int
   */
  public int doEndTag() throws JspException {
    try {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      JspWriter out = pageContext.getOut();
      StringBuffer sb = new StringBuffer();
      if (PropertiesCache.getInstance().isValidateCodeEnabled()) {
        if (PropertiesCache.getInstance().isValidateCodeInGraphic()) {
          sb.append("<img border=0 src='servlet/drawRand'>");
        }
        else {
          sb.append(DrawRandNumber.getInstance().writeRandNumber(4,10,request));
        }
      }
      // println runs even when validate codes are disabled, so the tag then writes only a line
      // separator.
      out.println(sb);
      sb = null;
    }
    catch (IOException ioex) {
      // An IOException is logged and swallowed, and rendering continues with EVAL_PAGE.
      log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeValidateCode.class:\n")
                .append(ioex.toString())
                .toString());
    }

    return TagSupport.EVAL_PAGE;
  }

}
