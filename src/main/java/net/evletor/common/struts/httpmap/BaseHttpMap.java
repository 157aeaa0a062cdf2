/*
 * Presents the attributes of one HTTP scope as a java.util.Map. Subclasses supply four hooks: list
 * the names, read a value, store a value and remove a value. Every Map call here goes through
 * those hooks, so reads and writes reach the scope itself.
 */
package net.evletor.common.struts.httpmap;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A Map over the attributes of one HTTP scope; subclasses read and write the scope itself.
 */
public abstract class BaseHttpMap extends AbstractMap {

	protected abstract Enumeration getNames();

	protected abstract Object getValue(Object key);

	protected abstract void putValue(Object key, Object value);

	protected abstract void removeValue(Object key);

	public Object get(Object key) {
		return getValue(key);
	}

	public boolean containsKey(Object key) {
		// An attribute that reads as null counts as absent.
		return getValue(key) != null;
	}

	public Object put(Object key, Object value) {
		Object old = getValue(key);
		putValue(key, value);
		return old;
	}

	public Object remove(Object key) {
		Object old = getValue(key);
		removeValue(key);
		return old;
	}

	public Set entrySet() {
		Map map = new HashMap();
		for (Enumeration names = getNames(); names.hasMoreElements();) {
			Object key = names.nextElement();
			map.put(key, getValue(key));
		}
		// Snapshot built on each call, which AbstractMap's size and iteration also use; it cannot
		// be modified and does not follow later scope changes.
		return Collections.unmodifiableMap(map).entrySet();
	}

}
