/*
 * A DB2 JCC flavour of the connection proxy. Each DB2Connection method first makes sure
 * currentConn is set, through the inherited setCurrentConnection. That call picks a composite
 * connection for the data source JNDI name set on the thread, falling back to the first name in
 * jndiNameArray, and caches it by name. The method then casts currentConn to DB2Connection and
 * forwards the call. If the driver connection does not implement DB2Connection, the cast throws
 * ClassCastException. Once currentConn is set, calls keep going to it until unsetCurrentConnection
 * clears it, so a later change of the thread's JNDI name is not seen before then.
 */
package com.ibm.ws.proxyds;

import com.ibm.db2.jcc.DB2BaseDataSource;
import com.ibm.db2.jcc.DB2Connection;
import com.ibm.db2.jcc.DB2SystemMonitor;
import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.io.PrintWriter;
import java.sql.SQLException;

/**
 * Management Class for the JDBC db2jcc Connection.
 * Manages the Connection and PooledConnection from the DB2 DataSource.
 */
public class DB2ConnectionProxy extends ConnectionProxy implements DB2Connection {

    // Trace service
    private static final TraceComponent tc =
                    Tr.register(ConnectionProxy.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");

    /**
     * Constructor
     */
    public DB2ConnectionProxy(DataSourceProxy p) {
        // No database connection is opened here; only the JNDI name array is taken from the proxy,
        // and the first delegated call does the lookup.
        super(p);
    }

    /**
     * Constructor
     */
    public DB2ConnectionProxy(DataSourceProxy p, String username, String password) {
        // The credentials are kept by the superclass and passed to dsProxy.getConnection for every
        // JNDI name whose composite is first created, not just the first one.
        super(p, username, password);
    }

    /**
     * Sets the DB2 Client User on the current Connection.
     */
    public void setDB2ClientUser(String s)
                    throws SQLException {

        // Lazy resolution as in the superclass: the first call on a fresh or unset proxy reads the
        // thread's JNDI name, and an unknown name throws IllegalArgumentException before anything
        // reaches the driver.
        if (currentConn == null) {
            this.setCurrentConnection();
        }
        ((DB2Connection)currentConn).setDB2ClientUser(s);
    }

    /**
     * Sets the DB2 Client Workstation on the current Connection.
     */
    public void setDB2ClientWorkstation(String s)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }
        ((DB2Connection)currentConn).setDB2ClientWorkstation(s);
    }

    /**
     * Sets the DB2 Client Application Information on the current Connection.
     */
    public void setDB2ClientApplicationInformation(String s)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }
        ((DB2Connection)currentConn).setDB2ClientApplicationInformation(s);
    }

    /**
     * Sets the DB2 Client Accounting Information on the current Connection.
     */
    public void setDB2ClientAccountingInformation(String s)
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }
        ((DB2Connection)currentConn).setDB2ClientAccountingInformation(s);
    }

    /**
     * Returns the DB2 Client User of the current Connection.
     */
    public String getDB2ClientUser()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        // Reads from the same driver connection the setters wrote to, as long as currentConn has
        // not been unset in between.
        return ((DB2Connection)currentConn).getDB2ClientUser();
    }

    /**
     * Returns the DB2 Client Workstation of the current Connection.
     */
    public String getDB2ClientWorkstation()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return ((DB2Connection)currentConn).getDB2ClientWorkstation();
    }

    /**
     * Returns the DB2 Client Application Information of the current Connection.
     */
    public String getDB2ClientApplicationInformation()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return ((DB2Connection)currentConn).getDB2ClientApplicationInformation();
    }

    /**
     * Returns the DB2 Client Accounting Information of the current Connection.
     */
    public String getDB2ClientAccountingInformation()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }

        return ((DB2Connection)currentConn).getDB2ClientAccountingInformation();
    }

    /**
     * The writer is attached only to the driver connection currently selected; composites of other
     * JNDI names held by the proxy are not touched.
     */
    public void setJCCLogWriter(PrintWriter out, int traceLevel)
                    throws SQLException {
        if (currentConn == null) {
            this.setCurrentConnection();
        }

        ((DB2Connection)currentConn).setJCCLogWriter(out, traceLevel);
    }

    public void setJCCLogWriter(PrintWriter out)
                    throws SQLException {
        if (currentConn == null) {
            this.setCurrentConnection();
        }

        ((DB2Connection)currentConn).setJCCLogWriter(out);
    }

    public PrintWriter getJCCLogWriter()
                    throws SQLException {
        if (currentConn == null) {
            this.setCurrentConnection();
        }
        return ((DB2Connection)currentConn).getJCCLogWriter();
    }

    /**
     * A distinct method from getJCCLogWriter above; each spelling forwards to the driver method of
     * the same name, and neither maps onto the other here.
     */
    public PrintWriter getJccLogWriter()
                    throws SQLException {
        if (currentConn == null) {
            this.setCurrentConnection();
        }
        return ((DB2Connection)currentConn).getJccLogWriter();
    }

    public void setJccLogWriter(PrintWriter logWriter, int traceLevel)
                    throws SQLException {
        if (currentConn == null) {
            this.setCurrentConnection();
        }
        ((DB2Connection)currentConn).setJccLogWriter(logWriter, traceLevel);
    }

    public void setJccLogWriter(PrintWriter logWriter)
                    throws SQLException {
        if (currentConn == null) {
            this.setCurrentConnection();
        }
        ((DB2Connection)currentConn).setJccLogWriter(logWriter);
    }

    /**
     * The file is named by the caller and handed to the driver unchanged; opening or appending to
     * it is left to the driver.
     */
    public void setJccLogWriter(String fileName, boolean append, int traceLevel)
                    throws SQLException {
        if (currentConn == null) {
            this.setCurrentConnection();
        }
        ((DB2Connection)currentConn).setJccLogWriter(fileName, append, traceLevel);
    }

    /**
     * Undoes the log writer only on the current driver connection, even if a writer was set while
     * another JNDI name was current.
     */
    public void unsetJccLogWriter()
                    throws SQLException {

        if (currentConn == null) {
            this.setCurrentConnection();
        }
        ((DB2Connection)currentConn).unsetJccLogWriter();
    }

    /**
     * The package set lives on one driver connection. After unsetCurrentConnection, if the thread
     * then names another data source, calls go to that composite, which does not carry this
     * setting.
     */
    public void setDB2CurrentPackageSet(String s)
                    throws SQLException {
        if (currentConn == null) {
            setCurrentConnection();
        }
        ((DB2Connection)currentConn).setDB2CurrentPackageSet(s);
    }

    public String getDB2CurrentPackageSet()
                    throws SQLException {
        if (currentConn == null) {
            setCurrentConnection();
        }
        return ((DB2Connection)currentConn).getDB2CurrentPackageSet();
    }

    public void setDB2CurrentPackagePath(String packagePath)
                    throws SQLException {
        if (currentConn == null) {
            setCurrentConnection();
        }
        ((DB2Connection)currentConn).setDB2CurrentPackagePath(packagePath);
    }

    public String getDB2CurrentPackagePath()
                    throws SQLException {
        if (currentConn == null) {
            setCurrentConnection();
        }
        return ((DB2Connection)currentConn).getDB2CurrentPackagePath();
    }

 

    /**
     * The only DB2 method here that writes entry and exit trace, so the returned correlator shows
     * up in the trace log.
     */
    public String getDB2Correlator()
                    throws SQLException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "getDB2Correlator", this);
        }
        if (currentConn == null) {
            this.setCurrentConnection();
        }

        // Logged after lazy resolution, so the trace records which physical connection served the
        // call rather than null.
        if (tc.isDebugEnabled()) {
            Tr.debug(tc, "getDB2Correlator", "currentConnection is " + currentConn);
        }

        // The cast happens after the trace line, so a ClassCastException still leaves the
        // connection in the trace but no exit record.
        String s = ((DB2Connection)currentConn).getDB2Correlator();

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "getDB2Correlator", s);
        }

        return s;
    }

    /**
     * The byte array is handed over as is; the proxy neither copies nor checks it.
     */
    public void setDB2eWLMCorrelator(byte[] af)
                    throws SQLException {
        if (currentConn == null) {
            setCurrentConnection();
        }
        ((DB2Connection)currentConn).setDB2eWLMCorrelator(af);
    }

    /*
     * @see com.ibm.db2.jcc.DB2Connection#getDB2SystemMonitor()
     */
    public DB2SystemMonitor getDB2SystemMonitor()
                    throws SQLException {
        // The monitor belongs to the current driver connection, so its figures cover only work
        // done on that one connection.
        if (currentConn == null) {
            setCurrentConnection();
        }

        return ((DB2Connection)currentConn).getDB2SystemMonitor();
    }

    /*
     * @see com.ibm.db2.jcc.DB2Connection#enableJccDateTimeMutation()
     */
    public void enableJccDateTimeMutation(boolean on)
                    throws SQLException {

        // Changes date and time handling on the current driver connection only; statements from
        // other composites keep their own mode.
        if (currentConn == null) {
            setCurrentConnection();
        }

        ((DB2Connection)currentConn).enableJccDateTimeMutation(on);
    }

    /*
     * @see com.ibm.db2.jcc.DB2Connection#removeDB2JavaStoredProcedure(java.lang.String)
     */
    public void removeDB2JavaStoredProcedure(String name)
                    throws SQLException {

        if (currentConn == null) {
            setCurrentConnection();
        }

        ((DB2Connection)currentConn).removeDB2JavaStoredProcedure(name);
    }

    /*
     * @see com.ibm.db2.jcc.DB2Connection#installDB2JavaStoredProcedure(java.io.InputStream, int, java.lang.String)
     */
    public void installDB2JavaStoredProcedure(java.io.InputStream is, int length, String name) throws SQLException {

        // The stream and length go straight to the driver; the proxy neither reads nor closes the
        // stream.
        if (currentConn == null) {
            setCurrentConnection();
        }

        ((DB2Connection)currentConn).installDB2JavaStoredProcedure(is, length, name);
    }

    /*
     * @see com.ibm.db2.jcc.DB2Connection#isDB2GatewayConnection()
     */
    public boolean isDB2GatewayConnection() throws SQLException {

        if (currentConn == null) {
            setCurrentConnection();
        }

        // Answers for whichever driver connection the thread's JNDI name selected, so two data
        // sources may give different results.
        return ((DB2Connection)currentConn).isDB2GatewayConnection();
    }

    /*
     * @see com.ibm.db2.jcc.DB2Connection#replaceDB2JavaStoredProcedure(java.io.InputStream, int, java.lang.String)
     */
    public void replaceDB2JavaStoredProcedure(java.io.InputStream is, int length, String name) throws SQLException {

        if (currentConn == null) {
            setCurrentConnection();
        }

        ((DB2Connection)currentConn).replaceDB2JavaStoredProcedure(is, length, name);
    }

    /*
     * @see com.ibm.db2.jcc.DB2Connection#resetDB2Connection()
     */
    public void resetDB2Connection() throws SQLException {

        // The proxy keeps currentConn and its cached composite unchanged, so later calls go on
        // using the same connection object after the driver resets it.
        if (currentConn == null) {
            setCurrentConnection();
        }

        ((DB2Connection)currentConn).resetDB2Connection();
    }

    /*
     * @see com.ibm.db2.jcc.DB2Connection#resetDB2Connection(java.lang.String, java.lang.String, com.ibm.db2.jcc.DB2BaseDataSource)
     */
    public void resetDB2Connection(String user, String password, DB2BaseDataSource ds) throws SQLException {

        // These user and password values go only to the driver. The parameters shadow the proxy's
        // own credential fields, which stay unchanged and are still used when composites for other
        // JNDI names are created.
        if (currentConn == null) {
            setCurrentConnection();
        }

        ((DB2Connection)currentConn).resetDB2Connection(user, password, ds);
    }
}
