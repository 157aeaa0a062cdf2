/*
 * Handles a request to append one entry to the shared music player list. It reads the link, name
 * and forum ID, and logs the user in if there is no session. It then checks that the user is
 * logged in, the forum exists, the link is non-empty and the user administers the forum or its
 * catalog. On success it rewrites the list file through MusicList as the old text plus a new
 * mkList call, then forwards to the common success page.
 */
package net.evletor.music.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.music.business.MusicList;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AddPlayerListAction extends BaseAction {

    private static Log log = LogFactory.getLog(AddPlayerListAction.class);
    
    public AddPlayerListAction() {
        super();
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        ActionMessages errors = new ActionMessages();
        String musicLink = ParameterUtils.getString(request, "musicLink");
        String musicName = ParameterUtils.getString(request, "musicName");
        int forumID = ParameterUtils.getInt(request, "forumID"); 
        
        UserSession userSession = this.getUserSession(request);
        // Without a session, userLogin tries to log in from this request; any error it returns
        // leads to the error page, otherwise the new session is fetched again.
        if (userSession == null) {
            ActionMessages loginErrors = super.userLogin(request, response);
            if (!loginErrors.isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = this.getUserSession(request);
        }
        
        IForum forum = ForumProxy.getForumCache().getForum(forumID);

        // The user counts as a moderator if they are an admin of either the catalog holding this
        // forum or the forum itself, checked by author ID and user mode.
        boolean isModerator =
            (net.evletor.admin.business.Validate.isCatalogAdminByForumID(
                    userSession.getAuthorID(),
                    userSession.getUserMode(),
                    forumID)
                    ||
             net.evletor.admin.business.Validate.isForumAdmin(
                     userSession.getAuthorID(),
                     userSession.getUserMode(),
                     forumID));
        
        // Begin of validating
        if (userSession == null || userSession.getUserMode() == 0) {
            errors.add("error.common.login.failed", new ActionMessage("error.common.login.failed"));
        } else if (forum == null) {
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if (musicLink.length() == 0) {
            errors.add("error.announcement.nopriv", new ActionMessage("error.announcement.nopriv"));
        } else if (!isModerator) {
            errors.add("error.postings.admin.failed", new ActionMessage("error.postings.admin.failed"));
        }
        // End of validating

        if (!errors.isEmpty()) {
            this.saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }
    
        // Reading, appending and saving happen under one lock on MusicList.class, so two adds
        // through this action cannot both read the old text and drop one entry.
        synchronized (MusicList.class) {
            StringBuffer musicListBuffer = new StringBuffer();
        
            // If the list file is missing, getMusicList returns null and the buffer appends the
            // text null; saveMusicList then writes nothing, since it also needs the file to exist.
            musicListBuffer.append(MusicList.getMusicList());
            musicListBuffer.append("\r\n");
            musicListBuffer.append("mkList(\"");
            musicListBuffer.append(escapeScriptString(musicLink));
            musicListBuffer.append("\",\"");
            musicListBuffer.append(escapeScriptString(musicName));
            musicListBuffer.append("\");");
        
            MusicList.saveMusicList(musicListBuffer.toString());
        }
        
        RequestUtils.setAttribute(request, "forumID", new Integer(forumID));
        return mapping.findForward("commonSuccess");
    }

    /**
     * Escapes a value for use inside a double-quoted script string.
     */
    private static String escapeScriptString(String value) {
        // For example, the input 12"x followed by a line break becomes 12\"x\n, which keeps the
        // whole mkList call on one line and inside its quotes.
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '"') {
                escaped.append('\\').append(c);
            } else if (c == '\r') {
                escaped.append("\\r");
            } else if (c == '\n') {
                escaped.append("\\n");
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

}
