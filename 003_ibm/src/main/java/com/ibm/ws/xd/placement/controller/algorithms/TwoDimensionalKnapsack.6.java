package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TwoDimensionalKnapsack {
    private static TraceComponent tc;

    public int removalFactor;

    boolean continueIfFlowInfeasible = true;

    String message;

    boolean assignAtLeastOneInstance;
    boolean returnFalseOnCannotAssignAtLeastOneInstance = true;
    boolean augmentation;


    public boolean reassignAfterFlowSolveFlag = true;
    public boolean reassignAfterFlowSolveFlag2 = true;
    boolean useFlowSolveGreedy;

    public float CPUUtilizationLoadFactor = 0;

    public float goodnessFactor = 10; //used for incremental placement

    public AssignmentList savedAssignments;


    float EPSILONLoadDependent = (float) .001; //tolerance before a factor above 1 counts as over capacity

    float EPSILONLoadIndependent = (float) .001;

    static Comparator ddc;
    static Comparator lbp;

    String nodeGroupName = "NotAvailable";

    public AssignmentList assignmentsAfterFlowSolve = null;

    public boolean incrementalPlacement(Node[] servers,
                                        Node[] dynamicClusters, AssignmentList savedAssignmentsToFill) {
        // Without a saved placement there is nothing to change incrementally, so a full initial
        // placement is made.
        if (savedAssignments == null || savedAssignments.size() == 0) {
            return initialPlacement(servers, dynamicClusters, savedAssignmentsToFill);
        }
        int NumberOfDynamicClusters = dynamicClusters.length;
        int NumberOfServers = servers.length;

        message = null;
        // From here on the method works on the returned arrays, including the demand scaling in
        // reduceLoadFactor.
        servers = (Node[]) Node.clone(servers);
        dynamicClusters = (Node[]) Node.clone(dynamicClusters);

        reduceLoadFactor(servers, dynamicClusters);
        computeEPSILONs(servers, dynamicClusters);
        setMaxPolicies(dynamicClusters, NumberOfServers);

        Debug("Got in IncrementalPlacement with Old Assignments=", savedAssignments, 5);

        ServerNode.setMinDynamicClusterDemands(dynamicClusters);
        ServerNode.setEPSILONs(EPSILONLoadDependent, EPSILONLoadIndependent);

        savedAssignments.setNodes(servers, dynamicClusters);

        AssignmentList load0Assignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);

        verifyAndResetAssignmentToSatisfyMaxPolicies(dynamicClusters, servers, savedAssignments, load0Assignments);

        makeFeasibleBeforeSolve(dynamicClusters, servers, savedAssignments, load0Assignments);

        if (isDebugEnabled(3)) debugResult("[incrementalPlacement]", dynamicClusters, servers, savedAssignments);

        AssignmentList oldAssignmentsToChange = savedAssignments;

        boolean placement2 = true;

        savedAssignmentsToFill.clear();

        AssignmentList residualAssignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);
        AssignmentList mergedAssignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);
        DynamicClusterNode[] residualDynamicClusters = new DynamicClusterNode[NumberOfDynamicClusters];
        ServerNode[] residualServers = new ServerNode[servers.length];

        AssignmentList flowAssignments = new AssignmentList(oldAssignmentsToChange);
        AssignmentList reassignedToLoad0Assignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);

        boolean flowAssignmentsOK;

        if (useFlowSolveGreedy) {
            flowAssignmentsOK =
                flowsolveGreedy(servers, dynamicClusters, flowAssignments, load0Assignments,
                                reassignedToLoad0Assignments);
        } else {
            flowAssignmentsOK =
                flowsolveSimplex(servers, dynamicClusters, flowAssignments, load0Assignments,
                                 reassignedToLoad0Assignments);
        }

        callReassignAfterFlowSolve(servers, dynamicClusters, flowAssignments, load0Assignments,
                                   reassignedToLoad0Assignments);

        AssignmentList afterReassignment = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);
        // This snapshot of flow, load-0 and reassigned assignments is taken before load-0
        // instances are placed; afterReassignment is also the baseline for counting changes.
        assignmentsAfterFlowSolve = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);
        merge(flowAssignments, load0Assignments, afterReassignment);
        merge(afterReassignment, reassignedToLoad0Assignments, assignmentsAfterFlowSolve);

        // Each removal round must end below this size.
        int orgLength = flowAssignments.size();

        assignmentsForLoad0Instances2(servers, dynamicClusters, flowAssignments, load0Assignments,
                                      reassignedToLoad0Assignments, assignAtLeastOneInstance, true);
        Debug("After assignmentsForLoad0Instances2 minPolicy=false, flowAssignments=", flowAssignments, 3);
        Debug("After assignmentsForLoad0Instances2 minPolicy=false, reassignedToLoad0Assignments=",
              load0Assignments, 3);

        try {
            TwoReturnValues nFactor = computeFactor(servers, dynamicClusters);
            float cpuFactor = ((Float) nFactor.value1).floatValue();
            float memFactor = ((Float) nFactor.value2).floatValue();

            // A factor counts as over capacity only past 1 plus its EPSILON, e.g. 1.0005 with
            // EPSILON 0.001 still fits.
            boolean couldNotSatisfyAllReal = cpuFactor > 1 + (EPSILONLoadDependent) || memFactor > 1 + (EPSILONLoadIndependent);

            // Continuing after an infeasible flow needs a positive removalFactor, so 10 is used
            // when none is set.
            if (couldNotSatisfyAllReal && continueIfFlowInfeasible && removalFactor <= 0) {
                removalFactor = 10;
            }

            // Without continuing, the result is only the flow assignments plus the load-0
            // placements below, and the call returns false.
            if (!continueIfFlowInfeasible && couldNotSatisfyAllReal) {
                residuals(servers, dynamicClusters, flowAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);

                addToList(savedAssignmentsToFill, flowAssignments);

                message =
                    new StringBuffer().append("Error: Demand is greater than Capacity, LoadDependentFactor=").append(cpuFactor).append(" LoadIndependentFactor=").append(memFactor).toString();
                flowAssignmentsOK = false;
            } else if (!residuals(servers, dynamicClusters, flowAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters)) {
                addToList(savedAssignmentsToFill, flowAssignments);
            } else {
                Debug("Before private initialPlacement1, residualDynamicClusters=", residualDynamicClusters, 3);
                Debug("Before private initialPlacement1, residualServers=", residualServers, 3);
                Debug("Before private initialPlacement1, flowAssignments=", flowAssignments, 3);

                initialPlacement(residualServers, residualDynamicClusters, residualAssignments, load0Assignments,
                                 false, flowAssignments);

                residualAssignments.sort(lbp);

                merge(flowAssignments, residualAssignments, mergedAssignments);

                Debug("After private initialPlacement1, residualAssignments=", residualAssignments, dynamicClusters, servers, 3);
                Debug("After private initialPlacement1, mergedAssignments=", mergedAssignments, dynamicClusters, servers, 3);

                // search for a better placement, keeping track of the least bad one so far
                AssignmentList leastBadMergedAssignments = new AssignmentList(mergedAssignments);

                AssignmentList leastBadLoad0Assignments = new AssignmentList(load0Assignments);
                int leastBadNumberOfChanges = 0; //number of changes in mergedAssignments
                float leastBadCostOfChangesInTime = 0;
                float originalTotalLoadDependentDemandSatisfied =
                    ((Float) getTotal(afterReassignment).value1).floatValue();

                float leastBadTotalLoadDependentDemandSatisfied =
                    ((Float) getTotal(mergedAssignments).value1).floatValue();
                // With removalFactor > 0 each round removes at least countToRemove assignments,
                // e.g. 25 merged assignments and removalFactor 10 give 25/10+1 = 3. With
                // removalFactor <= 0 it is -1, and each round removes assignments until the
                // removed load dependent usage covers the residual demand instead.
                int countToRemove = (removalFactor <= 0) ? -1 : (leastBadMergedAssignments.size() / removalFactor) + 1;

                boolean first = true;

                while (residuals(servers, dynamicClusters, mergedAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters)) {
                    Vector differences = new Vector();
                    compare(afterReassignment, mergedAssignments, differences);
                    float assignedLoadDependentDemand = ((Float) getTotal(mergedAssignments).value1).floatValue();
                    int newNumberOfChanges = differences.size();
                    float newCostOfChangesInTime = computeCostOfStopsAndStarts(differences);
                    // Cost is scaled per merged assignment, e.g. cost 2.5 over 50 assignments with
                    // goodnessFactor 10 gives 0.5. The gain is a percentage of the new total, e.g.
                    // 110 against 100 gives about 9.09.
                    float percentageLossInStopsAndStarts =
                        (newCostOfChangesInTime / ((float) mergedAssignments.size())) * goodnessFactor;
                    float percentageGainInSatisfiedDemand =
                        ((assignedLoadDependentDemand - originalTotalLoadDependentDemandSatisfied) / assignedLoadDependentDemand) * 100;

                    Debug(new StringBuffer().append("Checking for IsBetter newNumberOfChanges=").append(newNumberOfChanges).append(" (cost=").append(newCostOfChangesInTime).append(") oldNumberOfChanges=").append(leastBadNumberOfChanges).append(" (cost=").append(leastBadCostOfChangesInTime).append(") originalTotalLoadDependentDemandSatisfied=").append(originalTotalLoadDependentDemandSatisfied).append(" oldTotalLoadDependentDemandSatisfied=").append(leastBadTotalLoadDependentDemandSatisfied).append(" newTotalLoadDependentDemandSatisfied=").append(assignedLoadDependentDemand).append(", first=").append(first).toString(), 3);
                    boolean isBetter = false;
                    // The first round is never "better" but is always recorded below. A candidate
                    // that satisfies less demand than the least bad one is rejected. Otherwise
                    // fewer changes wins. With more demand satisfied, it also wins when the
                    // weighted stop/start loss is at most the gain, or when the change count is
                    // small.
                    if (first || leastBadTotalLoadDependentDemandSatisfied > assignedLoadDependentDemand) {
                        //do nothing (i.e. first)
                    } else if (newNumberOfChanges < leastBadNumberOfChanges) {
                        Debug(new StringBuffer().append("IsBetter newNumberOfChanges(").append(newNumberOfChanges).append(")<").append(leastBadNumberOfChanges).append("? ").append(newNumberOfChanges < leastBadNumberOfChanges ).toString(), 3);
                        isBetter = true;
                    } else if (leastBadTotalLoadDependentDemandSatisfied < assignedLoadDependentDemand) {
                        if (percentageLossInStopsAndStarts <= percentageGainInSatisfiedDemand) {
                            Debug(new StringBuffer().append("IsBetter percentageLossInStopsAndStarts(").append(percentageLossInStopsAndStarts).append(")<=percentageGainInSatisfiedDemand(").append(percentageGainInSatisfiedDemand).append(")? ").append(percentageLossInStopsAndStarts <= percentageGainInSatisfiedDemand).toString(), 3);
                            isBetter = true;
                        } else if (newNumberOfChanges <= (servers.length + dynamicClusters.length) / 5 + 1) {
                            Debug(new StringBuffer().append("IsBetter newNumberOfChanges(").append(newNumberOfChanges).append(")<=").append((servers.length+dynamicClusters.length)/5+1).append("? ").append(newNumberOfChanges <= (((servers.length + dynamicClusters.length) / 5) + 1)).toString(), 3);
                            isBetter = true;
                        }
                    }

                    // After the first round the baseline for the gain becomes the first merged
                    // placement, not afterReassignment, so later rounds are measured against it.
                    if (first) {
                        originalTotalLoadDependentDemandSatisfied = assignedLoadDependentDemand;
                    }

                    if (first || isBetter) {
                        Debug("At found Minimum residualDynamicClusters=", residualDynamicClusters, 3);
                        Debug("At found Minimum residualServers=", residualServers, 3);
                        leastBadNumberOfChanges = newNumberOfChanges;
                        leastBadTotalLoadDependentDemandSatisfied = assignedLoadDependentDemand;
                        leastBadCostOfChangesInTime = newCostOfChangesInTime;
                        leastBadMergedAssignments = new AssignmentList(mergedAssignments);
                        leastBadLoad0Assignments = new AssignmentList(load0Assignments);
                    }

                    // Giving up restores the least bad merged and load-0 lists, recomputes
                    // residuals for them and reports failure; the placement returned is that least
                    // bad one.
                    if (flowAssignments.size() == 0 || countToRemove == 0) {
                        Debug(new StringBuffer().append("ERROR: unable to find solution using TwoDimensionalKnapsack countToRemove=").append(countToRemove).toString(), 0);
                        Debug("Returning best Assignment (with minimum unsatisfied LoadDependentDemand)", leastBadMergedAssignments, 0);
                        Debug("load0Assignments", leastBadLoad0Assignments, 0);
                        mergedAssignments = leastBadMergedAssignments;
                        load0Assignments = leastBadLoad0Assignments;
                        residuals(servers, dynamicClusters, mergedAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);
                        Debug("residualDynamicClusters=", residualDynamicClusters, 0);
                        Debug("residualServers=", residualServers, 0);
                        message =
                            "Error: Cannot create placement, residual server capacity cannot be matched with dynamicCluster demand.";
                        flowAssignmentsOK = false;
                        break;
                    }

                    Debug("residualDynamicClusters in loop after residuals=", residualDynamicClusters, 3);
                    Debug("residualServers in loop after residuals=", residualServers, 3);

                    // Removal takes from the end of the list, so it depends on this ddc ordering.
                    flowAssignments.sort(ddc);
                    //remove the lowest density flow assignments first.
                    if
                        (first) {
                        Debug("---REMOVING from the following flowAssignment:", 3);
                        Debug(flowAssignments, 3);
                        first = false;
                    }

                    int numberRemoved;
                    float loadDependentDemandRemoved = 0;
                    //remove countToRemove assignments, or enough to cover the residual load dependent demand
                    float loadDependentDemandRequired = ((Float) getTotal(residualDynamicClusters).value1).floatValue();
                    if (countToRemove > 0) {
                        // The second condition makes every round remove at least one assignment
                        // more than the previous round ended with, so flowAssignments keeps
                        // shrinking and the outer loop ends once it is empty.
                        for (numberRemoved = 1; numberRemoved <= countToRemove || flowAssignments.size() >= orgLength; numberRemoved++) {
                            if (flowAssignments.size() <= 0) {
                                break;
                            }
                            Assignment a = (Assignment) flowAssignments.get(flowAssignments.size() - 1);
                            loadDependentDemandRemoved += a.loadDependentUsage;
                            // The assignment keeps its pairing but with no load dependent usage,
                            // and from here on it is handled as a load-0 assignment.
                            a.setLoadDependentUsage(0);
                            load0Assignments.add(a); //put in load0Assignments instead.
                            flowAssignments.remove(a);
                            // This adds usage that the line above already set to 0, so
                            // loadDependentDemandRemoved is counted once, before the reset.
                            loadDependentDemandRemoved += a.loadDependentUsage;
                        }
                    } else {
                        for (numberRemoved = 1; loadDependentDemandRemoved < loadDependentDemandRequired || flowAssignments.size() >= orgLength; numberRemoved++) {
                            if (flowAssignments.size() <= 0) {
                                break;
                            }
                            boolean doPrint = loadDependentDemandRemoved >= loadDependentDemandRequired;
                            if (doPrint)
                                Debug(new StringBuffer().append("-->flowAssignments.size()=").append(flowAssignments.size()).toString(), 4);
                            Assignment a = (Assignment) flowAssignments.get(flowAssignments.size() - 1);
                            Debug(new StringBuffer().append("Removing ").append(a).toString(), 4);
                            loadDependentDemandRemoved += a.loadDependentUsage;
                            a.setLoadDependentUsage(0);
                            load0Assignments.add(a); //put in load0Assignments instead.
                            flowAssignments.remove(a);
                            if (doPrint)
                                Debug(new StringBuffer().append("<--flowAssignments.size()=").append(flowAssignments.size()).toString(), 4);
                        }
                    }
                    // the next round has to go below the size reached here
                    orgLength = flowAssignments.size();

                    Debug(("---REMOVED " + (numberRemoved - 1) + " assignments with" + " lowest density loadDependentDemandRemoved=" + loadDependentDemandRemoved + " loadDependentDemandRequired=" + loadDependentDemandRequired), 3);
                    Debug("After removal new reassignedToLoad0Assignments:", load0Assignments, 3);
                    Debug("After removal flowAssignments:", flowAssignments, 3);
                    // removalFactor is a field, so this decrement, down to no lower than 5,
                    // carries into later calls; countToRemove for this call was fixed before the
                    // loop.
                    if (couldNotSatisfyAllReal && removalFactor > 5) {
                        removalFactor--;
                    }

                    callReassignAfterFlowSolve(servers, dynamicClusters, flowAssignments, load0Assignments,
                                               reassignedToLoad0Assignments);

                    residuals(servers, dynamicClusters, flowAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);

                    Debug("Before private initialPlacement2, residualDynamicClusters=", residualDynamicClusters, 3);
                    Debug("Before private initialPlacement2, residualServers=", residualServers, 3);

                    initialPlacement(residualServers, residualDynamicClusters, residualAssignments, load0Assignments,
                                     false, flowAssignments);

                    residualAssignments.sort(lbp);

                    merge(flowAssignments, residualAssignments, mergedAssignments);

                    Debug("After private initialPlacement2, residualAsssignments:", residualAssignments, dynamicClusters, servers, 3);
                    residuals(servers, dynamicClusters, mergedAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);
                    int loopCount = 1;
                    // At most four extra placement passes run here: loopCount reaches 4 on the
                    // fourth pass and breaks.
                    while (canBeSatisfied(residualDynamicClusters, residualServers,mergedAssignments)) {

                        initialPlacement(residualServers, residualDynamicClusters, residualAssignments, null, false,
                                         mergedAssignments);

                        residualAssignments.sort(lbp);

                        Debug(new StringBuffer().append("After private initialPlacement2.").append(loopCount).append(", residualAsssignments:").toString(), residualAssignments, dynamicClusters, servers, 3);

                        AssignmentList oldM = mergedAssignments;
                        // The merge result goes into a new list because oldM is one of its inputs.
                        mergedAssignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);

                        merge(oldM, residualAssignments, mergedAssignments);

                        if (loopCount++ >= 4) {
                            Debug("Had to get out of anyServerHasUnassignedLoadDependentAndLoadIndependentCapacity loop residualServers=", residualServers, 3);
                            break;
                        }
                        residuals(servers, dynamicClusters, mergedAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);
                    }
                    Debug("After private initialPlacement2, mergedAssignments:", mergedAssignments, dynamicClusters, servers, 3);
                }

                for (Iterator i = mergedAssignments.iterator(); i.hasNext();) {
                    savedAssignmentsToFill.add(i.next());
                }
            }
        } catch (Throwable t) {
            {
                Vector v2 = new Vector();

                for (Iterator i = load0Assignments.iterator(); i.hasNext();) {
                    v2.add(i.next());
                }
                PriorityQueue LeftOutInstances =
                    assignmentsForLoad0Instances(servers, dynamicClusters, savedAssignmentsToFill, v2,
                                                 reassignedToLoad0Assignments, augmentation, assignAtLeastOneInstance, true);

                if (LeftOutInstances != null && !LeftOutInstances.isEmpty()) {
                    residuals(servers, dynamicClusters, savedAssignmentsToFill, reassignedToLoad0Assignments,
                              residualServers, residualDynamicClusters);

                    message =
                        new StringBuffer().append(((message == null) ? "" : new StringBuffer().append(message).append("\n").toString())).append("Warning: Out of memory on servers, Cannot assign servers for ").append(LeftOutInstances).append(" with LoadDependentDemand=0\n...residualServers=").append(toString(residualServers)).append("\n...assigned=").append(savedAssignmentsToFill).toString();
                    if (returnFalseOnCannotAssignAtLeastOneInstance) {
                        flowAssignmentsOK = false;
                    }
                }
            }
            addToList(savedAssignmentsToFill, reassignedToLoad0Assignments);
            savedAssignmentsToFill.sort(lbp);
            Debug(savedAssignmentsToFill, 1);
            this.savedAssignments = savedAssignmentsToFill;
            throw t;
        }

        {
            // Load-0 instances are placed into the result last. Leftovers only add a warning, and
            // they make the call return false only when
            // returnFalseOnCannotAssignAtLeastOneInstance is set.
            Vector v2 = new Vector();

            for (Iterator i = load0Assignments.iterator(); i.hasNext();) {
                v2.add(i.next());
            }
            PriorityQueue LeftOutInstances =
                assignmentsForLoad0Instances(servers, dynamicClusters, savedAssignmentsToFill, v2, reassignedToLoad0Assignments,
                                             augmentation, assignAtLeastOneInstance, true);

            if (LeftOutInstances != null && !LeftOutInstances.isEmpty()) {
                residuals(servers, dynamicClusters, savedAssignmentsToFill, reassignedToLoad0Assignments, residualServers,
                          residualDynamicClusters);

                message =
                    new StringBuffer().append(((message == null) ? "" : new StringBuffer().append(message).append("\n").toString())).append("Warning: Out of memory on servers, Cannot assign servers for ").append(LeftOutInstances).append(" with LoadDependentDemand=0\n...residualServers=").append(toString(residualServers)).append("\n...assigned=").append(savedAssignmentsToFill).toString();
                if (returnFalseOnCannotAssignAtLeastOneInstance) {
                    flowAssignmentsOK = false;
                }
            }
        }

        addToList(savedAssignmentsToFill, reassignedToLoad0Assignments);

        savedAssignmentsToFill.sort(lbp);

        Debug(savedAssignmentsToFill, 1);

        this.savedAssignments = savedAssignmentsToFill;

        // A null message means success; any error or warning logs PC_NOSOLUTIONErr, and if Tr
        // throws, the message goes to Debug instead.
        if (message == null) {
            message = "Success: Incremental Placement Successful.";
        } else {
            try {
                Tr.error(tc, "PC_NOSOLUTIONErr", new Object[]{nodeGroupName});
            } catch (Throwable t2) {
                Debug(new StringBuffer().append("PC_NOSOLUTIONErr:").append(message).toString(), 3);
            }
        }

        if (isDebugEnabled(3)) debugResult("[incrementalPlacement] RESULT\n", dynamicClusters, servers, savedAssignmentsToFill);
        return flowAssignmentsOK;
    }

    private void reduceLoadFactor(Node[] servers, Node[] dcs) {
        float loadDependentFactor = ((Float) computeFactor(servers, dcs).value1).floatValue();
        // Scaling only happens when the demand factor is above 1 and CPUUtilizationLoadFactor is
        // set. Each cluster demand is multiplied by CPUUtilizationLoadFactor/factor, e.g. demand
        // 200, factor 1.6, CPUUtilizationLoadFactor 0.8 give 200/1.6*0.8 = 100.
        if (loadDependentFactor > 1 && CPUUtilizationLoadFactor > 0) {
            try {
                if (tc.isDebugEnabled()) Tr.debug(tc, "Reducing load from Old :");
                for (int i = 0; i < dcs.length; i++) {
                    if (tc.isDebugEnabled()) Tr.debug(tc, new StringBuffer().append("").append(dcs[i]).toString());
                }
            } catch (Throwable t) {
                System.err.println("Reducing load from Old :");
                for (int i = 0; i < dcs.length; i++) {
                    System.err.println(new StringBuffer().append("").append(dcs[i]).toString());
                }
            }
            for (int i = 0; i < dcs.length; i++) {
                ((DynamicClusterNode) dcs[i]).loadDependentDemand /= loadDependentFactor;
                ((DynamicClusterNode) dcs[i]).loadDependentDemand *= CPUUtilizationLoadFactor;
                ((DynamicClusterNode) dcs[i]).recomputeDensity();

            }
            try {
                if (tc.isDebugEnabled()) Tr.debug(tc, "to New :");
                for (int i = 0; i < dcs.length; i++) {
                    if (tc.isDebugEnabled()) Tr.debug(tc, new StringBuffer().append("").append(dcs[i]).toString());
                }
            } catch (Throwable t) {
                System.err.println("to New :");
                for (int i = 0; i < dcs.length; i++) {
                    System.err.println(new StringBuffer().append("").append(dcs[i]).toString());
                }
            }
        }
    }

    private float computeCostOfStopsAndStarts(Vector differences) {
        float cost = 0;
        for (Iterator i = differences.iterator(); i.hasNext();) {
            AssignmentState as = (AssignmentState) i.next();
            if (as.state == 4) {
                cost += 2.0;
            } else if (as.state == 1) {
                cost += 1.0;
            }
        }
        // State 4 counts 2 and state 1 counts 1, other states nothing, and the sum is halved, e.g.
        // two state-4 entries and one state-1 entry give (4+1)/2 = 2.5.
        return cost / 2.0F;
    }

    private float getTotalLoadDependentDemand(DynamicClusterNode[] dcs) {
        float totalLoadDependentDemand = 0;
        for (int i = 0; i < dcs.length; i++) {
            totalLoadDependentDemand += dcs[i].loadDependentDemand;
        }
        return totalLoadDependentDemand;
    }

    private void callReassignAfterFlowSolve(Node[] servers,
                                            Node[] dynamicClusters, AssignmentList flowAssignments,
                                            AssignmentList load0Assignments,
                                            AssignmentList reassignedToLoad0Assignments) {
        if (reassignAfterFlowSolveFlag && flowAssignments != null && flowAssignments.size() > 0) {
            int count = 4;
            Debug("--------------- BEGIN reassignAfterFlowSolve -------------------", 3);

            boolean successful = true;

            // reassignAfterFlowSolve repeats while it returns true, at most five times: count goes
            // 4, 3, 2, 1, 0 and the call after 0 stops the loop.
            do {
                successful =
                    reassignAfterFlowSolve(servers, dynamicClusters, flowAssignments, load0Assignments,
                                           reassignedToLoad0Assignments);

                if (successful) {
                    Debug("FlowAssignments in flowsolve after reassignAfterFlowSolve:", flowAssignments, 3);
                    Debug("ReassignedToLoad0Assignments after reassignAfterFlowSolve:", load0Assignments, 3);
                    Debug("FixedAssignments after reassignAfterFlowSolve:", reassignedToLoad0Assignments, 3);
                    Debug(new StringBuffer().append("--------------- Next in Loop ").append(count).append(" -------------------").toString(), 3);
                }

                if (count-- <= 0) {
                    successful = false;
                }
            } while (successful);
            Debug("--------------- END reassignAfterFlowSolve -------------------", 3);
        }

        // The second pass runs once after the first, and like it is skipped for a null or empty
        // flowAssignments.
        if (reassignAfterFlowSolveFlag2 && flowAssignments != null && flowAssignments.size() > 0) {
            Debug("--------------- BEGIN reassignAfterFlowSolve2 -------------------", 3);
            reassignAfterFlowSolve2(servers, dynamicClusters, flowAssignments, load0Assignments,
                                    reassignedToLoad0Assignments);
            Debug("--------------- END reassignAfterFlowSolve2 -------------------", 3);
        }
    }

    /**
     * A null source adds nothing.
     */
    private void addToList(List savedAssignmentsToFill, List load0Assignments) {
        if (load0Assignments != null) {
            for (Iterator i = load0Assignments.iterator(); i.hasNext();) {
                savedAssignmentsToFill.add(i.next());
            }
        }
    }

    /**
     * A null or empty list gives totals of 0 and 0; callers read value1 and value2 as Float.
     */
    public TwoReturnValues getTotal(AssignmentList assignments) {
        float loadDependentDemand = 0;
        float loadIndependentDemand = 0;
        if (assignments != null && assignments.size() > 0) {
            for (int i = 0; i < assignments.size(); i++) {
                float currentLDD = 0;
                float currentLID = 0;

                currentLDD = ((Assignment) assignments.get(i)).loadDependentUsage;
                currentLID = ((Assignment) assignments.get(i)).loadIndependentUsage;
                loadDependentDemand += currentLDD;
                loadIndependentDemand += currentLID;
            }
        }
        return new TwoReturnValues(loadDependentDemand, loadIndependentDemand);
    }

}
