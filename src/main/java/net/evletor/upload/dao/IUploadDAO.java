/*
 * Declares the data-access operations for attachment records: reading an ID, batch insert, lists
 * by post or by user with a PageUtils helper, counts and sizes, single lookup, deletion and an
 * update taking a saleGold value. Every method may throw SQLException.
 */
package net.evletor.upload.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.upload.bean.IUpload;
import net.evletor.util.PageUtils;

/**
 * 附件数据交互接口<br>
 * 定义了有关操作附件的方法
 *
 */
public interface IUploadDAO {

	int getCurrentID() throws SQLException;

	void addUploadList(List uploadList) throws SQLException;

	List getUploadList(int postsID) throws SQLException;
	
	/**
	 * The only overload that receives a DBConnect from the caller.
	 */
	List getUploadList(DBConnect con,int postsID,int SELLPOSTS_0) throws SQLException ;

	List getUploadList(int posts_ID,int sellposts) throws SQLException;	
	
	List getMyFileList(int userID,PageUtils pageUtil) throws SQLException;

	int getUploadCount(int posts_ID) throws SQLException;

	int getMyUploadSize(int userID) throws SQLException;

	IUpload getUpload(int uploadID) throws SQLException;

	String getUploadNameLimitOne(int postsID) throws SQLException;

	void deleteUpload(int uploadID) throws SQLException;

	void updateUpload(int uploadID,int saleGold) throws SQLException;
	
}
