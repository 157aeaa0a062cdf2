/*
 * Struts action behind the admin center's forum manager, picking its work from the "action"
 * request parameter. An empty action lists the catalogs the user may manage. The values add, edit,
 * delete, move, admin, time and reorder each change forums in two steps: a request without
 * "checkAction" forwards to a form or confirmation page, and the resubmission validates the input,
 * logs through EvleTorLogger, writes through ForumProxy (and AdminProxy for admins) and usually
 * resets the forum cache for the catalogs involved. Problems collect in one ActionMessages object
 * that decides the final adminFailed or adminSuccess forward.
 */
package net.evletor.admincenter.action;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.bean.Admin;
import net.evletor.admin.business.Validate;
import net.evletor.admin.proxy.AdminProxy;
import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.bean.data.Forum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.post.proxy.AdminTopicProxy;
import net.evletor.post.search.util.ManagerIndexer;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Holds no per-request state: every value lives in locals of execute, and the only field is the
 * shared logger.
 */
public class AdminForumManagerAction extends BaseAction {
	/**
	 * Passed to EvleTorLogger.warn with each successful change, so that every audit entry is
	 * written under this class's log category.
	 */
	private static Log logger = LogFactory.getLog(AdminForumManagerAction.class);

	public AdminForumManagerAction() {
	}

    /**
     * Signs in the user if needed, requires catalog-admin rights in general, then runs one action
     * branch. Branches return early for form pages. Otherwise they fall through to the shared
     * tail, which picks adminFailed when any message was collected and adminSuccess when none was.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        // Filled by every branch and read once at the end; any entry, including the informational
        // one from the admin branch, sends the request to adminFailed.
        ActionMessages errors = new ActionMessages();
        String action = ParameterUtils.getString(request, "action");
        UserSession userSession = super.getUserSession(request);
        // isForumAdmin is reused by several branches as the per-catalog permission result, and it
        // keeps its false default when a branch never sets it.
        int authorID = 0;
        short userMode = 0;
        boolean isCatalogAdmin = false;
        boolean isForumAdmin = false;
        boolean isSmodAdmin = false;
        // Without a session, a login is tried from the request; a non-empty result from userLogin
        // means it failed and the request ends at errorPage. On success, the session is read again
        // so that the lines below have a user.
        if(userSession == null) {
            if(!super.userLogin(request, response).isEmpty())
                return mapping.findForward("errorPage");
            userSession = super.getUserSession(request);
        }
        authorID = userSession.getAuthorID();
        userMode = userSession.getUserMode();
        // The general check takes no catalog ID; failing it blocks every action, including the
        // listing. isSmodAdmin is the wider right that lets add, edit and move skip the
        // per-catalog checks.
        isCatalogAdmin = Validate.isCatalogAdmin(authorID, userMode);
        isSmodAdmin = Validate.isSmodAdmin(userMode);
        if(!isCatalogAdmin)
            errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
        // Exits before any branch runs, so an unauthorized user never reaches the parameter
        // handling below.
        if(!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("adminFailed");
        }
        // Used only inside the audit messages written by the mutating branches.
        String currentDate = DateUtils.getCurrentFormatDateLong();
        // Listing mode: with no action, the catalog list is published as "catalogListBean" and the
        // list page is shown.
        if(action.length() == 0) {
            List catalogList = CatalogProxy.getCatalogList();
            // Users without the smod right see only catalogs that pass the per-catalog check. For
            // example, with catalogs 1, 2 and 3 and rights only on 2, tempList holds just catalog
            // 2.
            if(!isSmodAdmin) {
                List tempList = new ArrayList();
                int catalogSize = catalogList.size();
                for(int i = 0; i < catalogSize; i++) {
                    ICatalog catalogBean = (ICatalog)catalogList.get(i);
                    isForumAdmin = Validate.isCatalogAdmin(authorID, userMode, catalogBean.getCatalogID());
                    if(isForumAdmin)
                        tempList.add(catalogBean);
                }
                RequestUtils.setAttribute(request, "catalogListBean", tempList);
            } else {
                RequestUtils.setAttribute(request, "catalogListBean", catalogList);
            }
            return mapping.findForward("list");
        }
        // In the first step, "forumID" names the parent for a new sub-forum, and 0 means a
        // top-level forum.
        if(action.equals("add")) {
            int catalogID = ParameterUtils.getInt(request, "catalogID");
            int parentID = ParameterUtils.getInt(request, "forumID");
            IForum forumBean = null;
            // The parent is looked up only for a positive ID; the cache is queried with the
            // catalog ID, 0 and the parent ID.
            if(parentID > 0)
                forumBean = ForumProxy.getForumCache().getForum(catalogID, 0, parentID);
            // Smod admins may add anywhere; others need rights on the catalog ID given in the
            // request.
            if(isSmodAdmin || Validate.isCatalogAdmin(authorID, userMode, catalogID)) {
                // A non-zero parent must exist and must itself be top-level, which keeps nesting
                // to two levels. A parentID of -1 skips the lookup, leaves forumBean null and is
                // reported as not existing.
                if(parentID != 0 && (forumBean == null || forumBean.getParentID() > 0)) {
                    errors.add("error.admincenter.notexist", new ActionMessage("error.admincenter.notexist"));
                } else {
                    String checkAction = ParameterUtils.getString(request, "checkAction");
                    // First step: the parent (if any), the catalog and the action are handed to
                    // the same "edit" page that the edit branch uses.
                    if(checkAction.length() == 0) {
                        if(parentID != 0)
                            RequestUtils.setAttribute(request, "parentID", String.valueOf(parentID));
                        RequestUtils.setAttribute(request, "catalogID", String.valueOf(catalogID));
                        RequestUtils.setAttribute(request, "action", action);
                        return mapping.findForward("edit");
                    }
                    // On submission the parent comes from the "parentID" parameter, not from the
                    // "forumID" parameter that the check above used.
                    parentID = ParameterUtils.getInt(request, "parentID");
                    String forumName = ParameterUtils.getString(request, "forumName");
                    String forumDescription = ParameterUtils.getString(request, "forumDescription");
                    String htmlStat = ParameterUtils.getString(request, "htmlStat");
                    String lyCodeStat = ParameterUtils.getString(request, "lyCodeStat");
                    String privateForum = ParameterUtils.getString(request, "privateForum");
                    String forumPassword = ParameterUtils.getString(request, "forumPassword");
                    String indexForum = ParameterUtils.getString(request, "indexForum");
                    String startNewThreads = ParameterUtils.getString(request, "startNewThreads");
                    String ratings = ParameterUtils.getString(request, "ratings");
                    String disablePost = ParameterUtils.getString(request, "disablePost");
                    String isValidate = ParameterUtils.getString(request, "isValidate");
                    String teamLogo = ParameterUtils.getString(request, "teamLogo");
                    String teamUrl = ParameterUtils.getString(request, "teamUrl");
                    // The forum name is required. A password is optional, but if given it may not
                    // contain a single quote, a double quote, an asterisk or a backslash; only the
                    // first failing rule is reported.
                    if(forumName.length() == 0)
                        errors.add("error.admincenter.fullinfo", new ActionMessage("error.admincenter.fullinfo"));
                    else
                    if(forumPassword.length() > 0 && (forumPassword.indexOf("'") != -1 || forumPassword.indexOf("\"") != -1 || forumPassword.indexOf("*") != -1 || forumPassword.indexOf("\\") != -1))
                        errors.add("error.user.register.passwordinvalid", new ActionMessage("error.user.register.passwordinvalid"));
                    else
                    {
                        // The audit entry is written before the forum is stored, so it exists even
                        // if the storing call below throws.
                        EvleTorLogger.warn(logger, (new StringBuffer("Succeed in adding a forum(")).append(forumName).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Add", userSession.getUserName(), userSession.getUserIP());
                        IForum newForum = new Forum();
                        // The ID comes from the generator named "forumID", and the order ID starts
                        // equal to it; a new forum with ID 57 gets order 57 until it is reordered.
                        newForum.setForumID(IDGeneratorManager.getInstance("forumID").getNextID());
                        newForum.setOrderID(newForum.getForumID());
                        newForum.setParentID(parentID);
                        newForum.setCatalogID(catalogID);
                        newForum.setForumName(forumName);
                        newForum.setForumDescription(forumDescription);
                        newForum.setHtmlStat(htmlStat);
                        newForum.setLyCodeStat(lyCodeStat);
                        newForum.setPrivateForum(privateForum);
                        newForum.setForumPassword(forumPassword);
                        newForum.setIndexForum(indexForum);
                        newForum.setStartNewThreads(startNewThreads);
                        newForum.setRatings(ratings);
                        newForum.setDisablePost(disablePost);
                        newForum.setIsValidate(isValidate);
                        newForum.setTeamLogo(teamLogo);
                        newForum.setTeamUrl(teamUrl);
                        ForumProxy.addForum(newForum);
                        // Only the affected catalog's cache entry is reset, so the new forum
                        // appears in that catalog's lists.
                        ForumProxy.getForumCache().reset(catalogID);
                    }
                }
            } else {
                errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
            }
        } else if(action.equals("edit")) {
            int catalogID = ParameterUtils.getInt(request, "catalogID");
            int forumID = ParameterUtils.getInt(request, "forumID");
            // The forum is looked up by ID alone, and the catalog ID comes separately from the
            // request.
            IForum forumBean = ForumProxy.getForumCache().getForum(forumID);
            // Permission is checked against the catalog ID from the request; the next test
            // requires the forum to belong to that same catalog, so the check really covers this
            // forum.
            if(isSmodAdmin || Validate.isCatalogAdmin(authorID, userMode, catalogID)) {
                if(forumBean == null || forumBean.getCatalogID() != catalogID) {
                    errors.add("error.admincenter.notexist", new ActionMessage("error.admincenter.notexist"));
                } else {
                    String checkAction = ParameterUtils.getString(request, "checkAction");
                    if(checkAction.length() == 0) {
                        // The parent attribute is set only for sub-forums, matching what the add
                        // branch passes to the same page.
                        if(forumBean.getParentID() != 0)
                            RequestUtils.setAttribute(request, "parentID", String.valueOf(forumBean.getParentID()));
                        RequestUtils.setAttribute(request, "catalogID", String.valueOf(catalogID));
                        RequestUtils.setAttribute(request, "action", action);
                        RequestUtils.setAttribute(request, "forumBean", forumBean);
                        return mapping.findForward("edit");
                    }
                    // As in add, the submitted form supplies every field again, including the
                    // parent, so the submitted parent can change the forum's nesting.
                    int parentID = ParameterUtils.getInt(request, "parentID");
                    String forumName = ParameterUtils.getString(request, "forumName");
                    String forumDescription = ParameterUtils.getString(request, "forumDescription");
                    String htmlStat = ParameterUtils.getString(request, "htmlStat");
                    String lyCodeStat = ParameterUtils.getString(request, "lyCodeStat");
                    String privateForum = ParameterUtils.getString(request, "privateForum");
                    String forumPassword = ParameterUtils.getString(request, "forumPassword");
                    String indexForum = ParameterUtils.getString(request, "indexForum");
                    String startNewThreads = ParameterUtils.getString(request, "startNewThreads");
                    String ratings = ParameterUtils.getString(request, "ratings");
                    String disablePost = ParameterUtils.getString(request, "disablePost");
                    String isValidate = ParameterUtils.getString(request, "isValidate");
                    String teamLogo = ParameterUtils.getString(request, "teamLogo");
                    String teamUrl = ParameterUtils.getString(request, "teamUrl");
                    if(forumName.length() == 0)
                        errors.add("error.admincenter.fullinfo", new ActionMessage("error.admincenter.fullinfo"));
                    else
                    if(forumPassword.length() > 0 && (forumPassword.indexOf("'") != -1 || forumPassword.indexOf("\"") != -1 || forumPassword.indexOf("*") != -1 || forumPassword.indexOf("\\") != -1))
                        errors.add("error.user.register.passwordinvalid", new ActionMessage("error.user.register.passwordinvalid"));
                    else
                    {
                        EvleTorLogger.warn(logger, (new StringBuffer("Succeed in modifying a forum(")).append(forumName).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());
                        // The bean returned by the cache is changed in place and then persisted;
                        // the catalog reset afterwards makes the cache reload that catalog.
                        forumBean.setForumID(forumID);
                        forumBean.setParentID(parentID);
                        forumBean.setCatalogID(catalogID);
                        forumBean.setForumName(forumName);
                        forumBean.setForumDescription(forumDescription);
                        forumBean.setHtmlStat(htmlStat);
                        forumBean.setLyCodeStat(lyCodeStat);
                        forumBean.setPrivateForum(privateForum);
                        forumBean.setForumPassword(forumPassword);
                        forumBean.setIndexForum(indexForum);
                        forumBean.setStartNewThreads(startNewThreads);
                        forumBean.setRatings(ratings);
                        forumBean.setDisablePost(disablePost);
                        forumBean.setIsValidate(isValidate);
                        forumBean.setTeamLogo(teamLogo);
                        forumBean.setTeamUrl(teamUrl);
                        ForumProxy.updateForum(forumBean);
                        ForumProxy.getForumCache().reset(catalogID);
                    }
                }
            } else {
                errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
            }
        } else if(action.equals("delete")) {
            int forumID = ParameterUtils.getInt(request, "forumID");
            // Delete, move, admin, time and reorder all take only a forum ID and derive the
            // catalog from the cached forum.
            IForum forumBean = ForumProxy.getForumCache().getForum(forumID);
            int catalogID = 0;
            if(forumBean != null)
                catalogID = forumBean.getCatalogID();
            // A missing forum leaves catalogID at 0, so isForumAdmin stays false and the request
            // fails with the relogin message rather than a not-found message. The smod right is
            // not consulted in this branch.
            if(catalogID > 0)
                isForumAdmin = Validate.isCatalogAdmin(authorID, userMode, catalogID);
            if(!isForumAdmin) {
                errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
            } else {
                String checkAction = ParameterUtils.getString(request, "checkAction");
                if(checkAction.length() == 0) {
                    // The confirmation page gets a link that repeats this request with
                    // checkAction=yes, and that repeat performs the deletion.
                    RequestUtils.setAttribute(request, "link", (new StringBuffer("bbs_adminForumManager.do?action=delete&checkAction=yes&forumID=")).append(forumID).toString());
                    return mapping.findForward("adminConfirm");
                }
                EvleTorLogger.warn(logger, (new StringBuffer("Succeed in deleting a forum(")).append(forumBean.getForumName()).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Delete", userSession.getUserName(), userSession.getUserIP());
                // Cleanup order: the forum's admin entries go through batchAddAdmin with
                // Constants.blankList and the admin cache is reset. Then AdminTopicProxy clears by
                // forum, the forum row is deleted, the catalog's forum cache is reset, and last
                // the forum's topics are removed from the search index.
                AdminProxy.batchAddAdmin(Constants.blankList, forumID, (short)0);
                AdminProxy.getAdminCache().reset();
                AdminTopicProxy.clearAll(forumID);
                ForumProxy.deleteForum(forumID);
                ForumProxy.getForumCache().reset(catalogID);
                ManagerIndexer.deleteTopicByForumID(forumID);
            }
        } else if(action.equals("move")) {
            int forumID = ParameterUtils.getInt(request, "forumID");
            IForum forumBean = ForumProxy.getForumCache().getForum(forumID);
            int originalCatalogID = 0;
            if(forumBean != null)
                originalCatalogID = forumBean.getCatalogID();
            // The source catalog is 0 when the forum is missing, and Validate is still called with
            // that value; only the per-catalog result decides access here.
            isForumAdmin = Validate.isCatalogAdmin(authorID, userMode, originalCatalogID);
            if(!isForumAdmin) {
                errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
            } else {
                String checkAction = ParameterUtils.getString(request, "checkAction");
                if(checkAction.length() == 0) {
                    RequestUtils.setAttribute(request, "forumBean", forumBean);
                    return mapping.findForward("move");
                }
                // The target is encoded in one value: "catalog<N>" means top level in catalog N,
                // and a plain number means a forum ID. Non-numeric text makes parseInt throw, and
                // the exception leaves execute.
                String moveToForum = ParameterUtils.getString(request, "moveToForum");
                int targetCatalogID = 0;
                int targetForumID = 0;
                if(moveToForum.startsWith("catalog")) {
                    // The prefix "catalog" is seven characters long, so for example
                    // "catalog12".substring(7) gives 12 and the forum becomes top-level (parent 0)
                    // in catalog 12.
                    targetCatalogID = Integer.parseInt(moveToForum.substring(7));
                    targetForumID = 0;
                } else {
                    targetForumID = Integer.parseInt(moveToForum);
                    IForum targetBean = ForumProxy.getForumCache().getForum(targetForumID);
                    // An unknown target forum ends the request at once with its own saveErrors
                    // call, rather than through the shared tail.
                    if(targetBean == null) {
                        errors.add("error.admincenter.notexist", new ActionMessage("error.admincenter.notexist"));
                        saveErrors(request, errors);
                        return mapping.findForward("adminFailed");
                    }
                    targetCatalogID = targetBean.getCatalogID();
                    // Moving under a sub-forum places the forum under that sub-forum's parent
                    // instead, which keeps nesting to two levels. For example, target 30 with
                    // parent 12 gives targetForumID 12.
                    if(targetBean.getParentID() > 0)
                        targetForumID = targetBean.getParentID();
                }
                // Unless the user has the smod right, rights on the destination catalog are needed
                // as well as on the source catalog checked above.
                if(!isSmodAdmin && !Validate.isCatalogAdmin(authorID, userMode, targetCatalogID)) {
                    errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
                } else {
                    EvleTorLogger.warn(logger, (new StringBuffer("Succeed in moving a forum to id(")).append(moveToForum).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());
                    ForumProxy.moveForum(forumID, targetCatalogID, targetForumID);
                    // The destination catalog's cache is always reset, and the source catalog's is
                    // reset too when the move crossed catalogs.
                    ForumProxy.getForumCache().reset(targetCatalogID);
                    if(targetCatalogID != forumBean.getCatalogID())
                        ForumProxy.getForumCache().reset(forumBean.getCatalogID());
                }
            }
        } else if(action.equals("admin")) {
            int forumID = ParameterUtils.getInt(request, "forumID");
            IForum forumBean = ForumProxy.getForumCache().getForum(forumID);
            int catalogID = 0;
            if(forumBean != null)
                catalogID = forumBean.getCatalogID();
            String checkAction = ParameterUtils.getString(request, "checkAction");
            // Unlike delete, this branch reports a missing forum (or one whose ID is 0) as not
            // existing before it looks at permission.
            isForumAdmin = Validate.isCatalogAdmin(authorID, userMode, catalogID);
            if(forumBean == null || forumBean.getForumID() == 0) {
                errors.add("error.admincenter.notexist", new ActionMessage("error.admincenter.notexist"));
            } else {
                if(!isForumAdmin) {
                    errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
                } else {
                    if(checkAction.length() == 0) {
                        RequestUtils.setAttribute(request, "action", action);
                        RequestUtils.setAttribute(request, "forumBean", forumBean);
                        return mapping.findForward("admin");
                    }
                    EvleTorLogger.warn(logger, (new StringBuffer("Succeed in modifying the admin in forum(")).append(forumBean.getForumName()).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());
                    String adminNamesString = ParameterUtils.getString(request, "forumAdmin");
                    // Admin names arrive as one comma-separated "forumAdmin" value and are
                    // resolved one by one through UserProxy.
                    String adminNames[] = StringUtils.split(adminNamesString, ",");
                    StringBuffer buffer = new StringBuffer();
                    int adminID = 0;
                    boolean notExist = false;
                    List admins = new ArrayList();
                    int size = adminNames.length;
                    for(int i = 0; i < size; i++) {
                        adminID = UserProxy.getUserIDByUserName(adminNames[i]);
                        // A user ID of 0 marks an unknown name: the name is skipped and one notice
                        // is raised however many names fail.
                        if(adminID == 0) {
                            if(!notExist)
                                notExist = true;
                        } else {
                            // Known names are joined with a trailing comma, so "alice,ghost,bob"
                            // with ghost unknown stores "alice,bob," and builds Admin records for
                            // alice and bob only.
                            buffer.append(adminNames[i]);
                            buffer.append(",");
                            Admin bean = new Admin(0, adminID, adminNames[i], 0, forumID, (short)0);
                            admins.add(bean);
                        }
                    }

                    // The resolved list is saved for this forum and the admin cache is reset. The
                    // joined name string is then stored on the forum row and on the cached bean,
                    // so the display and the admin records stay in step.
                    AdminProxy.batchAddAdmin(admins, forumID, (short)0);
                    AdminProxy.getAdminCache().reset();
                    ForumProxy.updateForumAdmin(forumID, buffer.toString());
                    forumBean.setForumAdmin(buffer.toString());
                    buffer = null;
                    // The changes above are already saved; this notice still sends the request to
                    // adminFailed so that the user sees which names were not found.
                    if(notExist)
                        errors.add("jsp.admincenter.forum.notexist", new ActionMessage("jsp.admincenter.forum.notexist"));
                }
            }
        } else if(action.equals("time")) {
            int forumID = ParameterUtils.getInt(request, "forumID");
            IForum forumBean = ForumProxy.getForumCache().getForum(forumID);
            int catalogID = 0;
            if(forumBean != null)
                catalogID = forumBean.getCatalogID();
            String checkAction = ParameterUtils.getString(request, "checkAction");
            isForumAdmin = Validate.isCatalogAdmin(authorID, userMode, catalogID);
            // The same order of checks as the admin branch: missing forum first, then catalog
            // permission.
            if(forumBean == null || forumBean.getForumID() == 0)
                errors.add("error.admincenter.notexist", new ActionMessage("error.admincenter.notexist"));
            else
            if(!isForumAdmin) {
                errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
            } else {
                if(checkAction.length() == 0) {
                    RequestUtils.setAttribute(request, "action", action);
                    RequestUtils.setAttribute(request, "forumBean", forumBean);
                    return mapping.findForward("time");
                }
                EvleTorLogger.warn(logger, (new StringBuffer("Succeed in modifying the time status in forum(")).append(forumBean.getForumName()).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());
                // Status and the start and end hour and minute are read as shorts and stored as
                // given, without range checks. The cached bean is updated in place, and no forum
                // cache reset follows.
                short timeStatus = ParameterUtils.getShort(request, "timeStatus");
                short timeFromHour = ParameterUtils.getShort(request, "timeFromHour");
                short timeFromMinute = ParameterUtils.getShort(request, "timeFromMinute");
                short timeToHour = ParameterUtils.getShort(request, "timeToHour");
                short timeToMinute = ParameterUtils.getShort(request, "timeToMinute");
                forumBean.setTimeStatus(timeStatus);
                forumBean.setTimeFromHour(timeFromHour);
                forumBean.setTimeFromMinute(timeFromMinute);
                forumBean.setTimeToHour(timeToHour);
                forumBean.setTimeToMinute(timeToMinute);
                ForumProxy.updateForumTime(forumBean);
            }
        } else if(action.equals("reorder")) {
            int forumID = ParameterUtils.getInt(request, "forumID");
            IForum forumBean = ForumProxy.getForumCache().getForum(forumID);
            int catalogID = 0;
            if(forumBean != null)
                catalogID = forumBean.getCatalogID();
            // A missing forum gives catalog 0 for the check. The smod right is not consulted here.
            isForumAdmin = Validate.isCatalogAdmin(authorID, userMode, catalogID);
            if(!isForumAdmin) {
                errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
            } else {
                String checkAction = ParameterUtils.getString(request, "checkAction");
                // The forum ID is published before the step check, so both the form and the result
                // pages can use it.
                RequestUtils.setAttribute(request, "forumID", String.valueOf(forumID));
                if(checkAction.length() == 0) {
                    // Siblings are ordered within one level: a top-level forum's catalog list, or
                    // its parent's list of sub-forums.
                    if(forumBean.getParentID() == 0)
                        RequestUtils.setAttribute(request, "forumListBean", ForumProxy.getForumCache().getPrimaryForumList(forumBean.getCatalogID()));
                    else
                        RequestUtils.setAttribute(request, "forumListBean", ForumProxy.getForumCache().getSecondaryForumList(forumBean.getParentID()));
                    return mapping.findForward("reorder");
                }
                EvleTorLogger.warn(logger, (new StringBuffer("Succeed in reordering the forums by User(")).append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());
                List forumList = null;
                // The sibling list is rebuilt from the cache exactly as the form built it, so the
                // loop finds one request parameter per forum it showed.
                if(forumBean.getParentID() == 0)
                    forumList = ForumProxy.getForumCache().getPrimaryForumList(forumBean.getCatalogID());
                else
                    forumList = ForumProxy.getForumCache().getSecondaryForumList(forumBean.getParentID());
                int orderID = 0;
                int forumSize = forumList.size();
                // Each sibling's new position is read from a parameter named by that forum's ID;
                // for example "57"=3 results in updateForumOrder(57, 3). forumBean and forumID are
                // reused as loop variables.
                for(int i = 0; i < forumSize; i++) {
                    forumBean = (IForum)forumList.get(i);
                    forumID = forumBean.getForumID();
                    orderID = ParameterUtils.getInt(request, String.valueOf(forumID));
                    ForumProxy.updateForumOrder(forumID, orderID);
                }

                // Uses the catalog ID captured before the loop, because the loop has reassigned
                // forumBean.
                ForumProxy.getForumCache().reset(catalogID);
            }
        }
        // Any action value other than the ones above matches no branch, adds no message and so
        // ends at adminSuccess.
        if(!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("adminFailed");
        } else {
            return mapping.findForward("adminSuccess");
        }
    }
}
