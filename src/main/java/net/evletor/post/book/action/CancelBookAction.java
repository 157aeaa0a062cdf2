/*
 * Removes the logged-in user's subscription to the post given by the postID parameter. It uses the
 * same session fallback and guest check as subscribing. It does not check that the post exists or
 * is top-level, and it does not depend on the email reply setting. After cancelling it forwards to
 * "success".
 */
package net.evletor.post.book.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.post.book.proxy.BookProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class CancelBookAction extends BaseAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ActionMessages errors = new ActionMessages();
		int postID = ParameterUtils.getInt(request, "postID");

		UserSession us = super.getUserSession(request);
		// Cookie的自動登錄
		if (us == null) {
			// A non-empty result from userLogin means the cookie login failed.
			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			us = super.getUserSession(request);
		}

		// 無法以訪客模式登錄
		if (us.getUserMode() == 0) {
			errors.add("error.online.login", new ActionMessage("error.online.login"));
		}

		// 有錯誤则输出
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}

		// postID is passed on without any existence check, unlike when subscribing.
		BookProxy.cancelBook(postID, us.getAuthorID());
		return mapping.findForward("success");
	}
}
