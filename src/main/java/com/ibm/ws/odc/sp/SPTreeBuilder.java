package com.ibm.ws.odc.sp;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.AutonomicRequestFlowManager;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.AutonomicrequestflowmanagerPackage;
import com.ibm.websphere.models.config.dynamiccluster.DynamicCluster;
import com.ibm.websphere.models.config.properties.Property;
import com.ibm.websphere.models.config.servicepolicy.AverageResponseTimeGoal;
import com.ibm.websphere.models.config.servicepolicy.DiscretionaryGoal;
import com.ibm.websphere.models.config.servicepolicy.PercentileResponseTimeGoal;
import com.ibm.websphere.models.config.servicepolicy.PerformanceGoal;
import com.ibm.websphere.models.config.servicepolicy.ServiceClass;
import com.ibm.websphere.models.config.servicepolicy.ServiceClassGoal;
import com.ibm.websphere.models.config.servicepolicy.TransactionClass;
import com.ibm.websphere.models.config.servicepolicy.TransactionClassModule;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.models.config.topology.cluster.ServerCluster;
import com.ibm.websphere.models.config.topology.nodegroup.NodeGroup;
import com.ibm.websphere.models.config.topology.nodegroup.NodeGroupMember;
import com.ibm.ws.dwlm.weight.DWLMWeightListener;
import com.ibm.ws.dwlm.weight.DWLMWeightSensorFactory;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.management.service.ConfigChangeListener;
import com.ibm.ws.odc.ODCPropertyDescriptorImpl;
import com.ibm.ws.odc.cell.TreeBuilderHelper;
import com.ibm.ws.runtime.service.Repository;
import com.ibm.ws.webcontainer.util.EncodeCloneID;
import com.ibm.ws.xd.nodedetect.NodeDetectInfoReader;
import com.ibm.ws.xd.util.TimeConversionHelper;
import com.ibm.wsspi.nodedetect.NodeDetectInfo;
import com.ibm.wsspi.odc.ODCEvent;
import com.ibm.wsspi.odc.ODCEventEdgeChange;
import com.ibm.wsspi.odc.ODCEventType;
import com.ibm.wsspi.odc.ODCException;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCListener;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCTransaction;
import com.ibm.wsspi.odc.ODCTree;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.emf.ecore.EPackage;

public class SPTreeBuilder extends TreeBuilderHelper implements ODCTransaction, ODCListener, ConfigChangeListener, DWLMWeightListener {

   /**
    * Codes written to the svcgoalType property of a service class goal node.
    */
   public static final int GOAL_TYPE_DISCRETIONARY          = 4;
   public static final int GOAL_TYPE_RESPTIME               = 2;
   public static final int GOAL_TYPE_PERCENTILE_RESPTIME    = 3;
   public static final int GOAL_TYPE_VELOCITY               = 1;

   private static final TraceComponent tc = Tr.register(SPTreeBuilder.class, "ODC", "com.ibm.ws.odc.sp.nls.Messages");
   private static final ODCNode[] NO_NODES = new ODCNode[] {};
   private static final String initPassback = new String("init");
   private static final String spChangePassback = new String("service policy change");
   private static final String ngChangePassback = new String("node group change");

   private ODCHelper odc;

   private ODCTree targetTree = null;
   private ODCNode myCell = null;
   private ODCNode myNode = null;
   private ODCNode myServer = null;
   private Float myNodeSpeed;
   private boolean started = false;
   private AutonomicRequestFlowManager emptyARFM;

   private final boolean inDMgr;
   private final boolean inNodeAgent;
   private final String cellName;
   private final String nodeName;
   private final String serverName;

   private ODCEventType[] interestEvents = null;
   private ODCEventType app2WebModule = null;
   private ODCEventType cell2Node = null;

   /**
    * Only identity is recorded here. All tree lookups wait until start.
    */
   public SPTreeBuilder(boolean inDMgr, boolean inNodeAgent,
                        String cellName, String nodeName, String serverName) throws Exception {

      this.inDMgr = inDMgr;
      this.inNodeAgent = inNodeAgent;
      this.cellName = cellName;
      this.nodeName = nodeName;
      this.serverName = serverName;
   }

   public void start() throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "start");

      // A second start is a no-op.
      if (started)
         return;

      // The edge types have to be resolved before interestEvents is built. The tree listener,
      // added during the init transaction, reports only those types.
      odc = ODCHelper.getInstance();

      app2WebModule = odc.mgr.findEdgeType(odc.application, odc.webModule);
      cell2Node = odc.mgr.findEdgeType(odc.cell, odc.node);
      interestEvents = new ODCEventType[] {app2WebModule, cell2Node};

      targetTree = odc.mgr.findTree("target");

      // The cell, node and server nodes must already be in the target tree. start fails if one
      // of them is missing.
      myCell = targetTree.getRoot().getNode(odc.cell, cellName);
      if (myCell == null)
         throw new Exception("can't find my cell in target tree: cell=" + cellName);

      myNode = myCell.getNode(odc.node, nodeName);
      if (myNode == null)
         throw new Exception("can't find my node in target tree: node=" + nodeName);

      myServer = myNode.getNode(odc.server, serverName);
      if (myServer == null)
         throw new Exception("can't find my server in target tree: server=" + serverName);

      // create an empty ARFM ... to be used when we read node group config files
      // and find that no arfm xml file exists
      AutonomicrequestflowmanagerPackage pkg = (AutonomicrequestflowmanagerPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.ibm.com/websphere/appserver/schemas/6.0/autonomicrequestflowmanager.xmi");
      // One empty ARFM instance is created per start and shared, read-only here, by every node
      // group that has no ARFM file.
      emptyARFM = pkg.getAutonomicrequestflowmanagerFactory().createAutonomicRequestFlowManager();

      // initialize tree with service policy info
      targetTree.performTransaction(this, initPassback);

      // Only the node agent receives DWLM weight changes. That path relies on myCell being set
      // above.
      if (inNodeAgent) {
         // register for weight change notifications
         DWLMWeightSensorFactory.getInstance().getDWLMWeightSensor().addDWLMWeightListener(this);
      }

      // started is set last, so an exception anywhere above leaves it false.
      started = true;
      if (tc.isEntryEnabled()) Tr.exit(tc, "start");
   }

   public void stop() throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "stop");

      if (!started)
         return;

      // The tree listener was only added in the deployment manager, but removal is attempted on
      // every stop.
      targetTree.removeListener(this);

      if (inNodeAgent) {
         // unregister for weight change notifications
         DWLMWeightSensorFactory.getInstance().getDWLMWeightSensor().removeDWLMWeightListener(this);
      }

      started = false;
      if (tc.isEntryEnabled()) Tr.exit(tc, "stop");
   }

   public void performODCTransaction(Object passback) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "performODCTransaction", passback);

      // Passbacks are compared by reference, not with equals. The three constants are built with
      // new String so no other string with the same text can be mistaken for them; only the exact
      // instances handed to performTransaction by this class are recognised, and anything else
      // ends in the internal error below.
      if (passback == initPassback) {

         setMyNodeProperties();

         // Only the deployment manager builds the service policy and node group nodes and reacts
         // to tree events. Other processes only set the properties of their own node.
         if (inDMgr) {
            // if started in dmgr, build entire tree
            initTreeWithSPInfo();

            // if started in dmgr, listen for tree events
            targetTree.addListener(this);
         }
      } else if (passback == spChangePassback) {
         rebuildServicePolicy(myCell);
      } else if (passback == ngChangePassback) {
         rebuildNodeGroups(myCell);
      } else {
         throw new Exception("internal error: unknown passback = " + passback);
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "performODCTransaction", passback);
   }

 /**
  * Initializes the tree with service policy information: service classes,
  * node groups and the links from application modules to the service policy.
  * Performed only in the deployment manager.
  */
   public void initTreeWithSPInfo() throws Exception {

      if (tc.isEntryEnabled()) Tr.entry(tc, "initTreeWithSPInfo");

      String dir = getDir(myCell.getName(), null, null);

      // Service classes are read before the links are added, because the links need the metg nodes
      // they create. Node groups do not depend on them.
      readServiceClasses(myCell, dir);
      readNodeGroups(dir);
      addAllAppModuleServicePolicyLinks(myCell);

      if (tc.isEntryEnabled()) Tr.exit(tc, "initTreeWithSPInfo");
   }

   // @See com.ibm.ws.management.service.ConfigChangeListener

   /***************************************************************************
    * The configuration has changed. If a changed URI concerns service or
    * transaction classes the service policy is rebuilt; if it concerns node
    * groups the node groups are rebuilt.
    */
   public void configChanged(ConfigRepositoryEvent event) {
      if (tc.isEntryEnabled()) Tr.entry(tc, "configChanged", event);

      // These are used as flags, so each kind of rebuild runs at most once per event however many
      // URIs matched. The service policy rebuild always runs before the node group rebuild.
      int serviceChanged = 0;
      int nodeGroupChanged = 0;

      ConfigChangeNotifier [] changes = event.getChanges();

      adminService.getCellName();

      for(int i = 0; i < changes.length; i++)
      {
        String uriString = changes[i].getUri();

        if (tc.isDebugEnabled())
        {
            Tr.debug(tc, "Checking for Service Policy change: ", uriString);
        }

        // transactionclasses path will change if SP changes on a/some app(s),
        // and serviceclasses path will change if SC(s) add/remove/change
        if( (uriString.indexOf("transactionclasses") != -1) ||
            (uriString.indexOf("serviceclasses") != -1 )  )
        {
           serviceChanged = 1;
        }

        // change to node groups
        if((uriString.indexOf("nodegroups") != -1) )
        {
            nodeGroupChanged = 1;
        }
     }

      if(serviceChanged != 0) {
         if (tc.isEventEnabled()) Tr.event(tc, "Service Policy changed. Updating ODC.");
        // Each rebuild has its own catch, so a failing service policy rebuild still lets the node
        // group rebuild run. No exception reaches the notifier.
        try {
           targetTree.performTransaction(this, spChangePassback);
        } catch (Throwable t) {
           Tr.warning(tc, "OCSP_Exception", t);
           FFDCFilter.processException(t, this.getClass().getName(), "200", this);
        }
      }
      if(nodeGroupChanged != 0) {
         if (tc.isEventEnabled()) Tr.event(tc, "NodeGroups changed. Updating ODC.");
        try {
           targetTree.performTransaction(this, ngChangePassback);
        } catch (Throwable t) {
           Tr.warning(tc, "OCSP_Exception", t);
           FFDCFilter.processException(t, this.getClass().getName(), "210", this);
        }
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "configChanged");
   }

   /***************************************************************************
    * Goes through the nodegroups directory and calls readNodeGroup for each
    * node group found. Performed at init and when a node group change occurs
    */
   private void readNodeGroups(String dir) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "readNodeGroups");

      String nodegroups = joinDir(dir, "nodegroups");
      File nodegroupsdir = new File(nodegroups);

      if (nodegroupsdir.exists()) {
         File kidDirs[] = nodegroupsdir.listFiles(directoryFilter);

         // File.listFiles returns null when the directory cannot be read. That is reported as an
         // IOException, unlike a missing directory, which just yields no node groups.
         if (kidDirs == null) {
            throw new IOException("unable to read nodegroups directory: ");
         }

         for (int i = 0; i < kidDirs.length; i++) {
            // Each node group is read inside its own try, so one unreadable group is logged and
            // the remaining groups are still built.
            try {
               String kidDirName = kidDirs[i].getName();
               String nodegroup = joinDir(nodegroups, kidDirName);
               readNodeGroup(myCell, nodegroup, kidDirName);
            } catch (Throwable t) {
               Tr.warning(tc, "OCSP_Exception", t);
               FFDCFilter.processException(t, this.getClass().getName(), "235", this);
            }
         }
      }
      if (tc.isEntryEnabled()) Tr.exit(tc, "readNodeGroups");
   }

   /***************************************************************************
    * Creates the nodeGroup for the stated directory. Adds the member nodes
    * and links the dynamic clusters of the node group to it.
    */
   private void readNodeGroup(ODCNode parentNode, String nodegroup, String nodegroupName) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "readNodeGroup", new Object[] { parentNode, nodegroupName });

      int statsPeriodMilliseconds;
      int ctlCycleMinLengthMilliseconds;

      // create nodegroup node
      ODCNode nodeGroupNode =
         targetTree.createNode(nodegroupName, odc.nodeGroup, parentNode);

      // get repository
      Repository repository = getRepository(parentNode.getName(), null, null);

      // get ARFM
      String arfmXmlUri = "nodegroups/" + nodegroupName
          + "/autonomicrequestflowmanager.xml";
      AutonomicRequestFlowManager arfm;
      // When the node group has no autonomicrequestflowmanager.xml, the repository throws
      // FileNotFoundException. The shared emptyARFM built in start then supplies its default
      // values, so the node group properties below are always set.
      try {
         arfm = (AutonomicRequestFlowManager)
            repository.getConfigRoot().getResource(0, arfmXmlUri).getContents().get(0);
      } catch (FileNotFoundException e) {
         if (tc.isDebugEnabled())
            Tr.debug(tc, arfmXmlUri + " does not exist; using default empty ARFM settings");

         arfm = emptyARFM;
      }

      // Both ARFM periods are held with their own units and stored on the node group in
      // milliseconds.
      statsPeriodMilliseconds =
         TimeConversionHelper.convertTimeToMilliseconds(
            arfm.getAggregationPeriod(), arfm.getAggregationPeriodUnits());
      ctlCycleMinLengthMilliseconds =
         TimeConversionHelper.convertTimeToMilliseconds(
            arfm.getControlCycleMinimumLength(), arfm.getControlCycleMinimumLengthUnits());

      // set the attributes
      nodeGroupNode.setProperty(
         odc.nodeGroupArfmStatsPeriod, new Integer(statsPeriodMilliseconds));
      nodeGroupNode.setProperty(odc.nodeGroupArfmCtlCycleMinLength,
                                new Integer(ctlCycleMinLengthMilliseconds));
      nodeGroupNode.setProperty(
         odc.nodeGroupArfmSmoothingWindow, new Integer(arfm.getSmoothingWindow()));
      nodeGroupNode.setProperty(odc.nodeGroupMaxArfmQueueLength,
                                new Integer(arfm.getMaximumQueueLength()));
      nodeGroupNode.setProperty(
         odc.nodeGroupCpuLimit, new Integer(arfm.getMaximumCPUUtilization()));

      // add custom properties
      Iterator it = arfm.getProperties().iterator();

      while (it.hasNext()) {
         Property prop = (Property) it.next();
         String name = prop.getName();
         String value = prop.getValue();

         if (tc.isDebugEnabled()) Tr.debug(tc, "ARFM custom property: name=" + name + ", value=" + value);

         // A custom property is applied only if the node group type has a descriptor with that
         // name, and fromString converts the text to the descriptor's type. Unknown names are only
         // traced.
         ODCPropertyDescriptorImpl pd =
            (ODCPropertyDescriptorImpl) odc.nodeGroup.getPropertyDescriptor(name);

         if (pd != null) {
            nodeGroupNode.setProperty(pd, pd.fromString(value));
         } else {
            if (tc.isDebugEnabled()) Tr.debug(tc, "unknown ARFM property");
         }
      }

      // get nodegroup.xml
      String nodeGroupXmlUri = "nodegroups/" + nodegroupName
          + "/nodegroup.xml";
      NodeGroup nodeGroup = (NodeGroup)
         repository.getConfigRoot().getResource(0, nodeGroupXmlUri).getContents().get(0);

      it = nodeGroup.getProperties().iterator();

      // add custom properties
      while (it.hasNext()) {
         Property prop = (Property) it.next();
         String name = prop.getName();
         String value = prop.getValue();

         if (tc.isDebugEnabled()) Tr.debug(tc, "node group custom property: name=" + name + ", value="
                                           + value);

         // Node group properties are applied after the ARFM properties, so a name present in both
         // files ends up with the nodegroup.xml value.
         ODCPropertyDescriptorImpl pd =
            (ODCPropertyDescriptorImpl) odc.nodeGroup.getPropertyDescriptor(name);

         if (pd != null) {
            nodeGroupNode.setProperty(pd, pd.fromString(value));
         } else {
            if (tc.isDebugEnabled()) Tr.debug(tc, "unknown node group property");
         }
      }

      if (tc.isDebugEnabled()) Tr.debug(tc, "adding members to nodegroup " + nodegroupName);

      // iterate over node group nodes
      it = nodeGroup.getMembers().iterator();

      while (it.hasNext()) {
         NodeGroupMember ngm = (NodeGroupMember) it.next();
         String ngmNodeName = ngm.getNodeName();

         // find in tree
         ODCNode ngmNode = parentNode.getNode(odc.node, ngmNodeName);

         // Members that are not in the target tree are skipped, so a node group may end up with
         // fewer nodes than its configuration lists.
         if (ngmNode == null) {
            if (tc.isDebugEnabled()) Tr.debug(tc, "skipping node " + ngmNodeName
                                              + "; it must not be up");
            continue;
         }

         // add to node group
         if (tc.isDebugEnabled()) Tr.debug(tc, "adding node " + ngmNodeName);

         // An ODCException here counts as the node already belonging to another node group only
         // when the node already has a nodeGroup link. Without such a link the cause is something
         // else and it is rethrown. With one, a warning names the node, its existing group and
         // this group, and ngmNode itself is removed from the tree.
         try {
            nodeGroupNode.addNode(ngmNode);
         } catch (ODCException e) {
            // the node is already in another node group:
            // warn, remove the node and continue
            ODCNode existing_ngNode = ngmNode.getNode(odc.nodeGroup);
            if (existing_ngNode == null)
               throw e;

            Tr.warning(tc, "OCSP_NodeIn2Grps", new Object[] {ngmNode.getName(), existing_ngNode.getName(), nodegroupName});
            ngmNode.remove();
         }
      }

      // add dynamic clusters
      if (tc.isDebugEnabled()) Tr.debug(tc, "processing dynamic clusters for nodegroup "
                                        + nodegroupName);

      ODCNode dcNode = null; // gets instantiated in the following code

      String dynamicclustersDirName =
         joinDir(nodegroup, "dynamicclusters");

      File dynamicclusters = new File(dynamicclustersDirName);

      // A missing dynamicclusters directory means the node group has no dynamic clusters.
      if (dynamicclusters.exists()) {
         File kidDynamicClusterDirs[] =
            dynamicclusters.listFiles(directoryFilter);

         for (int i = 0; i < kidDynamicClusterDirs.length; i++) {
            String dcName = kidDynamicClusterDirs[i].getName();

            if (tc.isDebugEnabled()) Tr.debug(tc, "ng: " + nodegroupName + " dc: "
                                              + dcName);

            // get the dynamic cluster
            dcNode = parentNode.getNode(odc.cluster, dcName);

            // if this cluster is not in the tree yet, read it from cluster.xml
            if (dcNode == null) {
               dcNode = readCluster(parentNode, dcName);
            }

            if (dcNode != null) {

               if (tc.isDebugEnabled()) Tr.debug(tc, "read custom DC properties");

               // read dynamiccluster.xml for speedFactorOverrideSpec extended
               // dynamic cluster properties
               String clusterXmlUri = "nodegroups/" + nodegroupName + "/dynamicclusters/"
                  + dcName + "/dynamiccluster.xml";
               DynamicCluster cluster1 = (DynamicCluster)
                  repository.getConfigRoot().getResource(0, clusterXmlUri).getContents().get(0);

               String propertyValue = null;

               it = cluster1.getProperties().iterator();

               // Property names are compared case-insensitively. If several
               // SpeedFactorOverrideSpec entries exist, the last one wins.
               while (it.hasNext()) { // more than one property is possible here ...
                  Property prop = (Property) it.next();
                  String propertyName = prop.getName();
                  String value = prop.getValue();

                  if (tc.isDebugEnabled()) Tr.debug(tc, "custom DC property: name=" + propertyName
                                                    + ",value=" + value);

                  if (propertyName.equalsIgnoreCase("SpeedFactorOverrideSpec")) {
                     propertyValue = prop.getValue();
                  }
               }

               // The transient property records the path of the dynamic cluster that set the speed
               // factor override. The removal branch below clears the override only when that
               // recorded path equals this cluster's path.
               Properties clusterExtendedProps =
                  dcNode.getTransientProperties();

               if (propertyValue != null) {
                  if (tc.isDebugEnabled()) Tr.debug(tc, "speedFactorOverrideSpec=" + propertyValue);

                  // store value in node and in cluster's extended
                  // properties so that we can later remove it if needed
                  dcNode.setProperty(odc.clusterSpeedFactorOverrideSpec,
                                     propertyValue);
                  clusterExtendedProps.setProperty("SpeedFactorOverrideSpec",
                                                dcNode.getPath());
               } else {
                  if (tc.isDebugEnabled()) Tr.debug(tc, "speedFactorOverrideSpec not set");

                  // maybe the property has been removed
                  // remove it if this DC owns this property

                  String owningDC = clusterExtendedProps.getProperty("SpeedFactorOverrideSpec");
                  // The override is cleared only if this cluster recorded itself as owner. An
                  // override set under another path is left alone.
                  if ((owningDC != null) && (owningDC.equals(dcNode.getPath()))) {
                     if (tc.isDebugEnabled()) Tr.debug(tc, "removing speedFactorOverrideSpec");

                     dcNode.setProperty(odc.clusterSpeedFactorOverrideSpec, null);
                     clusterExtendedProps.remove("SpeedFactorOverrideSpec");
                  } // if
               } // else


               // link clustered server to the node group
               dcNode.addNode(nodeGroupNode);
            }
         }
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "readNodeGroup");
   }

   /***************************************************************************
    * Find all of the transaction class transaction class modules for the
    * specified application and module
    */
   private ODCNode[] findAllMetgForAppModule(ODCNode cellNode, String applicationName, String moduleName) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "findAllMetgForAppModule", new Object[] {applicationName, moduleName});

      List metgs = new ArrayList();

      // find all transaction classes
      ODCNode[] txClsNodes = cellNode.getNodes(odc.txcls);

      for (int i = 0; i < txClsNodes.length; i++) {

         // find all transaction class modules
         ODCNode[] txClsModules = txClsNodes[i].getNodes(odc.metg);

         for (int j = 0; j < txClsModules.length; j++) {

            // parse the id to get the application and module
            String id = txClsModules[j].getName();

            // Metg names must have the form txClsId:!:app:!:module. For "TC1:!:App1:!:web.war",
            // firstIdx is 3 and lastIdx is 11, giving "TC1", "App1" and "web.war". A name without
            // the separator makes substring(0, -1) throw. A name with only one separator makes
            // firstIdx equal lastIdx, so the app substring throws because its start is past its
            // end.
            int firstIdx = id.indexOf(":!:");
            String txClsId = id.substring(0, firstIdx);

            int lastIdx = id.lastIndexOf(":!:");
            String appName = id.substring(firstIdx + 3, lastIdx);
            String modName = id.substring(lastIdx + 3);

            if (tc.isDebugEnabled()) Tr.debug(tc, "       tx cls id: " + txClsId);
            if (tc.isDebugEnabled()) Tr.debug(tc, "             app: " + appName);
            if (tc.isDebugEnabled()) Tr.debug(tc, "          module: " + modName);

            if (appName.equals(applicationName) &&
                modName.equals(moduleName)) {
               if (tc.isDebugEnabled()) Tr.debug(tc, "       found: " + id);
               metgs.add(txClsModules[j]);
            }
         }
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "findAllMetgForAppModule");

      // Matches are returned in a new array. When there are no matches, toArray returns the shared
      // zero-length NO_NODES array itself.
      return (ODCNode[]) metgs.toArray(NO_NODES);
   }

   /***************************************************************************
    * Goes through the SP document for each serviceclass and calls
    * readServiceClass to build the serviceclass node chain. Performed at init
    * and when a serviceclass change occurs
    */
   public void readServiceClasses(ODCNode parentNode, String dir) throws Exception {

      String serviceclasses = joinDir(dir, "serviceclasses");
      File classesdir = new File(serviceclasses);

      if (classesdir.exists()) {
         File kidDirs[] = classesdir.listFiles(directoryFilter);
         // A missing serviceclasses directory means no service classes; an unreadable one throws.
         if (kidDirs == null) {
            throw new IOException("unable to read serviceclasses directory: " + serviceclasses);
         }
         for (int i = 0; i < kidDirs.length; i++) {
            // Each service class is read inside its own try, so one bad class is logged and the
            // others are still built.
            try {
               String kidDirName = kidDirs[i].getName();
               readServiceClass(parentNode, kidDirName);
            }
            catch(Throwable t) {
               Tr.warning(tc, "OCSP_Exception", t);
               FFDCFilter.processException(t, "com.ibm.ws.odc.sp.SPTreeBuilder", "394", this);
            }
         }
      }
   }


   /***************************************************************************
    * Build Service Class.
    * Reads the service class and its goal (percentile response time, average
    * response time or discretionary) and creates the service class node with
    * its goal node. Then builds a transaction class node chain for each
    * transaction class of the service class and links it to the service class.
    */
   public void readServiceClass(ODCNode parentNode, String svcClsDirName) throws Exception {

      if (tc.isEntryEnabled()) Tr.entry(tc, "readServiceClass", new Object[] { parentNode, svcClsDirName });


      // Service Class
      String svcClsName = null;
      int svcImportance = 0;
      int svcGoalValue = 0;
      int svcGoalValueInMilliseconds = 0;
      int svcGoalType = 0;
      int svcGoalPercentile = 0;

      int svcGoalValueUnits = 0;

      String goalTypeString = "unknown";

      // Get the service class file.
      String repositoryPath = "serviceclasses/" + svcClsDirName + "/serviceclass.xml";
      Repository repository = getRepository(parentNode.getName(), null, null);
      ServiceClass serviceClass = (ServiceClass)
         repository.getConfigRoot().getResource(0, repositoryPath).getContents().get(0);

      // Service Class
      svcClsName = serviceClass.getName();
      ServiceClassGoal classGoal = serviceClass.getServiceClassGoal();

      // Only performance goals carry importance, value and units. For any other goal, such as
      // discretionary, these stay 0, and the goal value in milliseconds is also 0.
      if (classGoal instanceof PerformanceGoal) {
         PerformanceGoal performanceGoal = (PerformanceGoal)classGoal;
         svcImportance = performanceGoal.getImportance();
         svcGoalValue = performanceGoal.getGoalValue();
         svcGoalValueUnits = performanceGoal.getGoalValueUnits();
      }

      // Determine which kind of goal this class has.
      if (classGoal instanceof PercentileResponseTimeGoal) {
         svcGoalType = GOAL_TYPE_PERCENTILE_RESPTIME;
         PercentileResponseTimeGoal percentGoal = (PercentileResponseTimeGoal) classGoal;
         svcGoalPercentile = percentGoal.getGoalPercent();
         goalTypeString = "Percentile response time";
      } else if (classGoal instanceof AverageResponseTimeGoal) {
         svcGoalType = GOAL_TYPE_RESPTIME;
         goalTypeString = "Average response time";
      } else if (classGoal instanceof DiscretionaryGoal) {
         svcGoalType = GOAL_TYPE_DISCRETIONARY;
         goalTypeString = "Discretionary";
      }

      // The goal value is stored in the configured units and converted to milliseconds so the goal
      // node always holds milliseconds.
      svcGoalValueInMilliseconds =
         TimeConversionHelper.convertTimeToMilliseconds(
            svcGoalValue, svcGoalValueUnits);

      if (tc.isDebugEnabled()) Tr.debug(tc, "The service class is: " + svcClsName);
      if (tc.isDebugEnabled()) Tr.debug(tc, "          importance: " + svcImportance);
      if (tc.isDebugEnabled()) Tr.debug(tc, "      goal type(int): " + svcGoalType);
      if (tc.isDebugEnabled()) Tr.debug(tc, "      goal type(str): " + goalTypeString);
      if (tc.isDebugEnabled()) Tr.debug(tc, "          goal value: " + svcGoalValue);
      if (tc.isDebugEnabled()) Tr.debug(tc, "     goal value unit: " + svcGoalValueUnits);
      if (tc.isDebugEnabled()) Tr.debug(tc, "     goal value (ms): "
                                        + svcGoalValueInMilliseconds);
      if (tc.isDebugEnabled()) Tr.debug(tc, "      goal value pct: " + svcGoalPercentile);

      // create node
      ODCNode svcClsNode =
         targetTree.createNode(svcClsName, odc.svccls, parentNode);

      ODCNode goalNode =
         targetTree.createNode("Goal", odc.svcgoal, svcClsNode);

      goalNode.setIntProperty(odc.svcgoalImportance, svcImportance);
      goalNode.setIntProperty(odc.svcgoalType, svcGoalType);
      goalNode.setIntProperty(odc.svcgoalValue,
                              svcGoalValueInMilliseconds);
      goalNode.setIntProperty(odc.svcgoalPercentile, svcGoalPercentile);

      // Transaction Class
      String txClsId = null;

      List txClasses = serviceClass.getTransactionClasses();

      int i = 0;

      // A null transaction class list is treated as empty.
      while ((txClasses != null) && (i < txClasses.size())) {

         TransactionClass transaction = (TransactionClass) txClasses.get(i);

         // build the transaction class node chain
         ODCNode txClsNode = buildTxClsNode(parentNode, transaction);

         // get the id set on the transaction class node
         txClsId =
            (String) txClsNode.getProperty(odc.txclsId);

         // relate txCls node to svcCls node
         txClsNode.addNode(svcClsNode);
         if (tc.isDebugEnabled()) Tr.debug(tc, "      linking service class: " + svcClsNode.getName()
                                           + " to transaction class: " + txClsNode.getName()
                                           + " by id: " + txClsId + " == "
                                           + transaction.getName());

         i++;
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "readServiceClass");
   }

   /***************************************************************************
    * Creates the transaction class node and its transaction class module
    * (metg) nodes with their URIs.
    */
   ODCNode buildTxClsNode(ODCNode parentNode, TransactionClass transaction) throws Exception {

      if (tc.isEntryEnabled()) Tr.entry(tc, "buildTxClsNode", new Object[] { parentNode, transaction });

      String txClsId;
      String txClsName = transaction.getName();

      // the id is the transaction class name
      txClsId = txClsName;

      if (tc.isDebugEnabled()) Tr.debug(tc, "The transaction class is: " + txClsName);
      if (tc.isDebugEnabled()) Tr.debug(tc, "          id: " + txClsId);

      // create transaction class node
      ODCNode txClsNode =
         targetTree.createNode(txClsName, odc.txcls, parentNode);

      // set the id as a property
      txClsNode.setProperty(odc.txclsId, txClsId);

      // transaction class modules
      TransactionClassModule txClsModule;
      List txClsModules = transaction.getTransactionClassModules();

      // iterate over txClsModules, and add alpha values to the metg nodes
      int j = 0;
      while ((txClsModules != null) && (j < txClsModules.size())) {

         txClsModule = (TransactionClassModule) txClsModules.get(j);
         // Null entries in the module list are skipped without creating a metg node.
         if (txClsModule != null) {

            String txClsModuleName = txClsModule.getId();
            ODCNode metgNode =
               targetTree.createNode(txClsModuleName, odc.metg, txClsNode);

            // The work factor is stored as text on the metg node.
            Float alpha = new Float(txClsModule.getWorkFactor());
            metgNode.setProperty(odc.metgAlpha, alpha.toString());

            if (tc.isDebugEnabled()) Tr.debug(tc, "        tcm(metg): id=" + txClsModuleName + "  "
                                              + "alpha=" + alpha);

            // Add all classification URIs
            List clstrUris = txClsModule.getURIs();
            int k = 0;

            while ((clstrUris != null) && (k < clstrUris.size())) {
               String clstrUri = (String)clstrUris.get(k);

               // need to add a priority
               ODCNode met =
                  targetTree.createNode(
                     clstrUri, odc.met, metgNode);
               // Every classification URI gets the same priority, 1.
               met.setIntProperty(odc.metPriority, 1);

               if (tc.isDebugEnabled()) Tr.debug(tc, "       uri: " + clstrUri);

               k++;
            }
         }

         j++;
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "buildTxClsNode");

      return txClsNode;
   }

   /***************************************************************************
    * Called upon a node group change. All node groups are removed from the
    * cell and read again from the configuration.
    */
   private void rebuildNodeGroups(ODCNode parentNode) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "rebuildNodeGroups");


         ODCNode[] existingNodeGroups;
         existingNodeGroups = parentNode.getNodes(odc.nodeGroup);

         // Remove every node group.
         for(int i = 0; i < existingNodeGroups.length; i++)
         {
            try {
               existingNodeGroups[i].remove();
            } catch(Throwable t) {
               Tr.warning(tc, "OCSP_Exception", t);
               FFDCFilter.processException(t, "com.ibm.ws.odc.sp.SPTreeBuilder", "513", this);
            }
         }

        // Read the node groups with their new configuration.
        readNodeGroups(getDir(parentNode.getName(), null, null));

      if (tc.isEntryEnabled()) Tr.exit(tc, "rebuildNodeGroups");
   }

   /***************************************************************************
    * Removes all service class and transaction class nodes. Then rebuilds
    * them completely, and reattaches them to the appropriate application
    * modules.
    */
   private void rebuildServicePolicy(ODCNode parentNode) throws Exception
   {
      if (tc.isEntryEnabled()) Tr.entry(tc, "rebuildServicePolicy");

      // remove links from modules to service policy metg's
      removeAllAppModuleServicePolicyLinks(parentNode);

      ODCNode[] childTxClsNodes;

      // find all tx classes
      childTxClsNodes = parentNode.getNodes(odc.txcls);

      // Remove every transaction class.
      for(int i = 0; i < childTxClsNodes.length; i++)
      {
        parentNode.removeNode(childTxClsNodes[i]);
      }


      // find all service classes
      ODCNode[] childSvcClsNodes;
      childSvcClsNodes = parentNode.getNodes(odc.svccls);

      // Remove every service class.
      for(int i = 0; i < childSvcClsNodes.length; i++)
      {
        parentNode.removeNode(childSvcClsNodes[i]);
      }

      // Service classes and transaction classes are rebuilt from the configuration directory of
      // the cell.
      readServiceClasses(parentNode, getDir(parentNode.getName(), null, null));

      // add links from modules to service policy metg's
      addAllAppModuleServicePolicyLinks(parentNode);

      if (tc.isEntryEnabled()) Tr.exit(tc, "rebuildServicePolicy");
   }

   /***************************************************************************
    * add links from modules to service policy metg's
    */
   private void addAllAppModuleServicePolicyLinks(ODCNode parentNode) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "addAllAppModuleServicePolicyLinks");

      ODCNode application;
      ODCNode[] applicationNodes;

      // find all apps
      applicationNodes = parentNode.getNodes(odc.application);

      // iterate over all apps
      for( int i = 0; i < applicationNodes.length; i++) {
         application = applicationNodes[i];

         // iterate over all modules
         ODCNode[] webModuleNodes = application.getNodes(odc.webModule);
         for (int j = 0; j < webModuleNodes.length; j++) {
            addAppModuleServicePolicyLinks(parentNode, application, webModuleNodes[j]);
         }
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "addAllAppModuleServicePolicyLinks");
   }

   /***************************************************************************
    * add links from the specified module to service policy metg's
    */
   private void addAppModuleServicePolicyLinks(ODCNode parentNode, ODCNode application, ODCNode webModule) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "addAppModuleServicePolicyLinks", webModule);

      // Metg nodes are matched by the application and module names parsed from their ids, not by
      // any existing link.
      ODCNode[] matchingTxClsModuleNodes = findAllMetgForAppModule(parentNode, application.getName(), webModule.getName());

      // create a link from the module to each matching metg
      for (int i = 0; (matchingTxClsModuleNodes != null) && (i < matchingTxClsModuleNodes.length); i++)
      {
         ODCNode txClsMod = matchingTxClsModuleNodes[i];

         webModule.addNode( txClsMod );
         if (tc.isDebugEnabled()) Tr.debug(tc, "  added metg=" + txClsMod);
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "addAppModuleServicePolicyLinks");
   }

   /***************************************************************************
    * remove links from modules to service policy metg's
    */
   private void removeAllAppModuleServicePolicyLinks(ODCNode parentNode) throws Exception {

      if (tc.isEntryEnabled()) Tr.entry(tc, "removeAllAppModuleServicePolicyLinks");

      ODCNode application;
      ODCNode[] applicationNodes;

      // find all apps
      applicationNodes = parentNode.getNodes(odc.application);

      // iterate over all apps
      for( int i = 0; i < applicationNodes.length; i++) {
         application = applicationNodes[i];

         // iterate over all modules
         ODCNode[] webModuleNodes = application.getNodes(odc.webModule);
         for (int j = 0; j < webModuleNodes.length; j++) {
            removeAppModuleServicePolicyLinks(parentNode, application, webModuleNodes[j]);
         }
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "removeAllAppModuleServicePolicyLinks");
   }

   /***************************************************************************
    * remove links from the specified module to service policy metg's
    */
   private void removeAppModuleServicePolicyLinks(ODCNode parentNode, ODCNode application, ODCNode webModule) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "removeAppModuleServicePolicyLinks", webModule);

      ODCNode[] metgNodes;

      // find all metg nodes
      metgNodes = webModule.getNodes(odc.metg);

      // Remove the link from the module to every metg node
      for(int i = 0; i < metgNodes.length; i++)
      {
        webModule.removeNode( metgNodes[i] );
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "removeAppModuleServicePolicyLinks");
   }


   public ODCEventType[] interestEventTypes() {
      return interestEvents;
   }

 /**
  * Application to web module edge added - add links between the module and
  * the matching service policy metg nodes.
  *
  * Application to web module edge removed - remove the links between the
  * module and the metg nodes.
  *
  * Cell to node edge changed - rebuild the node groups.
  */
   public void handleEvent(ODCEvent event) {
      if (tc.isEntryEnabled()) Tr.entry(tc, "handleEvent", event);
      try
      {
         // Only the two edge types from interestEventTypes are delivered, so every event is an
         // edge change. Any other type is logged here rather than thrown to the caller.
         ODCEventEdgeChange edgeChangeEvent = (ODCEventEdgeChange) event;
         ODCEventType type = edgeChangeEvent.getEventType();

         if (type == app2WebModule) {
            ODCNode src = edgeChangeEvent.getSrcNode();
            ODCNode dst = edgeChangeEvent.getDstNode();

            if (edgeChangeEvent.isAdd()) {
               if (tc.isDebugEnabled()) Tr.debug(tc, "adding module service policy links for " + dst);
               addAppModuleServicePolicyLinks(myCell, src, dst);
            } else {
               if (tc.isDebugEnabled()) Tr.debug(tc, "removing module service policy links for " + dst);
               removeAppModuleServicePolicyLinks(myCell, src, dst);
            }
         } else if (type == cell2Node) {
            // Adding or removing a node changes node group membership, so all node groups are
            // rebuilt in a new transaction.
            targetTree.performTransaction(this, ngChangePassback);
         } else {
            throw new ODCException("unknown event type: " + type);
         }

      }
      catch(Throwable t) {
         Tr.warning(tc, "OCSP_Exception", t);
         FFDCFilter.processException(t, this.getClass().getName(), "621", this);
      }
      if (tc.isEntryEnabled()) Tr.exit(tc, "handleEvent");
   }


   // @see com.ibm.ws.dwlm.weight.DWLMWeightListener

   /***************************************************************************
    * Weight of Clustered server has changed. This call will add the new weight
    * to the server node
    */
   public void clusterWeightChanged(String clusterName, String targetNodeName, String targetServerName, int clusterWeight) {
      if (tc.isEntryEnabled()) Tr.entry(tc, "clusterWeightChanged", new Object[] { clusterName, targetNodeName, targetServerName, new Integer(clusterWeight) });

      // Find your node (under my cell)
      try {
         // A node or server that is not in the tree is ignored with only a debug trace, and the
         // weight is dropped.
         ODCNode targetNode = myCell.getChild(odc.node, targetNodeName);
         if (targetNode == null) {
            if (tc.isDebugEnabled()) Tr.debug(tc, "Failed to find node " + targetNodeName );
            return;
         }

         // Find your server (under your node)
         ODCNode targetServer= targetNode.getChild(odc.server, targetServerName);
         if (targetServer == null) {
            if (tc.isDebugEnabled()) Tr.debug(tc, "Failed to find server " + targetServerName);
            return;
         }

         // set the weight attribute on your cloned server node
         targetServer.setIntProperty(odc.serverWeight, clusterWeight);
      }
      catch(Throwable t) {
         Tr.warning(tc, "OCSP_Exception", t);
         FFDCFilter.processException(t, this.getClass().getName(), "645", this);
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "clusterWeightChanged");
   }

   private void setMyNodeProperties() throws ODCException
   {
      if (tc.isEntryEnabled()) Tr.entry(tc, "setMyNodeProperties");

      // When no node detect information exists, the speed and CPU count properties are left unset.
      NodeDetectInfo nodeDetectInfo = NodeDetectInfoReader.getNodeDetectInfo(myCell.getName(), myNode.getName());

      if (nodeDetectInfo == null) {
         if (tc.isEntryEnabled()) Tr.exit(tc, "setMyNodeProperties", "no node info available");
         return;
      }

      Float nodeSpeed = new Float(nodeDetectInfo.getSystemSpeed());
      Integer cpuCount = new Integer(nodeDetectInfo.getNumberOfCpus());

      myNode.setProperty(odc.nodeSpeed, nodeSpeed);
      myNode.setProperty(odc.nodeNumberOfCPUs, cpuCount);

      if (tc.isEntryEnabled()) Tr.exit(tc, "setMyNodeProperties");
   }

   private ODCNode readCluster(ODCNode parentNode, String clusterName) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "readCluster", new Object[] { parentNode, clusterName });

      // create node
      ODCNode clusterNode =
         targetTree.createNode(clusterName, odc.cluster, parentNode);

      // get repository
      Repository repository = getRepository(parentNode.getName(), null, null);

      // get cluster config
      String clusterXmlUri = "clusters" + SEP + clusterName + SEP + "cluster.xml";

      // Only this server is linked to the cluster. Members on other nodes or servers are skipped,
      // so the cluster node may have no server at all.
      for (Iterator i = repository.getConfigRoot().getResource(0, clusterXmlUri).getContents().iterator(); i.hasNext();) {
         ServerCluster cluster = (ServerCluster) i.next();

         // find my node/server combo
         for (Iterator j = cluster.getMembers().iterator(); j.hasNext();) {
            ClusterMember member = (ClusterMember) j.next();
            // These locals shadow the nodeName and serverName fields. The comparisons below use
            // the names of myNode and myServer.
            String nodeName = member.getNodeName();
            String serverName = member.getMemberName();

            if (tc.isDebugEnabled()) Tr.debug(tc, "cluster member: node=" + nodeName + ",server=",
                                              serverName);

            if (!nodeName.equals(myNode.getName())) {
                      if (tc.isDebugEnabled()) Tr.debug(tc, "skipping ... not my node: "
                                    + nodeName);
               continue;
            }

            if (!serverName.equals(myServer.getName())) {
                      if (tc.isDebugEnabled()) Tr.debug(tc, "skipping ... not my server: "
                                    + serverName);
               continue;
            }

            // add myServer as being a member of this cluster
            clusterNode.addNode(myServer);

            // clone id
            String cloneID = "";
            if (member.getUniqueId() != null) {
               cloneID = EncodeCloneID.encodeString(member.getUniqueId());
            }
            myServer.setProperty(odc.serverCloneId, cloneID);

            // weight
            myServer.setProperty(odc.serverWeight,
                                 new Integer(member.getWeight()));
         }
      }

      if (tc.isEntryEnabled()) Tr.exit(tc, "readCluster");

      return clusterNode;
   }
}
