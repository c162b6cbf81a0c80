/*
 * Adapts the Sybase helper to proxied connections by appending one step to cleanup: after the
 * parent cleanup, the ConnectionProxy's current connection is unset and false is returned.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.SybaseDataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class SybaseProxyDSDataStoreHelper extends SybaseDataStoreHelper {
   
    /**
     * Registered under the proxyds group; trace output appears only when entry tracing is enabled.
     */
    private static final TraceComponent tc = Tr.register(SybaseProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");
    


    public SybaseProxyDSDataStoreHelper(Properties props) {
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
