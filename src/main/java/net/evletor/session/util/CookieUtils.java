/*
 * Reads and writes cookies whose values pass through StringUtils Base64 encoding, so values
 * written by setCookie come back readable from getCookieValue.
 */
package net.evletor.session.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.util.StringUtils;


public class CookieUtils {

    private static String encodeValue(String value) {
        return StringUtils.base64Encode(value);
    }

    private static String decodeValue(String value) {
        return StringUtils.base64Decode(value);
    }

    public static String getCookieValue(
        HttpServletRequest request,
        String cookieName) {

        Cookie cookies[] = request.getCookies();
        // Returns an empty string, never null, when the request has no cookies, the name is null
        // or no cookie matches.
        if (cookies == null || cookieName == null) {
            return "";
        }
        int length = cookies.length;
        // The first cookie with the name wins, and later duplicates in the array are ignored.
        for (int i = 0; i < length; i++)
            if (cookies[i].getName().equals(cookieName))
                return decodeValue(cookies[i].getValue());

        return "";
    }

    public static void setCookie(
        HttpServletResponse response,
        String cookieName,
        String cookieValue) {

        // No max age is set, so the servlet default applies and the cookie lasts only for the
        // browser session.
        Cookie cookie = new Cookie(cookieName, encodeValue(cookieValue));
        // Path "/" sends the cookie with requests for every path on the host.
        cookie.setPath("/");
        response.addCookie(cookie);
    }
    public static void setCookie(
        HttpServletResponse response,
        String cookieName,
        String cookieValue,
        int timeout) {

        Cookie cookie = new Cookie(cookieName, encodeValue(cookieValue));
        cookie.setMaxAge(timeout);
        cookie.setPath("/");
        response.addCookie(cookie);
    }
}
