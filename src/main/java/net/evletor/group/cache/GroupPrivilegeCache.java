/*
 * Keeps an in-memory map from forum ID to that forum's group-privilege list and answers permission
 * checks from it. The single instance is built in the static initializer, and its constructor
 * loads each forum's list through the forum cache and GroupPrivilegeDAO; reset() repeats that
 * load. Each reader takes the volatile map reference once per call, so a reload swaps in a fully
 * built new map instead of changing the one being read.
 */
package net.evletor.group.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.group.bean.IGroupPrivilege;
import net.evletor.group.bean.data.GroupPrivilege;
import net.evletor.group.dao.jdbc.GroupPrivilegeDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GroupPrivilegeCache
{
  private static Log log;
  private static volatile Map privilegeCache; // key: forumID, value: ArrayList<GroupPrivilege>
  private static volatile boolean loaded;
  private static GroupPrivilegeCache instance;

  static {
    log = LogFactory.getLog(GroupPrivilegeCache.class);
    privilegeCache = new HashMap();
    // Must come after the logger is set, because the constructor runs init(), which logs.
    instance = new GroupPrivilegeCache();
  }

  private GroupPrivilegeCache()
  {
    init();
  }

  private void init()
  {
    if (log.isInfoEnabled()) {
      log.info("Initialize the instance of GroupPrivilegeCache.");
    }
    try {
      // The new map is filled completely before it is published, so readers never see a
      // half-loaded cache.
      Map newCache = new HashMap();
      List forumList = ForumProxy.getForumCache().getTotalForumList();
      int size = forumList.size();

      for (int i = 0; i < size; i++) {
        int forumID = ((IForum)forumList.get(i)).getForumID();
        List privilegeList = GroupPrivilegeDAO.getInstance().getGroupPrivilegeList(forumID);
        newCache.put(String.valueOf(forumID), (ArrayList)privilegeList);
      }
      privilegeCache = newCache;
      loaded = true;
    } catch (SQLException e) {
      log.error(new StringBuffer(
        "Error occurs when do method init() in GroupPrivilegeCache.class:\n").append(e.toString()).toString());
    }
  }

  public static GroupPrivilegeCache getInstance()
  {
    return instance;
  }

  public void reset()
  {
    init();
  }

  // Forums or user groups without a privilege entry are not restricted; until a load succeeds,
  // nothing is granted.
  public boolean isPrivilege(int userGroupID, int forumID, short groupPrivilege)
  {
    List privilegeList = null;
    short _groupPrivilege = 0;
    boolean hasRight = false;

    if (!loaded) return false;
    String key = String.valueOf(forumID);
    Map cache = privilegeCache;
    if (cache.containsKey(key)) {
      privilegeList = (ArrayList)cache.get(key);

      int i = 0; for (int size = privilegeList.size(); i < size; i++) {
        IGroupPrivilege privilege = (GroupPrivilege)privilegeList.get(i);
        if (privilege.getUserGroupID() == userGroupID) {
          _groupPrivilege = privilege.getGroupPrivilege();
          // Example: an entry of 5 meets a request for 3 and returns true; an entry of 2 only sets
          // hasRight, and the loop goes on to any other entries for the same group.
          if (_groupPrivilege >= groupPrivilege) return true;
          hasRight = true;
        }
      }

      // The group had entries in this forum, but none was high enough.
      if (hasRight) return false; 
    }
    return true;
  }

  public short getPrivilege(int userGroupID, int forumID)
  {
    // Returned when the forum has no list or the group has no entry; unlike isPrivilege, this
    // method does not check loaded.
    short _groupPrivilege = 10;
    List privilegeList = getPrivilegeList(forumID);
    if (privilegeList != null) {
      int i = 0; for (int size = privilegeList.size(); i < size; i++) {
        IGroupPrivilege privilege = (GroupPrivilege)privilegeList.get(i);
        if (privilege.getUserGroupID() == userGroupID) {
          _groupPrivilege = privilege.getGroupPrivilege();
          break;
        }
      }
    }

    return _groupPrivilege;
  }

  /**
   * Returns null, not an empty list, when the forum ID was absent from the last successful load.
   */
  private List getPrivilegeList(int forumID)
  {
    List privilegeList = null;
    String key = String.valueOf(forumID);
    Map cache = privilegeCache;
    if (cache.containsKey(key)) {
      privilegeList = (ArrayList)cache.get(key);
    }
    return privilegeList;
  }
}
