/*
 * Keeps one PMI collector for each running member of the node group's dynamic clusters, keyed
 * cluster/node/server. The constructor's first pass and later sensor events both go through
 * nodeState, which matches the collectors to the sensor's current list of running members. Each
 * collector turns two successive web module samples into a CPU cost per request and writes it
 * under its cluster, so the member that reports last sets the cluster's value.
 */
package com.ibm.ws.xd.workprofiler.impl;

import com.ibm.websphere.management.statistics.CountStatistic;
import com.ibm.websphere.management.statistics.TimeStatistic;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.xd.placement.common.InstanceState;
import com.ibm.ws.xd.placement.controller.impl.NodeConfigUtils;
import com.ibm.ws.xd.placement.sensors.PlacementSensor;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;
import com.ibm.wsmm.common.WsmmAdapter;
import com.ibm.wsmm.common.WsmmCentralConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cache filled with the CPU cost per request of the node group's dynamic clusters, measured on their
 * running members: the web modules' service time (webAppModule statistic 13) per request (statistic 11) between two
 * PMI updates, times the speed of the member's node.
 */
public class AlphaListener implements PlacementSensor.AppServerStateConsumer {
    private final AlphaCache cache;
    private final String cellName;
    private final String nodeGroupName;
    private final PlacementSensor sensor = PlacementSensorFactory.getPlacementSensor();
    /** Collectors by cluster/node/server. */
    private final Map<String, Collector> collectors = new HashMap<>();

    public AlphaListener(AlphaCache cache, Object unused, WsmmAdapter adapter, WsmmCentralConfig config, String cellName,
            String nodeGroupName) {
        this.cache = cache;
        this.cellName = cellName;
        this.nodeGroupName = nodeGroupName;
        // nodeState ignores its group and states arguments and asks the sensor again each time, so
        // calling it here with null does the same as a real event would.
        sensor.subscribeAsAppServerStateConsumer(nodeGroupName, this);
        for (String cluster : sensor.getDynamicClusterNames(nodeGroupName)) {
            for (String node : sensor.getNodes(nodeGroupName)) {
                nodeState(nodeGroupName, cluster, node, null);
            }
        }
    }

    /** Collects from the cluster's members running on the node, and no longer from the others there. */
    public synchronized void nodeState(String group, String clusterName, String nodeName, InstanceState[] states) {
        List<String> running = Arrays.asList(sensor.getRunningDynamicClusterMembers(nodeGroupName, clusterName, nodeName));
        String prefix = clusterName + "/" + nodeName + "/";
        for (Iterator<Map.Entry<String, Collector>> it = collectors.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Collector> e = it.next();
            // Only keys under this cluster and node are checked; a stopped member's collector is
            // deregistered before its entry is removed.
            if (e.getKey().startsWith(prefix) && !running.contains(e.getKey().substring(prefix.length()))) {
                e.getValue().deregister();
                it.remove();
            }
        }
        for (String server : running) {
            // computeIfAbsent keeps the existing collector of a member that is still running, so
            // its baseline sample survives repeated events.
            collectors.computeIfAbsent(prefix + server, k -> new Collector(clusterName, nodeName, server));
        }
    }

    public synchronized void destroy() {
        sensor.unSubscribeAsAppServerStateConsumer(nodeGroupName, this);
        collectors.values().forEach(PMICollector::deregister);
        collectors.clear();
    }

    private class Collector extends PMICollector {
        private final String clusterName;
        private final float speed;
        /**
         * -1 means no sample yet, so the first update only records the baseline.
         */
        private long lastRequests = -1;
        private long lastTime;
        /** Set once constructed: an update that comes earlier is not taken. */
        private volatile boolean ready;

        Collector(String clusterName, String nodeName, String serverName) {
            // The superclass registers the PMI interest here, before clusterName and speed are
            // set, so an update can arrive before they hold values.
            super(serverName, cellName, nodeName, serverName, "webAppModule");
            this.clusterName = clusterName;
            // The speed is read only once, so a later change to the node's speed counts only for a
            // collector made after it.
            this.speed = new NodeConfigUtils().getNodeSpeed(nodeName);
            ready = true;
        }

        public synchronized void updatedStats(String cell, String node, String server, String module, Stats[] stats) {
            if (!ready || stats.length == 0 || !(stats[0].getStatistic(11) instanceof CountStatistic)
                    || !(stats[0].getStatistic(13) instanceof TimeStatistic)) {
                return;
            }
            long requests = ((CountStatistic) stats[0].getStatistic(11)).getCount();
            long time = ((TimeStatistic) stats[0].getStatistic(13)).getTotalTime();
            // For example, requests going from 100 to 150 and total time from 2000 to 3000 ms on a
            // node of speed 2 give 1000 × 2 / 50 = 40. With no new requests nothing is written,
            // and the new values still become the baseline.
            if (lastRequests >= 0 && requests > lastRequests) {
                cache.setAlpha(clusterName, (time - lastTime) * (double) speed / (requests - lastRequests));
            }
            lastRequests = requests;
            lastTime = time;
        }
    }
}
