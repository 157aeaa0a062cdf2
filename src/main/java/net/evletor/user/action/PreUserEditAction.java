/*
 * Prepares the profile edit form for the current user. It makes sure a session exists, falling
 * back to a cookie login, then loads the user's record, copies its fields into UserEditForm and
 * saves a transaction token before forwarding to "success". A session with user mode 0, or an
 * author ID with no stored record, ends at "errorMsg" with a read-failed message.
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.form.UserEditForm;
import net.evletor.user.proxy.UserProxy;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 用户个人资料修改转向处理Action
 */
public class PreUserEditAction extends BaseAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {

        ActionMessages errors = new ActionMessages();


        UserSession userSession = getUserSession(request);
        // Same cookie fallback as OnlineAction: a failed userLogin returns "errorPage", otherwise
        // the session is read again.
        if (userSession == null) {
            //检测用户是否有Cookie
            errors = super.userLogin(request,response);
            if (!errors.isEmpty()) {
                return mapping.findForward("errorPage");
            } else {
                userSession = getUserSession(request);
            }
        }

        IUser user = null;

        // Both failures add the same message key. The assignment inside the second condition sets
        // user for the copying below; user stays null only on paths that have already returned.
        if (userSession.getUserMode() == 0) {
            errors.add("error.user.edit.readfailed", new ActionMessage("error.user.edit.readfailed"));
        } else if ((user = UserProxy.getUser(userSession.getAuthorID()) ) == null) {
            errors.add("error.user.edit.readfailed", new ActionMessage("error.user.edit.readfailed"));
        }
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        UserEditForm userEditForm = (UserEditForm)form;

        userEditForm.setUserName(user.getUserName());
        userEditForm.setEmail(user.getEmail());
        userEditForm.setShowEmail(user.getShowEmail());

        userEditForm.setLostQuestion(user.getLostQuestion());
        userEditForm.setLostAnswer(user.getLostAnswer());
        userEditForm.setSex(user.getSex());
        userEditForm.setEducation(user.getEducation());
        userEditForm.setMarry(user.getMarry());
        userEditForm.setWork(user.getWork());

        // The birthday is stored as "year-month-day" and split at its first two dashes, so
        // "1985-07-20" gives "1985", "07" and "20". An empty birthday leaves the three form fields
        // as they were.
        String birthday = user.getBirthday();
        if (birthday.length() > 0) {
            int firstTagOffset = birthday.indexOf("-");
            int secondTagOffset = birthday.indexOf("-",firstTagOffset+1);
            userEditForm.setB_year(birthday.substring(0,firstTagOffset));
            userEditForm.setB_month(birthday.substring(firstTagOffset+1,secondTagOffset));
            userEditForm.setB_day(birthday.substring(secondTagOffset+1));
        }

        userEditForm.setAstro(user.getAstro());
        userEditForm.setUsersx(user.getUserSX());
        userEditForm.setHomePage(user.getHomePage());
        userEditForm.setQq(user.getQQ());
        userEditForm.setIcq(user.getIcq());
        userEditForm.setCountry(user.getCountry());
        userEditForm.setProvince(user.getProvince());
        userEditForm.setCity(user.getCity());
        userEditForm.setIntrodution(user.getIntrodution());
        userEditForm.setSignature(user.getSignature());
        userEditForm.setImageName(user.getImageName());
        userEditForm.setImageUrl(user.getImageUrl());
        // Width and height are numbers on the user but strings on the form.
        userEditForm.setImageWidth(String.valueOf(user.getImageWidth()));
        userEditForm.setImageHeight(String.valueOf(user.getImageHeight()));

        userEditForm.setNewMemberTitle(user.getNewMemberTitle());
        userEditForm.setNewSocialPart(user.getNewSocialPart());

        // A new Struts transaction token is saved for the edit form's submission.
        saveToken(request);

        return mapping.findForward("success");
    }
}
