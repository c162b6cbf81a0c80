package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * This class implements javax.sql.ConnectionPoolDataSource using
 * com.ibm.ws.proxyds.DataSourceProxy.
 *
 * DataSourceProxy hosts a collection of JDBC datasources.
 * ConnectionPoolDataSourceProxy delegates its property setters to each individual
 * JDBC datasource.
 * If a setter fails on one of the datasources, the values already changed on the
 * previous datasources are restored and the exception is rethrown.
 * The JndiNameArray is a proxy datasource property used to specify which JDBC datasources
 * are hosted by the proxy datasource.
 *
 */
public class ConnectionPoolDataSourceProxy extends DataSourceProxy
                                           implements javax.sql.ConnectionPoolDataSource {

    private static TraceComponent tc = Tr.register(ConnectionPoolDataSourceProxy.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");

    /**
     * Constructor
     *
     */
    public ConnectionPoolDataSourceProxy() {
        super();
        if(tc.isDebugEnabled())
            Tr.debug(tc, "<init>", this);
    }

    /**
     * Set the log writer for this proxy datasource. This method will call each
     * hosted datasource's setLogWriter method.
     *
     * @param px The PrintWriter for logging purpose.
     *
     * @exception SQLException If at least one of the datasource throws a SQLException.
     *
     * @see DataSource#setLogWriter(PrintWriter)
     *
     */
    public synchronized void setLogWriter(PrintWriter px) throws SQLException {

        if(tc.isEntryEnabled())
            Tr.entry(tc, "setLogWriter", new Object[]{this, px});

        PrintWriter[] pxArray = new PrintWriter[jndiNameArray.length]; //Keep a copy of the original PrintWriter of each datasource
        // i is declared outside the loop so that, after a failure, it still holds the index of the
        // datasource that threw; only datasources 0 to i-1 were changed, and only those are
        // restored.
        int i = 0;
        try {
            for(i = 0; i < jndiNameArray.length; i++) {
                ConnectionPoolDataSource ds = (ConnectionPoolDataSource)dsMap.get(jndiNameArray[i]);
                // The original writer is saved before the new one is set, so every index the
                // restore loop visits has a saved value.
                pxArray[i] = ds.getLogWriter();
                ds.setLogWriter(px);
            }
        }
        catch (SQLException e) {
            FFDCFilter.processException(e, getClass().getName() + ".setLogWriter", "77", this);

            //restore the original PrintWriter
            for(int index = 0; index < i; index++) {
                // A failed restore is only logged as a warning. The remaining datasources are
                // still restored, and the original exception e is still the one rethrown.
                try {
                    ((ConnectionPoolDataSource)dsMap.get(jndiNameArray[index])).setLogWriter(pxArray[index]);
                }
                catch (SQLException ee) {
                    String[] objs = {"logWriter"};
                    Tr.warning(tc, Messages.getMsg("WARNING_RESTORE_DS_PROPERTY", objs));
                }
            }

            if (tc.isEntryEnabled())
                Tr.exit(tc, "setLogWriter", "Exception: " + e);

            throw e;
        }

        // The proxy's own fields change only after every hosted datasource has accepted the
        // writer. After a failure, getLogWriter keeps reading the writers from the datasources.
        isLogWriterSet = true;
        logWriter = px;

        if(tc.isEntryEnabled())
            Tr.exit(tc, "setLogWriter");
    } //setLogWriter


    /**
     * Get the log writer for this proxy  datasource.
     *
     * @return The PrintWriter for logging purpose.
     *
     * @exception SQLException If at least two of the hosted datasources' log writers
     * represent two different PrintWriters
     *
     * @see DataSource#getLogWriter()
     *
     */
    public PrintWriter getLogWriter() throws SQLException {

        if(tc.isEntryEnabled())
            Tr.entry(tc, "getLogWriter", this);

        // A writer set through this proxy is returned even if a hosted datasource's writer was
        // later changed directly.
        if(isLogWriterSet) { //If setLogWriter has been called on this interface, return the set PrintWriter
            if(tc.isEntryEnabled())
                Tr.exit(tc, "getLogWriter", logWriter);
            return logWriter;
        }

        //Iterate through each datasource to retrieve the log writer
        Iterator iter = dsMap.values().iterator();
        // With no hosted datasources the loop never runs, and null is returned.
        PrintWriter px = null;
        boolean first = true;
        while(iter.hasNext()) {
            if(first) {
                first = false;
                px = ((ConnectionPoolDataSource)iter.next()).getLogWriter();
            }
            else {
                // Writers are compared by identity, not by equals, so two distinct PrintWriter
                // objects count as different even if they write to the same stream.
                if(px != ((ConnectionPoolDataSource)iter.next()).getLogWriter()) {
                    if(tc.isEntryEnabled())
                        Tr.exit(tc, "getLogWriter", "Exception-The proxy datasource represents datasources with different log writers");
                    throw new SQLException("The proxy datasource represents datasources with different log writers");
                }
            }
        }

        if(tc.isEntryEnabled())
            Tr.exit(tc, "getLogWriter", px);
        return px;
    } //getLogWriter


    /**
     * Set the login timeout for this proxy datasource.
     *
     * @param i The number of seconds to wait when trying to get a connection.
     *
     * @exception SQLException If at least one of the hosted datasources throws
     * a SQLException.
     *
     * @see DataSource#setLoginTimeout(int)
     *
     */
    public synchronized void setLoginTimeout(int i) throws SQLException {

        if(tc.isEntryEnabled())
            Tr.entry(tc, "setLoginTimeout", new Object[]{this, new Integer(i)});

        int[] iArray = new int[jndiNameArray.length]; //Keep a list of the original loginTimeout values
        // This uses the same rollback rule as setLogWriter. counter ends at the failing index, so
        // only datasources 0 to counter-1 are restored to their saved timeouts.
        int counter = 0;
        try {
            for(counter = 0; counter < jndiNameArray.length; counter++) {
                ConnectionPoolDataSource ds = (ConnectionPoolDataSource)dsMap.get(jndiNameArray[counter]);

                iArray[counter] = ds.getLoginTimeout();
                ds.setLoginTimeout(i);
            }
        }
        catch (SQLException e) {
            FFDCFilter.processException(e, getClass().getName() + ".setLoginTimeout", "187", this);

            //restore the original loginTimeout values
            for(int index = 0; index < counter; index++) {
                try {
                    ((ConnectionPoolDataSource)dsMap.get(jndiNameArray[index])).setLoginTimeout(iArray[index]);
                }
                catch (SQLException ee) {
                    String[] objs = {"loginTimeout"};
                    Tr.warning(tc, Messages.getMsg("WARNING_RESTORE_DS_PROPERTY", objs));
                }
            }

            if (tc.isEntryEnabled())
                Tr.exit(tc, "setLoginTimeout", "Exception: " + e);

            throw e;
        }

        // The timeout is cached only after every hosted datasource has accepted it. A partial
        // failure leaves getLoginTimeout comparing the datasources' own values.
        isLoginTimeoutSet = true;
        loginTimeout = i;

        if(tc.isEntryEnabled())
            Tr.exit(tc, "setLoginTimeout");
    } //setLoginTimeout


    /**
     * Get the login timeout for this proxy datasource.
     *
     * @return  The number of seconds this proxy datasource will wait when trying to
     * get a connection.
     *
     * @exception SQLException If the hosted datasources represent different login timeout values.
     *
     * @see DataSource#getLoginTimeout()
     *
     */
    public int getLoginTimeout() throws SQLException {
        if(tc.isEntryEnabled())
            Tr.entry(tc, "getLoginTimeout", this);

        if(isLoginTimeoutSet) { //If setLoginTimeout has been called on this interface, return that set value
            if(tc.isEntryEnabled())
                Tr.exit(tc, "getLoginTimeout", new Integer(loginTimeout));
            return loginTimeout;
        }

        // Integer.MIN_VALUE marks that no value has been read yet, and it is returned as is when
        // there are no hosted datasources. For example, timeouts 30, 30, 30 return 30, while 30
        // and 60 throw.
        int result = Integer.MIN_VALUE;

        //Get the login timeout values from all the data sources and see if they are the same
        Iterator iter = dsMap.values().iterator();
        while(iter.hasNext()) {
            if(result == Integer.MIN_VALUE)
                result = ((ConnectionPoolDataSource)iter.next()).getLoginTimeout();
            else {
                int i = ((ConnectionPoolDataSource)iter.next()).getLoginTimeout();
                if(result != i) {
                    if(tc.isEntryEnabled())
                        Tr.exit(tc, "getLoginTimeout", "Exception-The proxy datasource represents datasources with different login timeout values");
                    throw new SQLException("The proxy datasource represents datasources with different login timeout values");
                }
            }
        }

        if(tc.isEntryEnabled())
            Tr.exit(tc, "getLoginTimeout", new Integer(result));
        return result;
    } //getLoginTimeout


    /**
     * Retrieve a PooledConnection instance
     *
     * @return A PooledConnectionProxy containing a ConnectionProxy to be used.
     */
    public PooledConnection getPooledConnection() throws SQLException {
        if(tc.isEntryEnabled())
            Tr.entry(tc, "getPooledConnection", this);

        //Look up the hosted datasources if this has not been done yet
        if(isDataSourceLookedUp == false)
            lookUpDataSources();

        ConnectionProxy connectionProxy = createConnectionProxy();

        //Wrap the ConnectionProxy in a PooledConnectionProxy
        PooledConnectionProxy pooledConnectionProxy = new PooledConnectionProxy(connectionProxy);

        if(tc.isEntryEnabled())
            Tr.exit(tc, "getPooledConnection", pooledConnectionProxy);
        return pooledConnectionProxy;
    }


    /**
     * Retrieve a PooledConnection instance with the specified username and password.
     *
     * @param uName The username to get the connection instance
     * @param pwd The password to get the connection instance.
     *
     * @return A PooledConnectionProxy containing a ConnectionProxy to be used.
     */
    public PooledConnection getPooledConnection(String uName, String pwd) throws SQLException {
        // The password is traced as a fixed mask so credentials never appear in trace output.
        if(tc.isEntryEnabled())
            Tr.entry(tc, "getPooledConnection", new Object[] {this, uName, "xxxxxx"});

        if(isDataSourceLookedUp == false)
            lookUpDataSources();

        ConnectionProxy connectionProxy = createConnectionProxy(uName, pwd);

        return (new PooledConnectionProxy(connectionProxy));
    }


    /**
     * Gets a composite JDBC Connection object given a jndiName,
     * a user name and a password.
     *
     * @param jndiName The JNDI name of the JDBC datasource to get a connection from.
     * @param uName The username to get the connection instance
     * @param pwd The password to get the connection instance.
     *
     * @return A ConnectionComposite object which wraps an instance of a JDBC Connection object.
     */
    public ConnectionComposite getConnection(String jndiName, String uName, String pwd) throws SQLException {
        return getConnectionComposite(jndiName, uName, pwd, true);
    }


    /**
     * Gets a composite JDBC Connection object given a jndiName.
     *
     * @param jndiName The JNDI name of the JDBC datasource to get a connection from.
     *
     * @return A ConnectionComposite object which wraps an instance of a JDBC Connection object.
     */
    public ConnectionComposite getConnection(String jndiName) throws SQLException {
        return getConnectionComposite(jndiName, null, null, false);
    }


    /**
     * The flag, not a null check on uName, selects the getPooledConnection overload. A call to
     * getConnection(jndiName, null, null) therefore still passes the nulls to the datasource.
     */
    private ConnectionComposite getConnectionComposite(String jndiName, String uName, String pwd, boolean usingUsernamePassword) throws SQLException {
        if(tc.isEntryEnabled())
            Tr.entry(tc, "getConnectionComposite", new Object[]{this, jndiName, uName, "xxxxxx", new Boolean(usingUsernamePassword)});

        //Get the JDBC datasource from the map defined in the DataSourceProxy
        ConnectionPoolDataSource poolDS = (ConnectionPoolDataSource)dsMap.get(jndiName);
        // Only JNDI names present in dsMap are accepted. An unknown name is reported as an
        // IllegalArgumentException, not an SQLException.
        if(poolDS == null) {
             if(tc.isEntryEnabled())
                 Tr.exit(tc, "getConnectionComposite", "IllegalArgumentException");
             throw new IllegalArgumentException("The jndiName " + jndiName + " cannot be found in the datasource property jndiNames");
        }

        PooledConnection poolConn = null;

        //If a username + password is passed, use it. Otherwise, use the default credentials
        if (usingUsernamePassword)
            poolConn = poolDS.getPooledConnection(uName, pwd);
        else
            poolConn = poolDS.getPooledConnection();

        Connection actualConn = null;
        try {
            actualConn = poolConn.getConnection();
            // Every composite connection starts with auto-commit off, so its work is committed only by
            // an explicit commit.
            actualConn.setAutoCommit(false);
        }
        catch (SQLException e) {
            try {
                poolConn.close();
            }
            catch (SQLException ee) {
            }
            throw e;
        }

        ConnectionComposite connComp = null;

        //Use the configured statement cache size if set, otherwise the size stored for this jndiName
        if(statementCacheSize >= 0)
            connComp = new ConnectionComposite(actualConn, poolConn, statementCacheSize);
        else {
            // A negative statementCacheSize means no proxy-wide size applies. The per-jndiName
            // entry is passed on as the Integer object itself, without unboxing to int.
            Integer obj = (Integer)cacheSizes.get(jndiName);
            connComp = new ConnectionComposite(actualConn, poolConn, obj);
        }

        if(tc.isEntryEnabled())
            Tr.exit(tc, "getConnection", connComp);
        return connComp;
    }

    /**
     * The proxy does not log through java.util.logging.
     */
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException("Method javax.sql.CommonDataSource#getParentLogger() is not supported");
    }
}
