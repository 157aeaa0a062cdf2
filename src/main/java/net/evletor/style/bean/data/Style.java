/*
 * Holds one style as plain mutable fields, filled through the setters and read back through the
 * getters of IStyle. Each String getter except getStyleTitle turns a null field into "", so a new
 * Style reads as all empty strings with ID 0 and a null title. Setters store their argument
 * unchanged, and no method checks format, range or consistency between fields. There is only the
 * default constructor, so every value comes from setter calls, made in any order.
 */
package net.evletor.style.bean.data;

import net.evletor.style.bean.IStyle;

/**
 * 样式的实现类，实现了IStyle接口，描述了每个样式的属性
 *
 */
public class Style implements IStyle {
	/**
	 * Every String field starts as null until its setter runs; the getters below hide that null.
	 */
	private String adminGlow;//管理员头像框颜色

	private String adminNameColor;//管理员名字颜色
	
	private String backGroundColor;//背景颜色
	
	private String backGroundPic;//背景图片
	
	private String banGlow;//论坛已禁止用户头像框颜色
	
	private String catBack;//主题背景色
	
	private String catBackPic;//主题背景图片
	
	private String catFontColor;//主题文字颜色
	
	private String fontColorMisc;//杂项文字颜色
	
	private String fontHighLight;//重点文字颜色
	
	private String forumColorOne;//版面渐变色一
	
	private String forumColorTwo;//版面渐变色二
	
	private String forumColorThree;//版面渐变色三
	
	private String forumFontColor;//版面文字颜色
	
	private String postColorOne;//帖子渐变色一
	
	private String postColorTwo;//帖子渐变色二
	
	private String lastPostFontColor;//末帖文字颜色
	
	private String memGlow;//版主或论坛通缉用户头像框颜色
	
	private String menuBackGround;//菜单背景色
	
	private String menuBackPic;//菜单背景图片	
	
	private String menuFontColor;//菜单字体颜色
	
	private String miscBackOne;//杂项背景色以杂项背景一为底渐变
	
	private String miscBackTwo;//杂项背景二
	
	private String otherBackPic;//杂项背景图片一
	
	private String otherBackPic1;//杂项背景图片二
	
	private String posterNameColor;//主题作者名字色
	
	private String postFontColorOne;//帖子文字颜色一
	
	private String postFontColorTwo;//帖子文字二
	
	private String scbArrowColor;//滚动条箭头颜色
	
	private String scbDarkColor;//滚动条暗部颜色
	
	private String scbFaceColor;//滚动条表面颜色
	
	private String scbHighLightColor;//滚动条高光颜色
	
	private String scbLightColor;//滚动条亮部颜色
	
	private String scbShadowColor;//滚动条阴影颜色
	
	private String smoGlow;//论坛禁止发言用户头像框颜色
	
	private String smoNameColor;//论坛禁止发言用户名颜色
	
	private String teamGlow;//论坛团队头像框颜色
	
	private String teamNameColor;//论坛团队名颜色
	
	private String tableBorderColor;//表格边框颜色
	
	/**
	 * Kept as a String like the colours; nothing here checks that it holds a number.
	 */
	private String tableWidth;//表格宽度
	
	private String titleColor;//表格标题背景色
	
	private String titleFontColor;//表格标题字体颜色

	/**
	 * Primitive, so it defaults to 0 and has no null case.
	 */
	private int styleID;//样式ID
	
	/**
	 * The only String field whose getter passes null through.
	 */
	private String styleTitle;//样式标题

	public String getAdminGlow() {
		// Example: after setAdminGlow(null), or with no setter call, this returns ""; after
		// setAdminGlow("") it also returns "", so the getter cannot tell unset from blank.
		return adminGlow==null? "":adminGlow;
	}

	public String getAdminNameColor() {
		return adminNameColor==null? "":adminNameColor;
	}

	public String getBackGroundColor() {
		return backGroundColor==null? "":backGroundColor;
	}

	public String getBackGroundPic() {
		return backGroundPic==null? "":backGroundPic;
	}

	public String getBanGlow() {
		return banGlow==null? "":banGlow;
	}

	public String getCatBack() {
		return catBack==null? "":catBack;
	}

	public String getCatBackPic() {
		return catBackPic==null? "":catBackPic;
	}

	public String getCatFontColor() {
		return catFontColor==null? "":catFontColor;
	}

	public String getFontColorMisc() {
		return fontColorMisc==null? "":fontColorMisc;
	}

	public String getFontHighLight() {
		return fontHighLight==null? "":fontHighLight;
	}

	/**
	 * The three forum values are independent: if only setForumColorOne was called,
	 * getForumColorTwo and getForumColorThree still return "".
	 */
	public String getForumColorOne() {
		return forumColorOne==null? "":forumColorOne;
	}

	public String getForumColorTwo() {
		return forumColorTwo==null? "":forumColorTwo;
	}

	public String getForumColorThree() {
		return forumColorThree==null? "":forumColorThree;
	}

	public String getForumFontColor() {
		return forumFontColor==null? "":forumFontColor;
	}

	/**
	 * postColorOne and postColorTwo are read separately; an unset second value gives "" even when
	 * the first is set.
	 */
	public String getPostColorOne() {
		return postColorOne==null? "":postColorOne;
	}

	public String getPostColorTwo() {
		return postColorTwo==null? "":postColorTwo;
	}

	public String getLastPostFontColor() {
		return lastPostFontColor==null? "":lastPostFontColor;
	}

	/**
	 * memGlow, adminGlow, smoGlow, teamGlow and banGlow are five separate fields with separate
	 * getters; setting one leaves the others unchanged.
	 */
	public String getMemGlow() {
		return memGlow==null? "":memGlow;
	}

	public String getMenuBackGround() {
		return menuBackGround==null? "":menuBackGround;
	}

	public String getMenuBackPic() {
		return menuBackPic==null? "":menuBackPic;
	}

	public String getMenuFontColor() {
		return menuFontColor==null? "":menuFontColor;
	}

	/**
	 * The two misc backgrounds work the same way: getMiscBackTwo does not fall back to miscBackOne
	 * when it is unset.
	 */
	public String getMiscBackOne() {
		return miscBackOne==null? "":miscBackOne;
	}

	public String getMiscBackTwo() {
		return miscBackTwo==null? "":miscBackTwo;
	}

	public String getOtherBackPic() {
		return otherBackPic==null? "":otherBackPic;
	}

	/**
	 * otherBackPic1 is a separate field from otherBackPic, not an index into it; each has its own
	 * null-to-empty rule.
	 */
	public String getOtherBackPic1() {
		return otherBackPic1==null? "":otherBackPic1;
	}

	public String getPosterNameColor() {
		return posterNameColor==null? "":posterNameColor;
	}

	public String getPostFontColorOne() {
		return postFontColorOne==null? "":postFontColorOne;
	}

	public String getPostFontColorTwo() {
		return postFontColorTwo==null? "":postFontColorTwo;
	}

	/**
	 * The six Scb getters follow the same rule, each on its own field; a style with only some of
	 * them set returns "" for the rest.
	 */
	public String getScbArrowColor() {
		return scbArrowColor==null? "":scbArrowColor;
	}

	public String getScbDarkColor() {
		return scbDarkColor==null? "":scbDarkColor;
	}

	public String getScbFaceColor() {
		return scbFaceColor==null? "":scbFaceColor;
	}

	public String getScbHighLightColor() {
		return scbHighLightColor==null? "":scbHighLightColor;
	}

	public String getScbLightColor() {
		return scbLightColor==null? "":scbLightColor;
	}

	public String getScbShadowColor() {
		return scbShadowColor==null? "":scbShadowColor;
	}

	public String getSmoGlow() {
		return smoGlow==null? "":smoGlow;
	}

	public String getSmoNameColor() {
		return smoNameColor==null? "":smoNameColor;
	}

	/**
	 * No null check here: a Style whose setStyleTitle was never called returns null, so callers
	 * must guard this value, unlike the others.
	 */
	public String getStyleTitle() {
		return styleTitle;
	}

	public String getTableBorderColor() {
		return tableBorderColor==null? "":tableBorderColor;
	}

	/**
	 * Returns "" rather than any default width when unset.
	 */
	public String getTableWidth() {
		return tableWidth==null? "":tableWidth;
	}

	public String getTeamGlow() {
		return teamGlow==null? "":teamGlow;
	}

	public String getTeamNameColor() {
		return teamNameColor==null? "":teamNameColor;
	}

	public String getTitleColor() {
		return titleColor==null? "":titleColor;
	}

	public String getTitleFontColor() {
		return titleFontColor==null? "":titleFontColor;
	}

	/**
	 * A value of 0 means either never set or set to 0; the class does not distinguish them.
	 */
	public int getStyleID() {
		return styleID;
	}

	/**
	 * Stores the reference as given; passing null is allowed and later reads back as "" through
	 * getAdminGlow.
	 */
	public void setAdminGlow(String adminGlow) {
		this.adminGlow = adminGlow;
	}

	public void setAdminNameColor(String adminNameColor) {
		this.adminNameColor = adminNameColor;
	}

	public void setBackGroundColor(String backGroundColor) {
		this.backGroundColor = backGroundColor;
	}

	public void setBackGroundPic(String backGroundPic) {
		this.backGroundPic = backGroundPic;
	}

	public void setBanGlow(String banGlow) {
		this.banGlow = banGlow;
	}

	public void setCatBack(String catBack) {
		this.catBack = catBack;
	}

	public void setCatBackPic(String catBackPic) {
		this.catBackPic = catBackPic;
	}

	public void setCatFontColor(String catFontColor) {
		this.catFontColor = catFontColor;
	}

	public void setFontColorMisc(String fontColorMisc) {
		this.fontColorMisc = fontColorMisc;
	}

	/**
	 * No trimming or case change: setFontHighLight(" red ") is returned exactly as " red ".
	 */
	public void setFontHighLight(String fontHighLight) {
		this.fontHighLight = fontHighLight;
	}

	public void setForumColorOne(String forumColorOne) {
		this.forumColorOne = forumColorOne;
	}

	public void setForumColorTwo(String forumColorTwo) {
		this.forumColorTwo = forumColorTwo;
	}

	public void setForumColorThree(String forumColorThree) {
		this.forumColorThree = forumColorThree;
	}

	public void setForumFontColor(String forumFontColor) {
		this.forumFontColor = forumFontColor;
	}

	public void setPostColorOne(String postColorOne) {
		this.postColorOne = postColorOne;
	}

	/**
	 * Overwrites any earlier value; calling it again replaces the value rather than appending to
	 * it.
	 */
	public void setPostColorTwo(String postColorTwo) {
		this.postColorTwo = postColorTwo;
	}

	public void setLastPostFontColor(String lastPostFontColor) {
		this.lastPostFontColor = lastPostFontColor;
	}

	public void setMemGlow(String memGlow) {
		this.memGlow = memGlow;
	}

	public void setMenuBackGround(String menuBackGround) {
		this.menuBackGround = menuBackGround;
	}

	public void setMenuBackPic(String menuBackPic) {
		this.menuBackPic = menuBackPic;
	}

	public void setMenuFontColor(String menuFontColor) {
		this.menuFontColor = menuFontColor;
	}

	public void setMiscBackOne(String miscBackOne) {
		this.miscBackOne = miscBackOne;
	}

	public void setMiscBackTwo(String miscBackTwo) {
		this.miscBackTwo = miscBackTwo;
	}

	public void setOtherBackPic(String otherBackPic) {
		this.otherBackPic = otherBackPic;
	}

	public void setOtherBackPic1(String otherBackPic1) {
		this.otherBackPic1 = otherBackPic1;
	}

	public void setPosterNameColor(String posterNameColor) {
		this.posterNameColor = posterNameColor;
	}

	public void setPostFontColorOne(String postFontColorOne) {
		this.postFontColorOne = postFontColorOne;
	}

	public void setPostFontColorTwo(String postFontColorTwo) {
		this.postFontColorTwo = postFontColorTwo;
	}

	/**
	 * Each Scb setter writes only its own field, so setting all six takes six calls.
	 */
	public void setScbArrowColor(String scbArrowColor) {
		this.scbArrowColor = scbArrowColor;
	}

	public void setScbDarkColor(String scbDarkColor) {
		this.scbDarkColor = scbDarkColor;
	}

	public void setScbFaceColor(String scbFaceColor) {
		this.scbFaceColor = scbFaceColor;
	}

	public void setScbHighLightColor(String scbHighLightColor) {
		this.scbHighLightColor = scbHighLightColor;
	}

	public void setScbLightColor(String scbLightColor) {
		this.scbLightColor = scbLightColor;
	}

	public void setScbShadowColor(String scbShadowColor) {
		this.scbShadowColor = scbShadowColor;
	}

	public void setSmoGlow(String smoGlow) {
		this.smoGlow = smoGlow;
	}

	public void setSmoNameColor(String smoNameColor) {
		this.smoNameColor = smoNameColor;
	}

	/**
	 * A null stored here is returned by getStyleTitle unchanged, unlike the field of every other
	 * setter.
	 */
	public void setStyleTitle(String styleTitle) {
		this.styleTitle = styleTitle;
	}

	public void setTableBorderColor(String tableBorderColor) {
		this.tableBorderColor = tableBorderColor;
	}

	/**
	 * Any text is accepted, including a non-numeric value.
	 */
	public void setTableWidth(String tableWidth) {
		this.tableWidth = tableWidth;
	}

	public void setTeamGlow(String teamGlow) {
		this.teamGlow = teamGlow;
	}

	public void setTeamNameColor(String teamNameColor) {
		this.teamNameColor = teamNameColor;
	}

	/**
	 * Writes titleColor only; titleFontColor keeps its value, so the two are set independently.
	 */
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleFontColor(String titleFontColor) {
		this.titleFontColor = titleFontColor;
	}

	/**
	 * Any int is accepted, including negatives; no uniqueness or range is checked here.
	 */
	public void setStyleID(int styleID) {
		this.styleID = styleID;
	}
}
