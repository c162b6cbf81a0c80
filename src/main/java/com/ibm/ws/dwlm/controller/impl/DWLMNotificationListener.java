package com.ibm.ws.dwlm.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.websphere.models.config.dynamicwtctrlr.DynamicWtCtrlr;
import com.ibm.websphere.models.config.properties.Property;
import com.ibm.ws.dwlm.DWLMUtil;
import com.ibm.ws.dwlm.controller.DWLMController;
import com.ibm.ws.dwlm.weight.DWLMWeightListener;
import com.ibm.ws.dwlm.weight.DWLMWeightSensor;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.ws.xd.admin.utils.ServerKey;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;
import com.ibm.wsspi.xd.hamitem.HAManagedItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Node agent component that keeps one controller per cluster that has a member on this node. It
 * creates and removes controllers as cluster configuration changes.
 */
public class DWLMNotificationListener extends ComponentImpl implements ConfigRepositoryListener, DWLMWeightSensor {

  private static final TraceComponent tc = Tr.register(DWLMNotificationListener.class, null, null);

  /*
  * Map used for obtaining DWLMController associated with a dynamic cluster name
  */
  private Hashtable clusterNames2DWLMControllers = new Hashtable();
  /**
  * Save the node's name
  */
  private String nodeName;

  /*
   * List of Listeners to be notified of cluster weight changes
   */
  private Set listeners = Collections.synchronizedSet(new HashSet());

  /**
   *  Check if need to update controllers PID gains for a cluster
   */
  private void checkForPIDGains(String cluster, DWLMController con) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "checkForPIDGains", new Object[] { cluster, con, this });

    // lets check the gains
    DynamicWtCtrlr dctrlr = DWLMUtil.getDynamicWeightController(cluster, null);
    // With no dynamic weight controller configuration the controller's gains are left as they are.
    if (dctrlr != null) {
      Map map = new HashMap();
      List prps = dctrlr.getProperty();

      for (int i = 0; i < prps.size(); i++) {
        Property prp = (Property) prps.get(i);
        String name = prp.getName();
        // Only these three property names count; a value that does not parse as a float is
        // dropped.
        if (name.equals("gainP") || name.equals("gainI") || name.equals("gainD")) {
          String value = prp.getValue();
          // will throw NumberFormatException if not convertible to float
          try {
            map.put(name, Float.valueOf(value));
          }

          catch (NumberFormatException nfe) {
          }
        }
      }

      // Gains are set only when all three parsed; a partial set changes nothing. If a name appears
      // twice, the last parsable value wins.
      if (map.containsKey("gainP") && map.containsKey("gainI") && map.containsKey("gainD")) {
        float p = ((Float) map.get("gainP")).floatValue();
        float i = ((Float) map.get("gainI")).floatValue();
        float d = ((Float) map.get("gainD")).floatValue();
        ((DWLMControllerImpl) con).setGains(p, i, d);
      }
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "checkForPIDGains");
  }

  /*
   * Method will return true if there is a member of cluster living on the
   * local node from which this code is running (i.e. Node agent node)
   */
  private boolean doesClusterHaveMemberOnNode(String cluster) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "doesClusterHaveMemberOnNode", new Object[] { cluster, this });

    ServerKey[] serverNames = ConfigUtils.getClusterMemberKeys(cluster);
    if (serverNames != null && serverNames.length > 0) {
      for (int i = 0; i < serverNames.length; i++) {
        if (serverNames[i].nodeName.equals(nodeName)) {
          if (tc.isEntryEnabled())
            Tr.exit(tc, "doesClusterHaveMemberOnNode", Boolean.TRUE);
          return true;
        }
      }
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "doesClusterHaveMemberOnNode", Boolean.FALSE);
    return false;
  }

  /*
  * Method is for handling create or update cluster notification (non delete)
  */
  private synchronized void handleNonDeleteClusterNotification(String cluster) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "handleNonDeleteClusterNotification", new Object[] { cluster, this });

    if (doesClusterHaveMemberOnNode(cluster)) {

      boolean dwlmConfiguredForAppServer = DWLMUtil.isDWLMConfiguredForCluster(cluster, null);
      DWLMControllerImpl controller = null;
      // An existing controller is not recreated; gains are read for new and existing controllers
      // alike.
      if (!clusterNames2DWLMControllers.containsKey(cluster)) {
        try {
          // try to create a dwlm controller for this cluster

          controller = new DWLMControllerImpl(cluster, dwlmConfiguredForAppServer);
          clusterNames2DWLMControllers.put(cluster, controller);
          if (tc.isDebugEnabled())
            Tr.debug(tc, "DWLMController not in clusterNames2DWLMControllreMap" + " created a new one and added it to map");
        }

        catch (HAMComponentInitException hcie) {
          if (tc.isDebugEnabled())
            Tr.debug(tc, "HAMCompoonentInitException intializing new DWLMController for cluster =" + cluster + ". Exception = "
                + hcie);
        }

        catch (InterfaceNotImplementedException e) {
          Tr.debug(tc, "InterfaceNotImplemented intializing new DWLMController for cluster =" + cluster + ". Exception = " + e);
        }
      }
      else
        controller = (DWLMControllerImpl) clusterNames2DWLMControllers.get(cluster);
      if (controller != null)
        checkForPIDGains(cluster, controller);
    }

    else // !doesClusterHaveMemberOnNode(cluster)
    {
      // The cluster no longer has a member here, so its controller is told before it is dropped
      // from the map.
      if (clusterNames2DWLMControllers.containsKey(cluster)) {
        ((DWLMControllerImpl) clusterNames2DWLMControllers.get(cluster)).clusterRemoved(cluster);
        clusterNames2DWLMControllers.remove(cluster);
      }
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "handleNonDeleteClusterNotification");
  }

  /* ------------------------------------------------------ */
  /*  Override initialize lifecycle method.                 */
  /* ------------------------------------------------------ */

  public void initialize(Object initListener)
      throws ConfigurationWarning,
      ConfigurationError,
      ComponentDisabledException {

    if (tc.isEntryEnabled())
      Tr.entry(tc, "initialize", new Object[] { initListener, this });

    AdminService adminService = AdminServiceFactory.getAdminService();

    String processType = adminService.getProcessType();
    // Throwing keeps this component out of every process but the node agent, so the factory's
    // listener stays null elsewhere.
    if (!processType.equals("NodeAgent")) {
      Tr.exit(tc, "Only runs in node agent");
      throw new ComponentDisabledException();
    }
    // The instance is published to the factory before the superclass initializes.
    DWLMNotificationListenerFactory.getInstance().listener = this;

    nodeName = adminService.getNodeName();

    super.initialize(initListener);

    if (tc.isEntryEnabled())
      Tr.exit(tc, "initialize");
  }

  /* ------------------------------------------------------ */
  /*  Implement ConfigRepositoryListener interface             */
  /* ------------------------------------------------------ */

  /**
   * This method does not do anything.
   */
  public void onRepositoryLock() {}

  /**
   * This method does not do anything.
   */
  public void onRepositoryEpochRefresh() {}

  /**
   * This method does not do anything.
   */
  public void onRepositoryUnlock() {}

  /**
   * This method is called at the completion of a commit operation.
   * 
   * @param event - wrapper object for the changes
   * @see #onChangeStart
   */
  public void onChangeCompletion(ConfigRepositoryEvent event) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "onChangeCompletion", new Object[] { event, this });

    ConfigChangeNotifier[] cfgChngNot = event.getChanges();

    if (cfgChngNot != null) {
      String cluster = null;
      for (int i = 0; i < cfgChngNot.length; i++) {
        cluster = null;
        // change type 1 is a delete
        if (cfgChngNot[i].getChangeType() == 1)
          continue; // only interested in add or update

        // Example: "cells/c1/clusters/dc1/cluster.xml" splits into 5 tokens, and the fourth,
        // "dc1", is the cluster.
        StringTokenizer toks = new StringTokenizer(cfgChngNot[i].getUri(), "/");
        int cnt = toks.countTokens();

        // files within a cluster directory: cells/cell-name/clusters/cluster-name/file
        if (cnt != 5)
          continue;
        // #1
        String strVal = toks.nextToken();
        // #2
        strVal = toks.nextToken();
        // #3
        strVal = toks.nextToken(); // should equal "clusters"

        // #4
        cluster = toks.nextToken(); // cluster name
        // #5
        strVal = toks.nextToken();
        // Either file can change membership or controller settings, and the handler both creates
        // and removes controllers.
        if ("dynamicweightcontroller.xml".equals(strVal) ||
            strVal.equals("cluster.xml")) {
          handleNonDeleteClusterNotification(cluster);
          continue;
        }
      }
    }
  }

  /**
   * This method is called at the start of a commit operation.
   * Removes the controller of a cluster whose dynamicweightcontroller.xml is deleted.
   * 
   * @param event - wrapper object for the changes
   */
  public void onChangeStart(ConfigRepositoryEvent event) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "onChangeStart", new Object[] { event, this });

    ConfigChangeNotifier[] cfgChngNot = event.getChanges();

    if (cfgChngNot != null) {
      String cluster = null;
      String type = null;
      for (int i = 0; i < cfgChngNot.length; i++) {
        cluster = null;
        type = null;
        // change type 1 is a delete
        if (cfgChngNot[i].getChangeType() != 1)
          continue; // only interested in delete right now

        StringTokenizer toks = new StringTokenizer(cfgChngNot[i].getUri(), "/");
        int cnt = toks.countTokens();

        // 1: cells/
        // 2: cell-name/
        // 3: clusters/
        // 4: cluster-name/
        // 5: file name
        String strVal = ""; // put in dummy value
        if (cnt != 5)
          continue; // not one we care about
        else {
          strVal = toks.nextToken(); // really not useful

          strVal = toks.nextToken();

          strVal = toks.nextToken();

          // must be a file under clusters
          if (!strVal.equals("clusters"))
            continue;
          strVal = toks.nextToken();

          cluster = strVal;
          strVal = toks.nextToken(); // grab file name
          type = strVal;
          if (!type.equals("dynamicweightcontroller.xml"))
            continue;

          if (tc.isDebugEnabled())
            Tr.debug(tc, cluster + " deleted");

          // The controller is told the cluster is gone before it leaves the map.
          if (clusterNames2DWLMControllers.containsKey(cluster)) {
            ((DWLMControllerImpl) clusterNames2DWLMControllers.get(cluster)).clusterRemoved(cluster);
            clusterNames2DWLMControllers.remove(cluster);
            if (tc.isDebugEnabled())
              Tr.debug(tc, "Removed " + cluster + " from clusterNames2DWLMControllers map");
          }
        }
      }
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "onChangeStart");
  }

  /* ------------------------------------------------------ */
  /*  Override start lifecycle method.                          */
  /* ------------------------------------------------------ */

  public void start()
      throws RuntimeWarning,
      RuntimeError {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "start", this);

    // The listener is added before the existing clusters are scanned. A change committed during
    // the scan is therefore still delivered. A cluster handled twice gets no second controller
    // because of the containsKey check.
    super.start();

    // subscribe to changes
    ConfigRepository cr = ConfigRepositoryFactory.getConfigRepository();
    cr.addListener(this);

    // handle the clusters already in the repository

    String[] dynClusters = DWLMUtil.getClusterDirectoriesURIs();
    if (dynClusters != null && dynClusters.length > 0) {
      for (int i = 0; i < dynClusters.length; i++) {
        // Example: "cells/c1/clusters/dc1" gives "dc1"; a URI with no slash is used whole, since
        // -1 + 1 is 0.
        final int slash = dynClusters[i].lastIndexOf("/") + 1;
        final int last = dynClusters[i].length();

        String cluster = dynClusters[i].substring(slash, last);
        handleNonDeleteClusterNotification(cluster);
      } // for each cluster
    } // if any clusters

    if (tc.isEntryEnabled())
      Tr.exit(tc, "start");
  }

  public void addDWLMWeightListener(DWLMWeightListener listener) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "addDWLMWeightListener", new Object[] { listener, this });

    // A null listener is ignored and only traced.
    if (listener != null)
      listeners.add(listener);
    else if (tc.isDebugEnabled())
      Tr.debug(tc, "Supplied Listener == null");
    if (tc.isEntryEnabled())
      Tr.exit(tc, "addDWLMWeightListener");
  }

  public void removeDWLMWeightListener(DWLMWeightListener listener) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "removeDWLMWeightListener", new Object[] { listener, this });

    if (listener != null)
      listeners.remove(listener);
    else if (tc.isDebugEnabled())
      Tr.debug(tc, "Supplied Listener == null");
    if (tc.isEntryEnabled())
      Tr.exit(tc, "removeDWLMWeightListener");
  }

  protected void notifyListenersOfWeightChange(String clusterName, String nodeName, String serverName, int weight) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "notifyListenersOfWeightChange", new Object[] { clusterName, nodeName, serverName, new Integer(weight), this });

    // A synchronized set must be locked by hand while iterating. A listener that adds or removes
    // listeners from inside clusterWeightChanged would change the set under this iterator.
    synchronized (listeners) {
      Iterator itr = listeners.iterator();
      while (itr.hasNext())
        ((DWLMWeightListener) itr.next()).clusterWeightChanged(clusterName, nodeName, serverName, weight);
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "notifyListenersOfWeightChange");
  }

  /**
   * Permanently disables all DWLM controllers held by this listener.
   */
  public void stop() {
    // The controllers stay in the map after being disabled.
    super.stop();
    Iterator itr;
    // Hashtable locks on itself, so holding its monitor keeps puts and removes out while
    // iterating.
    synchronized (clusterNames2DWLMControllers) {
      itr = clusterNames2DWLMControllers.values().iterator();
      while (itr.hasNext())
        ((HAManagedItem) itr.next()).permanentlyDisable();
    }
  }
}
