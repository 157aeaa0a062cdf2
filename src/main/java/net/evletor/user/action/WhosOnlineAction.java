/*
 * Prepares the who's-online page. After ensuring a session it applies the same visibility rule as
 * profile viewing, then builds a pager over the total online count. Only the pager is put into the
 * request before forwarding to success.
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class WhosOnlineAction extends BaseAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ActionMessages errors = new ActionMessages();

        // The requested page number is read up front and used only to build the pager.
        int pages = ParameterUtils.getInt(request, "pages");
        int count = 0;

        UserSession userSession = getUserSession(request);
        if (userSession == null) {
            if (!super.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = getUserSession(request);
        }

        IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();
        // Setting 2 limits viewing to user modes 3 and above, setting 1 refuses mode 0, and other
        // settings allow everyone.
        if (publicStyle.getInfosOpen() == 2 && userSession.getUserMode() < 3) {
            errors.add("error.online.admincanview",
                    new ActionMessage("error.online.admincanview"));
        } else if (publicStyle.getInfosOpen() == 1
                && userSession.getUserMode() == 0) {
            errors.add("error.online.registercanview",
                    new ActionMessage("error.online.registercanview"));
        }

        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        userSession.getUserMode();
        OnlineUserCache onlineUserCache = UserProxy.getOnlineUserCache();
        // The count is the online cache's total at the time of this request.
        count = onlineUserCache.getTotalOnlineCount();

        // Thirty rows per page over that count, with paging links based at bbs_whosOnline.do.
        PageUtils pageUtils = new PageUtils(count, pages, 30, request, "bbs_whosOnline.do");

        RequestUtils.setAttribute(request, "pageUtils", pageUtils);

        return mapping.findForward("success");
    }
}
