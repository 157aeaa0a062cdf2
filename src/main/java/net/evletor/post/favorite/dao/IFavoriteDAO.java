/*
 * Declares storage for a user's favorite posts keyed by author ID: paged listing, counting, and
 * adding or removing one post/author pair.
 */
package net.evletor.post.favorite.dao;

import java.sql.SQLException;
import java.util.List;

import net.evletor.util.PageUtils;

public interface IFavoriteDAO {

    public List getFavoriteList(int authorID,PageUtils pageUtils) throws SQLException;

    public int getFavoriteCount(int authorID) throws SQLException;

    public void cancelFavorite(int postID,int authorID) throws SQLException;

    public void addFavorite(int postID,int authorID) throws SQLException;
}
