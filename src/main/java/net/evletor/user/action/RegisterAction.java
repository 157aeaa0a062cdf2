/*
 * Handles the registration form submission. It reads the status and public-style settings from
 * request attributes, or from their proxies, then checks the transaction token and a chain of
 * registration rules. On any error it removes an uploaded avatar and returns "errorMsg". Otherwise
 * it draws a new author ID, stores an uploaded avatar under a name built from that ID, fills a
 * User from the form and the join rewards, and passes it to UserRegister. A successful
 * registration updates the shared last-status counters, may send a welcome message and resets the
 * token; a failed one forwards to "failed".
 */
package net.evletor.user.action;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.encourage.bean.IEncourage;
import net.evletor.encourage.proxy.EncourageProxy;
import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.data.Message;
import net.evletor.message.cache.MsgNewRegisterCache;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.ILastStatus;
import net.evletor.status.bean.IStatus;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.upload.proxy.UploadProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.data.User;
import net.evletor.user.business.UserRegister;
import net.evletor.user.form.RegisterForm;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 用户注册处理Action
 */
public class RegisterAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {

        ActionMessages errors = new ActionMessages();

        // The beans are taken from the request when already present there; the proxies are used
        // only when an attribute is absent.
        IStatus status = (IStatus)(RequestUtils.getAttribute(request, "statusBean"));
        if (status==null)
            status = StatusProxy.getStatus();

        IPublicStyle publicStyle = (IPublicStyle)RequestUtils.getAttribute(request,"publicStyleBean");
        if (publicStyle==null)
            publicStyle = PublicStyleProxy.getPublicStyle();


        // An invalid token adds an error, but the rule checks below still run, so the error page
        // can show two messages.
        if (!isTokenValid(request)) {
            errors.add("error.invalid.token", new ActionMessage("error.invalid.token"));
        }

        RegisterForm registerForm = (RegisterForm) form;
        String userName = registerForm.getUserName();
        String password = registerForm.getPassword();
        String email = registerForm.getEmail();
        String ipFrom = StringUtils.getIP(request);
        // Width and height arrive as strings and are parsed before the rules, because the last
        // rule compares them with the configured maximums.
        short imageWidth = Short.parseShort(registerForm.getImageWidth());
        short imageHeight = Short.parseShort(registerForm.getImageHeight());

        // Only the first failing rule in this chain is reported. The rules, in order: registration
        // closed (with its configured reason); name or email on the reserved list; email already
        // used when one account per email is enforced; name already taken; registration IP banned
        // (checked only when an IP was found). Last, a non-empty avatar URL whose declared size
        // exceeds the post-icon limits, e.g. width 150 against a maximum of 120.
        if (!status.isRegisterEnabled()) {
            errors.add("error.user.register.close", new ActionMessage("error.user.register.close",status.getRegisterReason()));
        } else if (UserProxy.getReserveUserCache().isUserNameExist(userName)) {
            errors.add("error.user.register.usernamereserved", new ActionMessage("error.user.register.usernamereserved"));
        } else if (UserProxy.getReserveUserCache().isEmailExist(email)) {
            errors.add("error.user.register.emailreserved", new ActionMessage("error.user.register.emailreserved"));
        } else if (status.isOneAccountPerEmailEnabled() && UserProxy.isEmailExist(email)) {
            errors.add("error.user.register.emailexist", new ActionMessage("error.user.register.emailexist"));
        } else if (UserProxy.isUserNameExist(userName)) {
            errors.add("error.user.register.usernameexist", new ActionMessage("error.user.register.usernameexist"));
        } else if (ipFrom.length() > 0 && UserProxy.getReserveUserCache().isRegisterIpExist(ipFrom)) {
            errors.add("error.user.register.banregisterip", new ActionMessage("error.user.register.banregisterip"));
        } else if ((registerForm.getImageUrl().length() > 0) &&
                ((imageWidth > publicStyle.getMaxPostIconWidth()) ||
                        (imageHeight > publicStyle.getMaxPostIconHeight()))) {
            errors.add("error.user.register.imagefailed", new ActionMessage("error.user.register.imagefailed",
                    String.valueOf(publicStyle.getMaxPostIconWidth()),
                    String.valueOf(publicStyle.getMaxPostIconHeight())));
        }



        // Any error from the token or the rules stops here, before an ID is drawn or a file is
        // written.
        if (!errors.isEmpty()) {
            //删除影响回显的头像文件
            if (registerForm.getAddMeName().length()>0)
                registerForm.getAddMe().destroy();

            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        //获得用户ID
        int userID = IDGeneratorManager.getInstance("authorID").getNextID();

        //如果提交了一个上传的头像, 则写入文件系统
        if (registerForm.getAddMeName().length() > 0) {
            // The ID is drawn before the upload so that the avatar file can be named after it. ID
            // 42 with extension "gif" gives "/upload42.gif", which is written below the configured
            // avatar upload directory.
            String imageUrl = new StringBuffer("/upload").append(userID).append(
                    ".").append(registerForm.getAddMeExt()).toString();
            // A failed write ends with "error.upload.failed", and no user is built or registered.
            if (!UploadProxy.writeFile(registerForm.getAddMe(),
                                       new StringBuffer(String.valueOf(PropertiesCache.
                                               getInstance().
                                               getUploadAvaDirectory())).
                                       append(imageUrl).toString())) {
                errors.add("error.upload.failed",
                           new ActionMessage("error.upload.failed"));
                saveErrors(request, errors);
                return mapping.findForward("errorMsg");
            }

            // The stored path, e.g. "evletor/avatars/upload42.gif", replaces any image URL typed
            // into the form.
            registerForm.setImageUrl(new StringBuffer("evletor/avatars").append(imageUrl).toString());
        }

        IEncourage encourage = EncourageProxy.getEncourage();
        Locale loc=request.getLocale();

        IUser user = new User();
        user.setUserID(userID);
        // New users join the default user group named by the public style.
        user.setUserGroupID(publicStyle.getDefaultUserGroupID());
        user.setTimeDifference((short)registerForm.getTimeDifference());
        user.setUserName(userName);
        user.setPassword(registerForm.getPassword());
        user.setEmail(registerForm.getEmail());
        user.setShowEmail(registerForm.getShowEmail());
        user.setLostQuestion(registerForm.getLostQuestion());
        user.setLostAnswer(registerForm.getLostAnswer());
        user.setSex(registerForm.getSex());
        user.setEducation(registerForm.getEducation());
        user.setMarry(registerForm.getMarry());
        user.setWork(registerForm.getWork());
        // The birthday is rebuilt as "year-month-day". A missing year (leading dash), a missing
        // month ("--" inside) or a year of "0000" is replaced by "1900-01-01"; for example, year
        // "", month "5" and day "3" give "-5-3", so the fallback is stored.
        String birthday = new StringBuffer(String.valueOf(registerForm.getB_year())).append("-").append(registerForm.getB_month()).append("-").append(registerForm.getB_day()).toString();
        if (birthday.startsWith("-") || birthday.indexOf("--")>0
                || birthday.startsWith("0000"))
            birthday = "1900-01-01";
        user.setBirthday(birthday);
        user.setAstro(registerForm.getAstro());
        user.setUserSX(registerForm.getUsersx());
        user.setHomePage(registerForm.getHomePage());
        user.setQQ(registerForm.getQq());
        user.setIcq(registerForm.getIcq());
        user.setCountry(registerForm.getCountry());
        user.setProvince(registerForm.getProvince());
        user.setCity(registerForm.getCity());
        user.setIntrodution(registerForm.getIntrodution());
        user.setSignature(registerForm.getSignature());
        user.setImageName(registerForm.getImageName());
        user.setImageUrl(registerForm.getImageUrl());
        user.setImageWidth(imageWidth);
        user.setImageHeight(imageHeight);
        // Starting money, experience and charm come from the join values of the encourage
        // settings.
        user.setMoney(encourage.getJoinMoney());
        user.setExperience(encourage.getJoinExperience());
        user.setCharm(encourage.getJoinCharm());
        user.setNewMemberTitle(registerForm.getNewMemberTitle());
        user.setNewSocialPart(registerForm.getNewSocialPart());
        user.setIPFrom(ipFrom);

        // The outcome depends on UserRegister.userRegister; the counters below change only when it
        // returns true.
        boolean result = UserRegister.userRegister(request,response,user);
        if (result) {
            // 写入最后注册用户信息
            ILastStatus lastStatus = StatusProxy.getLastStatus();
            // The shared last-status object is locked while the total is incremented and the
            // latest author is set. Registrations that lock the same object therefore cannot lose
            // a count or pair one user's ID with another's name.
            synchronized (lastStatus) {
                lastStatus.setTotalAuthorNumber(lastStatus.getTotalAuthorNumber() + 1);
                lastStatus.setLastAuthorID(userID);
                lastStatus.setLastAuthorName(user.getUserName());
            }

            //加入欢迎信息
            if (publicStyle.getSendWelcomeMessage().equals("1"))
                sendWelcomeMessage(userName);

            // Resetting the token makes a resubmitted form fail the token check.
            resetToken(request);
            return mapping.findForward("success");
        }else {
            // Before forwarding to "failed", the form bean stored under the mapping's attribute
            // name is removed from the request.
            request.removeAttribute(mapping.getAttribute());
            return mapping.findForward("failed");
        }


    }

    // 使用实体中的内容为新注册用户发送新用户欢迎短信
    private void sendWelcomeMessage(String userName) {
        // In both the subject and content templates from MsgNewRegisterCache, ${user.userName} is
        // replaced by the new name and ${forum.name} by the board name. For example, "Welcome
        // ${user.userName}" becomes "Welcome newuser".
        String name = StatusProxy.getStatus().getBoardName();
        String subject = StringUtils.replaceString(MsgNewRegisterCache.getInstance().getSubject(), "${user.userName}", userName);
        subject = StringUtils.replaceString(subject, "${forum.name}", name);
        String content = StringUtils.replaceString(MsgNewRegisterCache.getInstance().getContent(), "${user.userName}", userName);
        content = StringUtils.replaceString(content, "${forum.name}", name);
        // 发送系统短信息
        IMessage message = new Message(0, "admin", userName,subject,content,"","get","0");
        // The message, built with "admin" and the new user name, is added through MessageProxy.
        MessageProxy.addMessage(message, false);
    }

}
