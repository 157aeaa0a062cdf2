package net.evletor.status.bean;

/**
 * Start and finish times. getRunTime is finish minus start, in whatever unit both were set in.
 */
public interface IRunTime {
	/**
	 * 返回启动时间
	 * @return long
	 */
	long getStartTime();


	/**
	 * 设置启动时间
	 * @param startTime long
	 */
	void setStartTime(long startTime);


	/**
	 * 返回完成时间
	 * @return long
	 */
	long getFinishTime();


	/**
	 * 设置完成时间
	 * @param finishTime long
	 */
	void setFinishTime(long finishTime);


	/**
	 * 返回running time
	 * @return long
	 */
	long getRunTime();
}
