package com.ibm.ws.xd.workprofiler.kappa.impl;

/** How much a node's measured throughput understates its demand. */
public interface BoostCalculator {
    /** @return the factor (at least 1) by which to scale the requests measured on the node */
    double getBoost(String nodeName);
}
