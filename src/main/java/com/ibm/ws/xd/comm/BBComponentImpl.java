/*
 * Sets up the shared bulletin-board connection for this package and exposes it through a static
 * instance. start() builds the public scope and one remote scope per peer from the
 * BulletinBoardScopes service. It then gets the board named "XD" from the core stack and wraps
 * board and scopes in a BBAdapterImpl. The getters return null until start() succeeds, and stop()
 * closes the board only after a successful start().
 */
package com.ibm.ws.xd.comm;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.wsmm.comm.CommAdapter;
import com.ibm.wsspi.hamanager.HAParameterRejectedException;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardFactory;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardScope;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardScopes;
import com.ibm.wsspi.hamanager.corestack.CoreStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BBComponentImpl extends ComponentImpl {
    protected static final TraceComponent tc = Tr.register(
            BBAdapterImpl.class.getName(), "BBComponentImpl", null);
    
    private BulletinBoardFactory bbf = null;   
    /**
     * Assigned as the first step of start(), before anything can fail, so getInstance() can return
     * a component whose board and adapter are still null.
     */
    static BBComponentImpl instance = null;
    /**
     * Static, so one flag is shared by every instance of this class; start() clears it on entry
     * and sets it only as its last step.
     */
    private static boolean started = false;
    
    private BulletinBoard bb;
    private BBAdapterImpl adapter;
    
    public void initialize(Object context) throws ConfigurationWarning, ConfigurationError, ComponentDisabledException {
    }
    
    public void destroy() {
        
    }
    
    public void start() throws RuntimeWarning,RuntimeError {
    	
    	instance = this;
        
        // Cleared first so that if start() throws, a later stop() returns without touching a board
        // that may not exist.
        started = false;

        // initialize public scope and remote scopes
        BulletinBoardScope pubScope = null;        
        ArrayList remScopes = new ArrayList(); 
        BulletinBoardScopes bbScopes = 
        		    (BulletinBoardScopes) getService(BulletinBoardScopes.class);
        try 
        {
	        pubScope = bbScopes.getPublicScope();
	        // Each key of the peer access point map becomes one remote scope, passed as
	        // "peerName"; the iteration order fixes each scope's index in the adapter's
	        // per-subject arrays.
	        for (final Iterator iter = bbScopes.getPeerAccessPointsMap().
			    keySet().iterator(); iter.hasNext();) {
	            //because scopeParams is a new object there is not need to synchronize on it			    			    
			    HashMap scopeParams = new HashMap();
			    scopeParams.put("peerName", iter.next());
			    remScopes.add(bbScopes.getRemoteScope(scopeParams));
	        }
        } catch (HAParameterRejectedException e) {
        	if ( tc.isDebugEnabled() ) { 
        		Tr.debug(tc,"BB scope initialization failed: "+e.getMessage());
        	}
        } finally 
        {
        	// Runs whether or not the lookup succeeded, so the scopes service is always handed
        	// back.
        	releaseService(bbScopes);
        }

        try {
            CoreStack cs = (CoreStack)getService(CoreStack.class);

            // Only checks that this factory exists; start() fails without it even though it is not
            // used afterwards.
            if (cs.getAgentClassFactory() == null) {
                throw new RuntimeError("BBComponentImpl - lookup of the AgentClassFactory failed");
            }

            BulletinBoardFactory factory = cs.getBulletinboardFactory();
            if (factory == null) {
                throw new RuntimeError("BBComponentImpl - lookup of the BulletinBoardFactory failed");
            }
            this.bbf = factory;

            this.bb = factory.findBulletinBoard("XD");

            if (bb == null) {
                throw new RuntimeError("BBComponentImpl - cannot initialize bulleting board XD");
            }

            this.adapter = new BBAdapterImpl("BBComponentImpl", this.bb, pubScope, remScopes);
        }
        catch (Exception e) {
        	if ( tc.isDebugEnabled() ) { 
        		Tr.debug(tc,"BB Initialization failed: "+e.getMessage());
        	}
        	throw new RuntimeError(e);
        }

        if ( tc.isDebugEnabled() ) { 
            Tr.debug(tc,"BBComponentImpl initialized successfully");
        }
        started = true;               
     }    
    
     public void stop() {
     	
      	if ( ! started )
     	   return;
     
      	// Close the Bulletin Board     	
     	this.bb.close();
     }    
    
     /**
      * Throws only if start() has never run, not if it ran and failed.
      */
     public static BBComponentImpl getInstance() {
     	if ( instance == null)
     		throw new RuntimeException("BBComponentImpl has not yet been initialized.");
     	
     	return instance;
     }
     
     public BulletinBoardFactory getBulletinBoardFactory() {
     	return this.bbf;
     }
     
     public BulletinBoard getBulletinBoard() {
     	return this.bb;
     }
     
     public CommAdapter getAdapter() {
     	return this.adapter;
     }
}
