/*
 * Holds the subject and body text for the new-reply and find-password emails in one shared
 * instance. The instance is loaded at class initialization from mail/mailNewReply.txt under
 * PropertiesCache's template directory. Both templates live in that one properties file, with the
 * new-reply pair under the plain keys subject and content. Setters change only memory, and reset
 * writes all four values back to the file.
 */
package net.evletor.mail.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EmailTemplateCache {
	private static final Log log = LogFactory.getLog(EmailTemplateCache.class);
	private String newReplySubject;
	private String newReplyContent;
	private String findPassSubject;
	private String findPassContent;
	private static EmailTemplateCache instance;
	static{
		// Created eagerly during class initialization, so the template file is read once, before
		// the first getInstance call returns.
		instance = new EmailTemplateCache();
	}
	private EmailTemplateCache(){
        loadConfig();
    }
	public static EmailTemplateCache getInstance(){
		if(log.isDebugEnabled()){
			log.debug("Gets a new instance of EmailTemplateCache.");
		}
		return instance;
	}
	/**
	 * A missing key falls back to "Hello" for a subject or "hi" for a body. If the file cannot be
	 * opened, all four fields stay null.
	 */
	private void loadConfig(){
		FileInputStream fis = null;
		try{
			String path = PropertiesCache.getInstance().getTemplateDirectory();
			fis = new FileInputStream(path+"/mail/mailNewReply.txt");
			Properties prop = new Properties();
			prop.load(fis);
			this.newReplySubject = prop.getProperty("subject", "Hello");
			this.newReplyContent = prop.getProperty("content", "hi");
			this.findPassSubject = prop.getProperty("findPassSubject", "Hello");
			this.findPassContent = prop.getProperty("findPassContent", "hi");
			fis.close();
			prop.clear();
		}catch(Exception e){
			log.fatal("Error occurs while doing the method of void init() in EmailTemplateCache.class: " + e.toString());
		}finally{
			if(fis != null){
				try{
					fis.close();
				}catch(Exception e){
				}
			}
		}
	}
	public String getEmail_newreply_content(){
		return this.newReplyContent;
	}
	public String getEmail_newreply_subject(){
		return this.newReplySubject;
	}
	public String getEmail_findpass_content(){
		return this.findPassContent;
	}
	public String getEmail_findpass_subject(){
		return this.findPassSubject;
	}
	public void setEmail_newreply_content(String content){
		this.newReplyContent = content;
	}
	public void setEmail_newreply_subject(String subject){
		this.newReplySubject = subject;
	}
	public void setEmail_findpass_content(String content){
		this.findPassContent = content;
	}
	public void setEmail_findpass_subject(String subject){
		this.findPassSubject = subject;
	}
	/**
	 * Overwrites the file with just these four keys, so any other key stored in it is dropped.
	 */
	public void reset(){
		try{
			Properties prop = new Properties();
			prop.setProperty("subject", this.newReplySubject);
			prop.setProperty("content", this.newReplyContent);
			prop.setProperty("findPassSubject", this.findPassSubject);
			prop.setProperty("findPassContent", this.findPassContent);
			String path = PropertiesCache.getInstance().getTemplateDirectory();
			FileOutputStream fos = new FileOutputStream(path + "/mail/mailNewReply.txt");
			try {
				prop.store(fos, "Email(new reply)'s template.\r\n" +
						"#Warning: Please modifies the values from admincenter,not here.");
			} finally {
				// Closed in finally so the handle is released even if store throws.
				fos.close();
			}
			prop.clear();
		}catch(Exception e){
			// Errors are only logged; the in-memory templates keep their new values whether or not
			// the write succeeded.
			log.fatal("Error occurs while doing the method of void reset() in EmailTemplateCache.class: " + e.toString());
		}
	}
}
