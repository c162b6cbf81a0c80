// Stand-in for the application server's part of this name: the vendor driver's pooled data source, over H2.
package com.ibm.db2.jcc;

import java.sql.SQLException;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class DB2ConnectionPoolDataSource extends DB2BaseDataSource implements ConnectionPoolDataSource {
    public PooledConnection getPooledConnection() throws SQLException {
        return wrap(h2.getPooledConnection(), PooledConnection.class);
    }

    public PooledConnection getPooledConnection(String user, String password) throws SQLException {
        return wrap(h2.getPooledConnection(user, password), PooledConnection.class);
    }
}
