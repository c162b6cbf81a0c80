/*
 * Presents several XA data sources as one javax.sql.XADataSource, using the inherited dsMap and
 * the names in jndiNameArray. The setters push a log writer or login timeout to every underlying
 * source and, if one fails, put back the old values on the sources already changed. The getters
 * return the value set through the proxy, or else require all sources to report the same value.
 * getXAConnection looks the sources up on first use and wraps a ConnectionProxy in an
 * XAConnectionProxy, while getConnection returns a ConnectionComposite for one named source.
 */
package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

public class XADataSourceProxy extends DataSourceProxy implements XADataSource {
	
	/**
	 * Cached Class object for the trace registration below; it is filled by loadClass only while
	 * it is still null.
	 */
	static Class xaDataSourceProxyClass;
	
	/**
	 * Trace component for group "proxyds" with the named message bundle; every trace call in this
	 * class first checks whether that trace level is enabled.
	 */
	private static TraceComponent tc = Tr.register(
		xaDataSourceProxyClass == null
			? (xaDataSourceProxyClass = loadClass("com.ibm.ws.proxyds.XADataSourceProxy"))
			: xaDataSourceProxyClass
		, "proxyds"
		, "com.ibm.ws.proxyds.resources.wpfproxyds" 
	);
	
    public XADataSourceProxy() {
        if (tc.isDebugEnabled())
            Tr.debug(tc, "<init>", this);
    }

    /**
     * Synchronized so two calls to this setter can't interleave their save-and-restore steps. Each
     * source's previous writer is saved at the same index as its JNDI name and then replaced. If a
     * call fails at index i, only indices 0 to i-1 are restored: with three sources and a failure
     * on the second, i is 1, so only the first is reset. A failure while restoring is only logged
     * as a warning, and the first SQLException is rethrown.
     */
    public synchronized void setLogWriter(PrintWriter logWriter)
      throws SQLException {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "setLogWriter", new Object[] {
              this, logWriter
            });
        PrintWriter _logWriter[] = new PrintWriter[jndiNameArray.length];
        int i = 0;
        try {
            for (i = 0; i < jndiNameArray.length; i++) {
                XADataSource xads = (XADataSource)dsMap.get(jndiNameArray[i]);
                _logWriter[i] = xads.getLogWriter();
                xads.setLogWriter(logWriter);
            }

        }
        catch (SQLException sqle) {
            FFDCFilter.processException(sqle, getClass().getName() + ".setLogWriter", "75", this);
            for (int j = 0; j < i; j++)
                try {
                    XADataSource xads = (XADataSource)dsMap.get(jndiNameArray[j]);
                    xads.setLogWriter(_logWriter[j]);
                }
                catch (SQLException sqle1) {
                    Tr.warning(tc, Messages.getMsg("WARNING_RESTORE_DS_PROPERTY", new String[] {
                      "logWriter"
                    }));
                }

            if (tc.isEntryEnabled())
                Tr.exit(tc, "setLogWriter", (new StringBuffer()).append("Exception: ").append(sqle).toString());
            throw sqle;
        }
        // From here on getLogWriter returns this writer instead of querying the sources, and the
        // flag is set only after every source accepted the writer.
        isLogWriterSet = true;
        this.logWriter = logWriter;
        if (tc.isEntryEnabled())
            Tr.exit(tc, "setLogWriter");
    }

    /**
     * The first source's writer becomes the reference, and each later source must return the very
     * same object.
     */
    public PrintWriter getLogWriter()
      throws SQLException {
        PrintWriter logWriter = null;
        boolean first = true;
        if (isLogWriterSet)
            return this.logWriter;
        // All data sources must share the same writer, compared by identity. With no data sources
        // the result is null.
        for (Iterator iter = dsMap.values().iterator(); iter.hasNext();)
            if (first) {
                first = false;
                logWriter = ((XADataSource)iter.next()).getLogWriter();
            } else {
                PrintWriter writer = ((XADataSource)iter.next()).getLogWriter();
                if (logWriter != writer)
                    throw new SQLException("The proxy datasource represents datasources with different log writers");
            }

        return logWriter;
    }

    /**
     * Uses the same save, apply and roll-back steps as setLogWriter, with the previous timeouts
     * held in an int array parallel to jndiNameArray.
     */
    public synchronized void setLoginTimeout(int loginTimeout)
      throws SQLException {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "setLoginTimeout", new Object[] {
              this, new Integer(loginTimeout)
            });
        int _loginTimeout[] = new int[jndiNameArray.length];
        int i = 0;
        try {
            for (i = 0; i < jndiNameArray.length; i++) {
                XADataSource xads = (XADataSource)dsMap.get(jndiNameArray[i]);
                _loginTimeout[i] = xads.getLoginTimeout();
                xads.setLoginTimeout(loginTimeout);
            }

        }
        catch (SQLException sqle) {
            FFDCFilter.processException(sqle, getClass().getName() + ".setLoginTimeout", "163", this);
            for (int j = 0; j < i; j++)
                try {
                    XADataSource xads = (XADataSource)dsMap.get(jndiNameArray[j]);
                    xads.setLoginTimeout(_loginTimeout[j]);
                }
                catch (SQLException sqle1) {
                    Tr.warning(tc, Messages.getMsg("WARNING_RESTORE_DS_PROPERTY", new String[] {
                      "loginTimeout"
                    }));
                }

            if (tc.isEntryEnabled())
                Tr.exit(tc, "setLoginTimeout", (new StringBuffer()).append("Exception: ").append(sqle).toString());
            throw sqle;
        }
        isLoginTimeoutSet = true;
        this.loginTimeout = loginTimeout;
        if (tc.isEntryEnabled())
            Tr.exit(tc, "setLoginTimeout");
    }

    public int getLoginTimeout()
      throws SQLException {
        // Integer.MIN_VALUE marks that no source has been read yet, so the first timeout replaces
        // it and each later one must equal it. For example, timeouts 30 and 30 give 30, while 30
        // and 60 throw. With no sources the method returns Integer.MIN_VALUE.
        int loginTimeout = 0x80000000;
        if (isLoginTimeoutSet)
            return this.loginTimeout;
        for (Iterator iter = dsMap.values().iterator(); iter.hasNext();)
            if (loginTimeout == 0x80000000) {
                loginTimeout = ((XADataSource)iter.next()).getLoginTimeout();
            } else {
                int timeout = ((XADataSource)iter.next()).getLoginTimeout();
                if (loginTimeout != timeout)
                    throw new SQLException("The proxy datasource represents datasources with different login timeout values");
            }

        return loginTimeout;
    }

    /**
     * Looks up the underlying sources only on the first call, as recorded by isDataSourceLookedUp.
     * It then returns a new XAConnectionProxy around a fresh ConnectionProxy.
     */
    public XAConnection getXAConnection()
      throws SQLException {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "getXAConnection", this);
        if (!isDataSourceLookedUp)
            lookUpDataSources();
        ConnectionProxy connProxy = createConnectionProxy();
        XAConnection xaConn = new XAConnectionProxy(connProxy);
        if (tc.isEntryEnabled())
            Tr.exit(tc, "getXAConnection", xaConn);
        return xaConn;
    }

    /**
     * Same as the no-argument form, but passes the credentials on to createConnectionProxy and
     * masks the password in the entry trace.
     */
    public XAConnection getXAConnection(String user, String password)
      throws SQLException {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "getXAConnection", new Object[] {
              this, user, "xxxxxx"
            });
        if (!isDataSourceLookedUp)
            lookUpDataSources();
        ConnectionProxy connProxy = createConnectionProxy(user, password);
        XAConnection xaConn = new XAConnectionProxy(connProxy);
        if (tc.isEntryEnabled())
            Tr.exit(tc, "getXAConnection", xaConn);
        return xaConn;
    }

    /**
     * Credential form: sets the flag so the named source gets getXAConnection(user, password).
     */
    public ConnectionComposite getConnection(String jndiName, String user, String password)
      throws SQLException {
        return getConnectionComposite(jndiName, user, password, true);
    }

    /**
     * Uses the source's no-argument getXAConnection, so null user and password are never passed
     * on.
     */
    public ConnectionComposite getConnection(String jndiName)
      throws SQLException {
        return getConnectionComposite(jndiName, null, null, false);
    }

    /**
     * Takes the named source straight from dsMap, without the lookUpDataSources step that
     * getXAConnection performs. An unknown name throws IllegalArgumentException rather than
     * SQLException. The boolean alone decides which getXAConnection form is called, so with the
     * flag set, even a null user is passed through.
     */
    private ConnectionComposite getConnectionComposite(String jndiName, String user, String password, boolean nameAndPassword)
      throws SQLException {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "getConnectionComposite", new Object[] {
              this, jndiName, user, "xxxxxx", new Boolean(nameAndPassword)
            });
        XADataSource ds = (XADataSource)dsMap.get(jndiName);
        if (ds == null)
            throw new IllegalArgumentException((new StringBuffer()).append("The jndiName ").append(jndiName).append(" cannot be found in the datasource property jndiNames").toString());
        XAConnection xaConn = null;
        if (nameAndPassword)
            xaConn = ds.getXAConnection(user, password);
        else
            xaConn = ds.getXAConnection();
        Connection conn = null;
        // If no logical connection can be obtained, the XAConnection just opened is closed so it
        // isn't left behind, and the first exception is rethrown.
        try {
            conn = xaConn.getConnection();
        }
        catch (SQLException sqle) {
            try {
                xaConn.close();
            }
            catch (SQLException sqle1) {
                // The original exception is the one reported to the caller.
            }
            throw sqle;
        }
        ConnectionComposite connectionComposite = null;
        // A non-negative statementCacheSize applies to every source; a negative value selects the
        // per-name entry in cacheSizes. For example, -1 with cacheSizes mapping the name to 10
        // gives a cache of 10.
        if (statementCacheSize >= 0)
            connectionComposite = new ConnectionComposite(conn, xaConn, statementCacheSize);
        else
            connectionComposite = new ConnectionComposite(conn, xaConn, (Integer)cacheSizes.get(jndiName));
        if (tc.isEntryEnabled())
            Tr.exit(tc, "getConnection", connectionComposite);
        return connectionComposite;
    }

	/**
	 * Resolves a class by name for the trace registration and turns ClassNotFoundException into
	 * NoClassDefFoundError, keeping the original as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

    /**
     * The proxy does not log through java.util.logging.
     */
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException("Method javax.sql.CommonDataSource#getParentLogger() is not supported");
    }
}
