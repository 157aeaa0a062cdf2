/*
 * Handles buying the hidden part of a post. After making sure a session exists, it checks that the
 * user is logged in, the topic exists, it was not bought before and the buyer has enough money,
 * with the topic's view number as the price. It then moves that amount from the buyer to the
 * topic's author, records the purchase and forwards to the success page with the topic bean.
 */
package net.evletor.post.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.post.bean.ITopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 购买隐藏内容
 *
 */
public class BuyPostAction extends BaseAction {

    public BuyPostAction() {
        super();
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ActionMessages errors = new ActionMessages();
        // The forum ID is read but its value is not used.
        ParameterUtils.getInt(request, "forumID");
        int postID = ParameterUtils.getInt(request, "postID");
        UserSession userSession = this.getUserSession(request);
        
        // With no session, a login is tried from the request; any failure goes to the error page.
        if (userSession == null) {
            ActionMessages loginErrors = super.userLogin(request, response);
            if (!loginErrors.isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = this.getUserSession(request);
        }
        
        IUser userLogin = UserProxy.getUser(userSession.getAuthorID());
        ITopic topicBean = TopicProxy.getSimpleTopic(postID);

        // Begin of validating
        if (userSession.getUserMode() == 0) {
            errors.add("error.online.login", new ActionMessage("error.online.login"));
        } else if (topicBean == null || topicBean.getPostID() == 0) {
            errors.add("error.topic.none", new ActionMessage("error.topic.none"));
        } else if (TopicProxy.isBuy(postID, userSession.getAuthorID())) {
            errors.add("error.buypost.buy", new ActionMessage("error.buypost.buy"));
        } else if (userLogin.getMoney() < topicBean.getViewNumber()) {
            errors.add("error.buypost.notenough", new ActionMessage("error.buypost.notenough"));
        }
        // End of validating

        if (!errors.isEmpty()) {
            this.saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        // 更新用户资料
        userLogin.setMoney(userLogin.getMoney() - topicBean.getViewNumber());
        
        // 更新作者信息
        if (UserProxy.isUserOnline(topicBean.getAuthorID())) {
        	IUser user = UserProxy.getUser(topicBean.getAuthorID());
        	user.setMoney(user.getMoney() + topicBean.getViewNumber());
        } else {
        	UserProxy.addUserMoney(topicBean.getAuthorID(), topicBean.getViewNumber());
        }
        
        // 本用户购买了隐藏内容
        TopicProxy.addMoneyHiddenInfo(postID, userSession.getAuthorID());
        
        RequestUtils.setAttribute(request, "topicBean", topicBean);
        return mapping.findForward("success");
    }
}
