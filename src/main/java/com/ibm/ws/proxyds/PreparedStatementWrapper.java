/*
 * Wraps a driver PreparedStatement so that the connection composite, not the caller, decides what
 * closing it means. The constructors store the composite, the driver statement and an optional
 * cache key. Almost every JDBC call then goes straight to nativePs, and its results and
 * SQLExceptions pass back untouched. close is the only method that changes state: with a key it
 * hands the wrapper to connComp.cacheStatement, and without one it closes the driver statement and
 * clears the references, as cleanup also does but without closing. setPsCacheKey can switch
 * between these two outcomes before close runs.
 */
package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.rsadapter.spi.PSCacheKey;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Delegates nearly every JDBC call unchanged to the driver statement in nativePs. The only added
 * behaviour is in close, which may return the wrapper to the connection composite's cache, and in
 * the methods that throw UnsupportedOperationException.
 */
public class PreparedStatementWrapper implements PreparedStatement {
    /**
     * Trace component for the proxyds group; in this class only close writes entry and exit
     * records through it, and only when entry tracing is enabled.
     */
    private static final TraceComponent tc = Tr.register(PreparedStatementWrapper.class,
                                                         "proxyds",
                                                         "com.ibm.ws.proxyds.resources.wpfproxyds");

    /**
     * Every method that forwards to this field, apart from isClosed, assumes it is non-null, so
     * after an uncached close or cleanup those calls throw NullPointerException.
     */
    protected PreparedStatement nativePs = null;

    /**
     * Read only by close. It is set by the three-argument constructor or setPsCacheKey and cleared
     * only by cleanup, never by close, so a cached wrapper keeps its key for its next close.
     */
    private PSCacheKey psCacheKey = null;

    /**
     * Needed only when close caches the wrapper; it is nulled together with nativePs on an
     * uncached close and by cleanup.
     */
    protected ConnectionComposite connComp = null;

    /**
     * Creates a wrapper with no cache key, so its close really closes the driver statement unless
     * setPsCacheKey is called first.
     */
    public PreparedStatementWrapper(ConnectionComposite cc, PreparedStatement ps) {
        connComp = cc;
        nativePs = ps;
    }

    /**
     * Creates a wrapper that close returns to the composite's cache under this key; passing a null
     * key behaves exactly like the two-argument constructor.
     */
    public PreparedStatementWrapper(ConnectionComposite cc, PreparedStatement ps, PSCacheKey psCacheKey) {
        connComp = cc;
        nativePs = ps;
        this.psCacheKey = psCacheKey;
    }

    // methods from java.sql.PreparedStatement
    @Override
    public ResultSet executeQuery() throws SQLException {
        // The result set comes straight from the driver and is not wrapped, so it holds no
        // reference back to this wrapper or its cache key.
        return nativePs.executeQuery();
    }

    @Override
    public int executeUpdate() throws SQLException {
        return nativePs.executeUpdate();
    }

    /**
     * Parameter index and SQL type code pass through unchanged; checking their range is left
     * entirely to the driver.
     */
    @Override
    public void setNull(int arg0, int arg1) throws SQLException {
        nativePs.setNull(arg0, arg1);
    }

    @Override
    public void setBoolean(int arg0, boolean arg1) throws SQLException {
        nativePs.setBoolean(arg0, arg1);
    }

    @Override
    public void setByte(int arg0, byte arg1) throws SQLException {
        nativePs.setByte(arg0, arg1);
    }

    @Override
    public void setShort(int arg0, short arg1) throws SQLException {
        nativePs.setShort(arg0, arg1);
    }

    @Override
    public void setInt(int arg0, int arg1) throws SQLException {
        nativePs.setInt(arg0, arg1);
    }

    @Override
    public void setLong(int arg0, long arg1) throws SQLException {
        nativePs.setLong(arg0, arg1);
    }

    @Override
    public void setFloat(int arg0, float arg1) throws SQLException {
        nativePs.setFloat(arg0, arg1);
    }

    @Override
    public void setDouble(int arg0, double arg1) throws SQLException {
        nativePs.setDouble(arg0, arg1);
    }

    @Override
    public void setBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
        nativePs.setBigDecimal(arg0, arg1);
    }

    @Override
    public void setString(int arg0, String arg1) throws SQLException {
        nativePs.setString(arg0, arg1);
    }

    @Override
    public void setBytes(int arg0, byte[] arg1) throws SQLException {
        nativePs.setBytes(arg0, arg1);
    }

    @Override
    public void setDate(int arg0, Date arg1) throws SQLException {
        nativePs.setDate(arg0, arg1);
    }

    @Override
    public void setTime(int arg0, Time arg1) throws SQLException {
        nativePs.setTime(arg0, arg1);
    }

    @Override
    public void setTimestamp(int arg0, Timestamp arg1) throws SQLException {
        nativePs.setTimestamp(arg0, arg1);
    }

    @Override
    public void setAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
        nativePs.setAsciiStream(arg0, arg1, arg2);
    }

    /**
     * Deprecated in JDBC but still forwarded, so its behaviour depends wholly on the driver.
     */
    @Deprecated
    @Override
    public void setUnicodeStream(int arg0, InputStream arg1, int arg2) throws SQLException {
        nativePs.setUnicodeStream(arg0, arg1, arg2);
    }

    @Override
    public void setBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
        nativePs.setBinaryStream(arg0, arg1, arg2);
    }

    /**
     * close never calls this, so parameter values bound before a cached close stay on nativePs
     * unless something calls clearParameters before the wrapper is used again.
     */
    @Override
    public void clearParameters() throws SQLException {
        nativePs.clearParameters();
    }

    @Override
    public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException {
        nativePs.setObject(arg0, arg1, arg2, arg3);
    }

    @Override
    public void setObject(int arg0, Object arg1, int arg2) throws SQLException {
        nativePs.setObject(arg0, arg1, arg2);
    }

    @Override
    public void setObject(int arg0, Object arg1) throws SQLException {
        nativePs.setObject(arg0, arg1);
    }

    @Override
    public boolean execute() throws SQLException {
        return nativePs.execute();
    }

    /**
     * Batched parameter sets accumulate on nativePs, and close does not clear them either.
     */
    @Override
    public void addBatch() throws SQLException {
        nativePs.addBatch();
    }

    @Override
    public void setCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
        nativePs.setCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setRef(int arg0, Ref arg1) throws SQLException {
        nativePs.setRef(arg0, arg1);
    }

    @Override
    public void setBlob(int arg0, Blob arg1) throws SQLException {
        nativePs.setBlob(arg0, arg1);
    }

    @Override
    public void setClob(int arg0, Clob arg1) throws SQLException {
        nativePs.setClob(arg0, arg1);
    }

    @Override
    public void setArray(int arg0, Array arg1) throws SQLException {
        nativePs.setArray(arg0, arg1);
    }

    /**
     * Result-set metadata is forwarded, unlike getParameterMetaData below, which throws instead.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return nativePs.getMetaData();
    }

    @Override
    public void setDate(int arg0, Date arg1, Calendar arg2) throws SQLException {
        nativePs.setDate(arg0, arg1, arg2);
    }

    @Override
    public void setTime(int arg0, Time arg1, Calendar arg2) throws SQLException {
        nativePs.setTime(arg0, arg1, arg2);
    }

    @Override
    public void setTimestamp(int arg0, Timestamp arg1, Calendar arg2) throws SQLException {
        nativePs.setTimestamp(arg0, arg1, arg2);
    }

    @Override
    public void setNull(int arg0, int arg1, String arg2) throws SQLException {
        nativePs.setNull(arg0, arg1, arg2);
    }

    @Override
    public void setURL(int arg0, URL arg1) throws SQLException {
        // These unsupported methods throw the unchecked UnsupportedOperationException, not
        // SQLException, so callers that catch only SQLException will not see it.
        throw new java.lang.UnsupportedOperationException("Method java.sql.PreparedStatement#setURL(int, java.net.URL) is not supported in WebSphere");
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.PreparedStatement#getParameterMetaData() is not supported in WebSphere");
    }

    // methods from java.sql.Statement
    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        // The SQL-text forms inherited from Statement are forwarded as well, so whether a prepared
        // statement accepts them is up to the driver.
        return nativePs.executeQuery(sql);
    }

    @Override
    public int executeUpdate(String sql) throws SQLException {
        return nativePs.executeUpdate(sql);
    }

    /**
     * When a cache key is set, close does not close the driver statement: the wrapper itself goes
     * back to the connection's statement cache with its fields intact so it can be handed out
     * again. Only a wrapper without a key closes nativePs and drops its references, after which
     * the other delegating methods here, apart from close and isClosed, meet a null nativePs.
     */
    @Override
    public void close() throws SQLException {
        // The level check avoids building trace arguments when entry tracing is off.
        if (tc.isEntryEnabled())
            Tr.entry(tc, "close", this);

        // The key decides the outcome: the two-argument constructor leaves it null, so those
        // statements are always really closed.
        if (psCacheKey != null) {
            //Cache the Statement if the key is not null. The statement itself
            //is the element here.
            connComp.cacheStatement(this, psCacheKey);
        } else if (nativePs != null) {
            // The driver statement is closed before the references are dropped. If nativePs.close
            // throws, the fields stay set, the exit trace is skipped and a later close tries
            // again.
            nativePs.close();
            // With nativePs null, a second close falls through both branches and does nothing, and
            // isClosed returns true without asking the driver.
            nativePs = null;
            connComp = null;
        }

        if (tc.isEntryEnabled())
            Tr.exit(tc, "close");
    }

    @Override
    public int getMaxFieldSize() throws SQLException {
        return nativePs.getMaxFieldSize();
    }

    @Override
    public void setMaxFieldSize(int arg0) throws SQLException {
        nativePs.setMaxFieldSize(arg0);
    }

    @Override
    public int getMaxRows() throws SQLException {
        return nativePs.getMaxRows();
    }

    @Override
    public void setMaxRows(int arg0) throws SQLException {
        nativePs.setMaxRows(arg0);
    }

    @Override
    public void setEscapeProcessing(boolean arg0) throws SQLException {
        nativePs.setEscapeProcessing(arg0);
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        return nativePs.getQueryTimeout();
    }

    /**
     * Settings such as the timeout, max rows and fetch size live on the driver statement and
     * survive a cached close, since close resets none of them.
     */
    @Override
    public void setQueryTimeout(int arg0) throws SQLException {
        nativePs.setQueryTimeout(arg0);
    }

    @Override
    public void cancel() throws SQLException {
        nativePs.cancel();
    }

    /**
     * Warnings accumulate on nativePs and are not cleared by close, so a reused wrapper can still
     * report earlier warnings until clearWarnings is called.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        return nativePs.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException {
        nativePs.clearWarnings();
    }

    @Override
    public void setCursorName(String arg0) throws SQLException {
        nativePs.setCursorName(arg0);
    }

    @Override
    public boolean execute(String arg0) throws SQLException {
        return nativePs.execute(arg0);
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        return nativePs.getResultSet();
    }

    @Override
    public int getUpdateCount() throws SQLException {
        return nativePs.getUpdateCount();
    }

    @Override
    public boolean getMoreResults() throws SQLException {
        return nativePs.getMoreResults();
    }

    @Override
    public void setFetchDirection(int arg0) throws SQLException {
        nativePs.setFetchDirection(arg0);
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return nativePs.getFetchDirection();
    }

    @Override
    public void setFetchSize(int arg0) throws SQLException {
        nativePs.setFetchSize(arg0);
    }

    @Override
    public int getFetchSize() throws SQLException {
        return nativePs.getFetchSize();
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        return nativePs.getResultSetConcurrency();
    }

    @Override
    public int getResultSetType() throws SQLException {
        return nativePs.getResultSetType();
    }

    @Override
    public void addBatch(String arg0) throws SQLException {
        nativePs.addBatch(arg0);
    }

    @Override
    public void clearBatch() throws SQLException {
        nativePs.clearBatch();
    }

    /**
     * Returns the driver's update-count array as is, one entry per batched command.
     */
    @Override
    public int[] executeBatch() throws SQLException {
        return nativePs.executeBatch();
    }

    /**
     * Returns the driver's own connection from nativePs, not the composite this wrapper was
     * created with.
     */
    @Override
    public Connection getConnection() throws SQLException {
        return nativePs.getConnection();
    }

    /**
     * getMoreResults() with no argument is forwarded, but this overload, which takes a mode for
     * the current result set, always throws UnsupportedOperationException.
     */
    @Override
    public boolean getMoreResults(int arg0) throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#getMoreResults(int) is not supported in WebSphere");
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#getGeneratedKeys() is not supported in WebSphere");
    }

    /**
     * The generated-keys forms are all refused. For example, executeUpdate(sql) is forwarded,
     * while executeUpdate(sql, Statement.RETURN_GENERATED_KEYS) or a call with a key column array
     * throws. The execute overloads below follow the same split.
     */
    @Override
    public int executeUpdate(String arg0, int arg1) throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#executeUpdate(String arg0, int arg1) is not supported in WebSphere");
    }

    @Override
    public int executeUpdate(String arg0, int[] arg1) throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#executeUpdate(java.lang.String, int[]) is not supported in WebSphere");
    }

    @Override
    public int executeUpdate(String arg0, String[] arg1) throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#executeUpdate(java.lang.String, java.lang.String[]) is not supported in WebSphere");
    }

    @Override
    public boolean execute(String arg0, int arg1) throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#execute(java.lang.String, int) is not supported in WebSphere");
    }

    @Override
    public boolean execute(String arg0, int[] arg1) throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#execute(java.lang.String, int[]) is not supported in WebSphere");
    }

    @Override
    public boolean execute(String arg0, String[] arg1) throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#execute(java.lang.String, java.lang.String[]) is not supported in WebSphere");
    }

    /**
     * getResultSetType and getResultSetConcurrency are forwarded, but holdability is refused.
     */
    @Override
    public int getResultSetHoldability() throws SQLException {
        throw new java.lang.UnsupportedOperationException("Method java.sql.Statement#getResultSetHoldability() is not supported in WebSphere");
    }

    // JDBC 4 methods
    @Override
    public void setRowId(int arg0, java.sql.RowId arg1) throws SQLException {
        // The JDBC 4 setters from here on are forwarded unchanged, including the stream forms
        // without a length.
        nativePs.setRowId(arg0, arg1);
    }

    @Override
    public void setNString(int arg0, String arg1) throws SQLException {
        nativePs.setNString(arg0, arg1);
    }

    @Override
    public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
        nativePs.setNCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setNClob(int arg0, java.sql.NClob arg1) throws SQLException {
        nativePs.setNClob(arg0, arg1);
    }

    @Override
    public void setClob(int arg0, Reader arg1, long arg2) throws SQLException {
        nativePs.setClob(arg0, arg1, arg2);
    }

    @Override
    public void setBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
        nativePs.setBlob(arg0, arg1, arg2);
    }

    @Override
    public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException {
        nativePs.setNClob(arg0, arg1, arg2);
    }

    @Override
    public void setSQLXML(int arg0, java.sql.SQLXML arg1) throws SQLException {
        nativePs.setSQLXML(arg0, arg1);
    }

    @Override
    public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
        nativePs.setAsciiStream(arg0, arg1, arg2);
    }

    @Override
    public void setBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
        nativePs.setBinaryStream(arg0, arg1, arg2);
    }

    @Override
    public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
        nativePs.setCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setAsciiStream(int arg0, InputStream arg1) throws SQLException {
        nativePs.setAsciiStream(arg0, arg1);
    }

    @Override
    public void setBinaryStream(int arg0, InputStream arg1) throws SQLException {
        nativePs.setBinaryStream(arg0, arg1);
    }

    @Override
    public void setCharacterStream(int arg0, Reader arg1) throws SQLException {
        nativePs.setCharacterStream(arg0, arg1);
    }

    @Override
    public void setNCharacterStream(int arg0, Reader arg1) throws SQLException {
        nativePs.setNCharacterStream(arg0, arg1);
    }

    @Override
    public void setClob(int arg0, Reader arg1) throws SQLException {
        nativePs.setClob(arg0, arg1);
    }

    @Override
    public void setBlob(int arg0, InputStream arg1) throws SQLException {
        nativePs.setBlob(arg0, arg1);
    }

    @Override
    public void setNClob(int arg0, Reader arg1) throws SQLException {
        nativePs.setNClob(arg0, arg1);
    }

    /**
     * Worked case: after an uncached close, nativePs is null and this returns true. After a cached
     * close, nativePs is untouched, so the answer is whatever the driver reports for the statement
     * that close left open.
     */
    @Override
    public boolean isClosed() throws SQLException {
        return nativePs == null || nativePs.isClosed();
    }

    /**
     * This only passes the pooling hint to the driver; whether close caches the wrapper depends
     * solely on psCacheKey.
     */
    @Override
    public void setPoolable(boolean arg0) throws SQLException {
        nativePs.setPoolable(arg0);
    }

    @Override
    public boolean isPoolable() throws SQLException {
        return nativePs.isPoolable();
    }

    /**
     * Once this is enabled, the driver may close nativePs itself when its result sets close,
     * without going through close here. Nothing is then cached, and isClosed answers from the
     * driver.
     */
    @Override
    public void closeOnCompletion() throws SQLException {
        nativePs.closeOnCompletion();
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        return nativePs.isCloseOnCompletion();
    }

    /**
     * Both unwrap and isWrapperFor ask only the driver statement, so this wrapper class never
     * figures in their answer.
     */
    @Override
    public <T> T unwrap(Class<T> arg0) throws SQLException {
        return nativePs.unwrap(arg0);
    }

    @Override
    public boolean isWrapperFor(Class<?> arg0) throws SQLException {
        return nativePs.isWrapperFor(arg0);
    }

    /**
     * Gives callers the driver statement directly, so calls made on it bypass this wrapper and its
     * close behaviour.
     */
    public PreparedStatement getNativePs() {
        return nativePs;
    }

    /**
     * Setting a key before close makes close cache this wrapper instead of closing the driver
     * statement; setting null restores a real close.
     */
    public void setPsCacheKey(PSCacheKey k) {
        psCacheKey = k;
    }

    /**
     * Drops references only and never calls close on nativePs, so whoever calls this must already
     * own or have closed the driver statement. The wrapper cannot be used afterwards.
     */
    public void cleanup() {
        // After these three assignments, a later close finds both the key and nativePs null and
        // does nothing, and isClosed returns true.
        connComp = null;
        nativePs = null;
        psCacheKey = null;
    }

}
