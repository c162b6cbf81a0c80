/*
 * Edits a copy of the sample configuration while the node agent runs, and waits after each edit
 * for its effect in the log or through the PlacementControllerMBean. The steps depend on their
 * order. server1 is started by the mode edit. The nodegroup.xml text is saved before it is
 * blanked, so it can be restored for the membership and deletion steps. Each Cell.mark taken
 * before an edit makes later checks ignore output printed earlier.
 */
package com.ibm.ws.xd.placement.controller.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Edits of the configuration folder reach the next cycle: dynamiccluster.xml's mode (out of manual, the controller
 * starts the member), apcservice.xml's timeouts, nodegroup.xml's maxUtilization (through its listener) and members;
 * deleting nodegroup.xml removes the group's controller.
 */
class PlacementConfigurationTest {

    @Test
    void editsChangeWhatTheNextCycleDoes() throws Exception {
        Cell cell = new Cell();
        int start = Cell.mark();
        cell.startNodeAgent();
        try {
            Cell.await("a placement of the manual cluster", () -> Cell.out(start).contains("Demand  = {SampleCluster"));
            // While the cluster is manual, the controller starts nothing.
            assertFalse(Cell.answers("server1"));
            cell.edit(Cell.CLUSTER, "manual", "automatic");
            Cell.await("server1 started by the controller", () -> Cell.answers("server1"));

            cell.edit(Cell.GROUP + "apcservice.xml", "approvalTimeOut=\"1\"", "approvalTimeOut=\"5\"");
            // The MBean reads the timeout as edited in apcservice.xml, with no restart.
            Cell.await("approval timeout from apcservice.xml", () -> cell.invoke(Cell.PC, "getApprovalTimeOut").equals("5"));

            int scaled = Cell.mark();
            cell.edit(Cell.GROUP + "nodegroup.xml", "<members", "<properties name=\"maxUtilization\" value=\"50\"/><members");
            // Each poll asks for a new placement, so the edited value is used without waiting for
            // a scheduled cycle.
            Cell.await("capacity at half the node's speed", () -> {
                cell.invoke(Cell.PC, "recomputePlacement");
                // 1200 is half of the node's 2400.
                return Cell.out(scaled).contains("Capacity  = {SampleNode: 1200.0");
            });
            int invalid = Cell.mark();
            // "50%" is no number, so capacity falls back to the full 2400.
            cell.edit(Cell.GROUP + "nodegroup.xml", "\"50\"", "\"50%\"");
            Cell.await("full capacity for a maxUtilization that is no number", () -> {
                cell.invoke(Cell.PC, "recomputePlacement");
                return Cell.out(invalid).contains("Capacity  = {SampleNode: 2400.0");
            });
            String group = Files.readString(cell.config.resolve(Cell.GROUP + "nodegroup.xml"));
            int blank = Cell.mark();
            // A blank document must be noticed without stopping the watcher. A later, unrelated
            // file must still be reported, and the controller must stay enabled.
            cell.write(Cell.GROUP + "nodegroup.xml", "");
            Cell.await("the blank group document seen", () -> Cell.out(blank).contains("modified " + Cell.GROUP));
            cell.write("cells/SampleCell/later.txt", "");
            Cell.await("a change after the unreadable group document", () -> Cell.out(blank).contains("later.txt"));
            assertEquals("true", cell.invoke(Cell.PC, "isEnabled"));
            // Restores the saved group document for the steps that follow.
            cell.write(Cell.GROUP + "nodegroup.xml", group);

            cell.edit(Cell.GROUP + "nodegroup.xml", "<members nodeName=\"SampleNode\"/>", "");
            // Without this node among its members, the group's controller MBean is gone, so invoke
            // answers with an error.
            Cell.await("controller of a group without this node removed", () -> cell.invoke(Cell.PC, "isEnabled").startsWith("error: no MBean"));
            // Puts the member back before the closing tag, which brings the controller back.
            cell.edit(Cell.GROUP + "nodegroup.xml", "</topology.nodegroup:NodeGroup>", "<members nodeName=\"SampleNode\"/></topology.nodegroup:NodeGroup>");
            Cell.await("controller back", () -> cell.invoke(Cell.PC, "isEnabled").equals("true"));

            Files.delete(cell.config.resolve(Cell.GROUP + "nodegroup.xml"));
            Cell.await("controller of a deleted group removed", () -> cell.invoke(Cell.PC, "isEnabled").startsWith("error: no MBean"));
        } finally {
            // Only server1 needs stopping, since the controller started it.
            cell.stop("server1");
        }
    }
}
