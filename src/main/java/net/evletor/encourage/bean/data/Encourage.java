/*
 * Holds the IEncourage record as plain private fields, one per getter and setter pair, with no
 * logic beyond storing and returning them. An instance starts with every int at zero and coinName
 * at null, because no constructor or initializer assigns them; values appear only after the
 * matching setters run. Nothing is synchronized, so a caller reading while another writes the same
 * instance gets no coordination from this class.
 */
package net.evletor.encourage.bean.data;

import net.evletor.encourage.bean.IEncourage;

/**
 * Implements every method declared by IEncourage, so a new method in the interface needs a field
 * and accessors here too.
 */
public class Encourage implements IEncourage{
	/**
	 * Index fields for add, reply and del; the jing index sits with its own group below.
	 */
	private int addIndex;
	private int replyIndex;
	private int delIndex;

	/**
	 * Each group keeps money, experience and charm in that order; join and login have no index
	 * field.
	 */
	private int joinMoney;
	private int joinExperience;
	private int joinCharm;

	private int loginMoney;
	private int loginExperience;
	private int loginCharm;

	private int addMoney;
	private int addExperience;
	private int addCharm;

	private int replyMoney;
	private int replyExperience;
	private int replyCharm;

	private int delMoney;
	private int delExperience;
	private int delCharm;

	private int jingMoney;
	private int jingExperience;
	private int jingCharm;
	private int jingIndex;

	/**
	 * Stays null until setCoinName is called, so getCoinName returns null on a fresh instance.
	 */
	private String coinName;

	/**
	 * Getters return the field directly, so an unset value reads as 0 and cannot be told apart
	 * from one set to 0.
	 */
	public int getAddCharm() {
		return addCharm;
	}

	public int getAddExperience() {
		return addExperience;
	}

	public int getAddMoney() {
		return addMoney;
	}

	public String getCoinName() {
		return coinName;
	}

	public int getDelCharm() {
		return delCharm;
	}

	public int getDelExperience() {
		return delExperience;
	}

	public int getDelMoney() {
		return delMoney;
	}

	public int getJoinCharm() {
		return joinCharm;
	}

	public int getJoinExperience() {
		return joinExperience;
	}

	public int getJoinMoney() {
		return joinMoney;
	}

	public int getLoginCharm() {
		return loginCharm;
	}

	public int getLoginExperience() {
		return loginExperience;
	}

	public int getLoginMoney() {
		return loginMoney;
	}

	public int getReplyCharm() {
		return replyCharm;
	}

	public int getReplyExperience() {
		return replyExperience;
	}

	public int getReplyMoney() {
		return replyMoney;
	}

	public int getAddIndex() {
		return addIndex;
	}

	public int getDelIndex() {
		return delIndex;
	}

	public int getReplyIndex() {
		return replyIndex;
	}

	public int getJingCharm() {
		return jingCharm;
	}

	public int getJingExperience() {
		return jingExperience;
	}

	public int getJingIndex() {
		return jingIndex;
	}

	public int getJingMoney() {
		return jingMoney;
	}

	/**
	 * Setters store the argument as given, with no range check: a negative amount or zero is kept
	 * as is, and a later call overwrites the earlier value.
	 */
	public void setAddCharm(int addCharm) {
		this.addCharm = addCharm;
	}

	public void setAddExperience(int addExperience) {
		this.addExperience = addExperience;
	}

	public void setAddMoney(int addMoney) {
		this.addMoney = addMoney;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public void setDelCharm(int delCharm) {
		this.delCharm = delCharm;
	}

	public void setDelExperience(int delExperience) {
		this.delExperience = delExperience;
	}

	public void setDelMoney(int delMoney) {
		this.delMoney = delMoney;
	}

	public void setJoinCharm(int joinCharm) {
		this.joinCharm = joinCharm;
	}

	public void setJoinExperience(int joinExperience) {
		this.joinExperience = joinExperience;
	}

	public void setJoinMoney(int joinMoney) {
		this.joinMoney = joinMoney;
	}

	public void setLoginCharm(int loginCharm) {
		this.loginCharm = loginCharm;
	}

	public void setLoginExperience(int loginExperience) {
		this.loginExperience = loginExperience;
	}

	public void setLoginMoney(int loginMoney) {
		this.loginMoney = loginMoney;
	}

	public void setReplyCharm(int replyCharm) {
		this.replyCharm = replyCharm;
	}

	public void setReplyExperience(int replyExperience) {
		this.replyExperience = replyExperience;
	}

	public void setReplyMoney(int replyMoney) {
		this.replyMoney = replyMoney;
	}

	public void setAddIndex(int addIndex) {
		this.addIndex = addIndex;
	}

	public void setDelIndex(int delIndex) {
		this.delIndex = delIndex;
	}

	public void setReplyIndex(int replyIndex) {
		this.replyIndex = replyIndex;
	}

	public void setJingCharm(int jingCharm) {
		this.jingCharm = jingCharm;
	}

	public void setJingExperience(int jingExperience) {
		this.jingExperience = jingExperience;
	}

	public void setJingIndex(int jingIndex) {
		this.jingIndex = jingIndex;
	}

	public void setJingMoney(int jingMoney) {
		this.jingMoney = jingMoney;
	}

}
