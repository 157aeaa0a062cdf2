/*
 * Declares a flat set of named settings, each exposed as a getter and a setter of the same type.
 * Implementations hold the values, while this interface fixes only names and types so callers can
 * depend on IPublicStyle instead of a concrete bean.
 */
package net.evletor.publicstyle.bean;

/**
 * Holds no logic. Every implementer must supply all accessors, so adding a method here breaks each
 * implementing class until it adds the method too.
 */
public interface IPublicStyle {
	public String getAnnounceMove();
	public String getBoardDispSign();
	public String getBoardLogo();
	/**
	 * Types differ between settings with similar names: MemberGone, InfosOpen and the numeric
	 * limits are int, while SearchOpen and StatsOpen are String, so a caller cannot infer the type
	 * from the name.
	 */
	public int getMemberGone();
	public String getDispView();
	public String getNewMsgPop();
	public String getOnlineView();
	public String getShowSkin();
	public String getRegAccess();
	public String getEditJhmpSelf();
	public String getEditUserTitleSelf();
	public int getMaxInsLength();
	public int getMaxInsLine();
	public int getMaxSignLength();
	public int getMaxSignLine();
	public String getSendWelcomeMessage();
	/**
	 * Height and width are separate int values here and for post icons and smileys, so each must
	 * be read and set on its own.
	 */
	public int getDefaultHeight();
	public int getDefaultWidth();
	public int getMaxPostIconHeight();
	public int getMaxPostIconWidth();
	public String getArrowAvaUpload();
	public String getAdvPost();
	public int getInfosOpen();
	public String getSearchOpen();
	public int getAutoFreshTime();
	public int getMaxThreads();
	public int getMaxTopics();
	public int getHotTopicMark();
	public int getHotPollMark();
	public int getNewMarkTime();
	public int getMaxTopTopic();
	public String getRefreshForum();
	public String getArrowUserDel();
	public String getSortPostIconShow();
	public String getDispQuickReply();
	public int getMaxUpload();
	public String getAllowAttachment();
	/**
	 * Java matches method names exactly, so implementations and callers must keep the Arraw and
	 * Arrow prefixes as spelled here.
	 */
	public String getArrawPostFlash();
	public String getArrawPostFontSize();
	public String getArrawPostMedia();
	public String getArrawPostPic();
	public String getArrawPostSound();
	public String getArrowUpload();
	public String getArrawSignFlash();
	public String getArrawSignFontSize();
	public String getArrawSignMedia();
	public String getArrawSignPic();
	public String getArrawSignSound();
	public String getXzbOpen();
	/**
	 * Group IDs are plain ints, and nothing in the interface checks them against existing groups.
	 */
	public int getDefaultUserGroupID();
	public int getDefaultGuestGroupID();
	public String getDeleteType();
	public int getDefaultSmileHeight();
	public int getDefaultSmileWidth();
	public int getBanFreshTime();
	public int getCinoption();
	public int getImageViewNumber();
	public int getLinesPerPage();
	public int getLogDelMax();
	public int getMaxDelOneDay();
	public int getMaxListPost();
	public int getMaxPollItem();
	public int getMaxPostReport();
	public int getMaxSavePost();
	public int getMaxSmail();
	public int getNewRefers();
	public int getParaSpace();
	public int getTimeToShow();
	public int getWordSpace();
	public String getLook();
	public String getMoveTopicName();
	public String getNoSelf();
	public String getPageChange();
	public String getPvtIP();
	public String getQuoteMode();
	public String getSmoCanSeeIP();
	public String getSortAllTopic();
	public String getStatsOpen();
	public String getChkBefore();
	
	/**
	 * The setters repeat the getters above one for one, in the same order and with the same
	 * parameter type, so a new setting needs an entry in both lists.
	 */
	public void setAnnounceMove(String s);
	public void setBoardDispSign(String s);
	public void setBoardLogo(String s);
	public void setMemberGone(int i);
	public void setDispView(String s);
	public void setNewMsgPop(String s);
	public void setOnlineView(String s);
	public void setShowSkin(String s);
	public void setRegAccess(String s);
	public void setEditJhmpSelf(String s);
	public void setEditUserTitleSelf(String s);
	public void setMaxInsLength(int i);
	public void setMaxInsLine(int i);
	public void setMaxSignLength(int i);
	public void setMaxSignLine(int i);
	public void setSendWelcomeMessage(String s);
	public void setDefaultHeight(int i);
	public void setDefaultWidth(int i);
	public void setMaxPostIconHeight(int i);
	public void setMaxPostIconWidth(int i);
	public void setArrowAvaUpload(String s);
	public void setAdvPost(String s);
	public void setInfosOpen(int i);
	public void setSearchOpen(String s);
	public void setAutoFreshTime(int i);
	public void setMaxThreads(int i);
	public void setMaxTopics(int i);
	public void setHotTopicMark(int i);
	public void setHotPollMark(int i);
	public void setNewMarkTime(int i);
	public void setMaxTopTopic(int i);
	public void setRefreshForum(String s);
	public void setArrowUserDel(String s);
	public void setSortPostIconShow(String s);
	public void setDispQuickReply(String s);
	public void setMaxUpload(int i);
	public void setAllowAttachment(String s);
	public void setArrawPostFlash(String s);
	public void setArrawPostFontSize(String s);
	public void setArrawPostMedia(String s);
	public void setArrawPostPic(String s);
	public void setArrawPostSound(String s);
	public void setArrowUpload(String s);
	public void setArrawSignFlash(String s);
	public void setArrawSignFontSize(String s);
	public void setArrawSignMedia(String s);
	public void setArrawSignPic(String s);
	public void setArrawSignSound(String s);
	public void setXzbOpen(String s);
	public void setDefaultUserGroupID(int i);
	public void setDefaultGuestGroupID(int i);
	public void setDeleteType(String s);
	public void setDefaultSmileHeight(int i);
	public void setDefaultSmileWidth(int i);
	public void setBanFreshTime(int i);
	public void setCinoption(int i);
	public void setImageViewNumber(int i);
	public void setLinesPerPage(int i);
	public void setLogDelMax(int i);
	public void setMaxDelOneDay(int i);
	public void setMaxListPost(int i);
	public void setMaxPollItem(int i);
	public void setMaxPostReport(int i);
	public void setMaxSavePost(int i);
	public void setMaxSmail(int i);
	public void setNewRefers(int i);
	public void setParaSpace(int i);
	public void setTimeToShow(int i);
	public void setWordSpace(int i);
	public void setLook(String s);
	public void setMoveTopicName(String s);
	public void setNoSelf(String s);
	public void setPageChange(String s);
	public void setPvtIP(String s);
	public void setQuoteMode(String s);
	public void setSmoCanSeeIP(String s);
	public void setSortAllTopic(String s);
	public void setStatsOpen(String s);
	public void setChkBefore(String s);
	
}
