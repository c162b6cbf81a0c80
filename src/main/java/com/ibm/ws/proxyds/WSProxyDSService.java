/*
 * Registers this component as an EJB container collaborator on application server processes, and
 * binds the shared WSDataSourceHelperImpl singleton into each installed bean's java: namespace
 * under comp/env/com/ibm/websphere/proxyds/WSDataSourceHelper. initialize must run first. It sets
 * serverProcess from the admin service's process type, and beanInstalled returns at once while
 * that flag is false. The uninstall and per-invocation callbacks do nothing and return no cookie,
 * so the install-time binding is the collaborator's only effect.
 */
package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.csi.BeforeActivationCollaborator;
import com.ibm.websphere.csi.CSIException;
import com.ibm.websphere.csi.CollaboratorCookie;
import com.ibm.websphere.csi.EJBConfigData;
import com.ibm.websphere.csi.EJBKey;
import com.ibm.websphere.csi.EJBMethodInfo;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.naming.JndiHelper;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.runtime.service.EJBContainer;

import javax.naming.Context;

public class WSProxyDSService
extends ComponentImpl
implements BeforeActivationCollaborator
{
	static final TraceComponent tc = Tr.register(WSProxyDSService.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");

	/**
	 * Set to true on the application server process, false on the DM and node agent
	 * processes.
	 */
	private boolean serverProcess = false;

    /*
     * This method is called when an enterprise bean is installed.
     * It binds the WSDataSourceHelper into the bean's java: namespace.
     */

    public CollaboratorCookie beanInstalled(
                                            EJBConfigData configData
                                            )
    throws CSIException
    {
    	
    	// The flag defaults to false, so a call made before initialize, or on a deployment manager
    	// or node agent, binds nothing and returns a null cookie.
    	if (!serverProcess) return null;
    	
    	if (tc.isEntryEnabled()) {
      		Tr.entry(tc, "beanInstalled", new Object[] {this, configData});
      	}


    	Context context = configData.getJavaNameSpaceContext();

        try{

	        if (tc.isDebugEnabled())
	        	Tr.debug(tc, "beanInstalled", "bind WSDataSourceHelper to JNDI namespace");
	        
	        // Every bean gets the same singleton object, so all beans share one helper and its
	        // thread-local data source name. A rebind replaces an existing binding instead of
	        // failing when the name is already bound.
	        JndiHelper.recursiveRebind(context, "comp/env/com/ibm/websphere/proxyds/WSDataSourceHelper", WSDataSourceHelperImpl.getSingleton());
	        
        } catch (Exception ex) {

	        if (tc.isEntryEnabled())
	        	Tr.exit(tc, "beanInstalled", "Exception:" + ex.getMessage());

	        // A binding failure is recorded through FFDC and rethrown as a CSIException so the
	        // container sees the install fail. The exit trace is written first because the method
	        // leaves here.
	        FFDCFilter.processException(ex, getClass().getName(), "743", this);
	        
	        throw new CSIException("Exception caught in proxy ds", ex);        	
        }



        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "beanInstalled");
        }
        
        // No cookie is needed, and beanUninstalled ignores whatever it receives.
        return null;
    }


    public void beanUninstalled(
                                CollaboratorCookie cookie
                                )
    throws CSIException
    {
    
    }


    /*
     * This method is called before an enterprise bean business method
     * is dispatched.
     */

    public CollaboratorCookie preInvoke(
                                        EJBKey key,
                                        EJBMethodInfo method_info,
                                        CollaboratorCookie oldCookie
                                        )
    throws CSIException
    {


        // There is no per-call state, so a null cookie is returned and postInvoke has nothing to
        // undo.
        return null;
    }


    /*
     * This method is called after an enterprise bean business method
     * has completed.
     */

    public void postInvoke(
                           EJBKey key,
                           EJBMethodInfo method_info,
                           CollaboratorCookie cookie,
                           CollaboratorCookie oldCookie
                           )
    throws CSIException
    {


    }

    /**
     * The initialize method is called to initialize this component.
     *
     * param compConfig
     * an opaque object representing the configuration information
     * for this component.
     */
    public void initialize(Object compConfig){
        if (tc.isEntryEnabled())
            Tr.entry(tc, "initialize", new Object[] {this, compConfig});

        EJBContainer container = null;

        String processType = AdminServiceFactory.getAdminService().getProcessType();

        // Any process type other than these two exact names counts as a server process.
        if (!processType.equals("DeploymentManager") && !processType.equals("NodeAgent")) {
        	serverProcess = true;
        }

        if (!serverProcess) {
        	if (tc.isEntryEnabled()) {
            	Tr.exit(tc, "initialize", "Managed process - no need to initialize.");
            }
        	return;
        }

        try {

            // Adding this object as a collaborator is what makes the container call beanInstalled.
            // Without it, no bean gets the helper binding.
            container = (EJBContainer) getService(EJBContainer.class);

            if (container != null) {
                container.addCollaborator(this);
            } else {
                if (tc.isEntryEnabled()) {
                Tr.exit(tc, "initialize", "fatal error.");
                }
                // A missing container service is only logged as fatal. initialize still returns
                // normally, and no binding will ever happen.
                Tr.fatal(tc, "CONTAINER_SERVICE_NOT_FOUND");
            }

        } catch (Exception e) {

            FFDCFilter.processException(e, getClass().getName(), "64", this);

            if (tc.isEntryEnabled()) {
            Tr.exit(tc, "initialize", "Exception:" + e.getMessage());
            }
            
            // Exceptions are logged and not rethrown, so a failed initialization does not stop the
            // component from starting.
            Tr.fatal(tc, "ERR_INITERR", new Object[] { e });

        } finally {

            // Releasing in finally pairs with every successful getService, even when
            // addCollaborator throws.
            if (container != null) {
                releaseService(container);
            }
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "initialize");
        }
    }

}
