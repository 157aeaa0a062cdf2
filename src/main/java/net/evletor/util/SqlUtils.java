package net.evletor.util;

/**
 * SQL工具类: makes a query paged in the MySQL/MariaDB dialect.
 */
public final class SqlUtils {

    private SqlUtils() {
    }

    /**
     * Appends the paging clause to sql: " limit ?,?" when withOffset is true (the caller then
     * binds from, the 0-based offset, and to, the row count), else " limit ?" (the caller binds
     * to). The values themselves are always bound by the caller.
     */
    public static String getSQL(String sql, boolean withOffset, int from, int to) {
        return new StringBuffer(sql).append(withOffset ? " limit ?,?" : " limit ?").toString();
    }
}
