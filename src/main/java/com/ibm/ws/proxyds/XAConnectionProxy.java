/*
 * Presents a ConnectionProxy as a javax.sql.XAConnection. The constructor registers this wrapper
 * with the proxy. The XA resource is an XAResourceProxy over the same ConnectionProxy, created
 * lazily by getXAResource or setCurrentXAResource and then reused. getConnection returns the one
 * wrapped proxy instead of a new connection, after calling its setCurrentConnection. Registering
 * event listeners is unsupported and throws UnsupportedOperationException.
 */
package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionEventListener;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

public class XAConnectionProxy implements XAConnection{
    
    private static final TraceComponent tc = Tr.register(XAConnectionProxy.class,
                                                         "proxyds",
                                                         "com.ibm.ws.proxyds.resources.wpfproxyds");
    
    ConnectionProxy connProxy = null;
    XAResourceProxy xaResourceProxy = null;

    public XAConnectionProxy(ConnectionProxy cp){
        connProxy = cp;
        
        // Gives the connection proxy a back-reference to this wrapper. A null cp fails here with a
        // NullPointerException.
        connProxy.setXaConnProxy(this);
    }

    @Override
    public XAResource getXAResource() throws SQLException {
        // Both this method and setCurrentXAResource fill the same field, so repeated calls return
        // one shared instance.
        if (xaResourceProxy == null)
            xaResourceProxy = new XAResourceProxy(connProxy);
            
        return xaResourceProxy;
    }

    @Override
    public Connection getConnection() throws SQLException {
        if (tc.isDebugEnabled())
            Tr.debug(tc, "getConnection", connProxy);
                
        // Runs on every call, although the same proxy object is always returned.
        connProxy.setCurrentConnection();
   
        return connProxy;
    }

    @Override
    public void close() throws SQLException{
        if (tc.isEntryEnabled())
            Tr.entry(tc, "close", this);
        
        // The isClosed check keeps a second close of this wrapper from closing the proxy again.
        if (!connProxy.isClosed())
            connProxy.close();
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "close");
    }

    @Override
    public void addConnectionEventListener(ConnectionEventListener arg0){
        throw new java.lang.UnsupportedOperationException("Method javax.sql.XAConnection#addConnectionEventListener(javax.sql.ConnectionEventListener) is not supported in WebSphere.");
    }

    @Override
    public void removeConnectionEventListener(ConnectionEventListener arg0){
        throw new java.lang.UnsupportedOperationException("Method javax.sql.XAConnection#removeConnectionEventListener(javax.sql.ConnectionEventListener) is not supported in WebSphere.");
    }

    public void setCurrentXAResource() throws SQLException{

        if (xaResourceProxy == null)
            xaResourceProxy = new XAResourceProxy(connProxy);
        
        xaResourceProxy.setCurrentXAResource();
    
    }
    
    public void unsetCurrentXAResource() throws SQLException{
        
        // If no XA resource was created yet, there is nothing to unset and the call does nothing.
        if (xaResourceProxy != null)
            xaResourceProxy.unsetCurrentXAResource();
    
    }

    public void addStatementEventListener(javax.sql.StatementEventListener listener)
    {
        throw new java.lang.UnsupportedOperationException("Method javax.sql.XAConnection#addStatementEventListener(javax.sql.StatementEventListener) is not supported.");
    }

    public void removeStatementEventListener(javax.sql.StatementEventListener listener)
    {
        throw new java.lang.UnsupportedOperationException("Method javax.sql.XAConnection#removeStatementEventListener(javax.sql.StatementEventListener) is not supported.");
    }
}
