package net.evletor.upload.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.upload.bean.IUpload;
import net.evletor.upload.business.UploadFile;
import net.evletor.upload.dao.jdbc.UploadDAO;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.FormFile;

public class UploadProxy {

	/**
	 * Log
	 */
	private static Log logger = LogFactory.getLog(UploadProxy.class);
	
	/**
	 * Writes a file to disk.
	 * </p>
	 * @param file
	 * @param fileName
	 * @return boolean
	 */
	public static boolean writeFile(FormFile file,String fileName){
		if(logger.isDebugEnabled()){
			logger.debug("Writes a file to disk.");
		}
		return UploadFile.writeFile(file,fileName);
	}
	
	/**
	 * Deletes a file from disk.
	 * </p>
	 * @param fileName
	 * @return boolean
	 */
	public static boolean delFile(String fileName){
		if(logger.isDebugEnabled()){
			logger.debug("Deletes a file from disk from proxy.");
		}
		return UploadFile.delFile(fileName);
	}
	
	/**
	 * Adds a batch of records to database.
	 * </p>
	 * @param uploadList
	 * @return void
	 */
	public static void addUploadList(List uploadList){
		if(logger.isDebugEnabled()){
			logger.debug("Adds a batch of records to database from proxy.");
		}
		try {
			UploadDAO.getInstance().addUploadList(uploadList);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method void addUploadList(list) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
			throw new RuntimeException(e);
		}
		return;
	}
	
	/**
	 * Gets the list of upload file by postsID.
	 * </p>
	 * @param postsID
	 * @return List
	 */
	public static List getUploadList(int postsID){
		if(logger.isDebugEnabled()){
			logger.debug("Gets the list of upload file by postsID from proxy.");
		}
		try {
			return UploadDAO.getInstance().getUploadList(postsID);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method List getUploadList(postsID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
		}
		return null;
	}
	
	/**
	 * Gets the list of upload file by postsID and authorID.
	 * </p>
	 * @param dbConnect
	 * @param postsID
	 * @param authorID
	 * @return List
	 */
	public static List getUploadList(DBConnect dbConnect,int postsID, int authorID){
		if(logger.isDebugEnabled()){
			logger.debug("Gets the list of upload file by postsID and authorID from proxy.");
		}
		try {
			return UploadDAO.getInstance().getUploadList(dbConnect, postsID, authorID);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method List getUploadList(dbConnect,postsID,authorID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
		}
		return null;
	}
	
	/**
	 * Gets the list of upload file by postsID and authorID.
	 * </p>
	 * @param postsID
	 * @param authorID
	 * @return List
	 */
	public static List getUploadList(int postsID, int authorID){
		if(logger.isDebugEnabled()){
			logger.debug("Gets the list of upload file by postsID and authorID from proxy.");
		}
		try {
			return UploadDAO.getInstance().getUploadList(postsID, authorID);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method List getUploadList(postsID,authorID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
		}
		return null;
	}
	
	/**
	 * Gets the instance of upload file by uploadInfoID.
	 * </p>
	 * @param uploadInfoID
	 * @return IUpload
	 */
	public static IUpload getUpload(int uploadInfoID){
		if(logger.isDebugEnabled()){
			logger.debug("Gets the instance of upload file by uploadInfoID from proxy.");
		}
		try {
			return UploadDAO.getInstance().getUpload(uploadInfoID);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method IUpload getUpload(uploadInfoID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
		}
		return null;
	}
	
    /**
     * Gets the name of a single upload file of the post.
     * @param postID
     * @return String
     */
    public static String getUploadNameLimitOne(int postID){
        try {
            return UploadDAO.getInstance().getUploadNameLimitOne(postID);
        } catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method String getUploadNameLimitOne(postID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
        }
        return null;
    }
	
	/**
	 * Deletes the upload file by uploadInfoID.
	 * </p>
	 * @param uploadInfoID
	 * @return void
	 */
	public static void deleteUpload(int uploadInfoID){
		if(logger.isDebugEnabled()){
			logger.debug("Deletes the upload file by uploadInfoID from proxy.");
		}
		try {
			UploadDAO.getInstance().deleteUpload(uploadInfoID);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method void deleteUpload(uploadInfoID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
			throw new RuntimeException(e);
		}
		return;
	}
	
	/**
	 * Updates the upload file to postsID by authorID.
	 * </p>
	 * @param postsID
	 * @param authorID
	 * @return void
	 */
	public static void updateUpload(int postsID, int authorID){
		if(logger.isDebugEnabled()){
			logger.debug("Updates the upload file to postsID by authorID from proxy.");
		}
		try {
			UploadDAO.getInstance().updateUpload(postsID, authorID);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method void updateUpload(postsID,authorID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
		}
		return;
	}
	
	/**
	 * Gets the list of upload file by authorID.
	 * </p>
	 * @param authorID
	 * @param pageUtils
	 * @return List
	 */
	public static List getMyFileList(int authorID, PageUtils pageUtils){
		if(logger.isDebugEnabled()){
			logger.debug("Gets the list of upload file by authorID from proxy.");
		}
		try {
			return UploadDAO.getInstance().getMyFileList(authorID, pageUtils);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method List getMyFileList(authorID,pageUtils) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
		}		
		return null;
	}
	
	/**
	 * Gets the count of upload file by authorID.
	 * </p>
	 * @param authorID
	 * @return int
	 */
	public static int getUploadCount(int authorID){
		if(logger.isDebugEnabled()){
			logger.debug("Gets the count of upload file by authorID from proxy.");
		}
		try {
			return UploadDAO.getInstance().getUploadCount(authorID);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method int getUploadCount(authorID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
		}		
		return 0;
	}
	
	/**
	 * Gets the size of upload file by authorID.
	 * </p>
	 * @param authorID
	 * @return int
	 */
	public static int getMyUploadSize(int authorID){
		if(logger.isDebugEnabled()){
			logger.debug("Gets the size of upload file by authorID from proxy.");
		}
		try {
			return UploadDAO.getInstance().getMyUploadSize(authorID);
		} catch (SQLException e) {
			logger.error(
					new StringBuffer(
							"Error occurs when do method int getMyUploadSize(authorID) in "+UploadProxy.class.getSimpleName()+".class:\n")
					.append(e.toString()).toString());
			throw new RuntimeException(e);
		}		
	}
}
