/*
 * Holds forum-wide settings as plain mutable properties behind the IPublicStyle type: yes/no style
 * flags and free text as strings, and sizes, limits and counts as ints. Every field starts with a
 * literal default, so a new instance can be read before any setter has run. Each setter overwrites
 * one field with its argument as given, with no checks, and each getter reads that field back.
 * Some string getters turn a stored null into "" and others return the field untouched. There is
 * no required call order; a getter only reflects the most recent setter call on the same instance.
 */
package net.evletor.publicstyle.bean.data;

import net.evletor.publicstyle.bean.IPublicStyle;

/**
 * The class itself enforces no rule between fields. For example, nothing ties defaultHeight to
 * defaultWidth, or maxSignLength to maxSignLine, so callers must keep related values consistent
 * themselves.
 */
public class PublicStyle implements IPublicStyle
{

    /**
     * This first block of string fields defaults to "", so before any setter runs a caller sees an
     * empty string rather than null. After a setter stores null, only some getters restore "".
     */
    private String newMsgPop = "";
    private String onlineView = "";
    private String showSkin = "";
    private String regAccess = "";
    private String advPost = "";
    private String editJhmpSelf = "";
    private String editUserTitleSelf = "";
    private String sendWelcomeMessage = "";
    private String arrowAvaUpload = "";
    private String xzbOpen = "";
    private String deleteType = "";

    /**
     * The int fields all start at 0, and no setter rejects 0 or negative numbers. Code that reads
     * a limit or size here must therefore decide for itself what 0 or a negative value means,
     * because an unset field and an explicit 0 look the same.
     */
    private int autoFreshTime = 0;
    private int banFreshTime = 0;
    private int cinoption = 0;
    private int defaultSmileHeight = 0;
    private int defaultSmileWidth = 0;
    private int defaultHeight = 0;
    private int defaultWidth = 0;
    private int infosOpen = 0;
    private int maxSignLength = 0;
    private int maxSignLine = 0;
    private int maxPostIconHeight = 0;
    private int maxPostIconWidth = 0;
    private int maxUpload = 0;
    private int memberGone = 0;
    private int defaultUserGroupID = 0;
    private int defaultGuestGroupID = 0;
    private int maxInsLength = 0;
    private int maxInsLine = 0;
    private int maxThreads = 0;
    private int maxTopics = 0;
    private int hotTopicMark = 0;
    private int hotPollMark = 0;
    private int newMarkTime = 0;
    private int maxTopTopic = 0;
    private int imageViewNumber = 0;
    private int linesPerPage = 0;
    private int logDelMax = 0;
    private int maxDelOneDay = 0;
    private int maxListPost = 0;
    private int maxPollItem = 0;
    private int maxPostReport = 0;
    private int maxSavePost = 0;
    private int maxSmail = 0;
    private int newRefers = 0;
    private int paraSpace = 0;
    private int timeToShow = 0;
    private int wordSpace = 0;

    /**
     * Most of this second group defaults to "". The exceptions are refreshForum, arrowUserDel,
     * searchOpen and chkBefore, which start at "0", so readers of those four see "0" until a
     * setter replaces it.
     */
    private String announceMove = "";
    private String boardDispSign = "";
    private String boardLogo = "";
    private String dispView = "";
    /**
     * The "0" default is what getRefreshForum returns on a fresh instance. That getter has no null
     * guard, so an explicit setRefreshForum(null) makes it return null instead.
     */
    private String refreshForum = "0";
    private String arrowUserDel = "0";
    private String sortPostIconShow = "";
    private String dispQuickReply = "";
    private String allowAttachment = "";
    private String arrawPostFlash = "";
    private String arrawPostFontSize = "";
    private String arrawPostMedia = "";
    private String arrawPostPic = "";
    private String arrawPostSound = "";
    private String arrowUpload = "";
    private String arrawSignFlash = "";
    private String arrawSignFontSize = "";
    private String arrawSignMedia = "";
    private String arrawSignPic = "";
    private String arrawSignSound = "";
    private String searchOpen = "0";
    private String look = "";
    private String moveTopicName = "";
    private String noSelf = "";
    private String pageChange = "";
    private String pvtIP = "";
    private String quoteMode = "";
    private String smoCanSeeIP = "";
    private String sortAllTopic = "";
    private String statsOpen = "";
    private String chkBefore = "0";

    /**
     * Returns the field as stored. If setAnnounceMove was last called with null, this returns
     * null, unlike the guarded getters such as getBoardDispSign.
     */
    public String getAnnounceMove()
    {
        return announceMove;
    }

    /**
     * The null check turns a stored null into "". For example, setBoardDispSign(null) followed by
     * this call yields "", so callers can compare or concatenate the result without a null check.
     */
    public String getBoardDispSign()
    {
        return boardDispSign == null ? "" : boardDispSign;
    }

    /**
     * This getter uses the same null-to-"" mapping as getBoardDispSign. Callers can tell that null
     * was stored only by checking the field through the setter path, not through this getter.
     */
    public String getBoardLogo()
    {
        return boardLogo == null ? "" : boardLogo;
    }

    public int getMemberGone()
    {
        return memberGone;
    }

    /**
     * Unguarded. The default "" is returned until setDispView stores something else, null
     * included.
     */
    public String getDispView()
    {
        return dispView;
    }

    public String getNewMsgPop()
    {
        return newMsgPop;
    }

    public String getOnlineView()
    {
        return onlineView;
    }

    /**
     * Stored null reads back as "". Without the guard, a caller appending the result to text would
     * get the word "null" instead of nothing.
     */
    public String getShowSkin()
    {
        return showSkin == null ? "" : showSkin;
    }

    /**
     * Returns whatever setRegAccess last stored, or the "" default; null passes straight through.
     */
    public String getRegAccess()
    {
        return regAccess;
    }

    public String getEditJhmpSelf()
    {
        return editJhmpSelf;
    }

    public String getEditUserTitleSelf()
    {
        return editUserTitleSelf;
    }

    public int getMaxInsLength()
    {
        return maxInsLength;
    }

    public int getMaxInsLine()
    {
        return maxInsLine;
    }

    public int getMaxSignLength()
    {
        return maxSignLength;
    }

    public int getMaxSignLine()
    {
        return maxSignLine;
    }

    public String getSendWelcomeMessage()
    {
        return sendWelcomeMessage;
    }

    public int getDefaultHeight()
    {
        return defaultHeight;
    }

    public int getDefaultWidth()
    {
        return defaultWidth;
    }

    public int getMaxPostIconHeight()
    {
        return maxPostIconHeight;
    }

    public int getMaxPostIconWidth()
    {
        return maxPostIconWidth;
    }

    public String getArrowAvaUpload()
    {
        return arrowAvaUpload;
    }

    /**
     * Guarded like getShowSkin: a null set through setAdvPost surfaces as "".
     */
    public String getAdvPost()
    {
        return advPost == null ? "" : advPost;
    }

    public int getInfosOpen()
    {
        return infosOpen;
    }

    /**
     * Starts as "0", not "", because of the field default. A caller testing for "" to detect an
     * unset value will not match here on a fresh instance.
     */
    public String getSearchOpen()
    {
        return searchOpen;
    }

    public int getAutoFreshTime()
    {
        return autoFreshTime;
    }

    public int getMaxThreads()
    {
        return maxThreads;
    }

    public int getMaxTopics()
    {
        return maxTopics;
    }

    public int getHotTopicMark()
    {
        return hotTopicMark;
    }

    public int getHotPollMark()
    {
        return hotPollMark;
    }

    public int getNewMarkTime()
    {
        return newMarkTime;
    }

    public int getMaxTopTopic()
    {
        return maxTopTopic;
    }

    /**
     * Unguarded, so it returns "0" on a fresh instance and null after setRefreshForum(null).
     */
    public String getRefreshForum()
    {
        return refreshForum;
    }

    /**
     * Same behaviour as getRefreshForum: the default is "0", and a stored null passes through
     * unchanged.
     */
    public String getArrowUserDel()
    {
        return arrowUserDel;
    }

    /**
     * Null maps to "", so an unset value and an explicitly empty one read the same way.
     */
    public String getSortPostIconShow()
    {
        return sortPostIconShow == null ? "" : sortPostIconShow;
    }

    public String getDispQuickReply()
    {
        return dispQuickReply;
    }

    public int getMaxUpload()
    {
        return maxUpload;
    }

    /**
     * Unguarded. This returns the "" default, or exactly what setAllowAttachment stored, null
     * included.
     */
    public String getAllowAttachment()
    {
        return allowAttachment;
    }

    public String getArrawPostFlash()
    {
        return arrawPostFlash;
    }

    public String getArrawPostFontSize()
    {
        return arrawPostFontSize;
    }

    public String getArrawPostMedia()
    {
        return arrawPostMedia;
    }

    public String getArrawPostPic()
    {
        return arrawPostPic;
    }

    public String getArrawPostSound()
    {
        return arrawPostSound;
    }

    public String getArrowUpload()
    {
        return arrowUpload;
    }

    public String getArrawSignFlash()
    {
        return arrawSignFlash;
    }

    public String getArrawSignFontSize()
    {
        return arrawSignFontSize;
    }

    public String getArrawSignMedia()
    {
        return arrawSignMedia;
    }

    public String getArrawSignPic()
    {
        return arrawSignPic;
    }

    public String getArrawSignSound()
    {
        return arrawSignSound;
    }

    public String getXzbOpen()
    {
        return xzbOpen;
    }

    /**
     * The group IDs default to 0 and are returned exactly as stored. The class does not check them
     * against anything, so 0 may also mean that no setter has run yet.
     */
    public int getDefaultUserGroupID()
    {
        return defaultUserGroupID;
    }

    public int getDefaultGuestGroupID()
    {
        return defaultGuestGroupID;
    }

    public String getDeleteType()
    {
        return deleteType;
    }

    public int getDefaultSmileHeight()
    {
        return defaultSmileHeight;
    }

    public int getDefaultSmileWidth()
    {
        return defaultSmileWidth;
    }

    public int getBanFreshTime()
    {
        return banFreshTime;
    }

    public int getCinoption()
    {
        return cinoption;
    }

    public int getImageViewNumber()
    {
        return imageViewNumber;
    }

    public int getLinesPerPage()
    {
        return linesPerPage;
    }

    public int getLogDelMax()
    {
        return logDelMax;
    }

    public int getMaxDelOneDay()
    {
        return maxDelOneDay;
    }

    public int getMaxListPost()
    {
        return maxListPost;
    }

    public int getMaxPollItem()
    {
        return maxPollItem;
    }

    public int getMaxPostReport()
    {
        return maxPostReport;
    }

    public int getMaxSavePost()
    {
        return maxSavePost;
    }

    public int getMaxSmail()
    {
        return maxSmail;
    }

    public int getNewRefers()
    {
        return newRefers;
    }

    public int getParaSpace()
    {
        return paraSpace;
    }

    public int getTimeToShow()
    {
        return timeToShow;
    }

    public int getWordSpace()
    {
        return wordSpace;
    }

    /**
     * From here through getStatsOpen, every getter applies the same null-to-"" mapping, so this
     * run of string settings never yields null to callers.
     */
    public String getLook()
    {
        return look == null ? "" : look;
    }

    public String getMoveTopicName()
    {
        return moveTopicName == null ? "" : moveTopicName;
    }

    public String getNoSelf()
    {
        return noSelf == null ? "" : noSelf;
    }

    public String getPageChange()
    {
        return pageChange == null ? "" : pageChange;
    }

    public String getPvtIP()
    {
        return pvtIP == null ? "" : pvtIP;
    }

    public String getQuoteMode()
    {
        return quoteMode == null ? "" : quoteMode;
    }

    public String getSmoCanSeeIP()
    {
        return smoCanSeeIP == null ? "" : smoCanSeeIP;
    }

    public String getSortAllTopic()
    {
        return sortAllTopic == null ? "" : sortAllTopic;
    }

    /**
     * This is the last guarded getter. Like the others before it, it returns "" whenever
     * setStatsOpen was given null.
     */
    public String getStatsOpen()
    {
        return statsOpen == null ? "": statsOpen ;
    }

    /**
     * Unguarded. It returns the "0" default until setChkBefore runs, and returns null if that
     * setter was given null.
     */
    public String getChkBefore()
    {
        return chkBefore;
    }

    /**
     * The setters start here. Each one replaces its field outright with the argument and performs
     * no trimming, range check or null check. Whether a later null reads back as null or ""
     * depends only on the matching getter.
     */
    public void setAnnounceMove(String announceMove)
    {
        this.announceMove = announceMove;
    }

    /**
     * Passing null here is absorbed by getBoardDispSign, which returns "" in that case.
     */
    public void setBoardDispSign(String boardDispSign)
    {
        this.boardDispSign = boardDispSign;
    }

    public void setBoardLogo(String boardLogo)
    {
        this.boardLogo = boardLogo;
    }

    /**
     * Any int is accepted, negatives included. A call such as setMemberGone(-5) is stored and
     * returned as -5 unchanged.
     */
    public void setMemberGone(int memberGone)
    {
        this.memberGone = memberGone;
    }

    public void setDispView(String dispView)
    {
        this.dispView = dispView;
    }

    public void setNewMsgPop(String newMsgPop)
    {
        this.newMsgPop = newMsgPop;
    }

    public void setOnlineView(String onlineView)
    {
        this.onlineView = onlineView;
    }

    public void setShowSkin(String showSkin)
    {
        this.showSkin = showSkin;
    }

    public void setRegAccess(String regAccess)
    {
        this.regAccess = regAccess;
    }

    public void setEditJhmpSelf(String editJhmpSelf)
    {
        this.editJhmpSelf = editJhmpSelf;
    }

    public void setEditUserTitleSelf(String editUserTitleSelf)
    {
        this.editUserTitleSelf = editUserTitleSelf;
    }

    /**
     * This is an independent limit. Lowering it does not adjust maxInsLine, and the reverse is
     * also true.
     */
    public void setMaxInsLength(int maxInsLength)
    {
        this.maxInsLength = maxInsLength;
    }

    public void setMaxInsLine(int maxInsLine)
    {
        this.maxInsLine = maxInsLine;
    }

    public void setMaxSignLength(int maxSignLength)
    {
        this.maxSignLength = maxSignLength;
    }

    public void setMaxSignLine(int maxSignLine)
    {
        this.maxSignLine = maxSignLine;
    }

    public void setSendWelcomeMessage(String sendWelcomeMessage)
    {
        this.sendWelcomeMessage = sendWelcomeMessage;
    }

    public void setDefaultHeight(int defaultHeight)
    {
        this.defaultHeight = defaultHeight;
    }

    public void setDefaultWidth(int defaultWidth)
    {
        this.defaultWidth = defaultWidth;
    }

    public void setMaxPostIconHeight(int maxPostIconHeight)
    {
        this.maxPostIconHeight = maxPostIconHeight;
    }

    public void setMaxPostIconWidth(int maxPostIconWidth)
    {
        this.maxPostIconWidth = maxPostIconWidth;
    }

    public void setArrowAvaUpload(String arrowAvaUpload)
    {
        this.arrowAvaUpload = arrowAvaUpload;
    }

    public void setAdvPost(String advPost)
    {
        this.advPost = advPost;
    }

    public void setInfosOpen(int infosOpen)
    {
        this.infosOpen = infosOpen;
    }

    /**
     * This overwrites the "0" default. A null argument replaces it, and getSearchOpen will then
     * return null, because that getter has no guard.
     */
    public void setSearchOpen(String searchOpen)
    {
        this.searchOpen = searchOpen;
    }

    public void setAutoFreshTime(int autoFreshTime)
    {
        this.autoFreshTime = autoFreshTime;
    }

    public void setMaxThreads(int maxThreads)
    {
        this.maxThreads = maxThreads;
    }

    public void setMaxTopics(int maxTopics)
    {
        this.maxTopics = maxTopics;
    }

    public void setHotTopicMark(int hotTopicMark)
    {
        this.hotTopicMark = hotTopicMark;
    }

    public void setHotPollMark(int hotPollMark)
    {
        this.hotPollMark = hotPollMark;
    }

    public void setNewMarkTime(int newMarkTime)
    {
        this.newMarkTime = newMarkTime;
    }

    public void setMaxTopTopic(int maxTopTopic)
    {
        this.maxTopTopic = maxTopTopic;
    }

    /**
     * A null argument removes the "0" default, and getRefreshForum then returns null.
     */
    public void setRefreshForum(String refreshForum)
    {
        this.refreshForum = refreshForum;
    }

    /**
     * Like setRefreshForum, this can replace the "0" default with null, and getArrowUserDel
     * returns that null unchanged.
     */
    public void setArrowUserDel(String arrowUserDel)
    {
        this.arrowUserDel = arrowUserDel;
    }

    public void setSortPostIconShow(String sortPostIconShow)
    {
        this.sortPostIconShow = sortPostIconShow;
    }

    public void setDispQuickReply(String dispQuickReply)
    {
        this.dispQuickReply = dispQuickReply;
    }

    public void setMaxUpload(int maxUpload)
    {
        this.maxUpload = maxUpload;
    }

    public void setAllowAttachment(String allowAttachment)
    {
        this.allowAttachment = allowAttachment;
    }

    public void setArrawPostFlash(String arrawPostFlash)
    {
        this.arrawPostFlash = arrawPostFlash;
    }

    public void setArrawPostFontSize(String arrawPostFontSize)
    {
        this.arrawPostFontSize = arrawPostFontSize;
    }

    public void setArrawPostMedia(String arrawPostMedia)
    {
        this.arrawPostMedia = arrawPostMedia;
    }

    public void setArrawPostPic(String arrawPostPic)
    {
        this.arrawPostPic = arrawPostPic;
    }

    public void setArrawPostSound(String arrawPostSound)
    {
        this.arrawPostSound = arrawPostSound;
    }

    public void setArrowUpload(String arrowUpload)
    {
        this.arrowUpload = arrowUpload;
    }

    public void setArrawSignFlash(String arrawSignFlash)
    {
        this.arrawSignFlash = arrawSignFlash;
    }

    public void setArrawSignFontSize(String arrawSignFontSize)
    {
        this.arrawSignFontSize = arrawSignFontSize;
    }

    public void setArrawSignMedia(String arrawSignMedia)
    {
        this.arrawSignMedia = arrawSignMedia;
    }

    public void setArrawSignPic(String arrawSignPic)
    {
        this.arrawSignPic = arrawSignPic;
    }

    public void setArrawSignSound(String arrawSignSound)
    {
        this.arrawSignSound = arrawSignSound;
    }

    public void setXzbOpen(String xzbOpen)
    {
        this.xzbOpen = xzbOpen;
    }

    /**
     * The value is stored without validation. If 0 is passed, it cannot be told apart from the
     * field's initial state when read back.
     */
    public void setDefaultUserGroupID(int defaultUserGroupID)
    {
        this.defaultUserGroupID = defaultUserGroupID;
    }

    public void setDefaultGuestGroupID(int defaultGuestGroupID)
    {
        this.defaultGuestGroupID = defaultGuestGroupID;
    }

    public void setDeleteType(String deleteType)
    {
        this.deleteType = deleteType;
    }

    public void setDefaultSmileHeight(int defaultSmileHeight)
    {
        this.defaultSmileHeight = defaultSmileHeight;
    }

    public void setDefaultSmileWidth(int defaultSmileWidth)
    {
        this.defaultSmileWidth = defaultSmileWidth;
    }

    public void setBanFreshTime(int banFreshTime)
    {
        this.banFreshTime = banFreshTime;
    }

    public void setCinoption(int cinoption)
    {
        this.cinoption = cinoption;
    }

    /**
     * Any count is stored as given. No upper bound or non-negative check is applied here.
     */
    public void setImageViewNumber(int imageViewNumber)
    {
        this.imageViewNumber = imageViewNumber;
    }

    public void setLinesPerPage(int linesPerPage)
    {
        this.linesPerPage = linesPerPage;
    }

    public void setLogDelMax(int logDelMax)
    {
        this.logDelMax = logDelMax;
    }

    public void setMaxDelOneDay(int maxDelOneDay)
    {
        this.maxDelOneDay = maxDelOneDay;
    }

    public void setMaxListPost(int maxListPost)
    {
        this.maxListPost = maxListPost;
    }

    public void setMaxPollItem(int maxPollItem)
    {
        this.maxPollItem = maxPollItem;
    }

    public void setMaxPostReport(int maxPostReport)
    {
        this.maxPostReport = maxPostReport;
    }

    public void setMaxSavePost(int maxSavePost)
    {
        this.maxSavePost = maxSavePost;
    }

    public void setMaxSmail(int maxSmail)
    {
        this.maxSmail = maxSmail;
    }

    public void setNewRefers(int newRefers)
    {
        this.newRefers = newRefers;
    }

    public void setParaSpace(int paraSpace)
    {
        this.paraSpace = paraSpace;
    }

    public void setTimeToShow(int timeToShow)
    {
        this.timeToShow = timeToShow;
    }

    public void setWordSpace(int wordSpace)
    {
        this.wordSpace = wordSpace;
    }

    /**
     * Null is accepted and later hidden by getLook, which returns "" in its place.
     */
    public void setLook(String look)
    {
        this.look = look;
    }

    public void setMoveTopicName(String moveTopicName)
    {
        this.moveTopicName = moveTopicName;
    }

    public void setNoSelf(String noSelf)
    {
        this.noSelf = noSelf;
    }

    public void setPageChange(String pageChange)
    {
        this.pageChange = pageChange;
    }

    public void setPvtIP(String pvtIP)
    {
        this.pvtIP = pvtIP;
    }

    public void setQuoteMode(String quoteMode)
    {
        this.quoteMode = quoteMode;
    }

    public void setSmoCanSeeIP(String smoCanSeeIP)
    {
        this.smoCanSeeIP = smoCanSeeIP;
    }

    public void setSortAllTopic(String sortAllTopic)
    {
        this.sortAllTopic = sortAllTopic;
    }

    public void setStatsOpen(String statsOpen)
    {
        this.statsOpen = statsOpen;
    }

    /**
     * This is the last setter. It replaces the "0" default, and, because getChkBefore is
     * unguarded, a null passed here is returned as null.
     */
    public void setChkBefore(String chkBefore)
    {
        this.chkBefore = chkBefore;
    }
}
