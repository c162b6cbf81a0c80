package com.ibm.ws.xd.placement.controller.algorithms;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentNodePriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Places dynamic clusters on servers under two limits: a load dependent capacity and a load
 * independent capacity.
 */
public class TwoDimensionalKnapsack {

    /**
    * default values:
    * EPSILONLoadDependent = 0.001 and EPSILONLoadIndependent = 0.001; 
    */
    float EPSILONLoadDependent = 0.001f;

    /**
     * Values of usage, demand or capacity at or below these thresholds are treated as zero;
     * computeEPSILONs replaces both defaults.
     */
    float EPSILONLoadIndependent = 0.001f;

    static Comparator adc;

    static Comparator lbp;

    /**
     * Reallocates the residual load dependent demand of dynamic clusters to
     * reallocatable assignments on servers that still hold exactly one
     * assignment after the flow solution.
     * <p>
     * Unassignable assignments with a non-zero load dependent usage are treated
     * like current assignments, the others like reallocatable ones.  A
     * reallocated assignment that is not in the unassignable list is moved from
     * the reallocatable list to the current assignment list.
     *
     * @param currentServers the servers at the time of the flow solution
     * @param currentClusters the dynamic clusters at the time of the flow solution
     * @param currentAssignmentList the current assignment (may be updated)
     * @param reallocatableAssignmentList the assignments applicable for reallocation (may be updated)
     * @param unassignableAssignmentList the assignments which must be removed
     * @return whether any assignment was reallocated
     */
    private boolean reassignAfterFlowSolve2(Node[] currentServers, Node[] currentClusters,
                                            AssignmentList currentAssignmentList,
                                            AssignmentList reallocatableAssignmentList,
                                            AssignmentList unassignableAssignmentList) {
        boolean modifiedAssignmentList = false;
        int method = 3;

        // create the supporting data structures for easier coding
        List currentAssignmentVect = new Vector();
        // Working copies let unassignable assignments join these lists while the caller's lists
        // change only at the end.
        for (int i = 0; i < currentAssignmentList.size(); i++) {
            currentAssignmentVect.add(currentAssignmentList.get(i));
        }

        List reallocatableAssignmentVect = new Vector();
        for (int i = 0; i < reallocatableAssignmentList.size(); i++) {
            reallocatableAssignmentVect.add(reallocatableAssignmentList.get(i));
        }

        {
            // Unassignable assignments with load dependent usage are fixed load for this pass;
            // those with none become candidates to receive load.
            Iterator iter = unassignableAssignmentList.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                if (assignment.loadDependentUsage > EPSILONLoadDependent) {
                    currentAssignmentVect.add(assignment);
                } else {
                    reallocatableAssignmentVect.add(assignment);
                }
            }
        }

        // Sequentially assign the removed assignments to servers based on
        // server capacity and cluster demand.
        Node[] residualServers = (Node[]) Node.clone(currentServers);
        Node[] residualClusters = (Node[]) Node.clone(currentClusters);
        int[] MaxInstancesOnServer = new int[currentServers.length];
        int[] MaxInstancesForDynamicCluster = new int[currentClusters.length];

        // set MaxInstancesOnServer = 0 for all servers
        {
            for (int i = 0; i < currentServers.length; i++) {
                MaxInstancesOnServer[i] = 0;
            }
        }

        // set MaxInstancesForDynamicCluster = 0 for all clusters
        {
            for (int i = 0; i < currentClusters.length; i++) {
                MaxInstancesForDynamicCluster[i] = 0;
            }
        }

        // subtract the unassignable assignments from server capacity and cluster residual demand
        {
            Iterator iter = unassignableAssignmentList.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                ((ServerNode) residualServers[assignment.serverId]).loadDependentCapacity -= assignment.loadDependentUsage;
                ((ServerNode) residualServers[assignment.serverId]).loadIndependentCapacity -= assignment.loadIndependentUsage;
                ((ServerNode) residualServers[assignment.serverId]).recomputeDensity();
                ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand -= assignment.loadDependentUsage;
                ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).recomputeDensity();
                // These count assignments per server and per cluster, regardless of their usage.
                MaxInstancesOnServer[assignment.serverId]++;
                MaxInstancesForDynamicCluster[assignment.dynamicClusterId]++;
            }
        }

        // subtract the current assignments from server capacity and cluster residual demand
        {
            Iterator iter = currentAssignmentVect.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                ((ServerNode) residualServers[assignment.serverId]).loadDependentCapacity -= assignment.loadDependentUsage;
                ((ServerNode) residualServers[assignment.serverId]).loadIndependentCapacity -= assignment.loadIndependentUsage;
                ((ServerNode) residualServers[assignment.serverId]).recomputeDensity();
                ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand -= assignment.loadDependentUsage;
                ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).recomputeDensity();
                MaxInstancesOnServer[assignment.serverId]++;
                MaxInstancesForDynamicCluster[assignment.dynamicClusterId]++;
            }
        }

        // assign the reallocatable assignments
        {
            Vector reallocated = new Vector();
            Iterator iter = reallocatableAssignmentVect.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                // The assignment keeps its serverId; only load dependent usage is shifted between
                // assignments on the same server.
                ServerNode currentServer = (ServerNode) (residualServers[assignment.serverId]);
                float loadIndependentCapacityRemainingOnMoveToServer = currentServer.loadIndependentCapacity;
                float loadDependentCapacityRemainingOnMoveToServer = currentServer.loadDependentCapacity;
                // The cluster must still have residual load dependent demand and be below its
                // maxInstances. The server must have load independent capacity above EPSILON and
                // at least the cluster's full load independent demand, taken from currentClusters,
                // not the residual.
                if (((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand > EPSILONLoadDependent
                    && MaxInstancesForDynamicCluster[assignment.dynamicClusterId] < ((DynamicClusterNode) currentClusters[assignment.dynamicClusterId]).getMaxInstances()
                    && loadIndependentCapacityRemainingOnMoveToServer > EPSILONLoadIndependent
                    && loadIndependentCapacityRemainingOnMoveToServer >= ((DynamicClusterNode) currentClusters[assignment.dynamicClusterId]).loadIndependentDemand) {
                    Debug("loadIndependentCapacityRemainingOnMoveToServer[" + assignment.serverId + "]=" + loadIndependentCapacityRemainingOnMoveToServer,
                          4);
                    // Reallocatable assignments are not counted in MaxInstancesOnServer, so a
                    // count of exactly 1 means one counted assignment on this server. Servers with
                    // none or with several are skipped.
                    if (MaxInstancesOnServer[assignment.serverId] == 1) { // only reallocate to servers having one assignment remaining
                        Assignment currentAssignmentOnServer = null;
                        {
                            Iterator iter2 = currentAssignmentVect.iterator();
                            while (iter2.hasNext()) {
                                Assignment next = (Assignment) (iter2.next());
                                if (next.serverId == assignment.serverId) { // first current assignment on the same server
                                    currentAssignmentOnServer = next;
                                    break;
                                }
                            }
                        }
                        
                        // Both tests must hold to take load from the donor: the donor's cluster
                        // still has unmet demand, and the receiving cluster's residual demand is
                        // strictly less than the donor's usage, so the donor keeps a positive
                        // usage. Example: donor usage 50, receiving residual 20 gives donor 30 and
                        // receiver +20, the donor's cluster residual rises by 20 and the receiving
                        // cluster's residual becomes 0.
                        if (currentAssignmentOnServer != null
                            && ((DynamicClusterNode) residualClusters[currentAssignmentOnServer.dynamicClusterId]).loadDependentDemand > EPSILONLoadDependent
                            && ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand < currentAssignmentOnServer.loadDependentUsage) {
                            float loadDependentResidualUsage = ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand;

                            Debug("Reallocate loadDependentResidualUsage=" + loadDependentResidualUsage + " after flowSolveSimplex", 4);
                            Debug("   Increase in " + assignment, 4);
                            Debug("   Reduce from " + currentAssignmentOnServer, 4);

                            // reduce load dependent usage of the current assignment on the server
                            currentAssignmentOnServer.loadDependentUsage -= loadDependentResidualUsage;
                            currentAssignmentOnServer.recomputeDensity();

                            // increase load dependent usage of the reallocated assignment
                            assignment.loadDependentUsage += loadDependentResidualUsage;
                            assignment.recomputeDensity();

                            // update the residual demand of the involved dynamic clusters
                            ((DynamicClusterNode) residualClusters[currentAssignmentOnServer.dynamicClusterId]).loadDependentDemand += loadDependentResidualUsage;
                            ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).setLoadDependentDemand((float) (0));

                            // After a reallocation the server count is 2 and the cluster residual
                            // is 0, so no later assignment can use this server or reallocate for
                            // this cluster again.
                            reallocated.add(assignment);
                            MaxInstancesOnServer[assignment.serverId]++;
                            MaxInstancesForDynamicCluster[assignment.dynamicClusterId]++;
                        }
                    }
                }
            }

            // if a reallocated assignment is not found in unassignableAssignmentList,
            // it came from the reallocatable assignments and is moved into the current
            // assignment since it now has non-zero LoadDependentUsage.
            // if a reallocated assignment is found in unassignableAssignmentList,
            // it keeps its place there.
            boolean found;
            iter = reallocated.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                found = false;
                Iterator iter2 = unassignableAssignmentList.iterator();
                while (iter2.hasNext()) {
                    Assignment next = (Assignment) (iter2.next());
                    // Matches by reference identity, not by equals.
                    if (assignment == next) {
                        found = true;
                        break;
                    }
                }

                if (!found) { // reallocated from reallocatableAssignment
                    reallocatableAssignmentList.remove(assignment);
                    currentAssignmentList.add(assignment);
                }

                // Set for every reallocated assignment, including those that stay in the
                // unassignable list.
                modifiedAssignmentList = true;
            }
        }

        return modifiedAssignmentList;
    }

    public void computeEPSILONs(Node[] servers, Node[] clusters) {
        float biggestLoadDependent = 0;
        float biggestLoadIndependent = 0;
        for (int i = 0; i < servers.length; i++) {
            if (((ServerNode) servers[i]).loadDependentCapacity > biggestLoadDependent)
                biggestLoadDependent = ((ServerNode) servers[i]).loadDependentCapacity;

            if (((ServerNode) servers[i]).loadIndependentCapacity > biggestLoadIndependent)
                biggestLoadIndependent = ((ServerNode) servers[i]).loadIndependentCapacity;
        }

        for (int i = 0; i < clusters.length; i++) {
            if (((DynamicClusterNode) clusters[i]).loadDependentDemand > biggestLoadDependent)
                biggestLoadDependent = ((DynamicClusterNode) clusters[i]).loadDependentDemand;

            if (((DynamicClusterNode) clusters[i]).loadIndependentDemand > biggestLoadIndependent)
                biggestLoadIndependent = ((DynamicClusterNode) clusters[i]).loadIndependentDemand;
        }

        // Thresholds are 1/100000 of the largest capacity or demand in each dimension. Example: a
        // largest value of 2000000 gives 20. Both start at 0, so if every value is 0 or negative
        // the threshold is 0.
        EPSILONLoadDependent = (float) (biggestLoadDependent / 100000);
        EPSILONLoadIndependent = (float) (biggestLoadIndependent / 100000);

        Debug("COMPUTED EPSILONLoadDependent=" + EPSILONLoadDependent + "  EPSILONLoadIndependent=" + EPSILONLoadIndependent, 3);
    }

    private Assignment getAssignment(List things, int dynamicClusterId, int serverId) {
        Assignment assignment = null;
        // A new queue is built on every call, and the first matching assignment is returned.
        PriorityQueue itemQueue = new PriorityQueue(things, lbp);
        while (!itemQueue.isEmpty()) {
            assignment = (Assignment) (itemQueue.getMaxNode());
            // The early null return is only correct if lbp yields assignments in non-decreasing
            // dynamicClusterId order; once a larger id appears, no match can follow.
            if (assignment.dynamicClusterId > dynamicClusterId)
                return null;
            else if (assignment.dynamicClusterId == dynamicClusterId && assignment.serverId == serverId)
                return assignment;
        }
        return null;
    }

    /**
     * True only if one server has both capacities above their EPSILONs.
     */
    private boolean anyServerHasUnassignedLoadDependentAndLoadIndependentCapacity(ServerNode[] residualServers) {
        for (int i = 0; i < residualServers.length; i++) {
            if (residualServers[i].loadDependentCapacity > EPSILONLoadDependent && residualServers[i].loadIndependentCapacity > EPSILONLoadIndependent) {
                Debug("Server " + residualServers[i] + " has MemAndProc.", 4);
                return true;
            }
        }
        return false;
    }

    /**
     * True only if one cluster has both demands above their EPSILONs.
     */
    private boolean anyDynamicClusterHasUnassignedLoadDependentAndLoadIndependentUsage(DynamicClusterNode[] residualClusters) {
        for (int i = 0; i < residualClusters.length; i++) {
            if (residualClusters[i].loadDependentDemand > EPSILONLoadDependent && residualClusters[i].loadIndependentDemand > EPSILONLoadIndependent) {
                Debug("DynamicCluster " + residualClusters[i] + " has MemAndProc.", 4);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the eligible cluster with the smallest residual load independent demand. If no
     * server fits that one, none fits a larger one.
     */
    private boolean canBeSatisfied(DynamicClusterNode[] residualClusters, ServerNode[] residualServers, AssignmentList currentAssignmentList) {
        DynamicClusterNode lowestCluster = null;
        float lowestResidualLoadIndependentDemand = Float.MAX_VALUE;
        for (int i = 0; i < residualClusters.length; i++) {
            if (residualClusters[i].loadDependentDemand > EPSILONLoadDependent
                && residualClusters[i].loadIndependentDemand > EPSILONLoadIndependent
                && currentAssignmentList.countOfServersForDynamicCluster[i] < residualClusters[i].getMaxInstances()
                && lowestResidualLoadIndependentDemand > residualClusters[i].loadIndependentDemand) {
                lowestResidualLoadIndependentDemand = residualClusters[i].loadIndependentDemand;
                lowestCluster = residualClusters[i];
            }
        }

        // MAX_VALUE still here means no cluster is eligible, and the result is false.
        if (lowestResidualLoadIndependentDemand < Float.MAX_VALUE) {
            for (int i = 0; i < residualServers.length; i++) {
                if (residualServers[i].loadDependentCapacity > EPSILONLoadDependent
                    && residualServers[i].loadIndependentCapacity > EPSILONLoadIndependent
                    && residualServers[i].loadIndependentCapacity - lowestResidualLoadIndependentDemand >= -EPSILONLoadIndependent) {
                    Debug("Server " + residualServers[i] + " can satisfy LoadIndependentDemand" + " of " + lowestCluster, 3);
                    return true;
                }
            }
        }
        if (lowestCluster != null)
            Debug("DynamicCluster " + lowestCluster + " has lowest residual LoadIndependentDemand" + " but cannot be satisfied by any server.", 4);
        return false;
    }

    /**
     * Convert the clusters[].maxInstances with the default value of -1
     * to the given value of maxInstances
     *
     * @param clusters -  the dynamic clusters that need to check maxInstances
     * @param maxInstances - the max values of server instances for one dynamic cluster 
     */
    private void setMaxPolicies(Node[] clusters, int maxInstances) {
        for (int i = 0; i < clusters.length; i++) {
            DynamicClusterNode cluster = (DynamicClusterNode) clusters[i];

            // Only the -1 default is replaced; explicit limits are kept.
            if (cluster.getMaxInstances() == -1)
                cluster.setMaxInstances(maxInstances);
        }
    }

    /**
     * Post assignment processing to meet the maxInstances limits of the
     * automatically managed dynamic clusters.  Assignments are removed in
     * density order until each cluster has no more servers than its limit.
     * Removed assignments are added with zero load dependent usage to the
     * unassignable list, if one is given.
     */
    private void verifyAndResetAssignmentToSatisfyMaxPolicies(Node[] clusters, Node[] servers, AssignmentList savedAssignment,
                                                              AssignmentList unassignableAssignmentList) {
        for (int i = 0; i < clusters.length; i++) {
            Assignment assignment = null;
            DynamicClusterNode cluster = (DynamicClusterNode) clusters[i];
            PriorityQueue densityQueue = new AssignmentNodePriorityQueue(savedAssignment, cluster.dynamicClusterId, adc);
            if (!cluster.isManuallyManaged()) {
                // The loop ends only when savedAssignment.remove lowers
                // countOfServersForDynamicCluster[i]. The count is indexed by array position i
                // while the queue uses cluster.dynamicClusterId, so the two must agree.
                while (cluster.getMaxInstances() < savedAssignment.countOfServersForDynamicCluster[i]) {
                    Debug("verifyAndResetAssignmentToSatisfyMaxPolicies: a.getMaxPolicy()=" + cluster.getMaxInstances()
                          + " savedAssignment.countOfServersForDynamicCluster[i]=" + savedAssignment.countOfServersForDynamicCluster[i], 4);
                    assignment = (Assignment) (densityQueue.getMaxNode());
                    savedAssignment.remove(assignment);
                    Debug("   Removing " + assignment, 4);
                    if (unassignableAssignmentList != null) {
                        // The usage is zeroed after removal from savedAssignment; the unassignable
                        // list receives the same object.
                        assignment.setLoadDependentUsage((float) (0));
                        unassignableAssignmentList.add(assignment);
                    }
                }
            }
        }
    }

    /**
     * Replaces invalid demands, capacities and usages with 0 and removes
     * assignments of automatically managed clusters from overloaded servers
     * until each server's capacity is met.  Removed assignments are added with
     * zero load dependent usage to the unassignable list, if one is given.
     */
    public void makeFeasibleBeforeSolve(Node[] clusters, Node[] servers, AssignmentList currentAssignmentList, AssignmentList unassignableAssignmentList) {
        // Check the invalid numbers at the beginning
        for (int i = 0; i < clusters.length; i++) {
            DynamicClusterNode cluster = (DynamicClusterNode) clusters[i];
            // Demands replace NaN and both infinities with 0 before anything is summed.
            if (Float.isNaN(cluster.loadIndependentDemand) || cluster.loadIndependentDemand == Float.POSITIVE_INFINITY
                || cluster.loadIndependentDemand == Float.NEGATIVE_INFINITY) {
                Debug("Bad input loadIndependentDemand=" + cluster.loadIndependentDemand + ", using 0 for " + cluster, 1);
                cluster.setLoadIndependentDemand(((float) 0));

            }
            if (Float.isNaN(cluster.loadDependentDemand) || cluster.loadDependentDemand == Float.POSITIVE_INFINITY
                || cluster.loadDependentDemand == Float.NEGATIVE_INFINITY) {
                Debug("Bad input loadDependentDemand=" + cluster.loadDependentDemand + ", using 0 for " + cluster, 0);
                cluster.setLoadDependentDemand(((float) 0));
            }
        }

        for (int i = 0; i < servers.length; i++) {
            ServerNode server = (ServerNode) servers[i];
            // Only NaN and negative infinity are replaced for capacities; a positive infinite
            // capacity is kept.
            if (Float.isNaN(server.loadIndependentCapacity) || server.loadIndependentCapacity == Float.NEGATIVE_INFINITY) {
                Debug("Bad input loadIndependentCapacity=" + server.loadIndependentCapacity + ", using 0 for " + server, 1);
                server.setLoadIndependentCapacity(((float) 0));
            }
            if (Float.isNaN(server.loadDependentCapacity) || server.loadDependentCapacity == Float.NEGATIVE_INFINITY) {
                Debug("Bad input loadDependentCapacity=" + server.loadDependentCapacity + ", using 0 for " + server, 1);
                server.setLoadDependentCapacity(((float) 0));
            }

            // Compare the server's actual capacity usage (due to current assignments) with its capacity limit, and
            // remove the item that has lowest 'density' from current assignment until the actual capacity usage is less than the server limit.
            float currentLoadIndependentDemand = (float) 0.0;
            float currentLoadDependentDemand = (float) 0.0;
            // A separate list per server limits the removal queue to this server's assignments of
            // automatically managed clusters.
            AssignmentList densityComputableAssignments = new AssignmentList(clusters.length, servers.length);

            Iterator iter = currentAssignmentList.iterator();
            while (iter.hasNext()) { // accumulate usage for the current server. Put assignments for the current server into densityComputableAssignments.
                Assignment assignment = (Assignment) (iter.next());
                if (assignment.serverId == server.serverId) {
                    if (Float.isNaN(assignment.loadDependentUsage) || assignment.loadDependentUsage == Float.POSITIVE_INFINITY
                        || assignment.loadDependentUsage == Float.NEGATIVE_INFINITY) {
                        Debug("Bad input loadDependentUsage=" + assignment.loadDependentUsage + ", using 0 for " + assignment, 1);
                        assignment.loadDependentUsage = (float) 0.0;
                    }
                    if (Float.isNaN(assignment.loadIndependentUsage) || assignment.loadIndependentUsage == Float.POSITIVE_INFINITY
                        || assignment.loadIndependentUsage == Float.NEGATIVE_INFINITY) {
                        Debug("Bad input loadIndependentUsage=" + assignment.loadIndependentUsage + ", using 0 for " + assignment, 1);
                        assignment.loadIndependentUsage = (float) 0.0;
                    }
                    currentLoadDependentDemand += assignment.loadDependentUsage;
                    currentLoadIndependentDemand += assignment.loadIndependentUsage;
                    // Assignments of manually managed clusters count toward the server's usage but
                    // are never candidates for removal, so a server can stay over capacity.
                    if (!((DynamicClusterNode) clusters[assignment.dynamicClusterId]).isManuallyManaged())
                        densityComputableAssignments.add(assignment);
                }
            }

            // while the server's usage still exceeds its capacity,
            // remove the assignment with the lowest density
            PriorityQueue itemQueue = new AssignmentNodePriorityQueue(densityComputableAssignments, adc);
            // Stops when usage is within capacity plus EPSILON or when no removable assignment is
            // left, even if the server is still overloaded. Example: capacity 100 with EPSILON
            // 0.001 accepts usage 100.0005.
            while (!itemQueue.isEmpty()
                   && (currentLoadIndependentDemand >= server.loadIndependentCapacity + EPSILONLoadIndependent || currentLoadDependentDemand >= server.loadDependentCapacity
                                                                                                                 + EPSILONLoadDependent)) {
                Assignment assignment = (Assignment) (itemQueue.getMaxNode());
                DynamicClusterNode cluster = (DynamicClusterNode) clusters[assignment.dynamicClusterId];

                // update the current assignment                                
                currentAssignmentList.remove(assignment);
                Debug("makeFeasibleBeforeSolve currentLoadDependentDemand=" + currentLoadDependentDemand + "(capacity=" + server.loadDependentCapacity
                      + ") currentLoadIndependentDemand=" + currentLoadIndependentDemand + "(" + "capacity=" + server.loadIndependentCapacity + ")", 2);
                // Subtract the usage before it is zeroed for the unassignable list, or the running
                // total would not drop.
                currentLoadDependentDemand -= assignment.loadDependentUsage;
                currentLoadIndependentDemand -= assignment.loadIndependentUsage;
                Debug("   Removing " + assignment + " to make " + server + " feasible", 2);
                if (unassignableAssignmentList != null) {
                    assignment.setLoadDependentUsage((float) (0));
                    unassignableAssignmentList.add(assignment);
                }
            }
        }
    }

    public static boolean placement(float[] loadDependentCapacityOnServer, float[] loadIndependentDemandOnDynamicCluster,
                                    float[] loadIndependentCapacityOnServer, float[] loadDependentDemandOnDynamicCluster, boolean[] manualRegistered,
                                    int[] minInstances, int[] maxInstances, boolean[][] possibleServerArrays, float[][] savedAssignment, boolean[][] exclusiveClusterArrays,
                                    TwoDimensionalKnapsack twoDKa) {
        // Only the two cluster demand arrays are checked against each other; the server arrays and
        // the per-cluster arrays are indexed by the same i without a length check.
        if (loadDependentDemandOnDynamicCluster.length != loadIndependentDemandOnDynamicCluster.length)
            throw new IllegalArgumentException("loadDependentDemand.length != loadIndependentDemand.length");

        // With no clusters there is nothing to place, and the result is true without building any
        // nodes.
        if (loadIndependentDemandOnDynamicCluster.length == 0)
            return true;

        ServerNode[] servers = new ServerNode[loadDependentCapacityOnServer.length];
        HashMap serversMap = new HashMap();

        //copy the server capacity information
        for (int i = 0; i < loadDependentCapacityOnServer.length; i++) {
            // The ServerNode constructor takes load independent capacity before load dependent
            // capacity, which is the reverse of this method's parameter order.
            servers[i] = new ServerNode("ServerNode" + i, loadIndependentCapacityOnServer[i], loadDependentCapacityOnServer[i]);
            servers[i].setServerId(i);
            serversMap.put(servers[i].serverName, servers[i]);
        }

        DynamicClusterNode[] clusters = new DynamicClusterNode[loadIndependentDemandOnDynamicCluster.length];
        HashMap clustersMap = new HashMap();

        //copy the dynamic cluster policy demand information
        for (int i = 0; i < loadIndependentDemandOnDynamicCluster.length; i++) {
            int c_minInstances = 1;
            int c_maxInstances = -1;

            // Manually registered clusters get minInstances 0 and maxInstances -1, ignoring the
            // given arrays.
            if (manualRegistered[i] == true) {
                clusters[i] = new DynamicClusterNode("DynamicCluster" + i, loadIndependentDemandOnDynamicCluster[i], "manual", 0, -1);
                clusters[i].setLoadDependentDemand(loadDependentDemandOnDynamicCluster[i]);
                clusters[i].setDynamicClusterId(i);
            } else {

                // A null minInstances or maxInstances array leaves the defaults of 1 and -1.
                if (minInstances == null)
                    c_minInstances = 1;
                else
                    c_minInstances = minInstances[i];

                if (maxInstances == null)
                    c_maxInstances = -1;
                else
                    c_maxInstances = maxInstances[i];

                clusters[i] = new DynamicClusterNode("DynamicCluster" + i, loadIndependentDemandOnDynamicCluster[i], "automatic", c_minInstances, c_maxInstances);
                clusters[i].setLoadDependentDemand(loadDependentDemandOnDynamicCluster[i]);
                clusters[i].setDynamicClusterId(i);
            }
            // Names are built from the index, so map keys are unique per cluster and per server.
            clustersMap.put(clusters[i].dynamicClusterName, clusters[i]);
        }
        return placement(clustersMap, serversMap, exclusiveClusterArrays, possibleServerArrays, savedAssignment, twoDKa);

    }
}
