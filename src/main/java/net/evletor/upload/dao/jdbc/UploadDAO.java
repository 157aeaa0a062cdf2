/*
 * Stores and reads attachment records in the evletor_uploadinfo table through one shared instance.
 * Most public methods borrow a DBConnect from DBConnectManager, open it, run their statements,
 * then close the result set, statement and connection in a finally block. The overloads that take
 * a DBConnect leave opening and closing to the caller, so several statements can share one
 * connection. Rows are copied into Upload beans column by column in select order. The file size is
 * kept in the table as text and parsed back to a long. Rows whose postsid is 0 are the ones
 * updateUpload later assigns to a post.
 */
package net.evletor.upload.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.data.ListTopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.upload.bean.IUpload;
import net.evletor.upload.bean.data.Upload;
import net.evletor.upload.business.UploadFile;
import net.evletor.upload.dao.IUploadDAO;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;
import net.evletor.util.PropertiesCache;

public class UploadDAO implements IUploadDAO {
	/**
	 * Created eagerly when the class loads; the private constructor below means callers can only
	 * obtain this instance through getInstance.
	 */
	private static UploadDAO instance = new UploadDAO();

	private UploadDAO() {
	}

	public static UploadDAO getInstance() {
		return instance;
	}

	/**
	 * 获取当前附件表中最大ID
	 * 
	 * @return : int
	 */
	public int getCurrentID() throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int re;
		try {
			dbConnect.createConnection();// 创建连接
			ps = dbConnect.createPreparedStatement("select max(id) from evletor_uploadinfo");
			rs = dbConnect.executeQuery(ps);
			// max(id) always returns one row, even for an empty table; its SQL NULL is read by
			// getInt as 0, so an empty table yields 0.
			if (rs.next()) {
				re = rs.getInt(1);
			} else {
				re = 0;
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
		return re;
	}

	/**
	 * 添加一条附件对象记录到数据库
	 * 
	 * @param dbConnect
	 * @param upload
	 * @throws SQLException
	 */
	public void addUpload(DBConnect dbConnect, IUpload upload) throws SQLException {
		// The caller must already have called createConnection on dbConnect and must close it
		// afterwards. uploaddate is filled by the database's now(), so only ten placeholders are
		// bound.
		PreparedStatement ps = dbConnect
				.createPreparedStatement("insert into evletor_uploadinfo (id,postsid,filename,fileext,filesize,uploaddate,filewidth,fileheight,authorid,filerealname,filepath) values (?,?,?,?,?,now(),?,?,?,?,?)");
		ps.setInt(1, upload.getUploadInfoID());
		ps.setInt(2, upload.getPostsID());
		ps.setString(3, upload.getFileName());
		ps.setString(4, upload.getFileExt());
		// The size is written as its decimal text, for example 20480L becomes "20480"; the readers
		// below turn it back into a number with Long.parseLong.
		ps.setString(5, String.valueOf(upload.getFileSize()));
		ps.setInt(6, upload.getFileWidth());
		ps.setInt(7, upload.getFileHeight());
		ps.setInt(8, upload.getAuthorID());
		ps.setString(9, upload.getFileRealName());
		ps.setString(10, upload.getFilePath());
		dbConnect.executeUpdate(ps);
		dbConnect.closePreStmt(ps);
	}

	/**
	 * 保存要上传的附件表集合
	 * 
	 * @param uploadList
	 * @throws SQLException
	 */
	public void addUploadList(List uploadList) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			// Every insert shares this one connection, which is closed once after the loop. An
			// empty list opens and closes a connection without inserting anything.
			dbConnect.createConnection();

			int len = uploadList.size();
			for (int i = 0; i < len; i++) {
				// Each element must implement IUpload, or the cast throws ClassCastException.
				IUpload upload = (IUpload) uploadList.get(i);
				addUpload(dbConnect, upload);
			}
		} finally {
			if (dbConnect != null) {
				dbConnect.close();
			}
		}
	}

    /**
     * 根据帖子ID获取附件表
     * 
     * @return : List
     * @throws SQLException 
     */
    public List getUploadList(int postsID) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();

            return getUploadList(dbConnect, postsID);
		} finally {
			if (dbConnect != null)
                dbConnect.close();
        }
    }

    private List getUploadList(DBConnect dbConnect, int postsID)
            throws SQLException {
        // Passing -1 as authorID selects the query that filters by post only.
        return getUploadList(dbConnect, postsID, -1);
    }

    /**
     * 根据帖子ID/作者ID获取附件表
	 * 
	 * @return : List
	 * @throws SQLException
	 */
	public List getUploadList(DBConnect dbConnect, int postsID, int authorID) throws SQLException {
		PreparedStatement ps = null;
		// -1 works as a "no filter" marker. (5, -1) filters by postsid=5, (-1, 7) by authorid=7,
		// and (5, 7) by both. (-1, -1) still filters on authorid=-1.
		if (postsID == -1) {
			ps = dbConnect.createPreparedStatement(
					"select id,postsid,filename,fileext,filesize,uploaddate,filewidth,fileheight,authorid,filerealname,filepath from evletor_uploadinfo where authorid=? order by id");
			ps.setInt(1, authorID);
		} else {
			if (authorID == -1) {
				ps = dbConnect.createPreparedStatement(
						"select id,postsid,filename,fileext,filesize,uploaddate,filewidth,fileheight,authorid,filerealname,filepath from evletor_uploadinfo where postsid=? order by id");
				ps.setInt(1, postsID);
			} else {
				ps = dbConnect.createPreparedStatement(
						"select id,postsid,filename,fileext,filesize,uploaddate,filewidth,fileheight,authorid,filerealname,filepath from evletor_uploadinfo where authorid=? and postsid=? order by id");
				ps.setInt(1, authorID);
				ps.setInt(2, postsID);
			}
		}
		// Rows come back in ascending id order. The caller keeps ownership of the connection; only
		// the result set and statement are closed here.
		ResultSet rs = dbConnect.executeQuery(ps);
		List uploadList = new ArrayList();
		while (rs.next()) {
			IUpload upload = new Upload();
			upload.setUploadInfoID(rs.getInt(1));
			upload.setPostsID(rs.getInt(2));
			upload.setFileName(rs.getString(3));
			upload.setFileExt(rs.getString(4));
			// A filesize value that is not numeric text makes Long.parseLong throw
			// NumberFormatException, which ends the whole read.
			upload.setFileSize(Long.parseLong(rs.getString(5)));
			// getDate keeps only the calendar date; its millisecond value is then formatted by
			// DateUtils.
			upload.setUploadDate(DateUtils.getLong2ShortString(rs.getDate(6).getTime()));
			upload.setFileWidth(rs.getInt(7));
			upload.setFileHeight(rs.getInt(8));
			upload.setAuthorID(rs.getInt(9));
			upload.setFileRealName(rs.getString(10));
			upload.setFilePath(rs.getString(11));
			uploadList.add(upload);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(ps);

		return uploadList;
	}

    /**
     * 根据帖子ID/作者ID获取附件表
     * 
     * @return : List
     * @throws SQLException 
     */
    public List getUploadList(int postsID, int authorID)
            throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		try {
			dbConnect.createConnection();

            // Shares the branching and mapping of the connection-taking overload, but opens and
            // closes its own connection.
            return getUploadList(dbConnect, postsID, authorID);
		} finally {
			if (dbConnect != null)
                dbConnect.close();
        }
    }

	/**
	 * 根据作者ID获取文件列表
	 * 
	 * @param userID
	 * @param pageUtils
	 * @throws SQLException
	 */
	public List getMyFileList(int userID, PageUtils pageUtils) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();// 创建连接
			// PageUtils supplies the two LIMIT arguments. MySQL reads "limit ?,?" as an offset
			// followed by a row count.
			int from = pageUtils.getSqlFrom();
			int to = pageUtils.getSqlTo();
			ps = dbConnect.createPreparedStatement(
					"select a.id,a.postsid,a.filename,a.fileext,a.filesize,a.uploaddate,a.filerealname,a.filepath,b.id,b.db,b.parentid,b.title from evletor_uploadinfo a,evletor_posts b where b.id=a.postsid and a.authorid=? order by a.id desc limit ?,?");
			ps.setInt(1, userID);
			ps.setInt(2, from);
			ps.setInt(3, to);
			rs = dbConnect.executeQuery(ps);
			List uploadList = new ArrayList();
			while (rs.next()) {
				IUpload upload = new Upload();
                IListTopic listTopic = new ListTopic();
                
                upload.setUploadInfoID(rs.getInt(1));
                upload.setPostsID(rs.getInt(2));
                upload.setFileName(rs.getString(3));
                upload.setFileExt(rs.getString(4));
                upload.setFileSize(Long.parseLong(rs.getString(5)));
                upload.setUploadDate(DateUtils.getLong2ShortString(rs
                        .getDate(6).getTime()));
                upload.setFileRealName(rs.getString(7));
                upload.setFilePath(rs.getString(8));
                // No author column is selected, so the author is taken from the parameter, which
                // the where clause already matched.
                upload.setAuthorID(userID);
                
                listTopic.setPostID(rs.getInt(9));
                listTopic.setForumID(rs.getInt(10));
                int catalogID = rs.getInt(11);
                listTopic.setCatalogID(catalogID);

                // When parentid is 0, the post's own title is used. Otherwise the title is looked
                // up for the parentid through TopicProxy on the same connection, while this result
                // set is still open.
                if (catalogID == 0) {
                    listTopic.setTitle(rs.getString(12));
                } else {
                    listTopic.setTitle(TopicProxy.getTitleByID(dbConnect, catalogID));
                }

                upload.setListTopic(listTopic);
                uploadList.add(upload);
			}
			return uploadList;
		} finally {

			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * 获取某个用户的文件列表总数
	 * 
	 * @param userID
	 * @return
	 * @throws SQLException
	 */
	public int getUploadCount(int userID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(
					"select count(*) from evletor_uploadinfo where authorid=?");
			ps.setInt(1, userID);
			rs = dbConnect.executeQuery(ps);
			// count(*) always yields one row, so count is 0 only when the user has no attachment
			// rows.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			return count;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * 获取某个用户文件列表总大小
	 * 
	 * @param userID
	 * @return
	 * @throws SQLException
	 */
	public int getMyUploadSize(int userID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int size = 0;
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(
					"select sum(filesize) from evletor_uploadinfo where authorid=?");
			ps.setInt(1, userID);
			rs = dbConnect.executeQuery(ps);
			if (rs.next()) {
				// sum over no rows is SQL NULL, which getInt reads as 0. The total is read as an
				// int, so sums that do not fit an int do not come back intact.
				size = rs.getInt(1);
			}
			return size;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * 根据ID获取一个附件
	 * 
	 * @param uploadInfoID
	 * @return
	 * @throws SQLException
	 */
	public IUpload getUpload(int uploadInfoID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(
					"select id,postsid,filename,fileext,filesize,uploaddate,filewidth,fileheight,authorid,filerealname,filepath from evletor_uploadinfo where id=?");
			ps.setInt(1, uploadInfoID);
			rs = dbConnect.executeQuery(ps);
			// When no row matches, a freshly constructed Upload with default field values is
			// returned, never null.
			IUpload upload = new Upload();
			if (rs.next()) {
				upload.setUploadInfoID(rs.getInt(1));
				upload.setPostsID(rs.getInt(2));
				upload.setFileName(rs.getString(3));
				upload.setFileExt(rs.getString(4));
				upload.setFileSize(Long.parseLong(rs.getString(5)));
				upload.setUploadDate(DateUtils.getLong2ShortString(rs.getDate(6).getTime()));
				upload.setFileWidth(rs.getInt(7));
				upload.setFileHeight(rs.getInt(8));
				upload.setAuthorID(rs.getInt(9));
				upload.setFileRealName(rs.getString(10));
				upload.setFilePath(rs.getString(11));
			}
			return upload;
		} finally {

			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * 根据帖子ID获取图片地址（可能不存在图片）
	 * 
	 * @param postID
	 * @return
	 * @throws SQLException
	 */
	public String getUploadNameLimitOne(int postID) throws SQLException {
		DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String filePath = null;
		try {
			dbConnect.createConnection();
			ps = dbConnect.createPreparedStatement(
					"select fileext,filepath from evletor_uploadinfo where postsid=?");
			ps.setInt(1, postID);
			rs = dbConnect.executeQuery(ps);
			// The loop stops at the first row with an image extension; otherwise filePath ends up
			// as the last row's path, and null when there are no rows. Example: (zip,a), (jpg,b),
			// (png,c) returns b; (zip,a), (rar,d) returns d.
			while (rs.next()) {
				String fileExt = rs.getString(1);
				filePath = rs.getString(2);
				// The comparison is case-sensitive, so "JPG" is not treated as an image. A null
				// fileext throws NullPointerException.
				if ((fileExt.equals("gif")) || (fileExt.equals("jpg")) || (fileExt.equals("bmp"))
						|| (fileExt.equals("png"))) {
					break;
				}
			}
			return filePath;
		} finally {
			if (dbConnect != null) {
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(ps);
				dbConnect.close();
			}
		}
	}

	/**
	 * 删除附件记录并删除附件文件
	 * 
	 * @param uploadInfoID
	 * @throws SQLException
	 */
	public void deleteUpload(int uploadInfoID) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement ps = null;
		try {
			dbConnect.createConnection();
			// The file must be deleted before the row, because deleteUploadFile reads the stored
			// path from that row.
			deleteUploadFile(dbConnect, uploadInfoID);// 删除文件

			// The row is deleted even when no file path was found, since deleteUploadFile then
			// does nothing.
			ps = dbConnect.createPreparedStatement("delete from evletor_uploadinfo where id=?");
			ps.setInt(1, uploadInfoID);
			dbConnect.executeUpdate(ps);
        } finally {
			if (dbConnect != null) {
                dbConnect.closePreStmt(ps);
                dbConnect.close();
            }
        }
        }

    /**
	 * 根据附件ID删除附件文件本身
	 * 
	 * @param uploadInfoID
	 * @throws SQLException
	 */
	private void deleteUploadFile(DBConnect dbConnect, int uploadInfoID) throws SQLException {
		// The full path joins the configured upload directory, a "/", and the stored filepath.
		// Example: directory "/data/up" and filepath "2/a.jpg" give "/data/up/2/a.jpg".
		String uploadDir = PropertiesCache.getInstance().getUploadFileDirectory() + "/";

		PreparedStatement ps = dbConnect.createPreparedStatement(
				"select filepath from evletor_uploadinfo where id=?");
		ps.setInt(1, uploadInfoID);
		ResultSet rs = dbConnect.executeQuery(ps);
		// When no row has this id, no file is touched.
		if (rs.next()) {
			String filePath = rs.getString(1);
			UploadFile.delFile(uploadDir + filePath);
		}
		dbConnect.closeResultSet(rs);
		dbConnect.closePreStmt(ps);
	}

	/**
	 * 将作者未关联帖子的附件关联到指定帖子
	 * 
	 * @param postsID
	 * @param authorID
	 * @throws SQLException
	 */
	public void updateUpload(int postsID, int authorID) throws SQLException {
        DBConnect dbConnect = DBConnectManager.getInstance().getDBConnect();
        PreparedStatement ps = null;
		try {
			dbConnect.createConnection();// 创建连接
			ps = dbConnect.createPreparedStatement(
					"update evletor_uploadinfo set postsid=? where authorid=? and postsid=0");
			ps.setInt(1, postsID);
			ps.setInt(2, authorID);
			dbConnect.executeUpdate(ps);
		} finally {
			if (dbConnect != null) {
                dbConnect.closePreStmt(ps);
                dbConnect.close();
            }
		}
	}
}
