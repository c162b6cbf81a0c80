package com.ibm.ws.xd.workprofiler.kappa.impl;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

/**
 * A boost from the CPU utilization of the nodes, measured here (the nodes of this cell share the machine): a node
 * used above the threshold serves less than is asked of it, so its throughput is scaled by utilization / threshold,
 * utilization taken at most maxUtil.
 */
public class BoostCalculatorStandAlone implements BoostCalculator {
    private final double threshold;
    private final double smoothing;
    private final double maxUtil;
    /** Smoothed utilization by node. */
    private final Map<String, Double> nodes = new HashMap<>();

    /** smoothing: the weight of the previous utilization in each new value (0: the last sample only). */
    public BoostCalculatorStandAlone(String cellName, double threshold, double smoothing, double maxUtil) {
        this.threshold = threshold;
        this.smoothing = smoothing;
        this.maxUtil = maxUtil;
    }

    public synchronized void addNode(String nodeName) {
        nodes.putIfAbsent(nodeName, 0.0);
    }

    public synchronized void removeNode(String nodeName) {
        nodes.remove(nodeName);
    }

    public synchronized double getBoost(String nodeName) {
        Double previous = nodes.get(nodeName);
        if (previous == null) {
            return 1.0;
        }
        double load = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getCpuLoad();
        double util = Math.min(maxUtil, smoothing * previous + (1 - smoothing) * Math.max(0, load));
        nodes.put(nodeName, util);
        return util > threshold ? util / threshold : 1.0;
    }

    public synchronized void destroy() {
        nodes.clear();
    }
}
