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
import com.ibm.ws.dwlm.DWLMUtil;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.sm.workspace.WorkSpace;
import com.ibm.ws.sm.workspace.WorkSpaceException;
import com.ibm.ws.sm.workspace.WorkSpaceManagerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Deployment manager component. When a cluster's cluster.xml is added, it lets DWLMUtil fill in
 * the dynamic weight controller configuration through a temporary workspace and commits any
 * change.
 */
public class DWLMNotificationListenerDMGR extends ComponentImpl implements ConfigRepositoryListener {

  private static final TraceComponent tc = Tr.register(DWLMNotificationListenerDMGR.class, null, null);

  /**
  * Save the node's name
  */
  private String nodeName;

  /*
  * Method is for handling a cluster added notification
  */
  private void handleClusterAddedNotification(String cluster) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "handleClusterAddedNotification", new Object[] { cluster, this });

    // The workspace lives only for this call and is removed before the method ends.
    String ws_name = Long.toString(System.currentTimeMillis());// workspace name from timestamp

    WorkSpace cs = null;
    // If no workspace can be had, the cluster is skipped and the error is logged.
    try {
      cs = WorkSpaceManagerFactory.getManager().getWorkSpace(ws_name);
    } catch (WorkSpaceException e) {
      Tr.error(tc, "WorkSpace Exception creating workspace for cluster " + cluster, e);
    }
    if (cs != null) {
      // the call may modify the workspace; any changes are synched below
      DWLMUtil.getDynamicWeightController(cluster, cs);

      List list = cs.getModifiedList();

      // The commit happens only when the lookup changed something. Change events for
      // dynamicweightcontroller.xml are ignored by onChangeCompletion, which acts only on added
      // cluster.xml files.
      if (list != null && list.size() > 0) {
        try {
          cs.synch(new HashMap()); // We like defaults
        }

        catch (WorkSpaceException ws_ex) {
          // logged as an error
          Tr.error(tc, "WorkSpace Exception synching for cluster " + cluster, ws_ex);
        }
      }
      // The workspace is removed whether or not the commit succeeded.
      try {
        WorkSpaceManagerFactory.getManager().removeWorkSpace(ws_name);
      } catch (WorkSpaceException ws_ex) {
        // only traced
        if (tc.isDebugEnabled())
          Tr.debug(tc, "WorkSpace Exception discarding");
      }
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "handleClusterAddedNotification");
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
    // Throwing keeps this component out of every process but the deployment manager.
    if (!processType.equals("DeploymentManager")) {
      Tr.exit(tc, "Only runs in dmgr");
      throw new ComponentDisabledException();
    }

    nodeName = adminService.getNodeName();

    super.initialize(initListener);

    // subscribe to changes
    ConfigRepository cr = ConfigRepositoryFactory.getConfigRepository();
    // Only clusters added after this point are handled; clusters that already exist are not
    // scanned.
    cr.addListener(this);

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
   * We just listen for cluster.xml so we know when a new cluster was created.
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
        // change type 0 is an add
        if (cfgChngNot[i].getChangeType() != 0)
          continue; // only interested in add

        // Example: "cells/c1/clusters/dc1/cluster.xml" gives cluster "dc1".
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
        if (strVal.equals("cluster.xml")) {
          handleClusterAddedNotification(cluster);
          continue;
        }
      }
    }
  }

  /**
   * This method does not do anything.
   */
  public void onChangeStart(ConfigRepositoryEvent event) {}
}
