/*
 * Handles a request to add a name to, or remove one from, the logged-in user's friend list, chosen
 * by the "action" parameter. A session is required first, with a login attempted when none exists.
 * Validation then gathers error messages, and those messages alone decide between the "failed"
 * forward and the write through FriendProxy. An action other than "add" or "delete" passes
 * validation, changes nothing and still forwards to "success".
 */
package net.evletor.friend.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.friend.proxy.FriendProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class FriendAction extends BaseAction {

    public FriendAction() {

    }

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ActionForward af = null;
        ActionMessages messages = new ActionMessages();
        String action = ParameterUtils.getString(request, "action");
        String friendName = StringUtils.urlDecode(ParameterUtils.getString(request,
                "friendName"));
        UserSession userSession = this.getUserSession(request);
        if (userSession == null) {
            // userLogin returns the problems it found, so a non-empty result means the login
            // failed. On success the session is read again, because the earlier lookup returned
            // null.
            if (!this.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = this.getUserSession(request);
        }
        // A user mode of 0 is refused with a message on the "failed" page, not with a redirect.
        if (userSession.getUserMode() == 0) {
            messages.add("error.online.registercanview",
                    new ActionMessage("error.online.registercanview"));
        } else {
            // The blank-name check runs before the action branch, so both add and delete need a
            // name, which is URL-decoded first.
            if (friendName.equals("")) {
                messages.add("error.message.send.namecantblank",
                        new ActionMessage("error.message.send.namecantblank"));
            } else {
                // The else-if chain records at most one error, testing in order: own name, unknown
                // user, already a friend.
                if (action.equals("add")) {
                    if (friendName.equals(userSession.getUserName())) {
                        messages.add("error.message.send.canti",
                                new ActionMessage("error.message.send.canti"));
                    } else if (!UserProxy.isUserNameExist(friendName)) {
                        messages.add("error.message.send.namenotexist",
                                new ActionMessage(
                                "error.message.send.namenotexist"));
                    } else if (FriendProxy.isFriendExist(userSession.getAuthorID(),friendName)) {
                        messages.add("error.friend.add.exist",
                                new ActionMessage("error.friend.add.exist"));
                    }
                } else if (action.equals("delete")) {
                    if (!FriendProxy.isFriendExist(userSession.getAuthorID(),friendName)) {
                        messages.add("error.message.send.namenotexist",
                                new ActionMessage(
                                "error.message.send.namenotexist"));
                    }
                }
            }
        }
        // The action is tested again here, so no write happens once any message has been recorded.
        if (!messages.isEmpty()) {
            this.saveErrors(request, messages);
            af = mapping.findForward("failed");
        } else {
            if (action.equals("add")){
                FriendProxy.addFriend(userSession.getAuthorID(),friendName);
            }else if (action.equals("delete")){
                //删除
                FriendProxy.deleteFriend(userSession.getAuthorID(),friendName);
            }
            af = mapping.findForward("success");
        }
        return af;
    }

}
