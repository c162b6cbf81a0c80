/*
 * Tracks cluster members' run state by polling. A member is watched only after it is first asked
 * about through getClusterMemberState; from then on a daemon thread checks it again every interval
 * and calls the consumers registered for its cluster when the state flips. The caller threads and
 * the polling thread share three concurrent maps: the last states, the cluster each member was
 * first asked under, and the consumers of each cluster. getClusterNameForServer stands apart and
 * reads the configuration repository.
 */
package com.ibm.ws.clustersensor.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.ws.clustersensor.ClusterSensor;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.ws.xd.admin.utils.ServerKey;
import com.ibm.ws.xd.admin.utils.ServerState;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A member is started (state 3) while its process answers on its admin connector, else stopped (0). The members
 * asked about are looked at again every interval on the sensor's own thread; the consumers of a member's cluster
 * are called there when its state changes.
 */
class ClusterSensorImpl implements ClusterSensor {
    private static final TraceComponent tc = Tr.register(ClusterSensorImpl.class, "ClusterSensor", null);
    private static final ServerState STARTED = new ServerState(3);
    private static final ServerState STOPPED = new ServerState(0);

    /** The members asked about, with their last state. */
    private final Map<ServerKey, ServerState> states = new ConcurrentHashMap<>();
    /**
     * Cluster of each member as given by its first getClusterMemberState call; putIfAbsent keeps
     * that name, and look uses it to choose which consumers to call.
     */
    private final Map<ServerKey, String> clusters = new ConcurrentHashMap<>();
    private final Map<String, Set<ClusterSensorStateConsumer>> consumers = new ConcurrentHashMap<>();

    ClusterSensorImpl(long interval) {
        // The thread sleeps before its first pass, so polling starts one interval after
        // construction; an interrupt ends the loop.
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
                // Only keys already in states are checked, so a member joins polling once its
                // first direct look has stored it.
                states.keySet().forEach(this::look);
            }
        }, "ClusterSensor");
        thread.setDaemon(true);
        thread.start();
    }

    public void addClusterSensorStateConsumer(String clusterName, ClusterSensorStateConsumer consumer) {
        consumers.computeIfAbsent(clusterName, c -> new CopyOnWriteArraySet<>()).add(consumer);
    }

    public ServerState getClusterMemberState(String clusterName, ServerKey key) {
        clusters.putIfAbsent(key, clusterName);
        ServerState state = states.get(key);
        // An unknown member is looked at right away, which also stores it for polling; no consumer
        // is called then, as there is no earlier state.
        return state != null ? state : look(key);
    }

    public ServerState[] getClusterMembersState(String clusterName, ServerKey[] keys) {
        return Arrays.stream(keys).map(k -> getClusterMemberState(clusterName, k)).toArray(ServerState[]::new);
    }

    public String getClusterNameForServer(ServerKey key) {
        // This answers only members already asked about; any other server costs a repository scan
        // each time, since that result is not stored.
        if (clusters.containsKey(key)) {
            return clusters.get(key);
        }
        String[] dirs = ConfigRepositoryFactory.getConfigRepository().listResourceNames("cells/" + key.cellName + "/clusters", 2, 1);
        for (String dir : dirs) {
            // For a folder such as cells/c1/clusters/cl1 this gives cl1; the first cluster whose
            // member keys contain the server wins.
            String name = dir.substring(dir.lastIndexOf('/') + 1);
            ServerKey[] members = ConfigUtils.getClusterMemberKeys(name);
            if (members != null && Arrays.asList(members).contains(key)) {
                return name;
            }
        }
        return null;
    }

    /** Asks the member's process, keeps its state and tells the consumers when it changed. */
    private ServerState look(ServerKey key) {
        ServerState state;
        try {
            // Getting an admin client counts as started, and any exception as stopped.
            AdminServiceFactory.getAdminService().getAdminClient(key.nodeName, key.serverName);
            state = STARTED;
        } catch (Exception e) {
            state = STOPPED;
        }
        ServerState before = states.put(key, state);
        // The reference comparison holds because look only ever stores the two shared constants.
        if (before != null && before != state) {
            String cluster = clusters.get(key);
            Tr.audit(tc, "Cluster member " + key + " of " + cluster + " is " + state);
            for (ClusterSensorStateConsumer consumer : consumers.getOrDefault(cluster, Set.of())) {
                consumer.clusterMemberStateChange(cluster, key, state);
            }
        }
        return state;
    }
}
