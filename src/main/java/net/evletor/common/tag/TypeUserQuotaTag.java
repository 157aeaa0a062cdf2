/*
 * Writes a storage-quota bar for the session user as two table rows, and only when quota is
 * enabled and the effective quota is positive. The effective quota is the group's own size when
 * the user has a positive group ID and that group's size is positive; otherwise it is the global
 * size. Current usage comes from the upload proxy. Both sizes are formatted as Bytes, KB or MB
 * text, and their ratio sets the width of a coloured bar. The output is bare rows without an
 * enclosing table, so the tag must be used inside one.
 */
package net.evletor.common.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.group.proxy.GroupProxy;
import net.evletor.session.util.SessionUtils;
import net.evletor.upload.proxy.UploadProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>用户配额区</p>
 */
public class TypeUserQuotaTag extends TagSupport {

  private static Log log = LogFactory.getLog(TypeUserQuotaTag.class);

  /**
   * Process the start tag.
   *
   * @return int
   */
  public int doStartTag() throws JspException {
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
      request.getLocale();
      StringBuffer sb = new StringBuffer();
      PropertiesCache props = PropertiesCache.getInstance();
      //显示quota;quota启用且大于0,才显示
      if (props.isQuotaEnabled()) {
        // The session must hold a UserSession under "userBean"; if the lookup yields null, the
        // getUserGroupID call throws.
        UserSession userBean = (UserSession) SessionUtils.
            getAttribute(request, "userBean");
        int quotaSize = 0;
        int groupID = userBean.getUserGroupID();
        //如果用户属于某用户组
        if (groupID > 0) {
          // The group returned for a positive ID is used directly, so the group must exist.
          int tmpQuotaSize = GroupProxy.getGroup(groupID).getGroupQuotaSize();
          //若tmpQuotaSize > 0则使用tmpQuotaSize
          //若tmpQuotaSize <= 0则使用全局quotaSize
          quotaSize = tmpQuotaSize > 0 ?
              tmpQuotaSize : props.getGlobalQuotaSize();
        }
        else {
          quotaSize = props.getGlobalQuotaSize();
        }
        int currentSize = 0;
        //若quotaSize > 0则显示
        if (quotaSize > 0) {
          //取出当前用户目前已上传文件总容量currentSize
          currentSize = UploadProxy.getMyUploadSize(userBean.getAuthorID());
          //格式化currentSize
          String strSize = "";
          // KB uses 1024 but MB uses 1024000 as the divisor. For example, 1536 bytes shows "1.5
          // KB", and 2048000 bytes shows "2.0 MB".
          if (currentSize < 1024) {
            strSize = new StringBuffer()
                      .append(currentSize)
                      .append(" Bytes")
                      .toString();
          }
          else if (currentSize >= 1024 && currentSize < 1024000) {
            strSize = new StringBuffer()
                      .append(((float) currentSize / 1024))
                      .append(" KB")
                      .toString();
          }
          else {
            strSize = new StringBuffer()
                      .append(((float) currentSize / 1024000))
                      .append(" MB")
                      .toString();
          }
          //格式化quotaSize
          String strQuotaSize = "";
          if (quotaSize < 1024) {
            strQuotaSize = new StringBuffer()
                           .append(quotaSize)
                           .append(" Bytes")
                           .toString();
          }
          else if (quotaSize >= 1024 && quotaSize < 1024000) {
            strQuotaSize = new StringBuffer()
                           .append(((float) quotaSize / 1024))
                           .append(" KB")
                           .toString();
          }
          else {
            strQuotaSize = new StringBuffer()
                           .append(((float) quotaSize / 1024000))
                           .append(" MB")
                           .toString();
          }
          //图表颜色显示
          int sizeLength = (int) ((long) currentSize * 100 / quotaSize);
          if (sizeLength == 0) {
            sizeLength = 1;
          }
          else if (sizeLength > 100) {
            sizeLength = 100;
          }
          sb.append("<tr>");
          sb.append("<td class=catStyle colspan=4>");
          sb.append("<b>");
          sb.append(escapeHtml(String.valueOf(userBean.getUserName()))); /** @todo Internationalizing here */
          sb.append("&nbsp;Quota</b>");
          sb.append("</td>");
          sb.append("</tr>");
          sb.append("<tr>");
          sb.append("<td class=forumColorTwo colspan=4 height=80 valign=middle>");
          sb.append("<table width=100% cellpadding=0 cellspacing=0 border=0><tr><td colspan=2>");
          sb.append(strSize);
          sb.append("/");
          sb.append(strQuotaSize);
          sb.append("</td></tr><tr><td bgcolor='");
          // The filled cell is green only when nothing has been uploaded and red otherwise; the
          // remainder cell is always green.
          if (currentSize == 0) {
            sb.append("#00FF00");
          }
          else {
            sb.append("#FF0000");
          }
          sb.append("' width=");
          sb.append(sizeLength);
          sb.append("%");
          sb.append(" height=12></td><td bgcolor='#00FF00'></td></tr></table>");
          sb.append("</td>");
          sb.append("</tr>");

          // Output is written only inside this block, so a disabled quota or a non-positive quota
          // writes nothing at all.
          JspWriter out = pageContext.getOut();
          out.println(sb);
        }
      }
      sb = null;
    }
    catch (IOException ioex) {
      // An IOException is logged and swallowed, and the page continues with EVAL_PAGE.
      log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeUserQuotaTag.class:\n")
                .append(ioex.toString())
                .toString());
    }

    return TagSupport.EVAL_PAGE;
  }

  /**
   * Replaces the same five characters as the login tag's helper. It requires a non-null argument,
   * which is why the caller wraps the user name in String.valueOf.
   */
  private static String escapeHtml(String s) {
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }
}
