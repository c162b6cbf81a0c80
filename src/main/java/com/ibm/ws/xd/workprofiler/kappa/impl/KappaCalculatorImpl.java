/*
 * On init, records the node group's controller configuration, its adapter and the owner's name,
 * and traces the binding.
 */
package com.ibm.ws.xd.workprofiler.kappa.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.workprofiler.kappa.KappaCalculator;
import com.ibm.wsmm.grm.parsers.GRMConfig;
import com.ibm.wsmm.proxy.ProxyFullAdapter;

/** The work profiler's estimator for one node group's controller. */
public class KappaCalculatorImpl implements KappaCalculator {
    /**
     * Traces under the wsmm.ctrl group, the same group Controller uses.
     */
    private static final TraceComponent tc = Tr.register(KappaCalculatorImpl.class, "wsmm.ctrl", null);

    private GRMConfig config;
    private ProxyFullAdapter proxy;
    private String ownerName;

    public void init(GRMConfig config, ProxyFullAdapter proxy, String ownerName) {
        // Checking isDebugEnabled first means the message string is built only when debug trace is
        // on.
        if (tc.isDebugEnabled()) Tr.debug(tc, "init for " + ownerName + ": node group " + config.getNodeGroup() + " of cell " + config.getCell());
        this.config = config;
        this.proxy = proxy;
        this.ownerName = ownerName;
    }
}
