/*
 * Runs the placement algorithms' console programs and helpers and checks what they print or
 * return. Most run in this JVM with System.out captured by out. The knapsack tester runs in a
 * child JVM through run, so that its exit code can be checked. PriorityQueue, Simplex and Placer
 * are driven directly with small inputs whose expected results are worked out by hand. The last
 * two tests check the logger's handling of text that is no key of its bundle, and FmtUtils's
 * printing of a linked JMS exception.
 */
package com.ibm.ws.xd.placement.controller.algorithms;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ws.xd.placement.controller.algorithms.utils.FloatNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.HeapsortArrayTester;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueueTester;
import com.ibm.wsmm.log.FmtUtils;
import com.ibm.wsmm.log.Logger;
import com.ibm.wsmm.log.SystemLoggerFactory;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.jms.JMSException;
import org.junit.jupiter.api.Test;

/** The console programs, the Placer and Simplex entry points and the loggers. */
class ProgramsTest {
    /**
     * Lets a main method that declares checked exceptions be passed as a lambda, which Runnable
     * would not allow.
     */
    interface Main { void run() throws Exception; }

    /**
     * Returns what main printed to System.out while it ran. The finally restores the previous
     * stream even when main throws, so later tests print to the console again.
     */
    static String out(Main main) throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            main.run();
        } finally {
            System.setOut(saved);
        }
        // Decodes the captured bytes with the platform default charset.
        return bytes.toString();
    }

    /**
     * Starts TwoDimensionalKnapsackTester in a new JVM with the same Java home and class path, so
     * that its exit ends only the child. Stderr is merged into stdout. All output is read before
     * waitFor, so the child cannot block on a full pipe. The output is the message of a failed
     * exit-code check.
     */
    static String run(List<String> args, int exitCode) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), TwoDimensionalKnapsackTester.class.getName()));
        command.addAll(args);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(
                ProcessBuilder.Redirect.PIPE).start();
        String text = new String(p.getInputStream().readAllBytes());
        assertEquals(exitCode, p.waitFor(), text);
        return text;
    }

    @Test
    void knapsackTesterPlacesItsScenarioOrPrintsUsage() throws Exception {
        // A full argument list must exit with 0 and plan one start. A single argument must exit
        // with 1 and print the usage line.
        assertTrue(run(List.of("5", "80", "15", "20", "0.85", "0.90", "1.5", "10"), 0)
                .contains("STOPSANDSTARTS[size=1]=[START Trade3DynamicCluster(1) df201(0)"));
        assertTrue(run(List.of("5"), 1).startsWith("Params: <#startServers>"));
    }

    @Test
    void scalabilityEvalReportsItsAverages() throws Exception {
        // The first, second, third and fifth arguments reappear as Nodes, Applications, Capacity
        // and maxExperiments. Timings vary from run to run, so they are matched only as numbers.
        // Average demand must begin with 0.7 or 0.8.
        String text = out(() -> ScalabilityEval.main(new String[] {"6", "4", "2", "0.8", "3"}));
        assertTrue(Pattern.compile("Nodes: 6 Applications: 4 Capacity: 2 Changes: [\\d.]+ Placement Time: [\\d.]+ "
                + "Average demand: 0\\.[78]\\d* failed: \\d maxExperiments:3").matcher(text).find(), text);
    }

    @Test
    void heapsortAndPriorityQueueTestersGetWhatTheyExpect() throws Exception {
        // The expected sorted list holds 8.0 twice, so duplicates must survive the sort.
        assertTrue(out(() -> HeapsortArrayTester.main(new String[0]))
                .contains("Sorted list: (1.0 2.0 3.0 4.0 5.0 6.0 7.0 8.0 8.0 )"));
        String text = out(() -> PriorityQueueTester.main(new String[0]));
        // (?m) makes ^ and $ match at each line. Each "a / b" line must pair equal numbers. More
        // than ten such lines are required, so output that matches nothing cannot pass.
        Matcher m = Pattern.compile("(?m)^(\\d+) ?/ ?(\\d+)$").matcher(text);
        int pairs = 0;
        for (; m.find(); pairs++) assertEquals(m.group(1), m.group(2), text);
        assertTrue(pairs > 10, text);
    }

    @Test
    void priorityQueueDrainsInOrderAfterRemovingAnyNode() {
        // A fixed seed makes all 2000 trials the same on every run.
        Random random = new Random(1);
        for (int trial = 0; trial < 2000; trial++) {
            // The comparator never returns 0: equal keys rank as -1.
            PriorityQueue q = new PriorityQueue(1, (a, b) -> ((Node) a).isGreaterThan((Node) b) ? 1 : -1);
            List<FloatNode> added = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                // Twelve keys drawn from 0 to 99 often repeat, so removal is exercised with equal
                // keys too.
                added.add(new FloatNode(random.nextInt(100)));
                q.addNode(added.get(i));
            }
            // Removes four random nodes from inside the heap, and each removal must report
            // success. Taking them out of added means no node is removed twice.
            for (int i = 0; i < 4; i++) assertTrue(q.removeNode(added.remove(random.nextInt(added.size()))));
            float last = Float.MAX_VALUE;
            // The loop ends only because getMaxNode takes the node out of the queue. Keys must
            // come out in non-increasing order.
            while (!q.isEmpty()) {
                float key = ((FloatNode) q.getMaxNode()).key;
                assertTrue(key <= last, "trial " + trial);
                last = key;
            }
        }
    }

    @Test
    void simplexFindsTheMaximumOrNone() {
        Simplex lp = new Simplex(2, 0, 2, false);
        lp.addInequalityConstraint(new float[] {1, 1}, 4, 1);
        lp.addInequalityConstraint(new float[] {1, 0}, 3, 1);
        lp.addObjectiveFunction(new double[] {-2, -1});
        lp.createTableau();
        // (3,1) is the corner where both constraints meet. There 2x + y reaches 7, against 6 at
        // (3,0) and 4 at (0,4).
        float[] x = lp.getMaxSolution();
        assertEquals(3, x[0], 1e-4);
        assertEquals(1, x[1], 1e-4);

        // x cannot equal both 40 and 80, so the problem has no solution and getMaxSolution must
        // return null.
        Simplex none = new Simplex(1, 2, 0, false);
        none.addEqualityConstraint(new float[] {1}, 40);
        none.addEqualityConstraint(new float[] {1}, 80);
        none.addObjectiveFunction();
        none.createTableau();
        assertNull(none.getMaxSolution());
    }

    @Test
    void placerSpreadsDemandAndChecksFeasibility() throws Exception {
        Logger log = new SystemLoggerFactory().register(ProgramsTest.class, null, "none");
        // The first demand, 150, exceeds any single capacity of 100, so it can only be met by
        // splitting it. The total demand of 240 fits within 300.
        float[] slots = {2, 2, 2}, size = {1, 1, 1}, cpu = {100, 100, 100}, demand = {150, 60, 30};
        boolean[][] placed = new boolean[3][3];
        float[][] load = new float[3][3];
        // The placement computed here is passed to computeWithMemory as the previous one.
        Placer.compute(slots, size, cpu, demand, placed, load);
        boolean[][] next = new boolean[3][3];
        // The new placement goes into next, the call must succeed, and it must log its RESULT
        // line.
        String text = out(() -> assertTrue(Placer.computeWithMemory(slots, size, cpu, demand, next, new float[3][3],
                placed, log)));
        assertTrue(text.contains("[computeWithMemory] RESULT"), text);
        assertTrue(Placer.canSolve(cpu, demand, next, log));
        // 250 + 60 + 30 = 340 exceeds the 300 of capacity, so the same placement cannot serve it.
        assertFalse(Placer.canSolve(cpu, new float[] {250, 60, 30}, next, log));
        float[][] share = new float[3][3];
        assertTrue(Placer.canSolve(cpu, demand, next, share, log));
        // Row 0 of the shares must add up to the whole first demand of 150.
        assertEquals(150, share[0][0] + share[0][1] + share[0][2], 0.01);
        // The matrix columns sum to 10 and 20, equal to the first array.
        assertTrue(Placer.isExhaustive(new float[] {10, 20}, new boolean[3][2], new float[][] {{5, 5}, {5, 5}, {0, 10}}));
    }

    @Test
    void loggerPrintsTextThatIsNoKeyOfItsBundle() throws Exception {
        Logger log = new SystemLoggerFactory().register(ProgramsTest.class, null, "com.ibm.ws.xd.placement.nls.Messages");
        // Text that is no key of the bundle is printed as it stands, after ": ".
        assertTrue(out(() -> log.info("placement done")).contains(": placement done"));
    }

    @Test
    void stackTracesFollowTheLinkedJmsException() {
        JMSException e = new JMSException("queue down");
        e.setLinkedException(new IllegalStateException("socket closed"));
        StringWriter text = new StringWriter();
        // Both messages must appear, so the printer must follow the linked exception.
        FmtUtils.printStackTrace(e, new PrintWriter(text));
        assertTrue(text.toString().contains("queue down") && text.toString().contains("socket closed"));
    }
}
