/*
 * Keeps the subject and content of the message template stored in msg/msgNewRegister.txt under the
 * template directory, in one shared instance built during class initialization. The setters change
 * memory only, and reset writes both values back to that file; unlike the other template caches
 * there is no send flag.
 */
package net.evletor.message.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MsgNewRegisterCache {
    
    private MsgNewRegisterCache() {
	loadTemplate();
    }
    
    public static MsgNewRegisterCache getInstance() {
	return instance;
    }
    
    /**
     * The field initializers run before this call, so if reading fails the subject and content
     * keep "Hello" and "Hi".
     */
    private void loadTemplate() {
	try {
	    FileInputStream input = new FileInputStream((new StringBuilder()).append(PropertiesCache.getInstance().getTemplateDirectory()).append("/msg/msgNewRegister.txt").toString());
	    Properties prop = new Properties();
	    try {
		prop.load(input);
	    } finally {
		input.close();
	    }
	    this.subject = prop.getProperty("subject", "Hello");
	    this.content = prop.getProperty("content", "Hi");
	    prop.clear();
	} catch (Exception e) {
	    logger.fatal((new StringBuilder()).append("Error occurs while doing the method of void init() in MsgNewRegisterCache.class: ").append(e.toString()).toString());
	} 
    }
    
    public String getContent() {
	return this.content;
    }
    
    public String getSubject() {
	return this.subject;
    }
    
    public void setContent(String content) {
	this.content = content;
    }
    
    public void setSubject(String subject) {
	this.subject = subject;
    }
    
    public void reset() {
	try {
	    Properties prop = new Properties();
	    // A null value throws here, before the file is opened, so the error is logged and the file
	    // is not rewritten.
	    prop.setProperty("subject", this.subject);
	    prop.setProperty("content", this.content);
	    FileOutputStream output = new FileOutputStream((new StringBuilder()).append(PropertiesCache.getInstance().getTemplateDirectory()).append("/msg/msgNewRegister.txt").toString());
	    try {
		prop.store(output, "The msg's template that is sent to new user.\r\n#Warning: Please modifies the values from admincenter,not here.");
	    } finally {
		output.close();
	    }
	    prop.clear();
	} catch (Exception e) {
	    logger.fatal((new StringBuilder()).append("Error occurs while doing the method of void reset() in MsgNewRegisterCache.class: ").append(e.toString()).toString());
	}
    }
    
    private static final Log logger;
    
    static {
	// The logger is set before the instance is built, because the constructor may log a load
	// failure.
	logger = LogFactory.getLog(MsgNewRegisterCache.class);
	instance = new MsgNewRegisterCache();
    }
    
    private String subject = "Hello";
    private String content = "Hi";
    private static MsgNewRegisterCache instance;
}
