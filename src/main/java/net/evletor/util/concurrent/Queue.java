/*
 * Declares an object queue with interruptible get and put, timed pool and offer variants, and a
 * size count.
 */
package net.evletor.util.concurrent;

public interface Queue {

	public Object get() throws InterruptedException;
	
	public Object pool(long timeout) throws InterruptedException;
	
	public void put(Object object) throws InterruptedException;

	public boolean offer(Object object, long timeout) throws InterruptedException;
	
	public int size();
	
}
