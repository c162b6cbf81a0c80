// Stand-in for the application server's part of this name: the Perf MBean's operation (one MBean per process, type=Perf).
package com.ibm.ws.pmi.server;

import com.ibm.websphere.pmi.stat.Stats;

public interface PerfMBean {
    /** A copy of the statistics of the PMI tree node at this comma-separated path (e.g. beanModule); null when absent. */
    Stats getStats(String path);
}
