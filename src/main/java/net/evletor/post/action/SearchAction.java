/*
 * Turns a free-text search query into a Lucene-style query string for the search results view. The
 * query may first be URL-decoded; it is then quote-converted, escaped and split on spaces, and
 * each term gets a "+" prefix when there is more than one term. A session is ensured through the
 * base-class login before the online user is looked up. The checks run as one else-if chain, so at
 * most one error is reported via "errorMsg". On success the user's position is updated and the
 * rebuilt query is stored as "searchString" before forwarding to "success".
 */
package net.evletor.post.action;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * <p>
 * Title: SearchAction
 * </p>
 * <p>
 * Description: search action
 * </p>
 */

public class SearchAction extends BaseAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ActionMessages errors = new ActionMessages();

        ParameterUtils.getInt(request, "forumID");
        String action = ParameterUtils.getString(request, "action");

        StringBuffer tempBuffer = new StringBuffer();
        String searchString = ParameterUtils.getString(request, "searchString");
        if (searchString.length() > 0) {
            // Only the "url" action decodes the query, and it does so before escaping so that
            // escaping acts on the decoded text.
            if (action.equals("url")) {
                searchString = StringUtils.urlDecode(searchString);
            }
            searchString = StringUtils.toQuoteMark(searchString);
            // escape Lucene special characters
            searchString = StringUtils.escapeLucene(searchString);
            // The ideographic space U+3000 becomes an ASCII space so that split treats full-width
            // spaces as separators too.
            searchString = StringUtils.replaceString(searchString, "\u3000", " ");
            String[] searchStringArray = StringUtils.split(searchString, " ");
            int wordCount = searchStringArray.length;
            String tempStr = null;
            for (int i = 0; i < wordCount; i++) {
                tempStr = searchStringArray[i];
                // Empty tokens, such as those from doubled spaces, are dropped here.
                if (tempStr.length() >= 1) {
                    // A "-" term keeps its exclusion prefix and gets no "+"; for example "foo -bar
                    // baz" becomes "+foo -bar +baz ", while a lone "foo" stays "foo ".
                    if (wordCount > 1 && !tempStr.startsWith("-")) {
                        tempBuffer.append("+");
                    }
                    tempBuffer.append(tempStr);
                    tempBuffer.append(" ");
                }
            }
        }

        ParameterUtils.getInt(request, "searchForumID");
        // trim removes the space appended after the last term.
        String newSearchString = tempBuffer.toString().trim();

        // log in when there is no session yet
        UserSession userSession = super.getUserSession(request);
        if (userSession == null) {
            if (!(super.userLogin(request, response).isEmpty())) {
                return mapping.findForward("errorPage");
            }
            userSession = super.getUserSession(request);
        }

        IOnlineUser onlineUser =
            UserProxy.getOnlineUserCache().getOnlineUser(userSession.getUserMode(), userSession.getUserID());
        IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();

        // validate role
        if ((userSession == null) || (onlineUser == null)) {
            errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
        } else if ((publicStyle.getSearchOpen().equals("1"))
            && (userSession.getUserMode() == 0)) {
            errors.add("error.search.register", new ActionMessage("error.search.register"));
        } else if (searchString.length() == 0) {
            errors.add("error.search.cantblank", new ActionMessage("error.search.cantblank"));
        } else if (newSearchString.length() == 0) {
            errors.add("error.search.lesstwo", new ActionMessage("error.search.lesstwo"));
        }

        if (!(errors.isEmpty())) {
            super.saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        Locale locale = request.getLocale();

        // Position 0 is set with a link back to the pre-search page and a localized label.
        UserProxy.changeUserPosition(onlineUser, 0,
            new StringBuffer("<a href=bbs_preSearch.do>").append(Constants.MESSAGE.getMessage(locale,
                "jsp.search.list")).append("</a>").toString());

        // set parameter
        RequestUtils.setAttribute(request, "searchString", newSearchString);

        return mapping.findForward("success");
    }

}
