package com.ibm.ws.xd.placement.controller.impl;

import org.junit.jupiter.api.Test;

/**
 * One plan with an automatic part (AutoCluster, member server3) and a supervised part (SampleCluster): the
 * automatic start runs at once; the supervised one, approved after the automatic work has ended, runs alone and
 * the plan is reported complete (the automatic work does not run again, and the plan is not reported aborted).
 */
class ApprovalAfterAutomaticTest {

    @Test
    void approvalAfterTheAutomaticWorkCompletesThePlan() throws Exception {
        Cell cell = new Cell().edit(Cell.CLUSTER, "manual", "supervised");
        cell.write("cells/SampleCell/clusters/AutoCluster/cluster.xml", "<topology.cluster:ServerCluster xmlns:topology.cluster="
                + "\"http://www.ibm.com/websphere/appserver/schemas/5.0/topology.cluster.xmi\" name=\"AutoCluster\">"
                + "<members memberName=\"server3\" nodeName=\"SampleNode\"/></topology.cluster:ServerCluster>");
        cell.write(Cell.GROUP + "dynamicclusters/AutoCluster/dynamiccluster.xml", "<dynamiccluster:DynamicCluster xmlns:dynamiccluster="
                + "\"http://www.ibm.com/websphere/appserver/schemas/6.0/dynamiccluster.xmi\" name=\"AutoCluster\" "
                + "operationalMode=\"automatic\" minInstances=\"1\" maxInstances=\"1\"/>");
        cell.write("cells/SampleCell/nodes/SampleNode/servers/server3/server.xml", "<process:Server xmlns:process="
                + "\"http://www.ibm.com/websphere/appserver/schemas/5.0/process.xmi\" name=\"server3\"/>");
        cell.edit("cells/SampleCell/nodes/SampleNode/serverindex.xml", "</serverindex:ServerIndex>",
                "<serverEntries serverName=\"server3\" serverType=\"APPLICATION_SERVER\"><specialEndpoints endPointName="
                        + "\"SOAP_CONNECTOR_ADDRESS\"><endPoint host=\"127.0.0.1\" port=\"8883\"/></specialEndpoints>"
                        + "</serverEntries></serverindex:ServerIndex>");
        cell.startNodeAgent();
        try {
            Cell.await("the supervised start planned", () -> cell.invoke(SupervisedPlacementTest.TM, "getTasks").startsWith("[1 pending"));
            Cell.await("the automatic start done", () -> Cell.answers("server3"));
            // the automatic work's executer notices the start within one of its 4 s passes, then ends
            Thread.sleep(6000);
            cell.invoke(SupervisedPlacementTest.TM, "approve 1");
            Cell.await("the plan complete", () -> cell.invoke(SupervisedPlacementTest.TM, "getTasks").contains("status 30"));
        } finally {
            cell.stop("server1", "server3");
        }
    }
}
