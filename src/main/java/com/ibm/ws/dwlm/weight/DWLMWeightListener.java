package com.ibm.ws.dwlm.weight;

/**
 * Called with each new weight of a cluster member.
 */
public interface DWLMWeightListener {

    public void clusterWeightChanged(String clusterName, String nodeName, String serverName, int weight);
}
