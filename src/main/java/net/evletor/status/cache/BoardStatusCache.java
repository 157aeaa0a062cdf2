/*
 * Keeps one board status object, read through BoardStatusDAO when the class is initialised, and
 * counts visits and clicks on it in memory. Visits go back through the DAO once visitSaveThreshold
 * visits have passed since the last save, measured against a start mark that each save moves up.
 * If the load fails, the status stays null, and the counting methods retry the load and do nothing
 * until it succeeds.
 */
package net.evletor.status.cache;

import java.sql.SQLException;

import net.evletor.status.bean.IBoardStatus;
import net.evletor.status.dao.jdbc.BoardStatusDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BoardStatusCache.java
 * 本版状态缓存
 */

public class BoardStatusCache {

	/**
	 * Static initialisers run in source order, and the constructor logs through this field. It
	 * must stay above the static block, or it would still be null while the instance is built.
	 */
	private static Log log = LogFactory.getLog(BoardStatusCache.class);
	
	// 实例
	private static BoardStatusCache instance;

	// 本版实例
	private static IBoardStatus boardStatus;

	// 每隔一定数量访问保存一次的阀值，不要过小
	private final static int visitSaveThreshold = 50;

	// 构造
	private BoardStatusCache() {
		init();
	}

	// 初始化
	private void init() {
		if (log.isInfoEnabled())
			log.info("Initialize the instance of BoardStatusCache.");
		try {
			boardStatus = BoardStatusDAO.getInstance().getBoardStatus();
		} catch (SQLException e) {
			log.error(new StringBuffer(
					"Error occurs when do method init() in BoardStatusCache.class:\n")
					.append(e.toString()).toString());
		}
	}

	// 静态块，生成单一实例
	static 
	{
		instance = new BoardStatusCache();
	}

	
	public static BoardStatusCache getInstance()
	{
		return instance;
	}
	
	// Loads the status again if the earlier load failed; false while it is still unavailable.
	private boolean ensureLoaded() {
		if (boardStatus == null)
			init();
		return boardStatus != null;
	}

	// 获得本版历史状态
	public IBoardStatus getBoardStatus() {
		return boardStatus;
	}

	// 访问次数加一
	public void plusVisitTimes() {
		// 访问次数加一
		if (!ensureLoaded())
			return;
		boardStatus.plusVisitTimes();
		
		// 根据阀值保存一次
		if ((int) (boardStatus.getVisitTimes() - boardStatus
				.getStartVisitTimes()) >= visitSaveThreshold) 
		{
			if (log.isInfoEnabled())
				log.info("Saves the value of clickTimes and visitTimes to db.");
			updateBoardStatus();
		}
	}

	// 点击次数加一
	public void plusClickTimes() {
		if (!ensureLoaded())
			return;
		boardStatus.plusClickTimes();
	}

	// 更新本版历史记录
	public void updateBoardStatus() {
		try {
			BoardStatusDAO.getInstance().updateBoardStatus();
		} catch (SQLException e) {
			log
					.error(new StringBuffer(
							"Error occurs when do method updateBoardStatus() in BoardStatusCache.class:\n")
							.append(e.toString()).toString());
		}
		// 更新保存时的访问人数
		boardStatus.setStartVisitTimes(boardStatus.getVisitTimes());
	}

	// 重置本版历史记录
	public void reset() {
		// 重置本版历史记录缓存
		updateBoardStatus();
		init();
	}
}
