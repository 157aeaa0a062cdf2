/*
 * Declares one unit of work that returns an Object or throws.
 */
package net.evletor.util.concurrent;

public interface Task {

	public Object execute() throws Exception;
	
}
