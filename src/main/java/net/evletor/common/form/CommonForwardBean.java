/*
 * Form bean whose action returns the forward name supplied with the request, or the "failed"
 * result with an error message when none was supplied; clear drops the stored name.
 */
package net.evletor.common.form;

import net.evletor.common.struts.ActionContext;
import net.evletor.common.struts.BaseBean;

public class CommonForwardBean extends BaseBean
{
	private String forward;

	public CommonForwardBean() {
	}


	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String bbs_commonForward() {
		if (forward == null) {
			ActionContext.getActionContext().setSimpleMessage("参数错误，请联系管理员。");
			return "failed";
		} else
			return forward;
	}


	public void clear() {
		forward = null;
	}

	public void reset() {

	}

	public void validate() {
	}
}
