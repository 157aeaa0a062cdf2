/*
 * Records a start and a finish time and reports the difference between them as the run time.
 */
package net.evletor.status.bean.data;

import java.io.Serializable;

import net.evletor.status.bean.IRunTime;

public class RunTime implements IRunTime, Serializable {
	private long   startTime;
	private long   finishTime;

	public RunTime() {
	}


	public long getStartTime() {
		return startTime;
	}


	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public long getFinishTime() {
		return this.finishTime;
	}


	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}


	public long getRunTime() {
		// The result is negative if finishTime was never set or is earlier than startTime.
		return finishTime - startTime;
	}
}
