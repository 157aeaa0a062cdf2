/*
 * Static helpers that copy an uploaded Struts FormFile to a path on disk and delete a file by
 * path. Each reports success as a boolean and prints any exception instead of rethrowing it.
 */
package net.evletor.upload.business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.struts.upload.FormFile;

/**
 * 用于完成上传文件的写操作
 *
 */

public class UploadFile{

	/**
	 * 写上传文件
	 */
	public static boolean writeFile(FormFile formFile,
	                                String filePath){
		InputStream inputStream = null;	//文件流
		OutputStream outputStream = null;	//输出流
		boolean isOk = false;
		try {
			//读文件
			inputStream = formFile.getInputStream();
			//写文件
			outputStream = new FileOutputStream(filePath);
			int len = 0;
			// Copies in 8192-byte chunks until read returns -1; each write sends only the len
			// bytes actually read.
			byte[] buffer = new byte[8192];
			while((len = inputStream.read(buffer,0,8192)) != -1){
				outputStream.write(buffer,0,len);
			}
			buffer = null;
			isOk = true;
		}catch(Exception _Exception){
			_Exception.printStackTrace();
			isOk = false;
		}finally{
			//关闭流
			try{
				if(inputStream != null){
					inputStream.close();
					inputStream = null;
				}
				if(outputStream != null){
					outputStream.close();
					outputStream = null;
				}
				//撤消上传文件
				if(formFile != null){
					// Destroy runs even after a failed copy, so the FormFile must not be read
					// again after this call, whether or not the copy succeeded.
					formFile.destroy();
					formFile = null;
				}
			}catch(Exception _Exception){
				_Exception.printStackTrace();
			}

		}
		return isOk;
	}

	/**
	 * 删除文件
	 */
	public static boolean delFile(String filePath){
		boolean flag = false;
		try {
			File file = new File(filePath);
			if(file.exists()){
				// Returns false both when no file exists at the path and when File.delete fails.
				flag = file.delete();
			}
			file = null;
		}catch(Exception _Exception){
			_Exception.printStackTrace();
		}
		return flag;
	}

}
