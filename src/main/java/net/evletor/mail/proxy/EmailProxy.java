/*
 * Gives callers a static entry point for sending an email: it logs at debug level, then hands the
 * mail and recipient list to the SendEmail singleton.
 */
package net.evletor.mail.proxy;

import java.util.List;

import net.evletor.mail.bean.IEmail;
import net.evletor.mail.business.SendEmail;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 电子邮箱代理类
 */
public class EmailProxy {
	private static Log logger = LogFactory.getLog(EmailProxy.class);

	/**
	 * 发送邮件
	 * @param iEmail 邮箱接口
	 * @param mailAddrs 收件人
	 */
	public static void sendEmail(IEmail iEmail, List mailAddrs) {
		if (logger.isDebugEnabled())
			logger.debug("Sends an email from proxy.");
		SendEmail.getInstance().sendMail(iEmail, mailAddrs);
	}
}
