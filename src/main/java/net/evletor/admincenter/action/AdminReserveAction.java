/*
 * Handles the admin-center pages for editing five comma-separated lists: reserved user names,
 * reserved emails, IPs banned from registering, IPs banned from visiting, and banned words. The
 * request parameter action selects the list. With no checkAction, the current list is put in the
 * request as reserveListBean and the matching page is shown. Otherwise the posted reserveContent
 * is normalised to comma-separated form and saved. The first four lists are written through
 * UserProxy and the word list through BanWordCache, and each cache is reset after its write, while
 * only a logged-in user whose mode passes Validate.isSmodAdmin gets past the checks at the top.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.post.cache.BanWordCache;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 管理保留用户名、保留邮箱、禁止注册或访问的IP以及禁用词语的页面处理
 * 
 */
public class AdminReserveAction extends BaseAction {
    /**
     * Log
     */
    private static Log logger = LogFactory.getLog(AdminReserveAction.class);

    /*
     * (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Collects permission errors; when it is not empty, the errors are saved for the page and
        // the request goes to adminFailed.
        ActionMessages errors = new ActionMessages();
        String action = ParameterUtils.getString(request, "action");

        // A missing session is not final: userLogin is tried once, and a non-empty result from it
        // means the login failed, so the user is sent to errorPage. After a successful login the
        // session is read again, because the local variable still holds null.
        UserSession userSession = getUserSession(request);
        if (userSession == null) {
            if (!super.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = getUserSession(request);
        }
        // Only users whose mode passes isSmodAdmin may view or change these lists; anyone else
        // gets the relogin message.
        boolean isSmodAdmin = Validate
                .isSmodAdmin(userSession.getUserMode());
        if (!isSmodAdmin) {
            errors.add("error.admincenter.relogin", new ActionMessage(
                    "error.admincenter.relogin"));
        }
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("adminFailed");
        }

        // Read once here and used only in the audit log messages of the branches below.
        String currentDate = DateUtils.getCurrentFormatDateLong();
        // Each branch below follows the same two steps. An empty checkAction means the page is
        // only being opened, so the current list is shown and the method returns early. Any other
        // value means the form was submitted, and the list is replaced.
        if (action.equals("reserveName")) {
            String checkAction = ParameterUtils.getString(request, "checkAction");
            if (checkAction.length() == 0) {
                RequestUtils.setAttribute(request, "reserveListBean",
                        UserProxy.getReserveUserCache().getReserveUserName());
                return mapping.findForward("reserveName");
            }
            // Records who changed the list and from which IP, with Modify as the log action.
            EvleTorLogger.warn(logger, new StringBuffer(
                    "Succeed in modifying username reserved by User(").append(
                    userSession.getUserName())
                    .append(") in admincenter at ").append(currentDate)
                    .toString(), "Modify", userSession.getUserName(),
                    userSession.getUserIP());
            // The textarea holds one entry per line. After toQuoteMark, carriage returns are
            // removed, a blank line between entries is merged, and line breaks become commas; for
            // example alice\r\nbob becomes alice,bob. An empty value skips this and is passed to
            // updateReserve unchanged.
            String reserveContent = ParameterUtils.getString(request,
                    "reserveContent");
            if (reserveContent.length() > 0) {
                reserveContent = StringUtils.toQuoteMark(reserveContent);
                reserveContent = StringUtils.replaceString(reserveContent, "\r", "");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n\n", "\n");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n", ",");
            }
            // The action value doubles as the key that tells updateReserve which list to replace;
            // the cache is reset only after the new content has been written.
            UserProxy.updateReserve(reserveContent, action);
            UserProxy.getReserveUserCache().reset();
        }
        else if (action.equals("reserveEmail")) {
            String checkAction = ParameterUtils.getString(request,
                    "checkAction");
            if (checkAction.length() == 0) {
                // Same show-or-save flow as reserveName, here for the reserved email list held in
                // the same reserve cache.
                RequestUtils.setAttribute(request, "reserveListBean",
                        UserProxy.getReserveUserCache().getReserveEmail());
                return mapping.findForward("reserveEmail");
            }
            EvleTorLogger.warn(logger, new StringBuffer(
                    "Succeed in modifying email reserved by User(").append(
                    userSession.getUserName())
                    .append(") in admincenter at ").append(currentDate)
                    .toString(), "Modify", userSession.getUserName(),
                    userSession.getUserIP());
            String reserveContent = ParameterUtils.getString(request,
                    "reserveContent");
            if (reserveContent.length() > 0) {
                reserveContent = StringUtils.toQuoteMark(reserveContent);
                reserveContent = StringUtils.replaceString(reserveContent, "\r", "");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n\n", "\n");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n", ",");
            }
            UserProxy.updateReserve(reserveContent, action);
            UserProxy.getReserveUserCache().reset();
        }
        else if (action.equals("banRegisterIP")) {
            // Same flow, for IPs banned from registering.
            String checkAction = ParameterUtils.getString(request,
                    "checkAction");
            if (checkAction.length() == 0) {
                RequestUtils.setAttribute(request, "reserveListBean",
                        UserProxy.getReserveUserCache().getRegisterIp());
                return mapping.findForward("banRegisterIP");
            }
            EvleTorLogger.warn(logger, new StringBuffer(
                    "Succeed in modifying ip baned to register by User(")
                    .append(userSession.getUserName())
                    .append(") in admincenter at ").append(currentDate)
                    .toString(), "Modify", userSession.getUserName(),
                    userSession.getUserIP());
            String reserveContent = ParameterUtils.getString(request,
                    "reserveContent");
            if (reserveContent.length() > 0) {
                reserveContent = StringUtils.toQuoteMark(reserveContent);
                reserveContent = StringUtils.replaceString(reserveContent, "\r", "");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n\n", "\n");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n", ",");
            }
            UserProxy.updateReserve(reserveContent, action);
            UserProxy.getReserveUserCache().reset();
        }
        else if (action.equals("banVisitIP")) {
            // Same flow, for IPs banned from visiting.
            String checkAction = ParameterUtils.getString(request,
                    "checkAction");
            if (checkAction.length() == 0) {
                RequestUtils.setAttribute(request, "reserveListBean",
                        UserProxy.getReserveUserCache().getVisitIp());
                return mapping.findForward("banVisitIP");
            }
            EvleTorLogger.warn(logger, new StringBuffer(
                    "Succeed in modifying ip baned to visit by User(").append(
                    userSession.getUserName())
                    .append(") in admincenter at ").append(currentDate)
                    .toString(), "Modify", userSession.getUserName(),
                    userSession.getUserIP());
            String reserveContent = ParameterUtils.getString(request,
                    "reserveContent");
            if (reserveContent.length() > 0) {
                reserveContent = StringUtils.toQuoteMark(reserveContent);
                reserveContent = StringUtils.replaceString(reserveContent, "\r", "");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n\n", "\n");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n", ",");
            }
            UserProxy.updateReserve(reserveContent, action);
            UserProxy.getReserveUserCache().reset();
        }
        else if (action.equals("banWord")) {
            // Same flow, but banned words are read and written through BanWordCache instead of
            // UserProxy.
            String checkAction = ParameterUtils.getString(request,
                    "checkAction");
            if (checkAction.length() == 0) {
                // The stored form is comma-separated, so commas are turned back into line breaks
                // for the textarea, the reverse of the conversion applied on save; for example a,b
                // is shown as two lines a and b.
                RequestUtils.setAttribute(request, "reserveListBean",
                        StringUtils.replaceString(BanWordCache.getInstance().getBanWord(), ",", "\n"));
                return mapping.findForward("banWord");
            }
            EvleTorLogger.warn(logger, new StringBuffer(
                    "Succeed in modifying word baned to post by User(").append(
                    userSession.getUserName())
                    .append(") in admincenter at ").append(currentDate)
                    .toString(), "Modify", userSession.getUserName(),
                    userSession.getUserIP());
            String reserveContent = ParameterUtils.getString(request,
                    "reserveContent");
            if (reserveContent.length() > 0) {
                reserveContent = StringUtils.toQuoteMark(reserveContent);
                reserveContent = StringUtils.replaceString(reserveContent, "\r", "");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n\n", "\n");
                reserveContent = StringUtils.replaceString(reserveContent,
                        "\n", ",");
            }
            // The word list is set on the cache instance itself and then reset, in that order,
            // rather than going through updateReserve.
            BanWordCache.getInstance().setBanWord(reserveContent);
            BanWordCache.getInstance().reset();
        }

        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("adminFailed");
        }
        // An action matching none of the five names falls through every branch and also ends here
        // with adminSuccess, without reading or writing any list.
        return mapping.findForward("adminSuccess");
    }
}
