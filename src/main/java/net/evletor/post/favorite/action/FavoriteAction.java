/*
 * Handles a request to add a post to the current user's favorites. It reads postID and makes sure
 * a session exists, attempting a login if none does. It then checks the user mode and that the
 * post is an existing top-level topic, and records the favorite through FavoriteProxy. Validation
 * errors are collected in one ActionMessages and shown together via the "errorMsg" forward. On
 * success, forumID and postID are set as request attributes for the "commonSuccess" page.
 */
package net.evletor.post.favorite.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.post.bean.ITopic;
import net.evletor.post.favorite.proxy.FavoriteProxy;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class FavoriteAction extends BaseAction {

    public ActionForward execute(ActionMapping mapping, ActionForm dummy, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ActionMessages messages = new ActionMessages();

        int postID  = ParameterUtils.getInt(request,"postID");

        UserSession userSession = super.getUserSession(request);

        if (userSession == null){
            // A non-empty result from the login attempt means it failed, so control leaves for
            // errorPage before the null session could be used.
            if(!super.userLogin(request,response).isEmpty()){
                return mapping.findForward("errorPage");
            }
            // The session is read again because the login just attempted may have created it.
            userSession = super.getUserSession(request);
        }

        // A user mode of 0 is reported as not logged in, but checking continues so every problem
        // is shown at once.
        if(userSession.getUserMode() == 0){
            messages.add("error.online.login",new ActionMessage("error.online.login"));
        }

        //检查topicID主题帖是否能够被收藏
        //检查帖子是否存在
        //检查帖子是否是主题贴

        ITopic topic = TopicProxy.getSimpleTopic(postID);
        // A topic whose post ID is 0 is treated as not existing.
        if(topic.getPostID()==0){
            messages.add("error.topic.none",new ActionMessage("error.topic.none"));
        }else{
            // A positive parent ID marks a reply, and only topics may be favorited.
            if(topic.getParentID()>0){
                messages.add("error.topic.nottopic",new ActionMessage("error.topic.nottopic"));
            }
        }

        // No favorite is written if any check added an error.
        if(!messages.isEmpty()){
            saveErrors(request, messages);
            return mapping.findForward("errorMsg");
        }

        FavoriteProxy.addFavorite(postID,userSession.getAuthorID());

        RequestUtils.setAttribute(request, "forumID", String.valueOf(topic.getForumID()));
        RequestUtils.setAttribute(request, "postID", String.valueOf(topic.getPostID()));

        return mapping.findForward("commonSuccess");
    }
}
