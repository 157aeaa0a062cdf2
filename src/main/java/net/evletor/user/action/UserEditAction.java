/*
 * Saves edits to the signed-in user's profile from a UserEditForm. It checks the form token, the
 * session and user mode, and the avatar dimensions against the forum style limits, collecting
 * every failure before returning errorMsg. If those pass, it may store an uploaded avatar in the
 * configured avatar directory, copies the form fields onto the user and hands the user to
 * UserRegister.userEdit. The token is reset only after a successful save.
 */
package net.evletor.user.action;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.upload.proxy.UploadProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.business.UserRegister;
import net.evletor.user.form.UserEditForm;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.PropertiesCache;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class UserEditAction extends BaseAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ActionMessages errors = new ActionMessages();

        // A style already placed in the request is reused; only when it is absent is it loaded
        // through PublicStyleProxy.
        IPublicStyle publicStyle = (IPublicStyle) RequestUtils.getAttribute(request,
                "publicStyleBean");
        if (publicStyle == null) {
            publicStyle = PublicStyleProxy.getPublicStyle();
        }

        // A bad token is recorded but does not stop processing, so its message can appear
        // alongside the permission and image errors below.
        if (!isTokenValid(request)) {
            errors.add("error.invalid.token", new ActionMessage("error.invalid.token"));
        }

        UserEditForm userEditForm = (UserEditForm) form;

        userEditForm.getPassword();

        //头像大小
        short imageWidth = Short.parseShort(userEditForm.getImageWidth());
        // Both dimensions are parsed before the session is checked; an empty or non-numeric value,
        // or one above 32767, throws NumberFormatException out of execute.
        short imageHeight = Short.parseShort(userEditForm.getImageHeight());

        UserSession userSession = getUserSession(request);
        if (userSession == null) {
            if (!super.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = getUserSession(request);
        }

        IUser user = null; //定义USER

        //判断权限
        if (userSession.getUserMode() == 0) {
            errors.add("error.user.edit.readfailed",
                    new ActionMessage("error.user.edit.readfailed"));
        } else {
            user = UserProxy.getUser(userSession.getAuthorID()); //获得USER
            if (user == null) {
                errors.add("error.user.edit.readfailed",
                        new ActionMessage("error.user.edit.readfailed"));
            } else {
                //判断图像大小
                if (userEditForm.getImageUrl().length() > 0) {
                    // The size limits apply only when an image URL is given, and the error message
                    // carries the maximum width and height as its two arguments.
                    if (imageWidth > publicStyle.getMaxPostIconWidth()
                            || imageHeight > publicStyle.getMaxPostIconHeight()) {
                        errors.add(
                                "error.user.register.imagefailed",
                                new ActionMessage(
                                        "error.user.register.imagefailed",
                                        String
                                                .valueOf(publicStyle
                                                        .getMaxPostIconWidth()),
                                        String
                                                .valueOf(publicStyle
                                                        .getMaxPostIconHeight())));
                    }
                }
            }
        }

        //返回判断
        if (!errors.isEmpty()) {
            // On any error a pending upload is discarded with destroy before the error forward.
            if (userEditForm.getAddMeName().length() > 0) {
                userEditForm.getAddMe().destroy();
            }
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        //处理用户图像上传
        int userID = userSession.getAuthorID();
        if (userEditForm.getAddMeName().length() > 0) {
            // The avatar name is "/upload" plus the user ID plus "." plus the uploaded extension;
            // for user 42 with extension gif this is /upload42.gif, written under the avatar
            // directory.
            String imageUrl = new StringBuffer("/upload").append(userID).append(
                    ".").append(userEditForm.getAddMeExt()).toString();
            String avaDirectory = String.valueOf(PropertiesCache.getInstance().getUploadAvaDirectory());
            String avaPath = new StringBuffer(avaDirectory).append(imageUrl).toString();
            // isInDirectory rejects an extension that would place the file outside the avatar
            // directory, for example one containing "/../". Only then is writeFile attempted, and
            // either failure ends in errorMsg.
            if (!isInDirectory(avaDirectory, avaPath)
                    || !UploadProxy.writeFile(userEditForm.getAddMe(), avaPath)) {
                errors.add("error.upload.failed",
                        new ActionMessage("error.upload.failed"));
                saveErrors(request, errors);
                return mapping.findForward("errorMsg");
            }

            // The stored URL is evletor/avatars plus the same name, e.g.
            // evletor/avatars/upload42.gif, replacing whatever URL the form held.
            userEditForm.setImageUrl(new StringBuffer("evletor/avatars")
                    .append(imageUrl).toString());
        }

        //获得本地对象
        request.getLocale();

        //USER入库
        user.setTimeDifference((short) userEditForm.getTimeDifference());
        // From here the form's values overwrite the loaded user's fields, with the time difference
        // narrowed to short just above.
        user.setPassword(userEditForm.getPassword());

        user.setEmail(userEditForm.getEmail());
        user.setShowEmail(userEditForm.getShowEmail());
        user.setLostQuestion(userEditForm.getLostQuestion());
        user.setLostAnswer(userEditForm.getLostAnswer());
        user.setSex(userEditForm.getSex());
        user.setEducation(userEditForm.getEducation());
        user.setMarry(userEditForm.getMarry());
        user.setWork(userEditForm.getWork());

        String birthday = new StringBuffer(String.valueOf(userEditForm.getB_year()))
                .append("-").append(userEditForm.getB_month()).append("-").append(
                        userEditForm.getB_day()).toString();
        // Year, month and day are joined with "-". An empty year (leading "-"), an empty month
        // ("--" after the year) or a year starting 0000 is replaced with 1900-01-01; e.g. year
        // 1990, empty month and day 5 give "1990--5", which is replaced.
        if (birthday.startsWith("-") || birthday.indexOf("--") > 0
                || birthday.startsWith("0000")) {
            birthday = "1900-01-01";
        }
        user.setBirthday(birthday);
        user.setAstro(userEditForm.getAstro());
        user.setUserSX(userEditForm.getUsersx());

        user.setHomePage(userEditForm.getHomePage());
        user.setQQ(userEditForm.getQq());
        user.setIcq(userEditForm.getIcq());

        user.setCountry(userEditForm.getCountry());
        user.setProvince(userEditForm.getProvince());
        user.setCity(userEditForm.getCity());

        user.setIntrodution(userEditForm.getIntrodution());
        user.setSignature(userEditForm.getSignature());

        user.setImageName(userEditForm.getImageName());
        user.setImageUrl(userEditForm.getImageUrl());
        user.setImageWidth(imageWidth);
        user.setImageHeight(imageHeight);

        // The member title and social part come from the form only when the style's self-edit
        // switches equal "1"; otherwise the user keeps its current values.
        if (publicStyle.getEditUserTitleSelf().equals("1"))
            user.setNewMemberTitle(userEditForm.getNewMemberTitle());
        if (publicStyle.getEditJhmpSelf().equals("1"))
            user.setNewSocialPart(userEditForm.getNewSocialPart());

        //提交数据库
        if (UserRegister.userEdit(request, response, user)) {

            // Resetting the token after the save makes a resubmission of the same form fail
            // isTokenValid.
            resetToken(request);
            return mapping.findForward("success");

        } else {
            // On failure the form bean stored under the mapping's attribute name is removed from
            // the request before the failed forward.
            request.removeAttribute(mapping.getAttribute());
            return mapping.findForward("failed");
        }
    }

    /**
     * Compares canonical forms, so "." and ".." segments are resolved. It returns true only when
     * the file's immediate parent is the directory itself, so a file in a subdirectory also fails;
     * getCanonicalFile may throw IOException.
     */
    private static boolean isInDirectory(String directory, String path) throws IOException {
        File base = new File(directory + "/").getCanonicalFile();
        File parent = new File(path).getCanonicalFile().getParentFile();
        return base.equals(parent);
    }
}
