package net.evletor.common.struts;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.struts.httpmap.RequestMap;

/**
 * The request being handled on the current thread, set by BeanAction around a bean method.
 */
public class ActionContext {

	private static final ThreadLocal current = new ThreadLocal();

	private HttpServletRequest request;

	private HttpServletResponse response;

	private Map requestMap;

	private ActionContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
		this.requestMap = new RequestMap(request);
	}

	public static void initialize(HttpServletRequest request, HttpServletResponse response) {
		current.set(new ActionContext(request, response));
	}

	public static ActionContext getActionContext() {
		return (ActionContext) current.get();
	}

	public static void remove() {
		current.remove();
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public Map getRequestMap() {
		return requestMap;
	}

	/** Keeps a message for the page in the request attribute "message". */
	public void setSimpleMessage(String message) {
		requestMap.put("message", message);
	}

}
