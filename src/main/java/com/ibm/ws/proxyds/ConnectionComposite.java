package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.proxyds.util.ProxyDSUtil;
import com.ibm.ws.rsadapter.spi.CacheMap;
import com.ibm.ws.rsadapter.spi.StatementCacheKey;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * A ConnectionComposite object is used to wrap a database physical connection, its
 * pooled connection and an optional statement cache.
 */

public class ConnectionComposite {

    private static final TraceComponent tc = Tr.register(ConnectionComposite.class,
                    "proxyds",
                    "com.ibm.ws.proxyds.resources.wpfproxyds");

    private java.sql.Connection connection = null;
    private javax.sql.PooledConnection pooledConnection = null;

    // -------------------------------------
    // Fields for statement cache support
    // -------------------------------------

    /**
     * Indicates whether or not statement caching is enabled.
     */
    private boolean isStatementCachingEnabled;

    /**
     * Statement cache is implemented as a map which gives back a discarded
     * entry when an entry needs to be added to a full map.
     */
    private CacheMap statementCache;

    /**
     * Maximum number of entries in the statement cache.
     */
    private int statementCacheSize;

    /**
     * Constructor
     *
     * Keeps the physical connection and the pooled connection. Statement caching
     * is enabled when statementCacheSize is greater than zero.
     *
     */

    public ConnectionComposite(java.sql.Connection connection,
                               javax.sql.PooledConnection pooledConnection,
                               int statementCacheSize) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "<init>", new Object[] { connection, 
                                                  pooledConnection, 
                                                  new Integer(statementCacheSize) });
        this.connection = connection;
        this.pooledConnection = pooledConnection;

        this.statementCacheSize = statementCacheSize;

        // A size of zero or below disables caching and leaves statementCache null. cacheStatement,
        // getStatement and clearStatementCache then must not be called.
        isStatementCachingEnabled = this.statementCacheSize > 0;
        if (isStatementCachingEnabled) {
            statementCache = new CacheMap(this.statementCacheSize);
            if (tc.isDebugEnabled())
                Tr.debug(tc, "<init>", "cacheMap=" + statementCache);
        }

        if (tc.isEntryEnabled())
            Tr.exit(tc, "<init>", this);
    } // constructor    

    /**
     * Returns the java.sql.Connection object from the composite.
     *
     * @return java.sql.Connection object      
     */

    public java.sql.Connection getConnection() {
        return this.connection;
    }

    /**
     * Returns the javax.sql.PooledConnection object from the composite.
     *
     * @return javax.sql.PooledConnection object    
     */

    public javax.sql.PooledConnection getPooledConnection() {
        return this.pooledConnection;
    }

    /**
     * Method to close the underneath physical connections
     */
    public void close() {
        // Cached statements are closed before their connection, and the cache is left empty.
        if (statementCache != null) {
            clearStatementCache();
        }
        // Each close has its own try, so a failure closing the connection still lets the pooled
        // connection be closed. Both failures are logged rather than thrown.
        try {
            connection.close();
        } catch (SQLException ce) {
            FFDCFilter.processException(ce, this.getClass().getName(),
                                        "84", this);
            Tr.warning(tc,
                       "WARNING_CLOSE_CONNECTION");
        }
        try {
            pooledConnection.close();
        } catch (SQLException ce) {
            FFDCFilter.processException(ce, this.getClass().getName(),
                                        "92", this);
            Tr.warning(tc,
                       "WARNING_CLOSE_CONNECTION");
        }
    }

    /**
     * Store a closed or otherwise unused statement in the location it can be found for future use.
     * 
     * @param stmt a statement.
     * @param key the statement cache key.
     */
    public final void cacheStatement(Statement stmt, StatementCacheKey key) {
        if (tc.isEventEnabled())
            Tr.event(tc, "cacheStatement", new Object[] { ProxyDSUtil.toString(stmt),
                                                          key });
        // A statement pushed out of the full cache is destroyed.
        Object statement = null;
        // add returns the entry it discarded to make room, or null. Only that discarded statement
        // is closed; the one being cached stays open.
        if ((statement = statementCache.add(key, stmt)) != null)
            destroyStatement(statement);
    }

    /**
     * Discards a statement instance while logging a debug message
     *
     * @param o the statement instance.
     */

    private void destroyStatement(Object o) {
        try {
            if (tc.isDebugEnabled())
                Tr.debug(tc, "Statement cache at capacity. Discarding a statement.",
                         ProxyDSUtil.toString(o));
            // Every cached entry is a PreparedStatementWrapper or a subclass such as
            // CallableStatementWrapper. Any other object fails with a ClassCastException, which is
            // not caught here.
            PreparedStatementWrapper psw = (PreparedStatementWrapper) o;            
            // The physical statement is closed before cleanup clears the wrapper's fields. If
            // close throws, cleanup is skipped and the error is only logged.
            psw.getNativePs().close();
            psw.cleanup();
        } catch (SQLException closeX) {
            FFDCFilter.processException(closeX,
                        getClass().getName() + ".discardStatement",
                        "511", this);
            if (tc.isDebugEnabled())
                Tr.debug(tc, "Error closing statement",
                         new Object[] { ProxyDSUtil.toString(o),
                                        closeX });
        }
    }

    /**
     * Obtains a reused statement based on given key.
     * 
     * @param key unique key to find a reusable statement.
     * @return a reusable statement.
     */
    public final Object getStatement(StatementCacheKey key) {
        Object statement;
        if (tc.isEntryEnabled())
            Tr.entry(tc, "getStatement", new Object[] { this,
                                                        key });
        // remove, not get: a statement handed out is no longer held by the cache. It goes back in
        // only when its wrapper is closed with a key.
        statement = statementCache.remove(key);
        if (tc.isEntryEnabled())
            Tr.exit(tc, "getStatement", statement);
        return statement;
    }

    /**
     * Remove all PreparedStatements from the statement cache and 
     * physically close each of the PreparedStatements.
     */
    protected final void clearStatementCache() {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "clearStatementCache");

        // removeAll empties the cache first, so the loop closes statements only from the returned
        // array.
        Object[] statements = statementCache.removeAll();

        // The loop walks the array backwards, decrementing the index inside the cast. With a
        // length of 3 it closes entries 2, 1 and 0. A failing close is logged and the loop
        // continues.
        for (int i = statements.length; i > 0; ) {
            try {
                ((PreparedStatementWrapper) statements[--i]).getNativePs().close();
            } catch (SQLException e) {

                FFDCFilter.processException(e, this.getClass().getName() + ".clearStatementCache",
                                            "2169", this);

                if (tc.isDebugEnabled())
                    Tr.debug(tc, "Error closing statement", e);
            }
        }
        if (tc.isEntryEnabled())
            Tr.exit(tc, "clearStatementCache");
    }

    public String toString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("ConnectionComposite[").append("conn=").append(connection).
                append(",pc=").append(pooledConnection).append("]");
        return strBuff.toString();
    }

    public boolean isStatementCachingEnabled() {
        return isStatementCachingEnabled;
    }
} // class ConnectionComposite
