package com.ibm.ws.xd.placement.predictors;

/**
 * Predicts the CPU demand of the dynamic clusters of a node group.
 */
public interface DemandPredictor {
    void start();

    void stop();

    /**
     * @return the demand of each cluster, in the units of node speed, in the order of clusterNames
     */
    float[] predictDemand(String[] clusterNames);
}
