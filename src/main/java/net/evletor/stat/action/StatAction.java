/*
 * Serves the home-page statistics page. It first makes sure the request has a user session, trying
 * a login when none exists. It then refuses with an error message when the statistic is switched
 * off. Otherwise it puts the cached statistics bean into the request and forwards to the view.
 */
package net.evletor.stat.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.common.cache.OthersCache;
import net.evletor.session.util.RequestUtils;
import net.evletor.stat.cache.HomePageStatCache;
import net.evletor.user.bean.session.UserSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class StatAction extends BaseAction {

	/**
	 * 首页统计
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		ActionMessages errors = new ActionMessages();
		//取得用户Session
		UserSession userSession = super.getUserSession(request);
		if (userSession == null) {
			// A non-empty result from userLogin means the login failed, so the error page is
			// shown. Otherwise the session is read again after login has created it.
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = super.getUserSession(request);
		}
		
		// The on/off switch is read from OthersCache on every request, so turning it off takes
		// effect at once.
		if (!OthersCache.getInstance().isHomePageStatEnabled()) {// 如果没有开放权限
			errors.add("error.announcement.nopriv", new ActionMessage(
					"error.announcement.nopriv"));
			saveErrors(request, errors);
			return mapping.findForward("errorMsg");
		}

		// getHomePageStat may reload every list first when the cache is older than a day, so this
		// request can carry the cost of the database queries.
		RequestUtils.setAttribute(request, "homePageStatBean", HomePageStatCache.getInstance().getHomePageStat());
        return mapping.findForward("homePageStat");
	}
}
