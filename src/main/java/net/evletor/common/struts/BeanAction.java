package net.evletor.common.struts;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Calls on the form bean the method named after the mapping's path ("/bbs_commonForward" ->
 * bbs_commonForward()) and forwards to the name it returns.
 */
public class BeanAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionContext.initialize(request);
		try {
			BaseBean bean = (BaseBean) form;
			String path = mapping.getPath();
			Method method = bean.getClass().getMethod(path.substring(path.lastIndexOf('/') + 1),
					new Class[0]);
			String forward = (String) method.invoke(bean, new Object[0]);
			return mapping.findForward(forward);
		} finally {
			ActionContext.remove();
		}
	}

}
