/*
 * Struts action for the item application feature. It has four modes chosen by "action": "hide"
 * edits the hidden-forum list and message template held in ApplyCache; "item" manages priced items
 * through ItemDAO; "validate" pages, searches, passes and deletes applications through
 * ItemApplyDAO; "apply" lets a user submit an application. "item" and "validate" use a second
 * parameter, "action2", for the sub-step. Passing an application charges the item price to the
 * applicant's money and sends them an inbox message whose body is the ApplyCache template. Each
 * mode except "apply" needs Validate.isSmodAdmin.
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.apply.ApplyCache;
import net.evletor.apply.Item;
import net.evletor.apply.ItemApply;
import net.evletor.apply.ItemApplyDAO;
import net.evletor.apply.ItemDAO;
import net.evletor.common.action.BaseAction;
import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.data.Message;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.IUser;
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
 * 申请管理程序。<br>
 */
public class AdminApplyManagerAction extends BaseAction {

	//日志记录。
	private final static Log log = LogFactory.getLog(AdminApplyManagerAction.class);

	/**
	 * 执行主程序类。<br>
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

		ActionMessages errors = new ActionMessages();

		//得到用户的提交的各项基本参数。
		String action = ParameterUtils.getString(request, "action");

		//检查用户是否登录。
		UserSession userSession = getUserSession(request);
		if (userSession == null) {

			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			//更新session
			userSession = getUserSession(request);
		}

		//检查用户权限。		
		boolean isAdmin = Validate.isSmodAdmin(userSession.getUserMode());
		// "apply" is exempt from the admin check so ordinary users can submit applications. Every
		// other action, including an empty one, needs admin rights.
		if (!action.equals("apply")
			&& !isAdmin) {
			errors.add("error.admincenter.relogin",
				new ActionMessage("error.admincenter.relogin"));
		}
		
		//如果有错误，则抵达错误页面。
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}

		//得到系统基本信息。
		DateUtils.getCurrentFormatDateLong();

		//默认为隐藏设置。
		if (action.length() == 0) {
			// An empty action falls back to the hide-settings mode.
			action = "hide";
		}

		if (action.equals("hide")) {
			
			//得到用户的提交的各项基本参数。
			String checkAction = ParameterUtils.getString(request, "checkAction");
			ApplyCache applyCache = ApplyCache.getInstance();
					
			// Without "checkAction" only the current settings are shown for editing.
			if (checkAction.length() == 0) { 
						
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "hideForumIDAll", applyCache.getHideForumIDAll());
				RequestUtils.setAttribute(request, "emailTemplate", applyCache.getEmailTemplate());
				return mapping.findForward("set");
			}
				
			String hideForumIDAll = ParameterUtils.getString(request, "hideForumIDAll");
			String emailTemplate = ParameterUtils.getString(request, "emailTemplate");
			
			//设置信息。
			applyCache.setHideForumIDAll(hideForumIDAll);
			// The raw comma string and its split array are both stored, so the two stay in step
			// before save() runs.
			applyCache.setHideForumIDArray(StringUtils.split(hideForumIDAll, ","));
			applyCache.setEmailTemplate(emailTemplate);
			// save() comes after all three setters so the stored settings include every submitted
			// value.
			applyCache.save();			
			
		} else if (action.equals("item")) {

			//得到用户的提交的各项基本参数。
			String checkAction = ParameterUtils.getString(request, "checkAction");
			String action2 = ParameterUtils.getString(request, "action2");
			
			// "action" and "action2" are set for every item sub-step, because the one "set" view
			// serves the list, add and edit forms.
			RequestUtils.setAttribute(request, "action", action);
			RequestUtils.setAttribute(request, "action2", action2);	
					
			// An empty action2 lists all items.
			if (action2.length() == 0) { 
						
				RequestUtils.setAttribute(request, "list", ItemDAO.getItemList());
				return mapping.findForward("set");
				
			} else if (action2.equals("add")) {
				
				if (checkAction.length() == 0) { 
					return mapping.findForward("set");
				}
				
				String itemName = ParameterUtils.getString(request, "itemName");
				int itemPrice = ParameterUtils.getInt(request, "itemPrice");

				// A price of 0 counts as missing, the same as an empty name.
				if (itemName.length() == 0 || itemPrice == 0) {
					errors.add("error.admincenter.fullinfo",
						new ActionMessage("error.admincenter.fullinfo"));
				} else {
					// The generated ID is cast to byte, which keeps only the low 8 bits. For
					// example, 300 becomes 44.
					Item item = 
						new Item(
							(byte)(IDGeneratorManager
									.getInstance("itemID")
									.getNextID()),
							itemName,
							itemPrice);
					ItemDAO.addItem(item);
				}
				
			} else if (action2.equals("edit")) {
				
				byte itemID = ParameterUtils.getByte(request, "itemID");
				
				// First step of editing: the item is loaded by ID to fill the form.
				if (checkAction.length() == 0) { 
					RequestUtils.setAttribute(request, "item", ItemDAO.getItem(itemID));
					return mapping.findForward("set");
				}
				
				String itemName = ParameterUtils.getString(request, "itemName");
				int itemPrice = ParameterUtils.getInt(request, "itemPrice");
				
				if (itemName.length() == 0 || itemPrice == 0) {
					errors.add("error.admincenter.fullinfo",
						new ActionMessage("error.admincenter.fullinfo"));
				} else {
					Item item = new Item(itemID, itemName, itemPrice);
					ItemDAO.updateItem(item);
				}
				
			} else if (action2.equals("delete")) {
				
				byte itemID = ParameterUtils.getByte(request, "itemID");
				// Items are deleted at once, with no checkAction confirmation step.
				ItemDAO.deleteItem(itemID);
			}
			
		} else if (action.equals("validate")) {

			//得到用户的提交的各项基本参数。
			int applyID = ParameterUtils.getInt(request, "applyID");
			String action2 = ParameterUtils.getString(request, "action2");
					
			if (action2.length() == 0) { 
						
				int pages = ParameterUtils.getInt(request, "pages");
				int count = ItemApplyDAO.getItemApplyListCount();
				// The list is paged 30 per page over the total count. "pages" selects the page,
				// and the URL is the base for the page links.
				PageUtils pageUtils =
					new PageUtils(
						count,
						pages,
						30,
						request,
						"bbs_adminApplyManager.do?action=validate");
						
				RequestUtils.setAttribute(request, "action", action);	
				RequestUtils.setAttribute(request, "list", ItemApplyDAO.getItemApplyList(pageUtils));
				RequestUtils.setAttribute(request, "pageUtils", pageUtils);
				
				return mapping.findForward("set");
				
			} else if (action2.equals("search")) { 
				
				String searchName = ParameterUtils.getString(request, "searchName");

				RequestUtils.setAttribute(request, "action", action);				
				// A search by user name returns its list without paging.
				RequestUtils.setAttribute(request, "list", ItemApplyDAO.getItemApplyListByUserName(searchName));			
				return mapping.findForward("set");
				
			} else if (action2.equals("pass")) {
				
				ItemApply itemApply = ItemApplyDAO.getItemApply(applyID);
				// Only an application with a positive ID is processed. Otherwise the pass request
				// changes nothing and ends at "adminSuccess".
				if (itemApply.getApplyID() > 0) {
					
					Item item = ItemDAO.getItem(itemApply.getItemID());
					int authorID = itemApply.getAuthorID();
					
					IUser user = UserProxy.getUser(authorID);
					// The price is taken from the applicant's money here, when the application is
					// passed, not when it is submitted.
					user.setMoney(user.getMoney() - item.getItemPrice()); 
					
					//如果不在线，才更新。
					if (!UserProxy.isUserOnline(authorID)) {
						UserProxy.updateUserMoney(user);
					}
					
					//更新申请表。
					ItemApplyDAO.validateItemApply(applyID);
					// The notice goes to the applicant's user name, with the acting admin as
					// sender, only after the application is marked as validated.
					sendMsg(itemApply.getAuthor(), userSession.getUserName());
				}
				
			} else if (action2.equals("delete")) {
				// The application is deleted without any charge or message to the applicant.
				ItemApplyDAO.deleteItemApply(applyID);
			}
					
		} else if (action.equals("apply")) {

			//得到用户的提交的各项基本参数。
			String checkAction = ParameterUtils.getString(request, "checkAction");		
		
			// Because "apply" skipped the admin check, user mode 0 is refused here. Its errors go
			// to "errorMsg" rather than "adminFailed".
			if (userSession.getUserMode() == 0) {
				errors.add("error.online.login",
					new ActionMessage("error.online.login"));
				saveErrors(request, errors);

				return mapping.findForward("errorMsg");
			}
		
			// First step of applying: the item list and the user's own earlier applications are
			// shown.
			if (checkAction.length() == 0) { 			
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "itemList", ItemDAO.getItemList());
				RequestUtils.setAttribute(request, "itemApplyList", ItemApplyDAO.getItemApplyListByAuthorID(userSession.getAuthorID()));
				return mapping.findForward("apply");
			}
			
			byte applyItemID = ParameterUtils.getByte(request, "applyItemID");
			// An item ID of 0 means no item was chosen.
			if (applyItemID == 0) {
				errors.add("error.vote.blank",
					new ActionMessage("error.vote.blank"));
				saveErrors(request, errors);

				return mapping.findForward("errorMsg");
			}
					
			IUser user = UserProxy.getUser(userSession.getAuthorID());
			Item item = ItemDAO.getItem(applyItemID);
			
			// The item is refused if its price is 0 or above the user's money. For example, 50
			// money against a price of 80 fails. Nothing is charged at this point.
			if (item.getItemPrice() == 0 || item.getItemPrice() > user.getMoney()) {
				errors.add("error.buypost.notenough",
					new ActionMessage("error.buypost.notenough"));
				saveErrors(request, errors);

				return mapping.findForward("errorMsg");			
			}
			
			// The application gets a new ID from the "itemApplyID" generator, the author from the
			// session and the current time in milliseconds.
			ItemApply itemApply = new ItemApply();
			itemApply.setApplyID(IDGeneratorManager.getInstance("itemApplyID").getNextID());
			itemApply.setItemID(applyItemID);
			itemApply.setAuthorID(userSession.getAuthorID());
			itemApply.setAuthor(userSession.getUserName());
			itemApply.setApplyAtByLong(DateUtils.getCurrentTimeMillis());
			
			ItemApplyDAO.addItemApply(itemApply);		
			// A submitted application ends at "commonSuccess" instead of the admin success page.
			return mapping.findForward("commonSuccess");
		}
		
		//如果有错误，则抵达错误页面。
		if (!errors.isEmpty()) {
			// Errors reaching here come only from the item add and edit checks.
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}

		//成功页面。
		return mapping.findForward("adminSuccess");
	}
	
	/**
	 * The message uses a fixed title, the template currently in ApplyCache as its body, operation
	 * "get" and viewed "0". After it is stored, the recipient's inbox count is raised by one.
	 */
	private void sendMsg(String toName, String fromName) {
		
		//发送短信到用户的站内信箱。
		IMessage msg = new Message();
		msg.setMsgToName(toName);
		msg.setMsgFromName(fromName);
		msg.setMsgTitle("The result of your applied project.");
		msg.setMsgMessage(ApplyCache.getInstance().getEmailTemplate());
		msg.setMsgOperation("get");
		msg.setMsgViewed("0");
		MessageProxy.addMessage(msg, false);

		//增加用户收件箱的短信数。
		plusInboxNumber(toName);		
	}
	
	/**
	 * Delegates the inbox counter increment to MessageProxy for the given user name.
	 */
	private void plusInboxNumber(String userName) {
		MessageProxy.plusInboxNumber(userName);
	}

}
