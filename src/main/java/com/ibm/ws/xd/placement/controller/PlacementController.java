package com.ibm.ws.xd.placement.controller;

import com.ibm.ws.taskmanagement.task.TaskActionPlan;

/**
 * The placement controller of one node group (MBean type PlacementControllerMBean, key nodeGroup). enable,
 * isEnabled and disable run on every member; the other operations on the active one.
 */
public interface PlacementController {
    void enable();

    boolean isEnabled();

    void disable();

    void enableNode(String nodeName);

    void disableNode(String nodeName);

    void enableDynamicCluster(String clusterName);

    void disableDynamicCluster(String clusterName);

    /** The node where a new instance of the cluster would best go, not the excluded node; null if none is needed. */
    String findBestLocation(String excludedNodeName, String dynamicClusterName);

    boolean isNodeInUse(String nodeName);

    void recomputePlacement();

    /** Called by the task manager when the planned task of this executor is approved. */
    void execute(TaskActionPlan plan, long token, long globalId);

    /** units: 0 ms, 1 s, 2 min, 3 h, 4 days. */
    void setMinTimeBetweenPlacementChange(int value, int units);

    void setServerOperationTimeOut(int minutes);

    void setApprovalTimeOut(int minutes);

    int getMinTimeBetweenPlacementChangeInMin();

    int getServerOperationTimeOut();

    int getApprovalTimeOut();
}
