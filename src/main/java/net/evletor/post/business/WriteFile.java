/*
 * Writes a String to a file as GBK bytes, creating the target directory first if needed; an
 * existing file is replaced, not appended to.
 */
package net.evletor.post.business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件写入处理类
 * 
 */
public class WriteFile {
	private static Log log = LogFactory.getLog(WriteFile.class);

	/**
	 * 保存文本文件
	 * 
	 * @param content
	 *            要保存的内容
	 * @param pathName
	 *            路径
	 * @param fileName
	 *            文件名
	 */
	public static void save(String content, String pathName, String fileName) {
		FileOutputStream out = null;
		try {
			// The directory must exist before FileOutputStream opens the file. The full path is
			// pathName and fileName joined without a separator, so pathName must end with its
			// separator.
			checkPathExist(pathName);
			out = new FileOutputStream(pathName + fileName);

			byte[] by = content.getBytes("GBK");
			out.write(by);
			by = null;
		} catch (Exception e) {
			// Errors are logged and rethrown so the caller knows the save failed.
			log
					.error(new StringBuffer(
							"Error when writing content to file in method void save(content,pathName,fileName) of WriteFile.class:\n")
							.append(e.toString()).toString());
			throw new RuntimeException(e);
		} finally {
			try {
				if (out != null) {
					// A failure to close is only logged, so it does not replace an exception
					// already thrown from the try block.
					out.close();
					out = null;
				}
			} catch (IOException e1) {
				log
						.error(new StringBuffer(
								"Error when closing FileOutputStream in method void save(content,pathName,fileName) of WriteFile.class:\n")
								.append(e1.toString()).toString());
			}
		}
	}

	/**
	 * 检查目录是否存在,如不存在则要建立该目录
	 * 
	 * @param s
	 */
	private static void checkPathExist(String s) {
		try {
			File file = new File(s);
			if (!file.exists()) {
				// mkdirs also creates missing parent directories; errors here are only logged, and
				// the later open in save then fails if the directory is still absent.
				file.mkdirs();
			}
		} catch (Exception e) {
			log
					.error(new StringBuffer(
							"Error when doing file.mkdirs() in method void checkPathExist(s) of WriteFile.class:\n")
							.append(e.toString()).toString());
		}
	}
}
