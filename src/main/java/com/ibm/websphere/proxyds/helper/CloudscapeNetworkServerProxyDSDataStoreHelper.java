/*
 * Adapts the Cloudscape network server helper to proxied connections: cleanup runs the parent's
 * connection cleanup, then clears the proxy's current connection, so the connection given must be
 * a ConnectionProxy or the cast throws ClassCastException.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.CloudscapeNetworkServerDataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class CloudscapeNetworkServerProxyDSDataStoreHelper extends CloudscapeNetworkServerDataStoreHelper {
   
    private static final TraceComponent tc = Tr.register(CloudscapeNetworkServerProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");
    


    public CloudscapeNetworkServerProxyDSDataStoreHelper(Properties props) {
	super(props);
    }

    public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
	 if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
	 // Parent cleanup comes first; if it throws, the proxy reset and exit trace never happen.
	 super.doConnectionCleanup(sqlConn);
       ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
	 if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
	 return false;
    }

}
