/*
 * Builds server nodes and dynamic clusters in maps keyed by name, with each one's id equal to its
 * insertion index. The tests run TwoDimensionalKnapsack placement from an old assignment list into
 * a result list. They check node capacity, demand served, minimum and maximum instances, the error
 * when memory is short, the changes that compare reports, findBestLocation's choices and errors,
 * and the placement variant that works on arrays.
 */
package com.ibm.ws.xd.placement.controller.algorithms;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.HashMap;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The placement API as 011's control loop calls it, and the rules it keeps. */
class PlacementTest {
    final HashMap<String, ServerNode> nodes = new HashMap<>();
    final HashMap<String, DynamicClusterNode> clusters = new HashMap<>();

    /**
     * nodeN always gets id N, so assignment server ids index the arrays in the tests directly.
     */
    void node(float cpu, float mem) {
        ServerNode s = new ServerNode("node" + nodes.size(), cpu, mem);
        s.setServerId(nodes.size());
        nodes.put(s.serverName, s);
    }

    void cluster(float cpu, float mem, int min, int max) {
        // mem is the per-instance memory and min and max are the instance limits; cpu becomes the
        // cluster's load-dependent demand.
        DynamicClusterNode c = new DynamicClusterNode("dc" + clusters.size(), mem, "automatic", min, max);
        c.setDynamicClusterId(clusters.size());
        c.setLoadDependentDemand(cpu);
        clusters.put(c.dynamicClusterName, c);
    }

    /**
     * The placement message is the assertion's failure text, and the knapsack is returned so a
     * test can read its message.
     */
    TwoDimensionalKnapsack place(AssignmentList old, AssignmentList result, boolean expected) {
        TwoDimensionalKnapsack ds = new TwoDimensionalKnapsack();
        assertEquals(expected, ds.placement("group", clusters, nodes, old, result), ds.getMessage());
        return ds;
    }

    int instances(AssignmentList l, int cluster) {
        int n = 0;
        for (Object o : l) n += ((Assignment) o).dynamicClusterId == cluster ? 1 : 0;
        return n;
    }

    @Test
    void placesEveryClusterWithinCapacityAndReportsTheStarts() {
        // Three nodes of 1000 CPU each. dc0's demand of 1500 is more than any one node has, so it
        // needs at least two instances.
        for (int i = 0; i < 3; i++) node(1000, 1000);
        cluster(1500, 400, 1, -1);
        cluster(300, 400, 1, -1);
        AssignmentList old = new AssignmentList(2, 3), result = new AssignmentList(2, 3);
        TwoDimensionalKnapsack ds = place(old, result, true);
        assertEquals("Success: Initial Placement Successful.", ds.getMessage());
        float[] mem = new float[3], cpu = new float[3], served = new float[2];
        for (Object o : result) {
            Assignment a = (Assignment) o;
            mem[a.serverId] += a.loadIndependentUsage;
            cpu[a.serverId] += a.loadDependentUsage;
            served[a.dynamicClusterId] += a.loadDependentUsage;
        }
        // CPU gets 0.1 of slack for float rounding in the summed loads.
        for (int j = 0; j < 3; j++) assertTrue(mem[j] <= 1000 && cpu[j] <= 1000.1f, "node" + j);
        assertEquals(1500, served[0], 1);
        assertEquals(300, served[1], 1);
        assertTrue(instances(result, 0) >= 2 && instances(result, 1) >= 1);

        Vector changes = new Vector();
        // From an empty old list, every result assignment is a start: value1 equals the result
        // size, value2 is 0, and each change has state 4.
        TwoReturnValues diff = TwoDimensionalKnapsack.compare(old, result, changes);
        assertEquals(result.size(), diff.value1);
        assertEquals(0, diff.value2);
        for (Object o : changes) assertEquals(4, ((AssignmentState) o).state);

        // With node0 excluded, the best node for dc0 must be one of the other two.
        String best = TwoDimensionalKnapsack.findBestLocation("dc0", "node0", clusters, nodes, result);
        assertTrue(best.equals("node1") || best.equals("node2"), best);
    }

    @Test
    void keepsMinAndMaxInstancesAndStopsWhatIsOverMax() {
        for (int i = 0; i < 3; i++) node(1000, 1000);
        cluster(100, 100, 2, -1);
        cluster(900, 100, 1, 1);
        AssignmentList old = new AssignmentList(2, 3), result = new AssignmentList(2, 3);
        // dc1 has max 1 but runs on all three nodes in the old list, each instance with load 300.
        for (int j = 0; j < 3; j++) old.add(new Assignment(clusters.get("dc1"), nodes.get("node" + j), 300));
        place(old, result, true);
        assertTrue(instances(result, 0) >= 2);
        assertEquals(1, instances(result, 1));
        Vector changes = new Vector();
        TwoReturnValues diff = TwoDimensionalKnapsack.compare(old, result, changes);
        // Two of dc1's three old instances are stopped. Every dc0 instance is new, so value1
        // equals their count.
        assertEquals(2, diff.value2);
        assertEquals(instances(result, 0), diff.value1);
        assertTrue(changes.toString().contains("STOP dc1"), changes.toString());
    }

    @Test
    void failsWithAnErrorWhenMemoryIsShort() throws Exception {
        // Each node has 1000 memory and each cluster instance needs 600, so only one instance fits
        // per node. The three clusters' minimums cannot all be met.
        for (int i = 0; i < 2; i++) node(1000, 1000);
        for (int i = 0; i < 3; i++) cluster(100, 600, 1, -1);
        AssignmentList result = new AssignmentList(3, 2);
        TwoDimensionalKnapsack[] ds = new TwoDimensionalKnapsack[1];
        // The one-element array lets the lambda hand back the knapsack that ran while its printed
        // output was being captured.
        String printed = ProgramsTest.out(() -> ds[0] = place(new AssignmentList(3, 2), result, false));
        assertTrue(ds[0].getMessage().contains("Error: Cannot create placement"), ds[0].getMessage());
        assertTrue(printed.contains("DCPC0052E"), printed);
        // Even when it fails, placement fills the result with one instance on each of the two
        // nodes.
        assertEquals(2, result.size());
        assertNotEquals(((Assignment) result.get(0)).serverId, ((Assignment) result.get(1)).serverId);
    }

    @Test
    void findBestLocationRejectsUnknownNames() {
        node(1000, 1000);
        cluster(100, 100, 1, -1);
        AssignmentList current = new AssignmentList(1, 1);
        // The arguments are swapped here: a node name is given as the cluster name, and the check
        // on the cluster name fails first.
        assertEquals("Error dynamicClusterName=node0 not found.", assertThrows(IllegalArgumentException.class,
                () -> TwoDimensionalKnapsack.findBestLocation("node0", "dc0", clusters, nodes, current)).getMessage());
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> TwoDimensionalKnapsack.findBestLocation("dc0", "nodeX", clusters, nodes, current)).getMessage()
                .contains("excludedNodeName=nodeX not found"));
    }

    @Test
    void arrayPlacementFillsTheMatrices() {
        // The matrices are indexed [cluster][node].
        boolean[][] placed = new boolean[2][3], old = new boolean[2][3];
        float[][] load = new float[2][3];
        assertTrue(TwoDimensionalKnapsack.placement(new float[] {1000, 1000, 1000}, new float[] {400, 400},
                new float[] {100, 100, 100}, new float[] {150, 50}, new boolean[2], new int[] {1, 1},
                new int[] {3, 3}, placed, load, old, null));
        for (int i = 0; i < 2; i++) {
            float sum = 0;
            int count = 0;
            for (int j = 0; j < 3; j++) {
                sum += load[i][j];
                count += placed[i][j] ? 1 : 0;
            }
            // Each cluster's row of loads adds up to its demand of 150 or 50. Cluster 0 must be
            // spread over at least two nodes.
            assertEquals(i == 0 ? 150 : 50, sum, 0.5f);
            assertTrue(count >= (i == 0 ? 2 : 1));
        }
    }
}
