/*
 * Routes user operations either to in-memory singleton caches (online, reserve, birthday and
 * general user caches) or to the JDBC UserDAO singleton, turning each checked SQLException into a
 * log entry and a fallback result. getUser(int) checks UserCache first and queries the DAO only on
 * a miss. getUser(String) and the two star-user methods first get a user ID from the DAO and then
 * go through getUser(int). isUserOnline treats any entry in UserCache as an online user. Only the
 * two password methods rethrow an SQLException, and the class shares no state beyond its logger,
 * so the methods have no required call order.
 */
package net.evletor.user.proxy;

import java.sql.SQLException;
import java.util.List;

import net.evletor.user.bean.IBirthdayUser;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.IUser;
import net.evletor.user.cache.BirthdayUserCache;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.cache.ReserveUserCache;
import net.evletor.user.cache.UserCache;
import net.evletor.user.dao.jdbc.UserDAO;
import net.evletor.util.PageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static facade over the user caches and UserDAO. Most database calls catch SQLException, log
 * it and then returns a fallback value (null, false or 0) or nothing. Callers therefore cannot
 * tell a failed query from an empty or negative result.
 */
public class UserProxy {

    /**
     * Shared by every method; debug messages are guarded by isDebugEnabled, and error messages
     * append only the exception's toString, so the stack trace is not logged.
     */
    private static Log log = LogFactory.getLog(UserProxy.class);

    /**
     * Fetches the singleton on every call; changeUserPosition also goes through here rather than
     * holding its own reference.
     */
    public static OnlineUserCache getOnlineUserCache() {
        if (log.isDebugEnabled()) {
            log.debug("Gets a instance of OnlineUserCache from proxy.");
        }
        return OnlineUserCache.getInstance();
    }

    /**
     * Delegates straight to the online-user cache without catching anything, so any exception
     * thrown there reaches the caller.
     */
    public static void changeUserPosition(IOnlineUser user, int oldUserType,
            String oldPosition) {
        if (log.isDebugEnabled()) {
            log.debug("Changes user's position in cache from proxy.");
        }
        getOnlineUserCache().changeUserPosition(user, oldUserType, oldPosition);
    }

    public static ReserveUserCache getReserveUserCache() {
        if (log.isDebugEnabled()) {
            log.debug("Gets a instance of ReserveUserCache from proxy.");
        }
        return ReserveUserCache.getInstance();
    }

    /**
     * Unlike most methods here it writes no debug message, and a failed update is only logged, so
     * the caller cannot tell whether the reserve record changed.
     */
    public static void updateReserve(String clientIP, String fromWhere) {
        try {
            UserDAO.getInstance().updateReserve(clientIP, fromWhere);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void updateReserve(reserveString,action)"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * Served only from BirthdayUserCache, with no database fallback, so the result reflects
     * whatever that cache currently holds.
     */
    public static IBirthdayUser getBirthdayUser() {
        if (log.isDebugEnabled()) {
            log.debug("Gets a instance of BirthdayUser from proxy.");
        }
        return BirthdayUserCache.getInstance().getBirthdayUser();
    }

    /**
     * Passes the user name and password to the DAO unchanged; no trimming or transformation
     * happens at this layer.
     */
    public static IUser userLogin(String userName, String passWord) {
        if (log.isDebugEnabled()) {
            log.debug("Checks the username and password.");
        }
        try {
            return UserDAO.getInstance().userLogin(userName, passWord);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "IUser userLogin()"
                    + " in UserProxy.class:\n" + e.toString());
            return null;
        }
    }

    /**
     * Returns true whenever addUser completes without an SQLException; this method does not itself
     * call isUserNameExist or isEmailExist.
     */
    public static boolean userRegister(IUser user) {
        if (log.isDebugEnabled()) {
            log.debug("Adds a new user to db.");
        }
        try {
            UserDAO.getInstance().addUser(user);
            return true;
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "boolean userRegister(user)"
                    + " in UserProxy.class:\n" + e.toString());
            return false;
        }
    }

    /**
     * Same contract as userRegister, but it calls the DAO's editUser, so the return value only
     * says whether the update statement ran without an SQLException.
     */
    public static boolean userEdit(IUser user) {
        if (log.isDebugEnabled()) {
            log.debug("Edits a user of db from proxy");
        }
        try {
            UserDAO.getInstance().editUser(user);
            return true;
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "boolean userEdit(user)"
                    + " in UserProxy.class:\n" + e.toString());
            return false;
        }
    }

    /**
     * Identical in shape to userEdit; the only difference is that it calls the DAO's editAdminUser
     * instead of editUser.
     */
    public static boolean editAdminUser(IUser user) {
        if (log.isDebugEnabled()) {
            log.debug("Edits a user in admincenter from proxy");
        }
        try {
            UserDAO.getInstance().editAdminUser(user);
            return true;
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "boolean editAdminUser(user)"
                    + " in UserProxy.class:\n" + e.toString());
            return false;
        }
    }

    /**
     * A failure is logged and rethrown as an unchecked exception, so callers learn that the
     * password was not changed.
     */
    public static void editUserPassword(int userID, String newPassword) {
        if (log.isDebugEnabled()) {
            log.debug("Edits user's password from proxy");
        }
        try {
            UserDAO.getInstance().editUserPassword(userID, newPassword);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void editUserPassword(user)"
                    + " in UserProxy.class:\n" + e.toString());
            throw new IllegalStateException("Password was not changed.", e);
        }
    }

    /**
     * Updates only the database record; no cache is touched here, so any cache update on login
     * must happen elsewhere.
     */
    public static void updateLoginUser(IUser user) {
        if (log.isDebugEnabled()) {
            log.debug("Updates the user in db when one user logins.");
        }
        try {
            UserDAO.getInstance().updateLoginUser(user);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void updateLoginUser()"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * A null user is skipped silently before the DAO is reached; this is the only method here that
     * checks its argument for null.
     */
    public static void updateLogoutUser(IUser user) {
        if (log.isDebugEnabled()) {
            log.debug("Updates the user in db when one user logouts.");
        }
        try {
            if (user != null) {
                UserDAO.getInstance().updateLogoutUser(user);
            }
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void updateLogoutUser()"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * A failed write is logged and swallowed, so the stored hidden flag may differ from the one on
     * the passed user.
     */
    public static void updateUserHidden(IUser user) {
        if (log.isDebugEnabled()) {
            log.debug("Updates the hidden of user in db.");
        }
        try {
            UserDAO.getInstance().updateUserHidden(user);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void updateUserHidden(user)"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * Any ID above zero counts as existing. A failed lookup reports the name as existing.
     */
    public static boolean isUserNameExist(String userName) {
        if (log.isDebugEnabled()) {
            log.debug("Gets the exist or not by userName.");
        }
        // Declared outside the try so the value can still be tested after the catch block has
        // returned early on error.
        int userID;
        try {
            userID = UserDAO.getInstance().getUserIDByUserName(userName);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "boolean isUserNameExist(userName)"
                    + " in UserProxy.class:\n" + e.toString());
            return true;
        }
        // For example, a DAO result of 42 gives true, while 0 or any negative value gives false.
        if (userID > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 both on error and for any ID the DAO reports as 0, so a caller cannot tell a
     * missing name from a failed query.
     */
    public static int getUserIDByUserName(String userName) {
        if (log.isDebugEnabled()) {
            log.debug("Gets userID by userName.");
        }
        try {
            return UserDAO.getInstance().getUserIDByUserName(userName);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "int getUserIDByUserName(userName)"
                    + " in UserProxy.class:\n" + e.toString());
            return 0;
        }
    }

    /**
     * A database error reads as "email exists".
     */
    public static boolean isEmailExist(String email) {
        if (log.isDebugEnabled()) {
            log.debug("Gets the exist or not by email.");
        }
        try {
            return UserDAO.getInstance().isEmailExist(email);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "boolean isEmailExist()"
                    + " in UserProxy.class:\n" + e.toString());
            return true;
        }
    }

    /**
     * A cache hit avoids the database entirely; a DAO result is returned as it is and is not added
     * to UserCache here.
     */
    public static IUser getUser(int userID) {
        if (log.isDebugEnabled()) {
            log.debug("Gets the instance of user by userID from proxy.");
        }
        try {
            IUser returnUser = UserCache.getInstance().getUser(userID);
            if (returnUser == null) {
                // Only this DAO call can throw SQLException; the cache lookup above does not take
                // part in the catch block.
                returnUser = UserDAO.getInstance().getUser(userID);
            }
            return returnUser;
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "IUser getUser(authorID)"
                    + " in UserProxy.class:\n" + e.toString());
            return null;
        }
    }

    public static void deleteUser(IUser user) {
        if (log.isDebugEnabled()) {
            log.debug("Deletes the data of user from proxy.");
        }
        try {
            UserDAO.getInstance().deleteUser(user);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void deleteUser(user)"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * The name-to-ID step always queries the DAO and bypasses the cache; only the second step,
     * through getUser(int), can be served from UserCache.
     */
    public static IUser getUser(String userName) {
        if (log.isDebugEnabled()) {
            log.debug("Gets the instance of user by userName from proxy.");
        }
        try {
            int userID = UserDAO.getInstance().getUserIDByUserName(userName);
            // For example, an ID of 7 continues to getUser(7), while 0 or a negative ID falls
            // through to the null at the end.
            if (userID > 0) {
                return getUser(userID);
            }
        } catch (SQLException e) {
            // getUser(int) catches its own SQLException, so this block only handles a failure of
            // the name lookup.
            log.error("Error occurs when do method "
                    + "IUser getUser(userID)"
                    + " in UserProxy.class:\n" + e.toString());
        }
        // Reached on a database error and also when the name has no positive ID, so both cases
        // look the same to the caller.
        return null;
    }

    /**
     * Returns null on error rather than an empty list, so callers must check for null before
     * iterating.
     */
    public static List getUserList(int groupID, PageUtils pageUtils) {
        if (log.isDebugEnabled()) {
            log.debug("Gets a list of user by special value from proxy.");
        }
        try {
            return UserDAO.getInstance().getUserList(groupID, pageUtils);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "List getUserLIst(userID)"
                    + " in UserProxy.class:\n" + e.toString());
            return null;
        }
    }

    /**
     * Makes no database call; online status is defined solely by whether UserCache currently holds
     * the ID.
     */
    public static boolean isUserOnline(int userID) {
        IUser locateUser = UserCache.getInstance().getUser(userID);
        if (locateUser == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The amount goes to the DAO as given; no sign or range check here, so whether negative
     * amounts are allowed is up to the DAO.
     */
    public static void addUserMoney(int userID, int addMoney) {
        if (log.isDebugEnabled()) {
            log.debug("Adds money to the account of user from proxy.");
        }
        try {
            UserDAO.getInstance().addUserMoney(userID, addMoney);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void addUserMoney(authorID,money)"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * Writes the money-related fields taken from the passed user object; a failure is logged and
     * swallowed, leaving that object out of step with the database.
     */
    public static void updateUserMoney(IUser user) {
        if (log.isDebugEnabled()) {
            log.debug("Updates money,experience,charm of user from proxy.");
        }
        try {
            UserDAO.getInstance().updateUserMoney(user);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void updateUserMoney(user)"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * Returns null on error rather than an empty array, so callers must check for null before
     * reading it.
     */
    public static String[] getUserArray(PageUtils pageUtils) {
        if (log.isDebugEnabled()) {
            log.debug("Gets the array of user with page info from proxy.");
        }
        try {
            return UserDAO.getInstance().getUserArray(pageUtils);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "String[] getUserArray(pageUtils)"
                    + " in UserProxy.class:\n" + e.toString());
            return null;
        }
    }

    /**
     * The likeName text goes to the DAO as it is; returns null on error rather than an empty
     * array.
     */
    public static String[] getUserLikeArray(String likeName) {
        if (log.isDebugEnabled()) {
            log.debug("Gets the array of user with likeName from proxy.");
        }
        try {
            return UserDAO.getInstance().getUserLikeArray(likeName);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "String[] getUserLikeArray(likeName)"
                    + " in UserProxy.class:\n" + e.toString());
            return null;
        }
    }

    /**
     * Shares editUserPassword's contract: an SQLException is logged and rethrown as
     * IllegalStateException with the original exception as its cause.
     */
    public static void resetPassword(int userID, String newPassword) {
        if (log.isDebugEnabled()) {
            log.debug("Resets the password of user by userID from proxy.");
        }
        try {
            UserDAO.getInstance().resetPassword(userID, newPassword);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void resetPassord(userID,password)"
                    + " in UserProxy.class:\n" + e.toString());
            throw new IllegalStateException("Password was not changed.", e);
        }
    }

    /**
     * friendID and currentIndexWarm are passed to the DAO in that order; a failed write is only
     * logged.
     */
    public static void updateWarmIndex(int friendID, int currentIndexWarm) {
        if (log.isDebugEnabled()) {
            log.debug("updates the warmIndex of user by userID from proxy.");
        }
        try {
            UserDAO.getInstance().updateWarmIndex(friendID, currentIndexWarm);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void updateWarmIndex(userID,warmIndex)"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * Returns 0 on error, so an empty group and a failed count query give the same result.
     */
    public static int getUserNumberByGroupID(int groupID) {
        if (log.isDebugEnabled()) {
            log.debug("Gets user number by groupID from proxy.");
        }
        try {
            return UserDAO.getInstance().getUserNumberByGroupID(groupID);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "int getUserNumberByGroupID(groupID)"
                    + " in UserProxy.class:\n" + e.toString());
            return 0;
        }
    }

    /**
     * Same pattern as getUserList, keyed by group ID: the DAO result is returned as it is, and
     * null comes back on error.
     */
    public static List getUserListByGroupID(int groupID, PageUtils pageUtils) {
        if (log.isDebugEnabled()) {
            log.debug("Gets user number by groupID from proxy.");
        }
        try {
            return UserDAO.getInstance().getUserListByGroupID(groupID,
                    pageUtils);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "List getUserListByGroupID(groupID,pageUtils)"
                    + " in UserProxy.class:\n" + e.toString());
            return null;
        }
    }

    /**
     * The whole array goes to the DAO in a single call; any SQLException is logged and the caller
     * gets no signal.
     */
    public static void deleteGroupUser(String[] deleteArray) {
        if (log.isDebugEnabled()) {
            log.debug("Batch deletes users in group from proxy.");
        }
        try {
            UserDAO.getInstance().deleteGroupUser(deleteArray);
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "void deleteGroupUser(userIDArray)"
                    + " in UserProxy.class:\n" + e.toString());
        }
    }

    /**
     * Only SQLException is caught, so the DAO result must have at least two elements; any other
     * runtime exception reaches the caller.
     */
    public static IUser getTodayStarUser() {
        if (log.isDebugEnabled()) {
            log.debug("Gets the instance of today star user from proxy.");
        }
        try {
            int[] authorInfo = UserDAO.getInstance().getTodayStarAuthor();
            // Index 0 holds the post count and index 1 the author ID; for example, {5, 42} loads
            // user 42 and sets its today post number to 5.
            int number = authorInfo[0];
            int authorID = authorInfo[1];
            IUser user = getUser(authorID);
            // If getUser returns null, the count is dropped and null is returned, just as on a
            // database error.
            if (user != null) {
                user.setTodayPostNumber(number);
            }
            return user;
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "IUser getTodayStarUser()"
                    + " in UserProxy.class:\n" + e.toString());
            return null;
        }
    }

    /**
     * Mirrors getTodayStarUser but uses the DAO's month query and sets the month post number
     * instead of the today count.
     */
    public static IUser getMonthStarUser() {
        if (log.isDebugEnabled()) {
            log.debug("Gets the instance of month star user from proxy.");
        }
        try {
            // Same two-element layout as the today query: index 0 is the count and index 1 the
            // author ID.
            int[] authorInfo = UserDAO.getInstance().getMonthStarAuthor();
            int number = authorInfo[0];
            int authorID = authorInfo[1];
            IUser user = getUser(authorID);
            if (user != null) {
                user.setMonthPostNumber(number);
            }
            return user;
        } catch (SQLException e) {
            log.error("Error occurs when do method "
                    + "IUser getTodayStarUser()"
                    + " in UserProxy.class:\n" + e.toString());
            return null;
        }
    }
}
