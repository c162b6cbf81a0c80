/*
 * Starts a copy of the sample cell from a temporary copy of stubs/config: the deployment manager
 * and node agent run as child JVMs logging to files, and the on-demand router runs in this JVM
 * with its console captured. The ordered tests drive the router's ARFM controllers through the
 * HAWsmmController MBean, by writing and deleting node group configuration, and by sending events
 * straight to the controller. Test 2 queries without waiting, relying on test 1's wait, and test 6
 * stops the router, so the order annotations matter.
 */
package com.ibm.wsmm.grm.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.Launcher;
import com.ibm.wsspi.odc.ODCEvent;
import com.ibm.wsspi.odc.ODCEventEdgeChange;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * A copy of the sample cell: the deployment manager and the node agent in their own JVMs, the on-demand router odr
 * here, as the launcher starts them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArfmRouterTest {
    /**
     * The tests write node groups into a temporary copy, so they never change stubs/config.
     */
    static Path config;
    static Process dmgr, nodeAgent;
    static Launcher.Server odr;
    /**
     * Collects everything printed in this JVM once start has replaced System.out, and the router's
     * messages are searched here.
     */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Ends with a space so that the operation and arguments appended by query follow the object
     * name pattern.
     */
    static final String MBEAN = "invoke WebSphere:type=HAWsmmController,* ";

    @BeforeAll
    static void start() throws Exception {
        config = Files.createTempDirectory("arfm-cell");
        // Only files are copied, each after its parent directories are created, so empty
        // directories in the source are not reproduced.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/config"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = config.resolve(Paths.get("stubs/config").relativize(p).toString());
                if (!Files.isDirectory(p)) {
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to);
                }
            }
        }
        // Both child JVMs must have started and logged that they are ready before the router
        // starts.
        dmgr = launch("DeploymentManager", "SampleDmgrNode", "dmgr");
        nodeAgent = launch("NodeAgent", "SampleNode", "nodeagent");
        PrintStream console = System.out;
        // Every byte goes both to the buffer and to the real console; this must be in place before
        // the router starts, or its startup messages would be missed.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
        odr = Launcher.start("ManagedProcess", "SampleCell", "SampleNode", "odr", config.toString());
    }

    @AfterAll
    static void stop() throws Exception {
        if (odr != null) {
            odr.stop();
        }
        // Each child is asked to stop through its standard input and is killed if it is still
        // alive after 10 s.
        for (Process p : new Process[] {nodeAgent, dmgr}) {
            if (p != null && p.isAlive()) {
                OutputStreamWriter w = new OutputStreamWriter(p.getOutputStream());
                w.write("stop\n");
                w.flush();
                if (!p.waitFor(10, TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                }
            }
        }
    }

    static Process launch(String type, String node, String server) throws Exception {
        File log = config.resolve(server + ".out").toFile();
        // The child runs the java of this JVM's installation with the same class path, and its
        // merged output goes to <server>.out in the copied configuration, which test 1 reads.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "com.ibm.ws.runtime.Launcher", type, "SampleCell", node, server,
                config.toString()).redirectErrorStream(true).redirectOutput(log).start();
        await(server + " started", () -> read(log).contains("started; commands"));
        return p;
    }

    static String read(File f) {
        try {
            // A log that is missing or unreadable reads as empty, so await keeps polling until the
            // child has written it.
            return f.exists() ? Files.readString(f.toPath()) : "";
        } catch (IOException e) {
            return "";
        }
    }

    static String output() {
        return out.toString();
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each 50 ms sleep and fails the test once 20 s have passed
        // without it holding.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for: " + what);
        }
    }

    static String query(String operation, String group) {
        // For example, getNeededSpeed for SampleNodeGroup sends "invoke
        // WebSphere:type=HAWsmmController,* getNeededSpeed SampleCell SampleNodeGroup" to the
        // router and returns its answer.
        return odr.command(MBEAN + operation + " SampleCell " + group);
    }

    static void writeGroup(String group, String arfm) throws IOException {
        Path dir = config.resolve("cells/SampleCell/nodegroups/" + group);
        Files.createDirectories(dir);
        // When arfm is null, only nodegroup.xml is written and the group has no ARFM file;
        // otherwise arfm goes into the root element as attributes.
        if (arfm != null) {
            Files.writeString(dir.resolve("autonomicrequestflowmanager.xml"), "<autonomicrequestflowmanager:AutonomicRequestFlowManager "
                    + "xmlns:autonomicrequestflowmanager=\"http://www.ibm.com/websphere/appserver/schemas/6.0/autonomicrequestflowmanager.xmi\" "
                    + arfm + "/>");
        }
        Files.writeString(dir.resolve("nodegroup.xml"), "<topology.nodegroup:NodeGroup xmlns:topology.nodegroup="
                + "\"http://www.ibm.com/websphere/appserver/schemas/6.0/topology.nodegroup.xmi\" name=\"" + group + "\"/>");
    }

    static void deleteGroup(String group) throws IOException {
        Path dir = config.resolve("cells/SampleCell/nodegroups/" + group);
        // Files are deleted before the directory, which must be empty to be deleted;
        // subdirectories are not handled, and writeGroup creates none.
        try (Stream<Path> files = Files.list(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.delete(p);
            }
        }
        Files.delete(dir);
    }

    @Test
    @Order(1)
    void routerStartsAControllerPerNodeGroupTheOthersSkipTheComponent() throws Exception {
        await("controllers started", () -> output().contains("ARFM8023I: Starting ARFM controller for node group Unassigned in cell SampleCell")
                && output().contains("ARFM8023I: Starting ARFM controller for node group SampleNodeGroup in cell SampleCell"));
        // The node agent logs ARFM8004I and the deployment manager skips the component.
        assertTrue(read(config.resolve("nodeagent.out").toFile()).contains("ARFM8004I"));
        assertTrue(read(config.resolve("dmgr.out").toFile())
                .contains("Component skipped, disabled in a DeploymentManager: com.ibm.wsmm.grm.startup.WsmmControllerComponentImpl"));
    }

    @Test
    @Order(2)
    void speedsAndMembershipOfEachGroup() {
        // SampleNode: 2400 MHz (its detection record); the group's CPU limit 95%
        assertEquals("2280.0", query("getNeededSpeed", "SampleNodeGroup"));
        assertEquals("2400.0", query("getCurrentSpeed", "SampleNodeGroup"));
        assertEquals("{nodeNames=[SampleNode], nodeSpeeds=[2400.0]}", query("getWebMembership", "SampleNodeGroup"));
        // the node in no group; no speed of it in the router's tree: names without speeds get the speed -1
        assertEquals("{nodeNames=[SampleDmgrNode], nodeSpeeds=[-1.0]}", query("getWebMembership", "Unassigned"));
        assertEquals("0.0", query("getCurrentSpeed", "Unassigned"));
        // An unknown group answers -1 for both speeds and null lists.
        assertEquals("-1.0", query("getNeededSpeed", "nope"));
        assertEquals("-1.0", query("getCurrentSpeed", "nope"));
        assertEquals("{nodeNames=null, nodeSpeeds=null}", query("getWebMembership", "nope"));
    }

    @Test
    @Order(3)
    void aNodeGroupAddedOrRemovedStartsOrStopsItsController() throws Exception {
        writeGroup("EmptyGroup", null);
        // A group added while the router runs is reported with ARFM8028I, not the ARFM8023I seen
        // at startup.
        await("EmptyGroup started", () -> output().contains("ARFM8028I: Starting ARFM controller for node group EmptyGroup in cell SampleCell"));
        // no members: the empty lists become null
        assertEquals("{nodeNames=null, nodeSpeeds=null}", query("getWebMembership", "EmptyGroup"));
        assertEquals("0.0", query("getNeededSpeed", "EmptyGroup"));
        deleteGroup("EmptyGroup");
        await("EmptyGroup stopped", () -> output().contains("ARFM8029I: Stopping ARFM controller for node group EmptyGroup in cell SampleCell"));
        // the message comes before the controller leaves the table
        await("EmptyGroup unknown", () -> "-1.0".equals(query("getNeededSpeed", "EmptyGroup")));
    }

    @Test
    @Order(4)
    void aFailedControllerIsReportedForItsGroupAndCellAndAnswersMinus3() throws Exception {
        // A control cycle minimum length of 0 is expected to make the controller fail to
        // instantiate.
        writeGroup("BadGroup", "controlCycleMinimumLength=\"0\"");
        await("BadGroup failed", () -> output().contains("ARFM8027E: Attempt to instantiate ARFM Controller for node group BadGroup in cell SampleCell"));
        // the message comes before the failure takes the controller's place in the table
        await("BadGroup failed in the table", () -> "-3.0".equals(query("getNeededSpeed", "BadGroup")));
        assertEquals("-3.0", query("getCurrentSpeed", "BadGroup"));
        assertEquals("{nodeNames=null, nodeSpeeds=null}", query("getWebMembership", "BadGroup"));
        deleteGroup("BadGroup");
        await("BadGroup removed", () -> output().contains("ARFM8029I: Stopping ARFM controller for node group BadGroup in cell SampleCell"));
    }

    @Test
    @Order(5)
    void onlyCellToNodeGroupEdgesChangeTheControllers() throws Exception {
        // The controller object is taken from the router's components so that events can be handed
        // to it directly, outside the tree.
        HAWsmmController item = ((WsmmControllerComponentImpl) odr.getComponents().stream()
                .filter(c -> c instanceof WsmmControllerComponentImpl).findFirst().get()).item;
        ODCHelper odc = ODCHelper.getInstance();
        ODCNode cell = odc.mgr.getTree("target").getRoot().getNode(odc.cell, "SampleCell");
        ODCNode node = cell.getNode(odc.node, "SampleNode");
        // An edge from the cell to a node, not to a node group, gives warning ARFM8025W and starts
        // no controller, as the -1 below shows.
        item.handleEvent(new ODCEventEdgeChange(odc.mgr.findEdgeType(odc.cell, odc.node), cell, node, true));
        assertTrue(output().contains("ARFM8025W"));
        // An event of the same type that is not an edge change gives ARFM8026W.
        item.handleEvent(new ODCEvent(odc.mgr.findEdgeType(odc.cell, odc.node)) { });
        assertTrue(output().contains("ARFM8026W"));
        assertEquals("-1.0", query("getNeededSpeed", "SampleNode"));
    }

    @Test
    @Order(6)
    void stopShutsTheControllersDown() {
        // Stopping the router stops each controller with ARFM8024I; @AfterAll calls stop on the
        // same router again.
        odr.stop();
        assertTrue(output().contains("ARFM8024I: Stopping ARFM controller for node group SampleNodeGroup in cell SampleCell"));
        assertTrue(output().contains("ARFM8024I: Stopping ARFM controller for node group Unassigned in cell SampleCell"));
    }
}
