/*
 * Sends one email built from three fixed strings through EmailProxy.sendEmail, passing null as the
 * second argument.
 */
package net.evletor.test;

import net.evletor.mail.bean.IEmail;
import net.evletor.mail.bean.data.Email;
import net.evletor.mail.proxy.EmailProxy;

public class TestSendMail {

	public TestSendMail() {
	}

	public static void main(String args[]) {
		sendEmail();
	}

	private static void sendEmail() {
		IEmail em = new Email(
				"user@mail.example",
				"test",
				"hello, tester");
		EmailProxy.sendEmail(em,null);
	}
}
