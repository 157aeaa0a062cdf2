package net.evletor.alliance.bean;

/**
 * 联盟论坛接口
 */
public interface IAlliance
{

	/**
	 * 获得联盟论坛简介
	 * @return 联盟论坛简介
	 */
	public String getAllianceDescription();

	/**
	 * 设置联盟论坛简介
	 * @param allianceDescription 联盟论坛简介
	 */
	public void setAllianceDescription(String allianceDescription);

	/**
	 * 获得联盟论坛编号
	 * @return 联盟论坛编号
	 */
	public int getAllianceID();

	/**
	 * 设置联盟论坛编号
	 * @param allianceID 联盟论坛编号
	 */
	public void setAllianceID(int allianceID);

	/**
	 * 获得联盟论坛图标
	 * @return 联盟论坛图标
	 */
	public String getAllianceLogo();

	/**
	 * 设置联盟论坛图标
	 * @param allianceLogo 联盟论坛图标
	 */
	public void setAllianceLogo(String allianceLogo);

	/**
	 * 获得联盟论坛名称
	 * @return 联盟论坛名称
	 */
	public String getAllianceName();

	/**
	 * 设置联盟论坛名称
	 * @param allianceName 联盟论坛名称
	 */
	public void setAllianceName(String allianceName);

	/**
	 * 获得联盟论坛地址
	 * @return 联盟论坛地址
	 */
	public String getAllianceUrl();

	/**
	 * 设置联盟论坛地址
	 * @param allianceUrl 联盟论坛地址
	 */
	public void setAllianceUrl(String allianceUrl);
}
