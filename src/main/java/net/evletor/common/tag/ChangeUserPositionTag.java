/*
 * JSP tag that records where a logged-in user currently is. At the end of the tag it finds the
 * session's user in the online-user cache, builds a localised position label from positionFlag,
 * and passes it with forumID to UserProxy. For flags 1, 5, 6 and 7 the label is wrapped in a link
 * to the matching action; other flags keep plain text.
 */
package net.evletor.common.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.session.util.SessionUtils;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于改变用户当前动作的tag。
 */
public class ChangeUserPositionTag extends TagSupport
{
	private static Log log = LogFactory.getLog(ChangeUserPositionTag.class);

	private int forumID;
	private int positionFlag;

	public ChangeUserPositionTag() {
		super();
	}

	public int getForumID() {
		return forumID;
	}

	public int getPositionFlag() {
		return positionFlag;
	}

	public void setForumID(int forumID) {
		this.forumID = forumID;
	}

	public void setPositionFlag(int positionFlag) {
		this.positionFlag = positionFlag;
	}

	public int doStartTag() throws JspException {
		// The tag has no body; all of its work happens in doEndTag.
		return SKIP_BODY;
	}


	public int doEndTag() throws JspException {
		try {
			HttpServletRequest request = (HttpServletRequest) super.pageContext.getRequest();
			UserSession userSession = (UserSession) SessionUtils.getAttribute(request, "userBean");
			// Visitors with no userBean in the session are left unchanged.
			if (userSession != null) {
				OnlineUserCache onlineUserCache = UserProxy.getOnlineUserCache();
				IOnlineUser user = onlineUserCache.getOnlineUser(userSession.getUserMode(), userSession.getUserID());
				if (onlineUserCache != null) {
					// The message key ends with the flag, so flag 3 reads
					// common.evletor.position.3 in the request's locale.
					String position = Constants.MESSAGE.getMessage(request.getLocale(), "common.evletor.position." + positionFlag);

					StringBuffer buff = new StringBuffer();
					if (positionFlag == 1) {
						buff.append("<a href=bbs_index.do>").append(position).append("</a>");
					} else if (positionFlag == 5) {
						buff.append("<a href=bbs_registerAgree.do>").append(position).append("</a>");
					} else if (positionFlag == 6) {
						buff.append("<a href=bbs_preLogin.do>").append(position).append("</a>");
					} else if (positionFlag == 7) {
						buff.append("<a href=bbs_whosOnline.do>").append(position).append("</a>");						
					} else
						buff.append(position);
					UserProxy.changeUserPosition(user, forumID, buff.toString());
				}
			}
		} catch (Exception ioex) {
			// Errors are only logged, so the position update never stops the page from rendering.
			log.error("Error occurs when do method int doEndTag() in ChangeUserPositionTag.class:\n" + ioex.toString());
		}

		return EVAL_PAGE;
	}

}
