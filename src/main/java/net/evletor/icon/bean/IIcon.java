/*
 * Contract for a holder of string-valued icon and logo properties, each with one getter and one
 * matching setter. It does not fix what the strings contain or whether they may be null;
 * implementations such as Icon decide that. All getters come first and the setters follow in the
 * same order, with the three Rz properties at the end of each group.
 */
package net.evletor.icon.bean;

public interface IIcon {

	String getOnlineAdmin();

	String getOnlineSmod();

	String getOnlineMod();

	String getOnlineMember();

	String getOnlineSelfColor();

	String getOnlineGuest();

	String getZg_HaveNew();

	String getZg_NoNew();

	String getKf_HaveNew();

	String getKf_NoNew();

	String getPl_HaveNew();

	String getPl_NoNew();

	String getBm_HaveNew();

	String getBm_NoNew();

	String getJh_Pic();

	String getLm_Pic();

	String getNewThreadLogo();

	String getNewPollLogo();

	String getNewXzbLogo();

	String getNewReplyLogo();

	String getWLogo();

	String getNwLogo();

	String getHelp_BLogo();

	String getNew_BLogo();

	String getOnlineRz();

	String getRz_HaveNew();

	String getRz_NoNew();

	/**
	 * Each setter replaces the value later returned by the getter of the same name.
	 */
	void setOnlineAdmin(String newAdmin);

	void setOnlineSmod(String newSMod);

	void setOnlineMod(String newMod);

	void setOnlineMember(String newMember);

	void setOnlineSelfColor(String newSelfColor);

	void setOnlineGuest(String newGuest);

	void setZg_HaveNew(String newZg_HaveNew);

	void setZg_NoNew(String newZg_NoNew);

	void setKf_HaveNew(String newKf_HaveNew);

	void setKf_NoNew(String newKf_NoNew);

	void setPl_HaveNew(String newPl_HaveNew);

	void setPl_NoNew(String newPl_NoNew);

	void setBm_HaveNew(String newBm_HaveNew);

	void setBm_NoNew(String newBm_NoNew);

	void setJh_Pic(String newJh_Pic);

	void setLm_Pic(String newLm_Pic);

	void setNewThreadLogo(String s);

	void setNewPollLogo(String s);

	void setNewXzbLogo(String s);

	void setNewReplyLogo(String s);

	void setWLogo(String s);

	void setNwLogo(String s);

	void setHelp_BLogo(String s);

	void setNew_BLogo(String s);

	void setOnlineRz(String newRz);

	void setRz_HaveNew(String newRz_HaveNew);

	void setRz_NoNew(String newRz_NoNew);
}
