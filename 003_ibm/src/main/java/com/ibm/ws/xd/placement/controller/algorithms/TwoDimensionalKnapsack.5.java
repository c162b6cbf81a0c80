package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Places dynamic clusters on servers, weighing each server's two capacities: load-dependent and
 * load-independent. An instance keeps its last input in savedAssignments and can be passed back
 * into the static entry points to be reused.
 */
public class TwoDimensionalKnapsack {

  /**
   * Input for incrementalPlacement; every placement and reassign call replaces it before that
   * call.
   */
  public AssignmentList savedAssignments;
  String message;
  /**
   * Stays "NotAvailable" until the instance placement method is given a group name.
   */
  String nodeGroupName = "NotAvailable";

  /**
   * Places dynamic clusters on servers using arrays indexed by dynamicClusterId and serverId.
   * 
   * @param dynamicClusterNodes
   *          DynamicClusterNode values; their number must be equal to loadPlacement.length
   * @param serverNodes
   *          ServerNode values; their number must be equal to loadPlacement[0].length
   * @param oldInstancePlacement
   *          the current placement: oldInstancePlacement[i][j] == true when dynamic cluster i has an instance on
   *          server j. Read only.
   * @param instancePlacement
   *          set to the new placement of dynamic cluster instances to servers on output
   * @param loadPlacement
   *          the current load of each assignment on input and the new load of each assignment on output
   * @param reusePreviousComputation
   *          the instance to run the placement with; a new one is created when null
   * 
   * @return the result of incrementalPlacement; true when there is nothing to place, false when there are no servers
   */
  public static boolean placement(HashMap dynamicClusterNodes, HashMap serverNodes, boolean[][] oldInstancePlacement, boolean[][] instancePlacement, float[][] loadPlacement, TwoDimensionalKnapsack reusePreviousComputation) throws IllegalArgumentException {

    if (reusePreviousComputation == null) reusePreviousComputation = new TwoDimensionalKnapsack(true, 0, true, true,
                                                                                                4);

    if (oldInstancePlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input oldInstancePlacement is null");
    }
    if (instancePlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input instancePlacement is null");
    }
    if (loadPlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input loadPlacement is null");
    }
    if (loadPlacement.length != dynamicClusterNodes.size()) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement.length=" + loadPlacement.length + " and dynamicClusterNodes.size()=" + dynamicClusterNodes.size());
    }
    if (loadPlacement.length != instancePlacement.length) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement.length=" + loadPlacement.length + " and instancePlacement.length=" + instancePlacement.length);
    }
    if (loadPlacement.length != oldInstancePlacement.length) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement.length=" + loadPlacement.length + " and oldInstancePlacement.length=" + oldInstancePlacement.length);
    }
    // Must run before any loadPlacement[0] access: with no clusters, loadPlacement has length 0
    // and indexing row 0 would throw ArrayIndexOutOfBoundsException.
    if (dynamicClusterNodes.size() == 0) {
      reusePreviousComputation.Debug("Warning dynamicClusterNodes.size=0, nothing to place: returning true.", 1);
      return true;
    }
    if (loadPlacement[0].length != serverNodes.size()) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement[0].length=" + loadPlacement[0].length + " and serverNodes.size()=" + serverNodes.size());
    }
    if (loadPlacement[0].length != instancePlacement[0].length) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement[0].length=" + loadPlacement[0].length + " and instancePlacement[0].length=" + instancePlacement[0].length);
    }
    if (loadPlacement[0].length != oldInstancePlacement[0].length) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement[0].length=" + loadPlacement[0].length + " and oldInstancePlacement[0].length=" +
                                         oldInstancePlacement[0].length);
    }
    // Checked only after the column sizes match, so a server count of 0 with matching empty rows
    // returns false rather than throwing.
    if (serverNodes.size() == 0) {
      reusePreviousComputation.Debug("Warning serverNodes.size=0, nothing to place: returning false.", 1);
      return false;
    }
    // build the sorted dynamicClusterNodes
    DynamicClusterNode[] LOCAL_MACHINES_sortedArrayDynamicClusters = new DynamicClusterNode[dynamicClusterNodes.size()];
    Iterator iterator = dynamicClusterNodes.values().iterator();
    while (iterator.hasNext()) {
      DynamicClusterNode xnt = (DynamicClusterNode) iterator.next();
      // Ids index the array directly. To fill every slot, ids must be distinct and cover
      // 0..size-1. An id equal to or above size throws ArrayIndexOutOfBoundsException. A negative
      // id is only logged, and its slot stays null.
      if (xnt.dynamicClusterId >= 0) {
        LOCAL_MACHINES_sortedArrayDynamicClusters[xnt.dynamicClusterId] = xnt;
      }
      else {
        reusePreviousComputation.Debug("Bad DynamicClusterId " + xnt.dynamicClusterId + " was passed to placement", 3);
      }
    }

    // build the sorted serverNodes
    ServerNode[] serverArray = new ServerNode[serverNodes.size()];
    iterator = serverNodes.values().iterator();
    while (iterator.hasNext()) {
      ServerNode xnt = (ServerNode) iterator.next();
      if (xnt.serverId >= 0) {
        serverArray[xnt.serverId] = xnt;
      }
      else {
        reusePreviousComputation.Debug("Bad ServerId " + xnt.serverId + " was passed to placement", 3);
      }
    }

    // build the input assignments
    AssignmentList savedAssignments = new AssignmentList(LOCAL_MACHINES_sortedArrayDynamicClusters.length, serverArray.length);
    for (int i = 0; i < LOCAL_MACHINES_sortedArrayDynamicClusters.length; ++i) {
      for (int j = 0; j < serverArray.length; ++j) {
        if (oldInstancePlacement[i][j]) {
          // Each true cell becomes an assignment with its current load and the cluster's
          // loadIndependentDemand.
          savedAssignments.add(new Assignment(LOCAL_MACHINES_sortedArrayDynamicClusters[i], serverArray[j], loadPlacement[i][j],
                                              LOCAL_MACHINES_sortedArrayDynamicClusters[i].loadIndependentDemand));
        }
      }
    }

    // call the main algorithm
    AssignmentList newAssignments = new AssignmentList(LOCAL_MACHINES_sortedArrayDynamicClusters.length, serverArray.length);
    // incrementalPlacement receives the saved assignments through this field, so it must be set
    // first.
    reusePreviousComputation.savedAssignments = savedAssignments;
    boolean result = reusePreviousComputation.incrementalPlacement(serverArray, LOCAL_MACHINES_sortedArrayDynamicClusters, newAssignments);

    // get the results
    for (int i = 0; i < LOCAL_MACHINES_sortedArrayDynamicClusters.length; ++i) {
      for (int j = 0; j < serverArray.length; ++j) {
        instancePlacement[i][j] = false;
        loadPlacement[i][j] = 0;
      }
    }
    iterator = newAssignments.iterator();
    while (iterator.hasNext()) {
      Assignment as = (Assignment) iterator.next();
      instancePlacement[as.dynamicClusterId][as.serverId] = true;
      loadPlacement[as.dynamicClusterId][as.serverId] = as.loadDependentUsage;
    }

    return result;

  }

  /**
   * Public method that updates the placement information.
   * 
   * @param groupName
   * @param dynamicClusterNodes
   * @param nodes
   * @param oldPlacement - Read only
   * @param newPlacement - initialized on output
   * @return boolean reflecting if the placement was successful
   * @throws IllegalArgumentException
   */
  public boolean placement(String groupName, HashMap dynamicClusterNodes, HashMap nodes, AssignmentList oldPlacement, AssignmentList newPlacement) throws IllegalArgumentException {

    // The group name is stored before the other checks, so a call that fails later still changes
    // nodeGroupName.
    if (groupName == null) {
      // illegal placement
      throw new IllegalArgumentException("Error null nodeGroupName not allowed.");
    }

    nodeGroupName = groupName;

    if (oldPlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input oldInstancePlacement is null");
    }
    if (newPlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input instancePlacement is null");
    }

    // Unlike the array-based placement, no size checks are made here; ids must still fit the node
    // counts.
    if (dynamicClusterNodes.size() == 0) {
      Debug("Warning dynamicClusterNodes.size=0, nothing to place: returning true.", 1);
      return true;
    }
    if (nodes.size() == 0) {
      Debug("Warning serverNodes.size=0, nothing to place: returning false.", 1);
      return false;
    }
    // build the sorted dynamicClusterNodes
    DynamicClusterNode[] dcArray = new DynamicClusterNode[dynamicClusterNodes.size()];
    Iterator iterator = dynamicClusterNodes.values().iterator();
    while (iterator.hasNext()) {
      DynamicClusterNode dc = (DynamicClusterNode) iterator.next();
      if (dc.dynamicClusterId >= 0) {
        dcArray[dc.dynamicClusterId] = dc;
      }
      else {
        Debug("Bad DynamicClusterId " + dc.dynamicClusterId + " was passed to placement", 3);
      }
    }

    // build the sorted serverNodes
    ServerNode[] nodeArray = new ServerNode[nodes.size()];
    iterator = nodes.values().iterator();
    while (iterator.hasNext()) {
      ServerNode node = (ServerNode) iterator.next();
      if (node.serverId >= 0) {
        nodeArray[node.serverId] = node;
      }
      else {
        Debug("Bad DynamicClusterId " + node.serverId + " was passed to placement", 3);
      }
    }

    savedAssignments = new AssignmentList(oldPlacement);
    boolean rc = incrementalPlacement(nodeArray, dcArray, newPlacement);
    return rc;

  }

  /**
   * Convenience method for clients desiring to take advantage of multiple invocations.
   * 
   * @param nodeGroupName
   * @param dynamicClusterNodes
   * @param nodes
   * @param oldPlacement
   * @param newPlacement
   * @param reuseCalculation
   *          - can be null, in which case a new instance is created.
   * @return boolean reflecting if the placement was successful
   */
  public static boolean placement(String nodeGroupName, HashMap dynamicClusterNodes, HashMap nodes, AssignmentList oldPlacement, AssignmentList newPlacement,
                                  TwoDimensionalKnapsack reuseCalculation) throws IllegalArgumentException {
    if (reuseCalculation == null) reuseCalculation = new TwoDimensionalKnapsack(true, 0, true, true,
                                                                                4);
    return reuseCalculation.placement(nodeGroupName, dynamicClusterNodes, nodes, oldPlacement, newPlacement);
  }

  /**
   * Recomputes the placement after discarding the assignment of the given dynamic cluster on the excluded node. The
   * differences between the kept assignments and the new placement are added to changes.
   * 
   * @param dynamicClusterName
   * @param excludedNodeName
   * @param dynamicClusterNodes
   * @param nodes
   * @param currentPlacement
   * @param changes
   * @return the instance used for the placement, or null when there is nothing to place
   */
  public static TwoDimensionalKnapsack reassign(String dynamicClusterName, String excludedNodeName, HashMap dynamicClusterNodes, HashMap nodes, AssignmentList currentPlacement,
                                                Vector changes) throws IllegalArgumentException {

    // pass is never changed, so the kept-instance check below depends only on the instance count.
    int pass = 0;
    TwoDimensionalKnapsack newPlacement = new TwoDimensionalKnapsack(true, 0, true, true, 4);

    final int DEBUG_LEVEL = 4;
    DynamicClusterNode dynamicClusterNodeMatch = null;

    if (currentPlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input currentPlacement is null");
    }
    if (dynamicClusterNodes.size() == 0) {
      newPlacement.Debug("Warning dynamicClusterNodes.size=0, nothing to place: returning true.", 1);
      return null;
    }
    if (nodes.size() == 0) {
      newPlacement.Debug("Warning serverNodes.size=0, nothing to place: returning false.", 1);
      return null;
    }
    int _dynamicClusterId;
    // HashMap.get returns null for an unknown name, so the field access throws. A value of the
    // wrong type throws ClassCastException. Both are reported as IllegalArgumentException.
    try {
      _dynamicClusterId = ((DynamicClusterNode) dynamicClusterNodes.get(dynamicClusterName)).dynamicClusterId;
    }
    catch (Throwable t) {
      throw new IllegalArgumentException("Error dynamicClusterName=" + dynamicClusterName + " not found.");
    }
    int _nodeId;
    try {
      _nodeId = ((ServerNode) nodes.get(excludedNodeName)).serverId;
    }
    catch (Throwable t) {
      throw new IllegalArgumentException("Error excludedNodeName=" + excludedNodeName + " not found.");
    }

    // build the sorted dynamicClusterNodes
    DynamicClusterNode[] sortedDynamicClusters = new DynamicClusterNode[dynamicClusterNodes.size()];
    Iterator iterator = dynamicClusterNodes.values().iterator();
    while (iterator.hasNext()) {
      DynamicClusterNode dc = (DynamicClusterNode) iterator.next();
      if (dc.dynamicClusterId >= 0) {
        // The demand, min and max adjustments below are made on clones, not on the entries of
        // dynamicClusterNodes.
        sortedDynamicClusters[dc.dynamicClusterId] = (DynamicClusterNode) dc.clone();
        // A max of -1 becomes the node count (for example 5 nodes gives 5), so the decrement below
        // works on a concrete bound.
        if (sortedDynamicClusters[dc.dynamicClusterId].getMaxInstances() == -1) sortedDynamicClusters[dc.dynamicClusterId].setMaxInstances(nodes.size());
        // Keeps the original entry, not the clone; it only proves that the name was found.
        if (dc.dynamicClusterName.equals(dynamicClusterName)) dynamicClusterNodeMatch = dc;

        // With min at least 1, the first instance kept for a cluster always goes into
        // savedAssignments. With min 0, every instance would be released.
        if (sortedDynamicClusters[dc.dynamicClusterId].getMinInstances() <= 0) sortedDynamicClusters[dc.dynamicClusterId].setMinInstances(1);
      }
      else {
        newPlacement.Debug("Bad DynamicClusterId " + dc.dynamicClusterId + " was passed to placement", 3);
      }
    }
    if (dynamicClusterNodeMatch == null) {
      throw new IllegalArgumentException("Error dynamicClusterName=" + dynamicClusterName + " not found.");
    }

    // build the sorted serverNodes
    ServerNode[] serverNodeSlots = new ServerNode[nodes.size()];
    iterator = nodes.values().iterator();

    while (iterator.hasNext()) {
      ServerNode n = (ServerNode) iterator.next();
      if (n.serverId >= 0) {
        serverNodeSlots[n.serverId] = (ServerNode) n.clone();
      }
      else {
        newPlacement.Debug("Bad DynamicClusterId " + n.serverId + " was passed to placement", 3);
      }
    }

    newPlacement.savedAssignments = new AssignmentList(sortedDynamicClusters.length, serverNodeSlots.length);
    newPlacement.Debug("currentPlacement=" + currentPlacement + " (during reassign)", DEBUG_LEVEL);
    iterator = currentPlacement.iterator();
    while (iterator.hasNext()) {
      Assignment as = (Assignment) iterator.next();
      // Built on the cloned nodes, so the adjustments affect the copies this placement uses.
      final Assignment asclone = new Assignment(sortedDynamicClusters[as.dynamicClusterId], serverNodeSlots[as.serverId], as.loadDependentUsage, as.loadIndependentUsage);

      // The cluster's assignment on the excluded node is neither kept nor released; its resources
      // are not subtracted.
      if (asclone.dynamicClusterId == _dynamicClusterId && asclone.serverId == _nodeId) {
        // do not replace this invalid placement
      }
      else {
        // Example with min 1 and max 5: the first other instance is kept, and two more are
        // released, which brings max to 3.
        if (pass == 0 && newPlacement.savedAssignments.countOfServersForDynamicCluster[asclone.dynamicClusterId] >= sortedDynamicClusters[asclone.dynamicClusterId].getMinInstances()) {
          // enough instances are kept already: take the resources of this assignment and lower the max instances by one
          sortedDynamicClusters[asclone.dynamicClusterId].loadDependentDemand -= asclone.loadDependentUsage;
          serverNodeSlots[asclone.serverId].loadDependentCapacity -= asclone.loadDependentUsage;
          serverNodeSlots[asclone.serverId].loadIndependentCapacity -= asclone.loadIndependentUsage;
          serverNodeSlots[asclone.serverId].recomputeDensity();
          // Max is lowered only while it is at least 1, so it never drops below 0.
          if (sortedDynamicClusters[asclone.dynamicClusterId].getMaxInstances() >= 1) sortedDynamicClusters[asclone.dynamicClusterId].setMaxInstances(sortedDynamicClusters[asclone.dynamicClusterId].getMaxInstances()-1);
        }
        else {
          // A kept instance's load-dependent usage is subtracted from demand and capacity here,
          // then zeroed on the kept assignment. Its load-independent usage remains on the
          // assignment.
          sortedDynamicClusters[asclone.dynamicClusterId].loadDependentDemand -= asclone.loadDependentUsage;
          serverNodeSlots[asclone.serverId].loadDependentCapacity -= asclone.loadDependentUsage;
          serverNodeSlots[asclone.serverId].recomputeDensity();
          asclone.setLoadDependentUsage(0);
          newPlacement.savedAssignments.add(asclone);
        }
      }
    }

    newPlacement.Debug("Using tdk2.savedAssignments=" + newPlacement.savedAssignments + " (during reassign)", DEBUG_LEVEL);

    /*
     * before changing server load-independent capacities, estimate the total load independent allocations
     * on the excluded node.
     */
    float sum = 0.0f;
    // Counts only kept assignments: released ones are not in the list, and the excluded cluster's
    // own assignment was skipped.
    Iterator itr = newPlacement.savedAssignments.iterator();
    while (itr.hasNext()) {
      Assignment as = (Assignment) itr.next();
      if (as.serverId == _nodeId) {
        sum += as.loadIndependentUsage;
      }
    }
    // Guards the array index. The excluded node takes no more load, and its load-independent
    // capacity is capped at what the kept instances use. For example, kept usages of 256 and 512
    // give 768.
    if (_nodeId >= 0) {
      serverNodeSlots[_nodeId].loadDependentCapacity = 0;
      newPlacement.Debug("Using noMoreThan=" + sum + " for " + serverNodeSlots[_nodeId], DEBUG_LEVEL);
      serverNodeSlots[_nodeId].setLoadIndependentCapacity(sum); // compute current load independent allocations.
    }
    // Taken before incrementalPlacement runs, so compare sees the kept assignments as they were
    // before placement.
    final AssignmentList savedAssignmentsClone = new AssignmentList(newPlacement.savedAssignments);
    final AssignmentList distribute = new AssignmentList(sortedDynamicClusters.length, serverNodeSlots.length);
    newPlacement.incrementalPlacement(serverNodeSlots, sortedDynamicClusters, distribute);
    newPlacement.Debug(newPlacement.message + " (during reassign)", DEBUG_LEVEL);
    // The differences are appended to the caller's changes vector.
    compare(savedAssignmentsClone, distribute, changes);
    newPlacement.Debug(savedAssignmentsClone.toString(), DEBUG_LEVEL);
    newPlacement.Debug(distribute.toString(), DEBUG_LEVEL);
    newPlacement.Debug(changes.toString(), DEBUG_LEVEL);

    return newPlacement;
  }

  /**
   * Finds the server for a new instance of the dynamic cluster when its instance on the excluded node is discarded.
   * 
   * @param dynamicClusterName
   * @param excludedNodeName
   * @param dynamicClusterNodes
   * @param nodes
   * @param currentPlacement
   * @return the name of the best server, null when no new instance is required, or excludedNodeName when the demand
   *         cannot be satisfied
   */
  public static String findBestLocation(String dynamicClusterName, String excludedNodeName, HashMap dynamicClusterNodes, HashMap nodes,
                                        AssignmentList currentPlacement) throws IllegalArgumentException {
    String bestNodeName = null;
    // -Float.MIN_VALUE is the negative value closest to zero, not the most negative float, so a
    // change with usage 0 still beats it.
    float bestIndependentScore = -Float.MIN_VALUE; //preferred independent score

    int _dynamicClusterId;
    try {
      // Same lookup rule as in reassign: an unknown name or a wrong type becomes
      // IllegalArgumentException.
      _dynamicClusterId = ((DynamicClusterNode) dynamicClusterNodes.get(dynamicClusterName)).dynamicClusterId;
    }
    catch (Throwable t) {
      throw new IllegalArgumentException("Error dynamicClusterName=" + dynamicClusterName + " not found.");
    }
    Vector changes = new Vector();
    TwoDimensionalKnapsack result = reassign(dynamicClusterName, excludedNodeName, dynamicClusterNodes, nodes, currentPlacement, changes);
    result.Debug("findbestlocation: dynamicClusterName=" + dynamicClusterName + " excludedNodeName=" + excludedNodeName, 4);
    Iterator itr = changes.iterator();
    while (itr.hasNext()) {
      AssignmentState as = (AssignmentState) itr.next();
      if (as.dynamicClusterId == _dynamicClusterId) {
        // Only changes for this cluster with state 4 are candidates. The largest
        // loadDependentUsage wins, and on a tie the first one seen is kept.
        if (as.state == 4) {
          if (as.loadDependentUsage > bestIndependentScore) {
            bestIndependentScore = as.loadDependentUsage;
            bestNodeName = as.getServerName();
          }
        }
      }
    }

    // With no candidate, the message prefix decides between "no instance needed" (null) and "no
    // place found" (the excluded node's name).
    if (bestNodeName == null) {
      if (result.message.startsWith("Success")) {
        // Demand satisified by existing allocation, new instance no longer applicable.
        result.Debug("findBestLocation: Demand satisified by existing allocation, new instance not required.", 4);
        return null; // indicate no more instances to add.
      }
      else {
        // Demand not satisified - no possible place for new instance.
        result.Debug("findBestLocation: Demand not satisified.", 4);
        return excludedNodeName;
      }
    }
    // A candidate exists, but an "Error" message means only part of the demand was placed; the
    // candidate is returned either way.
    if (result.message.startsWith("Error")) {
      // Demand partially satisfied.
      result.Debug("findBestLocation: Partial demand satisified.", 4);
    }
    else {
      result.Debug("findBestLocation: Full demand satisified.", 4);

    }
    return bestNodeName;
  }
}
