/*
 * Runs submitted tasks in submission order on one daemon thread, which starts when the class
 * loads. execute and executeWithResult both wrap a task in a TaskResult and append it to an
 * unbounded FIFO. The worker blocks on that queue and runs each entry. It records each task's
 * value or exception under the TaskResult's monitor and wakes any caller waiting there. Because
 * the thread is a daemon, tasks still queued are dropped when the JVM exits.
 */
package net.evletor.util.concurrent.executor;

import java.util.LinkedList;

import net.evletor.util.concurrent.Executor;
import net.evletor.util.concurrent.Queue;
import net.evletor.util.concurrent.Result;
import net.evletor.util.concurrent.Task;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Executor that puts tasks on a queue and runs them one by one on a daemon worker thread.
 */
public class QueuedExecutor implements Executor {

	private static Log log = LogFactory.getLog(QueuedExecutor.class);

	private static QueuedExecutor instance = new QueuedExecutor();

	private final LinkedQueue queue = new LinkedQueue();

	private QueuedExecutor() {
		Thread worker = new Thread("QueuedExecutor") {
			public void run() {
				while (true) {
					// run catches a task's exception itself, so one failing task does not stop the
					// loop.
					try {
						((TaskResult) queue.get()).run();
					} catch (InterruptedException e) {
						// An interrupt ends the worker thread, and entries put after that are not
						// run.
						return;
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	public static QueuedExecutor getInstance() {
		return instance;
	}

	/**
	 * No handle is returned, so a failure of this task is only logged.
	 */
	public void execute(Task task) {
		queue.put(new TaskResult(task));
	}

	public Result executeWithResult(Task task) {
		TaskResult result = new TaskResult(task);
		queue.put(result);
		return result;
	}

	/** Unbounded FIFO queue guarded by its own monitor. */
	private static class LinkedQueue implements Queue {

		private final LinkedList list = new LinkedList();

		public synchronized Object get() throws InterruptedException {
			while (list.isEmpty()) {
				// A loop rather than an if, because wait can return spuriously and another taker
				// may empty the list first.
				wait();
			}
			return list.removeFirst();
		}

		public synchronized Object pool(long timeout) throws InterruptedException {
			// The deadline is fixed once, so each wakeup that finds the list still empty waits
			// only the time left; with timeout 0 or less, an empty list returns null at once.
			long end = System.currentTimeMillis() + timeout;
			while (list.isEmpty()) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				wait(left);
			}
			return list.removeFirst();
		}

		public synchronized void put(Object object) {
			list.addLast(object);
			// Every waiter wakes, and those that find the list empty again go back to waiting.
			notifyAll();
		}

		/**
		 * The list is unbounded, so this never blocks or refuses; timeout is not used.
		 */
		public boolean offer(Object object, long timeout) {
			put(object);
			return true;
		}

		public synchronized int size() {
			return list.size();
		}
	}

	/** A queued task and, once the worker has run it, its outcome. */
	private static class TaskResult implements Result {

		private final Task task;

		private boolean done;

		private Object result;

		private Exception exception;

		TaskResult(Task task) {
			this.task = task;
		}

		void run() {
			Object value = null;
			Exception thrown = null;
			try {
				value = task.execute();
			} catch (Exception e) {
				log.error("task failed", e);
				thrown = e;
			} finally {
				// All three fields are set under the monitor and done is set last, so the
				// synchronized getters see a complete outcome once done is true.
				synchronized (this) {
					result = value;
					exception = thrown;
					done = true;
					notifyAll();
				}
			}
		}

		/**
		 * Called only from synchronized methods, so done is read under the monitor.
		 */
		private void checkDone() {
			if (!done) {
				throw new IllegalStateException("task not finished");
			}
		}

		public synchronized boolean hasThrown() throws IllegalStateException {
			checkDone();
			return exception != null;
		}

		public synchronized Object getResult() throws IllegalStateException {
			checkDone();
			return result;
		}

		public synchronized Exception getException() throws IllegalStateException {
			checkDone();
			return exception;
		}

		public synchronized void waitResult() throws IllegalStateException, InterruptedException {
			while (!done) {
				wait();
			}
		}

		public synchronized boolean poolResult(long timeout) throws IllegalStateException,
				InterruptedException {
			// Same deadline loop as LinkedQueue.pool; false means the task was still unfinished
			// when the time ran out.
			long end = System.currentTimeMillis() + timeout;
			while (!done) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				wait(left);
			}
			return true;
		}
	}

}
