/*
 * Holds the SMTP mail settings in one shared instance, built once at class initialization from
 * email.properties in the directory PropertiesCache reports. Getters and setters work only on the
 * in-memory fields. reset writes the current values back to the same file so they survive a
 * restart. The user name and password are held decoded in memory and base64-encoded in the file. A
 * load failure is only logged, and any field not yet read keeps its Java default (false, 0 or
 * null).
 */
package net.evletor.mail.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EmailCache {
	private static final Log log = LogFactory.getLog(EmailCache.class);
	private boolean emailEnabled;
	private boolean authEnabled;
	private boolean emailTopicEnabled, emailReplyEnabled;
	private String host;
	private int port;
	private String emailFrom;
	private String userName;
	private String password;
	private static EmailCache instance;
	static{
		// Built eagerly while the class initializes, so the file is read once, before the first
		// getInstance call returns; nothing in this class reads it again.
		instance = new EmailCache();
	}
	private EmailCache(){
        loadConfig();
    }
	/**
	 * Returns the same object on every call, so all callers see and change one set of settings.
	 */
	public static EmailCache getInstance(){
		if(log.isDebugEnabled()){
			log.debug("Gets a new instance of EmailCache.");
		}
		return instance;
	}
	/**
	 * A missing key falls back to its default, e.g. no port key gives 25 and no authEnabled key
	 * gives false. Boolean.valueOf is true only for "true" in any case, so a value like "yes"
	 * reads as false.
	 */
	private void loadConfig(){
		FileInputStream fis = null;
		try{
			String path = PropertiesCache.getInstance().getPropertiesDirectory();
			fis = new FileInputStream(path + "/email.properties");
			Properties prop = new Properties();
			prop.load(fis);
			this.emailEnabled = Boolean.valueOf(prop.getProperty("emailEnabled", "true"));
			this.authEnabled = Boolean .valueOf(prop.getProperty("authEnabled", "false"));
			this.emailTopicEnabled = Boolean.valueOf(prop.getProperty("emailTopicEnabled", "true"));
			this.emailReplyEnabled = Boolean.valueOf(prop.getProperty("emailReplyEnabled", "false"));
			this.host = prop.getProperty("host", "smtp.sina.com.cn");
			// A non-numeric port such as "abc" throws NumberFormatException, which the catch below
			// logs; emailFrom, userName and password are then never assigned and stay null.
			this.port = Integer.parseInt(prop.getProperty("port", "25"));
			this.emailFrom = prop.getProperty("emailFrom", "forum@mail.example");
			// user name and password are stored base64-encoded
			this.userName = prop.getProperty("userName");
			// An absent key leaves null and an empty value stays empty; only a non-empty value is
			// decoded.
			if(userName != null && userName.length()>0){
				this.userName = StringUtils.base64Decode(this.userName);
			}
			this.password = prop.getProperty("password");
			if(password != null && password.length()>0){
				this.password = StringUtils.base64Decode(this.password);
			}
			fis.close();
			prop.clear();
		}catch(Exception e){
			log.fatal("Error occurs while doing the method of void init() in EmailCache.class: " + e.toString());
		}finally{
			// Runs even when loading or parsing throws, so the stream is still closed on the
			// failure path.
			if(fis != null){
				try{
					fis.close();
				}catch(IOException e){
					log.fatal("Error occurs while closing email.properties in EmailCache.class: " + e.toString());
				}
			}
		}
	}
	public boolean isEmailEnabled(){
		return this.emailEnabled;
	}
	public boolean isAuthEnabled(){
		return this.authEnabled;
	}
	public String getHost(){
		return this.host;
	}
	public int getPort(){
		return this.port;
	}
	public String getEmailFrom(){
		return this.emailFrom;
	}
	public String getUserName(){
		return this.userName;
	}
	public String getPassword(){
		return this.password;
	}
	/**
	 * Setters change only memory; call reset to persist the change.
	 */
	public void setAuthEnabled(boolean auth){
		this.authEnabled  = auth;
	}
	public void setEmailEnabled(boolean send){
		this.emailEnabled = send;
	}
	public void setEmailFrom(String emailfrom){
		this.emailFrom = emailfrom;
	}
	public void setHost(String host){
		this.host = host;
	}
	public void setPassword(String pwd){
		this.password = pwd;
	}
	public void setPort(int port){
		this.port = port;
	}
	public void setUserName(String user){
		this.userName = user;
	}
	public boolean isEmailReplyEnabled() {
		return emailReplyEnabled;
	}
	public boolean isEmailTopicEnabled() {
		return emailTopicEnabled;
	}

	public void setEmailReplyEnabled(boolean emailReplyEnabled) {
		this.emailReplyEnabled = emailReplyEnabled;
	}
	public void setEmailTopicEnabled(boolean emailTopicEnabled) {
		this.emailTopicEnabled = emailTopicEnabled;
	}
	/**
	 * Rebuilds the whole file from the current fields, so any key in email.properties that is not
	 * listed here is lost on the next save.
	 */
	public void reset(){
		try{
			Properties prop = new Properties();
			prop.setProperty("emailEnabled", String.valueOf(this.emailEnabled));
			prop.setProperty("host", this.host);
			prop.setProperty("port", String.valueOf(this.port));
			prop.setProperty("emailFrom", this.emailFrom);
			prop.setProperty("authEnabled", String.valueOf(this.authEnabled));
			// Encoded here so that loadConfig's base64Decode gives back the same plain values on
			// the next start.
			prop.setProperty("userName", StringUtils.base64Encode(this.userName));
			prop.setProperty("password", StringUtils.base64Encode(this.password));
			prop.setProperty("emailTopicEnabled", String.valueOf(this.emailTopicEnabled));
			prop.setProperty("emailReplyEnabled", String.valueOf(this.emailReplyEnabled));
			String path = PropertiesCache.getInstance().getPropertiesDirectory();
			// Opening the stream truncates the existing file before anything is written.
			FileOutputStream fos = new FileOutputStream(path + "/email.properties");
			try {
				prop.store(fos, "Email specific configuration options\r\n" +
						"#Warning: Please modifies the values from admincenter,not here.\r\n" +
						"#emailFrom is the address that sending email.\r\n" +
						"#authEnabled, true that needs authentication.\r\n" +
						"#port, if you don't know, leave it alone.\r\n" +
						"#password, validate when authEnabled is true, input your password.\r\n" +
						"#host, validate when emailEnalbed is true.\r\n" +
						"#userName, validate when authEnabled is true, input your username.\r\n" +
						"#emailEnabled, true can send email.");
			} finally {
				// Closed in finally so the file handle is released even if store throws.
				fos.close();
			}
			prop.clear();
		}catch(Exception e){
			// Failures are only logged; the caller gets no signal, and the in-memory values stay
			// changed even though the file may not be.
			log.fatal("Error occurs while doing the method of void reset() in EmailCache.class: " + e.toString());
		}
	}
}
