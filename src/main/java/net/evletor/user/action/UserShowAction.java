/*
 * Shows one user's profile. After ensuring a session it applies the forum's profile visibility
 * setting and finds the user by ID or, when no ID is given, by URL-decoded name. It then prepares
 * display copies of the introduction and the filtered signature and picks the grade to show before
 * forwarding to success.
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.grade.bean.IGrade;
import net.evletor.grade.proxy.GradeProxy;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.FilterUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class UserShowAction extends BaseAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ActionMessages errors = new ActionMessages();

        // A userID of 0 switches the lookup to the userName parameter.
        int userID = ParameterUtils.getInt(request, "userID");
        String userName = StringUtils.urlDecode(ParameterUtils.getString(request, "userName"));

        //判断权限
        UserSession userSession = getUserSession(request);
        if (userSession == null) {
            if (!super.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = getUserSession(request);
        }

        //判断资料访问开放类型
        if (PublicStyleProxy.getPublicStyle().getInfosOpen() == 2
                && userSession.getUserMode() < 3) {
            // Visibility setting 2 refuses user modes below 3, setting 1 refuses mode 0, and any
            // other value lets everyone view; e.g. mode 2 is refused under setting 2 but allowed
            // under setting 1.
            errors.add("error.online.admincanview",
                    new ActionMessage("error.online.admincanview"));
        } else if (PublicStyleProxy.getPublicStyle().getInfosOpen() == 1
                && userSession.getUserMode() == 0) {
            errors.add("error.online.registercanview",
                    new ActionMessage("error.online.registercanview"));
        }

        //返回判断
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        //获得USER
        IUser user = null;
        user = (userID == 0 ? UserProxy.getUser(userName) : UserProxy.getUser(userID));

        //判断获得USER
        if (user == null) {
            errors.add("error.user.edit.readfailed", new ActionMessage(
                    "error.user.edit.readfailed"));
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        } else {
            // Display copies are set on the user object: the introduction goes through toBR, and
            // the signature goes through the word filter first and then toBR, while the raw fields
            // stay unchanged.
            user.setConvertIntrodution(StringUtils.toBR(user.getIntrodution()));
            user
                    .setConvertSignature(StringUtils.toBR(FilterUtils.getInstance()
                            .getFilterString(user.getSignature())));
        }

        //获得GRADE
        IGrade grade = null;
        // Users with a mode above 2 get the grade tied to their mode; all others get the grade
        // stored on the user.
        grade = (user.getUserMode() > 2 ? GradeProxy.getGradeByUserMode(user
                .getUserMode()) : GradeProxy.getGradeByGrade(user.getGrade()));

        //设置REQUEST
        RequestUtils.setAttribute(request, "userDataBean", user);
        RequestUtils.setAttribute(request, "gradeBean", grade);

        return mapping.findForward("success");
    }
}
