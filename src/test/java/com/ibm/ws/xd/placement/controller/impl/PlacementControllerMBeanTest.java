/*
 * Invokes the node agent's PlacementControllerMBean operations as text commands after the first
 * placement. Setters are checked twice: by their getters and by the DCPC messages they log.
 * Queries are checked with a known and an unknown name. Disabling a node and a cluster must empty
 * the next placement, and enabling them must restore it. disable and enable are checked through
 * isEnabled and DCPC0002I. The cluster stays manual, so no server is left to stop.
 */
package com.ibm.ws.xd.placement.controller.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The operations of the node agent's PlacementControllerMBean, invoked as an administrator would (SampleCluster
 * manual as in the sample, so that nothing is started): timeouts, queries, topology notices, enable
 * and disable.
 */
class PlacementControllerMBeanTest {

    @Test
    void operationsOfTheController() throws Exception {
        Cell cell = new Cell();
        int start = Cell.mark();
        cell.startNodeAgent();
        try {
            Cell.await("a placement", () -> Cell.out(start).contains("Demand  = {SampleCluster"));
            assertEquals("true", cell.invoke(Cell.PC, "isEnabled"));

            cell.invoke(Cell.PC, "setApprovalTimeOut 2");
            // The getter reads this setting back as 35791 minutes.
            cell.invoke(Cell.PC, "setMinTimeBetweenPlacementChange 25 4");
            assertEquals("35791", cell.invoke(Cell.PC, "getMinTimeBetweenPlacementChangeInMin"));
            cell.invoke(Cell.PC, "setMinTimeBetweenPlacementChange 180 1");
            cell.invoke(Cell.PC, "setServerOperationTimeOut 4");
            assertEquals("2", cell.invoke(Cell.PC, "getApprovalTimeOut"));
            // 180 with the second argument 1 is reported as 3 minutes, as DCPC0009I states below.
            assertEquals("3", cell.invoke(Cell.PC, "getMinTimeBetweenPlacementChangeInMin"));
            assertEquals("4", cell.invoke(Cell.PC, "getServerOperationTimeOut"));
            assertTrue(Cell.out(start).contains("DCPC0011I: Placement Controller for SampleNodeGroup: approvalTimeout has been set to 2 min."));
            assertTrue(Cell.out(start).contains("DCPC0009I: Placement Controller for SampleNodeGroup: minTimeBetweenPlacementChanges has been set to 3 min."));
            assertTrue(Cell.out(start).contains("DCPC0010I: Placement Controller for SampleNodeGroup: serverStateChangeTimeout has been set to 4 min."));

            // a node of the group is in use, a cluster name is no node
            assertEquals("true", cell.invoke(Cell.PC, "isNodeInUse SampleNode"));
            assertEquals("false", cell.invoke(Cell.PC, "isNodeInUse SampleCluster"));
            // the excluded node, then the cluster
            assertTrue(cell.invoke(Cell.PC, "findBestLocation nope SampleCluster").contains("excludedNodeName=nope not found"));
            // With a known excluded node, the error names the unknown cluster instead.
            assertTrue(cell.invoke(Cell.PC, "findBestLocation SampleNode nope").contains("dynamicClusterName=nope not found"));

            // Output from this mark on must show a placement with no capacity once the node and
            // the cluster are disabled.
            int notices = Cell.mark();
            cell.invoke(Cell.PC, "disableNode SampleNode");
            cell.invoke(Cell.PC, "disableDynamicCluster SampleCluster");
            cell.invoke(Cell.PC, "recomputePlacement");
            Cell.await("a placement without node and cluster", () -> Cell.out(notices).contains("Capacity  = {}"));
            int back = Cell.mark();
            cell.invoke(Cell.PC, "enableNode SampleNode");
            cell.invoke(Cell.PC, "enableDynamicCluster SampleCluster");
            // Each poll recomputes the placement until the node's 2400 and the cluster's demand
            // appear again.
            Cell.await("the node and cluster back", () -> {
                cell.invoke(Cell.PC, "recomputePlacement");
                return Cell.out(back).contains("Capacity  = {SampleNode: 2400.0") && Cell.out(back).contains("Demand  = {SampleCluster");
            });

            int disabled = Cell.mark();
            cell.invoke(Cell.PC, "disable");
            assertEquals("false", cell.invoke(Cell.PC, "isEnabled"));
            // disable logs DCPC0002I with the group name. enable then turns isEnabled back to
            // true.
            assertTrue(Cell.out(disabled).contains("DCPC0002I: Placement Controller disabled; nodeGroupName=SampleNodeGroup."));
            cell.invoke(Cell.PC, "enable");
            assertEquals("true", cell.invoke(Cell.PC, "isEnabled"));
        } finally {
            // The node agent is stopped with no server list, since nothing was started.
            cell.stop();
        }
    }
}
