/*
 * Specialises the Oracle helper for proxied connections: connection cleanup is the parent's
 * cleanup followed by unsetting the current connection held by the ConnectionProxy.
 */
package com.ibm.websphere.proxyds.helper;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.rsadapter.OracleDataStoreHelper;

import java.sql.SQLException;
import java.util.Properties;

public class OracleProxyDSDataStoreHelper extends OracleDataStoreHelper {
   
    private static final TraceComponent tc = Tr.register(OracleProxyDSDataStoreHelper.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");
    


    public OracleProxyDSDataStoreHelper(Properties props) {
	super(props);
    }

    /**
     * The connection must be a ConnectionProxy, or the cast throws ClassCastException after the
     * parent cleanup has already run.
     */
    public boolean doConnectionCleanup(java.sql.Connection sqlConn) throws SQLException {
	 if(tc.isEntryEnabled()) Tr.entry(tc, "doConnectionCleanup", sqlConn);
	 super.doConnectionCleanup(sqlConn);
       ((com.ibm.ws.proxyds.ConnectionProxy)sqlConn).unsetCurrentConnection ();
	 if(tc.isEntryEnabled()) Tr.exit(tc, "doConnectionCleanup", Boolean.FALSE);
	 return false;
    }
    

}
