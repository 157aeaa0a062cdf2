/*
 * Wraps each favorites operation in a static method that forwards to the FavoriteDAO instance and
 * turns a SQLException into a logged error instead of a thrown one. Callers cannot tell a failed
 * query from an empty result: the list lookup falls back to null and the count to 0, and a failed
 * add or cancel returns normally. Each method first writes a debug line, built only when debug
 * logging is on.
 */
package net.evletor.post.favorite.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.post.favorite.dao.jdbc.FavoriteDAO;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * 网络收藏代理类 
 */
public class FavoriteProxy {
	/**
	 * One logger shared by all the static methods.
	 */
	private final static Log log = LogFactory.getLog(FavoriteProxy.class);
	
	/**
	 * 根据作者取得其收藏的帖子列表 
	 * @param authorID 作者ID
	 */
	public static List getMyFavoriteList(int authorID,PageUtils pageUtils){
		if(log.isDebugEnabled()){
			log.debug("Gets the list of topic by authorID from proxy");
		}
		try{
			return FavoriteDAO.getInstance().getFavoriteList(authorID,pageUtils);
		}catch(SQLException e){
			log.error(new StringBuffer("Error occurs when do method List getFavoriteList(authorID,pageUtils) in FavoriteProxy.class:\n").append(e.toString()).toString());
		}
		// Reached only when the DAO threw, so callers must treat null apart from an empty list.
		return null;
	}
	
	/**
	 * 取得某作者的收藏帖子数量
	 * @param authorID 作者ID
	 * @return int型，返回收藏帖子数量
	 */
	public static int getFavoriteCount(int authorID){
		if(log.isDebugEnabled()){
			log.debug("Gets the count of topics by authorID from proxy");
		}
		try{
			return FavoriteDAO.getInstance().getFavoriteCount(authorID);
		}catch(SQLException e){
			log.error(new StringBuffer("Error occurs when do method int getFavoriteCount(authorID) in FavoriteProxy.class:\n").append(e.toString()).toString());
		}
		// A failed count reads the same as zero favorites.
		return 0;
	}
	
	/**
	 * 添加到网络收藏
	 * @param postID 帖子ID
	 * @param authorID 作者ID
	 */
	public static void addFavorite(int postID,int authorID){
		if(log.isDebugEnabled()){
			log.debug("Adds the post to favorite from proxy");
		}
		try{
			FavoriteDAO.getInstance().addFavorite(postID,authorID);
		}catch(SQLException e){
			// The failure is only logged; the caller gets a normal return.
			log.error(new StringBuffer("Error occurs when do method void addFavorite(postID,authorID) in FavoriteProxy.class:\n").append(e.toString()).toString());
		}
	}
	
	/**
	 * 取消网络收藏
	 * @param postID 帖子ID
	 * @param authorID 作者ID
	 */
	public static void cancelFavorite(int postID,int authorID){
		if(log.isDebugEnabled()){
			log.debug("Cancels the post of favorited from proxy");
		}
		try{
			FavoriteDAO.getInstance().cancelFavorite(postID,authorID);
		}catch(SQLException e){
			log.error(new StringBuffer("Error occurs when do method void cancelFavorite(postID,authorID) in FavoriteProxy.class:\n").append(e.toString()).toString());
		}
	}
}
