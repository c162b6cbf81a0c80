package com.ibm.ws.xd.placement.controller.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The sample cell's node agent: its placement controller for SampleNodeGroup starts SampleCluster's member through
 * the node agent (minimum 1), and with the basic predictor (UseODRs false) the demand it places follows the requests
 * on the member's web module. The automatic start also runs the Effecter's start checks and the basic predictor's
 * rounds complete.
 */
class PlacementCellTest {

    @Test
    void requestsRaiseTheDemandOfTheMemberTheControllerStarted() throws Exception {
        Cell cell = new Cell().edit(Cell.CLUSTER, "manual", "automatic").edit(Cell.GROUP + "nodegroup.xml", "<members",
                "<properties name=\"UseODRs\" value=\"false\"/><members");
        int start = Cell.mark();
        cell.startNodeAgent();
        try {
            Cell.await("DCPC0001I and a placement", () -> Cell.out(start).contains("DCPC0001I")
                    && Cell.out(start).contains("DCPC0005I"));
            Cell.await("server1 launched by the node agent", () -> Cell.served(9080));
            assertTrue(Cell.out(start).contains("Launched server server1"));
            assertEquals(0.0, Cell.last(start, "Demand  = \\{SampleCluster: ([0-9.]+)"));

            int loaded = Cell.mark();
            Cell.await("demand of the requests placed", () -> {
                try {
                    for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
                        Cell.request(9080, 20);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                cell.invoke(Cell.PC, "recomputePlacement");
                return Cell.last(loaded, "Demand  = \\{SampleCluster: ([0-9.]+)") > 100;
            });
        } finally {
            cell.stop("server1");
        }
    }
}
