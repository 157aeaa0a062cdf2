/*
 * Reads a text file into a String decoded as GBK, and returns a fixed message instead of throwing
 * when the file cannot be opened or read.
 */
package net.evletor.post.business;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件读取处理类
 * 
 */
public class ReadFile {
	private static Log log = LogFactory.getLog(ReadFile.class);

	public static String getContent(String filePath) {
		return readContent(filePath);
	}

	/**
	 * 从文本文件中读取指定文件的内容
	 * 
	 * @param filePath
	 * @return
	 */
	private synchronized static String readContent(String filePath) {
		// Being static synchronized, all reads are serialized on the ReadFile class lock.
		FileInputStream fis = null;
		String content = null;
		try {
			fis = new FileInputStream(filePath);
			// The buffer is sized from available() and filled by one read call; the bytes are then
			// decoded as GBK, the same charset WriteFile.save encodes with.
			int available = fis.available();
			byte[] buffer = new byte[available];
			fis.read(buffer);
			content = new String(buffer, "GBK");
			buffer = null;
		} catch (Exception e) {
			// Any failure, including a missing file, yields this message as the content, so
			// callers receive text rather than null.
			content = "Failed in reading the content.";
			log
					.error(new StringBuffer(
							"Error when reading content from file in method String readContent(filePath) of ReadFile.class:\n")
							.append(e.toString()).toString());
		} finally {
			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
			} catch (IOException e1) {
				log
						.error(new StringBuffer(
								"Error when closing FileInputStream in method String readContent(filePath) of ReadFile.class:\n")
								.append(e1.toString()).toString());
			}
		}
		return content;
	}
}
