/*
 * Holds one privilege row that links a user group to a forum with a short privilege level;
 * GroupPrivilegeCache compares that level with a requested one and grants access when the stored
 * value is greater than or equal.
 */
package net.evletor.group.bean.data;

import net.evletor.group.bean.IGroupPrivilege;

public class GroupPrivilege implements IGroupPrivilege
{
  /**
   * Every field starts at 0, and the no-argument constructor leaves those zeros in place until the
   * setters run.
   */
  private int userGroupPrivilegeID = 0;
  private int userGroupID          = 0;
  private int forumID              = 0;
  private short groupPrivilege         = 0;
  
  public GroupPrivilege(int userGroupPrivilegeID,int userGroupID,
                         int forumID,short groupPrivilege){
    this.userGroupPrivilegeID = userGroupPrivilegeID;
    this.userGroupID    = userGroupID;
    this.forumID        = forumID;
    this.groupPrivilege = groupPrivilege;  
  }

  public GroupPrivilege() {
  }

  public int getForumID() {
    return forumID;
  }

  public short getGroupPrivilege() {
    return groupPrivilege;
  }

  public int getUserGroupID() {
    return userGroupID;
  }

  public int getUserGroupPrivilegeID() {
    return userGroupPrivilegeID;
  }

  public void setForumID(int forumID) {
    this.forumID = forumID;
  }

  public void setGroupPrivilege(short groupPrivilege) {
    this.groupPrivilege = groupPrivilege;
  }

  public void setUserGroupID(int userGroupID) {
    this.userGroupID = userGroupID;
  }

  public void setUserGroupPrivilegeID(int userGroupPrivilegeID) {
    this.userGroupPrivilegeID = userGroupPrivilegeID;
  }
}
