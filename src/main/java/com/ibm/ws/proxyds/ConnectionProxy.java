package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.rsadapter.spi.CSCacheKey;
import com.ibm.ws.rsadapter.spi.PSCacheKey;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

import javax.sql.PooledConnection;

/**
 * Management Class for the JDBC Connection.
 * Manages the Connection and PooledConnection from the WebSphere DataSource.
 * This Class also provides the proxy methods for Connection.
 */
public class ConnectionProxy implements Connection {

    // Trace service
    private static final TraceComponent tc =
                    Tr.register(ConnectionProxy.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");

    /**
     * Bound lazily by setCurrentConnection on the first delegated call and cleared by
     * unsetCurrentConnection. Every delegating method tests it for null first, so a proxy can be
     * handed out before any data source has been chosen.
     */
    protected Connection currentConn = null; //current Connection
    protected PooledConnection currentPC = null; //current PooledConnection
    /**
     * Composite that currentConn came from. prepareStatement and prepareCall ask it whether
     * statement caching is on and look up cached statements in it.
     */
    protected ConnectionComposite connComp = null;

    private DataSourceProxy dsProxy = null;
    protected String currentDSJndiName = null; //current wrapped DS Name

    protected XAConnectionProxy xaConnProxy = null; //XAConnection Proxy

    /**
     * One ConnectionComposite per JNDI name, opened on first use and kept until close(). Switching
     * to another data source and back reuses the same composite instead of opening a new one.
     */
    private HashMap connMap = new HashMap();
    private WSDataSourceHelperImpl dsHelper = WSDataSourceHelperImpl.getSingleton();

    private boolean isClosed = false; //closed
    /**
     * Decides which DataSourceProxy.getConnection overload opens new composites, so every data
     * source reached through this proxy is opened with the same credentials.
     */
    private boolean isUserPassed = false; //getConnection(String user, String password) was called

    private String user = null; //the user name
    private String password = null; //the password

    /**
     * Index 0 is the fallback when no name is set on the thread. A name that is set must match one
     * of these entries or binding fails.
     */
    private String[] jndiNameArray = null;

    /**
     * Constructor
     */
    public ConnectionProxy(DataSourceProxy p) {
        this.dsProxy = p;
        this.jndiNameArray = p.jndiNameArray;
    }

    /**
     * Constructor
     */
    public ConnectionProxy(DataSourceProxy p, String username, String password) {
        this.dsProxy = p;
        this.user = username;
        this.password = password;
        this.isUserPassed = true;
        this.jndiNameArray = p.jndiNameArray;
    }

    /**
     * Returns a new Statement Object
     * Gets a new Statement from the current Connection
     * and returns it.
     */
    public java.sql.Statement createStatement()
                    throws SQLException {

        // Every delegating method follows this pattern: bind to the data source named on the
        // thread on first use, then keep that connection until unsetCurrentConnection, even if the
        // thread's name changes in the meantime.
        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.createStatement();
    }

    /**
     * Returns a new PreparedStatement Object
     * Gets a new PreparedStatement from the current Connection
     * and returns it.
     */
    public java.sql.PreparedStatement prepareStatement(String sql)
                    throws SQLException {

        // Routed through the three-argument form with the JDBC defaults so that statement caching
        // applies to this overload as well.
        return this.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    /**
     * Returns a new CallableStatement Object
     * Gets a new CallableStatement from the current Connection
     * and returns it.
     */
    public java.sql.CallableStatement prepareCall(String sql)
                    throws SQLException {

        // Routed through the three-argument form with the JDBC defaults so that statement caching
        // applies to this overload as well.
        return this.prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    /**
     * Returns a new SQL string in the current Connection
     * Gets a new SQL string from the current Connection
     * and returns it.
     */
    public String nativeSQL(String sql)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.nativeSQL(sql);
    }

    /**
     * Set the auto commit flag in the current Connection
     * Call setAutoCommit() of the current Connection object
     */
    public void setAutoCommit(boolean autoCommit)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.setAutoCommit(autoCommit);
    }

    /**
     * Returns the auto commit flag in the current Connection
     * Call getAutoCommit() of the current Connection object
     */
    public boolean getAutoCommit()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getAutoCommit();
    }

    /**
     * Commit the current Connection
     * Call commit() of the current Connection object
     */
    public void commit()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.commit();
    }

    /**
     * Rollback the current Connection
     * Call rollback() of the current Connection object
     */
    public void rollback()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.rollback();
    }

    /**
     * Close all Connection held by DS Proxy.
     * Close and dispose all the Connection at this moment,
     * so that created resources for a server might be
     * destoryed well.
     */
    public synchronized void close()
                    throws SQLException {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "close", this);
        }

        // Later calls return here without touching connMap, so close() may be called more than
        // once.
        if (isClosed)
        {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "close", "Already closed");
            }

            return;
        }

        // Closes every composite this proxy has opened, not only the current one. currentConn,
        // currentPC and connComp keep their values.
        closeAllConnections();

        // Set only after closeAllConnections returns, so a close that fails part way leaves
        // isClosed() reporting false.
        isClosed = true;

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "close");
        }
    }

    /**
     * Returns whether this proxy has been closed
     */
    public boolean isClosed()
                    throws SQLException {

        // Reports this proxy's own flag only; the underlying connections are not asked.
        return this.isClosed;
    }

    /**
     * Returns the DB MetaData
     * Call getMetaData() of the current Connection object
     */
    public java.sql.DatabaseMetaData getMetaData()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getMetaData();
    }

    /**
     * Delegates setReadOnly() to the current Connection
     */
    public void setReadOnly(boolean readOnly)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.setReadOnly(readOnly);
    }

    /**
     * Delegates isReadOnly() to the current Connection
     */
    public boolean isReadOnly()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.isReadOnly();
    }

    /**
     * Delegates setCatalog(String catalog) to the current Connection
     */
    public void setCatalog(String catalog)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.setCatalog(catalog);
    }

    /**
     * Delegates getCatalog() to the current Connection
     */
    public String getCatalog()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getCatalog();
    }

    /**
     * Delegates setTransactionIsolation(int level) to the current Connection
     */
    public void setTransactionIsolation(int level)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.setTransactionIsolation(level);
    }

    /**
     * Delegates getTransactionIsolation() to the current Connection
     */
    public int getTransactionIsolation()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getTransactionIsolation();
    }

    /**
     * Delegates getWarnings() to the current Connection
     */
    public SQLWarning getWarnings()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getWarnings();
    }

    /**
     * Delegates clearWarnings() to the current Connection
     */
    public void clearWarnings()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.clearWarnings();
    }

    /**
     * JDBC2.0 method
     * createStatement(int, int)
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.createStatement(resultSetType, resultSetConcurrency);
    }

    /**
     * JDBC2.0 method
     * prepareStatement(String, int, int)
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
                    throws SQLException {

        if (tc.isDebugEnabled()) {
            Tr.entry(tc, "prepareStatement", new Object[] { this, sql, new Integer(resultSetType), new Integer(resultSetConcurrency) });
        }

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        if (connComp.isStatementCachingEnabled()) {
            // The key includes the isolation level read from the driver on each call. A statement
            // prepared under READ_COMMITTED is therefore not handed out after a switch to
            // SERIALIZABLE.
            PSCacheKey psKey = PSCacheKey.get(sql, resultSetType, resultSetConcurrency, currentConn.getTransactionIsolation());

            // A hit is cast to PreparedStatementWrapper below, so this cache may hold only such
            // wrappers under PSCacheKey keys.
            PreparedStatement stmt = (PreparedStatement)connComp.getStatement(psKey);

            if (stmt == null) {
                // Miss: prepare on the driver and wrap it together with the key and the composite,
                // so the new statement is tied to connComp's cache.
                PreparedStatement stmt1 = currentConn.prepareStatement(sql, resultSetType, resultSetConcurrency);
                PreparedStatementWrapper psWrapper = new PreparedStatementWrapper(connComp, stmt1, psKey);
                if (tc.isDebugEnabled()) {
                    Tr.exit(tc, "prepareStatement", psWrapper);
                }

                return psWrapper;
            }

            ((PreparedStatementWrapper)stmt).setPsCacheKey(psKey);
            if (tc.isDebugEnabled()) {
                Tr.exit(tc, "prepareStatement", stmt);
            }

            return stmt;
        } else {
            //no statement Caching
            PreparedStatement stmt = currentConn.prepareStatement(sql, resultSetType, resultSetConcurrency);
            if (tc.isDebugEnabled()) {
                Tr.exit(tc, "prepareStatement", stmt);
            }

            return stmt;
        }
    }

    /**
     * JDBC2.0 method
     * prepareCall(String, int, int)
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
                    throws SQLException {

        if (tc.isDebugEnabled()) {
            Tr.entry(tc, "prepareCall", new Object[] { this, sql, new Integer(resultSetType), new Integer(resultSetConcurrency) });
        }

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        if (connComp.isStatementCachingEnabled()) {
            // Like PSCacheKey above, the key includes the isolation level read from the driver on
            // each call, so a cached call is not returned after the isolation level has changed.
            CSCacheKey csKey = CSCacheKey.get(sql, resultSetType, resultSetConcurrency, currentConn.getTransactionIsolation());

            CallableStatement stmt = (CallableStatement)connComp.getStatement(csKey);

            if (stmt == null) {
                // Miss: prepare on the driver and wrap it together with the key and the composite,
                // so the new call is tied to connComp's cache.
                CallableStatement stmt1 = currentConn.prepareCall(sql, resultSetType, resultSetConcurrency);
                CallableStatementWrapper csWrapper = new CallableStatementWrapper(connComp, stmt1, csKey);
                if (tc.isDebugEnabled()) {
                    Tr.exit(tc, "prepareCall", csWrapper);
                }

                return csWrapper;
            } //else stmt is not null

            ((CallableStatementWrapper)stmt).setCsCacheKey(csKey);
            if (tc.isDebugEnabled()) {
                Tr.exit(tc, "prepareCall", stmt);
            }

            return stmt;
        } else {
            //no statement caching
            CallableStatement stmt = currentConn.prepareCall(sql, resultSetType, resultSetConcurrency);
            if (tc.isDebugEnabled()) {
                Tr.exit(tc, "prepareCall", stmt);
            }

            return stmt;
        }
    }

    /**
     * JDBC2.0 method
     * getTypeMap()
     */
    public java.util.Map getTypeMap()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getTypeMap();
    }

    /**
     * JDBC2.0 method
     * setTypeMap(java.util.Map)
     */
    public void setTypeMap(java.util.Map map)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.setTypeMap(map);
    }

    /**
     * JDBC3.0 method
     * setHoldability(int holdability)
     */
    @Override
    public void setHoldability(int holdability)
                    throws SQLException {
        // This and the other JDBC 3.0 methods below throw the unchecked
        // UnsupportedOperationException rather than SQLException, so callers that catch only
        // SQLException will not intercept it.
        throw new UnsupportedOperationException("Method java.sql.Connection#setHoldability(int) is not supported in WebSphere");

    }

    /**
     * JDBC3.0 method
     * getHoldability()
     */
    @Override
    public int getHoldability()
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#getHoldability() is not supported in WebSphere");

    }

    /**
     * JDBC3.0 method
     * setSavepoint()
     */
    @Override
    public Savepoint setSavepoint()
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#setSavepoint() is not supported in WebSphere");

    }

    /**
     * JDBC3.0 method
     * setSavepoint(String name)
     */
    @Override
    public Savepoint setSavepoint(String name)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#setSavepoint(java.lang.String) is not supported in WebSphere");

    }

    /**
     * JDBC3.0 method
     * rollback(Savepoint savepoint)
     */
    @Override
    public void rollback(Savepoint savepoint)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#rollback(java.sql.Savepoint) is not supported in WebSphere");
    }

    /**
     * JDBC3.0 method
     * releaseSavepoint(Savepoint savepoint)
     */
    @Override
    public void releaseSavepoint(Savepoint savepoint)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#releaseSavepoint(java.sql.Savepoint) is not supported in WebSphere");
    }

    /**
     * JDBC3.0 method
     * createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
     */
    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#createStatement(int, int, int) is not supported in WebSphere");
    }

    /**
     * JDBC3.0 method
     * prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#prepareStatement(java.lang.String, int, int, int) is not supported in WebSphere");
    }

    /**
     * JDBC3.0 method
     * prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
     */
    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#prepareCall(java.lang.String, int, int, int) is not supported in WebSphere");
    }

    /**
     * JDBC3.0 method
     * prepareStatement(String sql, int autoGeneratedKeys)
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#prepareStatement(java.lang.String, int) is not supported in WebSphere");
    }

    /**
     * JDBC3.0 method
     * prepareStatement(String sql, int[] columnIndexes)
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#prepareStatement(java.lang.String, int[]) is not supported in WebSphere");
    }

    /**
     * JDBC3.0 method
     * prepareStatement(String sql, String[] columnNames)
     */
    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames)
                    throws SQLException {
        throw new UnsupportedOperationException("Method java.sql.Connection#prepareStatement(java.lang.String, String[]) is not supported in WebSphere");
    }

    /**
     * JDBC4 method
     * Delegates isValid() to the current Connection
     */
    public boolean isValid(int timeout)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.isValid(timeout);
    }

    /**
     * JDBC4 method
     * Delegates abort() to the current Connection
     */
    public void abort(java.util.concurrent.Executor executor)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.abort(executor);
    }

    /**
     * JDBC4 method
     * Delegates createClob() to the current Connection
     */
    public java.sql.Clob createClob()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.createClob();
    }

    /**
     * JDBC4 method
     * Delegates createBlob() to the current Connection
     */
    public java.sql.Blob createBlob()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.createBlob();
    }

    /**
     * JDBC4 method
     * Delegates createNClob() to the current Connection
     */
    public java.sql.NClob createNClob()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.createNClob();
    }

    /**
     * JDBC4 method
     * Delegates createSQLXML() to the current Connection
     */
    public java.sql.SQLXML createSQLXML()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.createSQLXML();
    }

    /**
     * JDBC4 method
     * Delegates setClientInfo() to the current Connection
     */
    public void setClientInfo(String name, String value)
                    throws java.sql.SQLClientInfoException {

        if (currentConn == null) {
            try {
                this.setCurrentConnection();
            } catch (SQLException e) {
                throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
            }
        }

        currentConn.setClientInfo(name, value);
    }

    /**
     * JDBC4 method
     * Delegates setClientInfo() to the current Connection
     */
    public void setClientInfo(java.util.Properties properties)
                    throws java.sql.SQLClientInfoException {

        if (currentConn == null) {
            try {
                this.setCurrentConnection();
            } catch (SQLException e) {
                throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
            }
        }

        currentConn.setClientInfo(properties);
    }

    /**
     * JDBC4 method
     * Delegates getClientInfo() to the current Connection
     */
    public String getClientInfo(String name)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getClientInfo(name);
    }

    /**
     * JDBC4 method
     * Delegates getClientInfo() to the current Connection
     */
    public java.util.Properties getClientInfo()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getClientInfo();
    }

    /**
     * JDBC4 method
     * Delegates createArrayOf() to the current Connection
     */
    public java.sql.Array createArrayOf(String typeName, Object[] elements)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.createArrayOf(typeName, elements);
    }

    /**
     * JDBC4 method
     * Delegates createStruct() to the current Connection
     */
    public java.sql.Struct createStruct(String typeName, Object[] attributes)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.createStruct(typeName, attributes);
    }

    /**
     * JDBC4 method
     * Delegates setSchema() to the current Connection
     */
    public void setSchema(String schema)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.setSchema(schema);
    }

    /**
     * JDBC4 method
     * Delegates getSchema() to the current Connection
     */
    public String getSchema()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getSchema();
    }

    /**
     * JDBC4 method
     * Delegates setNetworkTimeout() to the current Connection
     */
    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        currentConn.setNetworkTimeout(executor, milliseconds);
    }

    /**
     * JDBC4 method
     * Delegates getNetworkTimeout() to the current Connection
     */
    public int getNetworkTimeout()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.getNetworkTimeout();
    }

    /**
     * JDBC4 method
     * Delegates unwrap() to the current Connection
     */
    public <T> T unwrap(Class<T> iface)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.unwrap(iface);
    }

    /**
     * JDBC4 method
     * Delegates isWrapperFor() to the current Connection
     */
    public boolean isWrapperFor(Class<?> iface)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn.isWrapperFor(iface);
    }

    /**
     * Set Current Connectoin.
     * Gets JNDI Name of current DSProxy, and sets current Connection and PooledConnection. Also sets the
     * current XAResource.
     */
    public void setCurrentConnection()
                    throws SQLException {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "setCurrentConnection", this);
        }

        // Read fresh on every binding, so a rebind after unsetCurrentConnection follows whatever
        // name the thread carries at that point.
        currentDSJndiName = dsHelper.getCurrentDataSourceJndiName();

        if (tc.isDebugEnabled()) {
            Tr.debug(tc, "setCurrentConnnection", "currentDSJndiName=" + currentDSJndiName);
        }

        // the field stays null when no name is set on the thread; only the lookup falls back
        String jndiName = currentDSJndiName;

        if (jndiName == null) {
            Tr.warning(tc, "WARNING_NO_CURRENT_JNDINAME");
            // No name on the thread: warn and fall back to the first configured name.
            // jndiNameArray must not be empty, or this throws ArrayIndexOutOfBoundsException.
            jndiName = jndiNameArray[0];
        } else if (!isJndiNameInArray(jndiName)) {
            // An unknown name fails with an unchecked exception before any connection is opened or
            // cached.
            throw new IllegalArgumentException("The DataSource JNDI Name " + jndiName + " set on the thread is not valid!");
        }

        // Reuse the composite already opened for this name, if any.
        connComp = (ConnectionComposite)connMap.get(jndiName);

        if (connComp == null) {
            if (isUserPassed) {
                connComp = dsProxy.getConnection(jndiName, user, password);
            } else {
                connComp = dsProxy.getConnection(jndiName);
            }

            // Stored under the resolved name, so fallback bindings share the entry of
            // jndiNameArray[0].
            connMap.put(jndiName, connComp);
        }

        // Both come from the same composite and are always set together; getCurrentPC relies on
        // this.
        currentConn = connComp.getConnection();
        currentPC = connComp.getPooledConnection();

        //a JNDI name was set on the thread
        //set a current XAResource
        if (currentDSJndiName != null &&
            xaConnProxy != null) {

            // The XA resource is switched only when the name came from the thread, not on
            // fallback, and only once an XAConnectionProxy has been attached.
            xaConnProxy.setCurrentXAResource();
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "setCurrentConnection", new Object[] { currentConn, currentPC });
        }
    }

    /**
     * Unset Current Connectoin.
     * Sets current Connection and PooledConnection to null after the method.
     */
    public void unsetCurrentConnection()
                    throws SQLException {

        // Drops only the current pointers. The composites stay open in connMap until close(), and
        // the next delegated call rebinds from the thread's name.
        currentPC = null;
        currentConn = null;
        currentDSJndiName = null;
        connComp = null;

        if (xaConnProxy != null) {
            xaConnProxy.unsetCurrentXAResource();
        }
    }

    /**
     * Close all Connection held by this instance.
     * Close and dispose all the Connection at this moment,
     * so that created resources for a server might be
     * destoryed well.
     */
    private void closeAllConnections() {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "closeCurrentConnection", this);
        }

        // Every composite is closed, then the map is emptied, so a later lookup opens fresh
        // composites rather than returning closed ones.
        Iterator it = connMap.values().iterator();
        while (it.hasNext()) {
            ConnectionComposite comp = (ConnectionComposite)it.next();
            comp.close();
        }
        connMap.clear();

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "closeCurrentConnection");
        }
    }

    /** Returns the current Connection. */
    public Connection getCurrentConn()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentConn;
    }

    /** Returns the current PooledConnection. */
    public javax.sql.PooledConnection getCurrentPC()
                    throws SQLException {

        // Tests currentConn rather than currentPC, relying on setCurrentConnection setting both
        // together.
        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return currentPC;
    }

    /** Returns the current DataSource JNDI Name */
    public String getCurrentDSJndiName() {

        // Null before binding and also after a fallback binding, because the fallback name is not
        // stored in this field.
        return currentDSJndiName;
    }

    /** Sets XAConnectionProxy at a XA Case */
    public void setXaConnProxy(XAConnectionProxy proxy) {

        this.xaConnProxy = proxy;
    }

    /** Returns jndiNameArray */
    public String[] getJndiNameArray() {

        return jndiNameArray;
    }

    /** Returns PooledConnection from the corresponding JNDINAME */
    public synchronized PooledConnection getPC(String jndiName)
                    throws SQLException {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "getPC", jndiName);
        }

        // A local composite: connComp, which prepareStatement and prepareCall consult for
        // caching, stays the one of currentConn. The name is not checked against jndiNameArray
        // and no XA resource is switched.
        ConnectionComposite comp = (ConnectionComposite)connMap.get(jndiName);

        if (comp == null) {
            if (isUserPassed) {
                comp = dsProxy.getConnection(jndiName, user, password);
            } else {
                comp = dsProxy.getConnection(jndiName);
            }

            connMap.put(jndiName, comp);
        }

        PooledConnection pc = comp.getPooledConnection();

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "setCurrentConnection", pc);
        }

        return pc;
    }

    /** Returns if entry is in the Array or not */
    private boolean isJndiNameInArray(String jn) {

        // Exact, case-sensitive match. A null entry in the array throws NullPointerException.
        for (int i = 0; i < jndiNameArray.length; i++) {
            if (jndiNameArray[i].equals(jn)) {
                return true;
            }
        }

        return false;
    }

}
