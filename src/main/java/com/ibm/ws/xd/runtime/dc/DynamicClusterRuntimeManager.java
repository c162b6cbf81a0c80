package com.ibm.ws.xd.runtime.dc;

/**
 * Starts and stops the members of a dynamic cluster on a node. Both return at once; the members' new states reach
 * the placement sensor's consumers when the processes answer or stop answering.
 */
public interface DynamicClusterRuntimeManager {
    /** @return the member being started; null when the cluster has no member on the node or it runs already */
    String startInstance(String nodeGroupName, String clusterName, String nodeName) throws Exception;

    /** @return the members being stopped, comma-separated */
    String stopInstance(String nodeGroupName, String clusterName, String nodeName) throws Exception;
}
