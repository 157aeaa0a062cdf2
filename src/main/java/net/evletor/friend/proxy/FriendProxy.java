/*
 * Static wrappers over the FriendDAO singleton that list, add and delete a user's friends by name,
 * and check whether a name is among them. Each method catches SQLException, logs it and goes on,
 * so callers never see the exception. A failed read returns null and a failed write does nothing
 * further. isFriendExist is built on getFriendArray, and addFriend takes a new id from the
 * "friendID" generator for each insert.
 */
package net.evletor.friend.proxy;

import java.sql.SQLException;

import net.evletor.friend.dao.jdbc.FriendDAO;
import net.evletor.util.IDGeneratorManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FriendProxy
{
    private static Log log = LogFactory.getLog(net.evletor.friend.proxy.FriendProxy.class);

    public static String[] getFriendArray(int userID)
    {
        if (log.isDebugEnabled())
           log.debug("Gets an array of friendName from proxy.");
        try
        {
            return FriendDAO.getInstance().getFriendArray(userID);
        } catch (SQLException ex)
        {
            log.error("Error while do method String[] getFriendArray(userID) in FriendProxy.class:\n" + ex.toString());
            // Null marks a database failure here; isFriendExist treats it the same as a user with
            // no friends.
            return null;
        }
    }

    public static void deleteFriend(int userID, String friendName)
    {
        if (log.isDebugEnabled())
            log.debug("Deletes a friend from db in proxy.");
        try
        {
            FriendDAO.getInstance().deleteFriend(userID, friendName);
        } catch (SQLException ex)
        {
            log.error("Error while do method void deleteFriend(userID,friendName) in FriendProxy.class:\n" + ex.toString());
        }
    }

    public static void addFriend(int userID, String friendName)
    {
        if (log.isDebugEnabled())
            log.debug("Adds a new friend from proxy.");
        try
        {
            // The id is fetched from the generator first, as an argument, before the DAO insert
            // runs.
            FriendDAO.getInstance().addFriend(IDGeneratorManager.getInstance("friendID").getNextID(), userID, friendName);
        } catch (SQLException ex)
        {
            log.error("Error while do method void addFriend(userID,friendName) in FriendProxy.class:\n" + ex.toString());
        }
    }
    
    public static boolean isFriendExist(int userID,String friendName)
    {
        if (log.isDebugEnabled())
            log.debug("Is friendName exist or not from proxy.");
        String[] friendArray=getFriendArray(userID);
        // A database error and an empty result both end as false, so callers cannot tell them
        // apart.
        if(friendArray==null)
            return false;
        for(int i=0;i<friendArray.length;i++)
        {
            // Exact, case-sensitive match: with ["ann","bob"], "bob" returns true at i=1, while
            // "Bob" falls through to false.
            if(friendArray[i].equals(friendName))
                return true;
        }
        return false;
    }
}
