/*
 * Tracks throughput for one dynamic cluster on one node, holding one WebAppThroughputMonitor per
 * running cluster member there, keyed by server name in the inherited monitors map. updateServers
 * brings that map in line with the placement sensor's list of running members. The constructor
 * calls it once, and DCThroughputMonitor calls it again when the node's state changes. Each server
 * monitor is given this object as its receiver, and this object's own receiver is the owning
 * DCThroughputMonitor.
 */
package com.ibm.ws.xd.placement.predictors.basic;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;

import java.util.Iterator;
import java.util.Set;

public class DCNodeThroughputMonitor extends DataAggregator implements DataReceiver {

  private static final TraceComponent tc = Tr.register(DCNodeThroughputMonitor.class, "DCNodeThroughputMonitor", null);
  
  String cellName;
  
  String dcName;

  String nodeName;
  
  String nodeGroupName;


  DCThroughputMonitor monitor;

  String id = null;
  
  public DCNodeThroughputMonitor(String cellName, String nodeGroupName, String dcName,
      String nodeName, DCThroughputMonitor monitor) {
    super(monitor);
    this.cellName=cellName;
    this.dcName=dcName;
    this.nodeName=nodeName;
    this.name = nodeName;
    this.nodeGroupName = nodeGroupName;
    
    if (tc.isEntryEnabled())
      Tr.entry(tc,"init "+cellName+ " "+nodeGroupName+" "+dcName+" "+nodeName);
    
    // Bracketed cell, group, cluster and node, used only to tag trace output.
    id = "["+cellName+","+nodeGroupName+","+dcName+","+nodeName+"]"; 

    updateServers();
    if (tc.isEntryEnabled())
      Tr.exit(tc,"init");
  }

  
  public void updateServers() {

    if (tc.isEntryEnabled()) {
      Tr.entry(tc, "updateServers " + id);
    }
    
    // One lock covers both passes, so adding and removing work from a single snapshot of running
    // servers.
    synchronized (monitors) {

      String[] servers =  PlacementSensorFactory.getPlacementSensor().getRunningDynamicClusterMembers(nodeGroupName, dcName, nodeName);
      for (int i = 0; i < servers.length; i++) {
        if (!monitors.containsKey(servers[i])) {
          Tr.debug(tc, id + "server started " + dcName +
              " " + nodeName + " " + servers[i]);
          addMonitor(servers[i], new WebAppThroughputMonitor(cellName, nodeName, servers[i], dcName, this));
        }
      }

      // Any monitored server missing from the fresh list is removed: with monitors {s1, s2} and
      // running [s2, s3], s3 is added first and then s1 is removed.
      Set keys = monitors.keySet();
      for (Iterator i = keys.iterator(); i.hasNext();) {
        String name = (String) (i.next());
        boolean stillAlive = false;
        for (int j = 0; j < servers.length; j++) {
          if (name.equals(servers[j])) {
            stillAlive = true;
            break;
          }
        }
        if (!stillAlive) {
          Tr.debug(tc, id + "server stopped " + dcName +
              " " + nodeName + " " + name);
          removeMonitor(name);
        }
      }
    }

    if (tc.isEntryEnabled()) {
      Tr.exit(tc, "updateServers " + id);
    }
  }
 
}
