package com.ibm.ws.dwlm.controller;

/**
 * The dynamic weight controller of one cluster: the interface of its HA managed item and of its MBean (type DWLM).
 * enable, disable and isEnabled run on the member where they are called; the other operations go to the active
 * member of the cluster's group.
 */
public interface DWLMController {

    /** Turns dynamic weighting of the cluster on again. */
    public void enable();

    /** Turns dynamic weighting of the cluster off and disables the controller's group. */
    public void disable();

    public boolean isEnabled();

    /** The cluster, its members and the enabled flag. */
    public DWLMClusterInfo getDwlmClusterInfo();

    /** Weights the member again from the next calculation on. */
    public void enable(String nodeName, String serverName);

    /** Leaves the member out of the calculation from the next calculation on. */
    public void disable(String nodeName, String serverName);
}
