/*
 * Struts action that lets a user pick a display style. It makes sure a session user exists, checks
 * the site-wide home-page style switch and validates the chosen style ID. It then remembers the ID
 * in a year-long cookie, in the request and in the user session.
 */
package net.evletor.session.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.common.cache.OthersCache;
import net.evletor.session.form.SetCookieForm;
import net.evletor.session.util.CookieUtils;
import net.evletor.session.util.RequestUtils;
import net.evletor.style.bean.IStyle;
import net.evletor.style.proxy.StyleProxy;
import net.evletor.user.bean.session.UserSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;


public class SetCookieAction extends BaseAction {

    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response) throws Exception {

        ActionMessages errors = new ActionMessages();

        SetCookieForm setCookieForm = (SetCookieForm) form;

        int styleID = setCookieForm.getStyleID();

        UserSession user = getUserSession(request);
        // With no session user it attempts a login; any returned messages send the request to
        // errorPage, otherwise the session user is read again.
        if (user == null) {
            if (!super.userLogin(request, response).isEmpty())
                return mapping.findForward("errorPage");
            user = getUserSession(request);
        }

        // Style selection is refused with an error message when the site-wide switch in
        // OthersCache is off.
        if (!OthersCache.getInstance().isHomePageStyleEnabled()) {
            errors.add(
                "error.announcement.nopriv",
                new ActionMessage("error.announcement.nopriv"));
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        // An unknown style ID yields null and stops the action before any cookie is written.
        IStyle styleBean = StyleProxy.getStyle(styleID);
        if (styleBean == null) {
            errors.add(
                "error.action.setcookie.stylefailed",
                new ActionMessage("error.action.setcookie.stylefailed"));
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        // 365 * 24 * 60 * 60 = 31,536,000 seconds, one year. CookieUtils stores the ID encoded, so
        // it must be read back through CookieUtils.getCookieValue.
        CookieUtils.setCookie(
            response,
            "styleIDBean",
            String.valueOf(styleID),
            365 * 24 * 60 * 60);

        RequestUtils.setAttribute(request, "styleBean", styleBean);
        user.setStyleID(styleID);
        return mapping.findForward("success");
    }

}
