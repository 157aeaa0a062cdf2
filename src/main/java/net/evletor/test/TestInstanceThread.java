/*
 * Starts three threads that all call printVal on one static TestInstanceThreadGroup; each
 * constructor prints that object, so the same reference appears three times.
 */
package net.evletor.test;

public class TestInstanceThread extends Thread {
	/**
	 * 所有线程共享的实例。
	 */
	public static TestInstanceThreadGroup group = new TestInstanceThreadGroup();

	public TestInstanceThread() {
		System.out.println(TestInstanceThread.group);
	}

	public void run() {
		TestInstanceThread.group.printVal();
	}

	public static void main(String args[]) {
		TestInstanceThread threadA = new TestInstanceThread();
		TestInstanceThread threadB = new TestInstanceThread();
		TestInstanceThread threadC = new TestInstanceThread();

		threadA.start();
		threadB.start();
		threadC.start();
	}
}
