/*
 * Holds one alliance forum record as five mutable fields behind the IAlliance interface. It can be
 * filled field by field through the no-argument constructor and setters, or all at once through
 * the full constructor.
 */
package net.evletor.alliance.bean.data;

import net.evletor.alliance.bean.IAlliance;

/**
 * 联盟论坛
 */
public class Alliance implements IAlliance
{
	private int allianceID;
	private String allianceName;
	private String allianceUrl;
	private String allianceLogo;
	private String allianceDescription;

	/**
	 * Leaves the ID at 0 and every string field null, which the getters report as empty strings.
	 */
	public Alliance()
	{
	}

	public Alliance(int allianceID, String allianceName, String allianceUrl,
			String allianceLogo, String allianceDescription)
	{
		this.allianceID = allianceID;
		this.allianceName = allianceName;
		this.allianceUrl = allianceUrl;
		this.allianceLogo = allianceLogo;
		this.allianceDescription = allianceDescription;
	}

	public String getAllianceDescription()
	{
		// A null description reads as an empty string, and the name, URL and logo getters do the
		// same, so no string getter here returns null.
		return allianceDescription == null ? "" : allianceDescription;
	}

	public void setAllianceDescription(String allianceDescription)
	{
		this.allianceDescription = allianceDescription;
	}

	public int getAllianceID()
	{
		return allianceID;
	}

	public void setAllianceID(int allianceID)
	{
		this.allianceID = allianceID;
	}

	public String getAllianceLogo()
	{
		return allianceLogo == null ? "" : allianceLogo;
	}

	public void setAllianceLogo(String allianceLogo)
	{
		this.allianceLogo = allianceLogo;
	}

	public String getAllianceName()
	{
		return allianceName == null ? "" : allianceName;
	}

	public void setAllianceName(String allianceName)
	{
		this.allianceName = allianceName;
	}

	public String getAllianceUrl()
	{
		return allianceUrl == null ? "" : allianceUrl;
	}

	public void setAllianceUrl(String allianceUrl)
	{
		this.allianceUrl = allianceUrl;
	}

}
