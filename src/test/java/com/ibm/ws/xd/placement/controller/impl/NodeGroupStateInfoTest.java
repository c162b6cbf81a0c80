/*
 * Starts the sample cell's node agent and waits until NodeGroupStateInfo has read SampleCluster.
 * It then checks the capacities and demand that the snapshot derives. It also checks that
 * getNodeConfig reports a change once and not again. Finally, PlacementChangeExplanation must
 * explain the adding of one assignment, and give nothing for no change. The cell is stopped in
 * finally even when an assertion fails.
 */
package com.ibm.ws.xd.placement.controller.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.explanation.PlacementChangeExplanation;
import com.ibm.ws.xd.placement.controller.explanation.TaskExplanation;

import org.junit.jupiter.api.Test;

/**
 * The topology snapshot of SampleNodeGroup from the sample configuration (node detection record, heap sizes,
 * dynamic cluster settings), and the explanation of a change of it.
 */
class NodeGroupStateInfoTest {

    @Test
    void snapshotAndExplanation() throws Exception {
        Cell cell = new Cell().startNodeAgent();
        try {
            NodeGroupStateInfo state = new NodeGroupStateInfo("SampleNodeGroup");
            // The cluster is read in the background, so the test polls until it appears before
            // taking a snapshot.
            Cell.await("the cluster read", () -> state.dynamicClusterInfo.containsKey("SampleCluster"));
            // The utilisation applies to the snapshot's copy: the snapshot's node reports 1200,
            // while state.nodeInfo keeps 2400.
            state.notifyMaxUtilization(0.5f);
            NodeGroupStateInfo.NodeGroupConfig config = state.getNodeConfig();
            assertTrue(config.configHasChanged);
            // The change flag is consumed: a second call with nothing edited reports no change.
            assertFalse(state.getNodeConfig().configHasChanged);
            ServerNode node = (ServerNode) config.nodeInfo.get("SampleNode");
            // speed 2400 MHz at 50%; 8192 MB less 64 + 1.2 x the node agent's 256 MB heap
            assertEquals(1200f, node.getLoadDependentCapacity());
            // 8192 − 64 − 307.2 = 7820.8.
            assertEquals(7820.8f, node.getLoadIndependentCapacity(), 0.01);
            assertEquals(2400f, ((ServerNode) state.nodeInfo.get("SampleNode")).getLoadDependentCapacity());
            DynamicClusterNode dc = (DynamicClusterNode) config.dynamicClusterInfo.get("SampleCluster");
            assertEquals(371.2f, dc.getLoadIndependentDemand(), 0.01);
            // Manual mode with minimum and maximum both 1. The cluster and the node each have id
            // 0.
            assertEquals("manual 1..1 ids 0 0", dc.operatingMode + " " + dc.getMinInstances() + ".." + dc.getMaxInstances()
                    + " ids " + dc.dynamicClusterId + " " + node.serverId);

            AssignmentList none = new AssignmentList(1, 1);
            AssignmentList one = new AssignmentList(1, 1);
            // one holds the single assignment of SampleCluster to SampleNode; none stays empty.
            one.add(new Assignment(dc, node));
            PlacementChangeExplanation explanation = new PlacementChangeExplanation("SampleNodeGroup", "SampleCell", false);
            // Going from no assignment to one is explained with severity 70. Its reason names
            // DCPC0304I and maps the cluster to 70.
            TaskExplanation started = explanation.explain(none, one, config);
            assertEquals(70, started.getSeverity());
            assertTrue(started.getReasonCodeSupervised("PC", "No").toString()
                    .startsWith("DCPC0304I: Satisfy the requirement of minimum and maximum number of instances for dynamic clusters {SampleCluster=70}"));
            // An unchanged placement produces no explanation.
            assertNull(explanation.explain(one, one, config));
            state.disable();
        } finally {
            cell.stop();
        }
    }
}
