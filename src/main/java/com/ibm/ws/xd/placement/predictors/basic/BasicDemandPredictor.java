/*
 * Predicts demand per cluster for one node group. It keeps a DCThroughputMonitor and a DCData for
 * each dynamic cluster, both keyed by cluster name and kept in step under the object's own lock.
 * Placement sensor events drive both maps: cluster events add or drop entries, and node events go
 * to every cluster monitor and to the shared boost calculator. Throughput reports come back
 * through updateStats, are scaled by the cluster's alpha from the cache and smoothed exponentially
 * in DCData. predictDemand only reads the latest smoothed values, and start must run before any
 * monitor is built because each monitor is handed the boost calculator.
 */
package com.ibm.ws.xd.placement.predictors.basic;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.arfm.config.WsmmConfigFactory;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;
import com.ibm.ws.xd.placement.common.InstanceState;
import com.ibm.ws.xd.placement.common.PlmtUtils;
import com.ibm.ws.xd.placement.predictors.DemandPredictor;
import com.ibm.ws.xd.placement.sensors.PlacementSensor;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;
import com.ibm.ws.xd.workprofiler.impl.AlphaCache;
import com.ibm.ws.xd.workprofiler.impl.AlphaCacheImpl;
import com.ibm.ws.xd.workprofiler.impl.AlphaListener;
import com.ibm.ws.xd.workprofiler.kappa.impl.BoostCalculatorStandAlone;
import com.ibm.wsmm.common.WsmmAdapter;
import com.ibm.wsmm.common.WsmmCentralConfig;

import java.util.Collection;
import java.util.HashMap;

/**
 * Basic demand predictor algorithm for the dynamic clusters of a node group.
 * 
 * The placement sensor tells us what clusters are there and on what nodes
 * they are running; monitoring is done only on nodes in the 'running' state.
 * 
 * The throughput reported for each cluster is weighted with an 'alpha' value
 * before it is smoothed into the predicted demand.
 * 
 **/
public class BasicDemandPredictor implements PlacementSensor.ConfigConsumer,
    PlacementSensor.AppServerStateConsumer, DemandPredictor, DataReceiver {

  private static TraceComponent tc = Tr
      .register(BasicDemandPredictor.class,
          "BasicDemandPredictor",
          null);

  float smoothingConst = 0.2f;// the closer to 0, the faster the model will
  // react
  // to the changes

  float varianceSensitivity = 2.0f;
  
  /**
   * Shared by every cluster monitor and told about each node that arrives or leaves; start creates
   * it and stop destroys it and sets it back to null.
   */
  BoostCalculatorStandAlone boostCalculator = null;

  WsmmAdapter adapter = null;

  WsmmCentralConfig grm = null;

  /**
   * Supplies the alpha that updateStats applies to each cluster's throughput; the AlphaListener
   * built in start is given this same cache.
   */
  AlphaCache cache = null;

  AlphaListener listener = null;

  String cellName;

  String nodeGroupName;

  /**
   * Maps cluster name to DCThroughputMonitor; its entries are read and changed only inside
   * synchronized (this).
   */
  HashMap dcMonitors;

  /**
   * Maps cluster name to DCData and holds the same keys as dcMonitors, since every add and remove
   * below updates both maps together.
   */
  HashMap dcDemandData;

  public BasicDemandPredictor(String nodeGroupName, String cellName) throws HAMComponentInitException, InterfaceNotImplementedException {
    if (tc.isEntryEnabled())
      Tr.entry(tc, nodeGroupName);

    this.nodeGroupName = nodeGroupName;

    dcMonitors = new HashMap();

    this.cellName = cellName;
    dcMonitors = new HashMap();

    dcDemandData = new HashMap();

    grm = WsmmConfigFactory.getDirectCentral(cellName, nodeGroupName);

    adapter = grm.getAdapter();

    cache = new AlphaCacheImpl("placement");

    // start runs before any cluster monitor is created, so the monitors built below receive a
    // boostCalculator that is already set.
    start();

    PlacementSensor placementSensor = PlacementSensorFactory.getPlacementSensor();
    placementSensor.subscribeAsConfigConsumer(nodeGroupName, this);
    placementSensor.subscribeAsAppServerStateConsumer(nodeGroupName, this);

    synchronized (this) {
      // Seeds one monitor and one empty DCData for each cluster already in the node group; each
      // new DCThroughputMonitor offers itself the group's current nodes.
      String[] dcs = placementSensor.getDynamicClusterNames(nodeGroupName);
      for (int i = 0; i < dcs.length; i++) {
        dcMonitors.put(dcs[i], new DCThroughputMonitor(cellName, nodeGroupName, dcs[i], this, boostCalculator));
        dcDemandData.put(dcs[i], new DCData(dcs[i]));
      }
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, nodeGroupName);
  }

  @SuppressWarnings("unchecked")
  public void nodeAdded(String nodeGroup, String[] nodes) {
    if (tc.isEntryEnabled())
      Tr
          .entry(tc,
              "nodeAdded " + nodeGroup + " " + PlmtUtils.fmt(nodes));

    synchronized (this) {
      // Each node is offered to every cluster monitor, and a monitor keeps the node only if it is
      // running and hosts running members of that cluster.
      for (DCThroughputMonitor dct : (Collection<DCThroughputMonitor>) dcMonitors.values()) {
        for (int i = 0; i < nodes.length; i++) {
          dct.addNode(nodes[i]);
        }
      }
      for (int i = 0; i < nodes.length; i++) {
        // The boost calculator tracks nodes apart from clusters, so it is told once per node, not
        // once per cluster.
        boostCalculator.addNode(nodes[i]);
      }
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "nodeAdded");
  }

  @SuppressWarnings("unchecked")
  public void nodeRemoved(String nodeGroup, String[] nodes) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "nodeRemoved " + nodeGroup + " " + PlmtUtils.fmt(nodes));

    synchronized (this) {
      for (DCThroughputMonitor dct : (Collection<DCThroughputMonitor>) dcMonitors.values()) {
        for (int i = 0; i < nodes.length; i++) {
          dct.removeNode(nodes[i]);
        }
      }
      for (int i = 0; i < nodes.length; i++) {
        boostCalculator.removeNode(nodes[i]);
      }
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "nodeRemoved");
  }

  public void dynamicClusterAdded(String nodeGroup, String[] cluster) {

    if (tc.isEntryEnabled())
      Tr.entry(tc,
          "dynamicClusterAdded " + nodeGroup + " " + PlmtUtils.fmt(cluster));

    synchronized (this) {
      for (int i = 0; i < cluster.length; i++) {
        // Names already monitored are skipped, so a repeated event keeps the existing monitor and
        // its smoothed history.
        if (!dcMonitors.containsKey(cluster[i])) {
          dcMonitors.put(cluster[i], new DCThroughputMonitor(cellName, nodeGroup, cluster[i], this, boostCalculator));          
          dcDemandData.put(cluster[i], new DCData(cluster[i]));
        }
      }
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "dynamicClusterAdded");
  }

  public void dynamicClusterRemoved(String nodeGroup, String[] cluster) {

    if (tc.isEntryEnabled())
      Tr.entry(tc, "dynamicClusterRemoved " + nodeGroup + " "
          + PlmtUtils.fmt(cluster));

    synchronized (this) {
      for (int i = 0; i < cluster.length; i++) {

        if (dcMonitors.containsKey(cluster[i])) {
          // Dropping both entries discards the cluster's history, so predictDemand returns 0 for
          // it until it is added again and new reports arrive.
          dcMonitors.remove(cluster[i]);
          dcDemandData.remove(cluster[i]);
        }
      }
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "dynamicClusterRemoved");
  }

  public void nodeGroupAdded(String nodeGroup) {
  }

  public void nodeGroupRemoved(String nodeGroup) {
  }

  // This is called when a node's state is updated
  public void nodeStateUpdated(String nodeName, InstanceState state) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "nodeStateUpdated " + nodeName + " " + state);

    // Any state other than running counts as a removal; when a node returns to running it is
    // offered to every cluster monitor again.
    if (state.equals(InstanceState.running)) {
      nodeAdded(nodeGroupName, new String[] { nodeName });
    } else {
      nodeRemoved(nodeGroupName, new String[] { nodeName });
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "nodeStateUpdated");
  }

  // This is called when the state of a cluster's servers on a node is updated
  public void nodeState(String nodeGroup, String clusterName, String nodeName,
      InstanceState[] states) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "nodeState " + nodeGroup + " " + clusterName + " " + nodeName);

    synchronized (this) {
      // Events for unknown clusters are ignored; the states argument is not used, because the
      // monitor re-reads the running members on that node from the placement sensor.
      if (dcMonitors.containsKey(clusterName)) {
        ((DCThroughputMonitor) dcMonitors.get(clusterName))
            .stateChangedOnNode(nodeName);
      }
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "nodeStateUpdated");
  }

  //
  // DemandPredictor Implementation
  //
  public float[] predictDemand(String[] clusterNames) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "predictDemand " + PlmtUtils.fmt(clusterNames));

    float[] demands = null;
    synchronized (this) {
      demands = new float[clusterNames.length];
      for (int i = 0; i < clusterNames.length; i++) {
        // The result is positional, one entry per input name: an unknown name gives 0, and a known
        // cluster with no report yet also gives 0 because smoothedDemand starts at 0.0.
        if (dcDemandData.containsKey(clusterNames[i])) {
          DCData data = (DCData) (dcDemandData.get(clusterNames[i]));
          demands[i] = (float) data.smoothedDemand;
        } else {
          demands[i] = 0.0f;
        }
      }

      if (tc.isEntryEnabled())
        Tr.exit(tc, "predictDemand " + PlmtUtils.fmt(demands));
    }
    return demands;
  }

  public void updateStats(String clusterName, ThroughputData data) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "updateStats " + clusterName + " " + data);

    synchronized (this) {
      if (dcDemandData.containsKey(clusterName)) {
        DCData cdata = (DCData) (dcDemandData.get(clusterName));
        // Throughput is weighted by the cluster's alpha before smoothing, so with alpha 0.5 a
        // throughput of 10 enters as 5; smoothingConst is the weight kept on the old value, and
        // reports for clusters missing from dcDemandData are dropped.
        double alpha = cache.getAlpha(clusterName);
        cdata.processStats(data.getThroughput(), alpha, smoothingConst);
      }
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "updateStats");
  }

  // smoothed demand and deviation of one dynamic cluster's throughput
  protected class DCData {

    protected final String name;

    /**
     * Starts at 0.0 and is the value predictDemand returns for this cluster.
     */
    protected double smoothedDemand;

    protected double smoothedDeviation;

    protected boolean demandInitialized;

    protected boolean deviationInitialized;

    public DCData(String name) {
      this.smoothedDemand = 0.0;
      this.smoothedDeviation = 0.0;
      this.demandInitialized = false;
      this.deviationInitialized = false;
      this.name = name;
    }

    /**
     * Only the flags are cleared, so the old smoothed values stay visible to predictDemand until
     * the next sample, which then replaces them outright.
     */
    public void reset() {
      this.demandInitialized = false;
      this.deviationInitialized = false;
    }

    protected void updateForecast(double demand, float alpha) {
      if (tc.isDebugEnabled())
        Tr.debug(tc, "updateForecast[" + name + "]: " + demand + " " + alpha
            + " " + demandInitialized + " " + deviationInitialized);
      // Trace with alpha 0.2 and samples 100, 50, 70: demand becomes 100; then deviation is
      // |50-100| = 50 and demand 0.2*100+0.8*50 = 60; then deviation is 0.2*50+0.8*|70-60| = 18
      // and demand 0.2*60+0.8*70 = 68.
      if (!demandInitialized) { // 1st time through
        smoothedDemand = demand;
        demandInitialized = true;
      } else {
        if (!deviationInitialized) { // 2nd time through
          // Deviation is measured against smoothedDemand before the demand update that follows, so
          // swapping the two steps would change every deviation.
          smoothedDeviation = Math.abs(demand - smoothedDemand);
          deviationInitialized = true;
        } else {
          smoothedDeviation = alpha
              * smoothedDeviation
              + (1.0f - alpha)
              * Math.abs(demand - smoothedDemand);
        }
        smoothedDemand = alpha * smoothedDemand + (1.0f - alpha) * demand;
      }
      if (tc.isDebugEnabled())
        Tr.debug(tc, "[updateForecast]: DONE " + smoothedDemand + " "
            + smoothedDeviation + " " + demandInitialized + " "
            + deviationInitialized);
    }

    protected void processStats(float demand, double alpha, float alpha2) {
      if (tc.isDebugEnabled())
        Tr.debug(tc, "processStats:" + demand + " " + alpha);
      // alpha scales the sample itself, while alpha2, which updateStats passes as smoothingConst,
      // becomes the smoothing weight.
      updateForecast(demand * alpha, alpha2);
    }
  }

  public void start() {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "start");

    synchronized (this) {
      // The null checks let a second start reuse the objects that already exist instead of
      // building new ones.
      if (boostCalculator == null) {
        boostCalculator = new BoostCalculatorStandAlone(cellName, grm
            .getKappaCPUUtilThresh(), 0.0, grm.getKappaMaxCPUUtil());
      }
      if (listener == null) {
        listener = new AlphaListener(cache, null, adapter, grm, cellName,
            nodeGroupName);
      }
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "start");
  }

  public void stop() {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "stop");

    PlacementSensor placementSensor = PlacementSensorFactory.getPlacementSensor();
    // Sensor subscriptions are dropped before the boost calculator and listener are destroyed,
    // because nodeAdded and nodeRemoved call into boostCalculator.
    placementSensor.unSubscribeAsConfigConsumer(nodeGroupName, this);
    placementSensor.unSubscribeAsAppServerStateConsumer(nodeGroupName, this);
    synchronized (this) {
      boostCalculator.destroy();
      boostCalculator = null;

      listener.destroy();
      listener = null;
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "stop");
  }
}
