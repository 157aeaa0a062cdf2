/*
 * Static permission checks that let any userMode above 5 pass at once and otherwise look up admin
 * rows in the shared AdminCache, resolving a forum to its catalog through the forum cache when
 * needed.
 */
package net.evletor.admin.business;

import net.evletor.admin.proxy.AdminProxy;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;

public class Validate {

	public static boolean isForumAdmin(int userID, int userMode) {
		if(userMode > 5) return true;
		return AdminProxy.getAdminCache().isForumAdmin(userID);
	}

	public static boolean isForumAdmin(int userID, int userMode, int forumID) {
		if(userMode > 5) return true;
		return AdminProxy.getAdminCache().isForumAdmin(userID, forumID);
	}

	public static boolean isCatalogAdmin(int userID, int userMode) {
		if(userMode > 5) return true;
		return AdminProxy.getAdminCache().isCatalogAdmin(userID);
	}

	public static boolean isCatalogAdmin(int userID, int userMode, int catalogID) {
		if(userMode > 5) return true;
		return AdminProxy.getAdminCache().isCatalogAdmin(userID, catalogID);
	}

	public static boolean isCatalogAdminByForumID(int userID, int userMode, int forumID) {
		if(userMode > 5) return true;
		// When forumID is 0 or less, or the forum is not cached, catalogID stays 0 and the check
		// below asks about catalog 0.
		int catalogID = 0;
		if(forumID > 0) {
			IForum iForum = ForumProxy.getForumCache().getForum(forumID);
			if(iForum != null) {
				catalogID = iForum.getCatalogID();
			}
		}
		return isCatalogAdmin(userID, userMode, catalogID);
	}

	public static boolean isSmodAdmin(int userMode) {
		// Modes 6 and 7 qualify here, the same set that skips the cache in the checks above; 7 is
		// the only super admin mode.
		if(userMode >= 6) return true;
		return false;
	}

	public static boolean isSuperAdmin(int userMode) {
		if(userMode == 7) return true;
		return false;
	}
}
