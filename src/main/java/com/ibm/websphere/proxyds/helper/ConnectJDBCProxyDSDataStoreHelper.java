/*
 * Extends the ConnectJDBC helper so that connection cleanup also clears the current connection
 * held by a ConnectionProxy, after the parent's own cleanup has run.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.ConnectJDBCDataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class ConnectJDBCProxyDSDataStoreHelper extends ConnectJDBCDataStoreHelper {
   
    /**
     * Trace component registered under the proxyds group; entry and exit are logged only when
     * entry tracing is on.
     */
    private static final TraceComponent tc = Tr.register(ConnectJDBCProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");
 
    public ConnectJDBCProxyDSDataStoreHelper(Properties props) {
	super(props);
    }

    public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
	 if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
	 super.doConnectionCleanup(sqlConn);
       ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
	 if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
	 return false;
    }

}
