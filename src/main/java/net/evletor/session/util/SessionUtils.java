/*
 * Static wrappers over HttpSession attributes. Each call passes true to getSession, so even
 * reading or removing creates a session when none exists.
 */
package net.evletor.session.util;

import javax.servlet.http.HttpServletRequest;


public class SessionUtils {

    public static Object getAttribute(HttpServletRequest request, String name) {

        return request.getSession(true).getAttribute(name);
    }

    public static void setAttribute(
        HttpServletRequest request,
        String name,
        Object o) {

        request.getSession(true).setAttribute(name, o);
    }

    public static void removeAttribute(HttpServletRequest request, String name) {

        // An absent attribute leaves the session untouched, apart from its possible creation.
        Object o = getAttribute(request, name);
        if (o != null) request.getSession(true).removeAttribute(name);
    }
}
