/*
 * Synchronizing printVal makes each caller's count from 0 to 499 print as one block.
 */
package net.evletor.test;

public class TestInstanceThreadGroup {
	public TestInstanceThreadGroup() {

	}

	public synchronized void printVal() {
		for (int i = 0; i < 500; i++) {
			System.out.println(i);
		}
	}
}
