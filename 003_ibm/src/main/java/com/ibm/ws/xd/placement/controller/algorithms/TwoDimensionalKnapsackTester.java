package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class TwoDimensionalKnapsackTester {

    static int          removeFactor               = 5;

    static boolean      assignAtLeastOneInstance   = true;
    static boolean      useSimplex                 = true;
    static boolean      augmentation               = true;

    static int          DEBUG_LEVEL                = 4;

    float               minLoadFactor              = 0.93f;
    float               maxLoadFactor              = 0.96f;
    float               AppsToServerRatio          = 1.5f;

    int                 MAX_SERVERS                = 80;
    int                 COUNTBY_SERVERS            = 25;
    int                 ITERATIONS                 = 25;

    // Server
    int                 NSERVERS;
    int                 NAPPS;
    int                 NUMBER_OF_ADDITIONS_OR_REMOVALS = 5;
    // ServerValue
    int                 MEMGRAN                    = 1000;
    int                 MEMNOOFGRAN                = 3;
    int                 PROCGRAN                   = 2000;
    int                 PROCNOOFGRAN               = 4;
    // ApplicationLoad
    int                 MEMREQGRAN                 = 500;
    int MEMREQNOOFGRAN = 2;
    int PROCREQGRAN                = 200;
    int START_PROCREQNOOFGRAN      = 10;
    int PROCREQNOOFGRAN            = 10;

    /**
     * The seed is printed at construction so a run can be repeated with the same random sequence.
     */
    long                seed                       = System.currentTimeMillis();

    Random              ran;

    Vector statisticsVector;

    TwoDimensionalKnapsack tdk;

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
        Vector allStatistics = new Vector();
        while (NSERVERS <= MAX_SERVERS) {
            Vector statistics = main02();
            // The summary table is appended after the per-step tables, so it is the last element.
            allStatistics.addElement((Hashtable) statistics.elementAt(statistics.size() - 1));
            NSERVERS += COUNTBY_SERVERS;
            // NAPPS follows the server count. For example, 30 servers at ratio 1.5 give 45
            // applications.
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
            System.out.println(representativeStatistics.get("countFailed") + "\t" + nApps + "\t" + nServers + "\t"
                    + totalTime + "\t" + representativeStatistics.get("EachStepTime") + "\t"
                    + totalStartsAndStops.value1 + '\t' + totalStartsAndStops.value2);
        }
    }

    public static void main(String[] args) {
        // All eight positional parameters are required, in the order shown by the usage text.
        if (args.length < 8) {
            System.out
                    .println("Params: <#startServers> <#endServers> <#countByServers> <#iterations> <#minLoadFactor> <#maxLoadFactor> <%AppsToServerRatio> <NUMBER_OF_ADDITIONS_OR_REMOVALS in each step>\nExample: 5 80 15 20 0.85 0.90 1.5 10");
            System.exit(1);
        }
        TwoDimensionalKnapsackTester blackBoxTester = new TwoDimensionalKnapsackTester();

        int i = 0;
        blackBoxTester.NSERVERS = Integer.parseInt(args[i++]);
        blackBoxTester.MAX_SERVERS = Integer.parseInt(args[i++]);
        blackBoxTester.COUNTBY_SERVERS = Integer.parseInt(args[i++]);
        blackBoxTester.ITERATIONS = Integer.parseInt(args[i++]);
        blackBoxTester.minLoadFactor = Float.parseFloat(args[i++]);
        blackBoxTester.maxLoadFactor = Float.parseFloat(args[i++]);
        blackBoxTester.AppsToServerRatio = Float.parseFloat(args[i++]);
        // Computed only after both NSERVERS and AppsToServerRatio have been parsed.
        blackBoxTester.NAPPS = Math.round(blackBoxTester.NSERVERS * blackBoxTester.AppsToServerRatio);
        blackBoxTester.NUMBER_OF_ADDITIONS_OR_REMOVALS = Integer.parseInt(args[i++]);

        // The knapsack solver must exist before any run, because every run calls into tdk.
        blackBoxTester.tdk = new TwoDimensionalKnapsack(assignAtLeastOneInstance, removeFactor, useSimplex, augmentation, DEBUG_LEVEL);
        blackBoxTester.main47_2();

    }


    /**
     * Builds random servers and applications, runs an initial placement and then a series of
     * incremental placements with random load changes, collecting statistics for each step.
     */
    public Vector main01() {

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode serverNodes[] = new ServerNode[NSERVERS];
        float aggregatedServerMem = 0f;
        float aggregatedServerProc = 0f;
        float aggregatedRequiredProc = 0f;
        float aggregatedRequiredMem = 0f;
        for (int i = 0; i < NSERVERS; i++) {
            // Memory is 1 to MEMNOOFGRAN multiples of MEMGRAN. With the defaults that is 1000,
            // 2000 or 3000. Processing is 2000 to 8000 in steps of 2000.
            float server_mem = (ran.nextInt(MEMNOOFGRAN) + 1) * MEMGRAN;
            float server_proc = (ran.nextInt(PROCNOOFGRAN) + 1) * PROCGRAN;
            serverNodes[i] = new ServerNode(i, server_proc, server_mem);
            aggregatedServerProc += server_proc;
            aggregatedServerMem += server_mem;
            tdk.Debug(serverNodes[i] + "", 1);
        }

        System.out.println("NAPPS=" + NAPPS);
        DynamicClusterNode appNodes[] = new DynamicClusterNode[NAPPS];
        for (int i = 0; i < NAPPS; i++) {
            // With the defaults, memory demand is 500 or 1000. Starting processing demand is 200
            // to 2000 in steps of 200.
            float requiredMem = (ran.nextInt(MEMREQNOOFGRAN) + 1) * (MEMREQGRAN);
            float requiredProc = (ran.nextInt(START_PROCREQNOOFGRAN) + 1) * PROCREQGRAN;
            appNodes[i] = new DynamicClusterNode(i, requiredProc, requiredMem);
            aggregatedRequiredProc += requiredProc;
            aggregatedRequiredMem += requiredMem;
            tdk.Debug(appNodes[i] + "", 1);
        }

        AssignmentList assignments1;
        AssignmentList assignments = new AssignmentList(appNodes.length, serverNodes.length);

        // Bring the startup load into the target range
        float targetLoadFactor, sumOfLoadDependentDemands;
        targetLoadFactor = minLoadFactor;
        float stepping;

        // The returned value is the running sum of load-dependent demands. It seeds
        // reduceLoadFactor.
        stepping = increaseLoadFactor(targetLoadFactor, serverNodes, aggregatedRequiredProc, appNodes);
        // Midpoint of the band. For example, 0.93 and 0.96 give 0.945.
        targetLoadFactor = (maxLoadFactor + minLoadFactor) / 2;
        // At startup the assignment list is still empty. Load is therefore taken directly from
        // applications, starting with the lowest index that has demand.
        sumOfLoadDependentDemands = reduceLoadFactor(targetLoadFactor, serverNodes, stepping, appNodes, assignments);

        float loadFactor = sumOfLoadDependentDemands / aggregatedServerProc;
        tdk.Debug("Startup Load Factor=" + loadFactor, 1);
        for (int i = 0; i < NAPPS; i++) {
            tdk.Debug(appNodes[i] + "", 1);
        }

        long timeDifferenceInitial;
        long timeDifferenceSteps;
        long startTime;
        boolean solution;
        int countFailed = 0;

        startTime = System.currentTimeMillis();
        solution = tdk.initialPlacement(serverNodes, appNodes, assignments);
        tdk.Debug("Return from initialPlacement\n", assignments, 1);

        if (!solution) {
            countFailed++;
            tdk.Debug("ERROR: Initial Placement Error", 0);
        }

        timeDifferenceInitial = System.currentTimeMillis() - startTime;
        timeDifferenceSteps = 0;
        TwoReturnValues startsAndStops1, startsAndStops = new TwoReturnValues(0, 0);

        // Take steps
        int step;
        // step is declared outside the loop because the summary records how many steps ran.
        for (step = 0; step < ITERATIONS; step++) {
            // Take a step
            tdk.Debug("------------------------- STEP" + step + " ---------------------------", 1);

            // Prepare for next step
            assignments1 = assignments;
            // A fresh list receives the new placement. assignments1 keeps the previous one for the
            // start/stop comparison.
            assignments = new AssignmentList(appNodes.length, serverNodes.length);
            // Entries at or below EPSILONLoadDependent are dropped so random removals only hit
            // instances that carry load.
            AssignmentList oldAssignments = new AssignmentList(assignments1);
            // Walking backwards keeps the indices still to be visited valid after a removal.
            for (int k = oldAssignments.size() - 1; k >= 0; k--) {
                if (((Assignment) oldAssignments.get(k)).loadDependentUsage <= tdk.EPSILONLoadDependent) {
                    oldAssignments.remove(k);
                }
            }

            // Array assignment aliases appNodes. Demand changes here are seen by
            // increaseLoadFactor, which is passed appNodes.
            DynamicClusterNode appNodes1[] = appNodes;
            // The bound on the number of changes is drawn again on every pass
            for (int j = 0; j < 1 + ran.nextInt(NUMBER_OF_ADDITIONS_OR_REMOVALS); j++) {
                boolean adding;

                // Removal is only chosen when some loaded assignment remains. Otherwise the change
                // is always an addition.
                if (ran.nextInt(2) > 0 && oldAssignments.size() > 0) {                    
                    adding = false;
                } else
                    adding = true;

                if (adding) {
                    int id = ran.nextInt(NAPPS);
                    int requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 1) * PROCREQGRAN;
                    tdk.Debug("Adding " + requiredProc + " to ApplicationId " + id, 1);
                    appNodes1[id].setLoadDependentDemand(appNodes1[id].getLoadDependentDemand() + requiredProc);
                    appNodes1[id].recomputeDensity();
                    sumOfLoadDependentDemands += requiredProc;
                } else {
                    // remove
                    if (oldAssignments.size() > 0) {
                        int i = ran.nextInt(oldAssignments.size());
                        Assignment assignment = (Assignment) oldAssignments.get(i);

                        int dynamicClusterId = assignment.dynamicClusterId;

                        float requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 1) * PROCREQGRAN;
                        // Clamped so an instance's usage never goes below zero.
                        if (requiredProc > assignment.loadDependentUsage) {
                            requiredProc = assignment.loadDependentUsage;
                        }
                        if (requiredProc > 0) {
                            assignment.loadDependentUsage = assignment.loadDependentUsage - requiredProc;
                            assignment.recomputeDensity();
                            // Drained instances leave the pool so later draws in this step skip
                            // them.
                            if (assignment.loadDependentUsage <= 0) {
                                oldAssignments.remove(assignment);
                            }
                            
                            tdk.Debug("Removing " + requiredProc + " from ApplicationId " + dynamicClusterId, 1);
                            appNodes1[dynamicClusterId].setLoadDependentDemand(appNodes1[dynamicClusterId].getLoadDependentDemand() - requiredProc);
                            appNodes1[dynamicClusterId].recomputeDensity();
                            sumOfLoadDependentDemands -= requiredProc;
                        }

                    }
                }
            }

            // Handle additional load to be sure of target load factor
            stepping = increaseLoadFactor(minLoadFactor, serverNodes, sumOfLoadDependentDemands, appNodes);

            // Raising to minLoadFactor and then lowering to maxLoadFactor leaves the factor inside
            // the band, unless a 100-round limit runs out first.
            sumOfLoadDependentDemands = reduceLoadFactor(maxLoadFactor, serverNodes, stepping, appNodes1, oldAssignments);
            loadFactor = sumOfLoadDependentDemands / aggregatedServerProc;
            tdk.Debug("Load Factor=" + loadFactor, 1);
           

            Hashtable representativeStatistics2 = new Hashtable();
            statisticsVector.addElement(representativeStatistics2);
            representativeStatistics2.put("load_factor", new Float(loadFactor));

            long stepStart = System.currentTimeMillis();
            solution = tdk.incrementalPlacement((Node[]) Node.clone(serverNodes), (Node[]) Node.clone(appNodes), assignments);
            long stepEnd = System.currentTimeMillis();

            if (!solution) {
                countFailed++;
                tdk.Debug("ERROR: Incremental placement Error", 1);
            }
            timeDifferenceSteps += stepEnd - stepStart;

            representativeStatistics2.put("timeDifferenceSteps", new Long(stepEnd - stepStart));
            tdk.Debug("Return from incrementalPlacement", 1);
            tdk.Debug(assignments, 1);

            // Counts how many instances started and stopped between the previous and the new
            // placement.
            startsAndStops1 = TwoDimensionalKnapsack.compare(assignments1, assignments, null);
            representativeStatistics2.put("stopsAndStarts", startsAndStops1);
            representativeStatistics2.put("solution", new Boolean(solution));

            startsAndStops.add(startsAndStops1);
        }

        Hashtable representativeStatistics = new Hashtable();
        representativeStatistics.put("TotalStartsAndStops", startsAndStops);
        representativeStatistics.put("TotalTime", new Long(timeDifferenceInitial + timeDifferenceSteps));
        // ITERATIONS must be at least 1. With zero steps this long division throws
        // ArithmeticException.
        representativeStatistics.put("EachStepTime", new Long(timeDifferenceSteps / step));
        representativeStatistics.put("NSERVERS", new Integer(NSERVERS));
        representativeStatistics.put("NAPPS", new Integer(NAPPS));
        representativeStatistics.put("steps", new Integer(step));
        representativeStatistics.put("countFailed", new Integer(countFailed));

        statisticsVector.addElement(representativeStatistics);
        return statisticsVector;
    }



    /**
     * Adds load to randomly chosen applications until the load-dependent factor reaches the
     * target (at most 100 rounds) and returns the updated sum of load-dependent demands.
     */
    private float increaseLoadFactor(float targetLoadFactor, ServerNode serverNodes[], float sumOfLoadDependentDemands, Node appNodes[]) {
        int limit = 100;
        // The limit is only counted down while the factor is still below target. At most 100
        // additions are made, so the target can be missed and the loop just stops.
        while (tdk.computeLoadDependentFactor(serverNodes, appNodes) < targetLoadFactor && limit-- > 0) {
            tdk.Debug("increaseLoadFactor " + tdk.computeLoadDependentFactor(serverNodes, appNodes) + "<" + targetLoadFactor, 6);
            int id = ran.nextInt(NAPPS);
            // Integer division halves the draw before scaling. With PROCREQNOOFGRAN=10, (0..9 + 2)
            // / 2 gives 1..5, so 200 to 1000 is added per round.
            float requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 2) / 2 * (PROCREQGRAN);
            tdk.Debug("Adding2 " + requiredProc + " to ApplicationId " + id, 1);
            ((DynamicClusterNode) appNodes[id]).setLoadDependentDemand(((DynamicClusterNode) appNodes[id]).getLoadDependentDemand() + requiredProc);
            ((DynamicClusterNode) appNodes[id]).recomputeDensity();
            sumOfLoadDependentDemands += requiredProc;
        }
        return sumOfLoadDependentDemands;
    }



    /**
     * Takes load away until the load-dependent factor drops to the target, for at most 100 rounds,
     * and returns the updated sum of load-dependent demands. It prefers a random assignment and
     * falls back to the first application that still has demand.
     */
    private float reduceLoadFactor(float targetLoadFactor, ServerNode serverNodes[], float sumOfLoadDependentDemands, Node appNodes[], AssignmentList assignments) {
        int limit = 100;

        while (tdk.computeLoadDependentFactor(serverNodes, appNodes) > targetLoadFactor && limit-- > 0) {
            tdk.Debug("reduceLoadFactor " + tdk.computeLoadDependentFactor(serverNodes, appNodes) + ">" + targetLoadFactor, 6);
            // Choose an appln
            int id = 0;
            // Same 1..5 multiples of PROCREQGRAN as when adding, so 200 to 1000 with the defaults.
            float requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 2) / 2 * PROCREQGRAN;
            if (assignments.size() > 0) {
                int i = ran.nextInt(assignments.size());
                Assignment assignment = (Assignment) assignments.get(i);

                if (requiredProc > assignment.loadDependentUsage) {
                    requiredProc = assignment.loadDependentUsage;
                }
                // The amount taken from the assignment is also taken from its application below,
                // so both totals drop together.
                assignment.loadDependentUsage = assignment.loadDependentUsage - requiredProc;
                assignment.recomputeDensity();
                if (assignment.loadDependentUsage <= 0) {
                    assignments.remove(assignment);
                }
                id = assignment.dynamicClusterId;
            } else {
                requiredProc = 0;
            }

            // This is reached when the list is empty or the chosen assignment had no usage left. A
            // fresh amount is then taken from the first application with positive demand.
            if (!(requiredProc > 0)) {
                requiredProc = (ran.nextInt(PROCREQNOOFGRAN) + 2) / 2 * PROCREQGRAN;
                int i;
                for (i = 0; i < appNodes.length; i++) {
                    if (((DynamicClusterNode) appNodes[i]).getLoadDependentDemand() > 0) {
                        id = i;
                        break;
                    }
                }

                // No application has demand left, so the factor cannot be lowered further. The sum
                // is returned unchanged.
                if (i == appNodes.length) {
                    // Nothing to remove
                    System.out.println("DOES NOT WORK");
                    return sumOfLoadDependentDemands;
                }
            }
            // Clamped so an application's demand never goes below zero.
            if (requiredProc > ((DynamicClusterNode) appNodes[id]).getLoadDependentDemand()) {
                requiredProc = ((DynamicClusterNode) appNodes[id]).getLoadDependentDemand();
            }
            if (requiredProc > 0) {
                tdk.Debug("Removing2 " + requiredProc + " from ApplicationId " + id, 1);
                ((DynamicClusterNode) appNodes[id]).setLoadDependentDemand(((DynamicClusterNode) appNodes[id]).getLoadDependentDemand() - requiredProc);
                ((DynamicClusterNode) appNodes[id]).recomputeDensity();
                sumOfLoadDependentDemands -= requiredProc;
            }
        }
        return sumOfLoadDependentDemands;
    }

  
}
