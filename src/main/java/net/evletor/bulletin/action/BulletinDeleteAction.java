/*
 * Struts action that deletes a bulletin. It reads forumID and xzbID, makes sure a user session
 * exists, and looks the bulletin up in the shared cache. It records an error if the bulletin is
 * missing or if the user is neither an admin of the forum or its catalog nor the bulletin's
 * author. Without an error it removes the bulletin from the cache and forwards to "success".
 */
package net.evletor.bulletin.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.bulletin.bean.IBulletin;
import net.evletor.bulletin.proxy.BulletinProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.ParameterUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * indicate the action after deleting bulletin
 * 
 */
public class BulletinDeleteAction extends BaseAction {

    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(
    	ActionMapping mapping, 
    	ActionForm form, 
    	HttpServletRequest request, 
    	HttpServletResponse response
	) throws Exception {
    	
        ActionMessages errors = new ActionMessages();

        int forumID = ParameterUtils.getInt(request, "forumID");
        int xzbID = ParameterUtils.getInt(request, "xzbID");

        UserSession user = super.getUserSession(request);
        if (user == null) {

            // userLogin returns messages; a non-empty result means the login failed, so the error
            // page is shown before the session is read again.
            if (!super.userLogin(request, response).isEmpty()) {
                return(mapping.findForward("errorPage"));
            }
            user = super.getUserSession(request);
        }

        IBulletin bulletin = 
            BulletinProxy.getBulletinCache().getBulletin(xzbID, forumID);
        // An xzbID of 0 counts as missing even before the lookup result is checked, so no
        // permission check runs for it.
        if (xzbID == 0 || bulletin == null) {

            errors.add(
                "error.bulletin.none", 
                new ActionMessage("error.bulletin.none"));
        } else if (Validate.isForumAdmin(
                user.getAuthorID(), 
                user.getUserMode(), 
                forumID)
            || Validate.isCatalogAdminByForumID(
                user.getAuthorID(), 
                user.getUserMode(), 
                forumID)
            || user.getUserName().equals(bulletin.getXzbAuthor())) {
        } else {

            // This branch is reached only when all three checks fail: not forum admin, not catalog
            // admin for the forum, and a user name that differs from the bulletin's author.
            errors.add(
                "error.announcement.nopriv", 
                new ActionMessage("error.announcement.nopriv"));
        }

        if (!errors.isEmpty()) {
            super.saveErrors(request, errors);
            return(mapping.findForward("errorMsg"));
        }

        // Reached only with a bulletin found and the user allowed, so bulletin is not null here.
        updateBulletin(bulletin);

        return(mapping.findForward("success"));
    }

    /**
     * Method updateBulletin(IBulletin bulletinVO) 
     * 
     * @param bulletinVO 
     */
    private void updateBulletin(IBulletin bulletinVO) {

        // Removing the bulletin from the cache is the whole delete step.
        BulletinProxy.getBulletinCache().removeBulletin(bulletinVO);
    }

}
