/*
 * Declares two ways to run a Task: plainly, or returning a Result.
 */
package net.evletor.util.concurrent;

public interface Executor {

	public void execute(Task task) throws InterruptedException;

	public Result executeWithResult(Task task) throws InterruptedException;
	
}
