/*
 * Eagerly built singleton holding the banned words from the banWord key of post/banword.txt under
 * the template directory. It keeps them both as the raw comma-separated string and as an array
 * split on commas. reset writes the current string back to that file in Properties format. If
 * loading fails, the error is logged as fatal and both fields stay null.
 */
package net.evletor.post.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 禁止词语缓存类
 * 
 */
public class BanWordCache {
	private static final Log log = LogFactory.getLog(BanWordCache.class);

	/** 禁止的词语,以,号分割 */
	private String banWord;

	/** 禁止的词语数组 */
	private String[] banWordArray;

	private static BanWordCache instance = new BanWordCache();

	private BanWordCache() {
		this.init();
	}

	public static BanWordCache getInstance() {
		return instance;
	}

	private void init() {
		try {
			FileInputStream in = new FileInputStream(PropertiesCache
					.getInstance().getTemplateDirectory()
					+ "/post/banword.txt");
			Properties p = new Properties();
			/** 加载属性到p中 */
			try {
				p.load(in);
			} finally {
				in.close();
			}
			// A missing key gives an empty string rather than null.
			this.banWord = p.getProperty("banWord", "");
			this.banWordArray = StringUtils.split(banWord, ",");
			p.clear();
		} catch (Exception e) {
			log
					.fatal(new StringBuffer(
							"Error occurs while doing the method of void init() in BanWordCache.class: ")
							.append(e.toString()).toString());
		}
	}

	/**
	 * 取得被屏蔽的词语
	 * 
	 * @return
	 */
	public String getBanWord() {
		return banWord;
	}

	/**
	 * 取得被屏蔽的词语数组
	 * 
	 * @return
	 */
	public String[] getBanWordArray() {
		return banWordArray;
	}

	/**
	 * 设置被屏蔽的词语
	 * 
	 * @param banWord
	 */
	public void setBanWord(String banWord) {
		// Only the string changes and the array is not re-split, so a caller changing the words
		// must also call setBanWordArray, then reset to persist.
		this.banWord = banWord;
	}

	/**
	 * 设置词语数组
	 * 
	 * @param banWordArray
	 */
	public void setBanWordArray(String[] banWordArray) {
		this.banWordArray = banWordArray;
	}

	public void reset() {
		try {
			Properties p = new Properties();
			// A null banWord makes setProperty throw NullPointerException, which the catch below
			// logs as fatal.
			p.setProperty("banWord", this.banWord);
			FileOutputStream fos = new FileOutputStream(PropertiesCache
					.getInstance().getTemplateDirectory()
					+ "/post/banword.txt");
			try {
				p.store(fos,
						"The BanWord.\r\n#Warning: Please modifies the values from admincenter,not here.");
			} finally {
				fos.close();
			}
			p.clear();
		} catch (Exception e) {
			log
					.fatal(new StringBuffer(
							"Error occurs while doing the method of void reset() in BanWordCache.class: ")
							.append(e.toString()).toString());
		}
	}
}
