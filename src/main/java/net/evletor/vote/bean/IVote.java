package net.evletor.vote.bean;

/**
 * <p>Title:投票接口 </p>
 *
 * <p>Description:投票接口对象定义了投票的属性，《所属帖子ID，唯一ID，投票主题，投票数，投票人》 </p>
 *
 * <p> {@link net.evletor.vote.bean.data.Vote}对其实现 </p>
 */
public interface IVote {
    /**
     * 取得投票所属帖子ID
     * @return int 投票所属帖子ID
     */
    int getPostID();

    /**
     * 得到投票ID
     * @return int 投票ID
     */
    int getVoteID();

    /**
     * 得到投票数
     * @return int 投票数
     */
    int getVoteNumber();

    /**
     * 得到投票主题
     * @return String 投票主题
     */
    String getVoteTitle();

    /**
     * 得到投此投票项目的人名数组
     * @return String[] 投票人姓名数组
     */
    String[] getVoteAuthorArray();

    /**
     * 设置投票所属帖子ID
     * @param postID 投票所属帖子ID
     */
    void setPostID(int postID);

    /**
     * 设置投票ID
     * @param voteID 投票项目ID
     */
    void setVoteID(int voteID);

    /**
     * 设置投票数
     * @param voteNumber 投票数
     */
    void setVoteNumber(int voteNumber);

    /**
     * 设置投票主题
     * @param voteTitle 投票主题
     */
    void setVoteTitle(String voteTitle);


    /**
     * 设置投此票项目的人员列表
     * @param voteAuthorArray list 投票人员列表
     */
    void setVoteAuthorArray(String[] voteAuthorArray);
}
