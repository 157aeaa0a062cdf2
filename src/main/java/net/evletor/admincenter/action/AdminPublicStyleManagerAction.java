/*
 * Lets a super administrator view and save the shared public style settings object. Each request
 * first gets a user session; if none exists it tries a login through the base class. It then sends
 * anyone who is not a super administrator to adminFailed with a relogin error. With action empty
 * or edit and no checkAction, the object returned by PublicStyleProxy goes into the request for
 * the edit view. With a checkAction, that object is overwritten from request parameters, an audit
 * entry is logged, and the object is handed back to PublicStyleProxy for update.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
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
 * Has no instance fields. All request data lives in execute's locals, and the only shared member
 * is the static logger.
 */
public class AdminPublicStyleManagerAction extends BaseAction
{
    /** 记录日志 */
    private static final Log logger = LogFactory.getLog(AdminPublicStyleManagerAction.class);

    public AdminPublicStyleManagerAction()
    {
    }

    /**
     * Returns one of four forwards (errorPage, adminFailed, edit or adminSuccess), so the mapping
     * must define them all. For example, action=edit with no checkAction returns edit; action=edit
     * with checkAction=1 saves the settings and returns adminSuccess.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        // 建立信息集
        ActionMessages errors = new ActionMessages();

        // 获得参数
        String action = ParameterUtils.getString(request, "action");

        // 获得用户Session
        UserSession mySession = getUserSession(request);
        // No session yet, so try to log the user in from this request through the base class
        // before checking rights.
        if (mySession == null)
        {
            ActionMessages ae = super.userLogin(request, response);
            // A non-empty message set means the login step reported problems, so the error page is
            // shown and the session is not read again.
            if (!ae.isEmpty())
                return mapping.findForward("errorPage");
            // Read the session again so a session set up by userLogin is the one used for the
            // admin check below.
            mySession = getUserSession(request);
        }

        // 检查用户是否是管理员
        boolean ifSuperAdmin = Validate.isSuperAdmin(mySession.getUserMode());
        // Only super administrators may change these settings. Anyone else gets the relogin
        // message key, which is used both as the property and as the message key.
        if (ifSuperAdmin == false)
            errors.add("error.admincenter.relogin", new ActionMessage(
                    "error.admincenter.relogin"));

        // Stop here, before any settings are read or written, when the rights check failed.
        if (!errors.isEmpty())
        {
            this.saveErrors(request, errors);
            return mapping.findForward("adminFailed");
        }

        // 获得服务器时间
        String currentTime = DateUtils.getCurrentFormatDateLong();

        // A request with no action value behaves exactly like action=edit.
        if (action.length() == 0)
            action = "edit";
        // Any action other than edit skips this block and goes straight to adminSuccess without
        // touching the settings.
        if (action.equals("edit"))
        {
            String checkAction = ParameterUtils.getString(request,
                    "checkAction");
            // checkAction separates the two steps: an empty value means show the form, and any
            // non-empty value means the form was submitted and must be saved.
            if (checkAction.length() == 0)
            {
                // The edit view reads the current values from the request attribute
                // publicStyleBean, so that attribute name must match what the view expects.
                IPublicStyle publicStyleBean = PublicStyleProxy
                        .getPublicStyle();
                RequestUtils.setAttribute(request, "publicStyleBean",
                        publicStyleBean);
                return mapping.findForward("edit");
            } else
            {
                // Start from the object the proxy returns, then overwrite it. Values are not
                // merged: each setter below replaces the stored value with whatever the parameter
                // lookup yields, so a submitted form that leaves out a field still overwrites that
                // field.
                IPublicStyle publicStyleBean = PublicStyleProxy
                        .getPublicStyle();

                // Numeric settings come first. Parameter names must match the form field names
                // exactly, and no range checks are done here, so limits such as maxThreads or
                // linesPerPage are stored just as parsed.
                publicStyleBean
                        .setMaxThreads(ParameterUtils.getInt(request, "maxThreads"));
                publicStyleBean.setMaxTopics(ParameterUtils.getInt(request,
                        "maxTopics"));
                publicStyleBean.setHotTopicMark(ParameterUtils.getInt(request,
                        "hotTopicMark"));
                publicStyleBean.setHotPollMark(ParameterUtils.getInt(request,
                        "hotPollMark"));
                publicStyleBean.setMaxPostIconWidth(ParameterUtils.getInt(
                        request, "maxPostIconWidth"));
                publicStyleBean.setMaxPostIconHeight(ParameterUtils.getInt(
                        request, "maxPostIconHeight"));
                publicStyleBean.setDefaultWidth(ParameterUtils.getInt(request,
                        "defaultWidth"));
                publicStyleBean.setDefaultHeight(ParameterUtils.getInt(request,
                        "defaultHeight"));
                publicStyleBean.setDefaultSmileWidth(ParameterUtils.getInt(
                        request, "defaultSmileWidth"));
                publicStyleBean.setDefaultSmileHeight(ParameterUtils.getInt(
                        request, "defaultSmileHeight"));
                publicStyleBean.setMaxSmail(ParameterUtils
                        .getInt(request, "maxSmail"));
                publicStyleBean.setMaxListPost(ParameterUtils.getInt(request,
                        "maxListPost"));
                publicStyleBean.setMaxTopTopic(ParameterUtils.getInt(request,
                        "maxTopTopic"));
                publicStyleBean.setMaxSavePost(ParameterUtils.getInt(request,
                        "maxSavePost"));
                publicStyleBean.setMaxSignLine(ParameterUtils.getInt(request,
                        "maxSignLine"));
                publicStyleBean.setMaxSignLength(ParameterUtils.getInt(request,
                        "maxSignLength"));
                publicStyleBean.setMaxInsLine(ParameterUtils.getInt(request,
                        "maxInsLine"));
                publicStyleBean.setMaxInsLength(ParameterUtils.getInt(request,
                        "maxInsLength"));
                publicStyleBean.setImageViewNumber(ParameterUtils.getInt(
                        request, "imageViewNumber"));
                publicStyleBean.setLinesPerPage(ParameterUtils.getInt(request,
                        "linesPerPage"));
                publicStyleBean.setMaxPollItem(ParameterUtils.getInt(request,
                        "maxPollItem"));
                publicStyleBean.setParaSpace(ParameterUtils.getInt(request,
                        "paraSpace"));
                publicStyleBean.setWordSpace(ParameterUtils.getInt(request,
                        "wordSpace"));
                publicStyleBean.setCinoption(ParameterUtils.getInt(request,
                        "cinoption"));
                publicStyleBean.setTimeToShow(ParameterUtils.getInt(request,
                        "timeToShow"));
                publicStyleBean.setMemberGone(ParameterUtils.getInt(request,
                        "memberGone"));
                publicStyleBean.setMaxPostReport(ParameterUtils.getInt(request,
                        "maxPostReport"));
                publicStyleBean.setLogDelMax(ParameterUtils.getInt(request,
                        "logDelMax"));
                publicStyleBean.setMaxDelOneDay(ParameterUtils.getInt(request,
                        "maxDelOneDay"));
                publicStyleBean.setNewRefers(ParameterUtils.getInt(request,
                        "newRefers"));
                publicStyleBean.setNewMarkTime(ParameterUtils.getInt(request,
                        "newMarkTime"));
                publicStyleBean.setBanFreshTime(ParameterUtils.getInt(request,
                        "banFreshTime"));
                publicStyleBean.setAutoFreshTime(ParameterUtils.getInt(request,
                        "autoFreshTime"));
                publicStyleBean.setInfosOpen(ParameterUtils.getInt(request,
                        "infosOpen"));
                publicStyleBean.setDefaultUserGroupID(ParameterUtils.getInt(
                        request, "defaultUserGroupID"));
                publicStyleBean.setDefaultGuestGroupID(ParameterUtils.getInt(
                        request, "defaultGuestGroupID"));

                // Text settings are stored as the submitted strings, with no check of their
                // content.
                publicStyleBean.setArrawPostPic(ParameterUtils.getString(
                        request, "arrawPostPic"));
                publicStyleBean.setArrawPostFontSize(ParameterUtils.getString(
                        request, "arrawPostFontSize"));
                publicStyleBean.setArrawPostFlash(ParameterUtils.getString(
                        request, "arrawPostFlash"));
                publicStyleBean.setArrawPostMedia(ParameterUtils.getString(
                        request, "arrawPostMedia"));
                publicStyleBean.setArrawPostSound(ParameterUtils.getString(
                        request, "arrawPostSound"));
                publicStyleBean.setBoardDispSign(ParameterUtils.getString(
                        request, "boardDispSign"));
                publicStyleBean.setArrawSignPic(ParameterUtils.getString(
                        request, "arrawSignPic"));
                publicStyleBean.setArrawSignFontSize(ParameterUtils.getString(
                        request, "arrawSignFontSize"));
                publicStyleBean.setArrawSignFlash(ParameterUtils.getString(
                        request, "arrawSignFlash"));
                publicStyleBean.setArrawSignMedia(ParameterUtils.getString(
                        request, "arrawSignMedia"));
                publicStyleBean.setArrawSignSound(ParameterUtils.getString(
                        request, "arrawSignSound"));
                publicStyleBean.setPageChange(ParameterUtils.getString(request,
                        "pageChange"));
                publicStyleBean.setNoSelf(ParameterUtils.getString(request,
                        "noSelf"));
                publicStyleBean.setShowSkin(ParameterUtils.getString(request,
                        "showSkin"));
                publicStyleBean.setAnnounceMove(ParameterUtils.getString(
                        request, "announceMove"));
                publicStyleBean.setNewMsgPop(ParameterUtils.getString(request,
                        "newMsgPop"));
                publicStyleBean.setXzbOpen(ParameterUtils.getString(request,
                        "xzbOpen"));
                publicStyleBean.setStatsOpen(ParameterUtils.getString(request,
                        "statsOpen"));
                publicStyleBean.setSearchOpen(ParameterUtils.getString(request,
                        "searchOpen"));
                publicStyleBean.setRegAccess(ParameterUtils.getString(request,
                        "regAccess"));
                // The form fields end in Ip while the setters end in IP, so the form must post
                // pvtIp and smoCanSeeIp with exactly this casing.
                publicStyleBean.setPvtIP(ParameterUtils.getString(request,
                        "pvtIp"));
                publicStyleBean.setSmoCanSeeIP(ParameterUtils.getString(
                        request, "smoCanSeeIp"));
                publicStyleBean.setArrowUpload(ParameterUtils.getString(
                        request, "arrowUpload"));
                publicStyleBean.setAllowAttachment(ParameterUtils.getString(
                        request, "allowAttachment"));
                publicStyleBean.setArrowAvaUpload(ParameterUtils.getString(
                        request, "arrowAvaUpload"));
                publicStyleBean.setArrowUserDel(ParameterUtils.getString(
                        request, "arrowUserDel"));
                publicStyleBean.setQuoteMode(ParameterUtils.getString(request,
                        "quoteMode"));
                publicStyleBean.setOnlineView(ParameterUtils.getString(request,
                        "onlineView"));
                publicStyleBean.setAdvPost(ParameterUtils.getString(request,
                        "advPost"));
                publicStyleBean.setSendWelcomeMessage(ParameterUtils.getString(
                        request, "sendWelcomeMessage"));
                publicStyleBean.setSortAllTopic(ParameterUtils.getString(
                        request, "sortAllTopic"));
                publicStyleBean.setRefreshForum(ParameterUtils.getString(
                        request, "refreshForum"));
                publicStyleBean.setMoveTopicName(ParameterUtils.getString(
                        request, "moveTopicName"));
                publicStyleBean.setEditUserTitleSelf(ParameterUtils.getString(
                        request, "editUserTitleSelf"));
                publicStyleBean.setEditJhmpSelf(ParameterUtils.getString(
                        request, "editJhmpSelf"));
                publicStyleBean.setDispQuickReply(ParameterUtils.getString(
                        request, "dispQuickReply"));
                publicStyleBean.setDispView(ParameterUtils.getString(request,
                        "dispView"));
                publicStyleBean.setChkBefore(ParameterUtils.getString(request,
                        "chkBefore"));
                publicStyleBean.setDeleteType(ParameterUtils.getString(request,
                        "deleteType"));
                publicStyleBean.setBoardLogo(ParameterUtils.getString(request,
                        "boardLogo"));

                // Writes an audit entry at warn level under the category Modify, with the admin's
                // user name and IP, before the update call that follows.
                EvleTorLogger.warn(logger, new StringBuffer(
                        "Succeed in modifying the default publicStyle by User(")
                        .append(mySession.getUserName())
                        .append(") in admincenter at ")
                        .append(currentTime)
                        .toString(), "Modify", mySession
                        .getUserName(), mySession.getUserIP());
                // Saves the changed object through the proxy. Any exception it throws leaves
                // execute, since execute declares throws Exception.
                PublicStyleProxy.updatePublicStyle(publicStyleBean);
            }
        }

        // Same check as after the rights test, using the same adminFailed forward.
        if (!errors.isEmpty())
        {
            this.saveErrors(request, errors);
            return mapping.findForward("adminFailed");
        }
        // Reached after a save, or for any action value other than edit.
        return mapping.findForward("adminSuccess");
    }
}
