/*
 * Starts a deployment manager on a fresh Cell's configuration directory and checks what its DWLM
 * component and DWLMUtil write into the repository. Results are read back as plain text from the
 * files under cells/SampleCell. Some tests write configuration files to make the manager react,
 * and others call the change listener or DWLMUtil directly. All tests share one manager and one
 * directory, so any state they leave behind, such as NewCluster's documents, stays visible to the
 * tests that follow.
 */
package com.ibm.ws.dwlm.controller.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.ws.dwlm.DWLMUtil;
import com.ibm.ws.runtime.Launcher;
import com.ibm.ws.sm.workspace.WorkSpace;
import com.ibm.ws.sm.workspace.WorkSpaceManagerFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The deployment manager's DWLM component, and DWLMUtil's configuration of a cluster. */
class DWLMDeploymentManagerTest {
    static Cell cell;
    static Launcher.Server dmgr;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("xd.console.port", "0");
        cell = new Cell();
        dmgr = Launcher.start("DeploymentManager", "SampleCell", "SampleDmgrNode", "dmgr", cell.config.toString());
    }

    @AfterAll
    static void stop() {
        dmgr.stop();
    }

    /**
     * Paths are relative to cells/SampleCell, while Cell.clusters() and cell.write take their own
     * roots.
     */
    String read(String path) throws Exception {
        return Files.readString(cell.config.resolve("cells/SampleCell/" + path));
    }

    @Test
    void newClusterGetsDisabledControllerDocument() throws Exception {
        // Adding only a cluster document must make the manager create that cluster's controller
        // document, and the document must say disabled.
        cell.write("clusters/NewCluster/cluster.xml", Cell.cluster("NewCluster", "SampleNode"));
        Path doc = cell.clusters().resolve("NewCluster/dynamicweightcontroller.xml");
        Cell.await("NewCluster's controller document", () -> Files.exists(doc));
        assertTrue(read("clusters/NewCluster/dynamicweightcontroller.xml").contains("enabled=\"false\""));
    }

    @Test
    void configEventFilters() throws Exception {
        // Takes the manager's own listener instance from its running components, so events can be
        // sent to it without touching files.
        DWLMNotificationListenerDMGR listener = (DWLMNotificationListenerDMGR) dmgr.getComponents().stream()
                .filter(c -> c instanceof DWLMNotificationListenerDMGR).findFirst().get();
        // The cluster directory exists but holds no cluster document, so only the events below can
        // cause a controller document.
        Files.createDirectories(cell.clusters().resolve("Quiet"));
        String prefix = "cells/SampleCell/clusters/Quiet/";
        // Kind 2 for the cluster document, kind 0 for another file in the cluster, and kind 0 for
        // a cluster.xml one level deeper; none of them may create the controller document.
        listener.onChangeCompletion(new ConfigRepositoryEvent(new ConfigChangeNotifier[] {
                new ConfigChangeNotifier(2, prefix + "cluster.xml"), new ConfigChangeNotifier(0, prefix + "other.xml"),
                new ConfigChangeNotifier(0, prefix + "sub/cluster.xml") }));
        assertFalse(Files.exists(cell.clusters().resolve("Quiet/dynamicweightcontroller.xml")), "only an added cluster document counts");
        // Kind 0 for cluster.xml directly under the cluster's directory is the one case that must
        // create the document.
        listener.onChangeCompletion(new ConfigRepositoryEvent(new ConfigChangeNotifier[] { new ConfigChangeNotifier(0, prefix + "cluster.xml") }));
        assertTrue(Files.exists(cell.clusters().resolve("Quiet/dynamicweightcontroller.xml")));
    }

    /** DWLMUtil: the enabled flag and the PMI settings of the members' server.xml (3.8). */
    @Test
    void configureAndDeconfigure() throws Exception {
        // Deconfiguring first gives a known disabled starting point whatever the other tests left
        // behind.
        DWLMUtil.deConfigureDWLM("SampleCell", "SampleCluster", null);
        assertTrue(read("clusters/SampleCluster/dynamicweightcontroller.xml").contains("enabled=\"false\""));
        // An empty array also shows that no other cluster in the cell, NewCluster included, counts
        // as enabled.
        assertArrayEquals(new String[0], DWLMUtil.getDWLMEnabledClusters());
        DWLMUtil.configureDWLM("SampleCell", "SampleCluster", null);
        assertTrue(read("clusters/SampleCluster/dynamicweightcontroller.xml").contains("enabled=\"true\""));
        assertArrayEquals(new String[] { "SampleCluster" }, DWLMUtil.getDWLMEnabledClusters());
        // Configuring also writes PMI specs: systemModule=H for the node agent,
        // beanModule=H:webAppModule=H for server1, and webAppModule=M for server2.
        assertTrue(read("nodes/SampleNode/servers/nodeagent/server.xml").contains("initialSpecLevel=\"systemModule=H\""));
        assertTrue(read("nodes/SampleNode/servers/server1/server.xml").contains("initialSpecLevel=\"beanModule=H:webAppModule=H\""));
        assertTrue(read("nodes/SampleNode/servers/server2/server.xml").contains("initialSpecLevel=\"webAppModule=M\""));
    }

    /** A server.xml whose spec is beanModule=H, configured as a node agent's or a member's; its spec afterwards. */
    String configureSpecWithoutModule(String server, boolean nodeagent) throws Exception {
        cell.write("nodes/SpecNode/servers/" + server + "/server.xml", "<process:Server xmlns:process=\"http://www.ibm.com/websphere/appserver/schemas/5.0/process.xmi\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:pmiservice=\"http://www.ibm.com/websphere/appserver/schemas/5.0/pmiservice.xmi\" name=\""
                + server + "\"><services xmi:type=\"pmiservice:PMIService\" enable=\"true\" initialSpecLevel=\"beanModule=H\"/></process:Server>");
        // A workspace name per server keeps the two callers of this helper from sharing a
        // workspace.
        WorkSpace ws = WorkSpaceManagerFactory.getManager().getWorkSpace("spec-" + server);
        assertTrue(DWLMUtil.configurePMIOnServer(ws.findContext("cells/SampleCell/nodes/SpecNode/servers/" + server), nodeagent));
        // The read below sees the changed spec only after this synch.
        ws.synch(new HashMap());
        return read("nodes/SpecNode/servers/" + server + "/server.xml");
    }

    @Test
    void nodeAgentSpecWithoutSystemModule() throws Exception {
        // The missing systemModule is appended after the existing beanModule=H, joined by a colon.
        assertTrue(configureSpecWithoutModule("nodeagent", true).contains("initialSpecLevel=\"beanModule=H:systemModule=H\""));
    }

    @Test
    void memberSpecWithoutWebAppModule() throws Exception {
        assertTrue(configureSpecWithoutModule("server1", false).contains("initialSpecLevel=\"beanModule=H:webAppModule=H\""));
    }

    /** A failure to configure PMI is logged with its message. */
    @Test
    void pmiErrorMessage() throws Exception {
        // BadCluster names the member ghost instead of server1, and ghost gets a server directory
        // with no server.xml in it.
        cell.write("clusters/BadCluster/cluster.xml", Cell.cluster("BadCluster", "SampleNode").replace("server1", "ghost"));
        Files.createDirectories(cell.config.resolve("cells/SampleCell/nodes/SampleNode/servers/ghost"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Captures standard output; the finally block puts the original stream back even if
        // configureDWLM throws.
        System.setOut(new PrintStream(out, true));
        try {
            DWLMUtil.configureDWLM("SampleCell", "BadCluster", null);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("DWLM0002E: Exception while configuring PMI for cluster, clusterName=BadCluster."), out.toString());
    }
}
