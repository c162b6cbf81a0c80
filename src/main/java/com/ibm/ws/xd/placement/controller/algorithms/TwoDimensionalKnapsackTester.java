/*
 * Exercises the TwoDimensionalKnapsack placement engine. Each scenario builds ServerNode
 * capacities and DynamicClusterNode demands, passes them to one of the engine's placement entry
 * points, and prints or tallies the outcome. One shared engine in the tdk field serves every
 * scenario, so main must build it before any scenario runs. Settings a scenario writes into it,
 * such as its load factor fields, stay in force for later calls. main01 and main02 are randomized
 * drivers that draw a workload from the shared Random, steer its load-dependent total into a
 * load-factor band, then repeat small random demand changes, placing after each change and
 * recording timing and starts and stops in statisticsVector; run sweeps main02 over growing server
 * counts. The other methods are fixed scenarios with hand-written capacities, demands and prior
 * placements, using the array form of placement, the initial and incremental methods, or the map
 * form that fills a target AssignmentList.
 */
package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Tuning for the randomized drivers lives in instance fields that main overwrites from the command
 * line. The static flags below are read only once, when main constructs the shared engine.
 */
public class TwoDimensionalKnapsackTester {

    /**
     * removeFactor and the three flags after it are handed, with DEBUG_LEVEL, to the
     * TwoDimensionalKnapsack constructor in main. Editing them has an effect only on an engine
     * built after the edit.
     */
    static int          removeFactor               = 5;

    static boolean      assignAtLeastOneInstance   = true;
    /**
     * Besides configuring the engine, this flag picks the "Simplex" or "Greedy" label on the
     * summary header that run prints.
     */
    static boolean      useSimplex                 = true;
    static boolean      augmentation               = true;

    /**
     * Forwarded to the engine. The Debug calls in this class tag their messages with
     * MESSAGE_WARNING, MESSAGE_ERROR, or the literal 6 used for the per-round trace inside the
     * load steering loops.
     */
    static int          DEBUG_LEVEL                = 4;

    /**
     * Band for the load factor that tdk.computeLoadDependentFactor reports. The drivers push the
     * factor up to the minimum, then down toward the maximum; the startup phase aims at the
     * midpoint, for example (0.93 + 0.96) / 2 = 0.945.
     */
    float               minLoadFactor              = 0.93f;
    float               maxLoadFactor              = 0.96f;
    /**
     * NAPPS is derived as Math.round(NSERVERS * AppsToServerRatio). For example, 25 servers at 1.5
     * give 37.5, which rounds to 38 applications.
     */
    float               AppsToServerRatio          = 1.5f;

    /**
     * MAX_SERVERS and COUNTBY_SERVERS bound and step the sweep in run. ITERATIONS sets the step
     * count of main01 only, because main02 uses its own fixed count of 25.
     */
    int                 MAX_SERVERS                = 80;
    int                 COUNTBY_SERVERS            = 25;
    int                 ITERATIONS                 = 25;

    // Server
    int                 NSERVERS;
    /**
     * NSERVERS and NAPPS size the random workloads. Both start at zero, so a driver called before
     * main sets them builds empty arrays.
     */
    int                 NAPPS;
    /**
     * Upper bound for the random number of demand changes per step in main01, which draws 1 +
     * nextInt(bound) changes. Random.nextInt rejects a bound below one, so this must be at least
     * 1; main02 uses a literal 5 instead.
     */
    int                 NUMBER_OF_ADDITIONS_OR_REMOVALS = 5;
    // ServerValue
    int                 MEMGRAN                    = 1000;
    /**
     * A server's load-independent capacity is (nextInt(MEMNOOFGRAN) + 1) * MEMGRAN, so the
     * defaults give 1000, 2000 or 3000.
     */
    int                 MEMNOOFGRAN                = 3;
    /**
     * A server's load-dependent capacity is (nextInt(PROCNOOFGRAN) + 1) * PROCGRAN, which is 2000,
     * 4000, 6000 or 8000 with the defaults.
     */
    int                 PROCGRAN                   = 2000;
    int                 PROCNOOFGRAN               = 4;
    // ApplicationLoad
    int                 MEMREQGRAN                 = 500;
    /**
     * An application's load-independent demand is (nextInt(2) + 1) * 500, so either 500 or 1000,
     * and it never changes after creation.
     */
    int MEMREQNOOFGRAN = 2;
    /**
     * Unit of every load-dependent change the drivers make. Every demand they add or remove is a
     * whole multiple of 200 unless it is clamped to a smaller remaining amount.
     */
    int PROCREQGRAN                = 200;
    /**
     * Initial load-dependent demand of a random application is (nextInt(10) + 1) * 200, so between
     * 200 and 2000.
     */
    int START_PROCREQNOOFGRAN      = 10;
    /**
     * Random step changes use (nextInt(10) + 1) * 200, giving 200 to 2000. The steering loops use
     * (nextInt(10) + 2) / 2 * 200 with integer division, giving 200 to 1000.
     */
    int PROCREQNOOFGRAN            = 10;

    /**
     * java.util.Random with the same seed yields the same draws, so printing this value lets the
     * random workload of a run be reproduced.
     */
    long                seed                       = System.currentTimeMillis();

    /**
     * Every random draw in the class comes from this single generator. Adding, removing or
     * reordering a draw anywhere therefore shifts every workload drawn after it.
     */
    Random              ran;

    /**
     * Per-step tables and per-run summaries are appended here and never cleared. After several
     * main02 runs it holds all of them in order, with the newest summary as the last element.
     */
    Vector statisticsVector;

    /**
     * Shared placement engine, left null by the constructor and assigned in main. Every scenario
     * dereferences it, and some write fields on it that persist for later scenarios.
     */
    TwoDimensionalKnapsack tdk;

    /**
     * Seeds the generator from the clock captured in the seed field. The engine must still be set
     * in tdk before any scenario runs.
     */
    public TwoDimensionalKnapsackTester() {
        // Seed the random generator
        System.out.println("seed=" + seed);
        ran = new Random(seed);
        statisticsVector = new Vector();
    }

    /**
     * Runs main02 for growing numbers of servers and prints a summary line for each run.
     */
    private void run() {
        // Collects only the final summary table of each main02 run, one entry per server count.
        Vector allStatistics = new Vector();
        // With the usage example (start 5, end 80, step 15) the loop runs for 5, 20, 35, 50, 65
        // and 80 servers, six runs in all. A start above the end runs nothing, and the header is
        // still printed.
        while (NSERVERS <= MAX_SERVERS) {
            Vector statistics = main02();
            // The summary is the last element because main02 appends its per-step tables first and
            // its summary after them. The same statisticsVector keeps growing from run to run.
            allStatistics.addElement((Hashtable) statistics.elementAt(statistics.size() - 1));
            NSERVERS += COUNTBY_SERVERS;
            // Keeps the application count tied to the new server count; with 20 servers and ratio
            // 1.5 the next run uses 30 applications.
            NAPPS = Math.round(NSERVERS * AppsToServerRatio);
        }
        System.out.println((useSimplex ? "Simplex" : "Greedy") + " AppsToServerRatio=" + AppsToServerRatio
                + " minLoadFactor=" + minLoadFactor + " maxLoadFactor=" + maxLoadFactor);
        for (int k = 0; k < allStatistics.size(); k++) {
            Hashtable representativeStatistics = (Hashtable) allStatistics.elementAt(k);
            Long totalTime = (Long) representativeStatistics.get("TotalTime");
            TwoReturnValues totalStartsAndStops = (TwoReturnValues) representativeStatistics.get("TotalStartsAndStops");
            Integer nServers = (Integer) representativeStatistics.get("NSERVERS");
            Integer nApps = (Integer) representativeStatistics.get("NAPPS");
            // Prints one tab-separated row per server count: failures, applications, servers,
            // total time, mean step time, and the two counts held by the accumulated
            // TwoReturnValues.
            System.out.println(representativeStatistics.get("countFailed") + "\t" + nApps + "\t" + nServers + "\t"
                    + totalTime + "\t" + representativeStatistics.get("EachStepTime") + "\t"
                    + totalStartsAndStops.value1 + '\t' + totalStartsAndStops.value2);
        }
    }

    public static void main(String[] args) {
        // Exactly eight positional values are read; fewer prints the usage text and exits with
        // status 1, and any extra arguments are ignored.
        if (args.length < 8) {
            System.out
                    .println("Params: <#startServers> <#endServers> <#countByServers> <#iterations> <#minLoadFactor> <#maxLoadFactor> <%AppsToServerRatio> <NUMBER_OF_ADDITIONS_OR_REMOVALS in each step>\nExample: 5 80 15 20 0.85 0.90 1.5 10");
            System.exit(1);
        }
        TwoDimensionalKnapsackTester blackBoxTester = new TwoDimensionalKnapsackTester();

        // i walks through args in order, so the position of each value fixes its meaning: first
        // servers, then end, step, iterations, the two load factors, the ratio, and the change
        // bound.
        int i = 0;
        blackBoxTester.NSERVERS = Integer.parseInt(args[i++]);
        blackBoxTester.MAX_SERVERS = Integer.parseInt(args[i++]);
        blackBoxTester.COUNTBY_SERVERS = Integer.parseInt(args[i++]);
        blackBoxTester.ITERATIONS = Integer.parseInt(args[i++]);
        blackBoxTester.minLoadFactor = Float.parseFloat(args[i++]);
        blackBoxTester.maxLoadFactor = Float.parseFloat(args[i++]);
        blackBoxTester.AppsToServerRatio = Float.parseFloat(args[i++]);
        // NAPPS depends only on the first and seventh arguments and is computed before the eighth
        // is parsed; for example 5 servers at 1.5 give Math.round(7.5) = 8.
        blackBoxTester.NAPPS = Math.round(blackBoxTester.NSERVERS * blackBoxTester.AppsToServerRatio);
        // Integer.parseInt and Float.parseFloat throw NumberFormatException on malformed input,
        // which ends the program before the engine is built.
        blackBoxTester.NUMBER_OF_ADDITIONS_OR_REMOVALS = Integer.parseInt(args[i++]);

        // Builds the shared engine from the static flags; this must precede any scenario, since
        // they all call through tdk.
        blackBoxTester.tdk = new TwoDimensionalKnapsack(assignAtLeastOneInstance, removeFactor, useSimplex, augmentation, DEBUG_LEVEL);
        // Runs the fixed three-server scenario main47_2 with the engine just built.
        blackBoxTester.main47_2();

    }


    /**
     * Builds random servers and applications, runs an initial placement and then a series of
     * incremental placements with random load changes, collecting statistics for each step.
     */
    public Vector main01() {

        // Flow: create servers and applications, steer the startup load, run initialPlacement,
        // then ITERATIONS steps of random change, steering, and incrementalPlacement, timing each
        // placement and counting starts and stops between consecutive results.
        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode serverNodes[] = new ServerNode[NSERVERS];
        float aggregatedServerMem = 0f;
        float aggregatedServerProc = 0f;
        float aggregatedRequiredProc = 0f;
        float aggregatedRequiredMem = 0f;
        for (int i = 0; i < NSERVERS; i++) {
            // Example draw: nextInt(3) returns 1 and nextInt(4) returns 2, so the server gets
            // load-independent capacity 2000 and load-dependent capacity 6000. The totals gathered
            // here are the denominators for the printed load factor.
            float server_mem = (ran.nextInt(MEMNOOFGRAN) + 1) * MEMGRAN;
            float server_proc = (ran.nextInt(PROCNOOFGRAN) + 1) * PROCGRAN;
            serverNodes[i] = new ServerNode(i, server_proc, server_mem);
            aggregatedServerProc += server_proc;
            aggregatedServerMem += server_mem;
            tdk.Debug(serverNodes[i] + "", TwoDimensionalKnapsack.MESSAGE_WARNING);
        }

        System.out.println("NAPPS=" + NAPPS);
        // Application ids equal their array index. The random changes below rely on this when they
        // use an assignment's dynamicClusterId to index appNodes1.
        DynamicClusterNode appNodes[] = new DynamicClusterNode[NAPPS];
        for (int i = 0; i < NAPPS; i++) {
            // The load-independent demand is 500 or 1000. The load-dependent demand is drawn from
            // the narrower starting range, 200 to 2000.
            float requiredMem = (ran.nextInt(MEMREQNOOFGRAN) + 1) * (MEMREQGRAN);
            float requiredProc = (ran.nextInt(START_PROCREQNOOFGRAN) + 1) * PROCREQGRAN;
            appNodes[i] = new DynamicClusterNode(i, requiredProc, requiredMem);
            aggregatedRequiredProc += requiredProc;
            aggregatedRequiredMem += requiredMem;
            tdk.Debug(appNodes[i] + "", TwoDimensionalKnapsack.MESSAGE_WARNING);
        }

        AssignmentList assignments1;
        // The list starts empty, so the startup call to reduceLoadFactor finds no assignment to
        // shrink and always takes its fallback path, trimming the lowest-indexed application that
        // still has demand.
        AssignmentList assignments = new AssignmentList(appNodes.length, serverNodes.length);

        // Bring the startup load into the target range
        float targetLoadFactor, sumOfLoadDependentDemands;
        // The factor is first raised to minLoadFactor and then lowered to the band midpoint. The
        // order matters: lowering first would leave a workload below the band untouched.
        targetLoadFactor = minLoadFactor;
        float stepping;

        // Despite its name, stepping receives the updated sum of load-dependent demands. It is
        // passed on as the starting sum for the reduction.
        stepping = increaseLoadFactor(targetLoadFactor, serverNodes, aggregatedRequiredProc, appNodes);
        targetLoadFactor = (maxLoadFactor + minLoadFactor) / 2;
        sumOfLoadDependentDemands = reduceLoadFactor(targetLoadFactor, serverNodes, stepping, appNodes, assignments);

        // Printed factor is total demand over total server capacity; for example 15000 over 16000
        // gives 0.9375.
        float loadFactor = sumOfLoadDependentDemands / aggregatedServerProc;
        tdk.Debug("Startup Load Factor=" + loadFactor, TwoDimensionalKnapsack.MESSAGE_WARNING);
        for (int i = 0; i < NAPPS; i++) {
            tdk.Debug(appNodes[i] + "", TwoDimensionalKnapsack.MESSAGE_WARNING);
        }

        long timeDifferenceInitial;
        long timeDifferenceSteps;
        long startTime;
        boolean solution;
        // One counter covers both the initial placement and every step, so the summary cannot tell
        // which call failed.
        int countFailed = 0;

        // The initial timing window also covers the Debug call and the failure check, not only
        // initialPlacement.
        startTime = System.currentTimeMillis();
        solution = tdk.initialPlacement(serverNodes, appNodes, assignments);
        tdk.Debug("Return from initialPlacement\n", assignments, TwoDimensionalKnapsack.MESSAGE_WARNING);

        if (!solution) {
            countFailed++;
            tdk.Debug("ERROR: Initial Placement Error", TwoDimensionalKnapsack.MESSAGE_ERROR);
        }

        timeDifferenceInitial = System.currentTimeMillis() - startTime;
        timeDifferenceSteps = 0;
        TwoReturnValues startsAndStops1, startsAndStops = new TwoReturnValues(0, 0);

        // Take steps
        int step;
        // Each pass leaves the previous result in assignments1 and collects the new one in
        // assignments, so the starts and stops reported describe one step's change.
        for (step = 0; step < ITERATIONS; step++) {
            // Take a step
            tdk.Debug("------------------------- STEP" + step + " ---------------------------", TwoDimensionalKnapsack.MESSAGE_WARNING);

            // Prepare for next step
            assignments1 = assignments;
            assignments = new AssignmentList(appNodes.length, serverNodes.length);
            // oldAssignments is a separate list built from the previous result. It serves as the
            // pool for random removals and for reduceLoadFactor, and edits to its membership do
            // not touch assignments1.
            AssignmentList oldAssignments = new AssignmentList(assignments1);
            for (int k = oldAssignments.size() - 1; k >= 0; k--) {
                // Entries whose load-dependent usage is at or below the engine's
                // EPSILONLoadDependent are dropped, so removals only target instances that carry
                // load.
                if (((Assignment) oldAssignments.get(k)).loadDependentUsage <= tdk.EPSILONLoadDependent) {
                    oldAssignments.remove(k);
                }
            }

            DynamicClusterNode appNodes1[] = appNodes;
            // The bound on the number of changes is drawn again on every pass
            for (int j = 0; j < 1 + ran.nextInt(NUMBER_OF_ADDITIONS_OR_REMOVALS); j++) {
                boolean adding;

                // Removal happens with probability one half, and only while the pool still has
                // entries. An empty pool forces an addition.
                if (ran.nextInt(2) > 0 && oldAssignments.size() > 0) {                    
                    adding = false;
                } else
                    adding = true;

                if (adding) {
                    // The target is any application, including one with no current assignment, so
                    // additions can create demand the previous placement never served.
                    int id = ran.nextInt(NAPPS);
                    int requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 1) * PROCREQGRAN;
                    tdk.Debug("Adding " + requiredProc + " to ApplicationId " + id, TwoDimensionalKnapsack.MESSAGE_WARNING);
                    // Demand and density are updated together; recomputeDensity is called after
                    // every demand change here, keeping the node consistent before the next
                    // placement.
                    appNodes1[id].setLoadDependentDemand(appNodes1[id].getLoadDependentDemand() + requiredProc);
                    appNodes1[id].recomputeDensity();
                    sumOfLoadDependentDemands += requiredProc;
                } else {
                    // remove
                    if (oldAssignments.size() > 0) {
                        // Picks a random pooled assignment and takes load from that running
                        // instance, so removals follow the current placement rather than the raw
                        // demand table.
                        int i = ran.nextInt(oldAssignments.size());
                        Assignment assignment = (Assignment) oldAssignments.get(i);

                        int dynamicClusterId = assignment.dynamicClusterId;

                        float requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 1) * PROCREQGRAN;
                        // Clamps the cut to what the instance carries. For example, a usage of 300
                        // and a draw of 1000 give a cut of 300, which leaves the usage at 0 and
                        // removes the entry.
                        if (requiredProc > assignment.loadDependentUsage) {
                            requiredProc = assignment.loadDependentUsage;
                        }
                        // Zero cuts are skipped so neither the node nor the running sum changes
                        // when the instance has nothing left to give.
                        if (requiredProc > 0) {
                            assignment.loadDependentUsage = assignment.loadDependentUsage - requiredProc;
                            assignment.recomputeDensity();
                            if (assignment.loadDependentUsage <= 0) {
                                oldAssignments.remove(assignment);
                            }
                            
                            tdk.Debug("Removing " + requiredProc + " from ApplicationId " + dynamicClusterId, TwoDimensionalKnapsack.MESSAGE_WARNING);
                            // The owning application's demand drops by the same amount as the
                            // instance usage, keeping the application total and the running sum in
                            // step with the pool.
                            appNodes1[dynamicClusterId].setLoadDependentDemand(appNodes1[dynamicClusterId].getLoadDependentDemand() - requiredProc);
                            appNodes1[dynamicClusterId].recomputeDensity();
                            sumOfLoadDependentDemands -= requiredProc;
                        }

                    }
                }
            }

            // Handle additional load to be sure of target load factor
            stepping = increaseLoadFactor(minLoadFactor, serverNodes, sumOfLoadDependentDemands, appNodes);

            // Lowering toward maxLoadFactor draws first on oldAssignments, so reductions come out
            // of running instances before the fallback trims the lowest-indexed application.
            sumOfLoadDependentDemands = reduceLoadFactor(maxLoadFactor, serverNodes, stepping, appNodes1, oldAssignments);
            // Same ratio as at startup, recomputed from the running sum after the random changes
            // and the steering.
            loadFactor = sumOfLoadDependentDemands / aggregatedServerProc;
            tdk.Debug("Load Factor=" + loadFactor, TwoDimensionalKnapsack.MESSAGE_WARNING);
           

            // Each step's table is appended before placement runs, so per-step entries precede the
            // summary in statisticsVector.
            Hashtable representativeStatistics2 = new Hashtable();
            statisticsVector.addElement(representativeStatistics2);
            representativeStatistics2.put("load_factor", new Float(loadFactor));

            long stepStart = System.currentTimeMillis();
            // Both node arrays are passed through Node.clone rather than passed directly; the
            // fresh assignments list receives the new placement.
            solution = tdk.incrementalPlacement((Node[]) Node.clone(serverNodes), (Node[]) Node.clone(appNodes), assignments);
            long stepEnd = System.currentTimeMillis();

            // A failed incremental step is counted and logged at warning level, unlike the initial
            // failure, which is logged at error level.
            if (!solution) {
                countFailed++;
                tdk.Debug("ERROR: Incremental placement Error", TwoDimensionalKnapsack.MESSAGE_WARNING);
            }
            // Only the incrementalPlacement call is inside the step timing window. Steering and
            // list rebuilding are excluded from it.
            timeDifferenceSteps += stepEnd - stepStart;

            representativeStatistics2.put("timeDifferenceSteps", new Long(stepEnd - stepStart));
            tdk.Debug("Return from incrementalPlacement", TwoDimensionalKnapsack.MESSAGE_WARNING);
            tdk.Debug(assignments, TwoDimensionalKnapsack.MESSAGE_WARNING);

            // Compares the previous placement with the new one; null means no per-change detail is
            // collected, only the two counts.
            startsAndStops1 = TwoDimensionalKnapsack.compare(assignments1, assignments, null);
            representativeStatistics2.put("stopsAndStarts", startsAndStops1);
            representativeStatistics2.put("solution", new Boolean(solution));

            // Adds this step's two counts into the running totals stored in the summary.
            startsAndStops.add(startsAndStops1);
        }

        Hashtable representativeStatistics = new Hashtable();
        representativeStatistics.put("TotalStartsAndStops", startsAndStops);
        representativeStatistics.put("TotalTime", new Long(timeDifferenceInitial + timeDifferenceSteps));
        // Integer division truncates the mean, so 249 ms over 25 steps reports 9, not 9.96.
        representativeStatistics.put("EachStepTime", new Long(timeDifferenceSteps / step));
        representativeStatistics.put("NSERVERS", new Integer(NSERVERS));
        representativeStatistics.put("NAPPS", new Integer(NAPPS));
        representativeStatistics.put("steps", new Integer(step));
        representativeStatistics.put("countFailed", new Integer(countFailed));

        // The summary goes last, which is the element run reads back.
        statisticsVector.addElement(representativeStatistics);
        return statisticsVector;
    }



    /**
     * Adds load to randomly chosen applications until the load-dependent factor reaches the
     * target (at most 100 rounds) and returns the updated sum of load-dependent demands.
     */
    private float increaseLoadFactor(float targetLoadFactor, ServerNode serverNodes[], float sumOfLoadDependentDemands, Node appNodes[]) {
        // At most 100 rounds run. The factor is tested before the counter, so a workload already
        // at target uses no rounds, and 100 rounds add at most 100 * 1000 = 100000 units.
        int limit = 100;
        // computeLoadDependentFactor is re-evaluated every round over the live nodes, so each
        // addition is seen by the next test.
        while (tdk.computeLoadDependentFactor(serverNodes, appNodes) < targetLoadFactor && limit-- > 0) {
            tdk.Debug("increaseLoadFactor " + tdk.computeLoadDependentFactor(serverNodes, appNodes) + "<" + targetLoadFactor, 6);
            // The index is drawn from NAPPS rather than appNodes.length, so the array must hold at
            // least NAPPS applications.
            int id = ran.nextInt(NAPPS);
            // Integer division before scaling: nextInt returns 0 to 9, +2 gives 2 to 11, halving
            // gives 1 to 5, so the amount is 200 to 1000; a draw of 3 gives 5 / 2 = 2, that is
            // 400.
            float requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 2) / 2 * (PROCREQGRAN);
            tdk.Debug("Adding2 " + requiredProc + " to ApplicationId " + id, TwoDimensionalKnapsack.MESSAGE_WARNING);
            ((DynamicClusterNode) appNodes[id]).setLoadDependentDemand(((DynamicClusterNode) appNodes[id]).getLoadDependentDemand() + requiredProc);
            ((DynamicClusterNode) appNodes[id]).recomputeDensity();
            // The caller's running sum is kept in step with the node edits and returned, because
            // the nodes themselves do not report a total.
            sumOfLoadDependentDemands += requiredProc;
        }
        // Returns the input sum plus every amount added; with no rounds it is returned unchanged.
        return sumOfLoadDependentDemands;
    }



    /**
     * Removes load until the engine's factor falls to the target or 100 rounds pass. Each round
     * first tries to cut a random assignment's usage and charges the same amount to that
     * application; with no usable assignment it cuts the lowest-indexed application with demand.
     * The sum returned is the input sum minus every amount actually removed.
     */
    private float reduceLoadFactor(float targetLoadFactor, ServerNode serverNodes[], float sumOfLoadDependentDemands, Node appNodes[], AssignmentList assignments) {
        int limit = 100;

        // Like the raising loop, the factor is tested first, so a workload already at or under
        // target returns its sum untouched.
        while (tdk.computeLoadDependentFactor(serverNodes, appNodes) > targetLoadFactor && limit-- > 0) {
            tdk.Debug("reduceLoadFactor " + tdk.computeLoadDependentFactor(serverNodes, appNodes) + ">" + targetLoadFactor, 6);
            // Choose an appln
            int id = 0;
            // Same 200 to 1000 range as the raising loop, drawn once per round before the source
            // is chosen.
            float requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 2) / 2 * PROCREQGRAN;
            // With no assignments the amount is forced to zero below, which routes the round to
            // the fallback.
            if (assignments.size() > 0) {
                int i = ran.nextInt(assignments.size());
                Assignment assignment = (Assignment) assignments.get(i);

                // Clamping can leave zero when the chosen assignment already carries no load,
                // which also sends the round to the fallback.
                if (requiredProc > assignment.loadDependentUsage) {
                    requiredProc = assignment.loadDependentUsage;
                }
                assignment.loadDependentUsage = assignment.loadDependentUsage - requiredProc;
                assignment.recomputeDensity();
                // Exhausted assignments leave the pool, so later rounds and later random removals
                // no longer pick them.
                if (assignment.loadDependentUsage <= 0) {
                    assignments.remove(assignment);
                }
                // The application charged is the one that owns the chosen assignment, so instance
                // usage and application demand shrink together.
                id = assignment.dynamicClusterId;
            } else {
                requiredProc = 0;
            }

            // The negated comparison also catches NaN, since any comparison with NaN is false, as
            // well as zero.
            if (!(requiredProc > 0)) {
                // A fresh amount is drawn because the earlier one was zero or unusable.
                requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 2) / 2 * PROCREQGRAN;
                int i;
                // The scan always starts at index 0, so repeated fallbacks drain the
                // lowest-indexed application with demand first.
                for (i = 0; i < appNodes.length; i++) {
                    if (((DynamicClusterNode) appNodes[i]).getLoadDependentDemand() > 0) {
                        id = i;
                        break;
                    }
                }

                // Reached only when no application has positive demand. The loop stops early and
                // returns the sum as it stands, even above target.
                if (i == appNodes.length) {
                    // Nothing to remove
                    System.out.println("DOES NOT WORK");
                    return sumOfLoadDependentDemands;
                }
            }
            // Clamps to the application's own demand; for example a demand of 150 and a draw of
            // 400 cut exactly 150 and leave it at 0.
            if (requiredProc > ((DynamicClusterNode) appNodes[id]).getLoadDependentDemand()) {
                requiredProc = ((DynamicClusterNode) appNodes[id]).getLoadDependentDemand();
            }
            // Zero cuts are skipped so the sum and nodes stay unchanged when the application has
            // nothing left.
            if (requiredProc > 0) {
                tdk.Debug("Removing2 " + requiredProc + " from ApplicationId " + id, TwoDimensionalKnapsack.MESSAGE_WARNING);
                ((DynamicClusterNode) appNodes[id]).setLoadDependentDemand(((DynamicClusterNode) appNodes[id]).getLoadDependentDemand() - requiredProc);
                ((DynamicClusterNode) appNodes[id]).recomputeDensity();
                sumOfLoadDependentDemands -= requiredProc;
            }
        }
        // Returned whether the target was met or the 100-round limit ran out; callers cannot tell
        // which.
        return sumOfLoadDependentDemands;
    }

  
	
	/**
	 * Random driver built on the array form of TwoDimensionalKnapsack.placement. After the initial
	 * call it runs 25 steps: random changes, steering into the band, copying node demands into the
	 * arrays, placing against the previous matrix, and rebuilding an AssignmentList so compare can
	 * count starts and stops.
	 */
	public Vector main02()
	{
		System.out.println("NSERVERS=" + NSERVERS);
		
		ServerNode s[] = new ServerNode[NSERVERS];
		// totalServerCapacity sums load-dependent capacities and is the denominator for every load
		// factor printed by this method.
		float totalServerCapacity=0, memServerCapacity=0;
		float totalAppLoad=0, memAppLoad=0, memRequirement=0;
		
		for(int i=0;i<NSERVERS;i++)
		{
			// memRequirement is reused for both server capacities and application demands; its
			// last value has no later use.
			memRequirement = (ran.nextInt(MEMNOOFGRAN)+1)*MEMGRAN;
			float procRequirement = (ran.nextInt(PROCNOOFGRAN)+1)*PROCGRAN;
			
			// ServerNode takes the id, the load-dependent capacity, then the load-independent
			// capacity, matching the getters read back below.
			s[i] = new ServerNode(i,procRequirement,memRequirement);
			totalServerCapacity+=procRequirement;
			memServerCapacity+=memRequirement;
			
			tdk.Debug(""+s[i],TwoDimensionalKnapsack.MESSAGE_WARNING);
		}
		
		System.out.println("NAPPS=" + NAPPS);
		
		DynamicClusterNode a[] = new DynamicClusterNode[NAPPS];
		
		for(int i=0;i<NAPPS;i++)
		{
			memRequirement = (ran.nextInt(MEMREQNOOFGRAN)+1)*MEMREQGRAN;
			float procRequirement = (ran.nextInt(START_PROCREQNOOFGRAN)+1)*PROCREQGRAN;
			// The two trailing arguments are minimum and maximum instance counts, 1 and 3 for
			// every random application here.
			a[i] = new DynamicClusterNode(i,procRequirement,memRequirement,1,3);
			totalAppLoad+=procRequirement;
			memAppLoad+=memRequirement;
			
			tdk.Debug(""+a[i],TwoDimensionalKnapsack.MESSAGE_WARNING);
		}
		
		int minInst[]=new int[a.length];
		int maxInst[]=new int[a.length];
		
		// Empty at startup, so the first reduction always takes the fallback path in
		// reduceLoadFactor.
		AssignmentList as = new AssignmentList(a.length,s.length);
		
		// lf holds a sum of demands, not a factor: it starts at totalAppLoad, grows through the
		// raising loop, and shrinks through the reduction toward the midpoint.
		float total = totalAppLoad;
		float lf = increaseLoadFactor(minLoadFactor, s, total,a);
		lf = reduceLoadFactor((maxLoadFactor+minLoadFactor)/2,s,lf,a,as);
		// This variable carries the running demand sum across steps; dividing by
		// totalServerCapacity yields the factor, for example 9450 over 10000 gives 0.945.
		float previousSteadyStateLoadFactor = lf;
		tdk.Debug("Startup Load Factor=" + previousSteadyStateLoadFactor/totalServerCapacity,TwoDimensionalKnapsack.MESSAGE_WARNING);
		
		
		for(int i=0;i<NAPPS;i++)
		{
			tdk.Debug(""+a[i],TwoDimensionalKnapsack.MESSAGE_WARNING);
		}
		
		float smem[]=new float[s.length];
		float sproc[]=new float[s.length];
		float amem[]=new float[a.length];
		float aproc[]=new float[a.length];
		// Per-application flags passed in the fifth placement slot; here they are all false.
		boolean placed[] = new boolean[a.length];
		
		// Filled by placement with one float per application and server cell; its values are later
		// stored in the rebuilt assignments.
		float amemMatrix[][]=new float[a.length][s.length];
		
		// matrix receives the new placement and previousMatrix supplies the prior one; both begin
		// all false, so the first call starts from no instances.
		boolean matrix[][]=new boolean[a.length][s.length];
		boolean previousMatrix[][]=new boolean[a.length][s.length];
		
		for(int i=0;i<s.length;i++)
		{
			smem[i]=s[i].getLoadIndependentCapacity();
			sproc[i]=s[i].getLoadDependentCapacity();
		}
		
		for(int i=0;i<a.length;i++)
		{
			amem[i]=a[i].getLoadIndependentDemand();
			aproc[i]=a[i].getLoadDependentDemand();
			placed[i]=false;
			// Instance bounds are read once, since the random changes never alter them.
			minInst[i]=a[i].getMinInstances();
			maxInst[i]=a[i].getMaxInstances();
		}
		
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				amemMatrix[i][j] = 0;
				matrix[i][j] = false;
				previousMatrix[i][j] = false;
			}
		}
		
		// Counts failed placement calls over the initial call and all steps.
		int TOTALFAILED=0;
		
		// This window covers the placement call and the rebuilding of the assignment list below.
		long timeBeginn = System.currentTimeMillis();
		// Argument order: server and application load-independent values, server and application
		// load-dependent values, per-application flags, minimum and maximum instances, output
		// matrix, float matrix, previous matrix, engine.
		boolean retBooleanValue = TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,minInst,maxInst,matrix,amemMatrix,previousMatrix,tdk);
		
		if(retBooleanValue==false)
		{
			TOTALFAILED++;
			tdk.Debug("ERROR: Initial Placement Error",TwoDimensionalKnapsack.MESSAGE_ERROR);
		}
		
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				// The new result becomes the previous placement for the next step, and every true
				// cell becomes one Assignment in as.
				previousMatrix[i][j]=matrix[i][j];
				
				if(previousMatrix[i][j]==true)
				{
					// Each Assignment carries the float placement wrote for its cell and the
					// application's load-independent demand.
					as.add(new Assignment(a[i],s[j],amemMatrix[i][j],a[i].getLoadIndependentDemand()));
				}
			}
		}
			
		long timeEnd = System.currentTimeMillis();
		long timeDifference = timeEnd-timeBeginn;
		
		tdk.Debug("Return from initialPlacement\n",as,TwoDimensionalKnapsack.MESSAGE_WARNING);
		
		long timeDifferenceSteps = 0;
		// Fixed at 25 steps, independent of ITERATIONS.
		final int MAXSTEPS = 25;
		TwoReturnValues sasValue = new TwoReturnValues(0,0);
		// kk keeps the number of completed steps after the loop, for the mean step time.
		int kk=0;
		
		// Equivalent to a loop while kk is below MAXSTEPS; the break exits with kk equal to 25.
		for(;;kk++)
		{
			if(kk>=MAXSTEPS)
				break;
			
			tdk.Debug("-------------------------"+" STEP"+kk+" ---------------------------",TwoDimensionalKnapsack.MESSAGE_WARNING);
			
			// temp holds the previous step's assignments for compare; as is replaced by an empty
			// list the rebuild fills.
			AssignmentList temp = as;
			as = new AssignmentList(a.length,s.length);
			// copyTemp is the removal pool for this step and also the assignment list
			// reduceLoadFactor draws from.
			AssignmentList copyTemp = new AssignmentList(temp);
			//don't iterate the assignments which are useless (due to rounding errors)
			for(int i=copyTemp.size()-1;i>=0;i--)
			{
				Assignment asss = (Assignment)copyTemp.get(i);
				if(asss.loadDependentUsage<=tdk.EPSILONLoadDependent)
				{
					copyTemp.remove(i);
				}
			}
			
			//Simulate an incremental add or remove request
			DynamicClusterNode a1[] = a;
			
			//the bound on the number of requests is drawn anew on every check
			for(int i=0;i<1+ran.nextInt(5);i++)
			{
				//Hook to add/remove in the steps
				if(ran.nextInt(2)>0 && copyTemp.size()>0)
				{
					//remove a piece randomly
					if(copyTemp.size()>0)
					{
						int ii = ran.nextInt(copyTemp.size());
						Assignment asss = (Assignment)copyTemp.get(ii);
						int appId = asss.dynamicClusterId;
						
						// Step change is 200 to 2000, clamped to the chosen instance's usage.
						float cc = (ran.nextInt(PROCREQNOOFGRAN)+1)*PROCREQGRAN;
						if(cc>asss.loadDependentUsage) cc = asss.loadDependentUsage;
						
						if(cc>0) //necessary since this can happen
						{
							asss.loadDependentUsage-=cc;
							asss.recomputeDensity();
							if(asss.loadDependentUsage<=0)
								copyTemp.remove(asss);
							tdk.Debug("Removing "+cc+" from ApplicationId "+appId,TwoDimensionalKnapsack.MESSAGE_WARNING);
							a1[appId].setLoadDependentDemand(a1[appId].getLoadDependentDemand()-cc);
							a1[appId].recomputeDensity();
							// The running sum drops by the exact amount removed, keeping it equal
							// to the node totals.
							previousSteadyStateLoadFactor-=cc;
						}
					}
				}
				else
				{
					//add a piece
					int ii = ran.nextInt(NAPPS);
					// The amount is an int, so the float sum and demand grow by an exact multiple
					// of 200.
					int cc = (ran.nextInt(PROCREQNOOFGRAN)+1)*PROCREQGRAN;
					tdk.Debug("Adding "+cc+" to ApplicationId "+ii,TwoDimensionalKnapsack.MESSAGE_WARNING);
					a1[ii].setLoadDependentDemand(a1[ii].getLoadDependentDemand()+cc);
					a1[ii].recomputeDensity();
					// Additions go to any application, including one that had no instance before
					// this step.
					previousSteadyStateLoadFactor+=cc;
				}
			}
			
			// Raising to minLoadFactor and then lowering toward maxLoadFactor, as in main01,
			// leaves the factor within the band unless a 100-round limit ran out.
			float lf1 = increaseLoadFactor(minLoadFactor, s, previousSteadyStateLoadFactor,a1);
			lf1 = reduceLoadFactor(maxLoadFactor,s,lf1,a1,copyTemp);
			previousSteadyStateLoadFactor = lf1;
			
			// The printed factor divides the running sum by total capacity; a sum of 9400 over
			// 10000 shows 0.94.
			tdk.Debug("Load Factor="+ previousSteadyStateLoadFactor/totalServerCapacity,TwoDimensionalKnapsack.MESSAGE_WARNING);
			
			Hashtable lhs = new Hashtable();
			statisticsVector.addElement(lhs);
			lhs.put("load_factor",new Float(previousSteadyStateLoadFactor/totalServerCapacity));
			
			// Step timing starts here, so it includes refreshing the arrays, clearing the float
			// matrix, placement, and rebuilding as.
			timeBeginn = System.currentTimeMillis();
			for(int i=0;i<a.length;i++)
			{
				// The arrays must be refreshed from the nodes, because the random changes and
				// steering edit only the nodes.
				amem[i]=a1[i].getLoadIndependentDemand();
				aproc[i]=a1[i].getLoadDependentDemand();;
			}
			
			for(int i=0;i<a.length;i++)
			{
				for(int j=0;j<s.length;j++)
				{
					// The float matrix is zeroed before each call so cells from the previous step
					// do not carry over into this placement.
					amemMatrix[i][j] = 0;
				}
			}
			
			// previousMatrix now holds the last step's result, so each call places relative to the
			// prior placement.
			retBooleanValue = TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,minInst,maxInst,matrix,amemMatrix,previousMatrix,tdk);
			
			// printResult gets the demands, null, both matrices, and the instance bounds.
			System.out.println(PlacerUtils.printResult(aproc,null,matrix,amemMatrix,minInst,maxInst));
			
			if(retBooleanValue==false)
			{
				TOTALFAILED++;
				tdk.Debug("ERROR: Incremental placement Error",TwoDimensionalKnapsack.MESSAGE_WARNING);
			}
			
			// Same roll-forward as after the initial call: result becomes previous, and true cells
			// become assignments for compare.
			for(int i=0;i<a.length;i++)
			{
				for(int j=0;j<s.length;j++)
				{
					previousMatrix[i][j]=matrix[i][j];
					
					if(previousMatrix[i][j]==true)
					{
						as.add(new Assignment(a[i],s[j],amemMatrix[i][j],a[i].getLoadIndependentDemand()));
					}
				}
			}
			
			timeEnd = System.currentTimeMillis();
			// timeDifference started with the initial placement window, so it ends as initial plus
			// all steps; timeDifferenceSteps covers the steps alone.
			timeDifference += timeEnd-timeBeginn;
			timeDifferenceSteps += timeEnd-timeBeginn;
			
			lhs.put("timeDifferenceSteps",new Long(timeEnd-timeBeginn));
			
			tdk.Debug("Return from incrementalPlacement\n", as,TwoDimensionalKnapsack.MESSAGE_WARNING);
			
			// Compares the previous and new assignment lists and keeps the two counts per step and
			// in the running total.
			TwoReturnValues sas = TwoDimensionalKnapsack.compare(temp,as,null);
			lhs.put("stopsAndStarts",sas);
			lhs.put("solution",new Boolean(retBooleanValue));
			sasValue.add(sas);
		}
		
		Hashtable hh = new Hashtable();
		hh.put("TotalStartsAndStops", sasValue);
		hh.put("TotalTime", new Long(timeDifference));
		// Truncating integer mean over 25 steps; for example 260 ms total gives 10.
		hh.put("EachStepTime", new Long(timeDifferenceSteps / kk));

		hh.put("NSERVERS", new Integer(NSERVERS));
		hh.put("NAPPS", new Integer(NAPPS));
		hh.put("steps", new Integer(kk));
		hh.put("countFailed", new Integer(TOTALFAILED));
		statisticsVector.addElement(hh);
		
		return statisticsVector;
	}
	
	/**
	 * Fixed scenario on initialPlacement and incrementalPlacement. Six servers hold 7,000,000
	 * load-dependent capacity in total. Four scripted steps shift demand, and each step's starts
	 * and stops are added to one running total.
	 */
	public void main03()
	{
		// Local NSERVERS and NAPPS shadow the fields, so this scenario leaves the random driver
		// sizes untouched.
		int NSERVERS=6;
		System.out.println("NSERVERS=" + NSERVERS);
		int counter=0;
		ServerNode s[] = new ServerNode[NSERVERS];
		// Capacities 1.5M, 2M, 0.5M, 0.5M, 0.5M and 2M total 7M load-dependent; each server has 1M
		// load-independent.
		s[counter] = new ServerNode(counter,1500000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,2000000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,500000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,500000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,500000,1000000);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,2000000,1000000);
		System.out.println(s[counter]);
		counter++;
		
		int NAPPS=4;
		counter=0;
		System.out.println("NAPPS=" + NAPPS);
		DynamicClusterNode a[] = new DynamicClusterNode[NAPPS];
		// Demands 2.75M, 1M, 2M and 0.75M total 6.5M, each with 0.5M load-independent, so two of
		// them sum to exactly one server's 1M.
		a[counter] = new DynamicClusterNode(counter,2750000,500000);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,1000000,500000);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,2000000,500000);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,750000,500000);
		System.out.println(a[counter]);
		counter++;
		
		TwoReturnValues sasValue = new TwoReturnValues(0,0);
		int kk=0;
		
		AssignmentList as = new AssignmentList(a.length,s.length);
		// Both arrays pass through Node.clone, while as collects the result and becomes the
		// baseline for the first step.
		tdk.initialPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a),as);
		
		System.out.println("Return from initialPlacement");
		AssignmentList as1 = new AssignmentList(a.length,s.length);
		// Compares the initial result with an empty list, and the counts from this call are not
		// added to sasValue.
		TwoDimensionalKnapsack.compare(as1,as,null);
		
		{
			// Step 1 demands: application 0 falls from 2.75M to 0.75M, application 2 rises to
			// 2.5M, and application 3 rises to 1.75M, a total of 6M.
			kk++;
			System.out.println("STEP"+kk+"----------------------------------------------------");
			a[3].setLoadDependentDemand(a[3].getLoadDependentDemand()+1000000);
			System.out.println("Adding 1000000 to ApplicationId 3");
			a[2].setLoadDependentDemand(a[2].getLoadDependentDemand()+500000);
			System.out.println("Adding 500000 to ApplicationId 2");
			a[0].setLoadDependentDemand(a[0].getLoadDependentDemand()-2000000);
			System.out.println("Removing 2000000 from ApplicationId 0");
			
			// as2 keeps the previous result for compare while as is replaced by an empty list for
			// the new one.
			AssignmentList as2=as;
			as = new AssignmentList(a.length,s.length);
			
			tdk.incrementalPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a), as);
			System.out.println("Return from incrementalPlacement" );
			tdk.Debug(as, TwoDimensionalKnapsack.MESSAGE_ERROR);
			System.out.println("---");
			
			sasValue.add(TwoDimensionalKnapsack.compare(as2, as, null));
		}
		
		{
			// Step 2 totals 1.75M + 1.5M + 2M + 1.75M = 7M, exactly the servers' combined
			// load-dependent capacity.
			kk++;
			System.out.println("STEP"+kk+"----------------------------------------------------");
			a[0].setLoadDependentDemand(a[0].getLoadDependentDemand()+1000000);
			System.out.println("Adding 1000000 to ApplicationId 0");
			a[1].setLoadDependentDemand(a[1].getLoadDependentDemand()+500000);
			System.out.println("Adding 500000 to ApplicationId 1");
			a[2].setLoadDependentDemand(a[2].getLoadDependentDemand()-500000);
			System.out.println("Removing 500000 from ApplicationId 2");
			
			AssignmentList as2=as;
			as = new AssignmentList(a.length,s.length);
			
			tdk.incrementalPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a), as);
			System.out.println("Return from incrementalPlacement" );
			tdk.Debug(as, TwoDimensionalKnapsack.MESSAGE_ERROR);
			System.out.println("---");
			
			sasValue.add(TwoDimensionalKnapsack.compare(as2, as, null));
		}
		
		{
			// Step 3 moves 150,000 from application 1 to application 3, so the total stays at 7M.
			kk++;
			System.out.println("STEP"+kk+"----------------------------------------------------");
			a[3].setLoadDependentDemand(a[3].getLoadDependentDemand()+150000);
			System.out.println("Adding 150000 to ApplicationId 3");
			a[1].setLoadDependentDemand(a[1].getLoadDependentDemand()-150000);
			System.out.println("Removing 150000 from ApplicationId 1");
			
			AssignmentList as2=as;
			as = new AssignmentList(a.length,s.length);
			
			tdk.incrementalPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a), as);
			System.out.println("Return from incrementalPlacement" );
			tdk.Debug(as, TwoDimensionalKnapsack.MESSAGE_ERROR);
			System.out.println("---");
			
			sasValue.add(TwoDimensionalKnapsack.compare(as2, as, null));
		}
	
		{
			// Step 4 moves 500,000 from application 0 to application 3; the total again stays at
			// 7M.
			kk++;
			System.out.println("STEP"+kk+"----------------------------------------------------");
			a[3].setLoadDependentDemand(a[3].getLoadDependentDemand()+500000);
			System.out.println("Adding 500000 to ApplicationId 3");
			a[0].setLoadDependentDemand(a[0].getLoadDependentDemand()-500000);
			System.out.println("Removing 500000 from ApplicationId 0");
			
			AssignmentList as2=as;
			as = new AssignmentList(a.length,s.length);
			
			tdk.incrementalPlacement((Node[]) Node.clone(s), (Node[]) Node.clone(a), as);
			System.out.println("Return from incrementalPlacement" );
			tdk.Debug(as, TwoDimensionalKnapsack.MESSAGE_ERROR);
			System.out.println("---");
			
			sasValue.add(TwoDimensionalKnapsack.compare(as2, as, null));
		}

		// Sum over the four steps only; the initial compare is not included.
		System.out.println("Total Starts and Stops="+sasValue);
	}

	/**
	 * Fixed array-form scenario with a preset previous placement and three rounds of demand
	 * change. Minimum and maximum instances are passed as null, and each round's result is rolled
	 * forward as the previous matrix for the next round.
	 */
	public void main04()
	{
		int NSERVERS=4;
		System.out.println("NSERVERS=" + NSERVERS);
		int counter=0;
		ServerNode s[] = new ServerNode[NSERVERS];
		// Four identical servers: 1490 load-dependent each (5960 total) and 1200 load-independent,
		// which covers two demands of 512 (1024) but not three (1536).
		s[counter] = new ServerNode(counter,1490,1200);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,1490,1200);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,1490,1200);
		System.out.println(s[counter]);
		counter++;
		s[counter] = new ServerNode(counter,1490,1200);
		System.out.println(s[counter]);
		counter++;
		
		int NAPPS=3;
		counter=0;
		System.out.println("NAPPS=" + NAPPS);
		DynamicClusterNode a[] = new DynamicClusterNode[NAPPS];
		
		// Starting demands total about 5091.57 against 5960 capacity.
		a[counter] = new DynamicClusterNode(counter,2460.784f,512);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,1092.7959f,512);
		System.out.println(a[counter]);
		counter++;
		a[counter] = new DynamicClusterNode(counter,1537.9882f,512);
		System.out.println(a[counter]);
		counter++;
               
		float smem[]=new float[s.length];
		float sproc[]=new float[s.length];
		float amem[]=new float[a.length];
		float aproc[]=new float[a.length];
		// Left at Java's default of all false, since this method never writes it.
		boolean placed[] = new boolean[a.length];
		
		float amemMatrix[][]=new float[a.length][s.length];
		
		boolean matrix[][]=new boolean[a.length][s.length];
		boolean previousMatrix[][]=new boolean[a.length][s.length];
		
		for(int i=0;i<s.length;i++)
		{
			smem[i]=s[i].getLoadIndependentCapacity();
			sproc[i]=s[i].getLoadDependentCapacity();
		}
		
		for(int i=0;i<a.length;i++)
		{
			amem[i]=a[i].getLoadIndependentDemand();
			aproc[i]=a[i].getLoadDependentDemand();
		}
		
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				amemMatrix[i][j] = 0;
				matrix[i][j] = false;
				previousMatrix[i][j] = false;
			}
		}
		
		// Preset prior placement: application 0 only on server 1, application 1 on all four
		// servers, and application 2 on servers 0, 2 and 3, so servers 0, 2 and 3 each hold two
		// applications.
		previousMatrix[0][0]=false; previousMatrix[0][1]=true; previousMatrix[0][2]=false; previousMatrix[0][3]=false;
		previousMatrix[1][0]=true; previousMatrix[1][1]=true; previousMatrix[1][2]=true; previousMatrix[1][3]=true;
		previousMatrix[2][0]=true; previousMatrix[2][1]=false; previousMatrix[2][2]=true; previousMatrix[2][3]=true;
		
		
		// The null arguments fill the minimum and maximum instance slots used by other calls to
		// this method.
		TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,null,null,matrix,amemMatrix,previousMatrix,tdk);
		// Roll-forward: the float matrix is cleared, the result becomes the previous placement,
		// and the output matrix is reset for the next round.
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				amemMatrix[i][j] = 0;
				previousMatrix[i][j]=matrix[i][j];
				matrix[i][j]=false;
			}
		}
				
		// Round two: application 0 drops to 100 and application 2 rises to 4592.796, a total near
		// 5785.59.
		a[0].setLoadDependentDemand(100);
		a[2].setLoadDependentDemand(4592.796f);
		// The node changes must be copied into the arrays, because placement reads only the
		// arrays.
		for(int i=0;i<a.length;i++)
		{
			amem[i]=a[i].getLoadIndependentDemand();
			aproc[i]=a[i].getLoadDependentDemand();
		}
		
		TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,null,null,matrix,amemMatrix,previousMatrix,tdk);
		for(int i=0;i<a.length;i++)
		{
			for(int j=0;j<s.length;j++)
			{
				amemMatrix[i][j] = 0;
				previousMatrix[i][j]=matrix[i][j];
				matrix[i][j]=false;
			}
		}
		
		// Round three: application 0 is almost idle, application 1 rises to 5592.796, and
		// application 2 drops to 100, a total near 5692.9.
		a[0].setLoadDependentDemand(0.100005f);
		a[1].setLoadDependentDemand(5592.796f);
		a[2].setLoadDependentDemand(100);
			
		for(int i=0;i<a.length;i++)
		{
			amem[i]=a[i].getLoadIndependentDemand();
			aproc[i]=a[i].getLoadDependentDemand();
		}
			
		TwoDimensionalKnapsack.placement(smem,amem,sproc,aproc,placed,null,null,matrix,amemMatrix,previousMatrix,tdk);
			
	}


	/*
	 * main05
	 */
	public void main05() {
		
		// Fixed array-form scenario with manual flags from the nodes, a preset previous placement,
		// and four rounds of demand change. Each round rolls the result forward as the allowed
		// matrix of the next.
		int tmpInd = 0;
		
		//*************************************************************************
		//  Create a number of servers.
		//  Create a number of applications. Each application demands a
		//  number of load dependent units and a number of load 
		//  independent units.
		//*************************************************************************
		//create 5 servers
		int nServers = 5;
		System.out.println("NSERVERS=" + nServers);
		ServerNode srv[] = new ServerNode[nServers];
		tmpInd = 0;
		// Five servers, each 1490 load-dependent (7450 total) and 1200 load-independent, which is
		// enough for two demands of 512.
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		
		
		//create 4 applications
		int nApps = 4;
		System.out.println("NAPPS=" + nApps);
		DynamicClusterNode app[] = new DynamicClusterNode[nApps];
		tmpInd = 0;
		// The four-argument constructor with "manual" is used for applications 0 and 3; the flag
		// is read back through isManuallyManaged.
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 1460.784, (float) 512, "manual");
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 1092.7959, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 537.9881, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 2000, (float) 512, "manual");
		System.out.println(app[tmpInd]);
		tmpInd++;
		
		// allowed is passed in the previous-placement slot, and placed and load receive the
		// result.
		float srvInd[] = new float[srv.length];
		float srvDep[] = new float[srv.length];
		float appInd[] = new float[app.length];
		float appDep[] = new float[app.length];
		boolean appManual[] = new boolean[app.length];
		float load[][] = new float[app.length][srv.length];;
		boolean placed[][] = new boolean[app.length][srv.length];
		boolean allowed[][] = new boolean[app.length][srv.length];
		
		tdk.Debug("------------------------- STEP1 ---------------------------", TwoDimensionalKnapsack.MESSAGE_WARNING);
		
		// First step
		//-- Transform input data
		//-- Server Data
		for (int s=0; s < srv.length; s++) {
			srvInd[s] = srv[s].getLoadIndependentCapacity();
			srvDep[s] = srv[s].getLoadDependentCapacity();
		}
		//-- App Data
		for (int a=0; a < app.length; a++) {
			appInd[a] = app[a].getLoadIndependentDemand();
			appDep[a] = app[a].getLoadDependentDemand();
			// Manual flags travel to placement in the per-application boolean slot.
			appManual[a] = app[a].isManuallyManaged();
		}

		// ---Setup data matrices---
		//-- assume no previous load exists
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				placed[a][s] = false;
				allowed[a][s] = false; //there are no preexisting allocations
			}
		}	
		
		//allowed[appIndex][serverIndex]
		allowed[0][0] = false;
		// Prior placement: application 0 on server 3; application 1 on servers 0 and 1;
		// application 2 on servers 0 and 2; application 3 on servers 2, 3 and 4. Servers 0 and 2
		// hold two applications each.
		allowed[0][1] = false;
		allowed[0][2] = false;
		allowed[0][3] = true;
		allowed[0][4] = false;
		
		allowed[1][0] = true;
		allowed[1][1] = true;
		allowed[1][2] = false;
		allowed[1][3] = false;
		allowed[1][4] = false;
		
		allowed[2][0] = true;
		allowed[2][1] = false;
		allowed[2][2] = true;
		allowed[2][3] = false;
		allowed[2][4] = false;
		
		allowed[3][0] = false;
		allowed[3][1] = false;
		allowed[3][2] = true;
		allowed[3][3] = true;
		allowed[3][4] = true;
		
		// Step 1 demand totals about 5091.57 against 7450.
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);

		// Second step application load changes
		tdk.Debug("------------------------- STEP2 ---------------------------", TwoDimensionalKnapsack.MESSAGE_WARNING);
		
		// Roll-forward: result becomes allowed, and outputs are cleared.
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		// Step 2 demands are 100, 1500, 2000 and 2000, totalling 5600.
		app[0].setLoadDependentDemand(100);
		app[1].setLoadDependentDemand(1500);
		app[2].setLoadDependentDemand(2000);
		for (int a=0; a < app.length; a++) {
			appInd[a] = app[a].getLoadIndependentDemand();
			appDep[a] = app[a].getLoadDependentDemand();
			appManual[a] = app[a].isManuallyManaged();
		}
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);
		
		// Third step application load changes
		tdk.Debug("------------------------- STEP3 ---------------------------", TwoDimensionalKnapsack.MESSAGE_WARNING);
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		// Step 3 demands are about 0.1, 1700.8, 2000 and 3700, totalling roughly 7400.9, just
		// under 7450.
		app[0].setLoadDependentDemand(0.10000500f);
		app[1].setLoadDependentDemand(1700.7959f);
		app[3].setLoadDependentDemand(3700);
		
		// The manual flags are not re-read here; they are unchanged from step 2.
		for (int a=0; a < app.length; a++) {
			appInd[a] = app[a].getLoadIndependentDemand();
			appDep[a] = app[a].getLoadDependentDemand();
		}
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);
		
		// Fourth step application load changes
		tdk.Debug("------------------------- STEP4 ---------------------------", TwoDimensionalKnapsack.MESSAGE_WARNING);
		//all load dependent load application changes
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		// Step 4 demands of 1290, 4470, 290 and 1400 total exactly 7450, the full capacity.
		app[0].setLoadDependentDemand(1290);
		app[1].setLoadDependentDemand(4470);
		app[2].setLoadDependentDemand(290);
		app[3].setLoadDependentDemand(1400);
		for (int a=0; a < app.length; a++) {
			appInd[a] = app[a].getLoadIndependentDemand();
			appDep[a] = app[a].getLoadDependentDemand();
			appManual[a] = app[a].isManuallyManaged();
		}
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);
		
	}
	
	/*
	 * main06
	 */
	public void main06() {
		
		// Fixed array-form scenario: one placement from a preset prior placement, followed by a
		// roll-forward of the result.
		int tmpInd = 0;
		
		//*************************************************************************
		//  Create a number of servers.
		//  Create a number of applications. Each application demands a
		//  number of load dependent units and a number of load 
		//  independent units.
		//*************************************************************************
		//create 4 servers
		int nServers = 4;
		System.out.println("NSERVERS=" + nServers);
		ServerNode srv[] = new ServerNode[nServers];
		tmpInd = 0;
		// Four servers, each 1490 load-dependent (5960 total) and 1200 load-independent.
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		
		//create 3 applications
		int nApps = 3;
		System.out.println("NAPPS=" + nApps);
		DynamicClusterNode app[] = new DynamicClusterNode[nApps];
		tmpInd = 0;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 5545.42, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 327.7494, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 237.34001, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;

		// These demands replace the constructor values. They total about 5364, and application 0's
		// 4867.95 exceeds three servers' 4470, so it needs capacity on all four.
		app[0].setLoadDependentDemand(4867.9463f);
		app[1].setLoadDependentDemand(287.70886f);
		app[2].setLoadDependentDemand(208.34464f);
		
		float srvInd[] = new float[srv.length];
		float srvDep[] = new float[srv.length];
		float appInd[] = new float[app.length];
		float appDep[] = new float[app.length];
		boolean appManual[] = new boolean[app.length];
		float load[][] = new float[app.length][srv.length];;
		boolean placed[][] = new boolean[app.length][srv.length];
		boolean allowed[][] = new boolean[app.length][srv.length];
		
		//-- Transform input data
		//-- Server Data
		for (int s=0; s < srv.length; s++) {
			srvInd[s] = srv[s].getLoadIndependentCapacity();
			srvDep[s] = srv[s].getLoadDependentCapacity();
		}
		//-- App Data
		for (int a=0; a < app.length; a++) {
			appInd[a] = app[a].getLoadIndependentDemand();
			appDep[a] = app[a].getLoadDependentDemand();
		}

		// ---Setup data matrices---
		//-- assume no previous load exists
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				placed[a][s] = false;
				allowed[a][s] = false; //there are no preexisting allocations
			}
		}	
		
		//allowed[appIndex][serverIndex]
		allowed[0][0] = false;
		// Prior placement has application 0 only on server 1, application 1 on every server, and
		// application 2 on servers 0, 2 and 3.
		allowed[0][1] = true;
		allowed[0][2] = false;
		allowed[0][3] = false;
		
		allowed[1][0] = true;
		allowed[1][1] = true;
		allowed[1][2] = true;
		allowed[1][3] = true;
		
		allowed[2][0] = true;
		allowed[2][1] = false;
		allowed[2][2] = true;
		allowed[2][3] = true;
		

		// Minimum and maximum instances are passed as null, so no instance counts are supplied to
		// placement.
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);
		

		// Roll-forward of the result into allowed, the same step used between rounds elsewhere.
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		
	}

	
	/*
	 * main07
	 */
	public void main07() {
		
		// Fixed array-form scenario with instance bounds on small servers. Four rounds move demand
		// between applications while the total stays fixed.
		int tmpInd = 0;
		
		//*************************************************************************
		//  Create a number of servers.
		//  Create a number of applications. Each application demands a
		//  number of load dependent units and a number of load 
		//  independent units.
		//*************************************************************************
		// Create servers
		int nServers = 5;
		System.out.println("NSERVERS=" + nServers);
		ServerNode srv[] = new ServerNode[nServers];
		tmpInd = 0;
		// Five servers, each 100 load-dependent (500 total) and 4 load-independent, which covers
		// four demands of 1.
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		
		
		//create dynamic clusters
		int nApps = 6;
		System.out.println("NAPPS=" + nApps);
		DynamicClusterNode app[] = new DynamicClusterNode[nApps];
		tmpInd = 0;
		// Demands total about 496.71 against capacity 500. Minimum instances sum to 2+1+2+2+1+1 =
		// 9; applications 4 and 5 are pinned to exactly one instance.
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 0, (float) 1, 2, 4);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 0.41677, (float) 1, 1, 2);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 79.09999, (float) 1, 2, 4);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 268.7391, (float) 1, 2, 3);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 67.34311, (float) 1, 1, 1);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 81.10839, (float) 1, 1, 1);
		System.out.println(app[tmpInd]);
		tmpInd++;

		
		//define data for placement calculation
		float srvInd[] = new float[srv.length];
		float srvDep[] = new float[srv.length];
		float appInd[] = new float[app.length];
		float appDep[] = new float[app.length];
		boolean appManual[] = new boolean[app.length];
		// Instance bounds are read from the nodes once and passed to every round.
		int appMinInst[] = new int[app.length];
		int appMaxInst[] = new int[app.length];
		float load[][] = new float[app.length][srv.length];;
		boolean placed[][] = new boolean[app.length][srv.length];
		boolean allowed[][] = new boolean[app.length][srv.length];
		
		//-- Transform input data
		//-- Server Data
		for (int s=0; s < srv.length; s++) {
			srvInd[s] = srv[s].getLoadIndependentCapacity();
			srvDep[s] = srv[s].getLoadDependentCapacity();
		}
		//-- App Data
		for (int a=0; a < app.length; a++) {
			appInd[a] = app[a].getLoadIndependentDemand();
			appDep[a] = app[a].getLoadDependentDemand();
			appMinInst[a] = app[a].getMinInstances();
			appMaxInst[a] = app[a].getMaxInstances();
		}

		// ---Setup data matrices---
		//-- assume no previous load exists
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				placed[a][s] = false;
				allowed[a][s] = false; //there are no preexisting allocations
			}
		}	
		
		//allowed[appIndex][serverIndex]
		int cI=0;
		// Prior placement per application: 0 on servers 2 and 4; 1 on 3; 2 on 1, 2 and 3; 3 on 0,
		// 2 and 4; 4 on 0; 5 on 4.
		cI=0;
		allowed[cI][0] = false;
		allowed[cI][1] = false;
		allowed[cI][2] = true;
		allowed[cI][3] = false;
		allowed[cI][4] = true;

		cI=1;
		allowed[cI][0] = false;
		allowed[cI][1] = false;
		allowed[cI][2] = false;
		allowed[cI][3] = true;
		allowed[cI][4] = false;

		cI=2;
		allowed[cI][0] = false;
		allowed[cI][1] = true;
		allowed[cI][2] = true;
		allowed[cI][3] = true;
		allowed[cI][4] = false;

		cI=3;
		allowed[cI][0] = true;
		allowed[cI][1] = false;
		allowed[cI][2] = true;
		allowed[cI][3] = false;
		allowed[cI][4] = true;

		cI=4;
		allowed[cI][0] = true;
		allowed[cI][1] = false;
		allowed[cI][2] = false;
		allowed[cI][3] = false;
		allowed[cI][4] = false;

		cI=5;
		allowed[cI][0] = false;
		allowed[cI][1] = false;
		allowed[cI][2] = false;
		allowed[cI][3] = false;
		allowed[cI][4] = true;
		
		//call placement calculation
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, appMinInst, appMaxInst, placed, load, allowed, tdk);

		// Roll-forward: result becomes allowed, and outputs are cleared for the next round.
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		
		// Edits the appDep array directly, so the nodes keep their original demands. The shift of
		// 120 leaves the total at about 496.71.
		appDep[1] += 120;
		appDep[3] -= 120;
		
		//call placement calculation		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, appMinInst, appMaxInst, placed, load, allowed, tdk);

		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		
		// Shifts 10 from application 3 to application 4; the total is unchanged.
		appDep[4] += 10;
		appDep[3] -= 10;
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, appMinInst, appMaxInst, placed, load, allowed, tdk);

		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}

		// Removes 30 + 50 + 70 = 150 and adds 150 to application 3, so the total again stays the
		// same.
		appDep[2] -= 30;
		appDep[5] -= 50;
		appDep[4] -= 70;
		appDep[3] += 150;
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, appMinInst, appMaxInst, placed, load, allowed, tdk);

	}
	
	/*
	 * main08
	 */
	public void main08() {
		
		// Fixed array-form scenario with uneven load-independent capacities and instance bounds 1
		// to 3. It runs two placements, the second against the first's result.
		int tmpInd = 0;
		
		//*************************************************************************
		//  Create a number of servers.
		//  Create a number of applications. Each application demands a
		//  number of load dependent units and a number of load 
		//  independent units.
		//*************************************************************************
		//create 4 servers
		int nServers = 4;
		System.out.println("NSERVERS=" + nServers);
		ServerNode srv[] = new ServerNode[nServers];
		tmpInd = 0;
		// Load-independent capacities are 530, 600, 1200 and 600. Against demands of 512, three
		// servers cover one each and the 1200 server covers two, five in all.
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 530);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 600);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 600);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		
		//create 3 applications
		int nApps = 3;
		System.out.println("NAPPS=" + nApps);
		int minCardinality = 1;
		int maxCardinality = 3;
		DynamicClusterNode app[] = new DynamicClusterNode[nApps];
		tmpInd = 0;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 5545.42, (float) 512, minCardinality, maxCardinality);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 327.7494, (float) 512, minCardinality, maxCardinality);
		System.out.println(app[tmpInd]);

		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 237.34001, (float) 512, minCardinality, maxCardinality);
		System.out.println(app[tmpInd]);
		tmpInd++;

		// Demands are set after construction; they total about 5464 against 5960.
		app[0].setLoadDependentDemand(4467.9463f);
		app[1].setLoadDependentDemand( 787.70886f); 
		app[2].setLoadDependentDemand( 208.34464f );
		
		float srvInd[] = new float[srv.length];
		float srvDep[] = new float[srv.length];
		float appInd[] = new float[app.length];
		float appDep[] = new float[app.length];
		boolean appManual[] = new boolean[app.length];
		float load[][] = new float[app.length][srv.length];;
		boolean placed[][] = new boolean[app.length][srv.length];
		boolean allowed[][] = new boolean[app.length][srv.length];
		int minInstances[] = new int[app.length];
		int maxInstances[] = new int[app.length];
		
		//-- Transform input data
		//-- Server Data
		for (int s=0; s < srv.length; s++) {
			srvInd[s] = srv[s].getLoadIndependentCapacity();
			srvDep[s] = srv[s].getLoadDependentCapacity();
		}
		//-- App Data
		for (int a=0; a < app.length; a++) {
			appInd[a] = app[a].getLoadIndependentDemand();
			appDep[a] = app[a].getLoadDependentDemand();
			minInstances[a] = app[a].getMinInstances();
			maxInstances[a] = app[a].getMaxInstances();
		}

		// ---Setup data matrices---
		//-- assume no previous load exists
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				placed[a][s] = false;
				allowed[a][s] = false; //there are no preexisting allocations
			}
		}	
		
		//allowed[appIndex][serverIndex]
		allowed[0][0] = false;
		// Prior placement: application 0 on server 1, application 1 on servers 0, 1 and 2, and
		// application 2 on servers 0, 2 and 3.
		allowed[0][1] = true;
		allowed[0][2] = false;
		allowed[0][3] = false;
		
		allowed[1][0] = true;
		allowed[1][1] = true;
		allowed[1][2] = true;
		allowed[1][3] = false;
		
		allowed[2][0] = true;
		allowed[2][1] = false;
		allowed[2][2] = true;
		allowed[2][3] = true;
		

		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, minInstances, maxInstances, placed, load, allowed, tdk);
		

		
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		// Second round nearly swaps applications 0 and 2. The total is about 5957, within 3 of the
		// 5960 capacity.
		app[0].setLoadDependentDemand(700.9463f);
		app[1].setLoadDependentDemand(788.70886f);
		app[2].setLoadDependentDemand(4467.3447f );
		
		for (int a=0; a < app.length; a++) {
			appInd[a] = app[a].getLoadIndependentDemand();
			appDep[a] = app[a].getLoadDependentDemand();
		}
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, minInstances, maxInstances, placed, load, allowed, tdk);
		

		
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		
	}


    //---------------  reconfiguration sanity tests ----------------- start
    public void main09() {

        // Fixed array-form scenario where the minimum instance counts exactly use up the
        // load-independent room. It runs two placements, the second against the first's result.
        DynamicClusterNode[] apps;

        ServerNode[] servers;

        int N = 4;

        int l = 0;
        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        // Three servers with 1200 and one with 600 load-independent. Against demands of 512 they
        // cover 2 + 2 + 2 + 1 = 7 instances.
        servers[l] = new ServerNode(l, (float) 1490, 1200);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1200);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1200);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 600);
        System.out.println(servers[l]);
        l++;
        // Applications 0 and 1 are pinned to exactly 3 instances, and application 2 needs at least
        // 1, so minimums total 7, equal to the room above.
        int min = 3;
        int max = 3;
        N = 3;
        l = 0;
        int memoryNeed = 512;
        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        apps[l] = new DynamicClusterNode(l, 5545.42f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 327.7494f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 237.34001f, memoryNeed, 1, max);
        System.out.println(apps[l]);
        l++;
        // Overwrites the constructor demands; the total is about 5464 against 5960.
        apps[0].setLoadDependentDemand(4467.9463f);
        apps[1].setLoadDependentDemand(787.70886f);
        apps[2].setLoadDependentDemand(208.34464f);

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        // rn and rf hold server load-independent and load-dependent capacities; mn and mf hold the
        // applications' counterparts; f is the all-false per-application flag array.
        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        // tmtx receives the float result, mrtx the placement, and pmtx supplies the prior
        // placement.
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        int[] in;
        int[] ax;

        in = new int[apps.length];
        ax = new int[apps.length];

        for (int l1 = 0; l1 < servers.length; l1++) {
            rn[l1] = servers[l1].getLoadIndependentCapacity();
            rf[l1] = servers[l1].getLoadDependentCapacity();
        }
        for (int l1 = 0; l1 < apps.length; l1++) {
            mn[l1] = apps[l1].getLoadIndependentDemand();
            mf[l1] = apps[l1].getLoadDependentDemand();
            in[l1] = apps[l1].getMinInstances();
            // in and ax hold the minimum and maximum instance counts read from the nodes.
            ax[l1] = apps[l1].getMaxInstances();
        }

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }
        // Prior placement: application 0 on server 1, application 1 on servers 0, 1 and 2, and
        // application 2 on servers 0, 2 and 3.
        pmtx[0][0] = false;
        pmtx[0][1] = true;
        pmtx[0][2] = false;
        pmtx[0][3] = false;
        pmtx[1][0] = true;
        pmtx[1][1] = true;
        pmtx[1][2] = true;
        pmtx[1][3] = false;
        pmtx[2][0] = true;
        pmtx[2][1] = false;
        pmtx[2][2] = true;
        pmtx[2][3] = true;

        TwoDimensionalKnapsack.placement(rn, mn, rf, mf, f, in, ax, mrtx, tmtx, pmtx, tdk);

        // the new placement becomes the previous placement of the next run
        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                pmtx[l1][l2] = mrtx[l1][l2];
                mrtx[l1][l2] = false;
            }
        }

        // Second round shifts most demand from application 0 to application 2; the total stays
        // near 5957.
        apps[0].setLoadDependentDemand(700.9463f);
        apps[1].setLoadDependentDemand(788.70886f);
        apps[2].setLoadDependentDemand(4467.3447f);

        // Only the demand arrays are refreshed; the instance bounds stay as first read.
        for (int l1 = 0; l1 < apps.length; l1++) {
            mn[l1] = apps[l1].getLoadIndependentDemand();
            mf[l1] = apps[l1].getLoadDependentDemand();
        }

        //optimise the placement
        TwoDimensionalKnapsack.placement(rn, mn, rf, mf, f, in, ax, mrtx, tmtx, pmtx, tdk);
        
        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                pmtx[l1][l2] = mrtx[l1][l2];
                mrtx[l1][l2] = false;
            }
        }

    }

    /**
     * Variant of the previous scenario with more load-independent room and a maximum of 4. The
     * result of each placement is printed with printResult.
     */
    public void main10() {

        DynamicClusterNode[] apps;

        ServerNode[] servers;

        int N = 4;

        int l = 0;
        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        // Load-independent capacities of 1800, 1800, 1200 and 1800 cover 3, 3, 2 and 3 demands of
        // 512, 11 in all.
        servers[l] = new ServerNode(l, (float) 1490, 1800);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1800);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1200);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1800);
        System.out.println(servers[l]);
        l++;
        // Minimums of 3 per application total 9, within 11, while maximums of 4 total 12, above
        // it.
        int min = 3;
        int max = 4;
        N = 3;
        l = 0;
        int memoryNeed = 512;
        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        // The demands are supplied directly through the constructor, so no overwrite is needed.
        apps[l] = new DynamicClusterNode(l, 4467.9463f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 787.70886f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 208.34464f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        int[] in;
        int[] ax;

        in = new int[apps.length];
        ax = new int[apps.length];

        for (int l1 = 0; l1 < servers.length; l1++) {
            rn[l1] = servers[l1].getLoadIndependentCapacity();
            rf[l1] = servers[l1].getLoadDependentCapacity();
        }
        for (int l1 = 0; l1 < apps.length; l1++) {
            mn[l1] = apps[l1].getLoadIndependentDemand();
            mf[l1] = apps[l1].getLoadDependentDemand();
            in[l1] = apps[l1].getMinInstances();
            ax[l1] = apps[l1].getMaxInstances();
        }

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }
        pmtx[0][0] = false;
        pmtx[0][1] = true;
        pmtx[0][2] = false;
        pmtx[0][3] = false;
        pmtx[1][0] = true;
        pmtx[1][1] = true;
        pmtx[1][2] = true;
        pmtx[1][3] = false;
        pmtx[2][0] = true;
        pmtx[2][1] = false;
        pmtx[2][2] = true;
        pmtx[2][3] = true;

        TwoDimensionalKnapsack.placement(rn, mn, rf, mf, f, in, ax, mrtx, tmtx, pmtx, tdk);
        
        System.out.println(PlacerUtils.printResult(mf, null, mrtx, tmtx, in, ax));

        // the new placement becomes the previous placement of the next run
        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                pmtx[l1][l2] = mrtx[l1][l2];
                mrtx[l1][l2] = false;
            }
        }

        // Second round moves most demand to application 2, the same change as in main09.
        apps[0].setLoadDependentDemand(700.9463f);
        apps[1].setLoadDependentDemand(788.70886f);
        apps[2].setLoadDependentDemand(4467.3447f);

        for (int l1 = 0; l1 < apps.length; l1++) {
            mn[l1] = apps[l1].getLoadIndependentDemand();
            mf[l1] = apps[l1].getLoadDependentDemand();
        }

        //optimise the placement
        TwoDimensionalKnapsack.placement(rn, mn, rf, mf, f, in, ax, mrtx, tmtx, pmtx, tdk);
        
        System.out.println(PlacerUtils.printResult(mf, null, mrtx, tmtx, in, ax));
        
        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                pmtx[l1][l2] = mrtx[l1][l2];
                mrtx[l1][l2] = false;
            }
        }

    }

    /**
     * Scenario for the map form of placement: nodes are keyed by name, and the call takes the
     * previous matrix, output matrix and float matrix.
     */
    public void main11() {

        int l = 0;

        DynamicClusterNode[] apps;
        HashMap clusterMap;

        ServerNode[] servers;
        HashMap serverMap;

        int N = 2;

        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        serverMap = new HashMap();
        // Two servers, each 5324 load-dependent and 2560 load-independent, which covers exactly
        // five demands of 512.
        servers[l] = new ServerNode(l, (float) 5324, 2560);
        System.out.println(servers[l]);
        servers[l].serverName = "df211";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 5324, 2560);
        System.out.println(servers[l]);
        servers[l].serverName = "df212";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;

        int min = 1;
        int max = 2;
        N = 3;
        l = 0;

        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        clusterMap = new HashMap();
        // All three applications start with zero load-dependent demand and a range of 1 to 2
        // instances.
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "FinancialAdvice";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "StockTrade";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "AccountManagement";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        // The third application's operatingMode is set to manual directly on the field.
        apps[l].operatingMode = "manual";
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }

        // No prior instances anywhere, so placement starts from an empty matrix.
        pmtx[0][0] = false;
        pmtx[0][1] = false;
        pmtx[1][0] = false;
        pmtx[1][1] = false;
        pmtx[2][0] = false;
        pmtx[2][1] = false;

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);
        

    }

    /**
     * Map-form scenario with a single server. Its 1060 load-independent capacity covers two
     * demands of 512 (1024) but not the three that the minimum of one instance per application
     * adds up to.
     */
    public void main12() {

        int l = 0;

        DynamicClusterNode[] apps;
        HashMap clusterMap;

        ServerNode[] servers;
        HashMap serverMap;

        int N = 1;

        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        serverMap = new HashMap();
        // The lone server has 5324 load-dependent and 1060 load-independent capacity.
        servers[l] = new ServerNode(l, (float) 5324, 1060);
        System.out.println(servers[l]);
        servers[l].serverName = "df211";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;

        int min = 1;
        int max = 2;
        N = 3;
        l = 0;

        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        clusterMap = new HashMap();
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "FinancialAdvice";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "StockTrade";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "AccountManagement";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }

        // No application has a prior instance on the lone server.
        pmtx[0][0] = false;
        pmtx[1][0] = false;
        pmtx[2][0] = false;

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);
        

    }

    /**
     * Map-form scenario run twice, with a manual application gaining a prior instance before the
     * second run.
     */
    public void main13() {

        int l = 0;

        DynamicClusterNode[] apps;
        HashMap clusterMap;

        ServerNode[] servers;
        HashMap serverMap;

        int N = 4;

        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        serverMap = new HashMap();
        // Four servers, each 1490 load-dependent and 1255 load-independent, which covers two
        // demands of 512 but not three.
        servers[l] = new ServerNode(l, (float) 1490, 1255);
        System.out.println(servers[l]);
        servers[l].serverName = "df212";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1255);
        System.out.println(servers[l]);
        servers[l].serverName = "df209";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1255);
        System.out.println(servers[l]);
        servers[l].serverName = "df211";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1255);
        System.out.println(servers[l]);
        servers[l].serverName = "df210";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;

        int min = 1;
        int max = 2;
        N = 4;
        l = 0;

        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        clusterMap = new HashMap();
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "FinancialAdvice";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "StockTrade";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "Test";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        // Application 2 is manual. All four applications have zero load-dependent demand and allow
        // 1 to 2 instances.
        apps[l].operatingMode = "manual";
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "AccountManagement";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }

        // Prior placement: applications 0 and 1 on server 1; applications 2 and 3 nowhere.
        pmtx[0][0] = false;
        pmtx[0][1] = true;
        pmtx[0][2] = false;
        pmtx[0][3] = false;
        pmtx[1][0] = false;
        pmtx[1][1] = true;
        pmtx[1][2] = false;
        pmtx[1][3] = false;
        pmtx[2][0] = false;
        pmtx[2][1] = false;
        pmtx[2][2] = false;
        pmtx[2][3] = false;
        pmtx[3][0] = false;
        pmtx[3][1] = false;
        pmtx[3][2] = false;
        pmtx[3][3] = false;

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);
        
        // Adds application 2 to server 1 in the prior placement, so three demands of 512 (1536)
        // are marked there against 1255. The output matrices are reused as left by the first call.
        pmtx[2][0] = false;
        pmtx[2][1] = true;
        pmtx[2][2] = false;
        pmtx[2][3] = false;

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);
        

    }
    
    
    /**
     * Map-form scenario with no servers at all and three applications whose load-dependent demand
     * is NaN; the nodes are printed afterwards.
     */
    public void main14() {

        int l = 0;

        DynamicClusterNode[] apps;
        HashMap clusterMap;

        ServerNode[] servers;
        HashMap serverMap;

        int N = 0;

        System.out.println("NSERVERS=" + N);
        // A zero-length server array gives zero-width matrices, so every row passed to placement
        // is empty.
        servers = new ServerNode[N];
        serverMap = new HashMap();

        int min = 1;
        // A maximum of -1 is passed together with a minimum of 1 to every application.
        int max = -1;
        N = 3;
        l = 0;

        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        clusterMap = new HashMap();
        // Float.NaN fails every numeric comparison, so any check in placement on this demand sees
        // false.
        apps[l] = new DynamicClusterNode(l, Float.NaN, 512, min, max);
        apps[l].dynamicClusterName = "TestClusterC";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, Float.NaN, 512, min, max);
        apps[l].dynamicClusterName = "TestClusterA";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, Float.NaN, 512, min, max);
        apps[l].dynamicClusterName = "TestClusterB";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);

        // The nodes are printed after placement so any fields placement changed on them become
        // visible.
        for (l = 0; l < apps.length; l++) {
            System.out.println(apps[l]);
        }

    }
    //---------------  reconfiguration sanity tests ----------------- end


        
        public void main15 () {
         
            // create servers
            int NSERVERS =4;
            // Map-form scenario with three manual applications and one automatic one, placed twice
            // with changed demands.
            System.out.println("NSERVERS="+NSERVERS);
            ServerNode[] s = new ServerNode[NSERVERS];
            HashMap servers = new HashMap(); //map server node  object using servername
            int ix=0;
            // Four servers, each 997 load-dependent (3988 total) and 1025 load-independent, which
            // covers two demands of 512 (1024).
            s[ix]=new ServerNode(ix,997.0f,1025.0f);
            System.out.println(s[ix]);
            s[ix].serverName="df212"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);  
            System.out.println(s[ix]);
            s[ix].serverName="df209"; 
            servers.put(s[ix].serverName, s[ix]);          
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);  
            System.out.println(s[ix]);
            s[ix].serverName="df211"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);
            System.out.println(s[ix]);
            s[ix].serverName="df210"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++;  
            
             int nMinInstances=1;
             int nMaxInstances=2;
             // create clusters
            int NAPPS=4;
            int ix2=0;
            System.out.println("NAPPS="+NAPPS);
            DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
            HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
            // Demands are 1100, 2000, 700 and 200, totalling 4000, just above the 3988 capacity;
            // every application allows 1 to 2 instances.
            a[ix2]=new DynamicClusterNode(ix2, 1100.0f, 512.0f, nMinInstances, nMaxInstances);
            a[ix2].dynamicClusterName="FinancialAdvice";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 2000.0f, 512.0f, nMinInstances, nMaxInstances);  
            a[ix2].dynamicClusterName="StockTrade";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
             System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 700.0f, 512.0f, nMinInstances, nMaxInstances); 
            a[ix2].dynamicClusterName="AccountManagement";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 200.0f, 512.0f, nMinInstances, nMaxInstances);  //NO manual mode here
            a[ix2].dynamicClusterName="NonManual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            float[] fServerCapacity= new float[s.length];
            float[] fServerLoad= new float[s.length];
            float[] fClusterDemand= new float[a.length];
            float[] fClusterLoad= new float[a.length];
            boolean[] bClusterDemandMeetable= new boolean[a.length];
            float[][] fLoadDistribution= new float[a.length][s.length];
            // nbMaxLoadDistributionLimited goes in the output placement slot and fLoadDistribution
            // in the float slot of the map-form call.
            boolean[][] nbMaxLoadDistributionLimited= new boolean[a.length][s.length];
            //if true, the cluster can be placed on the server
            boolean[][] bPlacement= new boolean[a.length][s.length];
            for (int y=0; y<a.length; y++)
                for (int z=0; z<s.length; z++) {
                    fLoadDistribution[y][z]=0;
                    nbMaxLoadDistributionLimited[y][z]=false;
                    bPlacement[y][z]=false;
                }
          
              // Prior placement: application 0 on servers 0 and 2, application 1 on servers 2 and
              // 3, application 2 on servers 1 and 3, and application 3 nowhere.
              bPlacement[0][0]=true;
              bPlacement[0][1]=false;
              bPlacement[0][2]=true;
              bPlacement[0][3]=false; 
              bPlacement[1][0]=false;
              bPlacement[1][1]=false;
              bPlacement[1][2]=true;
              bPlacement[1][3]=true;
              bPlacement[2][0]=false;
              bPlacement[2][1]=true;
              bPlacement[2][2]=false;  
              bPlacement[2][3]=true;
              bPlacement[3][0]=false;
              bPlacement[3][1]=false;
              bPlacement[3][2]=false;  
              bPlacement[3][3]=false;
              TwoDimensionalKnapsack.placement( clusterNodes, servers, bPlacement, nbMaxLoadDistributionLimited,  fLoadDistribution, tdk);

              // The demand changes bring the total to 1100 + 650 + 2100 + 200 = 4050. The matrices
              // from the first call are reused as they are.
              a[1].setLoadDependentDemand(650.0F);
              a[2].setLoadDependentDemand(2100.0F);
             
              TwoDimensionalKnapsack.placement( clusterNodes, servers, bPlacement, nbMaxLoadDistributionLimited,  fLoadDistribution, tdk);
    
       }
               
        
        /**
         * Same workload as main15, using the assignment-list form: tdk.placement fills a target
         * list from a current one, and compare collects the starts and stops into a Vector.
         */
        public void main15_2 () {
         
            // create servers
            int NSERVERS =4;
            System.out.println("NSERVERS="+NSERVERS);
            ServerNode[] s = new ServerNode[NSERVERS];
            HashMap servers = new HashMap(); //map server node  object using servername
            int ix=0;
            s[ix]=new ServerNode(ix,997.0f,1025.0f);
            System.out.println(s[ix]);
            s[ix].serverName="df212"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);  
            System.out.println(s[ix]);
            s[ix].serverName="df209"; 
            servers.put(s[ix].serverName, s[ix]);          
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);  
            System.out.println(s[ix]);
            s[ix].serverName="df211"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);
            System.out.println(s[ix]);
            s[ix].serverName="df210"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++;  
            
             int nMinInstances=1;
             int nMaxInstances=2;
             // create clusters
            int NAPPS=4;
            int ix2=0;
            System.out.println("NAPPS="+NAPPS);
            DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
            HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
            a[ix2]=new DynamicClusterNode(ix2, 1100.0f, 512.0f, nMinInstances, nMaxInstances);
            a[ix2].dynamicClusterName="FinancialAdvice";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 2000.0f, 512.0f, nMinInstances, nMaxInstances);  
            a[ix2].dynamicClusterName="StockTrade";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
             System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 700.0f, 512.0f, nMinInstances, nMaxInstances); 
            a[ix2].dynamicClusterName="AccountManagement";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 200.0f, 512.0f, nMinInstances, nMaxInstances);  //NO manual mode here
            a[ix2].dynamicClusterName="NonManual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            float[] fServerCapacity= new float[s.length];
            float[] fServerLoad= new float[s.length];
            float[] fClusterDemand= new float[a.length];
            float[] fClusterLoad= new float[a.length];
            AssignmentList original= new AssignmentList(a.length, s.length);
              
              // Current placement: applications 0 to 2 have two instances each, and application 3
              // has none, so servers 2 and 3 hold two each and servers 0 and 1 one each.
              original.add(new Assignment(a[0], s[0])); 
              original.add(new Assignment(a[0], s[2])); 
              original.add(new Assignment(a[1], s[2])); 
              original.add(new Assignment(a[1], s[3])); 
              original.add(new Assignment(a[2], s[1])); 
              original.add(new Assignment(a[2], s[3]));
              
              AssignmentList changedInitial= new AssignmentList(a.length, s.length);
              Vector vStopsAndStarts= new Vector();
              // The label, both maps, the current list and an empty target are passed; the target
              // receives the new placement.
              tdk.placement("TEST", clusterNodes, servers, original, changedInitial);
              TwoDimensionalKnapsack.compare(original, changedInitial, vStopsAndStarts);
              System.out.println(changedInitial);
              System.out.println("STOPSANDSTARTS="+vStopsAndStarts);
              
              // The first result becomes the baseline, and a fresh empty list receives the second.
              AssignmentList before = changedInitial;
              AssignmentList after = new  AssignmentList(a.length,s.length);
              // The same demand changes as main15 bring the total to 4050 against 3988.
              a[1].setLoadDependentDemand(650.0F);
              a[2].setLoadDependentDemand(2100.0F);
              tdk.placement("TEST", clusterNodes, servers, before, after);
              Vector vStopsAndStarts2= new Vector();
              TwoDimensionalKnapsack.compare(before, after, vStopsAndStarts2);
              System.out.println("STOPSANDSTARTS="+vStopsAndStarts2);
        
    
       }
 
        /**
         * Assignment-list placement of three automatic applications on five servers, followed by
         * findBestLocation for application 2 relative to server 3.
         */
        public void main16_2 () {
            
            // create servers
           int NSERVERS =5;
           System.out.println("NSERVERS="+NSERVERS);
           ServerNode[] s = new ServerNode[NSERVERS];
           HashMap servers = new HashMap(); //map server node  object using servername
           int ix=0;
           // Five servers, each 997 load-dependent (4985 total) and 1536 load-independent, which
           // covers three demands of 512.
           s[ix]=new ServerNode(ix,997.0f,1536.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df212"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1536.0f);  
           System.out.println(s[ix]);
           s[ix].serverName="df209"; 
           servers.put(s[ix].serverName, s[ix]);          
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1536.0f);  
           System.out.println(s[ix]);
           s[ix].serverName="df211"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1536.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df210"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++;  
           s[ix]=new ServerNode(ix,997.0f,1536.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df213"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++;  
           
            int nMinInstances=1;
            int nMaxInstances=3;
            // create clusters
           int NAPPS=3;
           int ix2=0;
           System.out.println("NAPPS="+NAPPS);
           DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
           HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
           // Demands are 700, 500 and 2783, totalling 3983; all three applications are automatic
           // and allow 1 to 3 instances.
           a[ix2]=new DynamicClusterNode(ix2, 700.0f, 512.0f, nMinInstances, nMaxInstances);
           a[ix2].dynamicClusterName="FinancialAdvice";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           a[ix2]=new DynamicClusterNode(ix2, 500.0f, 512.0f, nMinInstances, nMaxInstances);  
           a[ix2].dynamicClusterName="StockTrade";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
           ix2++;
           a[ix2]=new DynamicClusterNode(ix2, 2783.0f, 512.0f, nMinInstances, nMaxInstances); 
           a[ix2].dynamicClusterName="AccountManagement";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           float[] fServerCapacity= new float[s.length];
           float[] fServerLoad= new float[s.length];
           float[] fClusterDemand= new float[a.length];
           float[] fClusterLoad= new float[a.length];
           AssignmentList original= new AssignmentList(a.length, s.length);
           // Current placement gives each application two instances: servers 2 and 3 hold two, and
           // servers 0 and 1 hold one.
           original.add(new Assignment(a[0], s[0])); 
           original.add(new Assignment(a[0], s[2])); 
           original.add(new Assignment(a[1], s[2])); 
           original.add(new Assignment(a[1], s[3])); 
           original.add(new Assignment(a[2], s[1])); 
           original.add(new Assignment(a[2], s[3]));
             
             AssignmentList changedInitial= new AssignmentList(a.length, s.length);
             Vector vStopsAndStarts= new Vector();
             tdk.placement("TEST", clusterNodes, servers, original, changedInitial);
             TwoDimensionalKnapsack.compare(original, changedInitial, vStopsAndStarts);
             System.out.println(changedInitial);
             System.out.println("STOPSANDSTARTS="+vStopsAndStarts);
             Vector vLocations= new Vector();
             String strServer;
            
             // Asks for a server for application 2 given server 3's name, the maps, and the new
             // placement; the answer is returned as a server name string.
             strServer=TwoDimensionalKnapsack.findBestLocation(a[2].dynamicClusterName, s[3].serverName,  clusterNodes, servers, changedInitial);
             System.out.println("strServer="+strServer);
        }
        
        //find best location to place cluster
        public void main17_2 () {
            
            // create servers
           int NSERVERS =4;
           // Assignment-list placement on four servers with one smaller load-dependent capacity,
           // followed by findBestLocation for application 2 relative to server 3.
           System.out.println("NSERVERS="+NSERVERS);
           ServerNode[] s = new ServerNode[NSERVERS];
           HashMap servers = new HashMap(); //map server node  object using servername
           int ix=0;
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           s[ix].serverName="df210"; 
           System.out.println(s[ix]);
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           // Server 1 has 500 load-dependent against 997 for the others, so capacity totals 3491.
           s[ix]=new ServerNode(ix,500.0f,1025.0f);  
           s[ix].serverName="df211"; 
           System.out.println(s[ix]);
           servers.put(s[ix].serverName, s[ix]);          
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           s[ix].serverName="df212";  
           System.out.println(s[ix]);
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           s[ix].serverName="df213";  
           System.out.println(s[ix]);
           servers.put(s[ix].serverName, s[ix]);  
           ix++;  
           
            int nMinInstances=1;
            int nMaxInstances=2;
            // create clusters
           int NAPPS=3;
           int ix2=0;
           System.out.println("NAPPS="+NAPPS);
           DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
           HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
           a[ix2]=new DynamicClusterNode(ix2, 997.0f, 512.0f, nMinInstances, nMaxInstances);
           a[ix2].dynamicClusterName="FinancialAdvice";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           a[ix2]=new DynamicClusterNode(ix2, 500.0f, 512.0f, nMinInstances, nMaxInstances);  
           a[ix2].dynamicClusterName="StockTrade";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
           ix2++;
           // Demands of 997, 500 and 1783 total 3280, within 3491.
           a[ix2]=new DynamicClusterNode(ix2, 1783.0f, 512.0f, nMinInstances, nMaxInstances); 
           a[ix2].dynamicClusterName="AccountManagement";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           float[] fServerCapacity= new float[s.length];
           float[] fServerLoad= new float[s.length];
           float[] fClusterDemand= new float[a.length];
           float[] fClusterLoad= new float[a.length];
           AssignmentList original= new AssignmentList(a.length, s.length);
           original.add(new Assignment(a[0], s[0])); 
           original.add(new Assignment(a[0], s[2])); 
           original.add(new Assignment(a[1], s[2])); 
           original.add(new Assignment(a[1], s[3]));
           original.add(new Assignment(a[2], s[1])); 
           original.add(new Assignment(a[2], s[3]));
             
             AssignmentList changedInitial= new AssignmentList(a.length, s.length);
             Vector vStopsAndStarts= new Vector();
             tdk.placement("TEST", clusterNodes, servers, original, changedInitial);
             TwoDimensionalKnapsack.compare(original, changedInitial, vStopsAndStarts);
             System.out.println(changedInitial);
             System.out.println("STOPSANDSTARTS="+vStopsAndStarts);
             String strServer;

             strServer=TwoDimensionalKnapsack.findBestLocation(a[2].dynamicClusterName, s[3].serverName,  clusterNodes, servers, changedInitial);
             // The asterisks mark the start and end of the returned string in the output.
             System.out.println("*"+strServer+"*");
        }
        
        //find best location to place cluster
        public void main18_2 () {
            
            // create servers
           int NSERVERS =4;
           // Same servers as main17_2 with lighter demands, followed by findBestLocation for
           // application 2 relative to server 3.
           System.out.println("NSERVERS="+NSERVERS);
           ServerNode[] s = new ServerNode[NSERVERS];
           HashMap servers = new HashMap(); //map server node  object using servername
           int ix=0;
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df210"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,500.0f,1025.0f);  
           System.out.println(s[ix]);
           s[ix].serverName="df211"; 
           servers.put(s[ix].serverName, s[ix]);          
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1025.0f);  
           System.out.println(s[ix]);
           s[ix].serverName="df212"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df213"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++;  
           
            int nMinInstances=1;
            int nMaxInstances=2;
            // create clusters
           int NAPPS=3;
           int ix2=0;
           System.out.println("NAPPS="+NAPPS);
           DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
           HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
           a[ix2]=new DynamicClusterNode(ix2, 700.0f, 512.0f, nMinInstances, nMaxInstances);
           a[ix2].dynamicClusterName="FinancialAdvice";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           a[ix2]=new DynamicClusterNode(ix2, 500.0f, 512.0f, nMinInstances, nMaxInstances);  
           a[ix2].dynamicClusterName="StockTrade";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
           ix2++;
           // Demands of 700, 500 and 400 total 1600, less than half of the 3491 capacity.
           a[ix2]=new DynamicClusterNode(ix2, 400.0f, 512.0f, nMinInstances, nMaxInstances); 
           a[ix2].dynamicClusterName="AccountManagement";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           float[] fServerCapacity= new float[s.length];
           float[] fServerLoad= new float[s.length];
           float[] fClusterDemand= new float[a.length];
           float[] fClusterLoad= new float[a.length];
           AssignmentList original= new AssignmentList(a.length, s.length);
           original.add(new Assignment(a[0], s[0])); 
           original.add(new Assignment(a[0], s[2])); 
           original.add(new Assignment(a[1], s[2])); 
           original.add(new Assignment(a[1], s[3])); 
           original.add(new Assignment(a[2], s[1])); 
           original.add(new Assignment(a[2], s[3]));
             
             AssignmentList changedInitial= new AssignmentList(a.length, s.length);
             Vector vStopsAndStarts= new Vector();
             tdk.placement("TEST", clusterNodes, servers, original, changedInitial);
             TwoDimensionalKnapsack.compare(original, changedInitial, vStopsAndStarts);
             System.out.println(changedInitial);
             System.out.println("STOPSANDSTARTS="+vStopsAndStarts);
             String strServer;

             strServer=TwoDimensionalKnapsack.findBestLocation(a[2].dynamicClusterName, s[3].serverName,  clusterNodes, servers, changedInitial);
             System.out.println("*"+strServer+"*");
        }

	
	
	/**
	 * Assignment-list scenario in which server 0 lives in the array and the map as a clone,
	 * followed by findBestLocation for application 1 relative to server 3.
	 */
	public void main19_2(){
		int nServers=4;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		servers[i] = new ServerNode(i,997,1025);
		servers[i].serverName="df212";
		System.out.println(servers[i]);
		// The map receives a clone of server 0 rather than the object just built.
		serverMap.put(servers[i].serverName, servers[i].clone());
		// The left side is evaluated first: i++ yields index 0 and sets i to 1, then servers[i -
		// 1] reads server 0's name. So slot 0 is replaced by the map's clone, and the array and
		// map share that object.
		servers[i++]=(ServerNode)serverMap.get(servers[i-1].serverName);
		servers[i] = new ServerNode(i,997,1025);
		servers[i].serverName="df209";
		System.out.println(servers[i]);
		// Servers 1 to 3 go into the map as themselves, with no clone.
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,997,1025);
		servers[i].serverName="df211";
		System.out.println(servers[i]);
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,997,1025);
		servers[i].serverName="df210";
		System.out.println(servers[i]);
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=4;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		// Demands of 500, 1600 and 900 total 3000 against 3988; each application allows 1 to 4
		// instances.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,500,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="FinancialAdvice";
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,1600,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="StockTrade";
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,900,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="AccountManagement";
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		float [] cpuAllocations = new float[servers.length];
		float [] memoryAllocations = new float[servers.length];
		float [] cpuRequirements = new float[dynamicClusters.length];
		float [] memoryRequirements = new float[dynamicClusters.length];
		
		
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		// Current placement: application 2 on all four servers, applications 0 and 1 on two each;
		// server 2 carries three applications.
		assignments.add(new Assignment(dynamicClusters[0],servers[0]));
		assignments.add(new Assignment(dynamicClusters[0],servers[2]));
		assignments.add(new Assignment(dynamicClusters[1],servers[2]));
		assignments.add(new Assignment(dynamicClusters[1],servers[3]));
		assignments.add(new Assignment(dynamicClusters[2],servers[0]));
		assignments.add(new Assignment(dynamicClusters[2],servers[1]));
		assignments.add(new Assignment(dynamicClusters[2],servers[2]));
		assignments.add(new Assignment(dynamicClusters[2],servers[3]));
		
		
		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
		
		TwoDimensionalKnapsack.compare(assignments, assignmentsAfter, stopsAndStarts);
		System.out.println(assignmentsAfter);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);
		
		String dynamicClusterName=dynamicClusters[1].dynamicClusterName;
		String serverName = servers[3].serverName;
		// Asks where application 1 should go given server 3, using the new placement.
		String newLoc = TwoDimensionalKnapsack.findBestLocation(dynamicClusterName, serverName, dynamicClusterMap, serverMap, assignmentsAfter);
		System.out.println("NEW="+newLoc);
		
	}
	
	/**
	 * Assignment-list scenario where only one application starts with instances. The engine's
	 * assignmentsAfterFlowSolve field is printed after the call.
	 */
	public void main20_2(){
		int nServers=4;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		// Four servers, each 1490 load-dependent and 1255 load-independent, which covers two
		// demands of 512.
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df212";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df209";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df211";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;	
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df210";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=2;
		int nDynamicClusters = 4;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		// Demands are 50, 200, 2000 and 100; application 2 is manual, and all allow 1 to 2
		// instances.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,50,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="FinancialAdvice";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,200,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="StockTrade";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,2000,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="Test";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="manual";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,100,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="AccountManagement";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		// Only application 0 has current instances, on servers 0 and 2.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[0],servers[0]));
		assignments.add(new Assignment(dynamicClusters[0],servers[2]));
		
	
		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		
		tdk.placement("TEST",dynamicClusterMap, serverMap, assignments, assignmentsAfter);
		
		TwoDimensionalKnapsack.compare(assignments, assignmentsAfter, stopsAndStarts);
		System.out.println(assignmentsAfter);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);
		// Prints a public engine field that the preceding placement call leaves available for
		// reading.
		System.out.println(tdk.assignmentsAfterFlowSolve);
	}
	
	/**
	 * Assignment-list scenario on two servers where the manual application has no current
	 * instance.
	 */
	public void main21_2(){
		int nServers=2;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df209";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df210";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=2;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		// All three applications have zero demand and a range of 1 to 2 instances; application 0
		// is manual.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="FinancialAdvice";
		dynamicClusters[curDynamicCluster].operatingMode="manual";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="StockTrade";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="AccountManagement";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		// Applications 1 and 2 both start on server 0, and application 0 has no instance.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[1],servers[0]));
		assignments.add(new Assignment(dynamicClusters[2],servers[0]));

	
		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
		
		TwoDimensionalKnapsack.compare(assignments, assignmentsAfter, stopsAndStarts);
		System.out.println(assignmentsAfter);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);
		System.out.println(tdk.assignmentsAfterFlowSolve);
	}

	/**
	 * Assignment-list scenario with supervised applications, one of them running everywhere.
	 * Nothing is printed after the call.
	 */
	public void main22_2(){
		int nServers=4;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		// Four servers, each 1490 load-dependent and 1004 load-independent, which covers two
		// demands of 500 (1000).
		servers[i] = new ServerNode(i,1490,1004);
		System.out.println(servers[i]);
		servers[i].serverName="cayuga2";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;						   
		servers[i] = new ServerNode(i,1490,1004);
		System.out.println(servers[i]);
		servers[i].serverName="cayuga4";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1004);
		System.out.println(servers[i]);
		servers[i].serverName="cayuga3";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1004);
		System.out.println(servers[i]);
		servers[i].serverName="cayuga5";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=2;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		// Application 0 allows 2 to 4 instances and is supervised; applications 1 and 2 use the
		// shared 1 to 2 range, and application 2 is also supervised.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,500,2,4);
		dynamicClusters[curDynamicCluster].dynamicClusterName="DC_A";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode="supervised";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,500,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="DC_C";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,500,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="DC_B";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="supervised";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		// Application 2 starts on all four servers despite its maximum of 2, and application 1
		// shares server 0 with it.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[1],servers[0]));
		assignments.add(new Assignment(dynamicClusters[2],servers[0]));
		assignments.add(new Assignment(dynamicClusters[2],servers[1]));
		assignments.add(new Assignment(dynamicClusters[2],servers[2]));
		assignments.add(new Assignment(dynamicClusters[2],servers[3]));

		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
	}
	
	/**
	 * Assignment-list scenario with one heavy application on five large servers, starting from two
	 * instances on server 0.
	 */
	public void main23_2(){
		int nServers=5;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		// Five servers, each 4584 load-dependent (22920 total) and 2517 load-independent, which
		// covers four demands of 512 (2048) but not five.
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df230";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;						   
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df232";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df233";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df229";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df231";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=4;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,427.13135f,512,2,4);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterC";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		// 9560.666 divided by 4584 per server is about 2.09, so this application needs
		// load-dependent capacity on at least three servers.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,9560.666f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterA";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,464.27133f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterB";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		
		// Both current instances share server 0, and application 2 starts with none.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[0],servers[0]));
		assignments.add(new Assignment(dynamicClusters[1],servers[0]));

		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
	}

	/**
	 * Same servers as main23_2 with heavier demands, a maximum of 5 instances, and six current
	 * instances.
	 */
	public void main24_2(){
		int nServers=5;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df230";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;						   
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df232";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df233";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df229";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df231";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=5;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,999.4228f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterC";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		// 17886.16 divided by 4584 is about 3.9, so this application needs capacity on at least
		// four servers; demands total about 19471.6 against 22920.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,17886.16f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterA";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,585.98865f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterB";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		
		
		// Current placement: application 0 on servers 0 and 3, application 1 on servers 0, 1 and
		// 3, and application 2 on server 4.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[0],servers[0]));
		assignments.add(new Assignment(dynamicClusters[0],servers[3]));
		assignments.add(new Assignment(dynamicClusters[1],servers[0]));
		assignments.add(new Assignment(dynamicClusters[1],servers[1]));
		assignments.add(new Assignment(dynamicClusters[1],servers[3]));
		assignments.add(new Assignment(dynamicClusters[2],servers[4]));

		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
	}


	/**
	 * Demonstrate error
	 */
	public void main25_2()
	{
		// Assignment-list scenario in which the current placement fills every server's
		// load-independent capacity exactly. It sets an engine flag before calling placement and
		// prints the boolean result.
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;		
		boolean result;
		
		index=0;
		nServers=5;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		// Load-dependent capacities are 2M, 4M, 4M, 4M and 2M, totalling 16M; load-independent
		// capacities are 2M, 1M, 1M, 3M and 3M.
		serverNodes[index]=new ServerNode(index, 2000*1000, 2000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df0";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 4000*1000, 1000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df1";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 4000*1000, 1000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df2";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		serverNodes[index]=new ServerNode(index, 4000*1000, 3000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df3";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		serverNodes[index]=new ServerNode(index, 2000*1000, 3000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df4";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;				
				
		int min=1;
		int max=3;
		index=0;
		nApplications=6;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		// Load-dependent demands total 15.4M. Load-independent demands are 1M for applications 0,
		// 4 and 5 and 0.5M for applications 1 to 3, all with 1 to 3 instances.
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 3600*1000f, 1000*1000f, min, max);
		dynamicClusterNodes[index].dynamicClusterName="TestClusterA";	
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 400*1000f, 500*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterB";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);
		index++;

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 2400*1000f, 500*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterC";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);
		index++;

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 3600*1000f, 500*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterD";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);		
		index++;

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 2800*1000f, 1000*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterE";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);		
		index++;

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 2600*1000f, 1000*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterF";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		

		// Server 3 holds applications 0, 1, 2 and 5 (1 + 0.5 + 0.5 + 1 = 3M), server 4 holds 0, 4
		// and 5 (3M), server 0 holds 4 and 5 (2M), and servers 1 and 2 hold two 0.5M applications
		// each (1M).
		current.add(new Assignment(dynamicClusterNodes[0], serverNodes[3]));
		current.add(new Assignment(dynamicClusterNodes[0], serverNodes[4]));

		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[2]));
		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[3]));

		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[1]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[3]));

		current.add(new Assignment(dynamicClusterNodes[3], serverNodes[1]));
		current.add(new Assignment(dynamicClusterNodes[3], serverNodes[2]));

		current.add(new Assignment(dynamicClusterNodes[4], serverNodes[0]));
		current.add(new Assignment(dynamicClusterNodes[4], serverNodes[4]));

		current.add(new Assignment(dynamicClusterNodes[5], serverNodes[0]));
		current.add(new Assignment(dynamicClusterNodes[5], serverNodes[3]));
		current.add(new Assignment(dynamicClusterNodes[5], serverNodes[4]));
						
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
				
		// The flag is set on the shared engine and is never cleared, so it stays set for any later
		// call.
		tdk.reassignAfterFlowSolveFlag2=true;
		
		// The boolean returned by the assignment-list form is kept and printed.
		result=tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);		

		System.out.println("RESULT="+result);
	}
	
	/**
	 * recommend servers for new members of dynamic cluster
	 */
	public void main26_2()
	{
		// Assignment-list scenario in which application A's minimum is raised to 2 after
		// construction, followed by findBestLocation for A relative to server 0.
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;
		Vector stopsAndStarts;
		
		index=0;
		nServers=3;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		// Three servers, each 1490 load-dependent and 1255 load-independent, which covers two
		// demands of 512.
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df196";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df198";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df195";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		// min and max here apply to applications C and B (0 to 2); A is built with 1 to 3.
		int min=0;
		int max=2;
		index=0;
		nApplications=3;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, 1, 3);
		dynamicClusterNodes[index].dynamicClusterName="A";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="C";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;
							
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="B";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		/* increment cluster A minInstances to make two
		 * 
		 */
		dynamicClusterNodes[0].setMinInstances(2);
		
		float[] serverValues1=new float[serverNodes.length];
		float[] serverValues2=new float[serverNodes.length];
		float[] appValues1=new float[dynamicClusterNodes.length];
		float[] appValues2=new float[dynamicClusterNodes.length];

		/* current state
		 */
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		

		// A and C share server 0, filling its two-demand room, B runs on server 1, and server 2 is
		// empty.
		current.add(new Assignment(dynamicClusterNodes[0], serverNodes[0]));

		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[0]));
						
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[1]));
		
		/* recommended target state
		 */
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		stopsAndStarts=new Vector();
		
		tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);		
		TwoDimensionalKnapsack.compare(current, target, stopsAndStarts);
		System.out.println(target);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);		
																				
		stopsAndStarts=new Vector();				
		// Asks for a location for A given server 0, using the new placement.
		String strServer=TwoDimensionalKnapsack.findBestLocation(dynamicClusterNodes[0].dynamicClusterName, serverNodes[0].serverName, applicationsHashMap, serversHashMap, target);
		System.out.println("strServer="+strServer);
	}
	
	/**
	 * demonstrate recommend server for first cluster member bug 
	 */
	public void main27_2()
	{
		// Assignment-list scenario with no current instances, where the minimum counts exactly
		// match the load-independent room.
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;
		Vector stopsAndStarts;
		
		index=0;
		nServers=4;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		// Four servers, each 1004 load-independent, which covers two demands of 500, eight in all.
		serverNodes[index]=new ServerNode(index, 1490, 1004);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="cayuga2";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1004);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="cayuga4";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 1490, 1004);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="cayuga3";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1004);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="cayuga5";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;
				
		int min=1;
		int max=4;
		index=0;
		nApplications=3;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		// Minimums of 3, 3 and 2 sum to 8, equal to that room; applications 0 and 2 are
		// supervised.
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 500, 3, 4);
		dynamicClusterNodes[index].dynamicClusterName="DC_A";	
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="supervised";								
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 500, 3, max);	
		dynamicClusterNodes[index].dynamicClusterName="DC_C";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;
							
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 500, 2, max);	
		dynamicClusterNodes[index].dynamicClusterName="DC_B";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="supervised";								
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		/* current state
		 */
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		
		
		/* recommended target state
		 */
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		stopsAndStarts=new Vector();
		
		// Starts from an empty current list, so every instance in the result is new.
		tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);										
	}
	
	/**
	 * demonstrate recommend server for first cluster member bug - 2nd testcase
	 * remove first server
	 */
	public void main28_2()
	{
		// Like main26_2 without the minimum change, then drops server 0 and renumbers the rest
		// before calling findBestLocation with the remaining assignments.
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;
		Vector stopsAndStarts;
		
		index=0;
		nServers=3;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df196";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df198";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df195";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		int min=0;
		int max=2;
		index=0;
		nApplications=3;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		// Application A allows 1 to 3 instances; C and B allow 0 to 2. All have zero demand and
		// 512 load-independent.
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, 1, 3);
		dynamicClusterNodes[index].dynamicClusterName="A";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="C";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;
							
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="B";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		float[] serverValues1=new float[serverNodes.length];
		float[] serverValues2=new float[serverNodes.length];
		float[] appValues1=new float[dynamicClusterNodes.length];
		float[] appValues2=new float[dynamicClusterNodes.length];

		/* current state
		 */
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		

		// A and C share server 0, filling its two-demand room, and B runs on server 1.
		current.add(new Assignment(dynamicClusterNodes[0], serverNodes[0]));

		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[0]));
						
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[1]));
		
		/* recommended target state
		 */
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		stopsAndStarts=new Vector();
		
		tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);		
		TwoDimensionalKnapsack.compare(current, target, stopsAndStarts);
		System.out.println(target);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);		
																				
		stopsAndStarts=new Vector();		
		
		/* remove server 0 from the servers map and renumber the remaining servers
		 */
		serversHashMap.remove(serverNodes[0].serverName);
		// Renumbers the surviving servers to 0 and 1. Only the node ids change; the array still
		// holds all three nodes.
		serverNodes[1].serverId=0;
		serverNodes[2].serverId=1;
		
		AssignmentList remainingAssignements=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		// Keeps assignments not on server 0 and shifts their serverId down by one. The edited
		// objects are also the ones held in target.
		Iterator iterator=target.iterator();
		while (iterator.hasNext())
		{
			Assignment assignment=(Assignment)iterator.next();
			// The test reads the assignment's own serverId, so it runs before that id is
			// decremented.
			if (assignment.serverId==0) continue;		
			assignment.serverId--;		
			remainingAssignements.add(assignment);			
		}
		
		// Passes the name of the removed server together with the map that no longer contains it.
		String strServer=TwoDimensionalKnapsack.findBestLocation(dynamicClusterNodes[0].dynamicClusterName, serverNodes[0].serverName, applicationsHashMap, serversHashMap, remainingAssignements);
		System.out.println("strServer="+strServer);
	}	

	/**
	 * demonstrate first failover bug
	 */
	public void main29_2()
	{
		// Assignment-list scenario in which one application has no instance and only one free spot
		// of load-independent room is left.
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;
		Vector stopsAndStarts;
		
		index=0;
		nServers=4;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		// Four servers, each 1255 load-independent, which covers two demands of 512, eight in all.
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df195";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df196";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df197";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df198";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;
				
		int min=1;
		int max=4;
		index=0;
		nApplications=3;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, 1, 3);
		dynamicClusterNodes[index].dynamicClusterName="A";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="B";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;
							
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="C";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		float[] serverValues1=new float[serverNodes.length];
		float[] serverValues2=new float[serverNodes.length];
		float[] appValues1=new float[dynamicClusterNodes.length];
		float[] appValues2=new float[dynamicClusterNodes.length];

		/* current state
		 */
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		

		// B runs on servers 0, 1 and 3 and C on all four, using seven of the eight spots; the only
		// free one is on server 2, while A needs at least one instance.
		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[0]));
		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[1]));
		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[3]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[0]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[1]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[2]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[3]));
		
		/* recommended target state
		 */
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		stopsAndStarts=new Vector();
		
		tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);		
		TwoDimensionalKnapsack.compare(current, target, stopsAndStarts);
		System.out.println(target);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);		
	}


   ///////////////////////////////////////////////////////////////////////////
   // MAIN PROGRAMS TO TEST KNAPSACK //
   ///////////////////////////////////////////////////////////////////////////

   /**
    * placement goal test
    */
   public void main30_2 ()
   {
      // Assignment-list scenario where the current placement uses all load-independent room and
      // load-dependent demand exceeds capacity.
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = -1;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      // Four servers, each 997 load-dependent (3988 total) and 1004 load-independent, which covers
      // two demands of 500.
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 1004.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil16";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 1004.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil14";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 1004.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil11";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 1004.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil13";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // Demands total about 4039.07, about 51 above the 3988 capacity; every application has a
      // maximum of -1.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 244.6579F, 500.0F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "TestClusterC";
      apps[nAllocated].operatingMode = "automatic";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 3570.6616F, 500.0F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "TestClusterA";
      apps[nAllocated].operatingMode = "automatic";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      // The third application requires at least 2 instances.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 223.75237F, 500.0F, 2, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "TestClusterB";
      apps[nAllocated].operatingMode = "automatic";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      float[] serverRequired = new float[servers.length];
      float[] serverMissed = new float[servers.length];
      float[] appRequired = new float[apps.length];
      float[] appMissed = new float[apps.length];

      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Current placement has two instances on every server, which uses all eight spots; the third
      // application has one instance against its minimum of 2.
      initialAssignments.add(new Assignment(apps[0], servers[0]));
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[0], servers[3]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));
      initialAssignments.add(new Assignment(apps[1], servers[1]));
      initialAssignments.add(new Assignment(apps[1], servers[2]));
      initialAssignments.add(new Assignment(apps[1], servers[3]));
      initialAssignments.add(new Assignment(apps[2], servers[2]));

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();

      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);

   } // of main30_2

   /**
    * placement goal test
    */
   public void main31_2 ()
   {
      // Assignment-list scenario where every application starts on every server, which needs more
      // load-independent capacity than any server has.
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = -1;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      // Four servers, each 1490 load-dependent (5960 total) and 883.8 load-independent.
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df212";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df209";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df211";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df210";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // Application 0 needs 863.2 load-independent, so a server holding it has 20.6 left, less
      // than the 371.2 of either other application; two of the 371.2 demands (742.4) fit together.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 123.2007F, 863.2F, 2, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 6099.2627F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 117.84497F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Each server starts with 863.2 + 371.2 + 371.2 = 1605.6 load-independent against 883.8.
      initialAssignments.add(new Assignment(apps[0], servers[0]));
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[0], servers[2]));
      initialAssignments.add(new Assignment(apps[0], servers[3]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));
      initialAssignments.add(new Assignment(apps[1], servers[1]));
      initialAssignments.add(new Assignment(apps[1], servers[2]));
      initialAssignments.add(new Assignment(apps[1], servers[3]));
      initialAssignments.add(new Assignment(apps[2], servers[0]));
      initialAssignments.add(new Assignment(apps[2], servers[1]));
      initialAssignments.add(new Assignment(apps[2], servers[2]));
      initialAssignments.add(new Assignment(apps[2], servers[3]));

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();

      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS=" + stopsAndStarts);
      // Printed after compare, next to the target list.
      System.out.println(tdk.assignmentsAfterFlowSolve);

   } // of main31_2

   /**
    * placement goal test
    */
   public void main32_2 ()
   {
      // Assignment-list scenario with zero demand and instance bounds 1 to 2, starting from every
      // application on every server.
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = 2;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df212";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df209";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df211";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df210";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // Three demands of 371.2 sum to 1113.6, above a server's 883.8, while two sum to 742.4,
      // which fits.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Twelve current instances against a maximum of 2 per application, 6 in total.
      initialAssignments.add(new Assignment(apps[0], servers[0]));
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[0], servers[2]));
      initialAssignments.add(new Assignment(apps[0], servers[3]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));
      initialAssignments.add(new Assignment(apps[1], servers[1]));
      initialAssignments.add(new Assignment(apps[1], servers[2]));
      initialAssignments.add(new Assignment(apps[1], servers[3]));
      initialAssignments.add(new Assignment(apps[2], servers[0]));
      initialAssignments.add(new Assignment(apps[2], servers[1]));
      initialAssignments.add(new Assignment(apps[2], servers[2]));
      initialAssignments.add(new Assignment(apps[2], servers[3]));

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();

      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS=" + stopsAndStarts);
      System.out.println(tdk.assignmentsAfterFlowSolve);

   } // of main32_2

   /**
    * placement goal test
    */
   public void main33_2 ()
   {
      // Assignment-list scenario with tiny demands, one slightly smaller server, and one
      // application with no instance.
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = 2;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df212";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df209";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df211";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      // The last server has 1488 load-dependent instead of 1490.
      servers[nAllocated] = new ServerNode(nAllocated, 1488.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df210";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // Demands of 3.63, 7.81 and 0.05 are tiny compared with the 5958 total capacity.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 3.63F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 7.81F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.05F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Application 0 starts on server 1 and application 1 on server 0; application 2 has none
      // against its minimum of 1.
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();
      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS=" + stopsAndStarts);
      System.out.println(tdk.assignmentsAfterFlowSolve);

   } // of main33_2

   /**
    * placement goal test
    */
   public void main34_2 ()
   {
      // Assignment-list scenario where one server's load-independent room covers only a single
      // demand and load-dependent demand exceeds capacity.
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = 4;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df212";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df209";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df211";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      // 711 covers one demand of 371.2 but not two (742.4); the other servers' 883.8 covers two.
      servers[nAllocated] = new ServerNode(nAllocated, 1488.0F, 711.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df210";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // Demands total about 8446.48 against the 5958 capacity.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 1014.1236F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 637.51556F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 6794.8433F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Server 3 starts with applications 0 and 1, which need 742.4 against its 711.
      initialAssignments.add(new Assignment(apps[0], servers[0]));
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[0], servers[2]));
      initialAssignments.add(new Assignment(apps[0], servers[3]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));
      initialAssignments.add(new Assignment(apps[1], servers[3]));
      initialAssignments.add(new Assignment(apps[2], servers[1]));
      initialAssignments.add(new Assignment(apps[2], servers[2]));

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();
      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(initialAssignments);
      System.out.println(assignmentsAfterFlowSolve);
      // The size of the Vector is printed next to its contents so the number of changes can be
      // read directly.
      System.out.println("STOPSANDSTARTS[size=" + stopsAndStarts.size() + "]=" + stopsAndStarts);

   } // of main34_2

   /**
    * placement goal test
    */
   public void main35_2 ()
   {
      // Assignment-list scenario with manual applications and an empty current placement.
      int INSTANCES_MIN;
      INSTANCES_MIN = 0;
      int INSTANCES_MAX;
      INSTANCES_MAX = -1;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 3; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      // Three servers, each 997 load-dependent and 632.8 load-independent, which covers two
      // demands of 316 (632).
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 632.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil16";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 632.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil14";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 632.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil13";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // Application 0 is automatic with a minimum of 0, a maximum of -1, and zero demand.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 316.0F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].operatingMode = "automatic";
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      // The manual application carries all the load-dependent demand, 1545.67 against 2991
      // capacity, and allows at most one instance.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 1545.6732F, 316.0F, INSTANCES_MIN, 1);
      apps[nAllocated].operatingMode = "manual";
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      // The other manual application has zero demand but a minimum of 2.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 316.0F, 2, INSTANCES_MAX);
      apps[nAllocated].operatingMode = "manual";
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);

      // The current list is empty, so compare reports only starts.
      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();
      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(initialAssignments);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS[size=" + stopsAndStarts.size() + "]=" + stopsAndStarts);

   } // of main35_2


    public void main36_2()
    {
        // Assignment-list scenario on two servers whose load-dependent demand is more than twice
        // the capacity.
        int NSERVERS = 2;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        // Two servers, each 1128 load-dependent (2256 total) and 1644.8 load-independent, which
        // covers four demands of 371.2 (1484.8).
        rawServers[snum] = new ServerNode(snum, 1128.0f, 1644.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "bull32";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1128.0f, 1644.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "bull33";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // The first application's demand is a positive value far below one, while the other two
        // total about 4990.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 1.7177868E-21f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "TestClusterC";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 2686.3933f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "TestClusterA";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 2303.6416f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "TestClusterB";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // Application 0 starts on server 0 and application 1 on server 1; application 2 has no
        // instance.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[1]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main37_2()
    {

        // Assignment-list scenario where each server's load-independent room covers one instance
        // and the minimum counts exactly fill the servers.
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        // 629.8 covers one demand of 371.2 but not two (742.4). Load-dependent capacities total
        // 7197 * 3 + 7200 = 28791.
        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl48";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7200f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl46";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl47";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl45";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // Demands total about 24668.1. Minimums are 1, 1 and 1 + 1 = 2, totalling 4, one per
        // server.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 22746.578125f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 1821.518083f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 100.0f, 371.2f, minimumJvms + 1, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // Current placement has exactly one instance per server: application 0 on servers 1 and 3,
        // application 1 on 2, and application 2 on 0.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[0]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main38_2()
    {
        // Same servers as main37_2 with demand above capacity and a current placement that puts
        // two instances on server 0.
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl48";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7200f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl46";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl47";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl45";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // Demands total about 36391.5 against the 28791 capacity.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 26219.431640625f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 1871.729736f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 8300.34f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // Server 0 starts with applications 0 and 2, which need 742.4 against its 629.8.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[0]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main39_2()
    {
        // Assignment-list scenario where the raised minimum counts exactly match the
        // load-independent room and demand exceeds capacity.
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        // 711 covers two demands of 328 (656). The servers offer eight spots and 1490 * 3 + 1488 =
        // 5958 load-dependent capacity.
        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df212";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1488f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df209";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df211";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df210";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // Minimums are 3, 4 and 1, totalling 8, equal to the spots; demands total about 6476.6
        // against 5958.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 985.811401f, 328.0f, minimumJvms + 2, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 992.099731f, 328.0f, minimumJvms + 3, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 4498.689453f, 328.0f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // Current placement uses four spots: application 0 on servers 1 and 3, application 1 on 2,
        // and application 2 on 0.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[0]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main40_2()
    {
        // Same servers and minimums as main39_2, with demand under capacity and a fuller current
        // placement.
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df212";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1488f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df209";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df211";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df210";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // Demands total about 5146.3 against 5958.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 1270.142050f, 328.0f, minimumJvms + 2, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 996.0141f, 328.0f, minimumJvms + 3, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 2880.162842f, 328.0f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // Current placement uses seven spots: application 0 on servers 0, 1 and 3, application 1
        // on 0, 2 and 3, and application 2 on 1; application 1 has three against its minimum of 4.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[1]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main41_2()
    {
        // Assignment-list scenario where nearly all demand sits on one application that starts
        // with a single instance.
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl48";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7200f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl46";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl47";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl45";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // 629.8 covers two demands of 304 (608). Application 0's demand is close to zero, while
        // application 1 carries about 17136.4 of the 28791 capacity.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 0.006019301f, 304.0f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 17136.433593750f, 304.0f, minimumJvms + 0, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        // Application 2 has zero demand.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 0.000000000f, 304.0f, minimumJvms + 0, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // Application 0 starts on all four servers, application 1 only on server 2, and
        // application 2 on server 0, so servers 0 and 2 hold two instances each.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[0]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }


	// Three servers and three dynamic clusters, with a CPU utilization load factor of 0 and a goodness factor of 10.
	public void main42_2() {
		// define servers/nodes
		int i = 0;
		// Assignment-list scenario that sets the engine's load factor and goodness fields before
		// placement and then prints the new load distribution.
		int nRealServers = 3;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// Three servers with 1488, 1490 and 1490 load-dependent (4468 total) and 711
		// load-independent, which covers two demands of 328.
		servers[i]=new ServerNode(i, 1488, 711);
		System.out.println(servers[i]);
		servers[i].serverName="df209";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 1490, 711);
		System.out.println(servers[i]);
		servers[i].serverName="df211";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 1490, 711);
		System.out.println(servers[i]);
		servers[i].serverName="df210";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;

		
		// define applications
		i = 0;
		// dynamic and bDontExceed are passed as the minimum and maximum instance counts of every
		// application.
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 3;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 1845.909f, 328, dynamic, bDontExceed);
		applications[i].dynamicClusterName="FinancialAdvice";
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
		applications[i] = new DynamicClusterNode(i, 1187.3018f, 328, dynamic, bDontExceed);
		applications[i].dynamicClusterName="StockTrade";
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
        i++;
        applications[i] = new DynamicClusterNode(i, 1781.0383f, 328, dynamic, bDontExceed);
        applications[i].dynamicClusterName="AccountManagement";
        dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
        
     // Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // Current placement: server 0 holds one instance, and servers 1 and 2 hold two each.
        prevPlacement.add(new Assignment(applications[0], servers[0]));
        prevPlacement.add(new Assignment(applications[0], servers[1]));
        prevPlacement.add(new Assignment(applications[1], servers[2]));
        prevPlacement.add(new Assignment(applications[2], servers[1]));
        prevPlacement.add(new Assignment(applications[2], servers[2]));
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
        
		Vector stopsandstarts = new Vector();
		// Both values are written to the shared engine and stay in force for any later scenario
		// that uses tdk.
		tdk.CPUUtilizationLoadFactor = 0.0f;
		tdk.goodnessFactor = 10.0f;
        
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);

		// Prints the load distribution of the new placement as reported by the AssignmentList.
		System.out.println(newPlacement.printLoadDistribution()); 

		
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}

	// Four servers and three test clusters with minimum instance counts of 3, 3 and 2.
	public void main43_2() {
		// define servers/nodes
		int i = 0;
		// Assignment-list scenario with zero demand where the minimum instance counts exactly
		// match the load-independent room.
		int nRealServers = 4;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		
		// Four servers, each 632.8 load-independent, which covers two demands of 316, eight in
		// all.
		servers[i]=new ServerNode(i, 997, 632.8f);
		System.out.println(servers[i]);
		servers[i].serverName="eutil16";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 997, 632.8f);
		System.out.println(servers[i]);
		servers[i].serverName="eutil14";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 997, 632.8f);
		System.out.println(servers[i]);
		servers[i].serverName="eutil11";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 997, 632.8f);
		System.out.println(servers[i]);
		servers[i].serverName="eutil13";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 3;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 0, 316, 3, bDontExceed);	
		// Minimums are 3, 3 and 2, totalling 8, equal to that room; all demands are zero.
		applications[i].dynamicClusterName="TestClusterC";
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
		applications[i] = new DynamicClusterNode(i, 0, 316, 3, bDontExceed);	
		applications[i].dynamicClusterName="TestClusterA";
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
		applications[i] = new DynamicClusterNode(i, 0, 316, 2, bDontExceed);	
		applications[i].dynamicClusterName="TestClusterB";         
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
        
        // Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {TestClusterC,1,eutil16}
        prevPlacement.add(new Assignment(applications[0], servers[0]));
        // set {TestClusterC,1,eutil14}
        prevPlacement.add(new Assignment(applications[0], servers[1]));        
        // set {TestClusterC,1,eutil11}
        prevPlacement.add(new Assignment(applications[0], servers[2]));
        // set {TestClusterA,1,eutil14}
        prevPlacement.add(new Assignment(applications[1], servers[1]));
        // set {TestClusterA,1,eutil13}
        prevPlacement.add(new Assignment(applications[1], servers[3]));        
        // set {TestClusterB,1,eutil16}
        prevPlacement.add(new Assignment(applications[2], servers[0]));
        // set {TestClusterB,1,eutil11}
        prevPlacement.add(new Assignment(applications[2], servers[2]));        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
        
		Vector stopsandstarts = new Vector();
        
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
		
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		// The current placement used seven spots, and application 1 had two instances against its
		// minimum of 3.
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}
	
	// Six servers, one of them larger, and three dynamic clusters.
	public void main44_2() {
		// define servers/nodes
		int i = 0;
		// Assignment-list scenario with one much larger server, whose load-independent capacity
		// falls just short of two instances.
		int nRealServers = 6;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df212";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1488, 711);	System.out.println(servers[i]);	servers[i].serverName="df209";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df213";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df211";	serverMap.put(servers[i].serverName,servers[i]); i++;
		// This server has 8373 load-dependent, but 653.8 covers only one demand of 328, since two
		// need 656. The others have 711, which covers two.
		servers[i]=new ServerNode(i, 8373, 653.8f);	System.out.println(servers[i]);	servers[i].serverName="eutil34";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df210";	serverMap.put(servers[i].serverName,servers[i]); i++;
		
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 3;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 4630.046f, 328, dynamic, bDontExceed);	//financialAdvices 
	    // Load-dependent capacity totals 1490 * 4 + 1488 + 8373 = 15821, against demands of about
	    // 16787.6.
	    applications[i].dynamicClusterName="FinancialAdvice";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		applications[i] = new DynamicClusterNode(i, 12157.569f, 328, dynamic, bDontExceed);	// stockTrades 
		applications[i].dynamicClusterName="StockTrade";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
        applications[i] = new DynamicClusterNode(i, 0, 328, dynamic, bDontExceed);  // accountManagers 
        applications[i].dynamicClusterName="AccountManagement";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		
        // Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {FinancialAdvice,1,df212} {FinancialAdvice,1,df213}
        prevPlacement.add(new Assignment(applications[0], servers[0]));	prevPlacement.add(new Assignment(applications[0], servers[2]));
        // set {FinancialAdvice,1,df211} {FinancialAdvice,1,df210}
        prevPlacement.add(new Assignment(applications[0], servers[3]));	prevPlacement.add(new Assignment(applications[0], servers[5]));
        // set {StockTrade,1,df212} {StockTrade,1,df209} {StockTrade,1,df213}
        prevPlacement.add(new Assignment(applications[1], servers[0]));	prevPlacement.add(new Assignment(applications[1], servers[1]));	prevPlacement.add(new Assignment(applications[1], servers[2]));
        // set {StockTrade,1,df211} {StockTrade,1,df210}
        prevPlacement.add(new Assignment(applications[1], servers[3]));	prevPlacement.add(new Assignment(applications[1], servers[5]));
        // set {AccountManagement,1,df209}
        prevPlacement.add(new Assignment(applications[2], servers[1]));
        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
		// The current placement never uses the large server and puts two instances on each of the
		// other five.
		Vector stopsandstarts = new Vector();
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}

	// Four equal servers and three dynamic clusters.
	public void main45_2() {
		// define servers/nodes
		int i = 0;
		// Assignment-list scenario on four equal servers where one application carries almost all
		// the demand.
		int nRealServers = 4;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// Each server has 7197 load-dependent (28788 total) and 629.8 load-independent, which
		// covers two demands of 304.
		servers[i]=new ServerNode(i, 7197, 629.8f);	System.out.println(servers[i]);	servers[i].serverName="isl48";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 7197, 629.8f);	System.out.println(servers[i]);	servers[i].serverName="isl46";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 7197, 629.8f);	System.out.println(servers[i]);	servers[i].serverName="isl47";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 7197, 629.8f);	System.out.println(servers[i]);	servers[i].serverName="isl45";	serverMap.put(servers[i].serverName,servers[i]); i++;
		
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 3;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 514.25354f, 304, dynamic, bDontExceed);	//financialAdvices
	    // Demands are about 514.25, 11699.62 and 0; the heaviest application starts with a single
	    // instance.
	    applications[i].dynamicClusterName="FinancialAdvice";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		applications[i] = new DynamicClusterNode(i, 11699.62f, 304, dynamic, bDontExceed);	// stockTrades
		applications[i].dynamicClusterName="StockTrade";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
        applications[i] = new DynamicClusterNode(i, 0, 304, dynamic, bDontExceed);  // accountManagers 
        applications[i].dynamicClusterName="AccountManagement";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		
        // Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {FinancialAdvice,1,isl48} {FinancialAdvice,1,isl46} {FinancialAdvice,1,isl47} {FinancialAdvice,1,isl45}
        prevPlacement.add(new Assignment(applications[0], servers[0]));	prevPlacement.add(new Assignment(applications[0], servers[1]));	prevPlacement.add(new Assignment(applications[0], servers[2]));	prevPlacement.add(new Assignment(applications[0], servers[3]));
        // set {StockTrade,1,isl47}
        prevPlacement.add(new Assignment(applications[1], servers[2]));
        // set {AccountManagement,1,isl48}
        prevPlacement.add(new Assignment(applications[2], servers[0]));
        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
		// Current placement: application 0 on all four servers, application 1 on server 2, and
		// application 2 on server 0.
		Vector stopsandstarts = new Vector();
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}
	
	// Three servers and two dynamic clusters, the second one in manual operating mode.
	public void main46_2() {
		// define servers/nodes
		int i = 0;
		// Assignment-list scenario where a manual application shares a small server with an
		// automatic one.
		int nRealServers = 3;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// The first two servers have 459 load-independent, less than one demand of 371 plus
		// another; the third has 711, which also covers only one (742 > 711).
		servers[i]=new ServerNode(i, 1488, 459);	System.out.println(servers[i]);	servers[i].serverName="df201";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1488, 459);	System.out.println(servers[i]);	servers[i].serverName="df200";	serverMap.put(servers[i].serverName,servers[i]); i++;
		// Load-dependent capacity totals 1488 + 1488 + 1490 = 4466, against 4000.99 for the only
		// loaded application.
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df202";	serverMap.put(servers[i].serverName,servers[i]); i++;
					
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 2;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 4000.9873f, 371, dynamic, bDontExceed);	
	    applications[i].dynamicClusterName="TradeADynamicCluster";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		applications[i] = new DynamicClusterNode(i, 0, 371, dynamic, bDontExceed);
		// The second application is manual with zero demand.
		applications[i].dynamicClusterName="Trade3DynamicCluster";	applications[i].operatingMode="manual";	
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
				
		// Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {TradeADynamicCluster,1,df201} , {TradeADynamicCluster,1,df200},{TradeADynamicCluster,1,df202},
        prevPlacement.add(new Assignment(applications[0], servers[0]));	prevPlacement.add(new Assignment(applications[0], servers[1]));	prevPlacement.add(new Assignment(applications[0], servers[2]));	
        // set {Trade3DynamicCluster,1,df200}
        prevPlacement.add(new Assignment(applications[1], servers[1]));
        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
		// Server 1 starts with both applications, which need 742 against its 459.
		Vector stopsandstarts = new Vector();
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}
	

	// Three servers and two dynamic clusters, with a CPU utilization load factor of 0.9.
	public void main47_2() {
		// define servers/nodes
		int i = 0;
		// Assignment-list scenario, the one main runs, with load-dependent demand about double the
		// capacity and the engine's load factor field set to 0.9.
		int nRealServers = 3;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// Load-independent capacities of 1459, 1459 and 1711 cover 3, 3 and 4 demands of 371;
		// load-dependent capacity totals 4466.
		servers[i]=new ServerNode(i, 1488, 1459);	System.out.println(servers[i]);	servers[i].serverName="df201";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1488, 1459);	System.out.println(servers[i]);	servers[i].serverName="df200";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 1711);	System.out.println(servers[i]);	servers[i].serverName="df202";	serverMap.put(servers[i].serverName,servers[i]); i++;
					
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 2;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 4000.9873f, 371, dynamic, bDontExceed);	
	    applications[i].dynamicClusterName="TradeADynamicCluster";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		// Demands of 4000.99 and 5000 total about 9001, roughly twice the capacity.
		applications[i] = new DynamicClusterNode(i, 5000.f, 371, dynamic, bDontExceed);
		applications[i].dynamicClusterName="Trade3DynamicCluster";	
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
				
		// Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {TradeADynamicCluster,1,df201} , {TradeADynamicCluster,1,df200},{TradeADynamicCluster,1,df202},
        prevPlacement.add(new Assignment(applications[0], servers[0]));	prevPlacement.add(new Assignment(applications[0], servers[1]));	prevPlacement.add(new Assignment(applications[0], servers[2]));	
        // set {Trade3DynamicCluster,1,df200}
        prevPlacement.add(new Assignment(applications[1], servers[1]));
        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
		Vector stopsandstarts = new Vector();
		// Written on the shared engine before placement, and it stays in force afterwards.
		tdk.CPUUtilizationLoadFactor = 0.90f;
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		// Prints the current list, the new list, and the size and contents of the starts and stops
		// Vector.
		System.out.println(prevPlacement);
		System.out.println(newPlacement);		
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}
}
