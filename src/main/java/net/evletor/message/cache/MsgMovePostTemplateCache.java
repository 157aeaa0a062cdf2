/*
 * Holds the subject, content and send flag of the message template stored in msg/msgMovePost.txt
 * under the template directory, loaded once into a single instance when the class is first
 * initialized. The setters change the shared instance in memory only; reset saves the current
 * values over the file, so a change survives reloading only after reset runs.
 */
package net.evletor.message.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MsgMovePostTemplateCache {
    
    private MsgMovePostTemplateCache() {
	loadTemplate();
    }
    
    public static MsgMovePostTemplateCache getInstance() {
	return instance;
    }
    
    /**
     * On any exception the error is logged, sendEnabled stays false, and a null subject or content
     * falls back to "Hello" or "Hi".
     */
    private void loadTemplate() {
	try {
	    FileInputStream input = new FileInputStream((new StringBuilder()).append(PropertiesCache.getInstance().getTemplateDirectory()).append("/msg/msgMovePost.txt").toString());
	    Properties prop = new Properties();
	    try {
		prop.load(input);
	    } finally {
		input.close();
	    }
	    // For example, send=True gives true, while send=1 or no send key gives false.
	    this.sendEnabled = Boolean.valueOf(prop.getProperty("send", "false")).booleanValue();
	    this.subject = prop.getProperty("subject", "Hello");
	    this.content = prop.getProperty("content", "Hi");
	    prop.clear();
	} catch (Exception e) {
	    logger.fatal((new StringBuilder()).append("Error occurs while doing the method of void init() in MsgMovePostTemplateCache.class: ").append(e.toString()).toString());
	    if (this.subject == null) {
		this.subject = "Hello";
	    }
	    if (this.content == null) {
		this.content = "Hi";
	    }
	} 
    }
    
    public String getContent() {
	return this.content;
    }
    
    public String getSubject() {
	return this.subject;
    }
    
    public boolean isSend() {
	return this.sendEnabled;
    }
    
    public void setContent(String content) {
	this.content = content;
    }
    
    public void setSubject(String subject) {
	this.subject = subject;
    }
    
    public void setSend(boolean send) {
	this.sendEnabled = send;
    }
    
    public void reset() {
	try {
	    Properties prop = new Properties();
	    prop.setProperty("send", String.valueOf(this.sendEnabled));
	    // A null subject or content makes setProperty throw before the output stream is opened, so
	    // that case is only logged and the existing file stays intact.
	    prop.setProperty("subject", this.subject);
	    prop.setProperty("content", this.content);
	    FileOutputStream output = new FileOutputStream((new StringBuilder()).append(PropertiesCache.getInstance().getTemplateDirectory()).append("/msg/msgMovePost.txt").toString());
	    try {
		prop.store(output, "The msg's template that is sent to user that his post is moved.\r\n#Warning: Please modifies the values from admincenter,not here.");
	    } finally {
		output.close();
	    }
	    prop.clear();
	} catch (Exception e) {
	    logger.fatal((new StringBuilder()).append("Error occurs while doing the method of void reset() in MsgMovePostTemplateCache.class: ").append(e.toString()).toString());
	}
    }
    
    private static final Log logger;
    
    static {
	// This order matters: creating the instance first would leave the logger null if the
	// constructor's load fails and tries to log.
	logger = LogFactory.getLog(MsgMovePostTemplateCache.class);
	instance = new MsgMovePostTemplateCache();
    }
    
    private boolean sendEnabled;
    private String subject;
    private String content;
    private static MsgMovePostTemplateCache instance;
}
