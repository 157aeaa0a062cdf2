/*
 * Prepares a search page by reading the "searchString" parameter, URL-decoding it when non-empty,
 * and putting it in a request attribute of the same name before forwarding to success.
 */
package net.evletor.post.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.RequestUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * <p>Title: EvleTor</p>
 *
 * <p>Description: A bulletin board system.</p>
 *
 */
public class PreSearchAction
    extends Action {
  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) throws Exception {
    new ActionMessages();

    String searchString = ParameterUtils.getString(request, "searchString");
    // 解析编码
    if (searchString.length() > 0) {
      // An empty string skips decoding and is still stored, so the view always finds the attribute
      // set.
      searchString = StringUtils.urlDecode(searchString);
    }

    RequestUtils.setAttribute(request, "searchString", searchString);

    return mapping.findForward("success");
  }
}
