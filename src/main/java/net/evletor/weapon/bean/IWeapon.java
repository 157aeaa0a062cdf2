package net.evletor.weapon.bean;

/**
 * 冷兵器
 */
public interface IWeapon {
	/**
	 * 返回贬inf1数
	 * 
	 * @return 贬inf1数
	 */
	public int getCriticizeCount1();

	/**
	 * 返回贬inf2数
	 * 
	 * @return 贬inf2数
	 */
	public int getCriticizeCount2();

	/**
	 * 返回主帖ID
	 * 
	 * @return 主帖ID
	 */
	public int getPostID();

	/**
	 * 返回表inf1数
	 * 
	 * @return 表inf1数
	 */
	public int getPraiseCount1();

	/**
	 * 返回表inf2数
	 * 
	 * @return 表inf2数
	 */
	public int getPraiseCount2();

	/**
	 * 设置贬inf1数
	 * 
	 * @param criticizeCount1
	 *            贬inf1数
	 */
	public void setCriticizeCount1(int criticizeCount1);

	/**
	 * 设置贬inf2数
	 * 
	 * @param criticizeCount2
	 *            贬inf2数
	 */
	public void setCriticizeCount2(int criticizeCount2);

	/**
	 * 设置主帖ID
	 * 
	 * @param postID
	 *            主帖ID
	 */
	public void setPostID(int postID);

	/**
	 * 设置表inf1数
	 * 
	 * @param praiseCount1
	 *            表inf1数
	 */
	public void setPraiseCount1(int praiseCount1);

	/**
	 * 设置表inf2数
	 * 
	 * @param praiseCount2
	 *            表inf2数
	 */
	public void setPraiseCount2(int praiseCount2);
}
