/*
 * Lets a super administrator write the online-user cache to the database and refresh board status,
 * in two requests. The default action is "save". A request without checkAction only forwards to
 * the "save" confirmation page. A confirmed request logs the operation, then calls UserCache save
 * and BoardStatusCache updateBoardStatus in that order.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.cache.BoardStatusCache;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.UserCache;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 负责将内存缓存保存到数据库
 */
public class AdminSaveCacheManagerAction extends BaseAction {
	private static Log log = LogFactory.getLog(AdminSaveCacheManagerAction.class);

	/**
	 * 负责将内存缓存保存到数据库
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws java.lang.Exception {
		ActionMessages errors = new ActionMessages();
		String strAction = ParameterUtils.getString(request, "action");

		//用户登录
		UserSession userSession = getUserSession(request);
		if (userSession == null) {
			// A non-empty result from userLogin means the login failed, and the request ends on
			// the error page.
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = getUserSession(request);
		}

		/**
		 * 检查用户是否为非超级管理员，权限不够
		 */
		boolean blSuperAdmin = Validate.isSuperAdmin(userSession.getUserMode());
		if (!blSuperAdmin) {
			ActionMessage msg = new ActionMessage("error.admincenter.relogin");
			errors.add("error.admincenter.relogin", msg);
		}

		// Only super administrators pass this point; anyone else gets the relogin message on
		// adminFailed.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		
		String strDateTime = DateUtils.getCurrentFormatDateLong();
		if (strAction.length() == 0)
			strAction = "save";

		if (strAction.equals("save")) {
			String checkAction = ParameterUtils.getString(request, "checkAction");
			// Nothing is saved on the first pass; the confirmation page must send checkAction back
			// to trigger the save.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", strAction);
				return mapping.findForward("save");
			} else {
				EvleTorLogger.warn(log,"Succeed in saving the data of onlineUserCache to database by User("+userSession.getUserName()+") in admincenter at "+strDateTime,
						 "SaveCache",userSession.getUserName(),userSession.getUserIP());
				/**
				 * 保存在线用户缓存
				 */
				UserCache.getInstance().save();
				/**
				 * 更新版面状态信息
				 */
				BoardStatusCache.getInstance().updateBoardStatus();
			}
		}

		// Only the permission check adds to errors, and it has already returned, so every request
		// that gets here ends on adminSuccess, including one with an unrecognised action.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		return mapping.findForward("adminSuccess");
	}
}
