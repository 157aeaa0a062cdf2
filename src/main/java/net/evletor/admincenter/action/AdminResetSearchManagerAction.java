/*
 * Lets a super administrator clear the full-text search index and rebuild it from topics, spread
 * over a chain of requests. An empty action means "delete", and a request without checkAction only
 * forwards to the "start" page with the chosen action. A confirmed delete closes the searcher and
 * removes the index files. On success the same request moves into the first reset step, which
 * counts the topics and returns to "start". Each confirmed reset request indexes one batch after
 * postID and, while full batches keep coming, forwards back to "start" carrying the next postID.
 */
package net.evletor.admincenter.action;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.post.bean.ITopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.post.search.util.ManagerIndexer;
import net.evletor.post.search.util.SearchIndexer;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 负责重建查询进行全文检索的数据资料
 */
public class AdminResetSearchManagerAction extends BaseAction {
	private static Log log = LogFactory.getLog(AdminResetSearchManagerAction.class);

	/**
	 * 负责重建查询进行全文检索的数据资料
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws java.lang.Exception {
		ActionMessages errors = new ActionMessages();
		String strAction = ParameterUtils.getString(request, "action");
		String checkAction = ParameterUtils.getString(request, "checkAction");

		//用户登录
		UserSession userSession = getUserSession(request);
		if (userSession == null) {
			// A non-empty result from userLogin means the login failed, so the error page is shown
			// without checking rights.
			if (!super.userLogin(request, response).isEmpty())
				return mapping.findForward("errorPage");
			userSession = getUserSession(request);
		}

		/**
		 * 检查用户是否为非超级管理员，权限不够
		 */
		boolean blSuperAdmin = Validate.isSuperAdmin(userSession.getUserMode());
		if (!blSuperAdmin) {
			ActionMessage msg = new ActionMessage("error.admincenter.relogin");
			errors.add("error.admincenter.relogin", msg);
		}

		// Rejects users who are not super administrators before any index file is touched.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		
		String strDateTime = DateUtils.getCurrentFormatDateLong();
		if (strAction.length() == 0)
			strAction = "delete";

		if (strAction.equals("delete")) {
			// The first pass without checkAction only shows the confirmation page; nothing is
			// deleted until the page submits checkAction back.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", strAction);
				return mapping.findForward("start");
			}
			EvleTorLogger.warn(log,"Succeed in deleting the index of search by User("+userSession.getUserName()+") in admincenter at "+strDateTime,
					 "Delete",userSession.getUserName(),userSession.getUserIP());
			String strSearchDir = PropertiesCache.getInstance().getSearchDirectory();
			File searchfile = new File(strSearchDir);
			boolean blDeleted = true;

			if (searchfile.exists()){
				if(searchfile.canWrite()){
					try{
						// The searcher is closed before deleting, so the files are not removed
						// while it still has the index open.
						SearchIndexer.closeSearcher();
						File[] searchFiles = searchfile.listFiles();
						for (int i = 0; i < searchFiles.length; i++) {
							File fTmp = searchFiles[i];
							// A file that cannot be deleted clears blDeleted, but the loop goes on
							// and tries to delete the remaining files.
							if(!fTmp.delete())
									blDeleted = false;
						}
						searchFiles = null;	
					}catch(Exception e){
						e.printStackTrace();
						blDeleted = false;
						ActionMessage msg = new ActionMessage("error.admincenter.delete.failed");
						errors.add("error.admincenter.delete.failed",msg);
					}
				} else{
					ActionMessage msg = new ActionMessage("error.admincenter.delete.cantwrite");
					errors.add("error.admincenter.delete.cantwrite", msg);
				}
			} else{
				ActionMessage msg = new ActionMessage("error.admincenter.delete.notexist");
				errors.add("error.admincenter.delete.notexist", msg);
			}

			// Clearing checkAction makes the reset block below take its first-step branch in this
			// same request, so a successful delete leads straight into the rebuild start page.
			if (blDeleted && errors.isEmpty()) {
				strAction = "reset";
				checkAction = "";
			}
			else {
				ActionMessage msg = new ActionMessage("error.admincenter.delete.failed");
				errors.add("error.admincenter.delete.failed",msg);
			}
		}

		if (strAction.equals("reset")){
			if(checkAction.length() == 0){
				int finishNumber = 0;
				int postID = 0;

				RequestUtils.setAttribute(request, "postID", String.valueOf(postID));
				RequestUtils.setAttribute(request, "finishNumber", String.valueOf(finishNumber));
				// leftNumber is the count that TopicProxy.getSearchTopicNumber returns for postID
				// 0, shown before any batch is indexed.
				RequestUtils.setAttribute(request, "leftNumber", String.valueOf(TopicProxy.getSearchTopicNumber(finishNumber)));
				RequestUtils.setAttribute(request, "action", strAction);
				return mapping.findForward("start");
			} else{
				int finishNumber = ParameterUtils.getInt(request, "finishNumber");
				// A finishNumber of 0 is treated as a batch size of 500.
				if (finishNumber == 0)
					finishNumber = 500;

				int postID = ParameterUtils.getInt(request, "postID");
				List topicList = TopicProxy.getSearchTopicList(postID, finishNumber);

				ManagerIndexer.batchAddTopic(topicList);

				StatusProxy.getLastStatus();
				int listNumber = topicList.size();
				int leftNumber = 0;

				// A full batch means more topics may remain. For example, with 1200 topics and a
				// batch of 500, the first two requests return 500 each and loop back, and the
				// third returns 200 and ends the rebuild.
				if (listNumber >= finishNumber) {
					leftNumber = TopicProxy.getSearchTopicNumber(postID) - finishNumber;
					// The last topic's postID becomes the starting point for the next request's
					// getSearchTopicList call.
					postID = ((ITopic)topicList.get(listNumber - 1)).getPostID();

					RequestUtils.setAttribute(request, "postID", String.valueOf(postID));
					RequestUtils.setAttribute(request, "leftNumber", String.valueOf(leftNumber));
					RequestUtils.setAttribute(request, "finishNumber", String.valueOf(finishNumber));
					RequestUtils.setAttribute(request, "action", strAction);

					topicList.clear();
					topicList = null;
					return mapping.findForward("start");
				} else{
					topicList.clear();
					topicList = null;
				}
			}
		}

		// Delete errors collected above end here. An action other than "delete" or "reset" does
		// nothing and reaches adminSuccess.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("adminFailed");
		}
		return mapping.findForward("adminSuccess");
	}
}
