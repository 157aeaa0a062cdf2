/*
 * Wraps one email and its address list as a Task, so sending can be scheduled through the
 * concurrency utilities.
 */
package net.evletor.mail.business;

import java.util.List;

import net.evletor.mail.bean.IEmail;
import net.evletor.mail.proxy.EmailProxy;
import net.evletor.util.concurrent.Task;

/**
 * 发送邮件的任务
 */
public class EmailSenderTask implements Task {

	private IEmail email;
	private List addressList;
	
	/**
	 * A task built this way keeps both fields null until they are set.
	 */
	public EmailSenderTask(){
		super();
	}
	
	public EmailSenderTask(final IEmail email, final List addressList) {
		this.email = email;
		this.addressList = addressList;
	}
	
	/**
	 * @see net.evletor.util.concurrent.Task#execute()
	 */
	public Object execute() throws Exception {
		// The task has no result, so execute always returns null.
		EmailProxy.sendEmail(email, addressList);
		return null;
	}
}
