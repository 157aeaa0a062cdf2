/*
 * Declares storage checks and updates of a per-user, per-forum password pass; every call may throw
 * SQLException.
 */
package net.evletor.forum.dao;

import java.sql.SQLException;

public interface IAllowPrivateDAO {
    boolean isCheckPass(int userId, int forumId) throws SQLException;

    int getCurrentID() throws SQLException;

    void updateCheckPass(int userId, int forumId, String forumPassword)
            throws SQLException;
}
