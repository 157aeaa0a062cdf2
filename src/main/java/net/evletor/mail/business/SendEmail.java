/*
 * Sends HTML email over SMTP through one shared instance whose settings are copied from
 * EmailCache. Construction and reset both run loadConfig, which copies the settings into fields,
 * fills the JavaMail properties and then builds a new Session. sendMail builds a MimeMessage from
 * an IEmail and an optional address list, then sends it with or without SMTP authentication. Every
 * failure is logged and swallowed, so callers never see an exception.
 */
package net.evletor.mail.business;

import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import net.evletor.mail.bean.IEmail;
import net.evletor.mail.cache.EmailCache;
import net.evletor.util.FilterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 邮件发送器
 */
public class SendEmail {
	private static Log log = LogFactory.getLog(SendEmail.class);

	/** 发送邮件是否启用 */
	private boolean emailEnabled;
	/** SMTP主机 */
	private String host;
	/** SMTP端口 */
	private int port;
	/** 发件人地址 */
	private String emailFrom;
	/** 是否启用SMTP验证 */
	private boolean authEnabled;
	/** SMTP验证帐号 */
	private String userName;
	/** SMTP验证密码 */
	private String password;
	/** 邮件系统间沟通的用到的特别参数，保存在这个Properties */
	private final Properties mailProperties = new Properties();
	/** 邮件会话对象 */
	private Session session;
	/** SendEmail实例 */
	private static final SendEmail instance = new SendEmail();

	/**
	 * SendEmail构造方法，初始化邮件发送工具
	 */
	private SendEmail() {
		// This runs when the static instance is created at class load, so EmailCache must be
		// usable by then. mailProperties is already set up because field initialisers run before
		// the constructor body.
		loadConfig();
	}

	/**
	 * 加载邮件的配置信息
	 */
	private void loadConfig() {
		EmailCache cache = EmailCache.getInstance();

		emailEnabled = cache.isEmailEnabled();
		host = cache.getHost();
		port = cache.getPort();
		emailFrom = cache.getEmailFrom();
		authEnabled = cache.isAuthEnabled();
		userName = cache.getUserName();
		password = cache.getPassword();
		// This must come after the fields are copied, because the properties are built from host,
		// port and authEnabled.
		configureProperties();
	}

	/**
	 * 根据系统配置配置邮件系统间沟通的用到的特别参数
	 */
	private void configureProperties() {
		mailProperties.put("mail.smtp.host", host);
		mailProperties.put("mail.smtp.port", String.valueOf(port));
		if (authEnabled) {
			// The key is only added when authentication is on; otherwise it is absent.
			mailProperties.put("mail.smtp.auth", "true");
		}

		createSession();
	}

	/**
	 * 根据系统邮件沟通参数来生成Session
	 */
	private void createSession() {
		// 每次新建会话，使重设后的配置生效
		session = Session.getInstance(mailProperties);
	}

	/**
	 * @return Returns the instance.
	 */
	public static SendEmail getInstance() {
		return instance;
	}

	/**
	 * 重设邮件系统配置信息
	 */
	public synchronized void reset() {
		// 清除原来的配置信息
		mailProperties.clear();
		// reset and sendMail share the same monitor, so a send never sees the cleared properties
		// or the null session.
		session = null;

		// 重新配置系统
		loadConfig();
	}

	/**
	 * 发送电邮
	 * 
	 * @param email
	 *            邮件信息
	 * @param addressList
	 *            收件地址列表
	 */
	public synchronized void sendMail(IEmail email, List addressList) {
		try {
			// When mail is disabled, or the host or sender is empty, the send is skipped with a
			// warning.
			if (emailEnabled && host.length() > 0 && emailFrom.length() > 0) {
				InternetAddress[] addresses = null;
				// A non-empty address list replaces the email's own recipient. For example, a list
				// of two strings gives two TO addresses, and getSendTo is ignored.
				if (addressList != null && addressList.size() > 0) {
					addresses = new InternetAddress[addressList.size()];
					for (int i = 0, size = addressList.size(); i < size; i++) {
						addresses[i] = new InternetAddress((String) addressList.get(i));
					}
				} else {
					addresses = new InternetAddress[1];
					addresses[0] = new InternetAddress(email.getSendTo());
				}
				Message message = new MimeMessage(session);
				message.setFrom(new InternetAddress(emailFrom));
				message.setRecipients(Message.RecipientType.TO, addresses);
				// The subject is Base64-encoded in GBK so that non-ASCII text survives in the
				// header.
				message.setSubject(MimeUtility.encodeText(email.getSubject(), "GBK", "B"));
				String content = email.getContent();
				content = StringUtils.toBR(content);
				content = FilterUtils.getInstance().getFilterString(content);
				message.setContent(content, "text/html; charset=gbk");
				message.saveChanges();
				if (authEnabled) {
					sendWithAuth(message);
				} else {
					sendWithoutAuth(message);
				}
			} else {
				log.warn("Your host doesn't support sending mail.");
			}
		} catch (Exception e) {
			log.error(new StringBuffer("Error while sending a email:\n").append(e.toString()).toString());
		}
	}

	/**
	 * 利用SMTP身份验证发送邮件
	 * 
	 * @param message
	 *            信息实体
	 * @throws Exception
	 *             可能的身份验证异常
	 */
	private void sendWithAuth(Message message) throws Exception {
		Transport transport = session.getTransport("smtp");
		// This connects with the configured credentials, and the finally block closes the
		// connection even when sending throws.
		transport.connect(host, port, userName, password);
		try {
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			transport.close();
		}
	}

	/**
	 * 利用SMTP方式发送邮件，邮件服务器直接接受邮件，不需身份验证
	 * 
	 * @param message
	 *            信息实体
	 * @throws Exception
	 *             可能的发送异常
	 */
	private void sendWithoutAuth(Message message) throws Exception {
		// The static send uses the message's session and does not pass any credentials.
		Transport.send(message);
	}
}
