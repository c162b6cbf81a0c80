/*
 * Starts a node agent on a fresh Cell with no member process running, and waits until
 * SampleCluster's controller is registered in DWLMControllerFactory.controllers and has a weight
 * calculator. The tests then drive the controller in four ways: through MBean operations sent as
 * agent commands, through configuration files, through direct calls on the agent's change
 * listener, and by reading private fields through reflection. All tests share the one agent.
 * mbeanOperations re-enables SampleCluster before it ends, so later tests find the calculator in
 * place.
 */
package com.ibm.ws.dwlm.controller.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.websphere.pmi.stat.StatsImpl;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;
import com.ibm.ws.dwlm.impl.PIDControllerInfo;
import com.ibm.ws.dwlm.impl.StatInfo;
import com.ibm.ws.runtime.Launcher;
import com.ibm.ws.xd.admin.utils.ServerKey;
import com.ibm.ws.xd.admin.utils.ServerState;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The node agent's DWLM component and SampleCluster's controller, with no member running. */
class DWLMNodeAgentTest {
    static Cell cell;
    static Launcher.Server nodeAgent;

    @BeforeAll
    static void start() throws Exception {
        cell = new Cell();
        nodeAgent = Launcher.start("NodeAgent", "SampleCell", "SampleNode", "nodeagent", cell.config.toString());
        // The factory's map can hold the controller before it is weighting, so both conditions are
        // awaited.
        Cell.await("SampleCluster's controller set up", () -> DWLMControllerFactory.controllers.containsKey("SampleCluster") && weighting());
    }

    @AfterAll
    static void stop() {
        nodeAgent.stop();
    }

    /**
     * The wildcard pattern finds SampleCluster's DWLM MBean. The returned string is the
     * operation's result, "null" for operations that return nothing.
     */
    static String invoke(String operation) {
        return nodeAgent.command("invoke WebSphere:type=DWLM,cluster=SampleCluster,* " + operation);
    }

    /** SampleCluster's controller is set up: it has its weight calculator. */
    static boolean weighting() {
        // A null calculator field is taken to mean the controller is not weighting. Reflective
        // failures are rethrown unchecked because this method runs inside await's BooleanSupplier.
        try {
            return field(DWLMControllerFactory.controllers.get("SampleCluster"), "calculator") != null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean mbean(String cluster) {
        try {
            // True when at least one DWLM MBean for the cluster is registered with the agent's
            // MBean server.
            return !nodeAgent.getMBeanServer().queryNames(new ObjectName("WebSphere:type=DWLM,cluster=" + cluster + ",*"), null).isEmpty();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass would throw NoSuchFieldException here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void mbeanOperations() throws Exception {
        assertEquals("true", invoke("isEnabled"));
        assertTrue(invoke("getDwlmClusterInfo").contains("cluster=SampleCluster, enabled=true, members=[SampleCell/SampleNode/server1, SampleCell/SampleNode/server2]"));
        // Disabling and enabling a single member return nothing. The next disable, without
        // arguments, applies to the whole cluster.
        assertEquals("null", invoke("disable SampleNode server2"));
        assertEquals("null", invoke("enable SampleNode server2"));
        assertEquals("null", invoke("disable"));
        assertEquals("false", invoke("isEnabled"));
        // Disabling clears the calculator, but not within the operation call, so the test waits
        // for it.
        Cell.await("weighting stopped", () -> !weighting());
        // a member that starts while disabled is not registered for statistics
        DWLMControllerImpl controller = (DWLMControllerImpl) DWLMControllerFactory.controllers.get("SampleCluster");
        // State 3 for server1 arrives while the cluster is disabled; the map of asynchronous
        // statistics registrations must stay empty.
        controller.clusterMemberStateChange("SampleCluster", new ServerKey("SampleCell", "SampleNode", "server1"), new ServerState(3));
        assertTrue(((Map) field(controller, "serverKey2DWLMAsyncID")).isEmpty());
        // enable after disable weights again
        assertEquals("null", invoke("enable"));
        // the HA manager deactivates the disabled member on its own thread, then activates it again
        Cell.await("enabled again", () -> "true".equals(invoke("isEnabled")));
        // The method reference is used as the await condition, so weighting is polled until the
        // calculator is back.
        Cell.await("weighting again", DWLMNodeAgentTest::weighting);
    }

    @Test
    void configurationChanges() throws Exception {
        // The disabled controller document is written before the cluster document, so the
        // controller built from the cluster document is disabled from the start.
        cell.write("clusters/NewCluster/dynamicweightcontroller.xml", Cell.controller(false, ""));
        cell.write("clusters/NewCluster/cluster.xml", Cell.cluster("NewCluster", "SampleNode"));
        Cell.await("NewCluster's controller", () -> mbean("NewCluster"));
        assertEquals("false", nodeAgent.command("invoke WebSphere:type=DWLM,cluster=NewCluster,* isEnabled"));
        // Deleting the controller document alone is enough to unregister the cluster's MBean.
        Files.delete(cell.clusters().resolve("NewCluster/dynamicweightcontroller.xml"));
        Cell.await("NewCluster's controller removed", () -> !mbean("NewCluster"));
    }

    /** The gains of the controller document reach the calculator. */
    @Test
    void gainsFromTheControllerDocument() throws Exception {
        cell.write("clusters/GainCluster/dynamicweightcontroller.xml", Cell.controller(true,
                "<property name=\"gainP\" value=\"0.5\"/><property name=\"gainI\" value=\"0.25\"/><property name=\"gainD\" value=\"0.125\"/>"));
        cell.write("clusters/GainCluster/cluster.xml", Cell.cluster("GainCluster", "SampleNode"));
        Cell.await("GainCluster's controller set up", () -> DWLMControllerFactory.controllers.containsKey("GainCluster"));
        // Reaches through two private fields, the controller's calculator and then its
        // controllerInfo. Gains are read from the properties in the controller document.
        PIDControllerInfo info = (PIDControllerInfo) field(field(DWLMControllerFactory.controllers.get("GainCluster"), "calculator"), "controllerInfo");
        assertEquals(0.5f, info.getGainP());
        assertEquals(0.25f, info.getGainI());
        assertEquals(0.125f, info.getGainD());
        // new gains in the document of an existing controller
        cell.write("clusters/GainCluster/dynamicweightcontroller.xml", Cell.controller(true,
                "<property name=\"gainP\" value=\"0.75\"/><property name=\"gainI\" value=\"0.25\"/><property name=\"gainD\" value=\"0.125\"/>"));
        // Polls the same info object taken above, so the new gain must be written into it in
        // place; if the calculator replaced that object, this wait would time out.
        Cell.await("new gains", () -> info.getGainP() == 0.75f);
    }

    /** Bean statistics fill the EJB slots (3 average time, 4 calls); the node agent's CPU goes to slot 0. */
    @Test
    void statisticsSlots() throws Exception {
        DWLMControllerImpl controller = (DWLMControllerImpl) DWLMControllerFactory.controllers.get("SampleCluster");
        StatsImpl bean = new StatsImpl("beanModule");
        // Statistic ids 11 for the call count, 12 for the response time, and 1 for the node
        // agent's CPU.
        CountStatisticImpl calls = (CountStatisticImpl) bean.addStatistic(new CountStatisticImpl(11));
        TimeStatisticImpl time = (TimeStatisticImpl) bean.addStatistic(new TimeStatisticImpl(12));
        StatsImpl system = new StatsImpl("systemModule");
        CountStatisticImpl cpu = (CountStatisticImpl) system.addStatistic(new CountStatisticImpl(1));
        for (int i = 0; i < 70; i++) {
            cpu.increment();
        }
        // Four calls taking 10, 20, 30 and 40 ms: 100 ms over 4 calls, so the expected response
        // time is 25. The CPU counter ends at 70, the expected utilization.
        for (int i = 0; i < 4; i++) {
            calls.increment();
            time.add(10 + 10 * i);
        }
        StatInfo stat = null;
        // Statistics are sent again until the calculator's map holds an entry under the key
        // "SampleNode.server1", node and server joined by a dot.
        while (stat == null) { // the member is not running: the calculator drops its statistics at its next pass
            controller.updatedStats("SampleCell", "SampleNode", "server1", "beanModule", new Stats[] { bean });
            controller.updatedStats("SampleCell", "SampleNode", "nodeagent", "systemModule", new Stats[] { system });
            stat = (StatInfo) ((Map) field(field(controller, "calculator"), "stats")).get("SampleNode.server1");
        }
        assertEquals(25, stat.getResponseTime(), 0.001);
        assertEquals(70, stat.getUtilization(), 0.001);
    }

    @Test
    void configEventFilters() throws Exception {
        DWLMNotificationListener listener = (DWLMNotificationListener) nodeAgent.getComponents().stream()
                .filter(c -> c instanceof DWLMNotificationListener).findFirst().get();
        cell.write("clusters/OtherNode/cluster.xml", Cell.cluster("OtherNode", "OtherNode"));
        cell.write("clusters/Filtered/cluster.xml", Cell.cluster("Filtered", "SampleNode"));
        // Gives the repository's file watcher time to report both new cluster documents.
        Thread.sleep(1500); // the repository's watcher has sent both documents
        // Every member of OtherNode's cluster is on node OtherNode, not the agent's node, so no
        // controller is built for it.
        assertFalse(mbean("OtherNode"), "no member on this node: no controller");
        assertTrue(mbean("Filtered"));
        String prefix = "cells/SampleCell/clusters/Filtered/";
        // Kind 1 for the cluster document, for a controller document one level deeper, and for a
        // controller document under nodes; none of them may remove the controller.
        ConfigRepositoryEvent ignored = new ConfigRepositoryEvent(new ConfigChangeNotifier[] {
                new ConfigChangeNotifier(1, prefix + "cluster.xml"),
                new ConfigChangeNotifier(1, prefix + "sub/dynamicweightcontroller.xml"),
                new ConfigChangeNotifier(1, "cells/SampleCell/nodes/Filtered/dynamicweightcontroller.xml") });
        listener.onChangeStart(ignored);
        listener.onChangeCompletion(ignored);
        assertTrue(mbean("Filtered"), "only the deletion of a cluster's controller document removes its controller");
        // Kind 1 for the cluster's own controller document removes the controller already at
        // onChangeStart, before any completion.
        listener.onChangeStart(new ConfigRepositoryEvent(new ConfigChangeNotifier[] { new ConfigChangeNotifier(1, prefix + "dynamicweightcontroller.xml") }));
        assertFalse(mbean("Filtered"));
        listener.onChangeCompletion(new ConfigRepositoryEvent(new ConfigChangeNotifier[] { new ConfigChangeNotifier(2, prefix + "other.xml") }));
        assertFalse(mbean("Filtered"), "other documents of the cluster create no controller");
        // Kind 2 for the cluster document builds the controller again.
        listener.onChangeCompletion(new ConfigRepositoryEvent(new ConfigChangeNotifier[] { new ConfigChangeNotifier(2, prefix + "cluster.xml") }));
        assertTrue(mbean("Filtered"), "a changed cluster document does");
    }
}
