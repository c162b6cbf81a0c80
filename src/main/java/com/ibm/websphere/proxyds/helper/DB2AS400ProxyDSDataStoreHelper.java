/*
 * Hooks proxied connections into the DB2 AS400 helper: cleanup delegates to the parent, then
 * unsets the proxy's current connection, and always returns false whatever the parent returned.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.DB2AS400DataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class DB2AS400ProxyDSDataStoreHelper extends DB2AS400DataStoreHelper {
   
    private static final TraceComponent tc = Tr.register(DB2AS400ProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");


    public DB2AS400ProxyDSDataStoreHelper(Properties props) {
	    super(props);
    }

   public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
       if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
       // Must come before the proxy reset; a SQLException here skips the reset and the exit trace.
       super.doConnectionCleanup(sqlConn);
       ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
       if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
       return false;
   }
}
