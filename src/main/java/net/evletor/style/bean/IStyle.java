/*
 * Contract for one display style: an int ID, a title and a set of String values for colours,
 * pictures and a table width, each with a getter and a matching setter. Nothing here states how
 * null is handled; Style, the implementation shown, returns "" for an unset String value except
 * the title.
 */
package net.evletor.style.bean;

public interface IStyle {
	/**
	 * The only non-String property; Style leaves it at 0 until setStyleID is called.
	 */
	int getStyleID();
	
	/**
	 * Unlike the other String getters, Style returns this value as stored, so it may be null.
	 */
	String getStyleTitle();
	
	String getBackGroundColor();
	
	String getBackGroundPic();
	
	String getMenuFontColor();
	
	String getMenuBackGround();
	
	String getMenuBackPic();
	
	String getLastPostFontColor();

	String getFontHighLight();
	
	String getPosterNameColor();
	
	String getMemGlow();
	
	String getAdminNameColor();
	
	String getAdminGlow();
	
	String getSmoNameColor();
	
	String getSmoGlow();
	
	String getTeamNameColor();
	
	String getTeamGlow();
	
	String getBanGlow();
	
	String getFontColorMisc();
	
	String getMiscBackOne();
	
	String getMiscBackTwo();
	
	String getOtherBackPic();
	
	String getOtherBackPic1();
	
	String getCatBack();
	
	String getCatBackPic();
	
	String getCatFontColor();
	
	String getTableBorderColor();

	/**
	 * The width is carried as text, not as a number, so any parsing is left to the caller.
	 */
	String getTableWidth();
	
	String getTitleColor();
	
	String getTitleFontColor();
	
	String getForumColorOne();
	
	String getForumColorTwo();
	
	String getForumColorThree();
	
	String getForumFontColor();
	
	String getPostColorOne();
	
	String getPostColorTwo();
	
	String getPostFontColorOne();
	
	String getPostFontColorTwo();
	
	/**
	 * The six Scb getters are separate values; Style supplies no fallback from one to another, so
	 * an unset one reads as empty.
	 */
	String getScbArrowColor();
	
	String getScbDarkColor();
	
	String getScbFaceColor();
	
	String getScbHighLightColor();
	
	String getScbLightColor();
	
	String getScbShadowColor();
	
	/**
	 * Setters take any value, and Style does no validation or trimming, so what is set is what the
	 * matching getter returns, apart from null becoming "" for every String value but the title.
	 */
	void setStyleID(int styleID);
	
	void setStyleTitle(String styleTitle);
	
	void setBackGroundColor(String backGroundColor);

	void setBackGroundPic(String backGroundPic);
	
	void setMenuFontColor(String menuFontColor);
	
	void setMenuBackGround(String menuBackGround);
	
	void setMenuBackPic(String menuBackPic);
	
	void setLastPostFontColor(String lastPostFontColor);
	
	void setFontHighLight(String fontHighLight);
	
	void setPosterNameColor(String posterNameColor);
	
	void setMemGlow(String memGlow);
	
	void setAdminNameColor(String adminNameColor);
	
	void setAdminGlow(String adminGlow);
	
	void setSmoNameColor(String smoNameColor);
	
	void setSmoGlow(String smoGlow);
	
	void setTeamNameColor(String teamNameColor);
	
	void setTeamGlow(String teamGlow);
	
	void setBanGlow(String banGlow);
	
	void setFontColorMisc(String fontColorMisc);
	
	void setMiscBackOne(String miscBackOne);
	
	void setMiscBackTwo(String miscBackTwo);
	
	void setOtherBackPic(String otherBackPic);
	
	void setOtherBackPic1(String otherBackPic1);
	
	void setCatBack(String catBack);
	
	void setCatBackPic(String catBackPic);
	
	void setCatFontColor(String catFontColor);
	
	void setTableBorderColor(String tableBorderColor);
	
	void setTableWidth(String tableWidth);
	
	void setTitleColor(String titleColor);
	
	void setTitleFontColor(String titleFontColor);
	
	void setForumColorOne(String forumColorOne);
	
	void setForumColorTwo(String forumColorTwo);
	
	void setForumColorThree(String forumColorThree);
	
	void setForumFontColor(String forumFontColor);
	
	void setPostColorOne(String postColorOne);
	
	void setPostColorTwo(String postColorTwo);
	
	void setPostFontColorOne(String postFontColorOne);
	
	void setPostFontColorTwo(String postFontColorTwo);
	
	void setScbArrowColor(String scbArrowColor);
	
	void setScbDarkColor(String scbDarkColor);
	
	void setScbFaceColor(String scbFaceColor);
	
	void setScbHighLightColor(String scbHighLightColor);
	
	void setScbLightColor(String scbLightColor);
	
	void setScbShadowColor(String scbShadowColor);
}
