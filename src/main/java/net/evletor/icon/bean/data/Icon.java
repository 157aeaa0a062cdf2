/*
 * Plain mutable implementation of IIcon that keeps every property in its own private String field.
 * Each getter returns its field and each setter overwrites it, with no validation or defaulting,
 * so a property reads null until its setter is called. Interface names with an underscore map to
 * camel-case fields: for example, getZg_HaveNew reads zgHaveNew and setHelp_BLogo writes
 * helpBLogo. There is no synchronization, so an instance shared across threads needs outside
 * locking if it changes after setup.
 */
package net.evletor.icon.bean.data;

import net.evletor.icon.bean.IIcon;

public class Icon implements IIcon {

	private String onlineAdmin;

	private String onlineSmod;

	private String onlineMod;

	private String onlineMember;

	/**
	 * Declared with the other online fields but exposed through getOnlineRz and setOnlineRz, which
	 * sit at the end of the interface.
	 */
	private String onlineRz;

	private String onlineSelfColor;

	private String onlineGuest;

	private String zgHaveNew;

	private String zgNoNew;

	private String kfHaveNew;

	private String kfNoNew;

	private String plHaveNew;

	private String plNoNew;

	private String bmHaveNew;

	private String bmNoNew;

	private String rzHaveNew;

	private String rzNoNew;

	private String jhPic;

	private String lmPic;

	private String newThreadLogo;

	private String newPollLogo;

	private String newXzbLogo;

	private String newReplyLogo;

	/**
	 * Backs getWLogo and setWLogo; that getter name has no underscore, unlike Help_BLogo and
	 * New_BLogo.
	 */
	private String wLogo;

	private String nwLogo;

	private String helpBLogo;

	private String newBLogo;

	/**
	 * Leaves all fields at null; values are filled in afterwards through the setters.
	 */
	public Icon() {
		//空构造函数
	}

	/**
	 * Each getter returns the stored reference directly, so null comes back for any property never
	 * set.
	 */
	@Override
	public String getOnlineAdmin() {
		return onlineAdmin;
	}

	@Override
	public String getOnlineSmod() {
		return onlineSmod;
	}

	@Override
	public String getOnlineMod() {
		return onlineMod;
	}

	@Override
	public String getOnlineMember() {
		return onlineMember;
	}

	@Override
	public String getOnlineSelfColor() {
		return onlineSelfColor;
	}

	@Override
	public String getOnlineGuest() {
		return onlineGuest;
	}

	/**
	 * The interface name uses an underscore while the field drops it, so renaming the field does
	 * not affect callers.
	 */
	@Override
	public String getZg_HaveNew() {
		return zgHaveNew;
	}

	@Override
	public String getZg_NoNew() {
		return zgNoNew;
	}

	@Override
	public String getKf_HaveNew() {
		return kfHaveNew;
	}

	@Override
	public String getKf_NoNew() {
		return kfNoNew;
	}

	@Override
	public String getPl_HaveNew() {
		return plHaveNew;
	}

	@Override
	public String getPl_NoNew() {
		return plNoNew;
	}

	@Override
	public String getBm_HaveNew() {
		return bmHaveNew;
	}

	@Override
	public String getBm_NoNew() {
		return bmNoNew;
	}

	@Override
	public String getJh_Pic() {
		return jhPic;
	}

	@Override
	public String getLm_Pic() {
		return lmPic;
	}

	@Override
	public String getNewThreadLogo() {
		return newThreadLogo;
	}

	@Override
	public String getNewPollLogo() {
		return newPollLogo;
	}

	@Override
	public String getNewXzbLogo() {
		return newXzbLogo;
	}

	@Override
	public String getNewReplyLogo() {
		return newReplyLogo;
	}

	@Override
	public String getWLogo() {
		return wLogo;
	}

	@Override
	public String getNwLogo() {
		return nwLogo;
	}

	@Override
	public String getHelp_BLogo() {
		return helpBLogo;
	}

	@Override
	public String getNew_BLogo() {
		return newBLogo;
	}

	@Override
	public String getOnlineRz() {
		return onlineRz;
	}

	@Override
	public String getRz_HaveNew() {
		return rzHaveNew;
	}

	@Override
	public String getRz_NoNew() {
		return rzNoNew;
	}

	/**
	 * Setters accept any value, including null or an empty string, and keep it as given.
	 */
	@Override
	public void setOnlineAdmin(String newAdmin) {
		onlineAdmin = newAdmin;
	}

	@Override
	public void setOnlineSmod(String newSMod) {
		onlineSmod = newSMod;
	}

	@Override
	public void setOnlineMod(String newMod) {
		onlineMod = newMod;
	}

	@Override
	public void setOnlineMember(String newMember) {
		onlineMember = newMember;
	}

	@Override
	public void setOnlineSelfColor(String newSelfColor) {
		onlineSelfColor = newSelfColor;
	}

	@Override
	public void setOnlineGuest(String newGuest) {
		onlineGuest = newGuest;
	}

	@Override
	public void setZg_HaveNew(String newZg_HaveNew) {
		zgHaveNew = newZg_HaveNew;
	}

	@Override
	public void setZg_NoNew(String newZg_NoNew) {
		zgNoNew = newZg_NoNew;
	}

	@Override
	public void setKf_HaveNew(String newKf_HaveNew) {
		kfHaveNew = newKf_HaveNew;
	}

	@Override
	public void setKf_NoNew(String newKf_NoNew) {
		kfNoNew = newKf_NoNew;
	}

	@Override
	public void setPl_HaveNew(String newPl_HaveNew) {
		plHaveNew = newPl_HaveNew;
	}

	@Override
	public void setPl_NoNew(String newPl_NoNew) {
		plNoNew = newPl_NoNew;
	}

	@Override
	public void setBm_HaveNew(String newBm_HaveNew) {
		bmHaveNew = newBm_HaveNew;
	}

	@Override
	public void setBm_NoNew(String newBm_NoNew) {
		bmNoNew = newBm_NoNew;
	}

	@Override
	public void setJh_Pic(String newJh_Pic) {
		jhPic = newJh_Pic;
	}

	@Override
	public void setLm_Pic(String newLm_Pic) {
		lmPic = newLm_Pic;
	}

	/**
	 * From here on the setters name their parameter s; each still does the same plain assignment.
	 */
	@Override
	public void setNewThreadLogo(String s) {
		newThreadLogo = s;
	}

	@Override
	public void setNewPollLogo(String s) {
		newPollLogo = s;
	}

	@Override
	public void setNewXzbLogo(String s) {
		newXzbLogo = s;
	}

	@Override
	public void setNewReplyLogo(String s) {
		newReplyLogo = s;
	}

	@Override
	public void setWLogo(String s) {
		wLogo = s;
	}

	@Override
	public void setNwLogo(String s) {
		nwLogo = s;
	}

	@Override
	public void setHelp_BLogo(String s) {
		helpBLogo = s;
	}

	@Override
	public void setNew_BLogo(String s) {
		newBLogo = s;
	}

	/**
	 * Updates the field read by getOnlineRz, which is declared right after onlineMember.
	 */
	@Override
	public void setOnlineRz(String newRz) {
		onlineRz = newRz;
	}

	@Override
	public void setRz_HaveNew(String newRz_HaveNew) {
		rzHaveNew = newRz_HaveNew;
	}

	/**
	 * Writes rzNoNew, which getRz_NoNew reads back.
	 */
	@Override
	public void setRz_NoNew(String newRz_NoNew) {
		rzNoNew = newRz_NoNew;
	}

}
