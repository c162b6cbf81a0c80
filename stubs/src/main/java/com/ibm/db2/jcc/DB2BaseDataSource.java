// Stand-in for the application server's part of this name: the vendor driver's data source base, over H2.
package com.ibm.db2.jcc;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;
import javax.sql.PooledConnection;
import org.h2.jdbcx.JdbcDataSource;

/**
 * The database named by databaseName is an H2 in-memory database. A connection handed out is a
 * DB2Connection: its JDBC calls go to H2, and the driver's extensions keep their values in the
 * connection.
 */
public abstract class DB2BaseDataSource {
    final JdbcDataSource h2 = new JdbcDataSource();

    public void setDatabaseName(String databaseName) {
        // Unlike the DB2 driver, where the database name selects a database on a DB2 server, here
        // it names an H2 in-memory database, which DB_CLOSE_DELAY=-1 keeps until the JVM ends.
        h2.setURL("jdbc:h2:mem:" + databaseName + ";DB_CLOSE_DELAY=-1");
    }

    public PrintWriter getLogWriter() {
        return h2.getLogWriter();
    }

    public void setLogWriter(PrintWriter out) {
        h2.setLogWriter(out);
    }

    public int getLoginTimeout() {
        return h2.getLoginTimeout();
    }

    public void setLoginTimeout(int seconds) {
        h2.setLoginTimeout(seconds);
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /** The pooled or XA connection whose getConnection gives a DB2Connection. */
    static <T extends PooledConnection> T wrap(PooledConnection pc, Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) ->
                m.getName().equals("getConnection") ? connection((Connection) call(pc, m, a)) : call(pc, m, a)));
    }

    private static Connection connection(Connection h2Connection) {
        return (Connection) Proxy.newProxyInstance(DB2Connection.class.getClassLoader(),
                new Class<?>[] {DB2Connection.class}, new Registers(h2Connection));
    }

    private static Object call(Object target, Method m, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The connection's extension values: client information, package set and path, log writer. */
    private static final class Registers implements InvocationHandler {
        private final Connection h2Connection;
        private final Map<String, Object> values = new HashMap<>();
        private final Map<String, byte[]> procedures = new HashMap<>();
        private final String correlator = UUID.randomUUID().toString();
        private final DB2SystemMonitor monitor = new DB2SystemMonitor() { };

        Registers(Connection h2Connection) {
            this.h2Connection = h2Connection;
        }

        public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
            if (m.getDeclaringClass() != DB2Connection.class) {
                return call(h2Connection, m, a);
            }
            String name = m.getName();
            switch (name) {
                case "getDB2Correlator":
                    return correlator;
                case "getDB2SystemMonitor":
                    return monitor;
                case "isDB2GatewayConnection":
                    return false;
                case "resetDB2Connection":
                    values.clear();
                    return null;
                case "installDB2JavaStoredProcedure":
                case "replaceDB2JavaStoredProcedure":
                    // Unlike the DB2 driver, which installs the JAR in the database, this stub
                    // only keeps the bytes in the connection's map and never runs them.
                    procedures.put((String) a[2], read((InputStream) a[0], (Integer) a[1]));
                    return null;
                case "removeDB2JavaStoredProcedure":
                    if (procedures.remove(a[0]) == null) {
                        throw new SQLException("No Java stored procedure " + a[0]);
                    }
                    return null;
                case "unsetJccLogWriter":
                    values.remove("JCCLOGWRITER");
                    return null;
                default:
                    String key = name.substring(name.startsWith("enable") ? 6 : 3).toUpperCase();
                    if (name.startsWith("get")) {
                        return values.get(key);
                    }
                    values.put(key, a[0] instanceof String && key.equals("JCCLOGWRITER")
                            ? open((String) a[0], (Boolean) a[1]) : a[0]);
                    return null;
            }
        }

        private static byte[] read(InputStream in, int length) throws SQLException {
            try {
                return in.readNBytes(length);
            } catch (IOException e) {
                throw new SQLException(e);
            }
        }

        private static PrintWriter open(String fileName, boolean append) throws SQLException {
            try {
                return new PrintWriter(new FileWriter(fileName, append), true);
            } catch (IOException e) {
                throw new SQLException(e);
            }
        }
    }
}
