package com.ibm.ws.clustersensor;

import com.ibm.ws.xd.admin.utils.ServerKey;
import com.ibm.ws.xd.admin.utils.ServerState;

/**
 * Knows the run state of the members of the cell's clusters and tells consumers when a member's state changes.
 */
public interface ClusterSensor {

    /** Called when a member of the cluster the consumer was added for changes state. */
    public interface ClusterSensorStateConsumer {
        public void clusterMemberStateChange(String clusterName, ServerKey key, ServerState state);
    }

    /** Adds a consumer of the state changes of the cluster's members; adding it again has no effect. */
    public void addClusterSensorStateConsumer(String clusterName, ClusterSensorStateConsumer consumer);

    /** @return the member's state (started 3, stopped 0) */
    public ServerState getClusterMemberState(String clusterName, ServerKey key);

    /** @return the states of the members, index for index */
    public ServerState[] getClusterMembersState(String clusterName, ServerKey[] keys);

    /** @return the name of the cluster the server is a member of, or null */
    public String getClusterNameForServer(ServerKey key);
}
