/*
 * Runs a visitor's first request: rejects banned IPs, counts the visit, then either logs in from
 * the saved name and password cookies or starts a guest login. Errors are both returned and stored
 * on the request under Struts' Globals.ERROR_KEY, so an empty ActionMessages means no error was
 * raised.
 */
package net.evletor.user.business;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.session.util.CookieUtils;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.StringUtils;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class FirstLogin {
    public static ActionMessages startFirstLogin(HttpServletRequest request,HttpServletResponse response) {
        ActionMessages errorMess = new ActionMessages() ;

        //检查访问IP是否被禁止
        String userIP = StringUtils.getIP(request) ;
        // An empty IP skips the ban check entirely.
        if(userIP.length() > 0) {
            if(UserProxy.getReserveUserCache().isVisitIpExist(userIP)) {
                errorMess.add("error.user.login.banvisitip",new ActionMessage("error.user.login.banvisitip")) ;
                RequestUtils.setAttribute(request,Globals.ERROR_KEY, errorMess) ;
                // Returning here means a banned IP is never counted as a visit.
                return errorMess ;
            }
        }

        //增加访问次数
        StatusProxy.plusVisitTimes();

        //检查Cookie，决定是否自动登陆，或进行自动访问

        //读取Cookie信息
        String evletorUserName = CookieUtils.getCookieValue(request,"evletorUserName") ;
        // Only the name cookie decides the branch; the password cookie is read even if it is
        // empty.
        if(evletorUserName.length() > 0) {
            String evletorPassword = CookieUtils.getCookieValue(request,"evletorPassword") ;
            IUser theUser = UserLogin.cookieUserLogin(request, evletorUserName, evletorPassword) ;
            if(theUser == null) { //Cookie登陆失败
                // Both cookies are re-sent with age 0 so the failed pair is not offered again; no
                // guest login follows in this call.
                CookieUtils.setCookie(response,"evletorUserName",evletorUserName,0) ;
                CookieUtils.setCookie(response,"evletorPassword",evletorPassword,0) ;
                errorMess.add("error.action.guestlogin.cookiefailed",new ActionMessage("error.action.guestlogin.cookiefailed")) ;
                RequestUtils.setAttribute(request,Globals.ERROR_KEY, errorMess) ;
            }
        } else {
            UserLogin.guestLogin(request, response) ;
        }

        return errorMess ;
    }
}
