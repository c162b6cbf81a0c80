/*
 * Copies stubs/config into a temporary directory, starts a deployment manager on the copy, and
 * checks the target tree that the manager dumps through its ODC MBean. The tests edit the copied
 * XML files and then poll the dump until the expected lines appear or disappear. They run in a
 * fixed order on the one copy: test 2 restores notes.war after renaming it, and test 3 leaves
 * SampleNode out of the tree. The copy is deleted after all tests.
 */
package com.ibm.ws.odc.sp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The service-policy part of the target tree on the deployment manager of a copy of the sample cell, and its reactions. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SPCellServiceDmgrTest {
    static Path config;
    static Path cell;
    static Launcher.Server server;

    @BeforeAll
    static void start() throws Exception {
        config = Files.createTempDirectory("odc-config");
        // Files.walk lists each directory before its contents, so copying a directory creates it,
        // empty, before its files arrive. The root maps to the existing temporary directory, which
        // REPLACE_EXISTING lets it replace.
        try (Stream<Path> files = Files.walk(Path.of("stubs/config"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, config.resolve(Path.of("stubs/config").relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        cell = config.resolve("cells/SampleCell");
        System.setProperty("xd.console.port", "0");
        // Both properties are set before the manager starts, together with a short configuration
        // poll so that edits show up quickly.
        System.setProperty("xd.config.poll.ms", "100");
        server = Launcher.start("DeploymentManager", "SampleCell", "SampleDmgrNode", "dmgr", config.toString());
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
        try (Stream<Path> files = Files.walk(config)) {
            // Reverse order deletes children before their parents, so each directory is empty when
            // it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    static String tree() {
        // The appended newline lets a check match any line, the last one included, by its trailing
        // "\n".
        return server.command("invoke WebSphere:type=ODC,* dumpTree target") + "\n";
    }

    static void awaitTree(String line, boolean present) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart (about 5 s), then asserts once more, with the whole
        // tree in the failure message.
        for (int i = 0; i < 50 && tree().contains(line) != present; i++) {
            Thread.sleep(100);
        }
        assertTrue(tree().contains(line) == present, (present ? "missing: " : "left: ") + line + "\n" + tree());
    }

    static void edit(String file, String from, String to) throws Exception {
        Path p = cell.resolve(file);
        // Plain text replacement over the whole file; if the text is absent the file is rewritten
        // unchanged.
        Files.writeString(p, Files.readString(p).replace(from, to));
    }

    @Test
    @Order(1)
    void treeHoldsServicePolicyNodeGroupsAndThisNodesSpeed() {
        String tree = tree();
        for (String line : new String[] {
            "/SampleCell/SampleDmgrNode [node] nodeSpeed=3000.0 nodeNumberOfCPUs=2",
            "/SampleCell/SampleApp/notes.war [webModule] -> /SampleCell/GoldTC/GoldTC:!:SampleApp:!:notes.war",
            "/SampleCell/Gold/Goal [svcgoal] svcgoalImportance=5 svcgoalType=3 svcgoalValue=2000 svcgoalPercentile=90",
            "/SampleCell/GoldTC [txcls] txclsId=GoldTC -> /SampleCell/Gold",
            "/SampleCell/GoldTC/GoldTC:!:SampleApp:!:notes.war [metg] metgAlpha=1.5",
            "/SampleCell/GoldTC/GoldTC:!:SampleApp:!:notes.war//notes/* [met] metPriority=1",
            "/SampleCell/SampleNodeGroup [nodeGroup] nodeGroupArfmStatsPeriod=10000 nodeGroupArfmCtlCycleMinLength=30000"
                + " nodeGroupArfmSmoothingWindow=4 nodeGroupMaxArfmQueueLength=500 nodeGroupCpuLimit=95 -> /SampleCell/SampleNode",
            "/SampleCell/SampleCluster [cluster] -> /SampleCell/SampleNodeGroup"}) {
            // The trailing newline makes a line that starts with the expected text but carries
            // more attributes fail.
            assertTrue(tree.contains(line + "\n"), line + "\n" + tree);
        }
    }

    @Test
    @Order(2)
    void nodesAndWebModulesFollowTheConfiguration() throws Exception {
        // NewNode becomes the group's first member, listed before the existing members.
        edit("nodegroups/SampleNodeGroup/nodegroup.xml", "<members", "<members nodeName=\"NewNode\"/>\n  <members");
        Thread.sleep(500); // NewNode, not in the tree yet, is left out of the group; its node document brings it in
        Files.createDirectories(cell.resolve("nodes/NewNode/servers/s1"));
        Files.writeString(cell.resolve("nodes/NewNode/node.xml"), "<node/>");
        // The group's line must then end with links to both NewNode and SampleNode.
        awaitTree("-> /SampleCell/NewNode -> /SampleCell/SampleNode\n", true);
        edit("applications/SampleApp.ear/deployments/SampleApp/deployment.xml", "notes.war", "other.war");
        awaitTree("/SampleCell/SampleApp/other.war [webModule]\n", true);
        // Restores notes.war so the link to its transaction class is present again for the later
        // tests.
        edit("applications/SampleApp.ear/deployments/SampleApp/deployment.xml", "other.war", "notes.war");
        awaitTree("/SampleCell/SampleApp/notes.war [webModule] -> /SampleCell/GoldTC/GoldTC:!:SampleApp:!:notes.war", true);
    }

    @Test
    @Order(3)
    void changedServiceClassOrNodeGroupDocumentsRebuildTheirPart() throws Exception {
        edit("serviceclasses/Gold/serviceclass.xml", "goalPercent=\"90\"", "goalPercent=\"95\"");
        awaitTree("svcgoalPercentile=95\n", true);
        // Rebuilding the service class must keep the web module's link into GoldTC.
        assertTrue(tree().contains("/SampleCell/SampleApp/notes.war [webModule] -> /SampleCell/GoldTC/GoldTC:!:SampleApp:!:notes.war"));
        // SampleNode in a second node group: OCSP0001E, and the node leaves the tree
        Files.createDirectories(cell.resolve("nodegroups/OtherGroup"));
        // The copied group lists the same members, so SampleNode belongs to two groups.
        Files.copy(cell.resolve("nodegroups/SampleNodeGroup/nodegroup.xml"), cell.resolve("nodegroups/OtherGroup/nodegroup.xml"));
        awaitTree("/SampleCell/OtherGroup [nodeGroup]", true);
        awaitTree("/SampleCell/SampleNode [node]", false);
    }

    @Test
    @Order(4)
    void startFailsWhenThisServerIsNotInTheTree() {
        // A builder for server "nosuch" must fail at start, and nothing for that server may appear
        // in the running manager's tree.
        Exception e = assertThrows(Exception.class, () -> new SPTreeBuilder(true, false, "SampleCell", "SampleDmgrNode", "nosuch").start());
        assertTrue(e.getMessage().contains("can't find my server"), e.toString());
        assertFalse(tree().contains("/nosuch"));
    }
}
