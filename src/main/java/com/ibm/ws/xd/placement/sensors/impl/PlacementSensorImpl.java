/*
 * Answers topology questions by reading the configuration repository afresh on each call, and
 * decides whether a node or member is up by whether an admin client for its server can be
 * obtained. Subscribing or enabling monitoring calls look, which records the node group's nodes
 * and states as a baseline and starts the single monitor thread. Each monitor round then calls
 * poll for the groups that have consumers; poll compares fresh states with the shared maps and
 * notifies only on a difference. Repository change events take a separate path through
 * onChangeCompletion, which diffs node lists against groupNodes. look and poll share the instance
 * lock, so a baseline and a round never interleave.
 */
package com.ibm.ws.xd.placement.sensors.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.models.config.topology.nodegroup.NodeGroup;
import com.ibm.websphere.models.config.topology.nodegroup.NodeGroupMember;
import com.ibm.ws.xd.config.dc.impl.DynamicClusterConfigHelper;
import com.ibm.ws.xd.config.dc.util.DynamicClusterConfigUtil;
import com.ibm.ws.xd.placement.common.InstanceState;
import com.ibm.ws.xd.placement.sensors.PlacementSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Node groups, their nodes and dynamic clusters come from the configuration repository as it is at each call;
 * its change events of nodegroup.xml and dynamiccluster.xml documents reach the config consumers. A node is
 * running when its node agent answers on its admin connector, a member started when its server does. Every
 * xd.placement.sensor.ms milliseconds (default 2000) a thread looks at the nodes and members of the node groups
 * that have consumers and tells them what changed since the last look.
 */
class PlacementSensorImpl implements PlacementSensor, ConfigRepositoryListener {
    private static final TraceComponent tc = Tr.register(PlacementSensorImpl.class, "PlacementSensor", null);

    /**
     * Package-visible so the factory can compare it with the current repository and replace this
     * sensor when they differ.
     */
    final ConfigRepository repository = ConfigRepositoryFactory.getConfigRepository();
    private final AdminService admin = AdminServiceFactory.getAdminService();
    private final String prefix = "cells/" + admin.getCellName() + "/nodegroups/";
    /**
     * The quoted prefix makes dots in the cell name match literally; for
     * "cells/c1/nodegroups/ng1/nodegroup.xml", group 1 is "ng1".
     */
    private final Pattern nodeGroupDoc = Pattern.compile(Pattern.quote(prefix) + "([^/]+)/nodegroup\\.xml");
    /**
     * Group 1 is the node group and group 2 the dynamic cluster, e.g. "ng1" and "dc1" from
     * ".../nodegroups/ng1/dynamicclusters/dc1/dynamiccluster.xml".
     */
    private final Pattern clusterDoc = Pattern.compile(Pattern.quote(prefix) + "([^/]+)/dynamicclusters/([^/]+)/dynamiccluster\\.xml");
    /**
     * Copy-on-write lists let notifications iterate while other threads subscribe or unsubscribe.
     */
    private final Map<String, List<ConfigConsumer>> configConsumers = new ConcurrentHashMap<>();
    private final Map<String, List<AppServerStateConsumer>> stateConsumers = new ConcurrentHashMap<>();
    /** The last seen nodes of each node group, states of each node and of the members of each ng/dc/node. */
    private final Map<String, String[]> groupNodes = new ConcurrentHashMap<>();
    /**
     * Keyed by node name alone, so a node in two node groups has a single last state shared by
     * both.
     */
    private final Map<String, InstanceState> nodeStates = new ConcurrentHashMap<>();
    /**
     * Keyed "ng/dc/node", e.g. "ng1/dc1/n1"; each list holds member states in the order members()
     * returns them.
     */
    private final Map<String, List<InstanceState>> memberStates = new ConcurrentHashMap<>();
    /**
     * Started at most once per instance, by look under the instance lock; it stays set after the
     * thread ends.
     */
    private Thread monitor;

    PlacementSensorImpl() {
        // Registering here is what makes onChangeCompletion receive the repository's change
        // events.
        repository.addListener(this);
    }

    public String[] getNodeGroupNames() {
        // Keeps the text after the last slash of each listed URI, leaving bare node group names.
        return lastSegments(repository.listResourceNames(prefix, 2, 1));
    }

    public String[] getNodes(String nodeGroupName) {
        List<String> nodes = new ArrayList<>();
        try {
            // Any failure reading the document, such as a missing node group, is traced and gives
            // an empty node list.
            NodeGroup group = (NodeGroup) DynamicClusterConfigHelper.getTopLevelWCCMObject(prefix + nodeGroupName + "/nodegroup.xml");
            for (Object member : group.getMembers()) {
                nodes.add(((NodeGroupMember) member).getNodeName());
            }
        } catch (Exception e) {
            if (tc.isDebugEnabled()) Tr.debug(tc, "no nodes of node group " + nodeGroupName + ": " + e);
        }
        return nodes.toArray(new String[0]);
    }

    public String[] getDynamicClusterNames(String nodeGroupName) {
        return lastSegments(repository.listResourceNames(prefix + nodeGroupName + "/dynamicclusters", 2, 1));
    }

    private static String[] lastSegments(String[] uris) {
        // A URI ending ".../dynamicclusters/dc1" gives "dc1"; a URI without a slash comes back
        // whole, since lastIndexOf gives -1 and the substring starts at 0.
        return Arrays.stream(uris).map(u -> u.substring(u.lastIndexOf('/') + 1)).toArray(String[]::new);
    }

    public InstanceState getNodeState(String nodeName) {
        return answers(nodeName, "nodeagent") ? InstanceState.running : InstanceState.stopped;
    }

    /**
     * Only obtaining the admin client is tested; no operation is invoked, and any exception counts
     * as not answering.
     */
    private boolean answers(String nodeName, String serverName) {
        try {
            admin.getAdminClient(nodeName, serverName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private List<ClusterMember> members(String nodeGroupName, String clusterName, String nodeName) {
        try {
            // Failures give an empty list, so states and running members come back empty rather
            // than throwing.
            return DynamicClusterConfigUtil.getDynamicClusterMembers(nodeGroupName, clusterName, nodeName);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * One entry per configured member, in the same order each time, so poll can compare two lists
     * position by position.
     */
    private List<InstanceState> states(String nodeGroupName, String clusterName, String nodeName) {
        List<InstanceState> states = new ArrayList<>();
        for (ClusterMember member : members(nodeGroupName, clusterName, nodeName)) {
            states.add(answers(nodeName, member.getMemberName()) ? InstanceState.started : InstanceState.stopped);
        }
        return states;
    }

    public String[] getRunningDynamicClusterMembers(String nodeGroupName, String clusterName, String nodeName) {
        return members(nodeGroupName, clusterName, nodeName).stream().map(ClusterMember::getMemberName)
                .filter(server -> answers(nodeName, server)).toArray(String[]::new);
    }

    public InstanceState[][][] getInstanceStates(String nodeGroupName, String[] clusterNames, String[] nodeNames) {
        // The inner arrays are left unallocated here; each is filled below with one entry per
        // member, and is empty when the cluster has no member on that node.
        InstanceState[][][] result = new InstanceState[clusterNames.length][nodeNames.length][];
        for (int i = 0; i < clusterNames.length; i++) {
            for (int j = 0; j < nodeNames.length; j++) {
                result[i][j] = states(nodeGroupName, clusterNames[i], nodeNames[j]).toArray(new InstanceState[0]);
            }
        }
        return result;
    }

    public void enableAppServerStateMonitoring(String nodeGroupName) {
        // The monitor polls only node groups with a non-empty consumer list, so without a
        // subscription nothing after this baseline is watched.
        look(nodeGroupName);
    }

    public void subscribeAsConfigConsumer(String nodeGroupName, ConfigConsumer consumer) {
        // Subscribing the same consumer twice adds it twice and it is then told of each change
        // twice.
        configConsumers.computeIfAbsent(nodeGroupName, g -> new CopyOnWriteArrayList<>()).add(consumer);
        look(nodeGroupName);
    }

    public void unSubscribeAsConfigConsumer(String nodeGroupName, ConfigConsumer consumer) {
        // An unknown node group removes from a throwaway list; an emptied list stays in the map
        // and the monitor skips it.
        configConsumers.getOrDefault(nodeGroupName, new ArrayList<>()).remove(consumer);
    }

    public void subscribeAsAppServerStateConsumer(String nodeGroupName, AppServerStateConsumer consumer) {
        stateConsumers.computeIfAbsent(nodeGroupName, g -> new CopyOnWriteArrayList<>()).add(consumer);
        look(nodeGroupName);
    }

    public void unSubscribeAsAppServerStateConsumer(String nodeGroupName, AppServerStateConsumer consumer) {
        stateConsumers.getOrDefault(nodeGroupName, new ArrayList<>()).remove(consumer);
    }

    /** Takes the node group's nodes and states as they are now, without telling anyone, and starts the monitor. */
    private synchronized void look(String nodeGroupName) {
        // putIfAbsent keeps the node list onChangeCompletion already maintains, so its next diff
        // is not taken against a newer snapshot.
        groupNodes.putIfAbsent(nodeGroupName, getNodes(nodeGroupName));
        // Entries seen for the first time have no previous value, so this poll only records them;
        // entries already known may still notify existing consumers.
        poll(nodeGroupName);
        if (monitor == null) {
            monitor = new Thread(this::monitor, "PlacementSensor");
            // A daemon thread does not keep the process alive on shutdown.
            monitor.setDaemon(true);
            monitor.start();
        }
    }

    private void monitor() {
        // Read once when the thread starts; a missing or non-numeric property gives 2000.
        long interval = Long.getLong("xd.placement.sensor.ms", 2000);
        while (true) {
            try {
                Thread.sleep(interval);
                // Rebuilt every round, so a new subscription joins the next round and a group
                // whose lists are all empty drops out.
                Set<String> groups = new HashSet<>();
                configConsumers.forEach((g, c) -> { if (!c.isEmpty()) groups.add(g); });
                stateConsumers.forEach((g, c) -> { if (!c.isEmpty()) groups.add(g); });
                groups.forEach(this::poll);
            } catch (InterruptedException e) {
                // An interrupt ends the thread; other runtime failures are logged and the loop
                // continues.
                return;
            } catch (RuntimeException e) {
                Tr.warning(tc, "Placement sensor: " + e);
            }
        }
    }

    /** Compares the node group's node and member states with the last look and tells the consumers of changes. */
    private synchronized void poll(String nodeGroupName) {
        // Nodes are read afresh from the configuration here, not taken from groupNodes.
        String[] nodes = getNodes(nodeGroupName);
        for (String node : nodes) {
            InstanceState state = getNodeState(node);
            // put returns the previous state, null on first sighting, which is why a node's first
            // observation never notifies.
            InstanceState last = nodeStates.put(node, state);
            if (last != null && last != state) {
                // The change goes to the config consumers of every node group containing the node,
                // because nodeStates is shared: if n1 is in ng1 and ng2 and the ng1 poll sees it
                // change, the later ng2 poll finds no difference.
                for (String group : getNodeGroupNames()) {
                    if (Arrays.asList(getNodes(group)).contains(node)) {
                        configConsumers.getOrDefault(group, List.of()).forEach(c -> c.nodeStateUpdated(node, state));
                    }
                }
            }
        }
        for (String cluster : getDynamicClusterNames(nodeGroupName)) {
            for (String node : nodes) {
                List<InstanceState> states = states(nodeGroupName, cluster, node);
                List<InstanceState> last = memberStates.put(nodeGroupName + "/" + cluster + "/" + node, states);
                // List equality compares element by element, so a changed member count also counts
                // as a change; consumers receive the whole state array for that cluster on that
                // node.
                if (last != null && !last.equals(states)) {
                    stateConsumers.getOrDefault(nodeGroupName, List.of())
                            .forEach(c -> c.nodeState(nodeGroupName, cluster, node, states.toArray(new InstanceState[0])));
                }
            }
        }
    }

    public void onChangeCompletion(ConfigRepositoryEvent event) {
        for (ConfigChangeNotifier change : event.getChanges()) {
            // Each change URI is tried against both patterns; a node group document is handled
            // first and excludes the cluster branch.
            Matcher group = nodeGroupDoc.matcher(change.getUri());
            Matcher cluster = clusterDoc.matcher(change.getUri());
            if (group.matches()) {
                String ng = group.group(1);
                List<ConfigConsumer> consumers = configConsumers.getOrDefault(ng, List.of());
                // Change type 0 is reported as an added node group, before any nodeAdded.
                if (change.getChangeType() == 0) {
                    consumers.forEach(c -> c.nodeGroupAdded(ng));
                }
                // A node group never looked at has no recorded nodes, so every current node is
                // then reported as added.
                List<String> before = Arrays.asList(groupNodes.getOrDefault(ng, new String[0]));
                // For change type 1 the new list is empty, so every known node is reported removed
                // before nodeGroupRemoved.
                List<String> after = Arrays.asList(change.getChangeType() == 1 ? new String[0] : getNodes(ng));
                // Stored before notifying, so the next event diffs against this list; e.g. before
                // [n1, n2] and after [n2, n3] give added [n3] and removed [n1].
                groupNodes.put(ng, after.toArray(new String[0]));
                String[] added = after.stream().filter(n -> !before.contains(n)).toArray(String[]::new);
                String[] removed = before.stream().filter(n -> !after.contains(n)).toArray(String[]::new);
                if (added.length > 0) {
                    consumers.forEach(c -> c.nodeAdded(ng, added));
                }
                if (removed.length > 0) {
                    consumers.forEach(c -> c.nodeRemoved(ng, removed));
                }
                if (change.getChangeType() == 1) {
                    consumers.forEach(c -> c.nodeGroupRemoved(ng));
                }
            } else if (cluster.matches() && change.getChangeType() != 2) {
                String[] dc = { cluster.group(2) };
                configConsumers.getOrDefault(cluster.group(1), List.of()).forEach(c -> {
                    if (change.getChangeType() == 0) {
                        c.dynamicClusterAdded(cluster.group(1), dc);
                    } else {
                        c.dynamicClusterRemoved(cluster.group(1), dc);
                    }
                });
            }
        }
    }

    /**
     * Only completed changes are used; the other listener callbacks do nothing.
     */
    public void onChangeStart(ConfigRepositoryEvent event) {
    }

    public void onRepositoryEpochRefresh() {
    }

    public void onRepositoryLock() {
    }

    public void onRepositoryUnlock() {
    }
}
