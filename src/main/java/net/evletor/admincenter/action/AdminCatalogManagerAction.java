/*
 * Handles admin-center catalog management, choosing among add, edit, delete, admin and reorder by
 * the "action" parameter after confirming the user is logged in and passes the catalog-admin
 * check. Most branches run in two passes: with an empty "checkAction" they forward to a form or
 * confirmation page, and with a non-empty one they apply the change. Add, delete and reorder need
 * a super moderator; edit and admin need moderator rights on that one catalog. Each applied change
 * is logged, then CatalogCache is reset so later reads pick it up. Errors collected on the way end
 * at "adminFailed", otherwise at "adminSuccess".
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
import net.evletor.catalog.bean.data.Catalog;
import net.evletor.catalog.cache.CatalogCache;
import net.evletor.catalog.proxy.CatalogProxy;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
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
 * 版块相关操作Action
 *
 */
public class AdminCatalogManagerAction extends BaseAction {
	
	//日志
	private static Log catalogActionLog = LogFactory.getLog(AdminCatalogManagerAction.class);


	/**
	 * 执行方法
	 *
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionMessages errors = new ActionMessages();
		String action = ParameterUtils.getString(request, "action");	//操作
		UserSession userSession = getUserSession(request);
		boolean isSuperModerator = false;		//是否为超级版主
		boolean isCatalogAdmin = false;		//是否为版块版主

		//登录
		if(userSession == null) {
			// With no session, the base class tries to log the user in; any message it returns
			// sends the user to the error page, otherwise the session is read again.
			ActionMessages userLoginMsgs = super.userLogin(request, response);
			if(userLoginMsgs.isEmpty() == false) {
				return mapping.findForward("errorPage");
			}
			userSession = getUserSession(request);
		}
		
		int authorId = userSession.getAuthorID();
		short userMode = userSession.getUserMode();
		// This check takes no catalog ID and only gates entry to the admin center; the edit and
		// admin branches check rights on the specific catalog again.
		isCatalogAdmin = Validate.isCatalogAdmin(authorId, userMode);
		isSuperModerator = Validate.isSmodAdmin(userMode);
		if (!isCatalogAdmin) {
			errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
		}
		
		// A user who fails the entry check stops here, so no action branch runs.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		
		//当前日期
		String currentDate = DateUtils.getCurrentFormatDateLong();

		// 当前用户是否为该版块版主
		boolean isCatalogmodeator = false;

		//添加版块
		if (action.equals("add")) {
			// Creating catalogs is limited to super moderators, even though an ordinary catalog
			// moderator passed the entry check.
			if (!isSuperModerator) {
				errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
			} else {
				String checkAction = ParameterUtils.getString(request, "checkAction");		//确认操作
				if (checkAction.length() == 0) {
					//设置request属性
					RequestUtils.setAttribute(request, "action", action);
					// On the first pass the edit page is reused for adding; the "action" attribute
					// tells it which operation to submit.
					return mapping.findForward("edit");
				} else {
					// The ID is drawn before the name is validated, so a submission with an empty
					// name still uses up one ID.
					int newCatalogID = IDGeneratorManager.getInstance("catalogID").getNextID();		//新的版块ID
					String catalogName = ParameterUtils.getString(request, "catalogName");		//版块名称
					String catalogExpand = ParameterUtils.getString(request, "catalogExpand");		//版块是否展开(1 展开, 0 收起)
					//分析
					if (catalogName.length() == 0) {
						errors.add("error.admincenter.fullinfo", new ActionMessage("error.admincenter.fullinfo"));
					} else {
						//添加日志
						EvleTorLogger.warn(catalogActionLog, new StringBuffer("Succeed in adding a catalog(").append(catalogName).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Add", userSession.getUserName(), userSession.getUserIP());
						// The new ID is passed as both of the first two constructor arguments, and
						// the last argument is an empty string.
						ICatalog catalogBean = new Catalog(newCatalogID, newCatalogID, catalogName, catalogExpand, "");
						CatalogProxy.addCatalog(catalogBean);
						//重置版块数据
						CatalogCache.getInstance().reset();
					}
				}
			}
		//修改版块
		} else if (action.equals("edit")) {
			int catalogId = ParameterUtils.getInt(request, "catalogID");		//版块ID
			ICatalog catalogBean = CatalogProxy.getCatalog(catalogId);
			String checkAction = ParameterUtils.getString(request, "checkAction");		//确认操作
			// Moderator rights are checked for this catalog ID, not just for catalogs in general.
			isCatalogmodeator = Validate.isCatalogAdmin(authorId, userMode, catalogId);
			// A catalog with ID 0 counts as missing, the same as a null result.
			if (catalogBean == null || catalogBean.getCatalogID() == 0) {
				errors.add("error.admincenter.notexist", new ActionMessage("error.admincenter.notexist"));
			} else {
				if (!isCatalogmodeator) {
					errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
				} else {
					if (checkAction.length() == 0) {
						//设置request属性
						RequestUtils.setAttribute(request, "action", action);
						RequestUtils.setAttribute(request, "catalogBean", catalogBean);
						return mapping.findForward("edit");
					} else {
						//获取相关变量
						String catalogName = ParameterUtils.getString(request, "catalogName");		//版块名称
						String catalogExpand = ParameterUtils.getString(request, "catalogExpand");		//版块是否展开(1 展开, 0 收起)
						//分析
						if (catalogName.length() == 0) {
							errors.add("error.admincenter.fullinfo", new ActionMessage("error.admincenter.fullinfo"));
						} else {
							//添加日志
							EvleTorLogger.warn(catalogActionLog, new StringBuffer("Succeed in modifying a catalog(").append(catalogName).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());
	
							// The loaded bean is changed in place and then saved, so fields not
							// read from the request keep their stored values.
							catalogBean.setCatalogName(catalogName);
							catalogBean.setCatalogExpand(catalogExpand);
	
							CatalogProxy.updateCatalog(catalogBean);
							//重置版块数据
							CatalogCache.getInstance().reset();
						}
					}
				}
			}
		//删除版块
		} else if (action.equals("delete")) {
			// Deletion is also limited to super moderators.
			if (!isSuperModerator) {
				errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
			} else {
				int catalogId = ParameterUtils.getInt(request, "catalogID");		//版块ID
				String checkAction = ParameterUtils.getString(request, "checkAction");		//确认操作
				if (checkAction.length() == 0) {
					// The confirmation page gets a link back to this action with checkAction=yes,
					// so confirming it takes the second branch for the same catalog, e.g.
					// catalogID=7 gives "...&catalogID=7".
					StringBuffer sb = new StringBuffer("bbs_adminCatalogManager.do?action=delete&checkAction=yes&catalogID=").append(catalogId);
					//设置request属性
					RequestUtils.setAttribute(request, "link", sb.toString());
					return mapping.findForward("adminConfirm");
				} else {
					//添加日志
					EvleTorLogger.warn(catalogActionLog, new StringBuffer("Succeed in deleting a catalog(").append(catalogId).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Delete", userSession.getUserName(), userSession.getUserIP());

					//版块管理员至于普通用户
					AdminProxy.batchAddAdmin(Constants.blankList, catalogId, (short) 1);
					// Admin records for the catalog are rewritten with Constants.blankList before
					// it is deleted, and the admin cache is reset at once so later permission
					// checks read the new records.
					AdminProxy.getAdminCache().reset();

					//删除当前版块
					CatalogProxy.deleteCatalog(catalogId);
					//重置缓存
					CatalogCache.getInstance().reset();
				}
			}
		//添加或更改版块管理员
		} else if (action.equals("admin")) {
			int catalogId = ParameterUtils.getInt(request, "catalogID");		//版块ID
			ICatalog catalogBean = CatalogProxy.getCatalog(catalogId);
			String checkAction = ParameterUtils.getString(request, "checkAction");		//确认操作
			// As with edit, the check is made against this catalog.
			isCatalogmodeator = Validate.isCatalogAdmin(authorId, userMode, catalogId);
			if(catalogBean == null || catalogBean.getCatalogID() == 0) {
				errors.add("error.admincenter.notexist", new ActionMessage("error.admincenter.notexist"));
			} else {
				if(!isCatalogmodeator) {
					errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
				} else {
					if (checkAction.length() == 0) {
						//设置request属性
						RequestUtils.setAttribute(request, "action", action);
						RequestUtils.setAttribute(request, "catalogBean", catalogBean);
						return mapping.findForward("admin");
					} else {
						//添加日志
						EvleTorLogger.warn(catalogActionLog, new StringBuffer("Succeed in modifying the admin in catalog(").append(catalogBean.getCatalogName()).append(") by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());
	
						String catalogAdmin = ParameterUtils.getString(request, "catalogAdmin");		//版块管理员
						// The submitted list is comma-separated user names.
						String[] tempAdmins = StringUtils.split(catalogAdmin, ",");
	
						StringBuffer sb = new StringBuffer();
						int userId = 0;
						boolean isAdded = false;
						List<Admin> adminList = new ArrayList<Admin>();	//版块管理员列表
						int length = tempAdmins.length;
						for (int i = 0; i < length; i++) {
							//得到本板块版主的ID
							userId = UserProxy.getUserIDByUserName(tempAdmins[i]);
							// A name that matches no user (ID 0) is skipped and only sets a flag,
							// so the known names are still saved.
							if (userId == 0) {
								if (!isAdded) {
									isAdded = true;
								}
							} else {
								//用于数据库存储
								sb.append(tempAdmins[i]).append(",");
								Admin admin = new Admin(0, userId, tempAdmins[i], catalogId, 0, (short) 1);
								adminList.add(admin);
							}
						}
	
						//首先降原有其他版主设为普通用户
						AdminProxy.batchAddAdmin(adminList, catalogId, (short) 1);
						AdminProxy.getAdminCache().reset();
						CatalogProxy.updateCatalogAdmin(catalogId, sb.toString());
						// The stored string is also copied onto the loaded bean so it matches what
						// was just saved.
						catalogBean.setCatalogAdmin(sb.toString());
						sb = null;
						//版主用户名不存在
						if (isAdded) {
							errors.add("jsp.admincenter.forum.notexist", new ActionMessage("jsp.admincenter.forum.notexist"));
						}
					}
				}
			}
		//版块调序
		} else if(action.equals("reorder")) {
			// Reordering touches every catalog, so it needs a super moderator.
			if(!isSuperModerator) {
				errors.add("error.admincenter.relogin", new ActionMessage("error.admincenter.relogin"));
			} else {
				String checkAction = ParameterUtils.getString(request, "checkAction");		//确认操作
				if(checkAction.length() == 0) {
					//获取版块列表
					List catalogList = CatalogProxy.getCatalogList();
					//设置request属性
					RequestUtils.setAttribute(request, "catalogListBean", catalogList);
					return mapping.findForward("reorder");
				} else {
					//添加日志
					EvleTorLogger.warn(catalogActionLog, new StringBuffer("Succeed in reordering the catalogs by User(").append(userSession.getUserName()).append(") in admincenter at ").append(currentDate).toString(), "Modify", userSession.getUserName(), userSession.getUserIP());
					// The catalog list is read again on submit and drives the loop, so only
					// catalogs that exist now are updated.
					List catalogList = CatalogProxy.getCatalogList();
					int catalogId = 0, catalogOrder = 0;
					int length = catalogList.size();
					for(int i = 0; i < length; i++) {
						ICatalog catalogBean = (ICatalog)catalogList.get(i);
						catalogId = catalogBean.getCatalogID();
						//获取相关变量
						catalogOrder = ParameterUtils.getInt(request, String.valueOf(catalogId));
						//更新该板块顺序
						CatalogProxy.updateCatalogOrder(catalogId, catalogOrder);
					}
					//重置版块数据
					CatalogCache.getInstance().reset();
				}
			}
		}

		//显示消息
		if (!errors.isEmpty()) {
			// Errors from any branch, including an unknown admin name, end at "adminFailed".
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		} else {
			// A branch that neither forwarded early nor added errors ends at "adminSuccess", and
			// so does an action value that matches no branch.
			return mapping.findForward("adminSuccess");
		}
	}


}
