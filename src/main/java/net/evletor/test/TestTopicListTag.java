/*
 * Creates twelve threads that each sleep in 300 ms steps forever and starts six of them; each
 * thread holds its own TestTopicListTagGroup from the field initializer.
 */
package net.evletor.test;

public class TestTopicListTag extends Thread {
	TestTopicListTagGroup instance = new TestTopicListTagGroup();
	
	
	/**
	 * Only an exception, such as an interrupt during sleep, leaves the loop; it is printed and the
	 * thread ends.
	 */
	public void run() {
		try{
			while(true) {
				Thread.sleep(300);
			}
		}catch(Exception ex) {
			System.out.println(ex.toString());
		}
		return;
	}

	 public static void main(String args[])
	    {
	        TestTopicListTag threadA = new TestTopicListTag();
	        TestTopicListTag threadA1 = new TestTopicListTag();
	        TestTopicListTag threadA2 = new TestTopicListTag();
	        TestTopicListTag threadA3 = new TestTopicListTag();
	        TestTopicListTag threadA4 = new TestTopicListTag();
	        TestTopicListTag threadA5 = new TestTopicListTag();
	        TestTopicListTag threadA6 = new TestTopicListTag();
	        TestTopicListTag threadA7 = new TestTopicListTag();
	        TestTopicListTag threadA8 = new TestTopicListTag();
	        TestTopicListTag threadA9 = new TestTopicListTag();
	        TestTopicListTag threadA10 = new TestTopicListTag();
	        TestTopicListTag threadA11 = new TestTopicListTag();

	        threadA.start();
	        threadA1.start();
	        threadA2.start();
	        threadA3.start();
	        threadA4.start();
	        threadA5.start();
	    }
	
	/**
	 * Has no members; each instance is just a per-thread object.
	 */
	public static class TestTopicListTagGroup
	{
	}
}
