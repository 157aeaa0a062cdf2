/*
 * Plain mutable bean for a user group's ID, name and quota size; the no-argument constructor
 * leaves the ID and quota at 0 and the name null until the setters fill them.
 */
package net.evletor.group.bean.data;

import net.evletor.group.bean.IGroup;

public class Group implements IGroup
{
  private int    groupID;
  private String groupName;
  private int    groupQuotaSize;
  
  public Group(int groupID, String groupName, int groupQuotaSize){ 
    this.groupID        = groupID;
    this.groupName      = groupName;
    this.groupQuotaSize = groupQuotaSize;
  }

  public Group(){
  }

  public int getGroupID() {
    return groupID;
  }

  public String getGroupName() {
    return groupName;
  }

  public int getGroupQuotaSize() {
    return groupQuotaSize;
  }

  public void setGroupID(int groupID) {
    this.groupID = groupID;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public void setGroupQuotaSize(int quotaSize) {
    this.groupQuotaSize = quotaSize;
  }
}
