package com.ibm.ws.xd.workprofiler.kappa;

import com.ibm.wsmm.grm.parsers.GRMConfig;
import com.ibm.wsmm.proxy.ProxyFullAdapter;

/**
 * The work profiler's estimator of a node group's CPU demand per request, which the controller's adapter consults.
 */
public interface KappaCalculator {
    /** Binds the calculator to a node group's controller configuration and adapter; owner names its user. */
    void init(GRMConfig config, ProxyFullAdapter proxy, String ownerName);
}
