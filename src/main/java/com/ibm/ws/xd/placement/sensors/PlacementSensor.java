package com.ibm.ws.xd.placement.sensors;

import com.ibm.ws.xd.placement.common.InstanceState;

/**
 * What placement sees of the cell: the node groups, their nodes and dynamic clusters (from the configuration), the
 * state of the nodes and of the dynamic cluster members (whether their processes answer), and the changes of these.
 */
public interface PlacementSensor {
    String[] getNodeGroupNames();

    String[] getNodes(String nodeGroupName);

    String[] getDynamicClusterNames(String nodeGroupName);

    /** running when the node's node agent answers, else stopped. */
    InstanceState getNodeState(String nodeName);

    /** The members of the dynamic cluster on the node that are started. */
    String[] getRunningDynamicClusterMembers(String nodeGroupName, String clusterName, String nodeName);

    /** The states of the members of each cluster on each node: [cluster][node][member]. */
    InstanceState[][][] getInstanceStates(String nodeGroupName, String[] clusterNames, String[] nodeNames);

    /** Starts watching the states of the node group's nodes and members. */
    void enableAppServerStateMonitoring(String nodeGroupName);

    void subscribeAsConfigConsumer(String nodeGroupName, ConfigConsumer consumer);

    void unSubscribeAsConfigConsumer(String nodeGroupName, ConfigConsumer consumer);

    void subscribeAsAppServerStateConsumer(String nodeGroupName, AppServerStateConsumer consumer);

    void unSubscribeAsAppServerStateConsumer(String nodeGroupName, AppServerStateConsumer consumer);

    /** Told of changes of the node group's topology and of the state of its nodes. */
    interface ConfigConsumer {
        void nodeGroupAdded(String nodeGroupName);

        void nodeGroupRemoved(String nodeGroupName);

        void dynamicClusterAdded(String nodeGroupName, String[] clusterNames);

        void dynamicClusterRemoved(String nodeGroupName, String[] clusterNames);

        void nodeAdded(String nodeGroupName, String[] nodeNames);

        void nodeRemoved(String nodeGroupName, String[] nodeNames);

        void nodeStateUpdated(String nodeName, InstanceState state);
    }

    /** Told when the states of a dynamic cluster's members on a node change. */
    interface AppServerStateConsumer {
        void nodeState(String nodeGroupName, String clusterName, String nodeName, InstanceState[] memberStates);
    }
}
