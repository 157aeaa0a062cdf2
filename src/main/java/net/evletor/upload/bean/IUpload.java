/*
 * Declares the getter and setter pairs for one uploaded attachment's metadata: owning post and
 * author IDs, byte size, names, extension, date, pixel width and height, storage path and a linked
 * IListTopic. Upload is the plain field-backed implementation that UploadForm fills in.
 */
package net.evletor.upload.bean;

import net.evletor.post.bean.IListTopic;

/**
 * 文件上传信息的接口
 *
 */
public interface IUpload{

	int getUploadInfoID();
	
	int getPostsID();
	
	long getFileSize();
	
	String getFileName();
	
	String getFileExt();
	
	String getUploadDate();
	
	int getFileWidth();
	
	int getFileHeight();
	
	int getAuthorID();
	
	IListTopic getListTopic();
	
	String getFilePath();
	
	String getFileRealName();
	
	void setUploadInfoID(int uploadInfoID);
	
	void setPostsID(int postsID);
	
	void setFileSize(long fileSize);
	
	void setFileName(String fileName);
	
	void setFileExt(String fileExt);
	
	void setUploadDate(String uploadDate);
	
	void setFileWidth(int fileWidth);
	
	void setFileHeight(int fileHeight); 
	
	void setAuthorID(int authorID);
	
	void setListTopic(IListTopic listTopic);
	
	void setFilePath(String filePath);
	
	void setFileRealName(String fileRealName);
	
}
