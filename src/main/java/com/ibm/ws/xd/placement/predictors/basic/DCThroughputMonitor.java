/*
 * Aggregates throughput for one dynamic cluster across the nodes of its node group. It keeps one
 * DCNodeThroughputMonitor, keyed by node name, for each node that is running and hosts at least
 * one running member. BasicDemandPredictor reports node changes through addNode, removeNode and
 * stateChangedOnNode. Each report is multiplied by the reporting node's boost and then handed to
 * the inherited aggregation, whose receiver was given at construction. Changes to the monitors map
 * are made while holding its lock.
 */
package com.ibm.ws.xd.placement.predictors.basic;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.common.InstanceState;
import com.ibm.ws.xd.placement.controller.impl.NodeConfigUtils;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;
import com.ibm.ws.xd.workprofiler.kappa.impl.BoostCalculator;

/**
 * Dynamic Cluster throughput monitor
 * 
 **/
public class DCThroughputMonitor extends DataAggregator implements DataReceiver {

  private static final TraceComponent tc = Tr.register(DCThroughputMonitor.class, "DCThroughputMonitor", null);

  
  
  String cellName;
  
  String nodeGroupName;

  String clusterName;


  /**
   * The boost calculator shared from the predictor; getBoost is looked up with the id that each
   * report arrives under.
   */
  BoostCalculator demandBooster;

  String id = null;

  
  public DCThroughputMonitor(String cellName, String nodeGroupName, String clusterName,
      DataReceiver receiver, BoostCalculator booster) {
    super(receiver);
    this.clusterName=clusterName;
    this.name = clusterName;
    this.cellName=cellName;
    this.nodeGroupName = nodeGroupName;
    this.demandBooster = booster;
    if (tc.isEntryEnabled())
      Tr.entry(tc,"init");
    
    id= "["+cellName+","+nodeGroupName+","+clusterName+"]"; 

    // Every node in the group is offered at construction; addNode drops nodes that are not running
    // or have no running members.
    String[] hosts = PlacementSensorFactory.getPlacementSensor().getNodes(nodeGroupName);
    for (int i = 0; i < hosts.length; i++) {
      addNode(hosts[i]);
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc,"init");    
  }

  
  public void addNode(String nodeName) {
    if (tc.isEntryEnabled())
      Tr.entry(tc,"addNode "+id+" "+nodeName);
    synchronized (monitors) {
      NodeConfigUtils ncu = new NodeConfigUtils();

      InstanceState state =
          PlacementSensorFactory.getPlacementSensor()
              .getNodeState(nodeName);

      if (tc.isDebugEnabled())
        Tr.debug(tc, id + "node " + nodeName
            + " state is " + state);
      if (state.equals(InstanceState.running)) {

        ncu.isMaintenanceMode(nodeName);
        
        String [] servers = PlacementSensorFactory.getPlacementSensor().getRunningDynamicClusterMembers(nodeGroupName, clusterName, nodeName);
        
        // A running node with no running members gets no monitor here; stateChangedOnNode adds one
        // once members appear.
        if ( servers ==null || ( servers !=null && servers.length==0)) {
          Tr.debug(tc, id + "There are no servers running on node "+nodeName);
        } else {
          addMonitor(nodeName, new DCNodeThroughputMonitor(cellName, nodeGroupName, clusterName, nodeName, this));
        }
      } else {
          Tr.debug(tc, id+ " "+nodeName+" state is "+state);
        }
     
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc,"addNode "+id+" "+nodeName);

  }

 
  public void removeNode(String nodeName) {
    if (tc.isEntryEnabled())
      Tr.entry(tc,"removeNode "+id+" "+nodeName);
    synchronized (monitors) {
      removeMonitor(nodeName);
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc,"removeNode "+id+" "+nodeName);
  }

  

  public void stateChangedOnNode(String nodeName) {
    if (tc.isEntryEnabled())
      Tr.entry(tc,"stateChangedOnNode "+id+" "+nodeName);
   
    
    String [] servers =    PlacementSensorFactory.getPlacementSensor().getRunningDynamicClusterMembers(nodeGroupName, clusterName, nodeName);
           
    // The node monitor's servers are updated outside this lock: its reports take its lock, then this one.
    DCNodeThroughputMonitor nodeMonitor = null;
    synchronized (monitors) {
    // Members but no monitor creates one, which loads its servers in its constructor. Members and
    // an existing monitor refresh it after the lock is released. No members drops any monitor for
    // the node.
    if ( servers !=null && servers.length>0) {
      if (!monitors.containsKey(nodeName)) {
        Tr.debug(tc, id+ " adding new monitor for "+nodeName);
        addMonitor(nodeName, new DCNodeThroughputMonitor(cellName, nodeGroupName, clusterName, nodeName, this));
      } else { 
        nodeMonitor = (DCNodeThroughputMonitor) monitors.get(nodeName); 
      }
    } else {
      Tr.debug(tc, id + " There are no servers running on node "+nodeName);
      // if there WAS a monitor for it and the servers went away
      monitors.remove(nodeName);
    }
    }
    if (nodeMonitor != null) {
      nodeMonitor.updateServers();
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc,"stateChangedOnNode "+id+" "+nodeName);
  }

  //receives updates from the node monitors and boosts them
  public void updateStats(String id, ThroughputData data) {
    if (tc.isEntryEnabled())
      Tr.entry(tc,"updateStats "+this.id+" "+id+" "+data);
    // Each report is rescaled before aggregation: a boost of 1.5 on 40 requests passes on 60.0
    // over the same interval. The id here belongs to the reporting node monitor, not to this.id.
    super.updateStats(id, new ThroughputData((float) (demandBooster.getBoost(id) * data.requestCount), data.timeInterval));      
    if (tc.isEntryEnabled())
      Tr.exit(tc,"updateStats "+this.id+" "+id);    
  }

}
