/*
 * Reads servlet request parameters as text, arrays or primitive values; the single-value readers
 * turn a missing parameter into "", 0 or false instead of null.
 */
package net.evletor.util;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

/**
 * 提供对用户请求中的参数的处理 <br/>
 * 针对不同的数据类型，提供相应的获取方法
 */
public class ParameterUtils {

    private static final String blankStr = "";

    public static void setCharacterEncoding(HttpServletRequest request) throws UnsupportedEncodingException {
        // Request parameters are decoded as GBK only if this runs before any parameter is read, as
        // the servlet API requires.
        request.setCharacterEncoding("GBK");
    }

    /**
     * @param request	HttpServletRequest
     * @param paramName	参数名
     * @return String
     * @throws UnsupportedEncodingException
     */
    public static String getString(
        HttpServletRequest request,
        String paramName)
        throws UnsupportedEncodingException
    {
        // A missing parameter yields "" rather than null; an empty value is returned as it is.
        String param = request.getParameter(paramName);
        return (param == null) ? blankStr : param;
    }

    /**
     * 将request中的参数转换成数组
     * 
     * @param request
     * @param paramName 参数名
     * @return String[]
     * @throws UnsupportedEncodingException
     */
    public static String[] getArray(
        HttpServletRequest request,
        String paramName)
        throws UnsupportedEncodingException
    {
        // Returns null when the parameter is absent, unlike getString.
        return request.getParameterValues(paramName);
    }

    /**
     * 将request中的参数转换成byte型
     * 
     * @param request
     * @param paramName 参数名
     * @return byte
     */
    public static byte getByte(HttpServletRequest request, String paramName) {
        String param = request.getParameter(paramName);
        // A missing or empty value gives 0; otherwise Byte.parseByte throws NumberFormatException
        // for text such as "abc" or out-of-range values such as "200".
        return (param == null || param.length() == 0) ? 0 : Byte.parseByte(param);
    }

    public static int getInt(HttpServletRequest request, String paramName) {
        String param = request.getParameter(paramName);
        // Same rule as getByte: "" gives 0, and "3.5" throws NumberFormatException.
        return (param == null || param.length() == 0) ? 0 : Integer.parseInt(param);
    }

    public static long getLong(HttpServletRequest request, String paramName) {
        String param = request.getParameter(paramName);
        // Same rule for long values.
        return (param == null || param.length() == 0) ? 0 : Long.parseLong(param);
    }

    public static short getShort(HttpServletRequest request, String paramName) {
        String param = request.getParameter(paramName);
        // Same rule for short values; "40000" is out of range and throws.
        return (param == null || param.length() == 0) ? 0 : Short.parseShort(param);
    }
    
    public static boolean getBoolean(HttpServletRequest request, String paramName) {
        String param = request.getParameter(paramName);
        // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" give false.
        return (param == null || param.length() == 0) ? false : Boolean.valueOf(param).booleanValue();
    }

}
