/*
 * Runs a deployment manager in this JVM and a node agent in a child JVM over the same stub
 * configuration, and checks what the manager reports about the node agent's HA groups. The child
 * runs the Launcher main class and reads one command per line on its standard input. Setup waits
 * until the manager names the node agent as the active server for both the DWLM group and the
 * placement group. Notifications from the manager's HAManagedItems MBean are collected, and `last`
 * picks the latest notification of a type for the DWLM group.
 */
package com.ibm.ws.xd.hamitem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.Launcher;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The deployment manager (here) answers for the HA groups of the node agent (its own JVM): its controllers and their activation. */
class HAMItemCellTest {
    /**
     * DWLM is a full group id, while PLACEMENT is class, interface and group separated by spaces.
     * getActiveServerName accepts either form.
     */
    static final String DWLM = "HAMItemGroup:com.ibm.ws.dwlm.controller.impl.DWLMControllerImpl_com.ibm.ws.dwlm.controller.DWLMController_SampleCluster";
    static final String PLACEMENT = "com.ibm.ws.xd.placement.controller.impl.PlacementControllerImpl"
            + " com.ibm.ws.xd.placement.controller.PlacementController SampleNodeGroup";
    static Launcher.Server dmgr;
    static Process nodeAgent;
    static File out;
    static final List<Notification> notifications = Collections.synchronizedList(new ArrayList<>());

    @BeforeAll
    static void start() throws Exception {
        dmgr = Launcher.start("DeploymentManager", "SampleCell", "SampleDmgrNode", "dmgr", "stubs/config");
        // The listener goes on the first HAManagedItems MBean that the query finds.
        ObjectName items = dmgr.getMBeanServer().queryNames(new ObjectName("WebSphere:type=HAManagedItems,*"), null).iterator().next();
        dmgr.getMBeanServer().addNotificationListener(items, (n, handback) -> notifications.add(n), null, null);
        out = File.createTempFile("nodeagent", ".out");
        // The child runs with this JVM's java binary and class path, with its output and errors
        // merged into the temporary file.
        nodeAgent = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                Launcher.class.getName(), "NodeAgent", "SampleCell", "SampleNode", "nodeagent", "stubs/config")
                .redirectErrorStream(true).redirectOutput(out).start();
        // Waits up to 400 × 50 ms, about 20 seconds, because the child JVM has to start and join
        // before either group has an active member.
        await(() -> dmgr.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName " + DWLM).contains("nodeagent")
                && dmgr.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName " + PLACEMENT).contains("nodeagent"));
    }

    @AfterAll
    static void stop() throws Exception {
        try {
            // The "stop" line asks the node agent to shut down, and waitFor blocks until it exits.
            // destroyForcibly and the manager's stop are in finally, so they run even if that step
            // throws.
            command("stop");
            nodeAgent.waitFor();
        } finally {
            nodeAgent.destroyForcibly();
            dmgr.stop();
        }
    }

    static void command(String line) throws Exception {
        // The writer is flushed but not closed, because closing it would close the child's
        // standard input and end any later commands.
        Writer w = new OutputStreamWriter(nodeAgent.getOutputStream());
        w.write(line + "\n");
        w.flush();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Takes notifications of the given type for the DWLM group and keeps the last one; returns
     * null if there is none.
     */
    static Properties last(String type) {
        return notifications.stream().filter(n -> n.getType().equals(type)).map(n -> (Properties) n.getUserData())
                .filter(p -> DWLM.equals(p.get("GROUP_ID"))).reduce((x, y) -> y).orElse(null);
    }

    @Test
    void theDeploymentManagerGivesTheActiveMembersOfTheNodeAgent() throws Exception {
        String active = dmgr.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName " + DWLM);
        assertTrue(active.contains("SERVER_NAME=SampleCell\\SampleNode\\nodeagent") && active.contains("NODE_NAME=SampleNode")
                && active.contains("MEMBER_NAME=HAMItemMember:") && active.contains("GROUP_ID=" + DWLM), active);
        String placement = dmgr.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName " + PLACEMENT);
        assertTrue(placement.contains("SERVER_NAME=SampleCell\\SampleNode\\nodeagent"), placement);
        // A group with no active member is reported as "{}".
        assertEquals("{}", dmgr.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName nogroup"));
        String groups = dmgr.command("invoke WebSphere:type=HAManager,* queryGroupState * 10 true");
        assertTrue(groups.contains("GROUP_ID=" + DWLM + ",policy=DefaultNoQuorumOneOfNPolicy ENABLED")
                && groups.contains("PlacementController_SampleNodeGroup"), groups);
    }

    @Test
    void theNodeAgentsControllerIsDisabledAndEnabledInTheCell() throws Exception {
        // The disable runs inside the node agent's process. The manager must then see a
        // group-disabled notification, the DISABLED state, and no active server.
        command("invoke WebSphere:type=DWLM,cluster=SampleCluster,* disable");
        await(() -> last("websphere.hamanageditem.groupdisabled") != null);
        await(() -> dmgr.command("invoke WebSphere:type=HAManager,* queryGroupState GROUP_ID=" + DWLM + " 1 true").contains("DISABLED"));
        assertEquals("{}", dmgr.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName " + DWLM));
        // Clearing the notifications makes sure the activation found below came after the enable.
        notifications.clear();
        command("invoke WebSphere:type=DWLM,cluster=SampleCluster,* enable");
        await(() -> last("websphere.hamanageditem.activated") != null);
        assertEquals("nodeagent", last("websphere.hamanageditem.activated").get("PROCESS_NAME"));
        assertTrue(dmgr.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName " + DWLM).contains("nodeagent"));
    }
}
