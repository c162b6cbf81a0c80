package com.ibm.ws.xd.placement.controller.algorithms;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentNodePriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.FloatNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.IntNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TwoDimensionalKnapsack
{
    String message;

    /** EPSILON is a threshold value used to compare load demand, usage or capacity values. */
    float EPSILONLoadDependent = 0.001f;

    /**
     * Threshold for load independent capacity residuals; the one above applies to load dependent
     * demand and capacity.
     */
    float EPSILONLoadIndependent = 0.001f;

    // Comparator for the per dynamic cluster assignment density queues.
    static Comparator adc;

    // Comparator used to sort assignments by their id pair.
    static Comparator lbp;

    /*
     * Removes from the main assignment
     * The highest density for which density is lower than that of a for the same dynamicClusterId.
     * Returns the removed assignment, or null if none was removed.
     */
    private Assignment removeLeastDensityAssignmentFromMainAssignments(AssignmentList mainAssignments, Assignment a, int loglevel) {
        Assignment bestAssignment = null;
        // Check if we should remove one of the existing assignments.
        PriorityQueue mainQueue = new AssignmentNodePriorityQueue(mainAssignments, a.dynamicClusterId, adc);
        // find the highest density for which highest density is lower than the considered dynamic cluster density for the same
        // dynamicClusterId
        if (!mainQueue.isEmpty()) {
            // Only the node at the head of the queue is tested. If its density is not strictly
            // lower, nothing is removed, whatever the other nodes hold.
            Assignment ha = (Assignment)mainQueue.getMaxNode();
            Debug("   MainAssignments " + ha + " compare a.density=" + a.getDensity(), loglevel);
            // Strict comparison: an assignment with equal density is kept.
            if (ha.getDensity() < a.getDensity()) {
                mainAssignments.remove(ha);
                bestAssignment = ha;
                Debug("   -->Removing", loglevel);
            } else {
                Debug("   -->Not Removing", loglevel);
            }
        }
        return bestAssignment;
    }

    // Returns the first assignment taken from the density queue of the dynamic cluster having a density
    // lower than the passed density value.
    // Returns null if no such assignment exists.
    private Assignment getAssignmentWithLowerDensityForDynamicCluster(AssignmentList assignments, int dynamicClusterId, float density) {
        Assignment bestAssignment = null;

        AssignmentNodePriorityQueue assignmentheap = new AssignmentNodePriorityQueue(assignments, dynamicClusterId, adc);

        while (!assignmentheap.isEmpty()) {
            // Nodes are taken in queue order, and the first one of this cluster with a strictly
            // lower density is returned.
            Assignment a = (Assignment) assignmentheap.getMaxNode();
            // look for a density less than the density passed and for the right id
            if (a.dynamicClusterId == dynamicClusterId) {
                if (density > a.getDensity()) {
                    bestAssignment = a;
                    break;
                }
            }
        }
        return bestAssignment;
    }

    // Returns the first assignment taken from the density queue of the dynamic cluster that is
    // not the passed assignment.
    // Returns null if no such assignment exists.
    private Assignment getLowestDensityAssignmentForDynamicCluster(AssignmentList assignments, Assignment a) {
        Assignment bestAssignment = null;

        AssignmentNodePriorityQueue assignmentheap = new AssignmentNodePriorityQueue(assignments, a.dynamicClusterId, adc);

        float bestDensity = Float.MAX_VALUE;
        while (!assignmentheap.isEmpty()) {
            Assignment ha = (Assignment)assignmentheap.getMaxNode();
            // look for an assignment other than the one passed
            if (a != ha) {
                bestAssignment = ha;
                break;
            }
        }
        return bestAssignment;
    }

    /**
     * 2D Placement algorithm
     */
    public static void placement(float[] dLoadCap, float[] dLoadDem, float[] sLoadCap, float[] sLoadDem, boolean[] manualflags, boolean[][] rawAssignments, float[][] processorAssignments,
            TwoDimensionalKnapsack knapsacks)
    {
        // Only these two lengths are checked. manualflags needs one entry per cluster, sLoadCap
        // one per dLoadCap entry, and both output arrays need at least [clusters][servers].
        if (sLoadDem.length != dLoadDem.length) {
            throw new IllegalArgumentException("loadDependentDemand.length != loadIndependentDemand.length");
        }
        // With no clusters the method returns before the output arrays are reset, so they keep
        // whatever they held.
        if (dLoadDem.length == 0)
            return;

        ServerNode[] servers = new ServerNode[dLoadCap.length];
        for (int i = 0; i < dLoadCap.length; i++) {
            servers[i] = new ServerNode(i, sLoadCap[i], dLoadCap[i]);
        }

        DynamicClusterNode[] clusters = new DynamicClusterNode[dLoadDem.length];
        for (int i = 0; i < dLoadDem.length; i++) {
            clusters[i] = new DynamicClusterNode(i, sLoadDem[i], dLoadDem[i], (manualflags[i] ? "manual" : "automatic"));
        }
        // Reset first, so any pair absent from the placement reads false and 0.
        for (int i = 0; i < clusters.length; i++) {
            for (int j = 0; j < servers.length; j++) {
                processorAssignments[i][j] = 0;
                rawAssignments[i][j] = false;
            }
        }
        AssignmentList main = new AssignmentList(clusters.length, servers.length);

        knapsacks.initialPlacement(servers, clusters, main);

        // Construct the output arrays.
        for (Assignment a : (Iterable<Assignment>) main) {
            rawAssignments[a.dynamicClusterId][a.serverId] = true;
            processorAssignments[a.dynamicClusterId][a.serverId] = a.loadDependentUsage;
        }

    }

    /**
     * This method merges two assignment collections that are both sorted according to dynamic cluster id and server id.
     * In each collection the id pairs are expected to be unique.
     * If the merged solution has the collection with the same id pair, just two processor
     * usages are added.
     * The result of the merge is returned in the list passed as a parameter.
     * NOTE: this method may, as a side effect, sort the passed assignment lists.
     */
    private void merge(AssignmentList a1, AssignmentList a2, List mergedAssignments) {

        // Cleared first, so the result holds only this merge.
        mergedAssignments.clear();

        // Both inputs are sorted in place with lbp. The linear merge below relies on that order
        // agreeing with compareByPair.
        sortAndCheckUnique(a1, lbp);
        sortAndCheckUnique(a2, lbp);
        // Linear merge
        int a1Index = 0;
        int a2Index = 0;

        while (a1Index < a1.size() && a2Index < a2.size()) {
            Assignment a1Assignment = (Assignment) a1.get(a1Index);
            Assignment a2Assignment = (Assignment) a2.get(a2Index);

            // Compare pair ordering. If different add the smaller one to merged. If
            // equal then drop both and add the sum.

            int compareByPair = a1Assignment.compareByPair(a2Assignment);
            if (compareByPair < 0) {
                // Add a1
                mergedAssignments.add(a1Assignment);
                a1Index++;
            } else if (a2Assignment.compareByPair(a1Assignment) < 0) {
                // Add a2
                mergedAssignments.add(a2Assignment);
                a2Index++;
            } else {
                // Same id pair in both lists: one new assignment replaces both, with the load
                // dependent usages summed and a1's load independent usage kept unsummed. For
                // example, 2.0 plus 1.5 gives 3.5.
                Debug("Warning merged assignments are not disjoint for dynamicClusterId=" + a1Assignment.dynamicClusterId +
                          " serverId=" + a1Assignment.serverId + " a1.proc=" + a1Assignment.loadDependentUsage + " a2.proc=" + a2Assignment.loadDependentUsage, 3);
                // equal. Add first one with sum of processor usage
                Assignment mergedAssignment = new Assignment(a1Assignment.getDynamicClusterNode(), a1Assignment.getServerNode(),
                    a1Assignment.loadDependentUsage + a2Assignment.loadDependentUsage,
                    a1Assignment.loadIndependentUsage);
                mergedAssignments.add(mergedAssignment);
                a1Index++;
                a2Index++;
            }
        }

        // Drain
        while (a1Index < a1.size()) {
            Assignment a1Assignment = (Assignment) a1.get(a1Index);
            mergedAssignments.add(a1Assignment);
            a1Index++;
        }

        // Drain
        while (a2Index < a2.size()) {
            Assignment a2Assignment = (Assignment) a2.get(a2Index);
            mergedAssignments.add(a2Assignment);
            a2Index++;
        }

    }

    // Compares two assignments sorted by pairId and returns the number of pairs only
    // in a2 and the number of pairs only in a1.
    public static TwoReturnValues compare(List a1, List a2, List tempStates) {
        TwoReturnValues two;
        boolean setStates = true;
        int elInFirstList = 1; //markers for entries in the lists and their labels
        int elInSecondList = 4;

        // Linear compare
        int a1Index = 0;
        int a2Index = 0;
        int missingInAl =0;
        int missingInAz =0;

        // A null tempStates only counts. Otherwise the list is cleared and gets one state per
        // unmatched entry, marked 1 for a1-only and 4 for a2-only.
        if (tempStates == null){setStates = false;} else {tempStates.clear();}

        // Both lists must already be sorted by id pair; unlike merge, this method does not sort
        // them.
        while (a1Index < a1.size() && a2Index < a2.size()) {
            Assignment a1Assignment = (Assignment) a1.get(a1Index);
            Assignment a2Assignment = (Assignment) a2.get(a2Index);

            // Compare pair ordering. If different then keep looking. If
            // equal continue.

            int compareByPair = a1Assignment.compareByPair(a2Assignment);

            if (compareByPair < 0) {
                // Add a1 to remove list
                if (setStates){
                    //marked as being only in first list:
                    AssignmentState tempState = new AssignmentState(a1Assignment, elInFirstList);
                    tempStates.add(tempState);
                }
                a1Index++;
                missingInAl++;
            } else if (a2Assignment.compareByPair(a1Assignment) < 0) {
                // Add a2 to the add list
                if (setStates){
                    //marked as being only in the second list:
                    AssignmentState tempState = new AssignmentState(a2Assignment, elInSecondList);
                    tempStates.add(tempState);
                }
                a2Index++;
                missingInAz++;
            } else {
                // equal. Do nothing
                a1Index++;
                a2Index++;
            }
        }

        // Drain
        while (a1Index < a1.size()) {
            Assignment a1Assignment = (Assignment) a1.get(a1Index);
            if (setStates){
                //marked as being only in first list:
                AssignmentState tempState = new AssignmentState(a1Assignment, elInFirstList);
                tempStates.add(tempState);
            }
            a1Index++;
            missingInAl++;
        }

        // Drain
        while (a2Index < a2.size()) {
            Assignment a2Assignment =  (Assignment) a2.get(a2Index);
            if (setStates){
                //marked as being only in second list:
                AssignmentState tempState = new AssignmentState(a2Assignment, elInSecondList);
                tempStates.add(tempState);
           }
            a2Index++;
            missingInAz++;
        }

        // The first value counts pairs found only in a2; the second counts pairs found only in a1.
        // With a1 = (0,0),(0,1) and a2 = (0,1),(1,0), the result is (1, 1).
        two = new TwoReturnValues(missingInAz, missingInAl);
        return two;
    }

    // Sorts the collection and reports id pairs that are not unique.
    private void sortAndCheckUnique(AssignmentList listToBeChecked, Comparator comparator) {

        listToBeChecked.sort(comparator);
        Assignment prevAssignment = null;
        for (Assignment a : (Iterable<Assignment>) listToBeChecked) {
            if (prevAssignment != null) {
                int compare = prevAssignment.compareByPair(a);
                if (compare == 0) {
                    // A duplicated pair is only logged; it stays in the list and reaches the
                    // merge.
                    Debug("ERROR: assignment contains duplicated pair:" + a, 0);
                }
            }
            prevAssignment = a;
        }
    }

    /**
     * Calls computeCapacitiesForResiduals that compute the server and dynamic cluster nodes with demand and
     * capacity updated to the new values after the initial or current placement passed.
     * Returns true if the residual problem can potentially be placeable.
     */
    private boolean residuals(Node[] servers, Node[] dynamicClusterNodes, List rawAssignments, List initialAssignments,
                              ServerNode[] residualServers,
                              DynamicClusterNode[] residualDynamicCluster)
    {
        for (int i = 0; i < servers.length; i++) {
            // Residuals are built on clones of the passed nodes. Both residual arrays are filled
            // in place and must be at least as long as the inputs.
            residualServers[i] = (ServerNode) servers[i].clone();
        }
        for (int i = 0; i < dynamicClusterNodes.length; i++) {
            residualDynamicCluster[i] = (DynamicClusterNode) dynamicClusterNodes[i].clone();
        }
        // The raw and initial placements are each subtracted; a null list is skipped.
        if (rawAssignments != null) {
            computeCapacitiesForResiduals(residualServers, residualDynamicCluster, rawAssignments.iterator());
        }

        if (initialAssignments != null) {
            computeCapacitiesForResiduals(residualServers, residualDynamicCluster, initialAssignments.iterator());
        }

        // reset to 0 Manually Managed demand if there are left over amounts which are greater than EPSILON.
        for (int i = 0; i < residualDynamicCluster.length; i++) {
            // Unmet demand of manually managed clusters is dropped so that it never makes the
            // residual problem count as placeable. This must run before the check below.
            if (residualDynamicCluster[i].isManuallyManaged()) {
                if (residualDynamicCluster[i].loadDependentDemand > EPSILONLoadDependent) {
                    Debug("Warning: Manually Managed " + dynamicClusterNodes[i] + " demand=" + residualDynamicCluster[i].loadDependentDemand + " not satisfied, making 0.", 1);
                    residualDynamicCluster[i].loadDependentDemand = 0;
                }
            }
        }

        // compute if problem is still potentially placeable
        for (int i = 0; i < residualDynamicCluster.length; i++) {
            // True as soon as any cluster still has more than EPSILON demand left; empty arrays
            // give false.
            if (residualDynamicCluster[i].loadDependentDemand > EPSILONLoadDependent) {
                return true;
            }
        }
        return false;
    }

    // Computes dynamic cluster and servers capacities from the placement passed.
    private void computeCapacitiesForResiduals(ServerNode[] residualServers, DynamicClusterNode[] residualDynamicClusters,
                                               Iterator rawAssignmentIterator)
    {
        // compute the residual capacities from the initial placement.
        Assignment a;
        while (rawAssignmentIterator.hasNext())
        {
            a = (Assignment) rawAssignmentIterator.next();
            residualDynamicClusters[a.dynamicClusterId].loadDependentDemand -= a.loadDependentUsage;
            // Results below -EPSILON are logged as errors and clamped to 0. Results between
            // -EPSILON and EPSILON count as fully satisfied, so demand 10 minus usage 9.9995
            // leaves 0.0005, which becomes 0.
            if (residualDynamicClusters[a.dynamicClusterId].loadDependentDemand < -EPSILONLoadDependent)
            {
                Debug("ERROR: negative residual DynamicClusterId=" + a.dynamicClusterId + " proc=" + residualDynamicClusters[a.dynamicClusterId].loadDependentDemand, 0);
                residualDynamicClusters[a.dynamicClusterId].loadDependentDemand = 0;
            }
            else if (residualDynamicClusters[a.dynamicClusterId].loadDependentDemand < EPSILONLoadDependent)
            {
                // set to 0 demand that are less than EPSILON,
                // they are treated as having the whole demand satisfied.
                residualDynamicClusters[a.dynamicClusterId].loadDependentDemand = 0;
            }
            // Runs after the clamping above, so the density is recomputed from the final residual
            // demand.
            residualDynamicClusters[a.dynamicClusterId].recomputeDensity();

            residualServers[a.serverId].loadDependentCapacity -= a.loadDependentUsage;
            if (residualServers[a.serverId].loadDependentCapacity < -EPSILONLoadDependent)
            {
                Debug("ERROR: negative residual ServerId=" + a.serverId + " proc=" + residualServers[a.serverId].loadDependentCapacity, 0);
                residualServers[a.serverId].loadDependentCapacity = 0;
            }
            else if (residualServers[a.serverId].loadDependentCapacity < EPSILONLoadDependent)
            {
                // set to 0 the residual capacity for a server is less than EPSILON.
                residualServers[a.serverId].loadDependentCapacity = 0;
            }

            // Each assignment charges its server the cluster's full load independent demand, not
            // the assignment's loadIndependentUsage, so every instance placed on a server costs
            // that whole amount.
            residualServers[a.serverId].loadIndependentCapacity -= residualDynamicClusters[a.dynamicClusterId].loadIndependentDemand;
            if (residualServers[a.serverId].loadIndependentCapacity < -EPSILONLoadIndependent)
            {
                Debug("ERROR: negative residual ServerId=" + a.serverId + " mem=" + residualServers[a.serverId].loadIndependentCapacity, 0);
                residualServers[a.serverId].loadIndependentCapacity = 0;
            }
            else if (residualServers[a.serverId].loadIndependentCapacity < EPSILONLoadIndependent)
            {
                // set to 0 the residual capacity for a server is less than EPSILON.
                residualServers[a.serverId].loadIndependentCapacity = 0;
            }
            residualServers[a.serverId].recomputeDensity();
        }
    }


    // Prints the final problem solution and input data at the desired logging level.
    public void debugResult(String location, Node[] dynamicClusterNodes, Node[] servers, AssignmentList initialAssignments)
    {
        float[] serverLoadIndependentCapacities = new float[servers.length];
        float[] serverLoadDependentCapacities = new float[servers.length];
        float[] dynamicClusterLoadIndependentDemands = new float[dynamicClusterNodes.length];
        float[] dynamicClusterLoadDependentDemands = new float[dynamicClusterNodes.length];
        String[] operatingModes = new String[dynamicClusterNodes.length];
        // Fresh arrays, so logging never writes into the caller's nodes or lists.
        float[][] processorAssignments = new float[dynamicClusterNodes.length][servers.length];
        boolean[][] rawAssignments = new boolean[dynamicClusterNodes.length][servers.length];

        int[] minServers = new int[dynamicClusterNodes.length];
        int[] maxServers = new int[dynamicClusterNodes.length];

        for (int j = 0; j < servers.length; j++) {
            serverLoadIndependentCapacities[j] = ((ServerNode)servers[j]).getLoadIndependentCapacity();
            serverLoadDependentCapacities[j] = ((ServerNode)servers[j]).getLoadDependentCapacity();
        }

        for (int i = 0; i < dynamicClusterNodes.length; i++) {
            dynamicClusterLoadDependentDemands[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getLoadDependentDemand();
            dynamicClusterLoadIndependentDemands[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getLoadIndependentDemand();
            operatingModes[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).operatingMode;
            minServers[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getMinInstances();
            maxServers[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getMaxInstances();
            for (int j = 0; j < servers.length; j++) {
                processorAssignments[i][j] = 0;
                rawAssignments[i][j] = false;
            }
        }

        // With a null list every pair logs as unassigned with usage 0.
        if (initialAssignments != null) {
            for (Assignment a : (Iterable<Assignment>) initialAssignments)
            {
                processorAssignments[a.dynamicClusterId][a.serverId] = a.loadDependentUsage;
                rawAssignments[a.dynamicClusterId][a.serverId] = true;
            }
        }
        Debug(location, new Object[] {
                                      PlacerUtils.printArray("loadIndependentCapacity", serverLoadIndependentCapacities),
                                      PlacerUtils.printArray("loadDependentCapacity  ", serverLoadDependentCapacities),
                                      PlacerUtils.printArray("loadIndependentDemand  ", dynamicClusterLoadIndependentDemands),
                                      PlacerUtils.printArray("loadDependentDemand    ", dynamicClusterLoadDependentDemands),
                                      PlacerUtils.printResult(dynamicClusterLoadDependentDemands, operatingModes, rawAssignments, processorAssignments, minServers, maxServers)
                        });
    }

    public String getMessage() {
        return message;
    }

    // Tracks the number of instances still to be placed for a dynamic cluster.
    class PendingDynamicClusterInstancesNode extends IntNode
    {
        private DynamicClusterNode dynamicCluster;

        public DynamicClusterNode getDynamicCluster()
        {
            return dynamicCluster;
        }

        /**
         * The remaining instance count is stored as the IntNode key and is shown by toString.
         */
        public PendingDynamicClusterInstancesNode(DynamicClusterNode dynamicCluster, int remaining) {
            super(remaining);
            this.dynamicCluster = dynamicCluster;
        }

        public String toString() {
            return dynamicCluster + "(remaining=" + key + ")";
        }
    }

    // Sort node keyed by the available load independent capacity of a server.
    class AvailableLoadIndependentCapacitySortNode extends FloatNode
    {
        int serverId;

        public AvailableLoadIndependentCapacitySortNode(float capacity, int serverId) {
            super(capacity);
            this.serverId = serverId;
        }

        /**
         * Only the sort key changes here.
         */
        public void reduceLoadIndependentCapacity(float amount)
        {
            key -= amount;
        }

        public String toString() {
            return super.toString() + "(serverId=" + serverId + ")";
        }
    }

}
