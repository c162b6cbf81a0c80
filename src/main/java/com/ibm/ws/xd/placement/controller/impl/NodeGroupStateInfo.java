/*
 * Tracks the nodes and dynamic clusters of one node group and hands out snapshots of them for
 * placement. At construction it subscribes to the placement sensor and loads the group's current
 * nodes and clusters. It also subscribes to the group's custom properties. Sensor callbacks then
 * add or remove entries in two shared maps. Every change sets a changed flag and, usually, calls a
 * subscriber. getNodeConfig copies both maps under their locks into a NodeGroupConfig, scales node
 * CPU capacity by the utilization goal and clears the flag, so each snapshot reports only the
 * changes made since the previous one.
 */
package com.ibm.ws.xd.placement.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.ws.console.distmanagement.topology.nodegroup.NodeGroupMemberNotFoundException;
import com.ibm.ws.console.distmanagement.topology.nodegroup.NodeGroupNotFoundException;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.ibm.ws.xd.config.dc.exception.DynamicClusterNotFoundException;
import com.ibm.ws.xd.config.dc.util.DynamicClusterConfigUtil;
import com.ibm.ws.xd.console.distmanagement.topology.nodegroup.NodeGroupMemberPropertyNotFoundException;
import com.ibm.ws.xd.placement.common.InstanceState;
import com.ibm.ws.xd.placement.common.PlmtUtils;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.sensors.PlacementSensor;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.security.auth.Subject;

/**
 * This class observes the topology of a NodeGroup and its state.
 */
public class NodeGroupStateInfo implements PlacementSensor.ConfigConsumer, NodeGroupCustomProps.Consumer
{

  /**
   * Trace component shared by every instance; the entry, exit and debug tracing below is guarded
   * by its enabled checks.
   */
  private static TraceComponent tc = Tr.register(NodeGroupStateInfo.class,
      "NodeGroupStateInfo", null);
  /**
   * Set after construction; until then, changes only set configChanged and no one is called back.
   */
  private ConfigChangeSubscriber configChangeSubscriber;
  final public String nodeGroupName;
  /**
   * Set by configHasChanged and read and cleared by getNodeConfig, both while holding the
   * dynamicClusterInfo lock.
   */
  public boolean configChanged;
  /**
   * Node name to ServerNode, holding only nodes whose agent was running when added; guarded by its
   * own monitor.
   */
  public HashMap nodeInfo;
  /**
   * Cluster name to DynamicClusterNode; filled partly on background threads, so it is guarded by
   * its own monitor, which also guards configChanged.
   */
  public HashMap dynamicClusterInfo;
  public boolean useODRs;
  /**
   * Fraction applied to each node's load dependent capacity when a snapshot is taken; the stored
   * nodes keep their unscaled values.
   */
  public float maxUtilization;
  DynamicClusterConfigListener dcListener;
  NodeGroupCustomProps nodeGroupCustomProps;

  /**
   * Cluster memory demand is ConstantForMaxHeapSize + MultiplierForMaxHeapSize * maxHeapSize, so a
   * 512 heap gives 64 + 1.2 * 512 = 678.4.
   */
  static float MultiplierForMaxHeapSize = 1.2f;
  static float ConstantForMaxHeapSize = 64f;

  /**
   * Only the last subscriber set is notified, and there is no synchronization around it.
   */
  void setConfigChangeSubscriber(ConfigChangeSubscriber configChangeSubscriber)
  {
    this.configChangeSubscriber = configChangeSubscriber;
  }

  /*
   * Creates a NodeGroupStateInfo object for observing nodeGroupName, a nodeGroup this PEM is responsible for
   */
  public NodeGroupStateInfo(String nodeGroupName) throws NodeGroupMemberPropertyNotFoundException, NodeGroupNotFoundException,
      NodeGroupMemberNotFoundException, ConfigServiceException, ConnectorException
  {
    this.nodeGroupName = nodeGroupName;

    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + this.nodeGroupName + "]" + "[" + nodeGroupName + "]" + "constructor");
    }

    nodeInfo = new HashMap();
    dynamicClusterInfo = new HashMap();
    // Subscribing before reading the current node and cluster lists means that sensor updates
    // arriving during the loops below still reach the maps.
    registerForUpdates();
    PlacementSensor placementSensor = PlacementSensorFactory.getPlacementSensor();
    dcListener = new DynamicClusterConfigListener(this);

    // populate the nodeInfo, dynamicClusterInfo maps with updates about nodes and dynamic clusters
    // in the group we are observing.
    String[] nodes = placementSensor.getNodes(nodeGroupName);
    for (int i = 0; i < nodes.length; i++)
    {
      // Nodes whose agent is not running are skipped here and come in later through
      // nodeStateUpdated.
      addNode(nodes[i]);
    }

    String[] dynamicClusters = placementSensor.getDynamicClusterNames(nodeGroupName);
    for (int i = 0; i < dynamicClusters.length; i++)
    {
      // Each cluster is loaded on its own thread, so the constructor can return before
      // dynamicClusterInfo holds these clusters, and early snapshots may lack them.
      addDynamicCluster(dynamicClusters[i]);
    }
    //get the custom props (which contain useODR and maxUtilization)
    nodeGroupCustomProps = new NodeGroupCustomProps(nodeGroupName);
    nodeGroupCustomProps.subscribe(this);
    useODRs = nodeGroupCustomProps.getUseODRs();
    maxUtilization = nodeGroupCustomProps.getMaxUtilization();

    Tr.debug(tc, "[" + nodeGroupName + "]" + "For NodeGroup " + nodeGroupName);
    Tr.debug(tc, "[" + nodeGroupName + "]" + "nodes = " + PlmtUtils.fmt(nodeInfo.keySet().toArray()));
    Tr.debug(tc, "jasms = " + PlmtUtils.fmt(dynamicClusterInfo.keySet().toArray()));

    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + this.nodeGroupName + "]" + "[" + nodeGroupName + "]" + "constructor");
    }

  }

  /**
   * Marks the configuration as changed for the next snapshot, whether or not notifyToManager is
   * set; the subscriber is called only when one is set and notifyToManager is true. It runs on the
   * caller's thread, which may be a sensor callback or a cluster loading thread.
   */
  void configHasChanged(boolean notifyToManager)
  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "configHasChanged");
    }

    // Uses the same lock that getNodeConfig holds while it reads and clears the flag, so a change
    // is never lost between that read and the reset.
    synchronized (dynamicClusterInfo)
    {
      this.configChanged = true;
    }
    if (configChangeSubscriber != null && notifyToManager)
    {
      configChangeSubscriber.configurationChange();
    }

    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "configHasChanged");
    }
  }

  /*
   * Returns the placment config for the NodeGroup supervised by this class.
   */
  public NodeGroupConfig getNodeConfig()
  {
    NodeGroupConfig nodeConfig;

    // Locks nodeInfo and then dynamicClusterInfo; any other code that holds both must take them in
    // this order.
    synchronized (nodeInfo)
    {
      synchronized (dynamicClusterInfo)
      {
        //Prepare a copy of this data. But first you must multiply the load dependent capacity by utilization goal
        //so that the data is immediately useable.
        HashMap nodeInfoCopy = new HashMap();
        Iterator iter = nodeInfo.values().iterator();
        while (iter.hasNext())
        {
          ServerNode node = (ServerNode) iter.next();
          ServerNode modifiedNode = (ServerNode) node.clone();
          // Only the clone is scaled; for example a capacity of 2000 with maxUtilization 0.8
          // appears as 1600 in the snapshot.
          modifiedNode.loadDependentCapacity *= maxUtilization;
          nodeInfoCopy.put(node.getServerName(), modifiedNode);
        }
        //Prepare a copy of dynamicClusterInfo
        HashMap dynamicClusterInfoCopy = new HashMap();
        Iterator i = dynamicClusterInfo.values().iterator();
        while (i.hasNext())
        {
          DynamicClusterNode dcNode = (DynamicClusterNode) i.next();
          dynamicClusterInfoCopy.put(dcNode.getDynamicClusterName(), (DynamicClusterNode) dcNode.clone());
        }
        // The flag value passed here tells the consumer whether anything changed since the last
        // snapshot.
        nodeConfig = new NodeGroupConfig(nodeGroupName, nodeInfoCopy, dynamicClusterInfoCopy, useODRs, configChanged);
        // Cleared inside the lock, so a change that comes after this point sets the flag again for
        // the next snapshot.
        configChanged = false;
      }
    }
    return nodeConfig;
  }

  /**
   * Reads the node's CPU speed and memory from configuration and stores a ServerNode, replacing
   * any entry of the same name. It does this only when the sensor reports the node as running;
   * otherwise it leaves the map unchanged and sends no notification.
   */
  private void addNode(String nodeName) throws ConnectorException, ConfigServiceException

  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + nodeGroupName + "] addNode " + nodeName);
    }

    NodeConfigUtils ncu = new NodeConfigUtils();
    //Add the node to the internal data structure only if they are running 
    InstanceState state = PlacementSensorFactory.getPlacementSensor().getNodeState(nodeName);
    if (tc.isDebugEnabled())
    {
      Tr.debug(tc, "node " + nodeName + " state is " + state);
    }
    if (state.equals(InstanceState.running))
    {
      Tr.debug(tc, "Ignoring the maintenance mode, it must be false when this is called (but might show true because node has not yet synchronized).");
      //read the configuration of the node to get its capacity and speed and then create the server node Object
      float nodeAgeMemoryUsage = ncu.getNodeAgentMemoryUsage(nodeName);
      float nodeCpuSpeed = ncu.getNodeSpeed(nodeName);
      float totalMemory = ncu.getNodeMemory(nodeName);

      Tr.debug(tc, "Subtracting NodeAgentMemoryUsage for Node " + nodeName + "=64MB+1.2*" + nodeAgeMemoryUsage + " from NodeMemory=" + totalMemory);

      // Reserves memory for the node agent using the same 64 and 1.2 values as the heap constants;
      // for example total memory 4096 with agent usage 256 leaves 4096 - (64 + 307.2) = 3724.8.
      float nodeMemory = (float) (totalMemory - (64d + 1.2d * (double) nodeAgeMemoryUsage));
      // An agent estimate larger than the node's memory would give a negative capacity, so it is
      // clamped to zero.
      if (nodeMemory < 0f)
      {
        nodeMemory = 0f;
      }

      Tr.debug(tc, "Using NodeMemory=" + nodeMemory);

      synchronized (nodeInfo)
      {
        nodeInfo.put(nodeName, new ServerNode(nodeName, nodeCpuSpeed, nodeMemory));
      }
      // Called after the nodeInfo lock is released, so the subscriber callback does not run while
      // holding it.
      configHasChanged(true);
    } else
    {
      if (tc.isDebugEnabled())
      {
        Tr.debug(tc, "node " + nodeName + " was not added because its node agent is not running");
      }
    }

    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + nodeGroupName + "] addNode");
    }
  }

  /**
   * Removes the node if present and notifies in either case, so removing an unknown node still
   * marks the configuration as changed.
   */
  private void removeNode(String nodeName)
  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + nodeGroupName + "] removeNode " + nodeName);
    }

    synchronized (nodeInfo)
    {
      nodeInfo.remove(nodeName);
    }
    configHasChanged(true);

    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + nodeGroupName + "] removeNode");
    }
  }

  /**
   * Returns at once and loads the cluster's heap size, mode and instance limits on a new thread,
   * which stores a DynamicClusterNode and then notifies. Concurrent calls for the same name each
   * start a thread, and the last put wins.
   */
  private void addDynamicCluster(String dynamicCluster)
  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + nodeGroupName + "] addDynamicCluster " + dynamicCluster + " will be performed on new thread.");
    }
    //spawn a thread to perform this work.
    final String clusterName = dynamicCluster;
    final NodeGroupStateInfo ngsi = this;
    Runnable addDynamicClusterThread = new Runnable() {
      public void run() {
        // Attempt budget: the while test below checks and decrements it, allowing three tries.
        int count = 3;
        if (tc.isEntryEnabled())
        {
          Tr.entry(tc, "[" + nodeGroupName + "] addDynamicCluster " + clusterName);
        }

        try {
          // The configuration reads below run on a new thread, so the server subject is set as the
          // invocation subject for that thread first; if no subject is returned, the thread keeps
          // whatever it has.
          Subject serverSubject = ContextManagerFactory.getInstance().getServerSubject();
          Tr.debug(tc, "Retrieved serverSubject from ContextManagerFactory=" + serverSubject);
          if (serverSubject != null) {
            ContextManagerFactory.getInstance().setInvocationSubject(serverSubject);
          }

          // Traced with count starting at 3: the tries see count 2, 1 and 0 after the decrement.
          // The last failure logs giving up, sleeps, and then exits the loop with count at -1,
          // which the exit trace reports as failed.
          while (count-- > 0) {
              try {
                if (tc.isDebugEnabled()) {
                  // With debug tracing on, this reads the four values a second time just for the
                  // message.
                  Tr.debug(tc, "maxHeapSize = " + ConstantForMaxHeapSize + "+" + MultiplierForMaxHeapSize + "*" + DynamicClusterConfigUtil.getMaxHeapSize(nodeGroupName, clusterName) + 
                               " operationalMode = " + DynamicClusterConfigUtil.getOperationalMode(nodeGroupName, clusterName) +
                               " minInstances = " + DynamicClusterConfigUtil.getMinInstances(nodeGroupName, clusterName) +
                               " maxInstances = " + DynamicClusterConfigUtil.getMaxInstances(nodeGroupName, clusterName));

                }

                synchronized (dynamicClusterInfo) {
                  // Each value is read separately from the configuration, and all the reads happen
                  // while holding the dynamicClusterInfo lock.
                  dynamicClusterInfo.put(clusterName, new DynamicClusterNode(clusterName, ConstantForMaxHeapSize + MultiplierForMaxHeapSize * DynamicClusterConfigUtil.getMaxHeapSize(nodeGroupName, clusterName),
                    DynamicClusterConfigUtil.getOperationalMode(nodeGroupName, clusterName),
                    DynamicClusterConfigUtil.getMinInstances(nodeGroupName, clusterName),
                    DynamicClusterConfigUtil.getMaxInstances(nodeGroupName, clusterName)));
                }
                // Called after the lock is released, like the other add and remove paths.
                ngsi.configHasChanged(true);
                // -2 can never come from the decrement loop, which stops at -1, so the exit trace
                // can tell success from failure.
                count = -2; //signal success to the exit tracepoint
                break;
              }
            catch (DynamicClusterNotFoundException dcnfe) {
              dcnfe.printStackTrace();
              if (tc.isDebugEnabled()) {
                if (count > 0) {
                  Tr.debug(tc, "Will retry after 2 seconds while adding dynamicCluster " + clusterName + ", Cause:" + dcnfe.toString());
                } else {
                  Tr.debug(tc, "Giving up adding dynamicCluster " + clusterName + ", Cause:" + dcnfe.toString());
                }
              }
            }
            catch (IOException ioe) {
              ioe.printStackTrace();
              if (tc.isDebugEnabled()) {
                if (count > 0) {
                  Tr.debug(tc, "Will retry after 2 seconds while adding dynamicCluster " + clusterName + ", Cause:" + ioe.toString());
                } else {
                  Tr.debug(tc, "Giving up adding dynamicCluster " + clusterName + ", Cause:" + ioe.toString());
                }
              }
            }
            catch (NoSuchElementException nsee) {
              nsee.printStackTrace();
              if (tc.isDebugEnabled()) {
                if (count > 0) {
                  Tr.debug(tc, "Will retry after 2 seconds while adding dynamicCluster " + clusterName + ", Cause:" + nsee.toString());
                } else {
                  Tr.debug(tc, "Giving up adding dynamicCluster " + clusterName + ", Cause:" + nsee.toString());
                }
              }
            }
            catch (Exception e) {
              e.printStackTrace();
              if (tc.isDebugEnabled()) {
                if (count > 0) {
                  Tr.debug(tc, "Will retry after 2 seconds while adding dynamicCluster " + clusterName + ", Cause:" + e.toString());
                } else {
                  Tr.debug(tc, "Giving up adding dynamicCluster " + clusterName + ", Cause:" + e.toString());
                }
              }
            }

            // Reached only after a failed try; an interrupt during this sleep escapes to the outer
            // catch and ends the thread without further retries.
            Thread.sleep(2000);

          }
        }
        catch (WSSecurityException wsse) {
          wsse.printStackTrace();
          if (tc.isDebugEnabled()) {
            Tr.debug(tc, "Failed in addDynamicClusterThread, Cause:" + wsse.toString());
          }
        }
        catch (Exception e) {
          e.printStackTrace();
          if (tc.isDebugEnabled()) {
            Tr.debug(tc, "Failed in addDynamicClusterThread, Cause:" + e.toString());
          }
        }

        if (tc.isEntryEnabled()) {
          Tr.exit(tc, "[" + nodeGroupName + "] addDynamicCluster " + clusterName + " " + (count==-2 ? "success" : "failed"));
        }
      }
    };
    new Thread(addDynamicClusterThread).start();

    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + nodeGroupName + "] addDynamicCluster " + dynamicCluster + " will be performed on new thread.");
    }

  }

  /**
   * Removes the cluster's entry, if there is one, and always notifies.
   */
  private void removeDynamicCluster(String dynamicCluster)
  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + nodeGroupName + "] removeDynamicCluster " + dynamicCluster);
    }

    synchronized (dynamicClusterInfo)
    {
      dynamicClusterInfo.remove(dynamicCluster);
    }
    configHasChanged(true);
    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + nodeGroupName + "] removeDynamicCluster");
    }
  }

  /**
   * Registers this object with the sensor for the events of nodeGroupName; disable undoes it.
   */
  private void registerForUpdates()
  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + nodeGroupName + "] registerForUpdates");
    }

    PlacementSensorFactory.getPlacementSensor().subscribeAsConfigConsumer(nodeGroupName, this);

    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + nodeGroupName + "] registerForUpdates");
    }
  }

  /**
   * The following methods are callback from ConfigConsumer interface. The method are implemented just
   * to get the updates in the NodeGroup associated with this observer
   */

  //no implementation since we don't use this method right now
  public void nodeGroupAdded(String nodeName)
  {
  }

  //no implementation since we don't use this method right now
  public void nodeGroupRemoved(String nodeName)
  {
  }

  /**
   * Events for other node groups are ignored; each listed cluster is then loaded on its own thread
   * by addDynamicCluster.
   */
  public void dynamicClusterAdded(String ngName, String[] dynamicClusterNamesList)
  {

    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + this.nodeGroupName + "]" + "[" + ngName + "]" + " dynamicClusterAdded");
    }

    if (this.nodeGroupName.equals(ngName))
    {
      for (int i = 0; i < dynamicClusterNamesList.length; i++)
      {
        if (tc.isDebugEnabled())
        {
          Tr.debug(tc, "[" + ngName + "]" + " DynamicCluster " + dynamicClusterNamesList[i] + " is added");
        }
        addDynamicCluster(dynamicClusterNamesList[i]);
      }

    }
    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + this.nodeGroupName + "]" + "[" + ngName + "]" + " dynamicClusterAdded");
    }
  }

  /**
   * Removal is synchronous, unlike addition, and happens only for events of this node group.
   */
  public void dynamicClusterRemoved(String ngName, String[] dynamicClusterNamesList)
  {

    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + this.nodeGroupName + "]" + "[" + ngName + "]" +
          " dynamicClusterRemoved");
    }
    if (this.nodeGroupName.equals(ngName))
    {
      for (int i = 0; i < dynamicClusterNamesList.length; i++)
      {
        if (tc.isDebugEnabled())
        {
          Tr.debug(tc, "[" + ngName + "]" + " Node " + dynamicClusterNamesList[i] + " is removed");
        }
        removeDynamicCluster(dynamicClusterNamesList[i]);
      }

    }
    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + this.nodeGroupName + "]" + "[" + ngName + "]" + " dynamicClusterRemoved");
    }
  }

  /**
   * A configuration failure for one node is printed, and the loop goes on to the next node.
   */
  public void nodeAdded(String ngName, String[] nodeNamesList)
  {

    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + this.nodeGroupName + "]" + "[" + ngName + "]" + " nodeAdded");
    }

    if (this.nodeGroupName.equals(ngName))
    {
      for (int i = 0; i < nodeNamesList.length; i++)
      {
        if (tc.isDebugEnabled())
        {
          Tr.debug(tc, "[" + ngName + "]" + " Node " + nodeNamesList[i] + " is added");
        }
        try
        {
          addNode(nodeNamesList[i]);
        }
        catch (ConfigServiceException e)
        {
          e.printStackTrace();
        }
        catch (ConnectorException e)
        {
          e.printStackTrace();
        }
      }

    }
    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + this.nodeGroupName + "]" + "[" + ngName + "]" + " nodeAdded");
    }
  }

  /**
   * Each listed node is removed and notified separately, so a list of n names produces n
   * subscriber callbacks.
   */
  public void nodeRemoved(String ngName, String[] nodeNamesList)
  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + this.nodeGroupName + "]" + "[" + ngName + "]" + " nodeRemoved");
    }
    if (this.nodeGroupName.equals(ngName))
    {
      for (int i = 0; i < nodeNamesList.length; i++)
      {
        if (tc.isDebugEnabled())
        {
          Tr.debug(tc, "[" + ngName + "]" + " Node " + nodeNamesList[i] + " is removed");
        }
        removeNode(nodeNamesList[i]);
      }

    }
    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + this.nodeGroupName + "]" + "[" + ngName + "]" + " nodeRemoved");
    }
  }

  /**
   * Maps a node state change onto the node map, without checking the node group. A running node
   * not in maintenance mode is added again, which re-reads its configuration and replaces its
   * entry. A running node in maintenance mode, and a node in any other state, are removed.
   */
  public void nodeStateUpdated(String nodeName, InstanceState state)
  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "nodStateUpdated for " + nodeName + " " + state);
    }
    try
    {
      if (state.equals(InstanceState.running))
      {
        NodeConfigUtils ncu = new NodeConfigUtils();
        // This is the maintenance check that addNode itself leaves out, so a running node in
        // maintenance mode never enters the map.
        boolean mmode = ncu.isMaintenanceMode(nodeName);
        if (mmode)
        {
          removeNode(nodeName);
        } else
        {
          addNode(nodeName);
        }
      } else
      {
        removeNode(nodeName);
      }
    }
    catch (ConfigServiceException e)
    {
      e.printStackTrace();
    }
    catch (ConnectorException e)
    {
      e.printStackTrace();
    }
    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "nodStateUpdated for " + nodeName + " " + state);
    }
  }

  /**
   * Applies new mode and instance limits to a cluster that is already tracked; unknown clusters
   * are ignored. Nothing happens when the mode, minimum and maximum all equal the stored values.
   * In that case a changed heap size alone is not picked up either, because the heap demand is
   * read again only inside the update.
   */
  public void dynamicClusterConfigChange(String clusterName, String operatingMode, int minInstances, int maxInstances)
  {
    if (tc.isEntryEnabled())
    {
      Tr.entry(tc, "[" + nodeGroupName + "] dynamicClusterConfigChange " + clusterName + " " + operatingMode + " " + minInstances + " " + maxInstances);
    }

    int count = 0;
    synchronized (dynamicClusterInfo)
    {
      // Everything below runs while holding the dynamicClusterInfo lock, including the subscriber
      // callback; the lock is reentrant, so configHasChanged can take it again.
      if (dynamicClusterInfo.containsKey(clusterName) == true)
      {
        DynamicClusterNode dcNode = (DynamicClusterNode) dynamicClusterInfo.get(clusterName);
        if (tc.isDebugEnabled())
        {
          Tr.debug(tc, "Old maxHeapSize = " + dcNode.loadIndependentDemand + " operationalMode = " + dcNode.operatingMode + " minInstances = " + dcNode.getMinInstances() + " maxInstances = " + dcNode.getMaxInstances());

        }

        //if nothing changed, skip the update.
        if (!operatingMode.equals(dcNode.operatingMode) || dcNode.getMinInstances() != minInstances || dcNode.getMaxInstances() != maxInstances)
        {

          //determine if operating mode change should trigger 
          boolean changeOperatingMode = false;

          //if min or max has changed, then definitely return true.
          if (dcNode.getMinInstances() != minInstances || dcNode.getMaxInstances() != maxInstances)
          {
            // A change in minInstances or maxInstances always notifies, whatever the mode does, so
            // going from supervised to manual with a new max still notifies.
            changeOperatingMode = true;
          } else if (operatingMode.equals("manual") == true)
          {
            //if operating mode changed to manual, don't bother causing a config change 
            //since this will quiesce the controller
            changeOperatingMode = false;
          } else if (dcNode.operatingMode.equals("manual") == true)
          {
            //if operating mode changed out of manual, then definitely return true.
            changeOperatingMode = true;
          } else if (dcNode.operatingMode.equals("supervised") == true && operatingMode.equals("automatic") == true)
          {
            //if operating mode was supervised and is now automatic, then return true;
            changeOperatingMode = true;
          } else
          {
            //anything else, return false since mode change should not change solution
            changeOperatingMode = false;
          }

          // Heap demand is read from configuration again rather than passed in; for example a 1024
          // heap gives 64 + 1.2 * 1024 = 1292.8.
          dcNode.setLoadIndependentDemand(ConstantForMaxHeapSize + MultiplierForMaxHeapSize * DynamicClusterConfigUtil.getMaxHeapSize(nodeGroupName, clusterName));

          dcNode.operatingMode = operatingMode;
          dcNode.setMinInstances(minInstances);
          dcNode.setMaxInstances(maxInstances);

          if (tc.isDebugEnabled())
          {
            Tr.debug(tc, "CHANGED to: maxHeapSize = " + dcNode.loadIndependentDemand + " operationalMode = " + dcNode.operatingMode + " minInstances = " + dcNode.getMinInstances() + " maxInstances = " + dcNode.getMaxInstances() + " configHasChanged=" + changeOperatingMode);

          }

          //don't notify the manager unless the change in operating mode affects the solution.
          configHasChanged(changeOperatingMode);
        }

      }
    }

    if (tc.isEntryEnabled())
    {
      Tr.exit(tc, "[" + nodeGroupName + "] dynamicClusterConfigChange");
    }
  }

  /**
   * Stops receiving configuration updates from the placement sensor.
   */
  public void disable()
  {
    PlacementSensorFactory.getPlacementSensor().unSubscribeAsConfigConsumer(nodeGroupName, this);

  }

  /* This method is called by nodeGroupCustomProps to notify if ODR usage property is changed.
   */
  public void notifyUseODRs(boolean useODRs)
  {
    this.useODRs = useODRs;
  }

  public void notifyMaxUtilization(float maxUtilization)
  {
    this.maxUtilization = maxUtilization;
  }

  /**
   * A snapshot of one node group for a single placement computation. It holds cloned maps, dense
   * ids, per-cluster CPU demand filled in later, and a way to turn supervised clusters into manual
   * ones for a while and back again.
   */
  public class NodeGroupConfig
  {
    public final HashMap nodeInfo;
    public final HashMap dynamicClusterInfo;
    public final boolean configHasChanged;
    /**
     * Set to 1.0 at creation and not touched by the constructor, since node capacity in the
     * snapshot is already scaled by maxUtilization.
     */
    public double utilizationGoal = 1.0f;
    public boolean useODRs;
    public String nodeGroupName;
    /**
     * Clusters changed by changeSupervisedToManual, kept so restoreSupervised can change back
     * exactly those.
     */
    private Vector supervisedClusters = new Vector();

    public NodeGroupConfig(String nodeGroupName, HashMap nodeInfo, HashMap dynamicClusterInfo, boolean useODRs, boolean changed)
    {
      this.nodeGroupName = nodeGroupName;
      this.nodeInfo = nodeInfo;
      this.dynamicClusterInfo = dynamicClusterInfo;
      this.useODRs = useODRs;
      // Ids run from 0 to n-1 in the map's iteration order, so they fit array indexes but can
      // differ between snapshots.
      int serverId = 0;
      //populate the nodeServerId for each serverNode in this config 
      Iterator i1 = nodeInfo.values().iterator();
      while (i1.hasNext())
      {
        ServerNode serverNode = (ServerNode) i1.next();
        serverNode.serverId = serverId;
        serverId++;
      }

      //populate the dynamicClusterId for each dynamicClusterNode in this config 
      int dynamicClusterId = 0;
      Iterator i2 = dynamicClusterInfo.values().iterator();
      while (i2.hasNext())
      {
        DynamicClusterNode dcNode = (DynamicClusterNode) i2.next();
        dcNode.dynamicClusterId = dynamicClusterId;
        dynamicClusterId++;
      }

      this.configHasChanged = changed;
    }

    /**
     * Uses the same values() order that assigned the ids, so while the map is unchanged, index i
     * holds the cluster whose dynamicClusterId is i.
     */
    public String[] getClusterNames()
    {
      String[] clusterNamesArray = new String[dynamicClusterInfo.size()];
      int i = 0;
      Iterator iter = dynamicClusterInfo.values().iterator();
      while (iter.hasNext())
      {
        DynamicClusterNode node = (DynamicClusterNode) iter.next();
        clusterNamesArray[i++] = node.dynamicClusterName;
      }
      return clusterNamesArray;
    }

    /**
     * Index i matches serverId i in the same way, provided nodeInfo is not modified after
     * construction.
     */
    public String[] getNodeNames()
    {
      String[] nodeNamesArray = new String[nodeInfo.size()];
      int i = 0;
      Iterator iter = nodeInfo.values().iterator();
      while (iter.hasNext())
      {
        ServerNode node = (ServerNode) iter.next();
        nodeNamesArray[i++] = node.serverName;
      }
      return nodeNamesArray;
    }

    /**
     * Lists clusters with id, memory demand, CPU demand, mode and min..max instances, then nodes
     * with id, memory and CPU capacity, one per line.
     */
    public String toString()
    {
      String nodeGroupConfigString = "";
      nodeGroupConfigString += "\n ::dynamic clusters = { ";
      for (Iterator ii = dynamicClusterInfo.values().iterator(); ii.hasNext();)
      {
        DynamicClusterNode dcNode = (DynamicClusterNode) ii.next();
        nodeGroupConfigString += "\n      "
            + dcNode.getDynamicClusterId() + ". "
            + dcNode.getDynamicClusterName() + ", memory = "
            + dcNode.getLoadIndependentDemand() + ", CPU = "
            + dcNode.getLoadDependentDemand() + ", mode=" + dcNode.operatingMode + " " + dcNode.getMinInstances() + ".." + dcNode.getMaxInstances();
      }
      nodeGroupConfigString += "\n}";

      nodeGroupConfigString += "\n ::nodes = { ";
      for (Iterator i = nodeInfo.values().iterator(); i.hasNext();)
      {
        ServerNode sNode = (ServerNode) i.next();
        nodeGroupConfigString += "\n      "
            + sNode.getServerId() + ". "
            + sNode.getServerName() + ", memory = "
            + sNode.getLoadIndependentCapacity() + ", CPU = "
            + sNode.getLoadDependentCapacity();
      }
      nodeGroupConfigString += "\n}";

      return nodeGroupConfigString;
    }

    /**
     * The arrays are parallel: dynamicClusterNames[i] receives loadDependentDemand[i], and each
     * name is looked up in this snapshot's map, not in the live one.
     */
    void setLoadDependentDemand(String[] dynamicClusterNames, float[] loadDependentDemand)
    {
      synchronized (dynamicClusterInfo)
      {
	// Runs once per name, so loadDependentDemand must be at least as long as dynamicClusterNames.
	for (int i = 0; i < dynamicClusterNames.length; i++)
	{
          DynamicClusterNode dcNode = (DynamicClusterNode) dynamicClusterInfo.get(dynamicClusterNames[i]);
          dcNode.loadDependentDemand = loadDependentDemand[i];
        }
      }
    }

    //Scan the dynamic cluster for ops mode of supervised.
    public boolean hasSupervisedClusters()
    {
      for (Iterator ii = dynamicClusterInfo.values().iterator(); ii.hasNext();)
      {
        DynamicClusterNode dcNode = (DynamicClusterNode) ii.next();
        if (dcNode.operatingMode.equals("supervised")) return true;
      }

      return false;
    }

    //Change all supervised dynamic clusters to manual mode for propose of computing non-quiescent placement solution
    public void changeSupervisedToManual()
    {
      Iterator i1 = dynamicClusterInfo.values().iterator();
      while (i1.hasNext())
      {
	DynamicClusterNode dcNode = (DynamicClusterNode) i1.next();
	if (dcNode.operatingMode.equals("supervised"))
	{
          dcNode.operatingMode = "manual";
	  supervisedClusters.add(dcNode);
	}
      }
    }

    //Restore all supervised clusters that were previously changed into manual mode back to supervised mode.
    public void restoreSupervised()
    {
      Enumeration e = supervisedClusters.elements();
      while (e.hasMoreElements())
      {
	DynamicClusterNode dcNode = (DynamicClusterNode) e.nextElement();
	dcNode.operatingMode = "supervised";
      }
      supervisedClusters.clear();
    }
      
      
  }

  /**
   * Called through configHasChanged(true) on whichever thread made the change, including the
   * cluster loading threads and sensor callbacks. It can also run while dynamicClusterInfo is
   * locked.
   */
  public interface ConfigChangeSubscriber
  {

    public void configurationChange();
  }
}
