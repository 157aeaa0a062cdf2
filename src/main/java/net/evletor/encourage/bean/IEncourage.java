/*
 * Declares read and write access to one record: an int for money, experience and charm in each of
 * the add, del, join, login, reply and jing groups, an int index for add, del, reply and jing, and
 * one coin name. Each value has a getter paired with a setter of the same suffix, 23 values in
 * all.
 */
package net.evletor.encourage.bean;

public interface IEncourage {

  /**
   * The add, del, join, login and reply groups each expose the same Charm, Experience and Money
   * triple.
   */
  public abstract int getAddCharm();

  public abstract int getAddExperience();

  public abstract int getAddMoney();

  /**
   * The only value that is not an int.
   */
  public abstract String getCoinName();

  public abstract int getDelCharm();

  public abstract int getDelExperience();

  public abstract int getDelMoney();

  public abstract int getJoinCharm();

  public abstract int getJoinExperience();

  public abstract int getJoinMoney();

  public abstract int getLoginCharm();

  public abstract int getLoginExperience();

  public abstract int getLoginMoney();

  public abstract int getReplyCharm();

  public abstract int getReplyExperience();

  public abstract int getReplyMoney();

  /**
   * Only add, del, reply and jing carry an Index value; join and login have none.
   */
  public abstract int getAddIndex();

  public abstract int getDelIndex();

  public abstract int getReplyIndex();

  public abstract int getJingCharm();

  public abstract int getJingExperience();

  public abstract int getJingIndex();

  public abstract int getJingMoney();

  /**
   * Setters mirror the getters one to one, so adding a value means adding both methods in every
   * implementation.
   */
  public abstract void setAddCharm(int addCharm);

  public abstract void setAddExperience(int addExperience);

  public abstract void setAddMoney(int addMoney);

  public abstract void setCoinName(String coinName);

  public abstract void setDelCharm(int delCharm);

  public abstract void setDelExperience(int delExperience);

  public abstract void setDelMoney(int delMoney);

  public abstract void setJoinCharm(int joinCharm);

  public abstract void setJoinExperience(int joinExperience);

  public abstract void setJoinMoney(int joinMoney);

  public abstract void setLoginCharm(int loginCharm);

  public abstract void setLoginExperience(int loginExperience);

  public abstract void setLoginMoney(int loginMoney);

  public abstract void setReplyCharm(int replyCharm);

  public abstract void setReplyExperience(int replyExperience);

  public abstract void setReplyMoney(int replyMoney);

  public abstract void setAddIndex(int addIndex);

  public abstract void setDelIndex(int delIndex);

  public abstract void setReplyIndex(int replyIndex);

  public abstract void setJingCharm(int jingCharm);

  public abstract void setJingExperience(int jingExperience);

  public abstract void setJingIndex(int jingIndex);

  public abstract void setJingMoney(int jingMoney);

}
