/*
 * Extends the WebSphere ConnectJDBC helper so connection cleanup also unsets the current
 * connection of the ConnectionProxy passed in, after the parent has run its cleanup.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.WSConnectJDBCDataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class WSConnectJDBCProxyDSDataStoreHelper extends WSConnectJDBCDataStoreHelper {
   
    private static final TraceComponent tc = Tr.register(WSConnectJDBCProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");


   public WSConnectJDBCProxyDSDataStoreHelper(Properties props) {
	    super(props);
    }

   public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
        if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
        // Parent cleanup runs first; a SQLException from it propagates and skips both the proxy
        // reset and the exit trace.
        super.doConnectionCleanup(sqlConn);
        ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
        if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
        return false;
    }


}
