/*
 * Declares getters and setters for a subset of user profile fields: identity and group, hidden
 * flag, contact details, avatar image and size, posting and reward counters, registration time,
 * titles, status, source IP, mode and grade. Each accessor has a counterpart in IUser with the
 * same name and type, but neither interface extends the other, so a class must implement both to
 * serve as either.
 */
package net.evletor.user.bean;

public interface ITopicUser {


    public int getUserID();

    public int getUserGroupID();

    public String getUserName();

    public String getHidden();

    public String getEmail();

    public String getShowEmail();

    public String getSex();

    public String getAstro();

    public String getUserSX();

    public String getHomePage();

    public String getQQ();

    public String getIcq();

    public String getIntrodution();

    public String getSignature();

    public String getNotShowSignature();

    public String getImageName();

    /**
     * Width and height are shorts, so image dimensions above 32767 cannot be represented through
     * this contract.
     */
    public short getImageWidth();

    public short getImageHeight();

    public String getImageUrl();

    public int getMark();

    public int getNPosts();

    public int getNDelete();

    public int getNReply();

    public int getMoney();

    public int getExperience();

    public int getCharm();

    /**
     * Registration time is a String rather than a numeric time, so its format is whatever the
     * implementing class stores.
     */
    public String getRegisterTime();

    public String getNewMemberTitle();

    public String getNewSocialPart();

    public String getStatus();

    public String getIPFrom();

    public short getUserMode();

    public short getGrade();

    public String getWarmGrade();

    public int getWarmIndex();

    /**
     * The setters mirror the getters one to one. The interface declares no validation, so any
     * range or null checks belong to the implementation.
     */
    public void setUserID(int ID);

    public void setUserGroupID(int num);

    public void setUserName(String name);

    public void setHidden(String value);

    public void setEmail(String address);

    public void setShowEmail(String email);

    public void setSex(String sex);

    public void setAstro(String astro);

    public void setUserSX(String sx);

    public void setHomePage(String URL);

    public void setQQ(String QQ);

    public void setIcq(String icq);

    public void setIntrodution(String value);

    public void setSignature(String value);

    public void setNotShowSignature(String value);

    public void setImageName(String value);

    public void setImageWidth(short value);

    public void setImageHeight(short value);

    public void setImageUrl(String value);

    public void setMark(int mark);

    public void setNPosts(int num);

    public void setNDelete(int num);

    public void setNReply(int num);

    public void setMoney(int value);

    public void setExperience(int value);

    public void setCharm(int value);

    public void setRegisterTime(String value);

    public void setNewMemberTitle(String value);

    public void setNewSocialPart(String value);

    public void setStatus(String status);

    public void setIPFrom(String IP);

    public void setUserMode(short value);

    public void setGrade(short value);

    public void setWarmGrade(String value);

    public void setWarmIndex(int value);
}
