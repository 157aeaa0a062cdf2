/*
 * Holds the login request's fields, which Struts fills from the submitted parameters. Struts calls
 * reset before populating, so the option fields start from fixed defaults on each request instead
 * of keeping earlier values. validate then hands all checking to the Validator rules configured
 * for this form.
 */
package net.evletor.user.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class LoginForm extends ValidatorForm {

	private String userName;
	private String password;
	private String cookieDate;
	private String freshTime;
	private String msgPopUp;
	private String myInfo;
	private String mess;
	private String advPost;
	private String onlineView;
	private String hidden;
	private String validateCode;
	
	public String getValidateCode() {
		return validateCode;
	}

	public String getAdvPost() {
		return advPost;
	}

	public String getCookieDate() {
		return cookieDate;
	}

	public String getFreshTime() {
		return freshTime;
	}

	public String getMess() {
		return mess;
	}

	public String getMsgPopUp() {
		return msgPopUp;
	}

	public String getMyInfo() {
		return myInfo;
	}

	public String getOnlineView() {
		return onlineView;
	}

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	public String getHidden() {
		return hidden;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public void setAdvPost(String advPost) {
		this.advPost = advPost;
	}

	public void setCookieDate(String cookieDate) {
		this.cookieDate = cookieDate;
	}

	public void setFreshTime(String freshTime) {
		this.freshTime = freshTime;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public void setMsgPopUp(String msgPopUp) {
		this.msgPopUp = msgPopUp;
	}

	public void setMyInfo(String myInfo) {
		this.myInfo = myInfo;
	}

	public void setOnlineView(String onlineView) {
		this.onlineView = onlineView;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	/**
	 * Only the option fields are reset: freshTime to "0" and the rest to empty, so an option
	 * missing from the request reads as empty. userName, password, cookieDate and validateCode
	 * keep their current values until the request sets them.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		freshTime = "0";
		msgPopUp = "";
		myInfo = "";
		mess = "";
		advPost = "";
		onlineView = "";
		hidden = "";
	}

	/**
	 * Adds no checks of its own; every error comes from the Validator configuration.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return super.validate(mapping, request);
	}
}
