/*
 * Holds every admin row in memory and answers role lookups by scanning it. The singleton is built
 * in a static initializer, which loads the list from AdminDAO once, and reset reloads it on
 * demand. Each lookup matches userMode 0 for forum assignments and 1 for catalog assignments, so
 * rows with other modes are never returned. Readers take no lock and rely on the volatile field to
 * see a whole replaced list.
 */
package net.evletor.admin.cache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.admin.bean.Admin;
import net.evletor.admin.dao.jdbc.AdminDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdminCache {

	private static Log log = LogFactory.getLog(AdminCache.class);
	/**
	 * Replaced as a whole by initAdmins and not edited in place by this class; volatile makes a
	 * newly assigned list visible to readers without locking.
	 */
	private static volatile List admins;
	private static AdminCache instance;

	static{
		instance = new AdminCache();
	}
	
	private AdminCache(){
		initAdmins();
	}
	
	private void initAdmins(){
		if(log.isInfoEnabled()) 
			log.info("Initialize the instance of AdminCache.");
		try{
			// A failed query keeps the previous list, or an empty one at startup.
			// The error is only logged.
			if(admins == null) admins = new ArrayList();
			admins = AdminDAO.getInstance().getAdminList();
		}catch(SQLException e){
			log.error(new StringBuffer("Error occurs when do method init() in AdminCache.class:\n")
					.append(e.toString()).toString());
		}
	}
	
	public static AdminCache getInstance(){
		return instance;
	}
	
	public boolean isForumAdmin(int userID, int forumID){
		// Copied to a local so size and every get work on one list even if reset swaps the field
		// during the scan.
		List tempList = admins;
		int size = tempList.size();
		for (int i = 0; i < size; i++) {
			Admin admin = (Admin)tempList.get(i);
			if(admin.getUserID() == userID
				&& admin.getForumID() == forumID
				&& admin.getUserMode() == 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * True if the user administers any forum, whatever its ID.
	 */
	public boolean isForumAdmin(int userID){
		List tempList = admins;
		int size = tempList.size();
		for (int i = 0; i < size; i++) {
			Admin admin = (Admin)tempList.get(i);
			if(admin.getUserID() == userID 
				&& admin.getUserMode() == 0){
				return true;
			}
		}
		return false;
	}

	public boolean isCatalogAdmin(int userID, int catalogID){
		List tempList = admins;
		int size = tempList.size();
		for (int i = 0; i < size; i++) {
			Admin admin = (Admin)tempList.get(i);
			if(admin.getUserID() == userID
				&& admin.getCatalogID() == catalogID
				&& admin.getUserMode() == 1){
				return true;
			}
		}
		return false;
	}

	public boolean isCatalogAdmin(int userID){
		List tempList = admins;
		int size = tempList.size();
		for (int i = 0; i < size; i++) {
			Admin admin = (Admin)tempList.get(i);
			if(admin.getUserID() == userID 
				&& admin.getUserMode() == 1){
				return true;
			}
		}
		return false;
	}
	
	public List getCatalogUserList(int catalogID){
		// A fresh list each call, empty when no catalog admin rows match, so callers may change it
		// without touching the cache.
		List catalogList = new ArrayList();
		List tempList = admins;
		int size = tempList.size();
		for (int i = 0; i < size; i++) {
			Admin admin = (Admin)tempList.get(i);
			if(admin.getCatalogID() == catalogID
				&& admin.getUserMode() == 1){
				catalogList.add(admin);
			}
		}
		return catalogList;
	}

	public List getForumUserList(int forumID){
		List forumList = new ArrayList();
		List tempList = admins;
		int size = tempList.size();
		for (int i = 0; i < size; i++) {
			Admin admin = (Admin)tempList.get(i);
			if(admin.getForumID() == forumID
				&& admin.getUserMode() == 0){
				forumList.add(admin);
			}
		}
		return forumList;
	}

	public List getCatalogList(int userID){
		List catalogList = new ArrayList();
		List tempList = admins;
		int size = tempList.size();
		for (int i = 0; i < size; i++) {
			Admin admin = (Admin)tempList.get(i);
			if(admin.getUserID() == userID 
				&& admin.getUserMode() == 1){
				catalogList.add(admin);
			}
		}
		return catalogList;
	}
	
	public List getForumList(int userID){
		List forumList = new ArrayList();
		List tempList = admins;
		int size = tempList.size();
		for (int i = 0; i < size; i++) {
			Admin admin = (Admin)tempList.get(i);
			if(admin.getUserID() == userID
				&& admin.getUserMode() == 0){
				forumList.add(admin);
			}
		}
		return forumList;
	}
	
	/**
	 * Synchronized so two reloads do not run together; lookups keep using the old list until the
	 * new one is assigned.
	 */
	public synchronized void reset() {
		initAdmins();
	}
}
