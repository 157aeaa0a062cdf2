/*
 * Holds the four weapon counters of one main topic, keyed by postID, and implements IWeapon with
 * plain getters and setters. The full constructor is used when a stored row is read, and the
 * no-argument one leaves every field at 0. The DAO uses that all-zero state as its "no row"
 * record, and WeaponAction builds a new one before the first increment.
 */
package net.evletor.weapon.bean.data;

import net.evletor.weapon.bean.IWeapon;

/**
 * 冷兵器
 */
public class Weapon implements IWeapon {
	/**
	 * Main topic ID. Rows in evletor_post_weapon are looked up and updated by it.
	 */
	private int postID;

	private int praiseCount1;

	private int praiseCount2;

	private int criticizeCount1;

	private int criticizeCount2;

	public Weapon(int postID, int praiseCount1, int praiseCount2,
			int criticizeCount1, int criticizeCount2) {
		super();
		this.postID = postID;
		this.praiseCount1 = praiseCount1;
		this.praiseCount2 = praiseCount2;
		this.criticizeCount1 = criticizeCount1;
		this.criticizeCount2 = criticizeCount2;
	}

	public Weapon() {
		super();
	}

	public int getCriticizeCount1() {
		return criticizeCount1;
	}

	public int getCriticizeCount2() {
		return criticizeCount2;
	}

	public int getPostID() {
		return postID;
	}

	public int getPraiseCount1() {
		return praiseCount1;
	}

	public int getPraiseCount2() {
		return praiseCount2;
	}

	public void setCriticizeCount1(int criticizeCount1) {
		this.criticizeCount1 = criticizeCount1;
	}

	public void setCriticizeCount2(int criticizeCount2) {
		this.criticizeCount2 = criticizeCount2;
	}

	public void setPostID(int postID) {
		this.postID = postID;
	}

	public void setPraiseCount1(int praiseCount1) {
		this.praiseCount1 = praiseCount1;
	}

	public void setPraiseCount2(int praiseCount2) {
		this.praiseCount2 = praiseCount2;
	}
}
