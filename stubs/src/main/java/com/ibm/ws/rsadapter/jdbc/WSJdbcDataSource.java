// Stand-in for the application server's part of this name: the server's data source over a vendor's pooled or XA data source.
package com.ibm.ws.rsadapter.jdbc;

import com.ibm.websphere.rsadapter.GenericDataStoreHelper;
import com.ibm.ws.tx.TranManager;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import javax.sql.CommonDataSource;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAException;

/**
 * Keeps a pool of the vendor's pooled (or XA) connections. getConnection hands out a handle; in a
 * transaction of this thread the connection is enlisted, as an XA branch or as a connection that
 * commits in one phase. Closing the handle returns the
 * connection to the pool, after the transaction ends if there is one; the data store helper's
 * doConnectionCleanup runs on each return.
 */
public class WSJdbcDataSource implements DataSource {
    final Object nativeDS;
    private final GenericDataStoreHelper helper;
    private final Deque<PooledConnection> free = new ArrayDeque<>();

    public WSJdbcDataSource(Object nativeDS, GenericDataStoreHelper helper) {
        this.nativeDS = nativeDS;
        this.helper = helper;
    }

    public Connection getConnection() throws SQLException {
        PooledConnection pc;
        synchronized (free) {
            pc = free.poll();
        }
        if (pc == null) {
            pc = nativeDS instanceof XADataSource ? ((XADataSource) nativeDS).getXAConnection()
                    : ((ConnectionPoolDataSource) nativeDS).getPooledConnection();
        }
        PooledConnection pooled = pc;
        Connection conn = pc.getConnection();
        TranManager tx = TranManager.getTransaction();
        Runnable release = () -> release(pooled, conn);
        if (tx == null) {
            return handle(conn, release);
        }
        if (pc instanceof XAConnection) {
            try {
                tx.enlist(((XAConnection) pc).getXAResource(), release);
            } catch (XAException e) {
                throw new SQLException("The connection could not join the transaction", e);
            }
        } else {
            tx.enlistLocal(conn, release);
        }
        return handle(conn, () -> { });
    }

    /** A handle implementing the connection's interfaces; close gives it back instead. */
    private static Connection handle(Connection conn, Runnable close) {
        Set<Class<?>> types = new LinkedHashSet<>(List.of(conn.getClass().getInterfaces()));
        types.add(Connection.class);
        return (Connection) Proxy.newProxyInstance(WSJdbcDataSource.class.getClassLoader(),
                types.toArray(new Class<?>[0]), (proxy, m, a) -> {
                    if (m.getName().equals("close") && m.getParameterCount() == 0) {
                        close.run();
                        return null;
                    }
                    try {
                        return m.invoke(conn, a);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    private void release(PooledConnection pc, Connection conn) {
        try {
            helper.doConnectionCleanup(conn);
            synchronized (free) {
                free.push(pc);
            }
        } catch (SQLException e) {
            System.err.println("Connection cleanup failed, the connection is discarded: " + e);
        }
    }

    public Connection getConnection(String user, String password) throws SQLException {
        throw new SQLFeatureNotSupportedException("Only the configured credentials are used");
    }

    public PrintWriter getLogWriter() throws SQLException {
        return ((CommonDataSource) nativeDS).getLogWriter();
    }

    public void setLogWriter(PrintWriter out) throws SQLException {
        ((CommonDataSource) nativeDS).setLogWriter(out);
    }

    public void setLoginTimeout(int seconds) throws SQLException {
        ((CommonDataSource) nativeDS).setLoginTimeout(seconds);
    }

    public int getLoginTimeout() throws SQLException {
        return ((CommonDataSource) nativeDS).getLoginTimeout();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("Not a wrapper of " + iface);
    }

    public boolean isWrapperFor(Class<?> iface) {
        return false;
    }
}
