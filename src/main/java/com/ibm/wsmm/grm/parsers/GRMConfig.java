package com.ibm.wsmm.grm.parsers;

import com.ibm.wsmm.proxy.ProxyFullAdapter;

/** The controller configuration of one node group: its ARFM settings, as WsmmConfigFactory reads them. */
public class GRMConfig {
    private final String cell;
    private final String nodeGroup;
    private final ProxyFullAdapter adapter;
    private final int controlCycleMinLength;
    private final int cpuLimit;

    /**
     * @param controlCycleMinLength the shortest control cycle, ms
     * @param cpuLimit the highest CPU utilization the controller may plan for, percent
     */
    public GRMConfig(String cell, String nodeGroup, ProxyFullAdapter adapter, int controlCycleMinLength, int cpuLimit) {
        this.cell = cell;
        this.nodeGroup = nodeGroup;
        this.adapter = adapter;
        this.controlCycleMinLength = controlCycleMinLength;
        this.cpuLimit = cpuLimit;
    }

    public String getCell() {
        return cell;
    }

    public String getNodeGroup() {
        return nodeGroup;
    }

    public ProxyFullAdapter getAdapter() {
        return adapter;
    }

    public int getControlCycleMinLength() {
        return controlCycleMinLength;
    }

    public int getCpuLimit() {
        return cpuLimit;
    }

    public String toString() {
        return "GRMConfig[" + cell + "/" + nodeGroup + ", controlCycleMinLength=" + controlCycleMinLength + "ms, cpuLimit="
                + cpuLimit + "%]";
    }
}
