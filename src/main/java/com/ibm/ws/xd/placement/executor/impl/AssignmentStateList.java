package com.ibm.ws.xd.placement.executor.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of assignment states: the counts of dynamic clusters on server nodes,
 * the allocated load independent capacity and the pending starts and stops.
 * <p>
 * This is a mutable class. The counts are updated through setState as
 * applications are started or stopped on server nodes.
 * </p>
 */
public class AssignmentStateList {


  /**Tracing */
  private static TraceComponent tc = Tr.register(AssignmentStateList.class, "AssignmentStateList", null);

  /**Count of Server Nodes each dynamic cluster is currently configured to run on. */
  public int[] countOfServerNodesForDynamicCluster;

  /**Count of dynamic clusters each server node is currently configured to host. */
  public int[] countOfDynamicClustersForServerNode;

  /**Sum of allocated or bound load independent units of capacity on each server. */
  public float[] allocatedServerLoadIndependentCapacity;

  /**Count of the number of servers on which a dynamic cluster is starting. */
  public int[] countOfServerNodesForDynamicClusterInStartingState;
  
  /**Count of the number of dynamic clusters starting on a server. */
  public int[] countOfDynamicClustersStartingOnServerNode;

  /**Count of the number of dynamic clusters stopping on a server. */
  public int[] countOfDynamicClustersStoppingOnServerNode;

  /**List of the dynamicClusterNodes in the cell*/
  public Node[] dynamicClusterNodes = null;
  
  /**List of the serverNodes in the cell*/
  public Node[] serverNodes = null;
  
  /** This is a HashTable of AssignmentStates, keyed by "dynamicClusterId serverId". */
  Hashtable stopsAndStartsHT = new Hashtable();

  /** Whether a pair, keyed as in stopsAndStartsHT, is counted as configured while it has no entry there. */
  Hashtable countedHT = new Hashtable();
  
  /**This is a computed minimumInstances, see getMinInstances. */
  int[] minInstancesModified = null;
  
  /**This is a computed maximumInstances.
   * Computed as MAX(maximumInstances[i], countOfServerNodesForDynamicCluster[i] adjusted by the pending starts and stops),
   * unless maximumInstances is not specified.
   */
  int[] maxInstancesModified = null;
  
  /**
   * Return the modified (computed) minimumInstances for this dynamic cluster.
   * <p>
   * minimumInstances is the smaller of<br>
   * 1) the value set by the application developer or administrator<br>
   * 2) the current count of the application nodes configured.
   * </p>
   * @param dynamicClusterId The dynamicClusterId set in the dynamic cluster.
   * @return The modified mimimumInstances
   */
  public int getMinInstances(int dynamicClusterId){
    return minInstancesModified[dynamicClusterId];
  } 
  
  /**
   * Return the modified (computed) maximumInstances for this dynamic cluster.
   * <p>
   * maximumInstances is the larger of<br>
   * 1) the value set by the application developer or administrator<br>
   * 2) the current count of the application nodes configured.
   * </p>
   * @param dynamicClusterId The dynamicClusterId set in the dynamic cluster.
   * @return The modified maximumInstances.
   */
  public int getMaxInstances(int dynamicClusterId){
    return maxInstancesModified[dynamicClusterId];
  }
  
  /**
   * Set up the table of stops and starts.
   * @param stopsAndStarts A list of AssignmentStates, stored by dynamicClusterId and serverId.
   */
  public void setStopsAndStarts(List stopsAndStarts){
    // A null list leaves the table as it is.
    if (stopsAndStarts != null){
      String uniqueId;
      for (Iterator it=stopsAndStarts.iterator(); it.hasNext(); ){
        AssignmentState as = (AssignmentState)it.next();
        // The key is the two ids joined by a space, e.g. cluster 12 on server 3 gives "12 3"; the
        // space keeps it apart from cluster 1 on server 23. A later entry for the same pair
        // replaces the earlier one.
        uniqueId = new StringBuffer().append(as.dynamicClusterId).append(" ").append(as.serverId).toString();
        stopsAndStartsHT.put(uniqueId, as);
      }
    }
  }
  
  /**
   * Constructor. Creates the structures to keep track of the states.
   * 
   * @param dynamicClustersHM
   *          The known Dynamic Clusters as DynamicClusterNode values.
   * @param serverNodesHM
   *          The known server nodes as ServerNode values.
   * @param assignmentList
   *          The list of configured dynamic clusters and their assigned server nodes.
   * @param stopsAndStartList A list of AssignmentStates for pending stops and starts, may be null.
   */
  public AssignmentStateList(HashMap dynamicClustersHM, HashMap serverNodesHM, AssignmentList assignmentList, List stopsAndStartList){
    
    /* Save off but don't modify the stops and starts list*/
    setStopsAndStarts(stopsAndStartList);
    
    int i, dynamicClusterId=0, countOfDynamicClusters=0, countOfServers=0;

    DynamicClusterNode dcn;
    ServerNode sn;
    
    int serverId=0; 

    // Index the dynamic clusters by their dynamicClusterId.
    Node[] tmpDynamicClusterNodes = new Node[dynamicClustersHM.size()];
    // Ids must run densely from 0 to size-1. An id at or above the map size throws
    // ArrayIndexOutOfBoundsException. Two clusters with the same id leave one overwritten and
    // another slot null.
    for (Iterator e=dynamicClustersHM.values().iterator(); e.hasNext();) {
      dcn = (DynamicClusterNode) e.next();
      dynamicClusterId = dcn.dynamicClusterId;
      if (dynamicClusterId >= 0){
        tmpDynamicClusterNodes[dynamicClusterId] = dcn; 
      }
      else {
        throw new IllegalArgumentException("Bad DynamicClusterId " + dcn.dynamicClusterId);
      }
    }

    // Index the server nodes by their serverId.
    Node[] tmpServerNodes = new Node[serverNodesHM.size()];
    for (Iterator e=serverNodesHM.values().iterator(); e.hasNext();) {
      sn = (ServerNode) e.next();
      serverId = sn.serverId;
      if (serverId >= 0){
        tmpServerNodes[serverId] = sn; 
      }
      else {
        throw new IllegalArgumentException("Bad ServerNodeId " + sn.serverId);
      }
    }
 
    // Initialize arrays.
    countOfDynamicClusters = tmpDynamicClusterNodes.length;
    countOfServers = tmpServerNodes.length;
    countOfServerNodesForDynamicCluster = new int[countOfDynamicClusters]; 
    countOfServerNodesForDynamicClusterInStartingState = new int[countOfDynamicClusters]; 
    countOfDynamicClustersForServerNode = new int[countOfServers];
    allocatedServerLoadIndependentCapacity = new float[countOfServers];
    countOfDynamicClustersStartingOnServerNode = new int[countOfServers];
    countOfDynamicClustersStoppingOnServerNode = new int[countOfServers];

    dynamicClusterNodes = tmpDynamicClusterNodes;
    serverNodes = tmpServerNodes;
    
    // This must come after the allocations above, since it walks every count array.
    clearLocalCount();
    
    // Count the configured assignments.
    for (i = 0; i < assignmentList.size(); ++i) {
      // Each assignment's ids must lie within the arrays sized from the two maps.
      Assignment a = (Assignment) assignmentList.get(i);
      countOfServerNodesForDynamicCluster[a.dynamicClusterId]++;
      countOfDynamicClustersForServerNode[a.serverId]++;
      allocatedServerLoadIndependentCapacity[a.serverId] += a.loadIndependentUsage;
      countedHT.put(new StringBuffer().append(a.dynamicClusterId).append(" ").append(a.serverId).toString(), Boolean.TRUE);
    }

    // Compute modified minimum and maximum instances values.
    minInstancesModified = new int[dynamicClusterNodes.length];
    maxInstancesModified = new int[dynamicClusterNodes.length];
    //The clustersWithStartsOrStops holds the count of server nodes by dynamic cluster, adjusted by the pending starts and stops.
    int[] clustersWithStartsOrStops = new int[countOfServerNodesForDynamicCluster.length];
    // Worked example: 3 configured servers, one pending start (4) and one pending stop (1) leave
    // 3. With minInstances 5 this gives min(5,3)=3. With maxInstances 2 it gives max(2,3)=3.
    for (int a = 0; a < countOfServerNodesForDynamicCluster.length; a++){
      clustersWithStartsOrStops[a] = countOfServerNodesForDynamicCluster[a];
    }
    //If applications are starting or stopping on a server, than count these too.
    if (stopsAndStartList != null){
      for (Iterator it=stopsAndStartList.iterator(); it.hasNext(); ){
        AssignmentState as = (AssignmentState)it.next();
        //A pending start adds an instance
        if (as.state == AssignmentState.START){
          clustersWithStartsOrStops[as.dynamicClusterId]++;
        }
        //A pending stop removes an instance
        else if (as.state == AssignmentState.STOP){
          clustersWithStartsOrStops[as.dynamicClusterId]--;
        }
      }
    }
   
    //Now compute the modified minimum and maximum instances.
    for (i = 0; i < dynamicClusterNodes.length; i++){
      // A null slot is an id with no cluster in the map, so it gets the fixed bounds 0 and 1.
      if (dynamicClusterNodes[i] != null){
        // A negative setting is passed through as it is, not compared with the count.
        if (((DynamicClusterNode)dynamicClusterNodes[i]).getMinInstances() <= -1){
          minInstancesModified[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getMinInstances();
        }
        else {
          minInstancesModified[i] = Math.min(((DynamicClusterNode)dynamicClusterNodes[i]).getMinInstances(), clustersWithStartsOrStops[i]);
        }
        // This logs only when the computed minimum is below the configured one.
        if (tc.isDebugEnabled() && (minInstancesModified[i] < ((DynamicClusterNode)dynamicClusterNodes[i]).getMinInstances())){
          Tr.debug(tc, "Using modified minInstances(" + i  + ")=" + minInstancesModified[i] +" for " + (DynamicClusterNode)dynamicClusterNodes[i]); 
        }
        if (((DynamicClusterNode)dynamicClusterNodes[i]).getMaxInstances() <= -1){
          maxInstancesModified[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getMaxInstances();
        }
        else {
          maxInstancesModified[i] = Math.max(((DynamicClusterNode)dynamicClusterNodes[i]).getMaxInstances(), clustersWithStartsOrStops[i]);
        }
        if (tc.isDebugEnabled() && (maxInstancesModified[i] > ((DynamicClusterNode)dynamicClusterNodes[i]).getMaxInstances())){
          Tr.debug(tc, "Using modified maxInstances(" + i  + ")=" + maxInstancesModified[i] +" for " + (DynamicClusterNode)dynamicClusterNodes[i]); 
        }
      }
      else {
        // No dynamic cluster with this id: allow between 0 and 1 instances.
        minInstancesModified[i] = 0;
        maxInstancesModified[i] = 1;
        if (tc.isDebugEnabled()){
          Tr.debug(tc, "Using modified minInstances=" +  0 + " maxInstances=" + 1 +" for " + (DynamicClusterNode)dynamicClusterNodes[i]); 
        }
      }
    }
  }

  /**
   * Set all the counters to zero.
   * 
   */
  public void clearLocalCount(){
    for(int i = 0; i < countOfServerNodesForDynamicCluster.length; i++){
      countOfServerNodesForDynamicCluster[i] = 0;
      countOfServerNodesForDynamicClusterInStartingState[i] = 0;
    } 
    for(int i = 0; i < countOfDynamicClustersForServerNode.length; i++){
      countOfDynamicClustersForServerNode[i] = 0;
      allocatedServerLoadIndependentCapacity[i] = 0;
      countOfDynamicClustersStoppingOnServerNode[i] = 0;
      countOfDynamicClustersStartingOnServerNode[i] = 0;
    } 
  }

  /**
   * Set the state. 
   * @param dynamicClusterId The dynamicCluster being started/stopped (Error checking here, but should be done by caller).
   * @param serverId The serverId the dynamicCluster is being started/stopped on (Error checking here, but should be done by caller).
   * @param state The new state
   * @return null if successful or unchanged, a message otherwise. 
   */
 public String setState(int dynamicClusterId, int serverId, int state){
 	 	  	  
    // Ids at or beyond the array lengths return an error message instead of changing any count.
    if ((dynamicClusterId < dynamicClusterNodes.length) && (serverId < serverNodes.length)){
     if (tc.isEntryEnabled()){Tr.entry(tc, "setState");}
     String uniqueId = new StringBuffer().append(dynamicClusterId).append(" ").append(serverId).toString();
     // The stored entry is looked up once both locks are held.
     AssignmentState as;
     StringBuffer warnMsg = new StringBuffer("Cannot change ");
     warnMsg.append(((DynamicClusterNode)dynamicClusterNodes[dynamicClusterId]).dynamicClusterName).append("(DynamicClusterId=").append(dynamicClusterId).append("), ");
     warnMsg.append(((ServerNode)serverNodes[serverId]).serverName).append("(serverId=").append(serverId).append(") to state=").append(AssignmentState.toString(state));
     
     // Locks are taken cluster first, then server. Other code holding both locks should keep this
     // order.
     synchronized(dynamicClusterNodes[dynamicClusterId]){
       synchronized(serverNodes[serverId]){
         as = (AssignmentState)stopsAndStartsHT.get(uniqueId);
         // With no table entry, only states 2, 3, 5 and 6 change counts. In these cases a message
         // is always returned. Once a transition removes an entry, a later call for the same pair
         // lands here again; countedHT keeps a repeated stopped (3) or started (6) from changing
         // the counts a second time.
         if (as == null) {
           warnMsg.append(". The assignment does not exist.");
           
           if (state == AssignmentState.STOPPING) {
             // Stopping without a known assignment state, track it anyway.
             countOfDynamicClustersStoppingOnServerNode[serverId]++;
             as = new AssignmentState(new Assignment((DynamicClusterNode)dynamicClusterNodes[dynamicClusterId], (ServerNode)serverNodes[serverId]), AssignmentState.STOPPING);
             stopsAndStartsHT.put(uniqueId,as);
             warnMsg.append(" (State maintenance, Why?) Stopping ").append(dynamicClusterId).append(" on ").append(serverId).append(" NewCountOfDynamicClustersStoppingOnServer=").append(countOfDynamicClustersStoppingOnServerNode[serverId]);         
           } else if (state == AssignmentState.STOPPED && !Boolean.FALSE.equals(countedHT.put(uniqueId, Boolean.FALSE))) {
             // Stopped: remove from the counts.
             countOfServerNodesForDynamicCluster[dynamicClusterId]--;
             countOfDynamicClustersForServerNode[serverId]--;
             // This branch subtracts the cluster's loadIndependentDemand, because there is no
             // entry holding a loadIndependentUsage.
             allocatedServerLoadIndependentCapacity[serverId] -= ((DynamicClusterNode)dynamicClusterNodes[dynamicClusterId]).loadIndependentDemand;
             warnMsg.append(" (State maintenance) Stopped ").append(dynamicClusterId).append(" on ").append(serverId).append(" NewCountOfDynamicClustersStoppingOnServer=").append(countOfDynamicClustersStoppingOnServerNode[serverId]);
             warnMsg.append(" countOfServerNodesForDynamicCluster=").append(countOfServerNodesForDynamicCluster[dynamicClusterId]);
             warnMsg.append(" countOfDynamicClustersForServerNode=").append(countOfDynamicClustersForServerNode[serverId]);
             warnMsg.append(" allocatedServerLoadIndependentCapacity=").append(allocatedServerLoadIndependentCapacity[serverId]);
           
           } else if (state == AssignmentState.STARTING) {
             // Starting without a known assignment state, add to the counts and track it.
             countOfDynamicClustersStartingOnServerNode[serverId]++;
             countOfServerNodesForDynamicCluster[dynamicClusterId]++;        
             countOfServerNodesForDynamicClusterInStartingState[dynamicClusterId]++;
        	 countOfDynamicClustersForServerNode[serverId]++;
        	 allocatedServerLoadIndependentCapacity[serverId] += ((DynamicClusterNode)dynamicClusterNodes[dynamicClusterId]).loadIndependentDemand;
        	 as = new AssignmentState(new Assignment((DynamicClusterNode)dynamicClusterNodes[dynamicClusterId], (ServerNode)serverNodes[serverId]), AssignmentState.STARTING);
        	 stopsAndStartsHT.put(uniqueId,as);
             warnMsg.append(" (State maintenance, Why?) Starting ").append(dynamicClusterId).append(" on ").append(serverId)
             .append(" NewCountOfDynamicClustersStartingOnServer=").append(countOfDynamicClustersStartingOnServerNode[serverId])
             .append(" countOfServerNodesForDynamicCluster=").append(countOfServerNodesForDynamicCluster[dynamicClusterId])
             .append(" countOfDynamicClustersForServerNode=").append(countOfDynamicClustersForServerNode[serverId])
             .append(" allocatedServerLoadIndependentCapacity=").append(allocatedServerLoadIndependentCapacity[serverId])
             .append(" countOfDynamicClustersStartingOnAnyNode=").append(countOfServerNodesForDynamicClusterInStartingState[dynamicClusterId]);
        	 
           } else if (state == AssignmentState.STARTED && !Boolean.TRUE.equals(countedHT.put(uniqueId, Boolean.TRUE))) {
             // Started: add to the counts.
             countOfServerNodesForDynamicCluster[dynamicClusterId]++; 
             countOfDynamicClustersForServerNode[serverId]++;
        	 allocatedServerLoadIndependentCapacity[serverId] += ((DynamicClusterNode)dynamicClusterNodes[dynamicClusterId]).loadIndependentDemand;
             warnMsg.append(" (State maintenance) Started ").append(dynamicClusterId).append(" on ").append(serverId).append(" NewCountOfDynamicClustersStartingOnServer=").append(countOfDynamicClustersStartingOnServerNode[serverId]);
           } 
         }
         else if (state == as.state) {
           //A duplicate, ignore silently
           warnMsg = null;
         } 
         else {
           warnMsg.append(" from ").append(AssignmentState.toString(as.state)).append(".");
           switch (as.state) {
             case AssignmentState.STOP:  // Pending stop: may go to stopping (2) or stopped (3)
               
               if (state == AssignmentState.STOPPING) {
                 as.state = state;
                 as.timeStarted = System.currentTimeMillis();
                 countOfDynamicClustersStoppingOnServerNode[serverId]++;
                 warnMsg = null;
                 break;
               }
               // A pending stop never raised the stopping count, so only the configured counts are
               // lowered here.
               if (state == AssignmentState.STOPPED) {
                 as.state = state;
                 countOfServerNodesForDynamicCluster[dynamicClusterId]--;
                 countOfDynamicClustersForServerNode[serverId]--;
                 allocatedServerLoadIndependentCapacity[serverId] -= as.loadIndependentUsage;
                 stopsAndStartsHT.remove(uniqueId);
                 warnMsg = null;
                 break;
               }
               // Any other target from a pending state is ignored without a message.
               warnMsg = null;
               break;
               
             case AssignmentState.STOPPING:  // Stopping: may go to stopped (3) or fail (-2)

               if (state == AssignmentState.STOPPED) {
                 as.state = state;
                 countOfDynamicClustersStoppingOnServerNode[serverId]--;
                 countOfServerNodesForDynamicCluster[dynamicClusterId]--;
                 countOfDynamicClustersForServerNode[serverId]--;
        		 allocatedServerLoadIndependentCapacity[serverId] -= as.loadIndependentUsage;
                 stopsAndStartsHT.remove(uniqueId);
                 warnMsg = null;
                 break;
               }
               // A failed stop lowers only the stopping count. The configured counts stay as they
               // were, and the message is still returned.
               if (state == -AssignmentState.STOPPING) {
                 as.state = state;
                 countOfDynamicClustersStoppingOnServerNode[serverId]--;
                 stopsAndStartsHT.remove(uniqueId);
               }
               break;
    
             case AssignmentState.START: // Pending start: may go to starting (5) or started (6)
               
               // The configured counts and capacity rise already at starting. The entry stays in
               // the table until started (6) or a failure removes it.
               if (state == AssignmentState.STARTING) {
                 as.state = state;
                 countOfDynamicClustersStartingOnServerNode[serverId]++;
                 as.timeStarted = System.currentTimeMillis();
                 countOfServerNodesForDynamicCluster[dynamicClusterId]++;
                 countOfServerNodesForDynamicClusterInStartingState[dynamicClusterId]++;
                 countOfDynamicClustersForServerNode[serverId]++;
        		 allocatedServerLoadIndependentCapacity[serverId] += as.loadIndependentUsage;
                 warnMsg = null;
                 break;
               }
               // A direct jump to started skips the starting counters, so there is nothing of
               // theirs to undo later.
               if (state == AssignmentState.STARTED) {
                 as.state = state;
                 stopsAndStartsHT.remove(uniqueId);
                 countOfServerNodesForDynamicCluster[dynamicClusterId]++;
        		 countOfDynamicClustersForServerNode[serverId]++;
        		 allocatedServerLoadIndependentCapacity[serverId] += as.loadIndependentUsage;
                 warnMsg = null;
                 break;
               }
               warnMsg = null;
               break;
             
             case AssignmentState.STARTING: // Starting: may go to started (6), fail (-5) or stopped (3)
               // The configured counts were raised on entering starting, so only the starting
               // counters drop here.
               if (state == AssignmentState.STARTED) {
                 as.state = state;
                 countOfDynamicClustersStartingOnServerNode[serverId]--;
                 countOfServerNodesForDynamicClusterInStartingState[dynamicClusterId]--;
                 stopsAndStartsHT.remove(uniqueId);
                 warnMsg = null;
                 break;
               }
               // Other targets leave everything unchanged and return the message.
               if (state != -AssignmentState.STARTING && state != AssignmentState.STOPPED) {
                 break;
               }
               // A failed start (-5) or a stop (3) undoes everything added at starting. The
               // message is still returned.
               as.state = state;
               countOfDynamicClustersStartingOnServerNode[serverId]--;
               countOfServerNodesForDynamicClusterInStartingState[dynamicClusterId]--;
               countOfServerNodesForDynamicCluster[dynamicClusterId]--;
               countOfDynamicClustersForServerNode[serverId]--;
               allocatedServerLoadIndependentCapacity[serverId] -= as.loadIndependentUsage;
               stopsAndStartsHT.remove(uniqueId);
               break;
               
             default:
               break;
           }  
           // A transition that removed the entry leaves the pair counted only if it ended started
           // or its stop failed.
           if (!stopsAndStartsHT.containsKey(uniqueId)) {
             countedHT.put(uniqueId, Boolean.valueOf(state == AssignmentState.STARTED || state == -AssignmentState.STOPPING));
           }
         }
       }
     }
     
     if ((warnMsg != null) && tc.isDebugEnabled()) {
       Tr.debug(tc, warnMsg.toString());
     }
     if (tc.isEntryEnabled()){Tr.exit(tc, "setState");}
     // Null means the change was applied, repeated or silently ignored. Otherwise the text
     // describes what happened.
     return (warnMsg==null) ? null : warnMsg.toString();
   }
   return new StringBuffer("Error Bad DynamicClusterId=").append(dynamicClusterId).append(" or ServerId=").append(serverId).toString(); 
  }

  /**
   * getCountOfApplicationsStartingOrStopping
   * @param serverId
   * @return count of the number of applications starting or stopping on the server.
   */
  public synchronized int getCountOfApplicationsStartingOrStopping(int serverId){
	  // This locks this list, not the node locks that setState takes.
	  return countOfDynamicClustersStoppingOnServerNode[serverId] + countOfDynamicClustersStartingOnServerNode[serverId];
  }
  
}
