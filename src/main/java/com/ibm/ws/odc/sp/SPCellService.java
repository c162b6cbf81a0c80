/*
 * Builds a service policy tree builder during initialize, from the admin service's process type
 * and its cell, node and process names, then starts and stops it with the component. In the
 * deployment manager, start also registers the builder with the Admin service as a configuration
 * change listener, and stop removes it again. initialize must run first. If the builder could not
 * be built, the field stays null and start and stop return without doing anything. A failure in
 * start becomes a RuntimeError, while a failure in stop is only traced at debug level, so stop
 * never throws.
 */
package com.ibm.ws.odc.sp;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.management.service.Admin;
import com.ibm.ws.runtime.component.ComponentImpl;

/**
 * Cell service component that runs the service policy tree builder and,
 * in the deployment manager, registers it for configuration changes.
 */

public class SPCellService extends ComponentImpl
{
    /**
     * Resolves this class once through classForName and caches it in spCellServiceClass, then
     * reuses the cached value.
     */
    private static final TraceComponent tc = Tr.register(
            (SPCellService.spCellServiceClass != null) ? SPCellService.spCellServiceClass :
            (SPCellService.spCellServiceClass = classForName(
                                               "com.ibm.ws.odc.sp.SPCellService")),
                                               null, null);

    /**
     * True only when the process type is exactly "DeploymentManager"; only then are listeners
     * added and removed.
     */
    private boolean inDMgr;

    /**
     * Only handed to the tree builder; this class does not branch on it.
     */
    private boolean inNodeAgent;

    /**
     * Stays null if initialize fails or never runs, and start and stop check for that.
     */
    private SPTreeBuilder treeBuilder = null;

    public void initialize(Object data)
                    throws ConfigurationWarning,
                    ConfigurationError,
                    ComponentDisabledException
    {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "initialize");
        }

        AdminService as = AdminServiceFactory.getAdminService();
        String processType = as.getProcessType();
        // The test is exact and case-sensitive, so any other process type, such as an application
        // server, leaves both flags false.
        inDMgr = processType.equals("DeploymentManager");
        inNodeAgent = processType.equals("NodeAgent");

        // Any Throwable from the constructor, including an Error, is wrapped in a
        // ConfigurationWarning, and treeBuilder is left null.
        try {
            treeBuilder = new SPTreeBuilder(inDMgr, inNodeAgent,
                                            as.getCellName(), as.getNodeName(), as.getProcessName());
        } catch (Throwable t) {
            throw new ConfigurationWarning(t);
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "initialize");
        }
    }

    public void start() throws RuntimeWarning, RuntimeError
    {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "start");
        }

        // Covers a failed initialize, so start does nothing instead of failing with a
        // NullPointerException.
        if (treeBuilder == null) {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "start", "no tree builder");
            }
            return;
        }

        try {
            // The builder starts before it is registered, so if start throws, no listener is ever
            // added.
            treeBuilder.start();

            if (inDMgr) {
                // Looks up the Admin service through the cached class object, using the same lazy
                // pattern as the trace component.
                final Admin admin = (Admin) getService(
                                                       (adminClass != null) ? adminClass :
                                                           (adminClass = classForName(
                                                                                      "com.ibm.ws.management.service.Admin")));
                admin.addConfigChangeListener(treeBuilder);
                releaseService(admin);
            }
        } catch (Exception e) {
            throw new RuntimeError(
                                   "Failed to start service policy cell service", e);
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "start");
        }
    }

    public void stop()
    {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "stop");
        }

        if (treeBuilder == null) {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "stop", "no tree builder");
            }
            return;
        }

        try {
            // The builder is stopped before its listener is removed; if stop throws, the removal
            // below is skipped.
            treeBuilder.stop();

            if (inDMgr) {
                final Admin admin = (Admin) getService(
                                                       (adminClass != null) ? adminClass :
                                                           (adminClass = classForName(
                                                                                      "com.ibm.ws.management.service.Admin")));
                admin.removeConfigChangeListener(treeBuilder);
                releaseService(admin);
            }
        } catch (Exception e) {
            // The failure is only traced at debug level, so shutdown carries on.
            if (tc.isDebugEnabled()) {
                Tr.debug(tc,
                         "Failed to stop service policy cell service", e);
            }
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "stop");
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the original as
     * its cause, so it can be called inside field initializers and expressions.
     */
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().
                             initCause(ex);
        }
    }

    /**
     * The cache is filled without locking; two callers may both look the class up, and both get
     * the same Class.
     */
    static Class spCellServiceClass;

    static Class adminClass;
}
