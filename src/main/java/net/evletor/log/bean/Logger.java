package net.evletor.log.bean;

/**
 * <p>
 * Title: Logger
 * </p>
 * <p>
 * Description: 日志记录实体类
 * </p>
 * 
 */
public class Logger {
	/**
	 * Holds one stored log record. logLevel uses the 1 to 6 scale of EvleTorLogger, where 1 is trace
	 * and 6 is fatal.
	 */
	private int logId;

	private short logLevel;

	private String logAction;

	private String logContent;

	private String logUser;

	private String logIp;

	/**
	 * EvleTorLogger sets only logTimeByLong in milliseconds, so this string stays null for records
	 * built there.
	 */
	private String logTime;

	private long logTimeByLong;

	/**
	 * Constructor
	 */
	public Logger() {
		super();
	}

	public String getLogAction() {
		return logAction;
	}

	public String getLogContent() {
		return logContent;
	}

	/**
	 * The accessors say "LogID", so bean tools see the property as "logID", not "logId".
	 */
	public int getLogID() {
		return logId;
	}

	public String getLogIp() {
		return logIp;
	}

	public short getLogLevel() {
		return logLevel;
	}

	public String getLogTime() {
		return logTime;
	}

	public String getLogUser() {
		return logUser;
	}

	public long getLogTimeByLong() {
		return logTimeByLong;
	}

	public void setLogAction(String logAction) {
		this.logAction = logAction;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

	public void setLogID(int logId) {
		this.logId = logId;
	}

	public void setLogIp(String logIp) {
		this.logIp = logIp;
	}

	public void setLogLevel(short logLevel) {
		this.logLevel = logLevel;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public void setLogUser(String logUser) {
		this.logUser = logUser;
	}

	public void setLogTimeByLong(long logTimeByLong) {
		this.logTimeByLong = logTimeByLong;
	}
}
