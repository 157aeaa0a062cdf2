/*
 * Ends a session's login by removing the user from OnlineUserCache and dropping the "userBean"
 * session attribute; without a bean it does nothing.
 */
package net.evletor.user.business;

import javax.servlet.http.HttpServletRequest;

import net.evletor.session.util.SessionUtils;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.OnlineUserCache;

public class UserLogout {
    private static void processUserLogout(HttpServletRequest request) {
        UserSession theUserBean = (UserSession)SessionUtils.getAttribute(request, "userBean");
        if(theUserBean != null) {
            OnlineUserCache theOnlineUserCache = OnlineUserCache.getInstance() ;
            IOnlineUser theOnlineUser = theOnlineUserCache.getOnlineUser(theUserBean.getUserMode(),theUserBean.getUserID()) ;
            if(theOnlineUser != null) {
                theOnlineUserCache.userLogout(theOnlineUser) ;
            }
            // Removed even when no online entry was found.
            SessionUtils.removeAttribute(request,"userBean") ;
        }
    }

    public static void userLogout(HttpServletRequest request) {
        processUserLogout(request) ;
    }
}
