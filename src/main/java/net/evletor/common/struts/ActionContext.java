package net.evletor.common.struts;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.evletor.common.struts.httpmap.RequestMap;

/**
 * The request being handled on the current thread, set by BeanAction around a bean method.
 */
public class ActionContext {

	private static final ThreadLocal current = new ThreadLocal();

	private Map requestMap;

	private ActionContext(HttpServletRequest request) {
		this.requestMap = new RequestMap(request);
	}

	public static void initialize(HttpServletRequest request) {
		current.set(new ActionContext(request));
	}

	public static ActionContext getActionContext() {
		return (ActionContext) current.get();
	}

	public static void remove() {
		current.remove();
	}

	/** Keeps a message for the page in the request attribute "message". */
	public void setSimpleMessage(String message) {
		requestMap.put("message", message);
	}

}
