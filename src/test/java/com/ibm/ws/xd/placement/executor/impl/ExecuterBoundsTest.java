/*
 * Checks the bounds used when the executer simulates automatic changes. dc is allowed one instance
 * and is placed on n1, so a move to n2 passes only if its stop is counted first and the target
 * node has room. Repeated state reports in an AssignmentStateList change its counts only once.
 */
package com.ibm.ws.xd.placement.executor.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The bounds the executer checks before it starts or stops an instance, in its simulation of the automatic part. */
class ExecuterBoundsTest {
    final DynamicClusterNode dc = new DynamicClusterNode("dc", 400f, "automatic", 1, 1);
    final ServerNode n1 = new ServerNode("n1", 1000f, 1000f);
    final ServerNode n2 = new ServerNode("n2", 1000f, 1000f);
    /**
     * Its second capacity, 300, is below the 400 that one dc instance takes, so a start here fails
     * for memory.
     */
    final ServerNode small = new ServerNode("small", 1000f, 300f);
    final HashMap<String, Object> clusters = new HashMap<>();
    final HashMap<String, Object> nodes = new HashMap<>();
    final AssignmentList placed = new AssignmentList(1, 3);

    /**
     * The ids set here are the indexes into AssignmentStateList's count arrays, so slot 1 of the
     * node arrays is n2.
     */
    ExecuterBoundsTest() {
        dc.dynamicClusterId = 0;
        n1.serverId = 0;
        n2.serverId = 1;
        small.serverId = 2;
        clusters.put("dc", dc);
        nodes.put("n1", n1);
        nodes.put("n2", n2);
        nodes.put("small", small);
        placed.add(new Assignment(dc, n1));
    }

    boolean canExecute(AssignmentState... changes) {
        return PlacementPlanExecuter.canExecuteAutomaticWithoutConfirmation(clusters, nodes, placed, List.of(changes), false);
    }

    @Test
    void moveWithinTheMaximumRunsTheStopFirst() {
        // START is listed before STOP, yet the move passes: with the stop counted first, dc goes
        // from 1 to 0 to 1 instance and never exceeds its maximum of one.
        assertTrue(canExecute(new AssignmentState(new Assignment(dc, n2), AssignmentState.START), new AssignmentState(new Assignment(dc, n1), AssignmentState.STOP)));
    }

    @Test
    void startAboveTheMaximumOrWithoutMemoryIsNotDone() {
        // Without a stop, starting on n2 would give dc two instances, one more than allowed.
        assertFalse(canExecute(new AssignmentState(new Assignment(dc, n2), AssignmentState.START)));
        assertFalse(canExecute(new AssignmentState(new Assignment(dc, small), AssignmentState.START), new AssignmentState(new Assignment(dc, n1), AssignmentState.STOP)));
    }

    @Test
    void aRepeatedStartedOrStoppedIsCountedOnce() {
        // setState's first two arguments are the cluster id and the node id: (0, 1) is dc on n2
        // and (0, 0) is dc on n1.
        AssignmentStateList asl = new AssignmentStateList(clusters, nodes, placed, List.of(new AssignmentState(new Assignment(dc, n2), AssignmentState.START), new AssignmentState(new Assignment(dc, n1), AssignmentState.STOP)));
        for (int state : new int[] {AssignmentState.STARTING, AssignmentState.STARTED, AssignmentState.STARTED}) asl.setState(0, 1, state);
        for (int state : new int[] {AssignmentState.STOPPING, AssignmentState.STOPPED, AssignmentState.STOPPED}) asl.setState(0, 0, state);
        // A final state that is reported twice counts once: dc stays at 1 instance, and n2 carries
        // 400, not 800.
        assertEquals(1, asl.countOfServerNodesForDynamicCluster[0]);
        assertEquals(0, asl.countOfDynamicClustersForServerNode[0]);
        assertEquals(1, asl.countOfDynamicClustersForServerNode[1]);
        assertEquals(400f, asl.allocatedServerLoadIndependentCapacity[1]);
    }
}
