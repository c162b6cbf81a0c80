/*
 * Starts members server1 and server2 in their own processes and a node agent in this JVM.
 * Listeners on the agent's weight sensor and cluster sensor copy every reported weight and member
 * state into two concurrent maps. The tests then send bean requests to the members and wait on
 * those maps. The tests run in a fixed order because test 2 stops server2, and test 1 needs both
 * members running.
 */
package com.ibm.ws.dwlm.controller.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.clustersensor.impl.ClusterSensorFactory;
import com.ibm.ws.dwlm.weight.DWLMWeightSensorFactory;
import com.ibm.ws.runtime.Launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The node agent (here) weights SampleCluster's members server1 and server2 (their own JVMs) from their bean statistics. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DWLMCellTest {
    static Cell cell;
    static Launcher.Server nodeAgent;
    static Process server1, server2;
    /**
     * Keyed "cluster/node/server" and written on the sensor's callback threads while the test
     * thread reads it, hence a concurrent map.
     */
    static final Map<String, Integer> weights = new ConcurrentHashMap<>();
    /**
     * Keyed by server name alone, holding the reported state value; only members whose state
     * changed get an entry.
     */
    static final Map<String, Integer> states = new ConcurrentHashMap<>();

    @BeforeAll
    static void start() throws Exception {
        // Short sensor intervals keep the awaits below brief; both are set before any process or
        // the node agent is launched.
        System.setProperty("xd.pmi.async.interval", "300");
        System.setProperty("xd.clustersensor.interval", "300");
        cell = new Cell();
        server1 = cell.startServer("server1");
        server2 = cell.startServer("server2");
        nodeAgent = Launcher.start("NodeAgent", "SampleCell", "SampleNode", "nodeagent", cell.config.toString());
        // Both listeners are registered only after the node agent is running, so earlier reports
        // are not recorded.
        DWLMWeightSensorFactory.getInstance().getDWLMWeightSensor()
                .addDWLMWeightListener((cluster, node, server, weight) -> weights.put(cluster + "/" + node + "/" + server, weight));
        ClusterSensorFactory.getClusterSensor()
                .addClusterSensorStateConsumer("SampleCluster", (cluster, key, state) -> states.put(key.serverName, state.state));
    }

    @AfterAll
    static void stop() throws Exception {
        Cell.stop(server1);
        Cell.stop(server2);
        if (nodeAgent != null) {
            nodeAgent.stop();
        }
    }

    @Test
    @Order(1)
    void requestsLeadToWeightsOfBothMembers() throws Exception {
        // server1's 5 ms of work against server2's 40 ms gives the two members different response
        // times to weight.
        for (int i = 0; i < 5; i++) {
            Cell.command(server1, "request NotesBean work 5");
            Cell.command(server2, "request NotesBean work 40");
        }
        Cell.await("weights of server1 and server2", () -> weights.containsKey("SampleCluster/SampleNode/server1")
                && weights.containsKey("SampleCluster/SampleNode/server2"));
        // Also waits for server2's output to show its 40 ms requests finished, so the check below
        // sees the weights after that load.
        Cell.await("server2's requests done", () -> Cell.read(cell.config.resolve("server2.out").toFile()).contains("worked 40 ms"));
        // Every weight recorded so far must lie in 1..20; the map's contents appear in the failure
        // message.
        assertTrue(weights.values().stream().allMatch(w -> w >= 1 && w <= 20), weights.toString());
    }

    @Test
    @Order(2)
    void stoppedMemberIsReported() throws Exception {
        Cell.stop(server2);
        // Stopping server2 must produce state 0 for it.
        Cell.await("server2 stopped", () -> Integer.valueOf(0).equals(states.get("server2")));
        // server1 keeps running, so no state for it may have been reported.
        assertTrue(!states.containsKey("server1"), states.toString());
    }
}
