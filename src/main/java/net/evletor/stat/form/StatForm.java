/*
 * A Struts form bean carrying integer request values: a start year, month and day, a day value and
 * a forum id. Any value not supplied in the request stays 0.
 */
package net.evletor.stat.form;

import org.apache.struts.action.ActionForm;

public class StatForm extends ActionForm {
	private int fromYear;
	private int fromMonth;
	private int fromDay;
	private int day;
	/**
	 * Kept as an int here, whereas IStatDAO methods take forumID as a String, so callers must
	 * convert it.
	 */
	private int forumID;
	public int getDay() {
		return day;
	}
	public int getForumID() {
		return forumID;
	}
	public int getFromDay() {
		return fromDay;
	}
	public int getFromMonth() {
		return fromMonth;
	}
	public int getFromYear() {
		return fromYear;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public void setForumID(int forumID) {
		this.forumID = forumID;
	}
	public void setFromDay(int fromDay) {
		this.fromDay = fromDay;
	}
	public void setFromMonth(int fromMonth) {
		this.fromMonth = fromMonth;
	}
	public void setFromYear(int fromYear) {
		this.fromYear = fromYear;
	}
	
}
