// Stand-in for the application server's part of this name: the vendor driver's XA data source, over H2.
package com.ibm.db2.jcc;

import java.sql.SQLException;
import javax.sql.XAConnection;
import javax.sql.XADataSource;

public class DB2XADataSource extends DB2BaseDataSource implements XADataSource {
    public XAConnection getXAConnection() throws SQLException {
        return wrap(h2.getXAConnection(), XAConnection.class);
    }

    public XAConnection getXAConnection(String user, String password) throws SQLException {
        return wrap(h2.getXAConnection(user, password), XAConnection.class);
    }
}
