/*
 * Plain field-backed IUpload in which each setter stores its value and each getter returns it,
 * with defaults for some unset strings and a length cap on the real name. UploadForm creates one
 * per uploaded file and sets its name, real name, extension and size; the other fields stay 0 or
 * null until their setters are called.
 */
package net.evletor.upload.bean.data;

import net.evletor.post.bean.IListTopic;
import net.evletor.upload.bean.IUpload;

/**
 * 文件上传信息的类
 *
 */
public class Upload implements IUpload{

	private int uploadInfoID;
	private int postsID;
	private int authorID;
	private int fileWidth;
	private int fileHeight;
	private long fileSize;
	private String fileName;
	private String fileExt;
	private String uploadDate;
	private String fileRealName;
	private String filePath;	
	private IListTopic listTopic;
	
	public int getUploadInfoID(){
		return this.uploadInfoID;
	}
	
	public int getPostsID(){
		return this.postsID;
	}
	
	public long getFileSize(){
		return this.fileSize;
	}
	
	/**
	 * A null name or extension reads as "", so an Upload whose setter was never called still
	 * yields a non-null string.
	 */
	public String getFileName(){
		return (this.fileName == null) ? "" : this.fileName;
	}
	
	public String getFileExt(){
		return (this.fileExt == null) ? "" : this.fileExt;
	}
	
	/**
	 * An unset date reads as the fixed string "1900-01-01" instead of null.
	 */
	public String getUploadDate(){
		return (this.uploadDate == null) ? "1900-01-01" : this.uploadDate;
	}
	
	public int getFileWidth(){
		return this.fileWidth;
	}
	
	public int getFileHeight(){
		return this.fileHeight;
	}
	
	public int getAuthorID(){
		return this.authorID;
	}
	
	public IListTopic getListTopic(){
		return this.listTopic;
	}
	
	/**
	 * Unlike the name getters, path and real name return null when unset.
	 */
	public String getFilePath(){
		return this.filePath;
	}
	
	public String getFileRealName(){
		return this.fileRealName;
	}
	
	public void setUploadInfoID(int uploadInfoID){
		this.uploadInfoID = uploadInfoID;
	}
	
	public void setPostsID(int postsID){
		this.postsID = postsID;
	}
	
	public void setFileSize(long fileSize){
		this.fileSize = fileSize;
	}
	
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	public void setFileExt(String fileExt){
		this.fileExt = fileExt;
	}
	
	public void setUploadDate(String uploadDate){
		this.uploadDate = uploadDate;
	}
	
	public void setFileWidth(int fileWidth){
		this.fileWidth = fileWidth;
	}
	
	public void setFileHeight(int fileHeight){
		this.fileHeight = fileHeight;
	}
	
	public void setAuthorID(int authorID){
		this.authorID = authorID;
	}
	
	public void setListTopic(IListTopic listTopic){
		this.listTopic = listTopic;
	}
	
	public void setFilePath(String filePath){
		this.filePath = filePath;
	}
	
	/**
	 * Keeps at most 30 characters: a 42-character name keeps its first 30, and a 12-character one
	 * is stored whole. A null argument throws NullPointerException on length().
	 */
	public void setFileRealName(String fileRealName){
		this.fileRealName = (fileRealName.length() > 30) ? fileRealName.substring(0, 30) : fileRealName;
	}

}
