/*
 * Holds a node group's cell name, group name and adapter, all fixed at construction. CommFactory
 * builds each subject as wsmm/cell/group/kind from the two names and posts through the adapter's
 * CommAdapter.
 */
package com.ibm.wsmm.common;

/**
 * The workload manager configuration of one node group: where its messages go.
 */
public class WsmmConfigBase {
    private final String cellName;
    private final String nodeGroupName;
    private final WsmmAdapter adapter;

    public WsmmConfigBase(String cellName, String nodeGroupName, WsmmAdapter adapter) {
        this.cellName = cellName;
        this.nodeGroupName = nodeGroupName;
        this.adapter = adapter;
    }

    public String getCellName() {
        return cellName;
    }

    public String getNodeGroupName() {
        return nodeGroupName;
    }

    public WsmmAdapter getAdapter() {
        return adapter;
    }
}
