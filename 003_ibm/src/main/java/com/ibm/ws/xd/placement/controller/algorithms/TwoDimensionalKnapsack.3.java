package com.ibm.ws.xd.placement.controller.algorithms;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.IntNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TwoDimensionalKnapsack {
    boolean useFlowSolveGreedyAdd = true;
    float EPSILONLoadDependent = 0.001F;
    float EPSILONLoadIndependent = 0.001F;
    static Comparator ddc;
    static Comparator adc;
    static Comparator lbp;

    public PriorityQueue assignmentsForLoad0Instances2(Node[] svn, Node[] dcn, AssignmentList flowAssignments, List load0Assignments, List fixedAssignments, boolean isFirstPlacement, boolean atLeastOneInstanceWasAdded) {
        int numServers = svn.length;
        float[] remainingFixedSpaceLoadIndep = new float[numServers];

        int i;
        for (i = 0; i < numServers; ++i) {
            remainingFixedSpaceLoadIndep[i] = ((ServerNode)svn[i]).loadIndependentCapacity;
        }

        Assignment a;
        // Load-independent space taken by fixed assignments is charged before any flow assignment
        // is considered.
        if (fixedAssignments != null) {
            for (i = 0; i < fixedAssignments.size(); ++i) {
                a = (Assignment)fixedAssignments.get(i);
                remainingFixedSpaceLoadIndep[a.serverId] -= a.loadIndependentUsage;
            }
        }

        PriorityQueue needsInstancesServerFitPriorityQueue = new PriorityQueue(1, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((IntNode)o1).isGreaterThan((IntNode)o2) ? 1 : -1;
            }
        });
        PriorityQueue pQPendingNotPlaced = new PriorityQueue(1, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((IntNode)o1).isGreaterThan((IntNode)o2) ? 1 : -1;
            }
        });
        PendingDynamicClusterInstancesNode[] needsInstancesServerFitNodes = new PendingDynamicClusterInstancesNode[dcn.length];

        int dc;
        for (dc = 0; dc < dcn.length; ++dc) {
            needsInstancesServerFitNodes[dc] = null;
        }

        dc = 0;
        PriorityQueue pQLoad0Assignments2 = new PriorityQueue(flowAssignments, lbp);

        DynamicClusterNode dr;
        // This loop body runs once; the method always returns at its end.
        while (true) {
            while (!pQLoad0Assignments2.isEmpty()) {
                Assignment ass = (Assignment)pQLoad0Assignments2.getMaxNode();
                // An assignment whose load-dependent usage is below EPSILONLoadDependent leaves
                // the flow result and becomes a candidate for reuse. It does not consume
                // load-independent space unless it is reused below.
                if (ass.loadDependentUsage < this.EPSILONLoadDependent) {
                    load0Assignments.add(ass);
                    flowAssignments.remove(ass);
                    this.Debug("Moved assignment with Proc=0 to load0Assignments. This Proc=0 is caused by flowsolve during reallocation: " + ass, 5);
                } else {
                    remainingFixedSpaceLoadIndep[ass.serverId] -= ass.loadIndependentUsage;
                    // The dc walk expects the queue to yield assignments in nondecreasing
                    // dynamicClusterId order. dc is the next cluster not yet seen with load, so
                    // every id between dc and the current id belongs to a cluster with no
                    // load-carrying assignment. Further assignments of an already-seen cluster
                    // have an id below dc and change nothing.
                    if (ass.dynamicClusterId == dc) {
                        ++dc;
                    } else if (ass.dynamicClusterId > dc) {
                        for (i = dc; i < ass.dynamicClusterId; ++i) {
                            dr = (DynamicClusterNode)dcn[i];
                            if (!dr.isManuallyManaged()) {
                                if (isFirstPlacement) {
                                    pQPendingNotPlaced.addNode(needsInstancesServerFitNodes[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode)dcn[i], 1));
                                }

                                this.Debug("NOT assigned/minPolicy count for dynamicCluster " + i + "=" + 1, 5);
                            }
                        }

                        dc = ass.dynamicClusterId + 1;
                    }
                }
            }

            // Clusters after the last one seen also have no load-carrying assignment. On first
            // placement, each one that is not manually managed is queued as needing one instance.
            for (i = dc; i < dcn.length; ++i) {
                dr = (DynamicClusterNode)dcn[i];
                if (!dr.isManuallyManaged()) {
                    if (isFirstPlacement) {
                        needsInstancesServerFitNodes[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode)dcn[i], 1);
                        pQPendingNotPlaced.addNode(needsInstancesServerFitNodes[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode)dcn[i], 1));
                    }

                    this.Debug("NOT assigned/minPolicy count for dynamicCluster " + i + "=" + 1, 5);
                }
            }

            if (atLeastOneInstanceWasAdded) {
                for (i = 0; i < flowAssignments.countOfServersForDynamicCluster.length; ++i) {
                    dr = (DynamicClusterNode)dcn[i];
                    if (!dr.isManuallyManaged()) {
                        // This replaces the pending count with the shortfall against the minimum
                        // instances. For example, a minimum of 3 with 1 server gives 2. The old
                        // node is removed first so each cluster has at most one entry in the
                        // pending queue.
                        int countToAdd = ((DynamicClusterNode)dcn[i]).getMinInstances() - flowAssignments.countOfServersForDynamicCluster[i];
                        if (countToAdd > 0) {
                            if (needsInstancesServerFitNodes[i] != null) {
                                pQPendingNotPlaced.removeNode(needsInstancesServerFitNodes[i]);
                            }

                            pQPendingNotPlaced.addNode(needsInstancesServerFitNodes[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode)dcn[i], countToAdd));
                            this.Debug("NOT assigned/minPolicy count for dynamicCluster " + i + " set to " + countToAdd, 5);
                        }
                    }
                }
            }

            // Pending clusters exist only on first placement or when atLeastOneInstanceWasAdded.
            // Otherwise the returned queue is empty.
            if ((isFirstPlacement || atLeastOneInstanceWasAdded) && !pQPendingNotPlaced.isEmpty()) {
                this.Debug("DynamicClusters that have not satisfied minPolicy (or AtleastOneInstance)=" + pQPendingNotPlaced, 3);
                if (load0Assignments != null && load0Assignments.size() > 0) {
                    this.Debug("load0Assignments before re-use=" + load0Assignments, 4);

                    while (true) {
                        if (pQPendingNotPlaced.isEmpty()) {
                            this.Debug("load0Assignments after re-use=" + load0Assignments, 4);
                            break;
                        }

                        // Each pass reuses at most one zero-load assignment for the cluster. The
                        // server must still have the cluster's load-independent demand free, with
                        // an EPSILONLoadIndependent tolerance. Space is charged at the cluster's
                        // demand, not at the assignment's usage. For example, 1024 free and 512
                        // needed leaves 512.
                        PendingDynamicClusterInstancesNode cn = (PendingDynamicClusterInstancesNode)pQPendingNotPlaced.getMaxNode();
                        DynamicClusterNode drNode = cn.getDynamicCluster();
                        int count = cn.key;
                        float memoryNeeded = drNode.loadIndependentDemand;
                        int dynamicClusterId = drNode.dynamicClusterId;
                        // Matches are removed after the scan, so load0Assignments is not changed
                        // while its iterator is in use.
                        List assignmentsToRemove = new AssignmentList(dcn.length, svn.length);
                        Iterator load0Iter = load0Assignments.iterator();

                        while (load0Iter.hasNext()) {
                            Assignment x = (Assignment)load0Iter.next();
                            if (x.dynamicClusterId == dynamicClusterId) {
                                float memory = remainingFixedSpaceLoadIndep[x.serverId];
                                if (memory >= memoryNeeded - this.EPSILONLoadIndependent) {
                                    assignmentsToRemove.add(x);
                                    flowAssignments.add(x);
                                    --count;
                                    this.Debug("Reusing Load0 assignment: Already started Server " + x.serverId + " (" + memory + ") for dynamicCluster " + drNode.dynamicClusterId + ", remainingCountForPolicy=" + count, 3);
                                    remainingFixedSpaceLoadIndep[x.serverId] -= memoryNeeded;
                                    this.Debug("   Remaining Memory for Server " + x.serverId + "=" + remainingFixedSpaceLoadIndep[x.serverId], 3);
                                    // If more instances are still needed, the cluster is queued
                                    // again with the reduced count. count is then zeroed so the
                                    // same shortfall is not also handed to the server-fit queue.
                                    // The loop ends because each requeue follows the removal of
                                    // one zero-load assignment.
                                    if (count > 0) {
                                        pQPendingNotPlaced.addNode(new PendingDynamicClusterInstancesNode(drNode, count));
                                        count = 0;
                                    }
                                    break;
                                }
                            }
                        }

                        Iterator removeIter = assignmentsToRemove.iterator();

                        while (removeIter.hasNext()) {
                            Assignment x2 = (Assignment)removeIter.next();
                            load0Assignments.remove(x2);
                        }

                        a = null;
                        // This is reached when no suitable zero-load assignment was found. The
                        // remaining count must be met by starting instances on new servers.
                        if (count > 0) {
                            needsInstancesServerFitPriorityQueue.addNode(new PendingDynamicClusterInstancesNode(drNode, count));
                        }
                    }
                } else {
                    // There is nothing to reuse, so every pending cluster goes to the server-fit
                    // queue with its full count.
                    while (!pQPendingNotPlaced.isEmpty()) {
                        needsInstancesServerFitPriorityQueue.addNode(pQPendingNotPlaced.getMaxNode());
                    }
                }
            }

            return needsInstancesServerFitPriorityQueue;
        }
    }

    /**
     * This picks, among clusters with a positive before-reuse count, the one with the fewest
     * instances after reuse. Ties go to the smaller before-reuse count. The first zero-load
     * assignment of that cluster is taken out of the list, and one instance moves from the before
     * count to the after count. The result is null when no cluster qualifies or the cluster has no
     * assignment in the list.
     */
    private Assignment removeAssignmentWithMinimumZeroLoadInstances(List load0AssignmentsOriginal, int[] instancesPerDynamicClusterAfterReuse, int[] instancesPerDynamicClusterBeforeReuse) {
        int dcMin = 2147483647;
        int dcid = -1;

        int i;
        for (i = 0; i < instancesPerDynamicClusterAfterReuse.length; ++i) {
            if (instancesPerDynamicClusterBeforeReuse[i] > 0) {
                if (instancesPerDynamicClusterAfterReuse[i] < dcMin) {
                    dcMin = instancesPerDynamicClusterAfterReuse[i];
                    dcid = i;
                } else if (instancesPerDynamicClusterAfterReuse[i] == dcMin && instancesPerDynamicClusterBeforeReuse[i] < instancesPerDynamicClusterBeforeReuse[dcid]) {
                    this.Debug("Beforereuse was used when Afterreuse was equal for dynamicClusters " + i + " and " + dcid, 4);
                    dcMin = instancesPerDynamicClusterAfterReuse[i];
                    dcid = i;
                }
            }
        }

        Assignment min = null;
        for (i = 0; i < load0AssignmentsOriginal.size(); ++i) {
            Assignment a = (Assignment)load0AssignmentsOriginal.get(i);
            if (a.dynamicClusterId == dcid) {
                min = a;
                --instancesPerDynamicClusterBeforeReuse[dcid];
                ++instancesPerDynamicClusterAfterReuse[dcid];
                load0AssignmentsOriginal.remove(a);
                break;
            }
        }

        return min;
    }

    private boolean flowsolveGreedy(Node[] svn, Node[] dcn, AssignmentList currentAssignments, AssignmentList removedAssignments, AssignmentList fixedAssignments) {
        if (fixedAssignments != null) {
            fixedAssignments.clear();
        }

        System.currentTimeMillis();
        float[] newCapacityRequirementLoadDepForServer = new float[svn.length];

        float[] remainingProcPowerForDr;
        float[] forcedProcPowerForDr;
        int i;
        remainingProcPowerForDr = new float[dcn.length];
        forcedProcPowerForDr = new float[dcn.length];
        // Argument order differs from the parameter names: remainingProcPowerForDr receives each
        // cluster's load-dependent usage above its demand (the surplus to strip), and
        // forcedProcPowerForDr receives the demand not yet covered (the amount to add later).
        this.findChangeInDemand(dcn, currentAssignments, remainingProcPowerForDr, forcedProcPowerForDr);
        PriorityQueue pQRemoveAssignments = new PriorityQueue(currentAssignments, adc);

        // Surplus is stripped in adc order. An assignment larger than the remaining surplus is
        // shrunk; otherwise it is dropped with usage 0. For example, a surplus of 150 over
        // assignments of 100 then 80 removes the first and leaves the second at 30.
        while (!pQRemoveAssignments.isEmpty()) {
            Assignment x = (Assignment)pQRemoveAssignments.getMaxNode();
            // Manually managed assignments are never changed. They are collected into
            // fixedAssignments, which was cleared above.
            if (((DynamicClusterNode)dcn[x.dynamicClusterId]).isManuallyManaged()) {
                if (fixedAssignments != null) {
                    fixedAssignments.add(x);
                }
            } else {
                i = x.dynamicClusterId;
                float currentProc = x.loadDependentUsage;
                float procToRemove = remainingProcPowerForDr[i];
                if (currentProc > procToRemove) {
                    x.loadDependentUsage -= procToRemove;
                    x.recomputeDensity();
                    remainingProcPowerForDr[i] = 0.0F;
                } else {
                    if (removedAssignments != null) {
                        removedAssignments.add(x);
                    }

                    currentAssignments.remove(x);
                    remainingProcPowerForDr[x.dynamicClusterId] -= currentProc;
                    x.loadDependentUsage = 0.0F;
                    x.recomputeDensity();
                }
            }
        }

        currentAssignments.sort(lbp);
        float newUsageLoadDepForSvn;
        if (this.useFlowSolveGreedyAdd) {
            for (Assignment x : (Iterable<Assignment>) currentAssignments) {
                newCapacityRequirementLoadDepForServer[x.serverId] += x.loadDependentUsage;
            }

            i = 0;
            PriorityQueue pQAddAssignments = new PriorityQueue(currentAssignments, ddc);

            // Uncovered demand is added in ddc order, limited to each server's free load-dependent
            // capacity. For example, capacity 1000 with 700 used and 500 uncovered adds 300 and
            // leaves 200. With 200 uncovered, all 200 is added.
            while (!pQAddAssignments.isEmpty()) {
                Assignment x = (Assignment)pQAddAssignments.getMaxNode();
                int dc = x.dynamicClusterId;

                if (dc == x.dynamicClusterId) {
                    newUsageLoadDepForSvn = forcedProcPowerForDr[dc];
                    if (newUsageLoadDepForSvn > 0.0F && newCapacityRequirementLoadDepForServer[x.serverId] < ((ServerNode)svn[x.serverId]).loadDependentCapacity) {
                        this.Debug("Might be able to assign " + forcedProcPowerForDr[dc] + " to " + x, 3);
                        this.Debug("   because Usage" + newCapacityRequirementLoadDepForServer[x.serverId] + "< Capacity" + ((ServerNode)svn[x.serverId]).loadDependentCapacity, 3);
                        float procToAdd = ((ServerNode)svn[x.serverId]).loadDependentCapacity - newCapacityRequirementLoadDepForServer[x.serverId];
                        if (procToAdd <= forcedProcPowerForDr[dc]) {
                            x.loadDependentUsage += procToAdd;
                            newCapacityRequirementLoadDepForServer[x.serverId] += procToAdd;
                            forcedProcPowerForDr[dc] -= procToAdd;
                            this.Debug("  Available capacity " + procToAdd + " assigned partially", 3);
                        } else {
                            x.loadDependentUsage += forcedProcPowerForDr[dc];
                            newCapacityRequirementLoadDepForServer[x.serverId] += forcedProcPowerForDr[dc];
                            forcedProcPowerForDr[dc] = 0.0F;
                            this.Debug("  Available capacity " + procToAdd + " assigned completely", 3);
                        }
                    } else if (forcedProcPowerForDr[dc] > 0.0F) {
                        this.Debug("Cannot assign " + forcedProcPowerForDr[dc] + " to " + x, 3);
                    }
                }

                x.recomputeDensity();
            }
        }

        System.currentTimeMillis();
        this.Debug("Flow Assignments after removing deleted dynamicClusters and updating existing dynamicClusters greedly", 3);
        this.Debug(currentAssignments, 3);
        // Always reports true.
        return true;
    }

    /**
     * Both bounds are inclusive. For example, a first value of 5.0 with a tolerance of 0.001
     * accepts 4.999 through 5.001.
     */
    private boolean equalsWithinTolerance(float first, float second, float absErrror) {
        return first - absErrror <= second && second <= first + absErrror;
    }

    // Per dynamic cluster: the third array receives the load-dependent usage above the demand,
    // the fourth array the demand not yet covered by the given assignments.
    private void findChangeInDemand(Node[] dcn, List flowAssignments, float[] forcedProcPowerForDr, float[] remainingProcPowerForDr) {
        for (Assignment x : (List<Assignment>) flowAssignments) {
            float procPowerForA = x.loadDependentUsage;
            forcedProcPowerForDr[x.dynamicClusterId] += procPowerForA;
            remainingProcPowerForDr[x.dynamicClusterId] -= procPowerForA;
        }

        // Both arrays must start at zero. After the first loop the third array holds the summed
        // usage and the fourth holds minus that sum. For example, usages 300 and 200 against
        // demand 400 give a surplus of 100 and nothing uncovered. Against demand 700 they give no
        // surplus and 700 - 500 = 200 uncovered.
        for (int i = 0; i < forcedProcPowerForDr.length; ++i) {
            DynamicClusterNode drNode = (DynamicClusterNode)dcn[i];
            float proc = drNode.loadDependentDemand;
            // Within EPSILONLoadDependent of the demand counts as exactly met, so neither array
            // carries a tiny residue.
            if (this.equalsWithinTolerance(forcedProcPowerForDr[i], proc, this.EPSILONLoadDependent)) {
                forcedProcPowerForDr[i] = 0.0F;
                remainingProcPowerForDr[i] = 0.0F;
            } else if (forcedProcPowerForDr[i] > proc) {
                forcedProcPowerForDr[i] -= proc;
                remainingProcPowerForDr[i] = 0.0F;
            } else {
                remainingProcPowerForDr[i] += proc;
                forcedProcPowerForDr[i] = 0.0F;
            }
        }

    }

    /**
     * This changes the given nodes in place, so a second call subtracts again. Only the
     * load-dependent demand of a cluster is reduced, not its load-independent demand.
     */
    public void subtractCapacitiesOfFixedAssignments(Node[] svn, Node[] dcn, List fixedAssignments) {
        if (fixedAssignments != null) {
            for (int i = 0; i < fixedAssignments.size(); ++i) {
                Assignment a = (Assignment)fixedAssignments.get(i);
                ServerNode server = (ServerNode)svn[a.serverId];
                server.setLoadIndependentCapacity(server.loadIndependentCapacity - a.loadIndependentUsage);
                server.setLoadDependentCapacity(server.loadDependentCapacity - a.loadDependentUsage);
                DynamicClusterNode nd = (DynamicClusterNode)dcn[a.dynamicClusterId];
                nd.setLoadDependentDemand(nd.loadDependentDemand - a.loadDependentUsage);
            }
        }

    }

    private boolean reassignAfterFlowSolve(Node[] svn, Node[] dcn, AssignmentList flowAssignments, AssignmentList reducedProcPowerAllocForDr, AssignmentList fixedAssignments) {
        int loglevel = 3;
        List currentAssignments = new Vector();

        int i;
        for (i = 0; i < flowAssignments.size(); ++i) {
            currentAssignments.add(flowAssignments.get(i));
        }

        List deletedAssignments = new Vector();

        for (i = 0; i < reducedProcPowerAllocForDr.size(); ++i) {
            deletedAssignments.add(reducedProcPowerAllocForDr.get(i));
        }

        // Fixed assignments that still carry load count as current. Those with none join the
        // deleted ones as possible targets of a move.
        Iterator iter = fixedAssignments.iterator();

        Assignment pa;
        while (iter.hasNext()) {
            pa = (Assignment)iter.next();
            if (pa.loadDependentUsage > this.EPSILONLoadDependent) {
                currentAssignments.add(pa);
            } else {
                deletedAssignments.add(pa);
            }
        }

        Node[] remainingSvn = (Node[])Node.clone(svn);
        Node[] remainingDcn = (Node[])Node.clone(dcn);
        // Despite the names, serverInstancesOfDynamicCluster is indexed by server id and
        // dynamicClusterInstancesPerServer by dynamic cluster id.
        int[] serverInstancesOfDynamicCluster = new int[svn.length];
        int[] dynamicClusterInstancesPerServer = new int[dcn.length];

        for (i = 0; i < svn.length; ++i) {
            serverInstancesOfDynamicCluster[i] = 0;
        }

        for (i = 0; i < dcn.length; ++i) {
            dynamicClusterInstancesPerServer[i] = 0;
        }

        Assignment a;
        iter = fixedAssignments.iterator();

        while (iter.hasNext()) {
            a = (Assignment)iter.next();
            ((ServerNode)remainingSvn[a.serverId]).loadDependentCapacity -= a.loadDependentUsage;
            ((ServerNode)remainingSvn[a.serverId]).loadIndependentCapacity -= a.loadIndependentUsage;
            ((ServerNode)remainingSvn[a.serverId]).recomputeDensity();
            ((DynamicClusterNode)remainingDcn[a.dynamicClusterId]).loadDependentDemand -= a.loadDependentUsage;
            ((DynamicClusterNode)remainingDcn[a.dynamicClusterId]).recomputeDensity();
            ++serverInstancesOfDynamicCluster[a.serverId];
            ++dynamicClusterInstancesPerServer[a.dynamicClusterId];
        }

        iter = currentAssignments.iterator();

        while (iter.hasNext()) {
            a = (Assignment)iter.next();
            ((ServerNode)remainingSvn[a.serverId]).loadDependentCapacity -= a.loadDependentUsage;
            ((ServerNode)remainingSvn[a.serverId]).loadIndependentCapacity -= a.loadIndependentUsage;
            ((ServerNode)remainingSvn[a.serverId]).recomputeDensity();
            ((DynamicClusterNode)remainingDcn[a.dynamicClusterId]).loadDependentDemand -= a.loadDependentUsage;
            ((DynamicClusterNode)remainingDcn[a.dynamicClusterId]).recomputeDensity();
            ++serverInstancesOfDynamicCluster[a.serverId];
            ++dynamicClusterInstancesPerServer[a.dynamicClusterId];
        }

        // This is the smallest load-independent demand of any cluster. A move target must be left
        // with less than this, so the space it uses could not host another instance anyway. For
        // example, with a minimum of 256, a target with 700 free taking a 512 instance leaves 188
        // and qualifies.
        float minLoadIndep = Float.MAX_VALUE;

        for (i = 0; i < remainingDcn.length; ++i) {
            DynamicClusterNode nd = (DynamicClusterNode)dcn[i];
            float loadIndepDemand = nd.loadIndependentDemand;
            if (loadIndepDemand < minLoadIndep) {
                minLoadIndep = loadIndepDemand;
            }
        }

        float[] maxDensityOfServerTo = new float[dcn.length];
        Assignment[] bestSvnsFrom = new Assignment[dcn.length];
        Assignment[] bestSvnsTo = new Assignment[dcn.length];

        for (i = 0; i < dcn.length; ++i) {
            maxDensityOfServerTo[i] = Float.MAX_VALUE;
            bestSvnsFrom[i] = null;
            bestSvnsTo[i] = null;
        }

        iter = deletedAssignments.iterator();

        while (iter.hasNext()) {
            a = (Assignment)iter.next();
            ServerNode serverTo = (ServerNode)remainingSvn[a.serverId];
            float loadIndepCapTo = serverTo.loadIndependentCapacity;
            float loadDepCapTo = serverTo.loadDependentCapacity;
            // A target needs free capacity in both dimensions, and its cluster must still be below
            // its maximum instances.
            if (loadIndepCapTo > this.EPSILONLoadIndependent && loadDepCapTo > this.EPSILONLoadDependent && dynamicClusterInstancesPerServer[a.dynamicClusterId] < ((DynamicClusterNode)dcn[a.dynamicClusterId]).getMaxInstances()) {
                Iterator iter2 = currentAssignments.iterator();

                while (iter2.hasNext()) {
                    Assignment a2 = (Assignment)iter2.next();
                    ServerNode serverFrom = (ServerNode)remainingSvn[a2.serverId];
                    float procOfSvnFrom = a2.loadDependentUsage;
                    float loadIndep = a2.loadIndependentUsage;
                    float capDcFrom = serverFrom.loadDependentCapacity;
                    // The source must be of the same cluster and must carry more than the target's
                    // free load-dependent capacity, so the whole of that capacity can be shifted.
                    if (a2.dynamicClusterId == a.dynamicClusterId && this.EPSILONLoadDependent < procOfSvnFrom - loadDepCapTo && loadIndepCapTo >= loadIndep && loadIndepCapTo - loadIndep < minLoadIndep) {
                        this.Debug("Might be able to move from " + a2 + " to " + a + ", remainingSvnTo=" + remainingSvn[a.serverId] + " loadDependentCapacityOfMoveFrom=" + capDcFrom + " moveToDensity=" + serverTo.getDensity() + " moveFromDensity=" + serverFrom.getDensity(), loglevel);
                        // maxDensityOfServerTo holds the lowest density seen per cluster. The
                        // strict comparison keeps the first candidate on ties.
                        if (serverTo.getDensity() < maxDensityOfServerTo[a.dynamicClusterId]) {
                            maxDensityOfServerTo[a.dynamicClusterId] = serverTo.getDensity();
                            bestSvnsTo[a.dynamicClusterId] = a;
                            bestSvnsFrom[a.dynamicClusterId] = a2;
                        }
                    }
                }
            }
        }

        boolean wasReallocated = false;

        for (i = 0; i < dcn.length; ++i) {
            maxDensityOfServerTo[i] = Float.MAX_VALUE;
            Assignment moveFrom = bestSvnsFrom[i];
            Assignment moveTo = bestSvnsTo[i];
            if (moveTo != null && moveFrom != null) {
                ServerNode serverTo = (ServerNode)remainingSvn[moveTo.serverId];
                ServerNode serverFrom = (ServerNode)remainingSvn[moveFrom.serverId];
                float capacityToMove = serverTo.loadIndependentCapacity;
                float loadIndepMove = moveFrom.loadIndependentUsage;
                capacityToMove = serverTo.loadDependentCapacity;
                float loadDepMoveFrom = moveFrom.loadDependentUsage;
                this.Debug("Before move proc=" + capacityToMove + " from " + moveFrom + ", remainingSvnFrom=" + serverFrom + " to " + moveTo + ", remainingSvnTo=" + serverTo, loglevel);
                // An earlier move in this loop may have reduced the source's usage, so the move is
                // skipped if it no longer covers the target's free capacity.
                if (loadDepMoveFrom < capacityToMove) {
                    this.Debug("Ignore because of other reassignment: loadDependentUsageOfMoveFrom=" + loadDepMoveFrom + " < capacityToMove=" + capacityToMove, loglevel);
                } else {
                    // The target's entire free load-dependent capacity is shifted from the source.
                    // For example, 200 free with a source at 500 gives the target +200 and the
                    // source 300.
                    serverTo.setLoadDependentCapacity(0.0F);
                    serverFrom.setLoadDependentCapacity(serverFrom.loadDependentCapacity + capacityToMove);
                    moveTo.loadDependentUsage += capacityToMove;
                    moveTo.recomputeDensity();
                    moveFrom.loadDependentUsage -= capacityToMove;
                    moveFrom.recomputeDensity();
                    boolean moveToExistsInAssignedList = false;
                    Iterator iter2 = fixedAssignments.iterator();

                    while (iter2.hasNext()) {
                        Assignment x = (Assignment)iter2.next();
                        if (moveTo == x) {
                            moveToExistsInAssignedList = true;
                            break;
                        }
                    }

                    this.Debug("Moved proc=" + capacityToMove + " from " + moveFrom + ", remainingSvnFrom=" + serverFrom + " to " + moveTo + ", remainingSvnTo=" + serverTo, loglevel);
                    // A moved-to assignment that is not fixed goes back from the reduced list into
                    // flowAssignments.
                    if (!moveToExistsInAssignedList) {
                        reducedProcPowerAllocForDr.remove(moveTo);
                        flowAssignments.add(moveTo);
                    }

                    wasReallocated = true;
                }
            }
        }

        return wasReallocated;
    }

    /**
     * key is the number of instances the cluster still needs. The queues above order nodes by this
     * key.
     */
    class PendingDynamicClusterInstancesNode extends IntNode {
        private DynamicClusterNode dynamicCluster;

        public DynamicClusterNode getDynamicCluster() {
            return this.dynamicCluster;
        }

        public PendingDynamicClusterInstancesNode(DynamicClusterNode dynamicCluster, int remaining) {
            super(remaining);
            this.dynamicCluster = dynamicCluster;
        }

        public String toString() {
            return this.dynamicCluster + "(remaining=" + this.key + ")";
        }
    }
}
