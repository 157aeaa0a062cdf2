/*
 * Wraps UserProxy registration and profile editing; a successful edit reloads the user by ID and
 * puts it into UserCache, so later cache reads see the saved data.
 */
package net.evletor.user.business;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.user.bean.IUser;
import net.evletor.user.cache.UserCache;
import net.evletor.user.proxy.UserProxy;

public class UserRegister {
    public static boolean userRegister(HttpServletRequest request,HttpServletResponse response,IUser pUserBean) {
        return UserProxy.userRegister(pUserBean) ;
    }

    public static boolean userEdit(HttpServletRequest request,HttpServletResponse response,IUser pUserBean) {
        boolean isSuccess = UserProxy.userEdit(pUserBean);

        if(isSuccess) {
            int nUserId = pUserBean.getUserID();
            // Stores the freshly loaded user rather than pUserBean, keeping the cache equal to
            // what UserProxy returns.
            UserCache.getInstance().addUser(UserProxy.getUser(nUserId), nUserId);
        }

        return isSuccess ;
    }
}
