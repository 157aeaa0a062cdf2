/*
 * Hands out integer IDs per named key, keeping one counter object per key in a static map that is
 * filled on the first request for that key. getInstance either returns the cached object or builds
 * a new one, whose constructor runs init to seed the counter from the matching DAO's current ID.
 * Callers then step the counter forward with getNextID, step it back with getPreviousID, read it
 * with getCurrentID or overwrite it with resetCurrentID. All of these lock the object itself,
 * while every read and write of the map happens under the class lock.
 */
package net.evletor.util;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.evletor.admin.dao.jdbc.AdminDAO;
import net.evletor.alliance.dao.jdbc.AllianceDAO;
import net.evletor.announcement.dao.jdbc.AnnouncementDAO;
import net.evletor.apply.ItemApplyDAO;
import net.evletor.apply.ItemDAO;
import net.evletor.catalog.dao.jdbc.CatalogDAO;
import net.evletor.forum.dao.jdbc.AllowPrivateDAO;
import net.evletor.forum.dao.jdbc.ForumDAO;
import net.evletor.friend.dao.jdbc.FriendDAO;
import net.evletor.group.dao.jdbc.GroupDAO;
import net.evletor.group.dao.jdbc.GroupPrivilegeDAO;
import net.evletor.log.dao.jdbc.LoggerDAO;
import net.evletor.message.dao.jdbc.MessageDAO;
import net.evletor.post.dao.jdbc.TopicDAO;
import net.evletor.upload.dao.jdbc.UploadDAO;
import net.evletor.user.dao.jdbc.UserDAO;
import net.evletor.vote.dao.jdbc.VoteDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ID生成器管理类。<br />
 * 提供已生成ID的上一个ID、当前ID和下一个ID的获取方法。
 * 每种ID类型只保留一个实例，在首次获取时初始化。
 * 单在构造对象时，ID类型的参数未能获得正确的值，则出现警告(WARNING)并将默认值设为0。
 * 注意：在新增新的ID时，一定要在init方法里提供相应的取值，否则默认值为0。
 */
public class IDGeneratorManager {

    private static Log log = LogFactory.getLog(IDGeneratorManager.class);

    /**
     * 固定大小为30。
     */
    private static final int INITSIZE = 30;
    /**
     * 最大ID值为9位数的全9
     */
    private static final int MAXID = 999999999;
    /**
     * 用Map保存各IDGeneratorManager的实例。
     */
    private static Map map = new HashMap(INITSIZE + 1, 0.99f);

    /**
     * Key this instance was built for; it picks the init branch and is matched with String.equals,
     * so the match is case-sensitive and "UserID" falls into the unknown-key branch.
     */
    private String idName;
    /**
     * Last value seeded or handed out; getNextID changes it before returning, so a DAO that
     * reports 120 makes the first getNextID() return 121.
     */
    private int currentID;

    /**
     * Private, so instances come only from addNewIDName; because init runs here, a failing DAO
     * query propagates out of the constructor before any instance exists.
     */
    private IDGeneratorManager(String idName) {
        this.idName = idName;
        init();
    }

    /**
     * 调用此方法获得IDGeneratorManager的实例
     * 
     * @param idName  String 用于标识ID类型的唯一键值
     * @return IDGeneratorManager 此ID管理对象
     */
    public static synchronized IDGeneratorManager getInstance(String idName) {
        // The cache lookup and the creation of a missing entry both run under the class lock.
        // idName must not be null, because init() calls equals on it.
        if (log.isDebugEnabled()) {
            log.debug("Gets a instance of IDGenerator with key: " + idName);
        }
        // A cache hit returns the same object to every caller using this key, so they all share
        // one counter.
        if (map.containsKey(idName)) {
            if (log.isDebugEnabled()) {
                log.debug("The key exists, return from cache.");
            }
            return (IDGeneratorManager) map.get(idName);
        } else {
            if (log.isDebugEnabled()) {
                log.debug("The key doesn't exist, constructs a new one.");
            }
            // Creation still holds the class lock, so a second caller with the same key waits and
            // then finds the cached entry instead of building another; the DAO query inside init
            // also runs under this lock, so getInstance for every key waits meanwhile.
            return addNewIDName(idName);
        }
    }

    private static synchronized IDGeneratorManager addNewIDName(String idName) {
        IDGeneratorManager instance = new IDGeneratorManager(idName);
        // The put runs only after the constructor returns, so a key whose init threw stays out of
        // the map and the next getInstance queries the DAO again.
        map.put(idName, instance);
        if (log.isDebugEnabled()) {
            log.debug("Succeed in constucting a new instance of IDGeneratorManager with key: " + idName);
        }
        return instance;
    }

    /**
     * Each known key starts from the current ID its DAO reports. "userID", "xzbID" and unknown
     * keys start at 0, and unknown keys also log a warning. On SQLException an error is logged
     * and an IllegalStateException is thrown, so no instance is cached. A new key needs its own
     * branch here.
     */
    private void init() {
        if (log.isDebugEnabled()) {
            log.debug("Initialize the value of currentID.");
        }
        try {
            // The branches are tested in order and only the first matching key sets currentID.
            if (idName.equals("userID")) {
                currentID = 0;
            } else if (idName.equals("adminID")) {
                currentID = AdminDAO.getInstance().getCurrentID();
            } else if (idName.equals("authorID")) {
                currentID = UserDAO.getInstance().getCurrentUserID();
            } else if (idName.equals("msgID")) {
                currentID = MessageDAO.getInstance().getCurrentID();
            } else if (idName.equals("friendID")) {
                currentID = FriendDAO.getInstance().getCurrentID();
            } else if (idName.equals("announcementID")) {
                currentID = AnnouncementDAO.getInstance().getCurrentID();
            } else if (idName.equals("groupPrivilegeID")) {
                currentID = GroupPrivilegeDAO.getInstance().getCurrentID();
            } else if (idName.equals("allowPrivateID")) {
                currentID = AllowPrivateDAO.getInstance().getCurrentID();
            } else if (idName.equals("postID")) {
                currentID = TopicDAO.getInstance().getCurrentID();
            } else if (idName.equals("xzbID")) {
                currentID = 0;
            } else if (idName.equals("voteID")) {
                currentID = VoteDAO.getInstance().getCurrentVoteID();
            } else if (idName.equals("voteRecordID")) {
                currentID = VoteDAO.getInstance().getCurrentVoteRecordID();
            } else if (idName.equals("moneyHiddenInfoID")) {
                currentID = TopicDAO.getInstance().getCurrentMoneyHiddenInfoID();
            } else if (idName.equals("uploadID")) {
                currentID = UploadDAO.getInstance().getCurrentID();
            } else if (idName.equals("groupID")) {
                currentID = GroupDAO.getInstance().getCurrentID();
            } else if (idName.equals("allianceID")) {
                currentID = AllianceDAO.getInstance().getCurrentID();
            } else if (idName.equals("catalogID")) {
                currentID = CatalogDAO.getInstance().getCurrentID();
            } else if (idName.equals("forumID")) {
                currentID = ForumDAO.getInstance().getCurrentID();
            } else if (idName.equals("logID")) {
                currentID = LoggerDAO.getInstance().getCurrentID();
            } else if (idName.equals("itemID")) {
                // ItemDAO and ItemApplyDAO are reached through static methods, not through
                // getInstance() like the other DAOs.
                currentID = ItemDAO.getCurrentID();
            } else if (idName.equals("itemApplyID")) {
                currentID = ItemApplyDAO.getCurrentID();
            } else {
                currentID = 0;
                log.warn("The key of id doesn't exist, please check the value of key(" + idName + ")");
            }
        } catch (SQLException ex) {
            log.error("Error occurs when do method void init() in IDGeneratorManager.class:\n" + ex.toString());
            throw new IllegalStateException("Cannot read the current ID for key: " + idName, ex);
        }
    }

    /**
     * 获取上一个ID。<br />
     * 默认增长步长为1。
     * 
     * @return previousID
     */
    public int getPreviousID() {
        // Steps back by 1.
        return getPreviousID(1);
    }

    /**
     * 获取上一个ID。<br />
     * 用户可以根据需求设定增长步长。
     * 
     * @param space 向前逆推的步长
     * @return previousID
     */
    public synchronized int getPreviousID(int space) {
        if (log.isDebugEnabled()) {
            log.debug("Gets the previousID of currentID.");
        }
        // A counter below 1 is set to 1 instead of stepping back; otherwise space is subtracted,
        // e.g. 10 with space 3 gives 7, and 0 gives 1.
        currentID = (currentID < 1) ? 1 : currentID - space;
        return currentID;
    }

    /**
     * 获取当前ID。
     * 
     * @return currentID
     */
    public synchronized int getCurrentID() {
        if (log.isDebugEnabled()) {
            log.debug("Gets the value of currentID.");
        }
        // Reading under the same lock as the writers returns the value left by the latest
        // completed step or reset.
        return currentID;
    }

    /**
     * 获取下一个ID，默认增长步长为1。
     * 
     * @return nextID
     */
    public int getNextID() {
        // Steps forward by 1.
        return getNextID(1);
    }

    /**
     * 获取下一个ID，根据设定的增长步长，设定不同的ID。
     * 
     * @param space 增长步长
     * @return nextID
     */
    public synchronized int getNextID(int space) {
        if (log.isDebugEnabled()) {
            log.debug("Gets the nextID of currentID.");
        }
        // The limit is checked before adding: at 999999999, getNextID() returns 1000000000, and
        // only the following call, seeing a value above MAXID, returns 1. Under the instance lock,
        // two concurrent callers never start from the same value.
        currentID = (currentID > MAXID) ? 1 : currentID + space;
        return currentID;
    }

    /**
     * 重新设置当前ID的值。
     * 
     * @param currentID
     */
    public synchronized void resetCurrentID(int currentID) {
        if (log.isDebugEnabled()) {
            log.debug("Resets the value of currentID to: " + currentID);
        }
        // No range check is made; resetting to 500 makes the next getNextID() return 501.
        this.currentID = currentID;
    }

}
