/*
 * Adapts servlet request attributes to the get, put, remove and name-listing hooks of BaseHttpMap,
 * so request scope can be used through that map.
 */
package net.evletor.common.struts.httpmap;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class RequestMap extends BaseHttpMap
{
	private HttpServletRequest request;

	public RequestMap(HttpServletRequest request) {
		this.request = request;
	}

	protected Enumeration getNames() {
		return request.getAttributeNames();
	}

	protected Object getValue(Object key) {
		// Keys of any type are turned into attribute names with String.valueOf, so a null key
		// reads the attribute named "null".
		return request.getAttribute(String.valueOf(key));
	}

	protected void putValue(Object key, Object value) {
		request.setAttribute(String.valueOf(key), value);
	}

	protected void removeValue(Object key) {
		request.removeAttribute(String.valueOf(key));
	}
}
