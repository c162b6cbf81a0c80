package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.FloatNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.IntNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.Comparator;
import java.util.List;

public class TwoDimensionalKnapsack {
    private static TraceComponent tc;
    /**
     * Enables displacing other clusters' assignments when no free server can take a pending
     * instance.
     */
    public boolean forceMinInstances = true;
    /**
     * Tolerances for float comparisons of load-dependent and load-independent amounts.
     */
    float EPSILONLoadDependent = 0.001f;
    float EPSILONLoadIndependent = 0.001f;
    static Comparator amaxpolicy_adc;
    static Comparator lbp;
    String nodeGroupName = "NotAvailable";
    /**
     * Pending-instance entry whose key is the number of instances still to place for the cluster.
     */
    class PendingDynamicClusterInstancesNode extends IntNode {
        private DynamicClusterNode dynamicCluster;
        public DynamicClusterNode getDynamicCluster() {
            return dynamicCluster;
        }
        public PendingDynamicClusterInstancesNode(DynamicClusterNode dynamicCluster, int count) {
            super(count);
            this.dynamicCluster = dynamicCluster;
        }
        public String toString() {
            return dynamicCluster + "(remaining=" + key + ")";
        }
    }
    /**
     * Sort entry whose key is a server's available load-independent memory. The key may go
     * negative.
     */
    class AvailableLoadIndependentCapacitySortNode extends FloatNode {
        int serverId;
        public AvailableLoadIndependentCapacitySortNode(float capacity, int serverId) {
            super(capacity);
            this.serverId = serverId;
        }
        public void reduceLoadIndependentCapacity(float s) {
            key -= s;
        }
        public String toString() {
            return super.toString() + "(serverId=" + serverId + ")";
        }
    }
    /**
     * Linear scan by id that returns false for an empty list. Every element must be a
     * DynamicClusterNode.
     */
    static boolean findInDynamicClusterVector(List dynamicClusters, int key) {
        for (int i = 0; i < dynamicClusters.size(); i++) {
            if (((DynamicClusterNode)dynamicClusters.get(i)).dynamicClusterId == key)
                return true;
        }
        return false;
    }
    /**
     * Linear scan by id that returns false for an empty list. Every element must be a ServerNode.
     */
    static boolean findInServerVector(List servers, int key) {
        for (int i = 0; i < servers.size(); i++) {
            if (((ServerNode)servers.get(i)).serverId == key)
                return true;
        }
        return false;
    }
    /**
     * Returns the total load-independent change first and the total load-dependent change second,
     * summed over all servers.
     */
    TwoReturnValues findLoadDependentChanges(Node servers[], List existingAssignments) {
        float[] loadIndependentChanges = new float[servers.length];
        float[] loadDependentChanges = new float[servers.length];
        findChangeInDemand(servers, existingAssignments, loadIndependentChanges, loadDependentChanges);
        float loadIndependent = 0, loadDependent = 0;
        for (int i = 0; i < servers.length; i++) {
            loadIndependent += loadIndependentChanges[i];
            loadDependent += loadDependentChanges[i];
        }
        return new TwoReturnValues(loadIndependent, loadDependent);
    }
    public PriorityQueue assignmentsForLoad0Instances(Node[] servers,
                                                      Node[] dynamicClusters,
                                                      AssignmentList assignments,
                                                      List load0Assignments,
                                                      List existingAssignments,
                                                      boolean reuseLoad0Assignments,
                                                      boolean findAtLeastOneInstance,
                                                      boolean findMinPolicy) {
        // Free load-independent memory per server, indexed by serverId. Every serverId must
        // therefore lie in 0..servers.length-1. A null existingAssignments means full capacity.
        float[] serverMem = new float[servers.length];
        for (int i = 0; i < servers.length; i++) {
            serverMem[i] = ((ServerNode) servers[i]).loadIndependentCapacity;
        }
        if (existingAssignments != null) {
            for (Assignment existingAssignment : (List<Assignment>)existingAssignments) {
                serverMem[existingAssignment.serverId] -= existingAssignment.loadIndependentUsage;
            }
        }
        // Pops the node with the largest remaining count first.
        PriorityQueue dynamicClusterAssignments = new PriorityQueue(1, new Comparator() {
            public int compare(Object a, Object b) {
                if(((IntNode) a).isGreaterThan((IntNode) b)) {
                    return 1;
                }
                return -1;
            }
        });
        PriorityQueue remainingInstancesPQ = new PriorityQueue(1, new Comparator() {
            public int compare(Object a, Object b) {
                if(((IntNode) a).isGreaterThan((IntNode) b)) {
                    return 1;
                }
                return -1;
            }
        });
        // Holds the pending node queued for each cluster so the min-policy step can remove and
        // replace it.
        PendingDynamicClusterInstancesNode[] reusedArray = new PendingDynamicClusterInstancesNode[dynamicClusters.length];
        int nextDcId = 0;
        for (int i = 0; i < dynamicClusters.length; i++)
            reusedArray[i] = null;
        // Assumes lbp yields assignments grouped by ascending dynamicClusterId: every id between
        // nextDcId and the current one is treated as having no loaded assignment. An assignment
        // whose id is below nextDcId leaves nextDcId unchanged.
        PriorityQueue pq = new PriorityQueue(assignments, lbp);
        while (!pq.isEmpty()) {
            Assignment a = (Assignment) pq.getMaxNode();
            // Near-zero-load assignments leave assignments and are not charged against serverMem,
            // which means they do not count toward at-least-one. load0Assignments must accept add
            // here.
            if (a.loadDependentUsage < EPSILONLoadDependent) {
                load0Assignments.add(a);
                assignments.remove(a);
                Debug("Moved assignment with Proc=0 to load0Assignments. This Proc=0 is caused by flowsolve during reallocation: " + a, 5);
                continue;
            }
            serverMem[a.serverId] -= a.loadIndependentUsage;
            if (a.dynamicClusterId == nextDcId) {
                nextDcId ++;
            } else if (a.dynamicClusterId > nextDcId) {
                for (int i = nextDcId; i < a.dynamicClusterId; i++) {
                     // Manually managed clusters never get pending instances.
                     if (!((DynamicClusterNode) dynamicClusters[i]).isManuallyManaged()) {
                        if (findAtLeastOneInstance)
                            dynamicClusterAssignments.addNode(
                                reusedArray[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode) dynamicClusters[i], 1));
                        Debug("NOT assigned/minPolicy count for dynamicCluster " + i + "=" + (1), 5);
                     }
                }
                nextDcId = a.dynamicClusterId + 1;
            }
        }
        for (int i = nextDcId; i < dynamicClusters.length; i++) {
                if (!((DynamicClusterNode) dynamicClusters[i]).isManuallyManaged()) {
                    if (findAtLeastOneInstance) {
                        reusedArray[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode) dynamicClusters[i], 1);
                        dynamicClusterAssignments.addNode(
                            reusedArray[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode) dynamicClusters[i], 1));
                    }
                    Debug("NOT assigned/minPolicy count for dynamicCluster " + i + "=" + (1), 5);
                }
        }
        if (findMinPolicy) {
            for (int i = 0; i < assignments.countOfServersForDynamicCluster.length; i++) {
                if (!((DynamicClusterNode) dynamicClusters[i]).isManuallyManaged()) {
                    int a = ((DynamicClusterNode) dynamicClusters[i]).getMinInstances() - assignments.countOfServersForDynamicCluster[i];
                    if (a > 0) {
                        // The min-policy count replaces the at-least-one node so a cluster never
                        // has two pending entries. For example, minInstances 3 with 1 server gives
                        // a pending count of 2.
                        if (reusedArray[i] != null)
                            dynamicClusterAssignments.removeNode(reusedArray[i]);
                        dynamicClusterAssignments.addNode(
                            reusedArray[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode) dynamicClusters[i], a));
                        Debug("NOT assigned/minPolicy count for dynamicCluster " + i + " set to " + (a), 5);
                    }
                }
            }
        }
        if ((findAtLeastOneInstance || findMinPolicy) && ( !dynamicClusterAssignments.isEmpty())) {
            Debug("DynamicClusters that have not satisfied minPolicy (or AtleastOneInstance)=" + dynamicClusterAssignments, 3);
            if (load0Assignments != null && load0Assignments.size() > 0) {
                Debug("load0Assignments before re-use=" + load0Assignments, 4);
                while (!dynamicClusterAssignments.isEmpty()) {
                    PendingDynamicClusterInstancesNode pendingN = (PendingDynamicClusterInstancesNode) dynamicClusterAssignments.getMaxNode();
                    DynamicClusterNode dynamicCluster = pendingN.getDynamicCluster();
                    int remaining = pendingN.key;
                    float requiredMem = dynamicCluster.loadIndependentDemand;
                    int dcid = dynamicCluster.dynamicClusterId;
                    boolean done = false;
                    AssignmentList removeList = new AssignmentList(dynamicClusters.length, servers.length);
                    for (Assignment load0Assignment : (List<Assignment>)load0Assignments) {
                        if (load0Assignment.dynamicClusterId != dcid)
                            continue;
                        float mem = serverMem[load0Assignment.serverId];
                        // Load0 reuse allows a shortfall of up to EPSILONLoadIndependent. The
                        // charge below is the cluster's demand, not the old assignment's usage.
                        if (mem >= (requiredMem - EPSILONLoadIndependent)) {
                            removeList.add(load0Assignment);
                            assignments.add(load0Assignment);
                            remaining--;
                            Debug("Reusing Load0 assignment: Already started Server " + load0Assignment.serverId + " (" + serverMem[load0Assignment.serverId] + ") for dynamicCluster " + dynamicCluster.dynamicClusterId + ", remainingCountForPolicy=" + remaining, 3);
                            serverMem[load0Assignment .serverId] -= requiredMem;
                            Debug("   Remaining Memory for Server " + load0Assignment.serverId + "=" + serverMem[load0Assignment.serverId], 3);
                            // Only one instance is placed per pop. The cluster is re-queued with
                            // the reduced count so it competes again with the others by remaining
                            // count.
                            if (remaining > 0)
                                dynamicClusterAssignments.addNode(new PendingDynamicClusterInstancesNode(dynamicCluster, remaining));
                            done = true;
                            break;
                        }
                    }
                    // Removal is deferred until after the loop over load0Assignments, because
                    // removing inside the for-each would break the iteration.
                    for (Assignment a : (Iterable<Assignment>)removeList)
                        load0Assignments.remove(a);
                    removeList = null;
                    if ( !done && remaining > 0) {
                        remainingInstancesPQ.addNode(new PendingDynamicClusterInstancesNode(dynamicCluster, remaining));
                    }
                }
                Debug("load0Assignments after re-use=" + load0Assignments, 4);
            } else {
                while (!dynamicClusterAssignments.isEmpty()) {
                    remainingInstancesPQ.addNode(dynamicClusterAssignments.getMaxNode());
                }
            }
            dynamicClusterAssignments.clear();
            // The sort key is serverMem minus memory still held by unreused load0 assignments, so
            // it can be negative. Servers likely to stay free after the final reuse pass are tried
            // first, while the fit test at 239 still uses serverMem.
            AvailableLoadIndependentCapacitySortNode[] serverAvailableMem = new AvailableLoadIndependentCapacitySortNode[serverMem.length];
            for (int i = 0; i < serverAvailableMem.length; i++) {
                serverAvailableMem[i] = new AvailableLoadIndependentCapacitySortNode(serverMem[i], i);
            }
            for (Assignment load0Assignment : (List<Assignment>)load0Assignments) {
                serverAvailableMem[load0Assignment.serverId].reduceLoadIndependentCapacity(load0Assignment.loadIndependentUsage);
            }
            // Outstanding load-dependent demand per cluster. For example, demand 100 with
            // assignments of 60 and 30 leaves 10.
            float dynamicClusterRequiredDynamicProc[] = new float[dynamicClusters.length];
            for (int i = 0; i < dynamicClusters.length; i++)
                dynamicClusterRequiredDynamicProc[i] = ((DynamicClusterNode) dynamicClusters[i]).loadDependentDemand;
            for (Assignment a : (Iterable<Assignment>)assignments) {
                dynamicClusterRequiredDynamicProc[a.dynamicClusterId] -= a.loadDependentUsage;
            }
            while (!remainingInstancesPQ.isEmpty()) {
                PendingDynamicClusterInstancesNode pendingN = (PendingDynamicClusterInstancesNode) remainingInstancesPQ.getMaxNode();
                DynamicClusterNode dynamicCluster = pendingN.getDynamicCluster();
                int remaining = pendingN.key;
                float requiredMem = dynamicCluster.loadIndependentDemand;
                // Rebuilt for each pending instance, so servers are tried from most to least
                // available memory. Servers rejected in this round are not re-queued, so each
                // server is tried at most once per instance.
                PriorityQueue pq2 = new PriorityQueue(serverAvailableMem, new Comparator() {
                    public int compare(Object a, Object b) {
                        if (((FloatNode) a).isGreaterThan((FloatNode) b)) {
                            return 1;
                        }
                        return -1;
                    }
                });
                boolean done = false;
                Debug("RoundRobin trying from (can be negative) " + pq2, 4);
                while (true) {
                    AvailableLoadIndependentCapacitySortNode availableMemNode = (AvailableLoadIndependentCapacitySortNode) pq2.getMaxNode();
                    if (availableMemNode == null)
                        break;
                    int serverId = availableMemNode.serverId;
                    Debug("   RoundRobin testing " + serverId, 4);
                    float mem = serverMem[serverId];
                    // This needs the full demand with no epsilon tolerance, and at most one
                    // instance of a cluster per server.
                    if ((mem >= requiredMem) && (getAssignment( assignments, pendingN.getDynamicCluster().dynamicClusterId, serverId) == null)) {
                        Assignment newAssignment = new Assignment(dynamicCluster, (ServerNode)servers[serverId], 0, requiredMem);
                        assignments.add(newAssignment);
                        Debug("Available Server " + serverId + " (" + serverMem[serverId] + ") used for dynamicCluster " + pendingN.getDynamicCluster(), 3);
                        serverMem[serverId] -= requiredMem;
                        availableMemNode.reduceLoadIndependentCapacity(requiredMem);
                        pq2.addNode(availableMemNode);
                        Debug("   Remaining Memory for Server " + serverId + "=" + serverMem[serverId], 3);
                        remaining--;
                        if (remaining != 0)
                            remainingInstancesPQ.addNode(new PendingDynamicClusterInstancesNode(pendingN.getDynamicCluster(), remaining));
                        done = true;
                        break;
                    } else {
                        // Servers with no real free memory are not logged.
                        if (mem > EPSILONLoadIndependent) {
                            if (mem >= requiredMem) {
                                Debug("Available but alreadyAssigned " +servers[serverId]+ ", not used for " + dynamicCluster, 5);
                            } else
                                Debug("Available but Not enough Memory "+mem+" " +servers[serverId]+ ", not used for " + dynamicCluster, 5);
                       }
                    }
                }
                if (!done && remaining > 0) {
                    int dynamicClusterid = dynamicCluster.dynamicClusterId;
                    // Displacement runs twice: first with mustreuse true, where a victim is
                    // replaced only if a load0 assignment of the needy cluster sits on that server
                    // (that load0 entry is consumed), then with mustreuse false, where any
                    // qualifying victim is replaced. The flip back to true ends the loop.
                    if (forceMinInstances) {
                        // The first pass only replaces assignments whose load0 counterpart can be reused, the second pass replaces any
                        boolean mustreuse = true;
                        do {
                            PriorityQueue maxPolicyPQ = new PriorityQueue(assignments, amaxpolicy_adc);
                            abc:
                            while (!maxPolicyPQ.isEmpty() && remaining > 0) {
                                Assignment maxPolicyAssignment = (Assignment)maxPolicyPQ.getMaxNode();
                                for (Assignment ass : (Iterable<Assignment>)assignments) {
                                    if ((ass.dynamicClusterId == dynamicClusterid) &&
                                            (ass.serverId == maxPolicyAssignment.serverId))
                                        continue abc;
                                }
                                // The victim's memory plus the server's free memory must cover the
                                // needy cluster's demand, because the victim's usage is released
                                // before the new assignment is charged.
                                if ((maxPolicyAssignment.loadIndependentUsage + (serverMem[maxPolicyAssignment.serverId])) >= (dynamicCluster.loadIndependentDemand)) {
                                // Victims come only from clusters holding more servers than their
                                // own minInstances, so meeting one cluster's minimum does not take
                                // a donor that is at or below its minimum.
                                if ((assignments.countOfServersForDynamicCluster[maxPolicyAssignment.dynamicClusterId] > (((DynamicClusterNode)dynamicClusters[maxPolicyAssignment.dynamicClusterId]).getMinInstances()))) {
                                    boolean wasFound = false;
                                    Debug("ServerNodesForDynamicCluster(" + maxPolicyAssignment.dynamicClusterId + ") " + assignments.countOfServersForDynamicCluster[maxPolicyAssignment.dynamicClusterId] + " ?>? minInstances(" + maxPolicyAssignment.dynamicClusterId + ") " + ((DynamicClusterNode)dynamicClusters[maxPolicyAssignment.dynamicClusterId]).getMinInstances() + " " + (assignments.countOfServersForDynamicCluster[maxPolicyAssignment.dynamicClusterId] > (((DynamicClusterNode)dynamicClusters[maxPolicyAssignment.dynamicClusterId]).getMinInstances())), 4);
                                    for (Assignment load0Assignment : (List<Assignment>)load0Assignments) {
                                          if ((load0Assignment.dynamicClusterId == dynamicCluster.dynamicClusterId) &&
                                              (load0Assignment.serverId == maxPolicyAssignment.serverId)) {
                                              wasFound = true;
                                              Debug("Reusing load0 assignment when removing to satisfy minInstances " + load0Assignment, 4);
                                              load0Assignments.remove(load0Assignment);
                                              break;
                                          }
                                    }
                                    if (!mustreuse)
                                        wasFound = true;
                                    if (wasFound) {
                                        Debug("Removing (when mustreuse="+mustreuse+") " + maxPolicyAssignment + " to satisfy minAssignments for " + dynamicCluster, 4);
                                          assignments.remove(maxPolicyAssignment);
                                          load0Assignments.add(maxPolicyAssignment);
                                          // The displaced load goes back to its own cluster's
                                          // outstanding demand. The victim is parked in
                                          // load0Assignments, so the reuse pass at the end may
                                          // restore it if memory allows.
                                          dynamicClusterRequiredDynamicProc[maxPolicyAssignment.dynamicClusterId] += maxPolicyAssignment.loadDependentUsage;
                                          remaining--;
                                          serverMem[maxPolicyAssignment.serverId] += maxPolicyAssignment.loadIndependentUsage;
                                          // The new instance takes no more load than the needy
                                          // cluster still lacks. For example, victim usage 40 and
                                          // outstanding demand 25 give 25, leaving 0 outstanding.
                                          float loadDependentUsage = Math.min(maxPolicyAssignment.loadDependentUsage, dynamicClusterRequiredDynamicProc[dynamicClusterid]);
                                          dynamicClusterRequiredDynamicProc[dynamicClusterid] -= loadDependentUsage;
                                          assignments.add(new Assignment(dynamicCluster, (ServerNode) servers[maxPolicyAssignment.serverId], loadDependentUsage, dynamicCluster.loadIndependentDemand));
                                          serverMem[maxPolicyAssignment.serverId] -= dynamicCluster.loadIndependentDemand;
                                      }
                                  }
                              }
                          }
                          mustreuse = !mustreuse;
                          if (mustreuse)
                              break;
                        } while(true);
                        // Swap pass for servers that already host the needy cluster. It moves a
                        // zero-load instance of another cluster onto this server and puts the
                        // needy cluster on the server that instance vacated, gaining one instance
                        // without touching loaded work.
                        PriorityQueue maxPolicyPQ = new PriorityQueue(assignments, amaxpolicy_adc);
                        while (!maxPolicyPQ.isEmpty() && remaining > 0) {
                            Assignment maxPolicyAssignment = (Assignment)maxPolicyPQ.getMaxNode();
                            for (Assignment ass : (Iterable<Assignment>)assignments) {
                                int serverId = maxPolicyAssignment.serverId;
                                if ((ass.dynamicClusterId == dynamicClusterid) &&
                                    (ass.serverId == serverId)) {
                                  Debug("dc=" + dynamicClusterid + " and server="+serverId+"["+serverMem[serverId]+"]", 3);
                                  for (Assignment load0Assignment : (Iterable<Assignment>)assignments) {
                                      // Requires an exact zero load. The getAssignment check on
                                      // load0Assignment.serverId also rules out the needy
                                      // cluster's own instances, since such an instance would find
                                      // itself.
                                      if ((load0Assignment.loadDependentUsage == 0) &&
                                          (getAssignment(assignments, load0Assignment.dynamicClusterId, maxPolicyAssignment.serverId) == null) &&
                                          (((DynamicClusterNode)dynamicClusters[load0Assignment.dynamicClusterId]).loadIndependentDemand <= serverMem[serverId]) &&
                                          (getAssignment(assignments, dynamicClusterid, load0Assignment.serverId) == null) &&
                                          (((DynamicClusterNode)dynamicClusters[dynamicClusterid]).loadIndependentDemand <= serverMem[load0Assignment.serverId] + load0Assignment.loadIndependentUsage)
                                          ) {
                                          Debug("   Move " + load0Assignment.dynamicClusterId + " to " + serverId, 3);
                                          Debug("   Create " + dynamicClusterid + " on " + load0Assignment.serverId, 3);
                                          serverMem[load0Assignment.serverId] += load0Assignment.loadIndependentUsage;
                                          assignments.remove(load0Assignment);
                                          serverMem[load0Assignment.serverId] -= ((DynamicClusterNode)dynamicClusters[dynamicClusterid]).loadIndependentDemand;
                                          assignments.add(new Assignment((DynamicClusterNode)dynamicClusters[dynamicClusterid],
                                                                         (ServerNode)servers[load0Assignment.serverId],
                                                                         0,
                                                                         ((DynamicClusterNode)dynamicClusters[dynamicClusterid]).loadIndependentDemand)
                                                                         );
                                          serverMem[serverId] -= load0Assignment.loadIndependentUsage;
                                          assignments.add(new Assignment((DynamicClusterNode)dynamicClusters[load0Assignment.dynamicClusterId],
                                                                         (ServerNode)servers[serverId],
                                                                         0,
                                                                         ((DynamicClusterNode)dynamicClusters[load0Assignment.dynamicClusterId]).loadIndependentDemand)
                                                                         );
                                          load0Assignments.add(load0Assignment);
                                          remaining--;
                                          break;
                                      }
                                  }
                                  // Only the first matching assignment on this server is examined,
                                  // whether or not a swap was made.
                                  break;
                                }
                            }
                        }
                    }
                    if (remaining > 0 ) {
                        dynamicClusterAssignments.addNode(new PendingDynamicClusterInstancesNode(dynamicCluster, remaining));
                        try {
                            // Reports minInstances and the count actually reached. For example,
                            // minInstances 3 with 1 remaining reports 2. If error tracing fails,
                            // the message falls back to Debug.
                            Tr.error(tc, "PC_MINPOLICYErr", new Object[] { nodeGroupName, dynamicCluster.dynamicClusterName, new Integer((dynamicCluster.getMinInstances())), new Integer((dynamicCluster.getMinInstances() - remaining)) });
                        } catch (Throwable t) {
                            Debug("Could not assign dynamicCluster " + dynamicCluster.dynamicClusterId + "'s minPolicy (or atLeastOneInstance), remaining=" + remaining, 4);
                        }
                    }
                }
            }
        }
        if (load0Assignments != null && load0Assignments.size() > 0 && reuseLoad0Assignments) {
            int[] load0s = new int[dynamicClusters.length];
            int[] thrownAway = new int[dynamicClusters.length];
            for (int i = 0; i < load0s.length; i++) {
                load0s[i] = 0;
                thrownAway[i] = 0;
            }
            for (Assignment a : (List<Assignment>)load0Assignments) {
                load0s[a.dynamicClusterId] ++;
            }
            // Each iteration must shrink load0Assignments. When the helper returns null, remove(0)
            // guarantees progress.
            while (load0Assignments.size() > 0) {
                Assignment a = removeAssignmentWithMinimumZeroLoadInstances(load0Assignments, thrownAway, load0s);
                if (a == null)
                     a = (Assignment) load0Assignments.remove(0);
                int serverId = a.serverId;
                float mem = serverMem[serverId];
                if (mem >= a.loadIndependentUsage) {
                    // Restores an assignment only while the cluster is below maxInstances and the
                    // server still has the memory. Otherwise it is dropped and counted in
                    // thrownAway.
                    if (assignments.countOfServersForDynamicCluster[a.dynamicClusterId] < ((DynamicClusterNode)dynamicClusters[a.dynamicClusterId]).getMaxInstances()) {
                        assignments.add(a);
                        serverMem[serverId] -= a.loadIndependentUsage;
                        Debug("Reusing load0assignment " + a + " after starting unstarted dynamicClusters", 3);
                    } else {
                        Debug("Throwing away load0assignment because maxPolicy is already satisfied " + a, 3);
                        thrownAway[a.dynamicClusterId]--;
                    }
                } else {
                    Debug("Throwing away load0assignment because serverMem["+serverId+"]=" + mem + " was reused in starting another load0 assignment " + a + " after starting unstarted dynamicClusters", 3);
                    thrownAway[a.dynamicClusterId]--;
                }
            }
        }
        // Holds only clusters whose at-least-one or min-policy count could not be met, with the
        // count still missing. It is empty when both flags are false.
        return dynamicClusterAssignments;
    }
}
