/*
 * Struts action that lists the members of the group configured as the home-page group, 30 per
 * page. It first makes sure a user session exists, logging the user in if needed. It then checks
 * that a group is configured, counts that group's users, and builds a PageUtils from the count and
 * the requested page. The page of users is stored under "userListBean" before the action forwards
 * to "success".
 */
package net.evletor.group.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 *处理首页用户分区的HomePageGroupAction
 * 
 */
public class HomePageGroupAction extends BaseAction{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
                    throws Exception {
        ActionMessages errors = new ActionMessages();
        UserSession userSession=super.getUserSession(request);
        if(userSession==null){
            // With no session, a login is attempted from the request. Any returned message sends
            // the user to "errorPage"; otherwise the session is read again.
            ActionMessages msgs=super.userLogin(request, response);
            if(!msgs.isEmpty())
                return mapping.findForward("errorPage");
            userSession=super.getUserSession(request);
        }
        int groupId=StatusProxy.getStatus().getHomePageGroupID();
        // A group ID of 0 means no home-page group is set, so the action forwards to "errorMsg"
        // under the key error.announcement.nopriv.
        if(groupId==0)
           errors.add("error.announcement.nopriv",new ActionMessage("error.announcement.nopriv"));
        if(!errors.isEmpty()){
          saveErrors(request,errors);
          return mapping.findForward("errorMsg");
        }
        int pages=ParameterUtils.getInt(request, "pages");//请求页号
        int pageSize=30;//每页条目数
        // The total count and the page size decide how many pages exist. For example, 95 users at
        // 30 per page fill four pages, and the last page holds 5.
        int userCount=UserProxy.getUserNumberByGroupID(groupId);
        //分页工具对象
        PageUtils pageUtils=new PageUtils(userCount,pages,pageSize,request,"bbs_homePageGroup.do");
        // The same PageUtils object is passed to the list query, so the rows returned match the
        // page it describes.
        RequestUtils.setAttribute(request,
                "userListBean",
                UserProxy.getUserListByGroupID(groupId,pageUtils));
        return mapping.findForward("success");
    }
}
