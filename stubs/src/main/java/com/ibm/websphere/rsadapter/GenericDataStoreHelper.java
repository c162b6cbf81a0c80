// Stand-in for the application server's part of this name: the data store helper the vendor helpers extend.
package com.ibm.websphere.rsadapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The JDBC adapter calls doConnectionCleanup when a connection goes back to its pool. The base
 * leaves the connection as it is and answers false: nothing was reset.
 */
public class GenericDataStoreHelper {
    protected final Properties props;

    public GenericDataStoreHelper(Properties props) {
        this.props = props;
    }

    public boolean doConnectionCleanup(Connection conn) throws SQLException {
        return false;
    }
}
