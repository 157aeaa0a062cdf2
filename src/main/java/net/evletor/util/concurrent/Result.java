/*
 * Declares a handle on a Task's outcome: the returned object or thrown Exception, plus untimed and
 * timed waits.
 */
package net.evletor.util.concurrent;

public interface Result {

	public boolean hasThrown() throws IllegalStateException;

	public Object getResult() throws IllegalStateException;
	
	public Exception getException() throws IllegalStateException;
	
	public void waitResult() throws IllegalStateException, InterruptedException;
	
	public boolean poolResult(long timeout) throws IllegalStateException, InterruptedException;
	
}
