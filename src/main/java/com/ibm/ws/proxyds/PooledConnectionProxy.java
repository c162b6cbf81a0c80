package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

/**
 * JDBC 2.0 - Represents a pooled connection that encapsulates a
 * ConnectionProxy.
 */  
public class PooledConnectionProxy implements PooledConnection {

    private final static TraceComponent tc = Tr.register (
                                    PooledConnectionProxy.class, 
                                    Messages.PROXYDS_GROUP, 
                                    Messages.PROXYDS_RESOURCE_BUNDLE);

    // The connection proxy that this pooled connection proxy represents
    private ConnectionProxy connProxy = null; 

    /* Constructor...
     *
     */
    public PooledConnectionProxy(ConnectionProxy connProxy) {
        this.connProxy = connProxy;
    }

    /**
     * This method retrieves a ConnectionProxy which is the
     * pseudo-physical connection representative...
     *
     */
    public Connection getConnection() throws SQLException {

        if(tc.isDebugEnabled())
           Tr.debug(tc, "getConnection", connProxy);
    
        // Always returns the same proxy instance and never creates a new logical handle, so every
        // caller shares one connection.
        return connProxy;
    }

    /**
     * Closes the underlying connection proxy if it is not already closed.
     */
    public void close() throws SQLException {

        if (tc.isEntryEnabled())
            Tr.entry(tc, "close", this);

       // We need to be sensitive to potential double closes
       if (!connProxy.isClosed()) {
            connProxy.close();
       }
        
       if (tc.isEntryEnabled())
           Tr.exit(tc, "close");
    }

    // JDBC 2.0 PooledConnection interface methods

    public void addConnectionEventListener(ConnectionEventListener listener) 
    {
        // Always throws, so no connection closed or error events are ever delivered to listeners.
        throw new UnsupportedOperationException("Method javax.sql.PooledConnection#addConnectionEventListener(javax.sql.ConnectionEventListener) is not supported in WebSphere.");
    }

    /**
     * 
     * remove ConnectionEventListener listener
     *  
     */        
    public void removeConnectionEventListener(ConnectionEventListener listener) 
    {
        // Always throws, matching addConnectionEventListener; no listeners are ever registered.
        throw new UnsupportedOperationException("Method javax.sql.PooledConnection#removeConnectionEventListener(javax.sql.ConnectionEventListener) is not supported in WebSphere.");
    }

    public void addStatementEventListener(javax.sql.StatementEventListener listener)
    {
        throw new UnsupportedOperationException("Method javax.sql.PooledConnection#addStatementEventListener(javax.sql.StatementEventListener) is not supported.");
    }

    public void removeStatementEventListener(javax.sql.StatementEventListener listener)
    {
        throw new UnsupportedOperationException("Method javax.sql.PooledConnection#removeStatementEventListener(javax.sql.StatementEventListener) is not supported.");
    }
}
