/*
 * Struts action for the admin center's user management, choosing its work from the "action"
 * request parameter: a paged user list, a name search, loading a user for editing, saving an edit,
 * deleting a user, or clearing one of a user's message boxes. Every request first makes sure a
 * session exists, logging in from the request if needed, and then requires the session's user mode
 * to pass Validate.isSmodAdmin before any branch runs. All branches add problems to one shared
 * ActionMessages. The list, search and successful edit-lookup branches return their own forwards,
 * while the others fall through to a common tail that forwards to "adminFailed" or "adminSuccess".
 * Each change is logged through EvleTorLogger with the acting user's name and IP and a date taken
 * once before dispatch.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.post.search.util.ManagerIndexer;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.ILastStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.data.User;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;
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
 * the action in the admincenter that manages the users
 */
public class AdminUserManagerAction extends BaseAction {
    /**
     * the Apache-Commons Log, to record the system's log like:exception log, debugging log, etc.
     */
    private static Log log = LogFactory.getLog(AdminUserManagerAction.class);

    /**
     * execute the action's mapping, contains:
     * <br>list: list the users 
     * <br>search: search users 
     * <br>edit: edit user 
     * <br>editSubmit: submit the edition to DB 
     * <br>delete: delete user 
     * <br>deleteMsg: delete user's message 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Create an ActionMessages instance.
        ActionMessages errors = new ActionMessages();

        // The requested page number; only the default listing branch uses it, by passing it to
        // PageUtils.
        int pages = ParameterUtils.getInt(request, "pages");
        // An empty action selects the paged listing; a value that matches no branch does nothing
        // and reaches the "adminSuccess" forward at the end.
        String action = ParameterUtils.getString(request, "action");
        
        boolean isAdmin = false;
        String currentDate = null;

        // get userSession from request by parameters
        UserSession userSession = getUserSession(request);

        // With no session, userLogin tries to log in from the request; a non-empty result means it
        // reported errors, so the request goes to "errorPage" instead of continuing.
        if (userSession == null) {
            if (!super.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }

            // After a successful login the session is read again so the mode check below has a
            // user to test.
            userSession = getUserSession(request);
        }

        // Only the session's user mode is checked; a failure adds the relogin error, which the
        // next block turns into an "adminFailed" forward before any branch runs.
        isAdmin = Validate.isSmodAdmin(userSession.getUserMode());

        if (!isAdmin) {
            errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
        }

        if (!errors.isEmpty()) {
            // Report any errors we have discovered
            saveErrors(request, errors);

            return mapping.findForward("adminFailed");
        }

        // Computed once here and used only to build the log messages of the changing branches.
        currentDate = DateUtils.getCurrentFormatDateLong();

        if (action.length() == 0) {
            // 添加分页信息
            ILastStatus statusData = StatusProxy.getLastStatus();
            // The page count comes from the total author number held in the last status, which the
            // delete branch keeps current by decrementing it.
            int totalAuthorNumber = statusData.getTotalAuthorNumber();
            PageUtils pageUtils = new PageUtils(totalAuthorNumber, pages, 80, request, "bbs_adminUserManager.do");

            // 列出所有用户并分页
            RequestUtils.setAttribute(request, "userArrayBean", UserProxy.getUserArray(pageUtils));
            // Stored beside the user array so the view has the page information as well as the
            // current page of users.
            RequestUtils.setAttribute(request, "pageUtils", pageUtils);
            
            return mapping.findForward("success");
        } else if (action.equals("search")) {
            // The search pattern wraps the userName parameter in percent signs, so "bob" becomes
            // "%bob%" and matches any name containing it, and an empty name gives "%%", which
            // matches every name.
            String likeString = "";

            StringBuffer sb = new StringBuffer("%");
            sb.append(ParameterUtils.getString(request, "userName")).append("%");
            likeString = sb.toString();

            // 使用LIKE 进行模糊查询
            RequestUtils.setAttribute(request, "userArrayBean", UserProxy.getUserLikeArray(likeString));

            return mapping.findForward("success");
        } else if (action.equals("edit")) {
            // 编辑修改指定用户信息

            String userName = ParameterUtils.getString(request, "userName");
            // The user is looked up by name; null means no such user and leads to the
            // usernamenotexist error.
            IUser userBean = UserProxy.getUser(userName);

            if (userBean != null) {
                // 此用户名存在
                RequestUtils.setAttribute(request, "userDataBean", userBean);
                // Both message counts are stored as strings so the edit page can show how much
                // each box holds.
                RequestUtils.setAttribute(request, "outboxNumber", String.valueOf(MessageProxy.getMessageCount(
                        userName, "outbox")));
                RequestUtils.setAttribute(request, "inboxNumber", String.valueOf(MessageProxy.getMessageCount(userName,
                        "inbox")));

                return mapping.findForward("edit");
            } else {
                // This error is reported by the common tail, which forwards to "adminFailed"
                // instead of the edit page.
                errors.add("error.user.register.usernamenotexist", new ActionMessage(
                        "error.user.register.usernamenotexist"));
            }
        } else if (action.equals("editSubmit")) {
            // The edit form sends every editable field; nothing is merged with the stored record
            // here, so each field the save below sets takes the submitted value.
            int userID = ParameterUtils.getInt(request, "userID");
            String userName = ParameterUtils.getString(request, "userName");
            String password = ParameterUtils.getString(request, "password");
            String password2 = ParameterUtils.getString(request, "password2");
            String email = ParameterUtils.getString(request, "email");
            String showEmail = ParameterUtils.getString(request, "showEmail");
            String newMemberTitle = ParameterUtils.getString(request, "newMemberTitle");
            String newSocialPart = ParameterUtils.getString(request, "newSocialPart");
            String homePage = ParameterUtils.getString(request, "homePage");
            String qq = ParameterUtils.getString(request, "qq");
            String icq = ParameterUtils.getString(request, "icq");
            // The parameter is read under the name spelled here, so the form field must use
            // exactly that name.
            String introduction = ParameterUtils.getString(request, "introdution");
            String signature = ParameterUtils.getString(request, "signature");
            String notShowSignature = ParameterUtils.getString(request, "notShowSignature");
            String imageName = ParameterUtils.getString(request, "imageName");
            String imageUrl = ParameterUtils.getString(request, "imageUrl");
            String msgPopUp = ParameterUtils.getString(request, "msgPopUp");
            String allowPrivate = ParameterUtils.getString(request, "allowPrivate");
            String status = ParameterUtils.getString(request, "status");

            short imageWidth = ParameterUtils.getShort(request, "imageWidth");
            short imageHeight = ParameterUtils.getShort(request, "imageHeight");

            int nPosts = ParameterUtils.getInt(request, "nPosts");
            int nReply = ParameterUtils.getInt(request, "nReply");
            int nDelete = ParameterUtils.getInt(request, "nDelete");
            int mark = ParameterUtils.getInt(request, "mark");
            int money = ParameterUtils.getInt(request, "money");
            int experience = ParameterUtils.getInt(request, "experience");
            int charm = ParameterUtils.getInt(request, "charm");
            int warmIndex = ParameterUtils.getInt(request, "warmIndex");
            int visitTimes = ParameterUtils.getInt(request, "visitTimes");
            int userGroupID = ParameterUtils.getInt(request, "userGroupID");
            short userMode = ParameterUtils.getShort(request, "userMode");
            
            /*
             * 检查密码是否合法
             */
            if ((password.length() > 0 || password2.length() > 0)) {
                // The password rules run only when either password field is filled, and only the
                // first failing rule is reported: a leading or trailing ASCII or full-width space,
                // then a quote, double quote, asterisk, backslash or angle bracket, then a
                // mismatch between the two fields.
                if (password.startsWith(" ") || password.startsWith("　") || password.endsWith(" ")
                        || password.endsWith("　")) {
                    errors.add("error.user.register.passwordstartwithblank", new ActionMessage(
                            "error.user.register.passwordstartwithblank"));
                } else if ((password.indexOf("'") != -1) || (password.indexOf("\"") != -1)
                        || (password.indexOf("*") != -1) || (password.indexOf("\\") != -1) || (password.indexOf("<") != -1)
                        || (password.indexOf(">") != -1)) {
                    errors.add("error.user.register.passwordinvalid", new ActionMessage(
                            "error.user.register.passwordinvalid"));
                } else if (!password.equals(password2)) {
                    errors.add("error.user.register.twopassword", new ActionMessage(
                            "error.user.register.twopassword"));
                }
            }
            

            if (newMemberTitle.length() > 0) {
                // The title is passed through StringUtils.toQuoteMark and then toHtml before it is
                // stored; an empty title skips both.
                newMemberTitle = StringUtils.toQuoteMark(newMemberTitle);
                newMemberTitle = StringUtils.toHtml(newMemberTitle);
            }

            if (newSocialPart.length() > 0) {
                // The social part gets the same two conversions, in the same order, as the member
                // title.
                newSocialPart = StringUtils.toQuoteMark(newSocialPart);
                newSocialPart = StringUtils.toHtml(newSocialPart);
            }

            if (notShowSignature.length() == 0) {
                // A blank flag is stored as "0"; the same holds for msgPopUp and allowPrivate
                // below.
                notShowSignature = "0";
            }

            if (msgPopUp.length() == 0) {
                msgPopUp = "0";
            }

            if (allowPrivate.length() == 0) {
                allowPrivate = "0";
            }
            
            // only a super admin may grant a user mode above 5
            if (userMode > 5) {
                // Only an editor whose own mode passes isSuperAdmin may submit a user mode above
                // 5; anyone else gets the relogin error and nothing is saved.
                if (!Validate.isSuperAdmin(userSession.getUserMode())) {
                    errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
                }
            }

            // only a super admin may edit a super admin
            if (errors.isEmpty() && !Validate.isSuperAdmin(userSession.getUserMode())) {
                // When no error has been found yet and the editor is not a super admin, the target
                // account is loaded by ID; if it passes isSuperAdmin, the edit is refused.
                IUser targetUser = UserProxy.getUser(userID);
                if (targetUser != null && Validate.isSuperAdmin(targetUser.getUserMode())) {
                    errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
                }
            }

            if (errors.isEmpty()) {
                // The success message is logged before the save, and userName is read only for
                // this message: it is not set on the bean below.
                EvleTorLogger.warn(log, new StringBuffer("Succeed in modifying User(").append(userName)
                        .append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(
                                currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());

                IUser userBean = null;
                // For an online user the bean returned by getUser is reused and overwritten;
                // otherwise a new User is filled in before being passed to editAdminUser.
                if (UserProxy.isUserOnline(userID)) {
                    userBean = UserProxy.getUser(userID);
                } else {
                    userBean = new User();
                }
                userBean.setUserID(userID);
                userBean.setPassword(password);
                userBean.setUserGroupID(userGroupID);
                userBean.setMsgPopUp(msgPopUp);
                userBean.setEmail(email);
                userBean.setShowEmail(showEmail);
                userBean.setHomePage(homePage);
                userBean.setQQ(qq);
                userBean.setIcq(icq);
                userBean.setIntrodution(introduction);
                userBean.setSignature(signature);
                userBean.setNotShowSignature(notShowSignature);
                userBean.setImageName(imageName);
                userBean.setImageUrl(imageUrl);
                userBean.setImageWidth(imageWidth);
                userBean.setImageHeight(imageHeight);
                userBean.setMark(mark);
                userBean.setNPosts(nPosts);
                userBean.setNDelete(nDelete);
                userBean.setNReply(nReply);
                userBean.setMoney(money);
                userBean.setExperience(experience);
                userBean.setCharm(charm);
                userBean.setWarmIndex(warmIndex);
                userBean.setVisitTimes(visitTimes);
                userBean.setNewMemberTitle(newMemberTitle);
                userBean.setNewSocialPart(newSocialPart);
                userBean.setStatus(status);
                userBean.setAllowPrivate(allowPrivate);
                // The user mode is set last, after the checks above have limited which modes this
                // editor may assign.
                userBean.setUserMode(userMode);

                // save the edited user's data
                UserProxy.editAdminUser(userBean);
            }
        } else if (action.equals("delete")) {
            // 删除指定用户
            int userID = ParameterUtils.getInt(request, "userID");
            // Deletion works by ID: an unknown ID gives usernamenotexist, and a super admin
            // account is refused with the cantdel error.
            IUser userBean = UserProxy.getUser(userID);

            if (userBean == null) {
                errors.add("error.user.register.usernamenotexist", new ActionMessage(
                        "error.user.register.usernamenotexist"));
            } else if (Validate.isSuperAdmin(userBean.getUserMode())) {
                // 不得删除超级管理员
                errors.add("error.admincneter.usermanger.cantdel", new ActionMessage(
                        "error.admincneter.usermanger.cantdel"));
            } else {
                // The order is: log the deletion, remove the author's topics through
                // ManagerIndexer, delete the user, then lower the cached author total.
                EvleTorLogger.warn(log, new StringBuffer("Succeed in deleting User(").append(
                        userBean.getUserName()).append(") by User(").append(userSession.getUserName()).append(
                        ") in admincenter at ").append(currentDate).toString(), "Delete", userSession.getUserName(),
                        userSession.getUserIP());

                //delete the author's topic
                ManagerIndexer.deleteTopicByAuthor(userBean.getUserName());
                
                // delete the user's data
                UserProxy.deleteUser(userBean);

                // set total number of users
                ILastStatus statusData = StatusProxy.getLastStatus();
                // Keeping the total in step with the deletion keeps the listing's page count in
                // step with the real number of users.
                statusData.setTotalAuthorNumber(statusData.getTotalAuthorNumber() - 1);
            }
        } else if (action.equals("deleteMsg")) {
            // 删除指定用户的收件箱或发件箱中的所有信息

            String userName = StringUtils.urlDecode(ParameterUtils.getString(request, "userName"));
            // The user name is URL-decoded first in this branch only; a box other than exactly
            // "inbox" or "outbox" deletes nothing, yet the log line is still written and
            // "adminSuccess" is returned.
            String box = ParameterUtils.getString(request, "box");

            if (box.equals("inbox")) {
                // delete all inbox messages
                MessageProxy.deleteMessage(userName, "inbox");
            } else if (box.equals("outbox")) {
                // delete all outbox messages
                MessageProxy.deleteMessage(userName, "outbox");
            }

            EvleTorLogger.warn(log, new StringBuffer("Succeed in deleting Message(").append(userName)
                    .append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(
                            currentDate).toString(), "Delete", userSession.getUserName(), userSession.getUserIP());
        }

        // Report any errors we have discovered
        if (!errors.isEmpty()) {
            // Errors from any branch that did not return early are saved here for the failure page
            // to show.
            saveErrors(request, errors);

            // The list, search and successful edit-lookup branches never reach this point, because
            // they return their own forwards.
            return mapping.findForward("adminFailed");
        }

        // Reached after editSubmit, delete and deleteMsg finish without errors, and after an
        // unrecognised action.
        return mapping.findForward("adminSuccess");
    }
}
