/*
 * Adds a proxy step to the DB2 helper's connection cleanup: once the parent has run its cleanup,
 * the connection proxy's current connection is unset.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.DB2DataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class DB2ProxyDSDataStoreHelper extends DB2DataStoreHelper {
   
    private static final TraceComponent tc = Tr.register(DB2ProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");
    


    public DB2ProxyDSDataStoreHelper(Properties props) {
	super(props);
    }

    /**
     * The argument must be a ConnectionProxy, otherwise the cast after the parent cleanup throws
     * ClassCastException.
     */
    public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
	 if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
	 super.doConnectionCleanup(sqlConn);
       ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
	 if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
	 return false;
    }
}
