// Stand-in for the application server's part of this name: the process's PMI registry (modules and their statistics).
package com.ibm.ws.pmi.server;

import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.websphere.pmi.stat.StatsImpl;

import java.lang.management.ManagementFactory;

/**
 * The PMI tree of this process: one node per module (beanModule, webAppModule, systemModule, ...), nodes under it
 * by name. A module registers by {@link #getModule} (the path's nodes are created where absent) and adds its
 * statistics; readers (the Perf MBean) get copies by {@link #getStats}. systemModule is always there: statistic 1
 * is the process's CPU use in percent, from the JVM.
 */
public class PmiRegistry {
    /** systemModule's statistic: CPU use of this process in percent. */
    public static final int CPU_USAGE = 1;

    private static final StatsImpl ROOT = new StatsImpl("server");

    static {
        getModule("systemModule").addStatistic(new CountStatisticImpl(CPU_USAGE) {
            public long getCount() {
                return cpuPercent();
            }
        });
    }

    /** The node at this path (module name, then the names under it), created with its parents where absent. */
    public static StatsImpl getModule(String... path) {
        StatsImpl node = ROOT;
        for (String name : path) {
            node = node.getSubStats(name);
        }
        return node;
    }

    /** A copy of the node at this path (names separated by commas, e.g. beanModule or wpfModule,Bank#Teller); null when absent. */
    public static Stats getStats(String path) {
        Stats node = ROOT;
        for (String name : path.split(",")) {
            Stats next = null;
            for (Stats s : node.getSubStats()) {
                if (s.getName().equals(name.trim())) {
                    next = s;
                }
            }
            if (next == null) {
                return null;
            }
            node = next;
        }
        return ((StatsImpl) node).copy();
    }

    private static long cpuPercent() {
        double load = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuLoad();
        return load < 0 ? 0 : Math.round(load * 100);
    }
}
