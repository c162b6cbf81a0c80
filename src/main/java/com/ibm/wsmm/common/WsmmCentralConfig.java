package com.ibm.wsmm.common;

/**
 * The central (controller) configuration of a node group: the CPU utilization above which a node's measured
 * throughput understates its demand, and the highest utilization a node reaches.
 */
public class WsmmCentralConfig extends WsmmConfigBase {
    private final double kappaCPUUtilThresh;
    private final double kappaMaxCPUUtil;

    public WsmmCentralConfig(String cellName, String nodeGroupName, WsmmAdapter adapter, double kappaCPUUtilThresh,
            double kappaMaxCPUUtil) {
        super(cellName, nodeGroupName, adapter);
        this.kappaCPUUtilThresh = kappaCPUUtilThresh;
        this.kappaMaxCPUUtil = kappaMaxCPUUtil;
    }

    public double getKappaCPUUtilThresh() {
        return kappaCPUUtilThresh;
    }

    public double getKappaMaxCPUUtil() {
        return kappaMaxCPUUtil;
    }
}
