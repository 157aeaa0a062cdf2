/*
 * Declares data access for group privileges: the per-forum lists that GroupPrivilegeCache loads, a
 * current ID, forum lookups, and bulk adds that take their values as strings.
 */
package net.evletor.group.dao;

import java.sql.SQLException;
import java.util.List;

public interface IGroupPrivilegeDAO{
  public List getGroupPrivilegeList(int forumID)throws SQLException;
  public int  getCurrentID() throws SQLException;
  public List getForumList(int userGroupID,short groupPrivilege)
               throws SQLException;

  public void addGroupPrivilege(String[] forumID, int userGroupID, String[] groupPrivilege)
    throws SQLException;
}
