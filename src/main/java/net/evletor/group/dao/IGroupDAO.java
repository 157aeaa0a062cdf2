/*
 * Declares data access for user groups: listing them, fetching, adding, editing and deleting by
 * ID, and reading a current ID, with each call able to throw SQLException.
 */
package net.evletor.group.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.group.bean.IGroup;

public interface IGroupDAO{
  public int  getCurrentID() throws SQLException;
  public List getGroupList()throws SQLException;
  public void addGroup(IGroup group)throws SQLException;
  public void editGroup(IGroup group)throws SQLException;
  public void deleteGroup(int groupID)throws SQLException;
  public IGroup getGroup(int groupID)throws SQLException;  
}
