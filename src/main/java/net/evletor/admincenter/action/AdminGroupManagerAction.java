/*
 * Struts action through which a catalog administrator lists, adds, renames, re-quotas and deletes
 * user groups, removes users from a group and sets a group's per-forum privileges. Each request
 * first makes sure a user session exists and checks admin rights, then branches on the "action"
 * parameter. Most branches take two passes. Without "checkAction" they put data on the request and
 * forward to a form or confirmation page. With it they write an audit warning and call GroupProxy
 * or UserProxy. Errors collected in any branch end at "adminFailed", and every other path that
 * does not forward to a page ends at "adminSuccess".
 */
package net.evletor.admincenter.action;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.group.bean.IGroup;
import net.evletor.group.bean.data.Group;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.PageUtils;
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
 * 用户组管理类
 */
public class AdminGroupManagerAction extends BaseAction {

	/** logger */
	private static Log logger = LogFactory.getLog(AdminGroupManagerAction.class);

	/**
	 * 执行操作
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception 异常
	 */
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
		throws Exception {
		ActionMessages errors = new ActionMessages();
		String action = ParameterUtils.getString(request, "action");

		// With no session, userLogin is tried. A non-empty result means login failed and the error
		// page is shown; otherwise the session is read again, now that login has created it.
		UserSession userBean = super.getUserSession(request);
		if (userBean == null) {
			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			userBean = super.getUserSession(request);
		}
		// Only users that Validate accepts as catalog admins get past this point. Anyone else gets
		// the relogin message and "adminFailed" before any branch runs.
		boolean isRight =
		Validate.isCatalogAdmin(userBean.getAuthorID(), userBean.getUserMode());
		if (!isRight) {
			errors.add("error.admincenter.relogin",
			new ActionMessage("error.admincenter.relogin"));
		}
		if (!errors.isEmpty()) {
			this.saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}

		// Taken once so that every audit message in this request carries the same timestamp.
		String currentTime = DateUtils.getCurrentFormatDateLong();
		
		// An empty action shows the full group list, with no "checkAction" step.
		if (action.length() == 0) {
			List groupList = GroupProxy.getGroupList();
			RequestUtils.setAttribute(request, "groupListBean", groupList);
			return mapping.findForward("success");
		} else if (action.equals("add")) {
			String checkAction = ParameterUtils.getString(request, "checkAction");
			// First pass: the empty form is shown, with "action" set so the form posts back into
			// this same branch.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward("edit");
			} else {
				String groupName = ParameterUtils.getString(request, "groupName");
				int groupQuotaSize = ParameterUtils.getInt(request, "groupQuotaSize");
				
				StringBuffer sb = new StringBuffer("Succeed in adding a Group(");
				sb.append(groupName);
				sb.append(") by User(");
				sb.append(userBean.getUserName());
				sb.append(") in admincenter at ");
				sb.append(currentTime);
				String log = sb.toString();
				EvleTorLogger.warn(logger, log, "Add", userBean.getUserName(), userBean.getUserIP());
				
				IGroup groupBean = new Group();
				// The new ID comes from the "groupID" generator sequence, never from the request.
				groupBean.setGroupID(IDGeneratorManager.getInstance("groupID").getNextID());
				
				groupBean.setGroupName(groupName);
				groupBean.setGroupQuotaSize(groupQuotaSize);
				GroupProxy.addGroup(groupBean);
			}
		} else if (action.equals("editGroupName")) {
			int groupID = ParameterUtils.getInt(request, "groupID");
			String checkAction = ParameterUtils.getString(request, "checkAction");
			if (checkAction.length() == 0) {
				// Prefills the edit form with the stored group so the name and quota can be
				// changed.
				IGroup groupBean = GroupProxy.getGroup(groupID);
				RequestUtils.setAttribute(request, "groupBean", groupBean);
				RequestUtils.setAttribute(request, "action", action);
				return mapping.findForward("edit");
			} else {
				String groupName = ParameterUtils.getString(request, "groupName");
				int groupQuotaSize = ParameterUtils.getInt(request, "groupQuotaSize");
				
				StringBuffer sb = new StringBuffer("Succeed in modifying a Group(");
				sb.append(groupName);
				sb.append(") by User(");
				sb.append(userBean.getUserName());
				sb.append(") in admincenter at ");
				sb.append(currentTime);
				String log = sb.toString();
				EvleTorLogger.warn(logger, log, "Modify", userBean.getUserName(), userBean.getUserIP());
				
				// Only the ID, name and quota from the request are set on the bean handed to
				// editGroup.
				IGroup groupBean = new Group();
				groupBean.setGroupID(groupID);
				groupBean.setGroupName(groupName);
				groupBean.setGroupQuotaSize(groupQuotaSize);
				GroupProxy.editGroup(groupBean);
			}
		} else if (action.equals("editGroupUser")) {
			int groupID = ParameterUtils.getInt(request, "groupID");
			String checkAction = ParameterUtils.getString(request, "checkAction");
			if (checkAction.length() == 0) {
				IGroup groupBean = GroupProxy.getGroup(groupID);
				// An unknown groupID adds the groupnotexist error, which sends the request to
				// "adminFailed" at the end.
				if (groupBean != null) {
					int pages = ParameterUtils.getInt(request, "pages");
					int userNumber = UserProxy.getUserNumberByGroupID(groupID);
					StringBuffer sb = new StringBuffer("bbs_adminGroupManager.do?action=");
					sb.append(action);
					sb.append("&groupID=");
					sb.append(groupID);
					// Pages of 30 users. The base link, for example
					// "bbs_adminGroupManager.do?action=editGroupUser&groupID=5", lets the page
					// links return to this branch, and the same PageUtils tells
					// getUserListByGroupID which slice to load.
					PageUtils pageUtils = new PageUtils(userNumber, pages, 30, request, sb.toString());
					List userList = UserProxy.getUserListByGroupID(groupID, pageUtils);
					RequestUtils.setAttribute(request, "userListBean", userList);
					RequestUtils.setAttribute(request, "pageUtils", pageUtils);
					RequestUtils.setAttribute(request, "groupBean", groupBean);
					return mapping.findForward("editGroupUser");
				} else {
					errors.add("jsp.admincenter.usermanager.groupnotexist",
							new ActionMessage("jsp.admincenter.usermanager.groupnotexist"));
				}
			} else {
				// The "userID" values are the users selected on the form; null is treated as none
				// selected. Only these user IDs are passed to deleteGroupUser, not the groupID.
				String[] userIDs = ParameterUtils.getArray(request, "userID");
				if (userIDs == null) {
					errors.add("error.admincneter.editgroupuser.idisblank",
								new ActionMessage("error.admincneter.editgroupuser.idisblank"));
				} else {
					StringBuffer sb = new StringBuffer("Succeed in deleting the users in Group(");
					sb.append(groupID);
					sb.append(") by User(");
					sb.append(userBean.getUserName());
					sb.append(") in admincenter at ");
					sb.append(currentTime);
					String log = sb.toString();
					EvleTorLogger.warn(logger, log, "Delete", userBean.getUserName(), userBean.getUserIP());
					UserProxy.deleteGroupUser(userIDs);
				}
			}
		} else if (action.equals("editGroupPrivilege")) {
			int groupID = ParameterUtils.getInt(request, "groupID");
			String checkAction = ParameterUtils.getString(request, "checkAction");
			// The test is the reverse of the other branches: a non-empty checkAction saves, an
			// empty one shows the form.
			if (checkAction.length() != 0) {
				StringBuffer sb = new StringBuffer("Succeed in modifying the privilege of Group(");
				sb.append(groupID);
				sb.append(") by User(");
				sb.append(userBean.getUserName());
				sb.append(") in admincenter at ");
				sb.append(currentTime);
				String log = sb.toString();
				EvleTorLogger.warn(logger, log, "Modify", userBean.getUserName(), userBean.getUserIP());
				
				// Walks every forum in the forum cache and reads the field "groupPrivilege" plus
				// the forum ID (forum 7 reads "groupPrivilege7"). Both buffers grow in the same
				// loop, so position i in each list refers to the same forum.
				List forumList = ForumProxy.getForumCache().getTotalForumList();
				StringBuffer forumIDSb = new StringBuffer();
				StringBuffer privilegeSb = new StringBuffer();
				int count = forumList.size();
				for (int i = 0; i < count; i++) {
					IForum forumData = (IForum) forumList.get(i);
					int forumID = forumData.getForumID();

					short privilege = ParameterUtils.getShort(request, "groupPrivilege"
							+ forumID);
					forumIDSb.append(forumID);
					forumIDSb.append(",");
					privilegeSb.append(privilege);
					privilegeSb.append(",");
				}
				// For forums 3 and 7 with privileges 1 and 0, the buffers hold "3,7," and "1,0,"
				// before the split.
				String[] forumIDs = StringUtils.split(forumIDSb.toString(), ",");
				String[] privileges = StringUtils.split(privilegeSb.toString(), ",");
				// Writes only when there is at least one forum. The privilege cache is then reset
				// so the new values are read from storage instead of the old cached ones.
				if ((forumIDs != null) && (forumIDs.length > 0)) {
					GroupProxy.addGroupPrivilege(forumIDs, groupID, privileges);
					GroupProxy.getGroupPrivilegeCache().reset();
				}
			} else {

				IGroup groupBean = GroupProxy.getGroup(groupID);
				if (groupBean != null) {
					List catalogList = CatalogProxy.getCatalogList();
					RequestUtils.setAttribute(request, "catalogListBean", catalogList);
					RequestUtils.setAttribute(request, "groupBean", groupBean);
					return mapping.findForward("editGroupPrivilege");
				} else {
					errors.add("jsp.admincenter.usermanager.groupnotexist",
							new ActionMessage("jsp.admincenter.usermanager.groupnotexist"));
				}
			}
		} else if (action.equals("delete")) {
			int groupID = ParameterUtils.getInt(request, "groupID");
			String checkAction = ParameterUtils.getString(request, "checkAction");
			if (checkAction.length() == 0) {
				// The confirm page's link carries checkAction=yes, so following it comes back into
				// the deletion path below.
				StringBuffer sb = new StringBuffer("bbs_adminGroupManager.do?action=delete&checkAction=yes&groupID=");
				sb.append(groupID);
				RequestUtils.setAttribute(request, "link", sb.toString());
				return mapping.findForward("adminConfirm");
			} else {
				StringBuffer sb = new StringBuffer("Succeed in deleting Group(");
				sb.append(groupID);
				sb.append(") by User(");
				sb.append(userBean.getUserName());
				sb.append(") in admincenter at ");
				sb.append(currentTime);
				String log = sb.toString();
				EvleTorLogger.warn(logger, log, "Delete", userBean.getUserName(), userBean.getUserIP());
				// The audit entry is written before deleteGroup runs.
				GroupProxy.deleteGroup(groupID);
			}
		}

		// Errors here come from a missing group or an empty user selection in the branches above.
		if (!errors.isEmpty()) {
			this.saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		// Also reached when "action" matches none of the branches.
		return mapping.findForward("adminSuccess");
	}

}
