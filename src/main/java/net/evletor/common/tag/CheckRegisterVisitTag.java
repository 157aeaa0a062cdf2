/*
 * Tag that sends a visitor to the login action when the public style's RegAccess setting is "1"
 * and the session holds no user or a user with mode 0. The forward is remembered in an instance
 * flag so doEndTag can stop the rest of the page; otherwise the page renders as usual.
 */
package net.evletor.common.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.user.bean.session.UserSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 此tag用于检查当前访问是否有权限。
 *
 */
public class CheckRegisterVisitTag extends TagSupport
{
	private static Log log = LogFactory.getLog(CheckRegisterVisitTag.class);

	private boolean forwardedToLogin = false;


	public CheckRegisterVisitTag() {
		super();
	}


	public int doStartTag() throws JspException {
		// Reset on every start because the container may reuse a tag instance across pages.
		forwardedToLogin = false;
		try {
			HttpServletRequest request = (HttpServletRequest) super.pageContext.getRequest();
			IPublicStyle publicStyleBean = (IPublicStyle) RequestUtils.getAttribute(request, "publicStyleBean");
			// Reads the public style set earlier in the same request.
			if(publicStyleBean.getRegAccess().equals("1"))
			{
				UserSession userSession = (UserSession) SessionUtils.getAttribute(request, "userBean");
				if(userSession == null || userSession.getUserMode()== 0)
				{
					forwardedToLogin = true;
					super.pageContext.forward("../bbs_preLogin.do");
					return SKIP_BODY;
				}
			}
		
		} catch (Exception ioex) {
			// Any exception is only logged, and the page then renders normally.
			log.error("Error occurs when do method int doEndTag() in CheckRegisterVisitTag.class:\n" + ioex.toString());
		}

		return SKIP_BODY;
	}
	public int doEndTag() throws JspException {
		if (forwardedToLogin) {
			// Cleared here as well so a reused instance begins clean.
			forwardedToLogin = false;
			return SKIP_PAGE;
		}

		return EVAL_PAGE;
	}

}
