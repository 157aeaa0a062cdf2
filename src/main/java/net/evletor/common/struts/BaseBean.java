package net.evletor.common.struts;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean whose public no-argument methods BeanAction calls; the Struts reset and validate
 * hooks go to the bean's own clear/reset and validate.
 */
public abstract class BaseBean extends ActionForm {

	public abstract void clear();

	public abstract void reset();

	public abstract void validate();

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		clear();
		reset();
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		validate();
		return null;
	}

}
