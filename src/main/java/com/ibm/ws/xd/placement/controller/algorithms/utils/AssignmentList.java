package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * The assignment list represents the current solution to the placement
 * problem.
 */
public class AssignmentList extends ArrayList {
  /**
   * The number of servers assigned to each dynamic cluster.
   */
  public int countOfServersForDynamicCluster[];

  /**
   * The number of dynamic clusters assigned to each server.
   */
  public int countOfApplicationsForServer[];

  /**
   * The load dependent usage allocated on each server.
   */
  public float allocatedServerLoadDependentCapacity[];

  /**
   * The load dependent usage allocated to each dynamic cluster.
   */
  public float allocatedApplicationLoadDependentDemand[];

  /**
   * The load independent usage allocated on each server.
   */
  public float allocatedServerLoadIndependentCapacity[];

  /**
   * The load independent usage allocated to each dynamic cluster.
   */
  public float allocatedApplicationLoadIndependentDemand[];

  /**
   * The number of dynamic clusters and servers represent the cardinality of the
   * assignment list.
   * 
   * @param dynamicClusterCount
   * @param serverCount
   */
  public AssignmentList(int dynamicClusterCount, int serverCount) {
    // Ids are used directly as indexes, so every added assignment needs a cluster id below
    // dynamicClusterCount and a server id below serverCount.
    countOfServersForDynamicCluster = new int[dynamicClusterCount];
    countOfApplicationsForServer = new int[serverCount];
    allocatedServerLoadDependentCapacity = new float[serverCount];
    allocatedApplicationLoadDependentDemand = new float[dynamicClusterCount];
    allocatedServerLoadIndependentCapacity = new float[serverCount];
    allocatedApplicationLoadIndependentDemand = new float[dynamicClusterCount];
    clearLocalCount();
  }

  /**
   * Copy constructor.
   * 
   * @param assignmentList
   *          the list to copy
   */
  public AssignmentList(AssignmentList assignmentList) {
    // The new list is sized from the source's arrays. The totals are rebuilt by add, not copied.
    this(assignmentList.countOfServersForDynamicCluster.length,
        assignmentList.countOfApplicationsForServer.length);
    
    for (int i = 0; i < assignmentList.size(); i++)
      add(((Assignment) assignmentList.get(i)).clone());
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.Collection#add(java.lang.Object)
   */
  public boolean add(Object element) {
    // Only Assignments update the totals; other objects are stored uncounted.
    if (element instanceof Assignment) {
      Assignment assignment = (Assignment) element;

      // Example: adding cluster 0 on server 2 with proc 30 raises
      // allocatedServerLoadDependentCapacity[2] and allocatedApplicationLoadDependentDemand[0] by
      // 30, and each count by 1.
      this.countOfServersForDynamicCluster[assignment.dynamicClusterId]++;
      this.countOfApplicationsForServer[assignment.serverId]++;
      allocatedServerLoadDependentCapacity[assignment.serverId] += assignment.loadDependentUsage;
      allocatedApplicationLoadDependentDemand[assignment.dynamicClusterId] += assignment.loadDependentUsage;
      allocatedServerLoadIndependentCapacity[assignment.serverId] += assignment.loadIndependentUsage;
      allocatedApplicationLoadIndependentDemand[assignment.dynamicClusterId] += assignment.loadIndependentUsage;
    }
    return super.add(element);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.List#add(int, java.lang.Object)
   */
  public void add(int index, Object element) {
    if (element instanceof Assignment) {
      Assignment assignment = (Assignment) element;
      this.countOfServersForDynamicCluster[assignment.dynamicClusterId]++;
      this.countOfApplicationsForServer[assignment.serverId]++;
      allocatedServerLoadDependentCapacity[assignment.serverId] += assignment.loadDependentUsage;
      allocatedApplicationLoadDependentDemand[assignment.dynamicClusterId] += assignment.loadDependentUsage;
      allocatedServerLoadIndependentCapacity[assignment.serverId] += assignment.loadIndependentUsage;
      allocatedApplicationLoadIndependentDemand[assignment.dynamicClusterId] += assignment.loadIndependentUsage;
    }
    super.add(index, element);
  }

  /* (non-Javadoc)
   * @see java.util.Collection#remove(java.lang.Object)
   */
  public boolean remove(Object o) {
    Iterator i = iterator();
    
    // A null argument removes the first null element.
    if (o == null) {
      while (i.hasNext()) {
        if (i.next() == null) {
          i.remove();
          return true;
        }
      }
    } else {
      while (i.hasNext()) {
        // Matching goes through Assignment.equals, so the first element with the same cluster and
        // server pair is removed, whatever its usage.
        if (o.equals(i.next())) {
          i.remove();
          return true;
        }
      }
    }
    return false;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see java.util.List#remove(int)
   */
  public Object remove(int index) {
    // Float subtraction may leave a small residue rather than an exact 0 in the totals.
    Assignment assignment = (Assignment) super.remove(index);

    this.countOfServersForDynamicCluster[assignment.dynamicClusterId]--;
    this.countOfApplicationsForServer[assignment.serverId]--;
    allocatedServerLoadDependentCapacity[assignment.serverId] -= assignment.loadDependentUsage;
    allocatedApplicationLoadDependentDemand[assignment.dynamicClusterId] -= assignment.loadDependentUsage;
    allocatedServerLoadIndependentCapacity[assignment.serverId] -= assignment.loadIndependentUsage;
    allocatedApplicationLoadIndependentDemand[assignment.dynamicClusterId] -= assignment.loadIndependentUsage;
    
    return assignment;
  }

  /**
   * Resets all per dynamic cluster and per server counters and allocations.
   */
  public void clearLocalCount() {
    // The three per cluster arrays share one length, and so do the three per server arrays; both
    // loops rely on that.
    for (int i = 0; i < countOfServersForDynamicCluster.length; i++) {
      countOfServersForDynamicCluster[i] = 0;
      allocatedApplicationLoadDependentDemand[i] = 0.0f;
      allocatedApplicationLoadIndependentDemand[i] = 0.0f;
    }
    for (int i = 0; i < countOfApplicationsForServer.length; i++) {
      countOfApplicationsForServer[i] = 0;
      allocatedServerLoadDependentCapacity[i] = 0.0f;
      allocatedServerLoadIndependentCapacity[i] = 0.0f;
    }
  }

  /*
   * (non-Javadoc)
   * @see java.util.List#clear()
   */
  public void clear() {
    super.clear();
    // Elements go first, then totals, so an empty list always has zero totals.
    clearLocalCount();
  }

  /*
   * (non-Javadoc)
   * @see java.util.Collection#addAll(java.util.Collection)
   */
  public boolean addAll(Collection collection) throws UnsupportedOperationException {
    // Bulk adds throw, so elements enter only through add(Object) or add(int, Object), which keep
    // the totals.
    throw new UnsupportedOperationException("Not implemented.");
  }

  /* (non-Javadoc)
   * @see java.util.List#addAll(int, java.util.Collection)
   */
  public boolean addAll(int index, Collection collection) throws UnsupportedOperationException {
    throw new UnsupportedOperationException("Not implemented.");
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see java.util.AbstractCollection#toString()
   */
  public String toString() {
    StringBuffer buf = new StringBuffer("(");
    // The result looks like "(a, b)"; an empty list gives "()".
    if (size() >= 1)
      buf.append(get(0));
    for (int i = 1; i < size(); i++) {
      buf.append(", ");
      buf.append(get(i));
    }
    buf.append(")");
    return buf.toString();
  }

  /**
   * @return a 0/1 matrix of dynamic clusters (rows) by servers (columns).
   */
  public String print() {
    // Rows are clusters and columns are servers. Duplicate pairs collapse into a single 1.
    boolean assignmentMatrix[][] = new boolean[countOfServersForDynamicCluster.length][countOfApplicationsForServer.length];
    for (int i = 0; i < assignmentMatrix.length; i++)
      for (int j = 0; j < assignmentMatrix[i].length; j++)
        assignmentMatrix[i][j] = false;
    for (Iterator i = iterator(); i.hasNext();) {
      Assignment assignment = (Assignment) i.next();
      assignmentMatrix[assignment.dynamicClusterId][assignment.serverId] = true;
    }

    // Example: 2 clusters and 3 servers give two lines, each preceded by a newline, with every
    // cell followed by three spaces.
    String out = "";
    for (int i = 0; i < assignmentMatrix.length; i++) {
      out = new StringBuffer().append(out).append("\n").toString();
      for (int j = 0; j < assignmentMatrix[i].length; j++)
        out = new StringBuffer().append(out).append((assignmentMatrix[i][j] ? "1" : "0")).append("   ").toString();
    }
    return out;
  }

  /**
   * Gets the amount of load dedicated from each server to each of the dynamic
   * clusters.
   * 
   * @return the matrix of the values.
   */
  float[][] getLoadDistributionMatrix() {
    float[][] loadDistributionMatrix = new float[countOfServersForDynamicCluster.length][countOfApplicationsForServer.length];
    for (int i = 0; i < countOfServersForDynamicCluster.length; i++) {
      for (int j = 0; j < countOfApplicationsForServer.length; j++)
        loadDistributionMatrix[i][j] = 0;
    }
    for (Iterator i = iterator(); i.hasNext();) {
      Assignment assignment = (Assignment) i.next();
      // For duplicate pairs the later assignment overwrites the earlier value instead of adding to
      // it.
      loadDistributionMatrix[assignment.dynamicClusterId][assignment.serverId] = assignment.getLoadDependentUsage();
    }
    return loadDistributionMatrix;
  }

  /**
   * @return the load distribution matrix as text, values truncated to int.
   */
  public String printLoadDistribution() {
    String out = "";
    float matrix[][] = getLoadDistributionMatrix();
    for (int i = 0; i < matrix.length; i++) {
      out = new StringBuffer().append(out).append("\n").toString();
      for (int j = 0; j < matrix[i].length; j++) {
        // The cast truncates toward zero, so 2.9 prints as 2.
        out = new StringBuffer().append(out).append((int) matrix[i][j]).append("\t\t").toString();
      }
    }
    return out;
  }

  /**
   * Sorts the assignment list based on a given comparator.
   * 
   * @param comparator
   */
  public void sort(Comparator comparator) {
    // The queue is filled from this list before it is cleared.
    PriorityQueue pqueue = new PriorityQueue(this, comparator);
    Node node;

    // clear() also zeroes the totals, so each re-add counts once. Elements come back in the order
    // the queue hands them out.
    this.clear();
    while (pqueue.isEmpty() == false) {
      node = pqueue.getMaxNode();
      this.add(node);
    }
  }
  
  /**
   * This method sets all the nodes to point to their respective ServerNode and DynamicClusterNode instance.
   * 
   * @param serverNodes
   * @param dynamicClusterNodes
   */
  public void setNodes(Node[] serverNodes, Node[] dynamicClusterNodes) {
    for (Iterator it=this.iterator(); it.hasNext(); ) {
      Assignment assignment = (Assignment) it.next();
      // Ids index straight into both arrays, and each entry must be of the matching node type or
      // the cast throws.
      assignment.dynamicClusterNode = (DynamicClusterNode) dynamicClusterNodes[assignment.dynamicClusterId];
      assignment.serverNode = (ServerNode) serverNodes[assignment.serverId];
    }
  }
}
