/*
 * Sends each message to a commons-logging Log and also stores it as a Logger record through
 * LoggerDAO. Each level has a five-argument method that does the work, plus a two-argument
 * overload that fills in default action, user and ip values. The two outputs are filtered
 * separately: the Log's own enabled check governs the text output, while the level read from
 * PropertiesCache decides the database write. Database failures are dropped inside saveLog.
 */
package net.evletor.log.business;

import java.sql.SQLException;

import net.evletor.log.bean.Logger;
import net.evletor.log.dao.jdbc.LoggerDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;

/**
 * <p>
 * Title: EvleTorLogger
 * </p>
 * <p>
 * Description: 统一记录日志，写入日志文件并保存到数据库
 * </p>
 * 
 */
public class EvleTorLogger {
	/**
	 * Levels run from 1 to 6. A record is stored when the configured level is at most the method's
	 * level, so a configured 4 stores warn, error and fatal records but not info.
	 */
	private static final short TRACE_LEVEL = 1;

	private static final short DEBUG_LEVEL = 2;

	private static final short INFO_LEVEL = 3;

	private static final short WARN_LEVEL = 4;

	private static final short ERROR_LEVEL = 5;

	private static final short FATAL_LEVEL = 6;

	/**
	 * Defaults that the two-argument overloads pass on for action, user and ip.
	 */
	private static final String DEFAULT_ACTION = "Display";

	private static final String DEFAULT_USER = "System";

	private static final String DEFAULT_IP = "127.0.0.1";

	public static void fatal(Log logger, String content, String action, String user, String ip) {
		if (logger.isFatalEnabled()) {
			logger.fatal(content);
		}
		// This check ignores the Log's enabled state, so a record may be saved while the text
		// output is off, and the reverse.
		if (PropertiesCache.getInstance().getLogLevel() <= FATAL_LEVEL) {
			Logger log = new Logger();
			// Each stored record takes the next id from the generator named "logID". The id is
			// drawn only after the level check passes, so skipped messages use no id.
			log.setLogID(IDGeneratorManager.getInstance("logID").getNextID());
			log.setLogLevel(FATAL_LEVEL);
			log.setLogAction(action);
			log.setLogContent(content);
			log.setLogUser(user);
			log.setLogIp(ip);
			log.setLogTimeByLong(DateUtils.getCurrentTimeMillis());
			saveLog(log);
		}
	}

	/**
	 * Delegates with the default action, user and ip.
	 */
	public static void fatal(Log logger, String content) {
		fatal(logger, content, DEFAULT_ACTION, DEFAULT_USER, DEFAULT_IP);
	}

	public static void error(Log logger, String content, String action, String user, String ip) {
		if (logger.isErrorEnabled()) {
			logger.error(content);
		}
		// A configured level of 5 or lower stores error records.
		if (PropertiesCache.getInstance().getLogLevel() <= ERROR_LEVEL) {
			Logger log = new Logger();
			log.setLogID(IDGeneratorManager.getInstance("logID").getNextID());
			log.setLogLevel(ERROR_LEVEL);
			log.setLogAction(action);
			log.setLogContent(content);
			log.setLogUser(user);
			log.setLogIp(ip);
			log.setLogTimeByLong(DateUtils.getCurrentTimeMillis());
			saveLog(log);
		}
	}

	public static void error(Log logger, String content) {
		error(logger, content, DEFAULT_ACTION, DEFAULT_USER, DEFAULT_IP);
	}

	public static void warn(Log logger, String content, String action, String user, String ip) {
		if (logger.isWarnEnabled()) {
			logger.warn(content);
		}
		// A configured level of 4 or lower stores warn records.
		if (PropertiesCache.getInstance().getLogLevel() <= WARN_LEVEL) {
			Logger log = new Logger();
			log.setLogID(IDGeneratorManager.getInstance("logID").getNextID());
			log.setLogLevel(WARN_LEVEL);
			log.setLogAction(action);
			log.setLogContent(content);
			log.setLogUser(user);
			log.setLogIp(ip);
			log.setLogTimeByLong(DateUtils.getCurrentTimeMillis());
			saveLog(log);
		}
	}

	public static void warn(Log logger, String content) {
		warn(logger, content, DEFAULT_ACTION, DEFAULT_USER, DEFAULT_IP);
	}

	public static void info(Log logger, String content, String action, String user, String ip) {
		if (logger.isInfoEnabled()) {
			logger.info(content);
		}
		// A configured level of 3 or lower stores info records.
		if (PropertiesCache.getInstance().getLogLevel() <= INFO_LEVEL) {
			Logger log = new Logger();
			log.setLogID(IDGeneratorManager.getInstance("logID").getNextID());
			log.setLogLevel(INFO_LEVEL);
			log.setLogAction(action);
			log.setLogContent(content);
			log.setLogUser(user);
			log.setLogIp(ip);
			log.setLogTimeByLong(DateUtils.getCurrentTimeMillis());
			saveLog(log);
		}
	}

	public static void info(Log logger, String content) {
		info(logger, content, DEFAULT_ACTION, DEFAULT_USER, DEFAULT_IP);
	}

	public static void debug(Log logger, String content, String action, String user, String ip) {
		if (logger.isDebugEnabled()) {
			logger.debug(content);
		}
		// Debug records are stored only when the configured level is 1 or 2.
		if (PropertiesCache.getInstance().getLogLevel() <= DEBUG_LEVEL) {
			Logger log = new Logger();
			log.setLogID(IDGeneratorManager.getInstance("logID").getNextID());
			log.setLogLevel(DEBUG_LEVEL);
			log.setLogAction(action);
			log.setLogContent(content);
			log.setLogUser(user);
			log.setLogIp(ip);
			log.setLogTimeByLong(DateUtils.getCurrentTimeMillis());
			saveLog(log);
		}
	}

	public static void debug(Log logger, String content) {
		debug(logger, content, DEFAULT_ACTION, DEFAULT_USER, DEFAULT_IP);
	}

	public static void trace(Log logger, String content, String action, String user, String ip) {
		if (logger.isTraceEnabled()) {
			logger.trace(content);
		}
		// Trace records are stored only when the configured level is 1 or lower.
		if (PropertiesCache.getInstance().getLogLevel() <= TRACE_LEVEL) {
			Logger log = new Logger();
			log.setLogID(IDGeneratorManager.getInstance("logID").getNextID());
			log.setLogLevel(TRACE_LEVEL);
			log.setLogAction(action);
			log.setLogContent(content);
			log.setLogUser(user);
			log.setLogIp(ip);
			log.setLogTimeByLong(DateUtils.getCurrentTimeMillis());
			saveLog(log);
		}
	}

	public static void trace(Log logger, String content) {
		trace(logger, content, DEFAULT_ACTION, DEFAULT_USER, DEFAULT_IP);
	}

	/**
	 * The id and timestamp are assigned before this call, so a failed save still uses up an id.
	 * Only SQLException is caught, and any runtime exception from the DAO propagates to the caller
	 * of the level method.
	 */
	private static void saveLog(Logger log) {
		try {
			LoggerDAO.getInstance().addLog(log);
		} catch (SQLException se) {
			// 保存日志失败时忽略异常，不再记录日志
		}
	}
}
