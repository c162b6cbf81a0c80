/*
 * Wraps the DB2 universal helper for proxied connections, so that each cleanup runs the parent's
 * cleanup and then unsets the current connection of the ConnectionProxy it was given.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.DB2UniversalDataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class DB2UniversalProxyDSDataStoreHelper extends DB2UniversalDataStoreHelper {
   
    private static final TraceComponent tc = Tr.register(DB2UniversalProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");
    


    public DB2UniversalProxyDSDataStoreHelper(Properties props) {
	super(props);
    }

    public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
	 if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
	 super.doConnectionCleanup(sqlConn);
       ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
	 if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
	 // The parent cleanup's return value is dropped; false is returned every time.
	 return false;
    }
}
