/*
 * Starts server1 in this JVM from stubs/config and checks its proxy data sources. Requests to the
 * sample bean go through server commands. Other tests call the proxies directly, routed by the
 * JNDI name set on the shared WSDataSourceHelperImpl singleton for the current thread. Table
 * only_a is created only in jdbc/a, so a query on it succeeds only on connections routed to
 * jdbc/a. Each direct test sets the current name itself before using a connection.
 */
package com.ibm.ws.proxyds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.proxyds.helper.CloudscapeProxyDSDataStoreHelper;
import com.ibm.ws.rsadapter.jdbc.NativeDataSourceAccessor;
import com.ibm.ws.rsadapter.jdbc.WSJdbcDataSource;
import com.ibm.ws.runtime.Launcher;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;
import javax.naming.InitialContext;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The proxy data sources and the sample bean of the sample cell's server1, started by the launcher. */
class ProxyDSTest {
    static final WSDataSourceHelperImpl helper = WSDataSourceHelperImpl.getSingleton();
    static Launcher.Server server;

    @BeforeAll
    static void startServer() throws Exception {
        server = Launcher.start("ManagedProcess", "SampleCell", "SampleNode", "server1", "stubs/config");
        // Only jdbc/a receives only_a; "if not exists" lets the statement run again on an existing
        // database.
        try (Connection a = ((WSJdbcDataSource) new InitialContext().lookup("jdbc/a")).getConnection()) {
            a.createStatement().execute("create table if not exists only_a(x int)");
        }
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    static <T> T proxy(String jndiName) throws Exception {
        // Unwraps the WebSphere data source found in JNDI to the proxy object it wraps.
        return (T) NativeDataSourceAccessor.getNativeDS((WSJdbcDataSource) new InitialContext().lookup(jndiName));
    }

    static void returnToPool(Connection c) throws SQLException {
        // The cleanup call returns the connection to the pool, as a pool would; false must come
        // back.
        assertFalse(new CloudscapeProxyDSDataStoreHelper(new Properties()).doConnectionCleanup(c));
    }

    @Test
    void clientRequestsReachTheDatabaseTheirReferenceNames() {
        assertEquals("1 row written to jdbc/notesA", server.command("request NotesBean write jdbc/notesCP jdbc/notesA 101 cp"));
        assertEquals("1 row written to jdbc/notesB", server.command("request NotesBean write jdbc/notesXA jdbc/notesB 102 xa"));
        // Row 101 was written through the CP source to notesA and row 102 through the XA source to
        // notesB. A read of notesA must find 101 but never 102.
        assertTrue(server.command("request NotesBean read jdbc/notesXA jdbc/notesA").contains(" 101=cp"));
        assertFalse(server.command("request NotesBean read jdbc/notesCP jdbc/notesA").contains(" 102=xa"));
        assertTrue(server.command("request NotesBean read jdbc/notesVendor jdbc/vendorNotesB").contains(" 102=xa"));
        assertTrue(server.command("request NotesBean read jdbc/notesCP jdbc/noSuchRef")
                .contains("ResRefNotFoundException: The resource reference name jdbc/noSuchRef cannot be found!"));
    }

    @Test
    void vendorExtensionsReachTheDriver() {
        assertTrue(server.command("request NotesBean clientInfo jdbc/notesVendor jdbc/vendorNotesA clerk PKGSET1")
                .startsWith("client user clerk, package set PKGSET1, correlator "));
    }

    @Test
    void routesToTheThreadsDataSourceUntilReturnedToThePool() throws Exception {
        PooledConnection pc = ((ConnectionPoolDataSourceProxy) proxy("jdbc/proxyCP")).getPooledConnection();
        ConnectionProxy c = (ConnectionProxy) pc.getConnection();
        helper.setCurrentDataSourceJndiName("jdbc/a");
        c.createStatement().executeQuery("select x from only_a").close();
        helper.setCurrentDataSourceJndiName("jdbc/b");
        // Switching the thread's name to jdbc/b does not move the connection: only_a is still
        // found, so it stays bound to jdbc/a.
        c.createStatement().executeQuery("select x from only_a").close();
        returnToPool(c);
        // Returning the connection to the pool unbinds it. Until it is bound again, using it
        // throws even though jdbc/b is still set.
        assertNull(c.getCurrentDSJndiName());
        assertThrows(SQLException.class, () -> c.createStatement().executeQuery("select x from only_a"));
        returnToPool(c);
        helper.setCurrentDataSourceJndiName("jdbc/unknown");
        // A name that the proxy does not serve throws IllegalArgumentException rather than
        // SQLException.
        assertThrows(IllegalArgumentException.class, c::createStatement);
        pc.close();
        assertTrue(c.isClosed());
    }

    @Test
    void statementCacheHandsBackClosedStatementsAndClosesTheEvicted() throws Exception {
        ConnectionPoolDataSourceProxy ds = new ConnectionPoolDataSourceProxy();
        ds.setJndiNames("jdbc/a;jdbc/b");
        // A cache of one statement, so preparing any other SQL evicts the cached one.
        ds.setStatementCacheSizes("1");
        PooledConnection pc = ds.getPooledConnection();
        Connection c = pc.getConnection();
        helper.setCurrentDataSourceJndiName("jdbc/a");
        PreparedStatementWrapper first = (PreparedStatementWrapper) c.prepareStatement("select x from only_a");
        PreparedStatement nativeFirst = first.getNativePs();
        first.close();
        // The closed wrapper is handed back for the same SQL, but prepareCall with that SQL gets
        // its own object.
        assertSame(first, c.prepareStatement("select x from only_a"));
        assertNotSame(first, c.prepareCall("select x from only_a"));
        first.close();
        // Closing "select 1" puts it into the single slot, which closes the evicted first's native
        // statement and clears its reference.
        c.prepareStatement("select 1").close();
        assertTrue(nativeFirst.isClosed());
        assertNull(first.getNativePs());
        first.close();
        assertTrue(first.isClosed());
        CallableStatement call = c.prepareCall("call 1");
        call.close();
        c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        // After the isolation level changes, the cached callable statement is not handed back.
        assertNotSame(call, c.prepareCall("call 1"));
        pc.close();
    }

    @Test
    void xaCommitAfterRecoveryIsRoutedByXid() throws Exception {
        XADataSourceProxy ds = proxy("jdbc/proxyXA");
        XAConnection xc = ds.getXAConnection();
        helper.setCurrentDataSourceJndiName("jdbc/b");
        Connection c = xc.getConnection();
        XAResource xr = xc.getXAResource();
        Xid xid = xid(7);
        xr.start(xid, XAResource.TMNOFLAGS);
        PreparedStatement ps = c.prepareStatement("insert into notes(id, text) values (?, ?)");
        ps.setInt(1, 7001);
        ps.setString(2, "in doubt");
        ps.executeUpdate();
        ps.close();
        xr.end(xid, XAResource.TMSUCCESS);
        assertEquals(XAResource.XA_OK, xr.prepare(xid));
        // The branch is prepared and left in doubt, and the connection goes back to the pool
        // unbound.
        returnToPool(c);

        // A fresh XA resource with no bound data source must still find the xid in recovery and
        // commit it on jdbc/b.
        XAResource recovery = ds.getXAConnection().getXAResource();
        assertTrue(Arrays.stream(recovery.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN))
                .anyMatch(x -> Arrays.equals(x.getGlobalTransactionId(), xid.getGlobalTransactionId())));
        recovery.commit(xid, false);
        // A rollback of an xid that no data source knows ends in XAER_NOTA.
        assertEquals(XAException.XAER_NOTA, assertThrows(XAException.class, () -> recovery.rollback(xid(8))).errorCode);
        try (Connection b = ((WSJdbcDataSource) new InitialContext().lookup("jdbc/b")).getConnection();
             ResultSet rs = b.createStatement().executeQuery("select text from notes where id = 7001")) {
            assertTrue(rs.next());
            assertEquals("in doubt", rs.getString(1));
        }
        xc.close();
    }

    @Test
    void recoveryLeavesTheStatementCacheOfTheBoundConnection() throws Exception {
        XADataSourceProxy ds = proxy("jdbc/proxyXA");
        XAConnection xc = ds.getXAConnection();
        helper.setCurrentDataSourceJndiName("jdbc/a");
        Connection c = xc.getConnection();
        // Recovery runs on the resource whose connection is bound to jdbc/a. The statement
        // prepared afterwards must stay in that connection's cache.
        xc.getXAResource().recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);
        c.prepareStatement("select x from only_a").close();
        returnToPool(c);
        helper.setCurrentDataSourceJndiName("jdbc/b");
        xc.getConnection();
        // After rebinding to jdbc/b, the old handle c is no longer usable.
        assertThrows(SQLException.class, () -> c.prepareStatement("select x from only_a"));
        xc.close();
    }

    @Test
    void messagesComeFromTheBundle() {
        assertTrue(Messages.getMsg(Messages.WARNING_RESTORE_DS_PROPERTY, new Object[] {"logWriter"}).contains("logWriter"));
        // A key missing from the bundle yields null, not an exception.
        assertNull(Messages.getMsg("NO_SUCH_KEY"));
    }

    static Xid xid(int n) {
        // The format id and the last byte of the global id are both n, so xid(7) and xid(8)
        // differ.
        return new Xid() {
            public int getFormatId() { return n; }
            public byte[] getGlobalTransactionId() { return new byte[] {1, 2, (byte) n}; }
            public byte[] getBranchQualifier() { return new byte[] {4, 5, 6, 7}; }
        };
    }
}
