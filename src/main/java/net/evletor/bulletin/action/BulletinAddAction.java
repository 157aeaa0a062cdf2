/*
 * Struts action that creates a bulletin from the submitted title and content. It escapes both
 * fields, makes sure a user session exists, and runs a chain of checks that records at most one
 * error. When no error is recorded, it builds the bulletin, gives it an ID from the "xzbID"
 * generator, filters its content and adds it to the shared bulletin cache before forwarding to
 * "success".
 */
package net.evletor.bulletin.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.bulletin.bean.IBulletin;
import net.evletor.bulletin.bean.data.Bulletin;
import net.evletor.bulletin.proxy.BulletinProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.FilterUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * indicate the action after adding bulletin
 *
 */
public class BulletinAddAction extends BaseAction {

    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {

        ActionMessages errors = new ActionMessages();

        int forumID = ParameterUtils.getInt(request, "forumID");
        String xzbTitle = ParameterUtils.getString(request, "xzbTitle");
        // Escaping runs only on non-empty input, so an empty field stays "" and is caught by the
        // length checks further down.
        if (!xzbTitle.equals("")) {
        	xzbTitle = StringUtils.toQuoteMark(xzbTitle);
        	xzbTitle = StringUtils.toHtml(xzbTitle);
        }
        String xzbContent = ParameterUtils.getString(request, "xzbContent");
        if (!xzbContent.equals("")) {
        	xzbContent = StringUtils.toQuoteMark(xzbContent);
        	xzbContent = StringUtils.toHtml(xzbContent);
        }

        //a visitor without a session has to log in first
        UserSession user = super.getUserSession(request);
        if (user == null) {

            if (!super.userLogin(request, response).isEmpty()) {
                return(mapping.findForward("errorPage"));
            }
            user = super.getUserSession(request);
        }

        // The branches are tried in order and stop at the first match: user mode 0, then the forum
        // or catalog admin checks, then the cache lock, then an empty title, then empty content.
        if (user.getUserMode() == 0) {

            errors.add("error.online.login",
                new ActionMessage("error.online.login"));
        } else if (Validate.isForumAdmin(user.getAuthorID(),
                user.getUserMode(), forumID)
            || Validate.isCatalogAdminByForumID(user.getAuthorID(),
                user.getUserMode(), forumID)) {

            errors.add(
                "jsp.bulletin.nopriv",
                new ActionMessage("jsp.bulletin.nopriv"));
        } else {

            // A locked cache refuses new bulletins before the title and content are checked.
            if (BulletinProxy.getBulletinCache().isLocked()) {

	            errors.add(
	                "jsp.bulletin.locked",
	                new ActionMessage("jsp.bulletin.locked"));
	         } else if (xzbTitle.length() == 0) {
	
	            errors.add(
	                "errors.required",
	                new ActionMessage("errors.required", "Title"));
	
	        } else if (xzbContent.length() == 0) {
	
	            errors.add(
	                "errors.required",
	                new ActionMessage("errors.required", "Content"));
	        }
        }

        // Any one recorded error sends the user to "errorMsg" with that message, and nothing is
        // added.
        if (!errors.isEmpty()) {
            super.saveErrors(request, errors);
            return(mapping.findForward("errorMsg"));
        }

        // The ID given here is 0; the real ID is set right after, so the bulletin must not be
        // cached before that step.
        IBulletin bulletin =
            new Bulletin(
                0,
                forumID,
                xzbTitle,
                user.getUserName(),
                xzbContent,
                DateUtils.getCurrentTimeMillis());

        bulletin.setXzbID(IDGeneratorManager.getInstance("xzbID").getNextID());

        updateBulletin(bulletin);

        return(mapping.findForward("success"));
    }

    /**
     * Method updateBulletin(IBulletin bulletin)
     *
     * @param bulletin
     */
    private void updateBulletin(IBulletin bulletin) {

        // The content is run through the FilterUtils filter and then StringUtils.toBR, after the
        // empty check, so the check sees the escaped text and not the filtered one.
        bulletin.setXzbContent(
            StringUtils.toBR(
                FilterUtils.getInstance().getFilterString(
                    bulletin.getXzbContent())));

        // Adding to the cache is the only place the new bulletin is kept in this action.
        BulletinProxy.getBulletinCache().addBulletin(bulletin);
    }

}
