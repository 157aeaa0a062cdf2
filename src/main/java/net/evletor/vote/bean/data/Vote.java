package net.evletor.vote.bean.data;

import net.evletor.vote.bean.IVote;

/**
 * <p>Title: 投票项目实现</p>
 *
 * <p>Description: {@link net.evletor.vote.bean.IVote}的简单实现</p>
 */
public class Vote implements IVote {
    private int voteID,postID,voteNumber;
    private String voteTitle;
    private String []voteAuthorArray;


    /**
     * The author array is not set here and stays null until setVoteAuthorArray is called. Note
     * that postID comes before voteID in this parameter list.
     */
    public Vote(int postID, int voteID,String voteTitle,int voteNumber){
        this.postID =postID;
        this.voteID=voteID;
        this.voteTitle = voteTitle;
        this.voteNumber = voteNumber;
    }

    /**
     * 取得投票所属帖子ID
     * @return int 投票所属帖子ID
     */
    public int getPostID(){
        return this.postID;
    }

    /**
     * 得到投票ID
     * @return int 投票ID
     */
    public int getVoteID(){
        return this.voteID;
    }

    /**
     * 得到投票数
     * @return int 投票数
     */
    public int getVoteNumber(){
        return this.voteNumber;
    }

    /**
     * 得到投票主题
     * @return String 投票主题
     */
    public String getVoteTitle(){
        return this.voteTitle;
    }

    /**
     * 得到投此投票项目的人名列表
     * @return String[] 投票人姓名数组
     */
    public String[] getVoteAuthorArray(){
        // Returns the stored array, or null if none was set. Callers should check for null before
        // iterating.
        return this.voteAuthorArray;
    }

    /**
     * 设置投票所属帖子ID
     * @param postID 投票所属帖子ID
     */
    public void setPostID(int postID){
        this.postID=postID;
    }

    /**
     * 设置投票ID
     * @param voteID 投票项目ID
     */
    public void setVoteID(int voteID){
        this.voteID=voteID;
    }

    /**
     * 设置投票数
     * @param voteNumber 投票数
     */
    public void setVoteNumber(int voteNumber){
        this.voteNumber = voteNumber;
    }

    /**
     * 设置投票主题
     * @param voteTitle 投票主题
     */
    public void setVoteTitle(String voteTitle){
        this.voteTitle=voteTitle;
    }

    /**
     * 设置投此票项目的人员列表
     * @param voteAuthorArray list 投票人员列表
     */
    public void setVoteAuthorArray(String[] voteAuthorArray){
        // Stores the caller's array itself, so later changes to that array show through this
        // object.
        this.voteAuthorArray = voteAuthorArray;
    }
}
