/*
 * Drives one supervised cycle against a running cell: once the node agent is started, the test
 * waits for pending task 1, checks its explanation and launch step and that server1 does not
 * answer yet, then approves it and waits for status 30 with server1 answering. A second cycle sets
 * the approval timeout to 0, stops server1 and asks for a recomputed placement, so task 2 has
 * already expired when it is approved.
 */
package com.ibm.ws.xd.placement.controller.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * SampleCluster supervised: the start of its member is planned in the task manager with its explanation; approving
 * the task runs the plan (status 30); a task approved after the approval timeout gets status 10.
 */
class SupervisedPlacementTest {
    static final String TM = "WebSphere:type=TaskManagement,* ";

    @Test
    void plannedTaskRunsOnApprovalAndTimesOut() throws Exception {
        Cell cell = new Cell().edit(Cell.CLUSTER, "manual", "supervised");
        cell.startNodeAgent();
        try {
            Cell.await("a planned task", () -> cell.invoke(TM, "getTasks").startsWith("[1 pending"));
            String task = cell.invoke(TM, "getTasks");
            assertTrue(task.contains("DCPC0304I: Satisfy the requirement of minimum and maximum number of instances for dynamic clusters {SampleCluster=70}"), task);
            assertTrue(task.contains("launchProcess[server1, 60000] on WebSphere:type=NodeAgent,node=SampleNode,*"), task);
            assertTrue(!Cell.answers("server1"));

            assertTrue(cell.invoke(TM, "approve 1").contains("task 1 approved"));
            Cell.await("status 30", () -> cell.invoke(TM, "getTasks").contains("status 30: DCPC0102I: Placement completed."));
            assertTrue(Cell.answers("server1"));

            cell.invoke(Cell.PC, "setApprovalTimeOut 0");
            cell.invoke("WebSphere:type=NodeAgent,* ", "stop server1 20");
            Cell.await("server1 stopped", () -> !Cell.answers("server1"));
            cell.invoke(Cell.PC, "recomputePlacement");
            Cell.await("a second task", () -> cell.invoke(TM, "getTasks").contains("2 expired"));
            cell.invoke(TM, "approve 2");
            Cell.await("status 10", () -> cell.invoke(TM, "getTasks").contains("status 10: DCPC0101E"));
        } finally {
            // This runs even when an assertion fails, since approving task 1 has started server1.
            cell.stop("server1");
        }
    }
}
