/*
 * Mutable list-row bean implementing IListTopic, filled through setters and read through getters.
 * Null handling differs per property: titleImage and title are normalized in the setter; author,
 * titleView, accessaryName and color are normalized in the getter; titleClue is both normalized
 * and shortened on set. titleLock, accessary, vote and jingHua start as "0", other strings as
 * null, numbers as zero.
 */
package net.evletor.post.bean.data;

import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.IListTopic;

public class ListTopic implements IListTopic {
    /**
     * Leaves every field at its initializer, so a fresh instance reports "0" for the four flag
     * strings and null from getTitle, getTitleClue, getPostAt and getHotPost.
     */
    public ListTopic() {
	}

	private int postID;

	private int catalogID;

	private int forumID;

	private int replyTimes;

	private int clickTimes;

	private int voteNumber;

	private int authorID;

	private String hotPost;

	/**
	 * Starts as "0" so getTitleLock has a value even if the setter is never called; setTitleLock
	 * stores its argument unchanged, so a later null replaces it.
	 */
	private String titleLock = "0";

	private String titleImage;

	private String author;

	private String title;

	private String postAt;

	private String accessary = "0";

	private String accessaryName;

	private String vote = "0";

	private String jingHua = "0";

	private String titleClue;

	private String titleView;

	private byte isTop;
	
	private long longPostAt;
	
	private short isRecommend;
	
	private String color;
	
	private short boldCode;
	
	private int parentID;
	
	// titleClue longer than this is cut and ends with an ellipsis
	private static int maxTitleClueLength = 26;
	
	private ILastTopic lastTopic;	
	/**
	 * 最后回复
	 */
    public ILastTopic getLastTopic() {
        return lastTopic;
    }
    public void setLastTopic(ILastTopic lastTopic) {
        this.lastTopic = lastTopic;
    }
	/**
	 * 文章编号
	 */
    public int getPostID() {
        return postID;
    }
	/**
	 * 所在版面编号
	 */
    public int getCatalogID() {
        return catalogID;
    }
	/**
	 * 所在论坛编号
	 */
    public int getForumID() {
        return forumID;
    }

	/**
	 * 点击数
	 */
    public int getClickTimes() {
        return clickTimes;
    }
	/**
	 * 作者编号
	 */
    public int getAuthorID() {
        return authorID;
    }
	/**
	 * 热门贴描述
	 */
    public String getHotPost() {
        return hotPost;
    }
	/**
	 * 帖子的属性
	 */
    public byte getIsTop() {
        return isTop;
    }
	/**
	 * 是否需要加密;0否1是;默认为0
	 */
    public String getTitleLock() {
        return titleLock;
    }
	
	
	
	/**
	 * 标题图片名称
	 */
    public String getTitleImage() {
        // Returns "" for null; setTitleImage already converts null, so this guard matters only
        // before the first set.
        return titleImage==null?"":titleImage;
    }
	/**
	 * 作者昵称
	 */
    public String getAuthor() {
        return author==null?"":author;
    }
	/**
	 * 标题
	 */
    public String getTitle() {
		// Unlike most string getters here, returns the raw field: null until setTitle is called,
		// and "" or the given text afterwards.
		return title;
	}
	/**
	 * 标题提示
	 */
    public String getTitleClue() {
        return titleClue;
    }

	/**
	 * 标题内容
	 */
    public String getTitleView() {
        // A null passed to setTitleView is stored as is and shown here as "".
        return titleView==null?"":titleView;
    }
	
	/**
	 * 发帖时间
	 */
    public String getPostAt() {
        return postAt;
    }
    /**
	 * 发帖时间
	 */
    public long getLongPostAt(){
    	return longPostAt;
    }
	/**
	 * 是否有附件
	 */
    public String getAccessary() {
        return accessary;
    }
	/**
	 * 附件名称
	 */
    public String getAccessaryName() {
        return accessaryName==null?"":accessaryName;
    }


	/**
	 * 是否有投票
	 */
    public String getVote() {
        return vote;
    }
	/**
	 * 精华帖
	 */
    public String getJingHua() {
        return jingHua;
    }
	/**
	 * 回复数
	 */
    public int getReplyTimes() {
        return replyTimes;
    }
	
    /**
	 * 投票数
	 */
    public int getVoteNumber() {
        return voteNumber;
    }

    /**
     * 帖子是否推荐
     */
    public short getIsRecommend() {
        return isRecommend;
    }

    /**
     * 帖子是否加粗
     */
    public short getBoldCode(){
    	return boldCode;
    }
    
    /**
     * 帖子标题颜色
     */
    public String getColor(){
    	return color==null?"":color;
    }
    public int getParentID() {
        return parentID;
    }

    public void setPostID(int postID) {
        this.postID = postID;
    }
    public void setCatalogID(int catalogID) {
        this.catalogID = catalogID;
    }
    public void setForumID(int forumID) {
        this.forumID = forumID;
    }
    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }
    public void setAuthorID(int authorID) {
        this.authorID = authorID;
    }
    public void setHotPost(String hotPost) {
        this.hotPost = hotPost;
    }
    public void setIsTop(byte isTop) {
        this.isTop = isTop;
    }
    public void setTitleLock(String titleLock) {
        this.titleLock = titleLock;
    }
 
    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage==null?"":titleImage;
    }
    public void setAuthor(String author) {
        // Stored as given, null included; getAuthor supplies the "" fallback.
        this.author = author;
    }
    public void setTitle(String title) {
		// Null is stored as "", so getTitle stays non-null once this has run.
		this.title = title==null?"":title;
	}
    public void setTitleClue(String titleClue) {
		// Null becomes "" first, so the length check below never sees null.
		if(titleClue==null)titleClue = "";
		// Clues up to maxTitleClueLength (26) chars are kept whole. Longer ones keep the first 26
		// chars plus "…", so a 30-char clue becomes 27 chars. The limit is a static, non-final
		// field shared by every ListTopic and read at each call, so a stored clue reflects the
		// limit in force when it was set.
		this.titleClue =  titleClue.length() > maxTitleClueLength ? new StringBuffer(titleClue.substring(0, maxTitleClueLength)).append("…").toString()
				: titleClue;
	}
    public void setTitleView(String titleView) {
        this.titleView = titleView;
    }
    public void setPostAt(String postAt) {
        this.postAt = postAt;
    }
    public void setLongPostAt(long longPostAt) {
        this.longPostAt = longPostAt;
    }
    public void setAccessary(String accessary) {
        this.accessary = accessary;
    }
    public void setAccessaryName(String accessaryName) {
        this.accessaryName = accessaryName;
    }
    public void setVote(String vote) {
        this.vote = vote;
    }
    public void setJingHua(String jingHua) {
        this.jingHua = jingHua;
    }
    public void setReplyTimes(int replyTimes) {
        this.replyTimes = replyTimes;
    }
    public void setVoteNumber(int voteNumber) {
        this.voteNumber = voteNumber;
    }
    public void setIsRecommend(short isRecommend) {
        this.isRecommend = isRecommend;
    }
    public void setBoldCode(short boldCode){
    	this.boldCode = boldCode;
    }
    public void setColor(String color){
    	this.color = color;
    }
    public void setParentID(int parentID) {
        this.parentID = parentID;
    }
}
