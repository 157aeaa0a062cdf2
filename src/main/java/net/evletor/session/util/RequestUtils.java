/*
 * Thin static wrappers over request attributes, which live only for the current request.
 */
package net.evletor.session.util;

import javax.servlet.http.HttpServletRequest;


public class RequestUtils {

    public static Object getAttribute(HttpServletRequest request, String name) {
        return request.getAttribute(name);
    }

    public static void setAttribute(
        HttpServletRequest request,
        String name,
        Object o) {

        request.setAttribute(name, o);
    }

    public static void removeAttribute(HttpServletRequest request, String name) {
        // Removes only when the attribute is present, so an absent name does nothing.
        Object o = getAttribute(request, name);
        if (o != null) request.removeAttribute(name);
    }
}
