/*
 * Lets the Informix helper serve proxied connections: cleanup calls the parent's cleanup and then
 * unsets the current connection on the ConnectionProxy, reporting false afterwards.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.InformixDataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class InformixProxyDSDataStoreHelper extends InformixDataStoreHelper {
   
    private static final TraceComponent tc = Tr.register(InformixProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");
    


    public InformixProxyDSDataStoreHelper(Properties props) {
	super(props);
    }

    public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
	 if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
	 // Runs before the proxy reset; if it throws, the proxy keeps its current connection and no
	 // exit trace is logged.
	 super.doConnectionCleanup(sqlConn);
       ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
	 if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
	 return false;
    }
}
