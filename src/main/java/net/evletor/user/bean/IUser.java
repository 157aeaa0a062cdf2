/*
 * Declares the full accessor contract for a registered user's account and profile: credentials and
 * recovery question, preference flags, personal and location details, signature and introduction
 * in raw and converted form, avatar, activity times, counters and rewards, and a linked
 * IUserMessage. Every method in ITopicUser reappears here with the same name and type, yet neither
 * interface extends the other. Values travel only through paired getters and setters. The
 * interface itself holds no state and requires no order of calls.
 */
package net.evletor.user.bean;

import net.evletor.message.bean.IUserMessage;

public interface IUser {
    /**
     * This is the only accessor typed with a bean from another package. It ties the user to an
     * IUserMessage that callers set separately from the profile fields.
     */
    public IUserMessage getUserMessage();

    public void setUserMessage(IUserMessage userMessage);
    
    public int getUserID();

    public int getUserGroupID();

    public String getUserName();

    public String getPassword();

    public String getMsgPopUp();

    public String getMyInfo();

    public String getMess();

    public String getAdvPost();

    public String getHidden();

    public String getOnlineView();

    public String getEmail();

    public String getShowEmail();

    public String getLostQuestion();

    public String getLostAnswer();

    public String getSex();

    public String getEducation();

    public String getMarry();

    public String getWork();

    public String getBirthday();

    public String getAstro();

    public String getUserSX();

    public String getHomePage();

    public String getQQ();

    public String getIcq();

    public String getCountry();

    public String getProvince();

    public String getCity();

    /**
     * Time difference is a short, so any offset kept here must fit in -32768 to 32767 in whatever
     * unit implementations use.
     */
    public short getTimeDifference();

    public String getIntrodution();

    public String getSignature();

    /**
     * The converted introduction and signature are separate properties from the raw ones above.
     * Nothing in this interface keeps them in step, so code that changes a raw value must also set
     * its converted form if both are read.
     */
    public String getConvertIntrodution();

    public String getConvertSignature();

    public String getNotShowSignature();

    public String getImageName();

    public short getImageWidth();

    public short getImageHeight();

    public String getImageUrl();

    /**
     * Login and active times exist twice: as Strings here and as longs via getLoginTimeByLong and
     * getActiveTimeByLong. Last-active time has only the String form, and no method keeps the
     * pairs in step.
     */
    public String getLastActiveTime();

    public String getLoginTime();

    public String getActiveTime();

    public int getMark();

    public int getNPosts();

    public int getNDelete();

    public int getNReply();

    public int getMoney();

    public int getExperience();

    public int getCharm();

    public String getRegisterTime();

    public int getVisitTimes();

    public String getNewMemberTitle();

    public String getNewSocialPart();

    public String getStatus();

    public String getAllowPrivate();

    public String getPosition();

    public String getRecommendName();

    public int getFreshTime();

    public String getIPFrom();

    public short getUserMode();

    public short getGrade();

    public long getLoginTimeByLong();

    public long getActiveTimeByLong();

    public String getWarmGrade();

    public int getWarmIndex();

    /**
     * Monthly and daily post counts are held apart from NPosts, so each counter must be updated on
     * its own.
     */
    public int getMonthPostNumber();

    public int getTodayPostNumber();

    /**
     * No setter declares a checked exception or a range, so any validation of IDs, counts or flags
     * rests with the implementing class.
     */
    public void setUserID(int userID);

    public void setUserGroupID(int userGroupID);

    public void setUserName(String userName);

    public void setPassword(String password);

    public void setMsgPopUp(String msgPopUp);

    public void setMyInfo(String myInfo);

    public void setMess(String mess);

    public void setAdvPost(String advPost);

    public void setHidden(String hidden);

    public void setOnlineView(String onlineView);

    public void setEmail(String email);

    public void setShowEmail(String showEmail);

    public void setLostQuestion(String lostQuestion);

    public void setLostAnswer(String lostAnswer);

    public void setSex(String sex);

    public void setEducation(String education);

    public void setMarry(String marry);

    public void setWork(String work);

    public void setBirthday(String birthday);

    public void setAstro(String astro);

    public void setUserSX(String userSX);

    public void setHomePage(String homePage);

    public void setQQ(String QQ);

    public void setIcq(String icq);

    public void setCountry(String country);

    public void setProvince(String province);

    public void setCity(String city);

    public void setTimeDifference(short timeDifference);

    public void setIntrodution(String introdution);

    public void setSignature(String signature);

    public void setConvertIntrodution(String convertIntrodution);

    public void setConvertSignature(String convertSignature);

    public void setNotShowSignature(String notShowSignature);

    public void setImageName(String imageName);

    public void setImageWidth(short imageWidth);

    public void setImageHeight(short imageHeight);

    public void setImageUrl(String imageUrl);

    public void setLastActiveTime(String lastActiveTime);

    public void setLoginTime(String loginTime);

    public void setActiveTime(String activeTime);

    public void setMark(int mark);

    public void setNPosts(int nPosts);

    public void setNDelete(int nDelete);

    public void setNReply(int nReply);

    public void setMoney(int money);

    public void setExperience(int experience);

    public void setCharm(int charm);

    public void setRegisterTime(String registerTime);

    public void setVisitTimes(int visitTimes);

    public void setNewMemberTitle(String newMemberTitle);

    public void setNewSocialPart(String newSocialPart);

    public void setStatus(String status);

    public void setAllowPrivate(String allowPrivate);

    public void setPosition(String position);

    public void setRecommendName(String recommendName);

    public void setFreshTime(int freshTime);

    public void setIPFrom(String IPFrom);

    /**
     * UserMode and Grade are shorts, matching ITopicUser, which lets the same values pass between
     * the two without a cast.
     */
    public void setUserMode(short userMode);

    public void setGrade(short grade);

    public void setLoginTimeByLong(long loginTimeByLong);

    public void setActiveTimeByLong(long activeTimeByLong);

    public void setWarmGrade(String warmGrade);

    public void setWarmIndex(int warmIndex);

    public void setMonthPostNumber(int monthPostNumber);

    public void setTodayPostNumber(int todayPostNumber);
}
