/*
 * Makes the Cloudscape helper work with proxied connections: after the parent's connection
 * cleanup, the connection is cast to ConnectionProxy and its current connection is unset, so
 * passing any other connection type fails with ClassCastException.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.CloudscapeDataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class CloudscapeProxyDSDataStoreHelper extends CloudscapeDataStoreHelper {
   
    private static final TraceComponent tc = Tr.register(CloudscapeProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");
    


    public CloudscapeProxyDSDataStoreHelper(Properties props) {
	super(props);
    }

    public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
	 if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
	 super.doConnectionCleanup(sqlConn);
       ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
	 if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
	 // The parent's result is ignored; this override reports false every time.
	 return false;
    }

}
