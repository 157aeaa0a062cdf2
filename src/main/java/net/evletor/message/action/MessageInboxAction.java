/*
 * Shows the logged-in user's inbox one page at a time. After the login fallback it requires a
 * registered user who is in the online-user cache and an enabled message feature. It records the
 * user's position, counts the inbox, builds a PageUtils from that count and the pages parameter,
 * and fetches the matching list. The list and the pager are put on the request for the success
 * view.
 */
package net.evletor.message.action;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 查看收件箱Action
 */
public class MessageInboxAction extends BaseAction {
	/**
	 * 启动执行
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionMessages errors = new ActionMessages();
		int pages = ParameterUtils.getInt(request, "pages");
		UserSession userSession = super.getUserSession(request);
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = super.getUserSession(request);
		}
		// A null online-user entry is treated like a guest below, so changeUserPosition later
		// always gets a non-null entry.
		IOnlineUser iOnlineUser = UserProxy.getOnlineUserCache().getOnlineUser(userSession.getUserMode(), userSession.getUserID());
		IStatus iStatus = StatusProxy.getStatus();

		if (userSession.getUserMode() == 0 || iOnlineUser == null) {
			errors.add("error.online.registercanview", new ActionMessage("error.online.registercanview"));
		} else if (!iStatus.isMsgEnabled()) {
			errors.add("error.message.close", new ActionMessage("error.message.close"));
		}

		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("failed");
		}

		// The position text is looked up from the message resources in the request's locale.
		UserProxy.changeUserPosition(iOnlineUser, 0, Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.position.8"));
		int count = MessageProxy.getMessageCount(userSession.getUserName(), "inbox");
		// The count must be taken first because PageUtils is built from it; the list query is then
		// given this pageUtils, and 20 is fixed here.
		PageUtils pageUtils = new PageUtils(count, pages, 20, request, "bbs_messageInbox.do");
		List list = MessageProxy.getMessageList(userSession.getUserName(), "inbox", pageUtils);
		RequestUtils.setAttribute(request, "inboxListBean", list);
		RequestUtils.setAttribute(request, "pageUtils", pageUtils);
		return mapping.findForward("success");
	}
}
