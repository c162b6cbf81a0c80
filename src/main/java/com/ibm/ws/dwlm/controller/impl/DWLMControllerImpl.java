package com.ibm.ws.dwlm.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.statistics.CountStatistic;
import com.ibm.websphere.management.statistics.TimeStatistic;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.clustersensor.ClusterSensor;
import com.ibm.ws.clustersensor.impl.ClusterSensorFactory;
import com.ibm.ws.dwlm.DWLMUtil;
import com.ibm.ws.dwlm.WeightCalculator;
import com.ibm.ws.dwlm.controller.DWLMClusterInfo;
import com.ibm.ws.dwlm.controller.DWLMController;
import com.ibm.ws.dwlm.impl.DWLMStat;
import com.ibm.ws.dwlm.impl.WeightCalculatorImpl;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.ws.xd.admin.utils.ServerKey;
import com.ibm.ws.xd.admin.utils.ServerState;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;
import com.ibm.wsspi.cluster.ClusterManagementFactory;
import com.ibm.wsspi.cluster.ClusterObserver;
import com.ibm.wsspi.cluster.ClusterService;
import com.ibm.wsspi.cluster.ClusterServiceFactory;
import com.ibm.wsspi.cluster.Identity;
import com.ibm.wsspi.hamanager.HAGroupLeftException;
import com.ibm.wsspi.hamanager.HAIllegalRequestException;
import com.ibm.wsspi.hamanager.HAInternalStateException;
import com.ibm.wsspi.xd.hamitem.HAManagedItem;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClient;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClientCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ReflectionException;

/** 
 * This class implements the TP DWLMController. It is responsible for enabling
 * the DWLM on a per cluster basis.<p>
 */
public class DWLMControllerImpl
        extends HAManagedItem
        implements DWLMController,
        WeightCalculator.WeightConsumer,
        AsyncPmiClientCallback,
        ClusterSensor.ClusterSensorStateConsumer,
        ClusterObserver {

    private static final Integer DMGR_HANDBACK = new Integer(0);

    /** Statistic id read from the systemModule stats of the node agent. */
    private static final int HOST_RESPONSE_TIME = 1;

    /** Tracing support */
    private static final TraceComponent tc =
            Tr.register(
                    DWLMControllerImpl.dwlmControllerImplClass == null
                    ? (DWLMControllerImpl.dwlmControllerImplClass =
                            classForName("com.ibm.ws.dwlm.controller.impl.DWLMControllerImpl"))
                    : DWLMControllerImpl.dwlmControllerImplClass,
                    "DWLM",
                    "com.ibm.ws.dwlm.nls.Messages");

    /** The statistic id for the web module response time */
    private static final int WEB_RESPONSE_TIME_ID = 13;
    /** The statistic id for the total method calls of an EJB module */
    private static final int BEAN_TOTAL_METHOD_CALLS = 11;
    /** The statistic id for the method response time of an EJB module */
    private static final int BEAN_AVG_METHOD_RT = 12;
    /** used in a log message.*/
    private static final String WLCid = "DWLM Weight Controller";
    /**
     * This is the server name used in map keys and PMI calls for the node agent of a node.
     */
    private static final String NODE_AGENT = "nodeagent";
    /** Weight calculation algo. Created in setup()*/
    private com.ibm.ws.dwlm.WeightCalculator calculator;

    /**
     * Cell name for this instance of DWLMController, set in init()
     * */
    private String cellName;
    /** Object providing access to cluster members and their states.*/
    private ClusterSensor clusterSensor;
    /** Object with relevant cluster info*/
    private DWLMClusterInfo dwlmClusterInfo;
    /** Map of ServerKey to DWLMAsyncPMIIDs */
    private Map serverKey2DWLMAsyncID = new HashMap();

    /** true once setup() has completed and until tearDown() runs */
    private boolean isSetup = false;

    private ClusterService cs = null;

    /** PID gains from the controller document (p, i, d), null for those of the calculator's configuration. */
    private float[] gains;

    /**
     * The list is shared by all instances and filled once in the static block.
     */
    private static final ArrayList localExecutingMethods = new ArrayList();

    /**
     * These two fields must keep having no initializer. The tc initializer above assigns
     * dwlmControllerImplClass during static initialization, and an explicit "= null" here would
     * run after it and wipe the cached value.
     */
    static Class dwlmControllerImplClass;
    static Class dwlmControllerClass;

    static {
        // This block runs after tc is set, because tc is declared above it, and these Tr.debug
        // calls depend on that order. A missing method stops the list at that point and keeps the
        // entries added before it; the failure is only traced.
        Tr.debug(tc, "creating list of locally executing methods");
        Class dwlmControllerClazz =
                dwlmControllerClass == null
                ? dwlmControllerClass = classForName("com.ibm.ws.dwlm.controller.DWLMController")
                : dwlmControllerClass;
        try {
            localExecutingMethods.add(dwlmControllerClazz.getMethod("enable"));
            localExecutingMethods.add(dwlmControllerClazz.getMethod("isEnabled"));
            localExecutingMethods.add(dwlmControllerClazz.getMethod("disable"));
        }
        catch (NoSuchMethodException e) {
            Tr.debug(tc, "error creating list of locally executing methods", e);
        }
        Tr.debug(tc, "finished creating list of locally executing methods", localExecutingMethods);
    }

    /**
     * The argument array must match what init reads: index 0 holds the cluster name as a String,
     * and index 1 holds the enabled flag as a Boolean.
     */
    protected DWLMControllerImpl(String clusterName,
                                 boolean enabled)
            throws HAMComponentInitException, InterfaceNotImplementedException {
        super(
                dwlmControllerClass == null
                ? dwlmControllerClass = classForName("com.ibm.ws.dwlm.controller.DWLMController")
                : dwlmControllerClass,
                new Object[] { clusterName, new Boolean(enabled) });
    }

    protected void activate() {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "activate", this);

        super.activate();
        // checkEnablement needs dwlmClusterInfo from init and may change the flag, so it runs
        // before the flag is read. Setup happens only when the instance is enabled and not yet set
        // up; an instance that is already set up is left as it is.
        checkEnablement();
        if (isSetup == false && dwlmClusterInfo.isEnabled()) {
            setup();
        }
        else if (tc.isDebugEnabled())
            Tr.debug(tc, "DWLMController active but DWLM is not enabled");

        if (tc.isEntryEnabled())
            Tr.exit(tc, "activate");
    }

    public void clusterMemberStateChange(String clusterName,
                                         ServerKey serverKey,
                                         ServerState state) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "clusterMemberStateChange", new Object[] { clusterName, serverKey, state, this });

        // 3: member started, 0: member stopped
        if (state.state == 3) {
            if (isSetup)
                registerForAsyncPMI(cellName, serverKey.nodeName, serverKey.serverName);
        }
        else if (state.state == 0) {
            // The map entry is removed only after deregistering, because deRegisterForAsyncPMI
            // reads the ids from it and leaves it in place.
            deRegisterForAsyncPMI(cellName, serverKey.nodeName, serverKey.serverName);
            //delete the mapping from the map
            synchronized (serverKey2DWLMAsyncID) {
                serverKey2DWLMAsyncID.remove(serverKey);
            }

            //check to see whether any other cluster member is still running.
            //if not then deRegister for nodeagent, and remove entry from map to note that we are not registered

            boolean otherserversup = false;
            //get the servers for this cluster and see if all are dead
            ServerKey[] cmEntries = dwlmClusterInfo.getClusterMemberKeys();
            //get the state of each member
            for (int i = 0; i < cmEntries.length; i++) {
                // The scan covers every member of the cluster on every node. The node agent entry
                // for this node therefore stays registered while any member anywhere in the
                // cluster is in state 3.
                ServerState memberstate = clusterSensor.getClusterMemberState(clusterName, cmEntries[i]);
                if (memberstate.state == 3) {
                    otherserversup = true;
                    break;
                }
            }
            if (otherserversup == false) {
                //remove nodeagent mapping
                deRegisterForAsyncPMI(cellName, serverKey.nodeName, NODE_AGENT);
                synchronized (serverKey2DWLMAsyncID) {
                    serverKey2DWLMAsyncID.remove(new ServerKey(cellName, serverKey.nodeName, NODE_AGENT));
                }

            }

        }
        if (tc.isEntryEnabled())
            Tr.exit(tc, "clusterMemberStateChange");

    }

    /**
     * permanentlyDisable runs before tearDown. tearDown returns at once if setup never ran.
     */
    protected void clusterRemoved(String clusterName) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "clusterRemoved", new Object[] { clusterName, this });

        permanentlyDisable();
        tearDown();

        if (tc.isEntryEnabled())
            Tr.exit(tc, "clusterRemoved");

    }

    protected void deactivate() {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "deactivate", this);
        disable(false);
        if (tc.isEntryEnabled())
            Tr.exit(tc, "deactivate");
    }

    /** 
     * Stops receiving stats for the specified server.
     * @param cell
     * @param nodename
     * @param servername
     * @return the ServerKey of the server
     */
    private ServerKey deRegisterForAsyncPMI(String cell,
                                            String nodename,
                                            String servername) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "deRegisterForAsyncPMI", new Object[] { cell, nodename, servername, this });

        // When no entry exists for the key, this does nothing but return the key. The entry is
        // never removed here. tearDown calls this method while iterating the map, and a removal
        // would throw ConcurrentModificationException, so callers remove entries themselves. Node
        // agent keys use only systemModuleID and other keys use only the web and bean ids. An id
        // of -1 means that interest was never registered. Failures are logged and not thrown.
        ServerKey sk = new ServerKey(cell, nodename, servername);
        try {

            // tearDown already holds this lock when it calls in; Java monitors are reentrant, so
            // taking it again does not block.
            synchronized (serverKey2DWLMAsyncID) {
                DWLMAsyncPMIIDs ids = (DWLMAsyncPMIIDs) serverKey2DWLMAsyncID.get(sk);
                if (ids != null) {
                    if (servername.equals(NODE_AGENT)) {

                        if (ids.systemModuleID != -1) {
                            AsyncPmiClient.deregisterStatInterest(
                                                                  cell,
                                                                  nodename,
                                                                  servername,
                                                                  "systemModule",
                                                                  ids.systemModuleID);

                            if (tc.isDebugEnabled()) {
                                Tr.debug(
                                         tc,
                                         new StringBuffer()
                                                         .append(
                                                                 "deregistered for systemModule statistics for server =")
                                                         .append(nodename).append("/").append(servername).append(
                                                                                                                 ". With id = ")
                                                         .append(ids.systemModuleID).toString());
                            }
                        }

                    }
                    else {//if this is not the node agent

                        if (ids.webModuleID != -1) {
                            AsyncPmiClient.deregisterStatInterest(
                                                                  cell,
                                                                  nodename,
                                                                  servername,
                                                                  "webAppModule",
                                                                  ids.webModuleID);
                            if (tc.isDebugEnabled()) {
                                Tr.debug(
                                         tc,
                                         new StringBuffer()
                                                         .append(
                                                                 "deregistered for webAppModule statistics for server =")
                                                         .append(nodename).append("/").append(servername).append(
                                                                                                                 ". With id = ")
                                                         .append(ids.webModuleID).toString());
                            }
                        }
                        if (ids.beanModuleID != -1) {
                            AsyncPmiClient.deregisterStatInterest(
                                                                  cell,
                                                                  nodename,
                                                                  servername,
                                                                  "beanModule",
                                                                  ids.beanModuleID);
                            if (tc.isDebugEnabled()) {
                                Tr.debug(
                                         tc,
                                         new StringBuffer().append(
                                                                   "deregistered for beanModule statistics for server =")
                                                         .append(nodename).append("/").append(servername).append(
                                                                                                                 ". With id = ")
                                                         .append(ids.beanModuleID).toString());
                            }
                        }

                    }//end (nodeagent)


                }
            }
        }//end try
        catch (Exception x) {
            Tr.error(tc, "DWLM_APMI_ERR", new Object[] { new StringBuffer().append(cell).append("/").append(
                                                                                                            nodename).append("/").append(servername).toString(), x });
        }

        if (tc.isEntryEnabled())
            Tr.exit(tc, "deRegisterForAsyncPMI", sk);

        return sk;

    }

    /** @see com.ibm.ws.dwlm.controller.DWLMController#disable()*/
    public void disable() {
        // The public disable also leaves the HA group. deactivate and groupDisabled call
        // disable(false) instead, which changes only local state.
        disable(true);
    }

    public void disable(boolean exitGroup) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "disable", new Boolean(exitGroup));
        // Group errors are printed and ignored; the flag is still cleared and teardown still runs.
        try {
            if (exitGroup)
                disableGroup("disable");
        }
        catch (HAIllegalRequestException e) {
            e.printStackTrace();
        }
        catch (HAGroupLeftException e) {
            e.printStackTrace();
        }
        catch (HAInternalStateException e) {
            e.printStackTrace();
        }
        catch (AdminException e) {
            e.printStackTrace();
        }
        dwlmClusterInfo.setEnabled(false);
        if (isSetup) {
            tearDown();
        }
        else
            Tr.debug(tc, "Not setup");

        if (tc.isEntryEnabled())
            Tr.exit(tc, "disable");
    }

    public void groupDisabled() {

        Tr.entry(tc, "groupDisabled");
        disable(false);
        Tr.exit(tc, "groupDisabled");
    }

    /** The group is enabled again: an active, enabled member starts weighting again. */
    protected void groupEnabled() {
        Tr.entry(tc, "groupEnabled");
        if (isActiveInHAGroup() && dwlmClusterInfo.isEnabled())
            setup();
        Tr.exit(tc, "groupEnabled");
    }

    public void disable(String nodename, String servername) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "disable", new Object[] { nodename, servername, this });

        //check for valid params
        if (nodename != null && servername != null) {
            // This does nothing before setup() and after tearDown(), when calculator is null.
            if (calculator != null) {
                calculator.disableMember(cellName, nodename, servername);
            }
            if (tc.isEntryEnabled())
                Tr.exit(tc, "disable");
        }

        else {
            if (tc.isEntryEnabled())
                Tr.exit(tc, "disable", "null was supplied as a paramter which is invalid for this method");
        }
    }

    /** @see com.ibm.ws.dwlm.controller.DWLMController#enable()*/
    public void enable() {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "enable", this);
        // The flag is set before joining the group, and group errors are printed and ignored.
        // setup() runs from groupEnabled() when this member is still active, else from activate().
        dwlmClusterInfo.setEnabled(true);
        try {
            enableGroup("enable");
        }
        catch (HAIllegalRequestException e) {
            e.printStackTrace();
        }
        catch (HAGroupLeftException e) {
            e.printStackTrace();
        }
        catch (HAInternalStateException e) {
            e.printStackTrace();
        }
        catch (AdminException e) {
            e.printStackTrace();
        }
        if (tc.isEntryEnabled())
            Tr.exit(tc, "enable");
    }

    public void enable(String nodename, String servername) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "enable", new Object[] { nodename, servername, this });
        //check for valid params
        if (nodename != null && servername != null) {
            // This does nothing before setup() and after tearDown(), when calculator is null.
            if (calculator != null) {
                calculator.enableMember(cellName, nodename, servername);
            }
            if (tc.isEntryEnabled())
                Tr.exit(tc, "enable");
        }
        else {
            if (tc.isEntryEnabled())
                Tr.exit(tc, "enable", "null was supplied as a paramter which is invalid for this method");
        }
    }

    /**
     * @return the dwlmClusterInfo
     */
    public DWLMClusterInfo getDwlmClusterInfo() {
        return dwlmClusterInfo;
    }

    /** Used to key this Mbean. */
    public String getGroupIdentifier() {

        // The cluster name keys this instance; getMBeanProperties exposes the same name under
        // "cluster".
        return dwlmClusterInfo.clusterName;
    }

    public java.util.Properties getMBeanProperties() {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "getMBeanProperties");
        Properties props = new Properties();
        props.put("cluster", dwlmClusterInfo.clusterName);
        if (tc.isEntryEnabled())
            Tr.exit(tc, "getMBeanProperties");
        return props;
    }

    protected String getMBeanType() {
        return "DWLM";
    }

    public void init(Object[] objs) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "init", new Object[] { objs, this });

        // Returning here leaves cellName and dwlmClusterInfo null. isEnabled, getGroupIdentifier
        // and activate dereference dwlmClusterInfo and would then fail.
        if (objs == null || objs.length < 2) {
            if (tc.isEntryEnabled())
                Tr.exit(tc, "init - objs has incomplete data");
            return;
        }
        //get cell name
        cellName = AdminServiceFactory.getAdminService().getCellName();
        String clusterName = new String((String) objs[0]);
        // objs[1] must be a Boolean; a null or any other type throws here.
        boolean isDWLMenabled = ((Boolean) objs[1]).booleanValue();

        ClusterService cs = ClusterServiceFactory.getClusterService();
        Identity clusterIdentity = DWLMUtil.getClusterIdentityFromClusterName(cellName, clusterName);
        Identity[] cmIdentities = cs.getMemberIdentities(clusterIdentity);

        dwlmClusterInfo = new DWLMClusterInfo(clusterIdentity, cmIdentities);
        dwlmClusterInfo.setEnabled(isDWLMenabled);

        // called last, once dwlmClusterInfo has been set up
        super.init(objs);

        if (tc.isEntryEnabled())
            Tr.exit(tc, "init");

    }
    /** @see com.ibm.ws.dwlm.controller.DWLMController#isEnabled()*/
    public boolean isEnabled() {
        return dwlmClusterInfo.isEnabled();
    }

    /** 
     * Called when a member is added to or removed from the cluster.
     * Registers for stats of the member if it is started and refreshes
     * the cluster member identities.
     */
    public void notify(Identity id,
                       String event,
                       Object nodifyInfo) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "notify", new Object[] { id, event, nodifyInfo, this });

        if (nodifyInfo instanceof Identity) {
            Identity cm = (Identity) nodifyInfo;
            Map props = cm.getProperties();
            String nodename = (String) props.get("NODENAME");
            String servername = (String) props.get("MEMBERNAME");
            //ensure that the cellName is not inside the nodenames
            if (nodename.startsWith(cellName) &&
                nodename.indexOf(':') == cellName.length()) {
                //remove the cellname
                nodename = nodename.substring(cellName.length() + 1);
            }

            // Node names may arrive prefixed with the cell name and a colon, and the prefix is
            // stripped above so the key matches keys built from plain node names. Example: cell
            // "c1" and node "c1:n1" put the colon at index 2, equal to the cell name length, so
            // the node becomes "n1". Node "c10:n1" is left unchanged because its colon is at index
            // 3.
            ServerKey serverKey = new ServerKey(cellName, nodename, servername);

            //retrieve the cluster member state from the cluster sensor.
            ServerState clusterMemberState = clusterSensor.getClusterMemberState(dwlmClusterInfo.clusterName, serverKey);
            if (tc.isDebugEnabled())
                Tr.debug(tc, new StringBuffer().append("State of Cluster Member ").append(cm).append(" is ").append(
                                                                                                                    clusterMemberState).toString());

            // Only a member in state 3 is registered here, and only while set up. Other members
            // are registered later through clusterMemberStateChange.
            if (isSetup && clusterMemberState.state == 3) {
                //register for this new cluster member
                registerForAsyncPMI(cellName, nodename, servername);
            } //end if
        }
        else {
            if (tc.isDebugEnabled())
                Tr.debug(tc, new StringBuffer().append("Expected info to be of type identity however it is not. Info is ").append(
                                                                                                                                  nodifyInfo.toString()).toString());
        }
        //refresh the identity array
        ClusterService cs = ClusterServiceFactory.getClusterService();
        // The member list is rebuilt on every event, even when the info is not an Identity. The
        // new instance receives only the cluster identity and the fresh member list.
        Identity[] cmIdentities = cs.getMemberIdentities(dwlmClusterInfo.clusterIdentity);
        dwlmClusterInfo =
                new DWLMClusterInfo(dwlmClusterInfo.clusterIdentity, cmIdentities);
        if (tc.isEntryEnabled())
            Tr.exit(tc, "notify");

    }

    /**
     * Starts receiving web and bean module stats for the specified server
     * and system stats for the node agent of its node.
     * @param cell Name of the cell.
     * @param nodename The name of the node containing the server.
     * @param servername The name of the server.
     */
    private void registerForAsyncPMI(String cell,
                                     String nodename,
                                     String servername) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "registerForAsyncPMI", new Object[] { cell, nodename, servername, this });

        // The map entry is created before any registration. If a call throws part way through, the
        // entry stays with the later ids still -1, and the error is only logged.
        ServerKey sk = new ServerKey(cell, nodename, servername);
        ServerKey sknodeagent = new ServerKey(cell, nodename, NODE_AGENT);
        DWLMAsyncPMIIDs ips = null;
        try {
            synchronized (serverKey2DWLMAsyncID) {
                if (serverKey2DWLMAsyncID.containsKey(sk) == false) {
                    ips = new DWLMAsyncPMIIDs();
                    serverKey2DWLMAsyncID.put(sk, ips);

                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, new StringBuffer().append("Added ").append(sk)
                                        .append(" to map with value = ").append(ips).toString());
                    }

                }
                else {
                    ips = (DWLMAsyncPMIIDs) serverKey2DWLMAsyncID.get(sk);
                    deRegisterForAsyncPMI(cell, nodename, servername);
                }

                // Web and bean interest are registered on every call. For an existing entry, the
                // old interest is deregistered first and the stored ids are replaced by the new ones.
                int asyncpmiid = AsyncPmiClient.registerStatInterest(
                                                                     cell, nodename, servername,
                                                                     "webAppModule", this);
                ips.webModuleID = asyncpmiid;
                if (tc.isDebugEnabled()) {
                    Tr.debug(tc, new StringBuffer().append("Registered for webAppModule statistics for server =").append(
                                                                                                                         nodename).append("/").append(servername).append(". With id = ").append(
                                                                                                                                                                                                asyncpmiid).toString());
                }

                asyncpmiid = AsyncPmiClient.registerStatInterest(
                                                                 cell, nodename, servername,
                                                                 "beanModule", this);
                ips.beanModuleID = asyncpmiid;
                if (tc.isDebugEnabled()) {
                    Tr.debug(tc, new StringBuffer().append("Registered for beanModule statistics for server =").append(
                                                                                                                        nodename).append("/").append(servername).append(". With id = ").append(asyncpmiid).toString());
                }

                //now do node agent
                if (serverKey2DWLMAsyncID.containsKey(sknodeagent) == false) {
                    ips = new DWLMAsyncPMIIDs();
                    serverKey2DWLMAsyncID.put(sknodeagent, ips);
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, new StringBuffer().append("Added ").append(sknodeagent).append(
                                                                                                    " to map with value = ").append(ips).toString());
                    }
                }
                else {
                    ips = (DWLMAsyncPMIIDs) serverKey2DWLMAsyncID.get(sknodeagent);
                }
                // The node agent of a node is registered only once, however many members on that
                // node start. -1 means it is not registered yet.
                if (ips.systemModuleID == -1) {
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, new StringBuffer().append("Registering for node agent statistics for node =").append(
                                                                                                                          nodename).toString());
                    }
                    //now register for the system stats of the nodeagent
                    asyncpmiid = AsyncPmiClient.registerStatInterest(
                                                                     cell, nodename, NODE_AGENT,
                                                                     "systemModule", this);

                    ips.systemModuleID = asyncpmiid;
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, new StringBuffer().append("Registered for systemModule statistics for server =").append(
                                                                                                                            nodename).append("/").append(servername).append(". With id = ").append(
                                                                                                                                                                                                    asyncpmiid).toString());
                    }

                }

            }//exit syncronized  block 
        }//end try
        catch (Exception x) {
            Tr.error(tc, "DWLM_APMI2_ERR", new Object[] { new StringBuffer().append(cell).append("/").append(
                                                                                                             nodename).append("/").append(servername).toString(), x });
        }
        if (tc.isEntryEnabled())
            Tr.exit(tc, "registerForAsyncPMI");
    }

    /** Removes all entries from maps which have a clusterName key of clusterName
     * @param clusterName Name of cluster which has been deleted.*/

    private void removeClusterFromMaps(String clusterName) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "removeClusterFromMaps", new Object[] { clusterName, this });

        //iterate through all of the cluster members of this cluster
        ClusterMember[] cms = ConfigUtils.getClusterMembers(clusterName);
        if (cms != null && cms.length > 0) {
            for (int i = 0; i < cms.length; i++) {
                //stop receiving stats from them
                deRegisterForAsyncPMI(cellName, cms[i].getNodeName(), cms[i].getMemberName());
                //remove the mapping
                synchronized (serverKey2DWLMAsyncID) {
                    serverKey2DWLMAsyncID.remove(new ServerKey(cellName, cms[i].getNodeName(), cms[i].getMemberName()));
                }
            }
        }

        if (tc.isEntryEnabled())
            Tr.exit(tc, "removeClusterFromMaps");
    }

    /** 
     * @see com.ibm.ws.dwlm.WeightCalculator.WeightConsumer#serverWeight(String, String, String, int)
     */
    public void serverWeight(String cellname,
                             String nodeName,
                             String serverName,
                             int weightFraction) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "serverWeight",
                     new Object[] { cellname, nodeName, serverName, new Integer(weightFraction), this });

        ServerKey keyFromDWLMwc = new ServerKey(cellname, nodeName, serverName);
        //go off and find out what cluster this cluster member belongs to.
        String clusterName = clusterSensor.getClusterNameForServer(keyFromDWLMwc);
        if (clusterName == null) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, new StringBuffer().append("Null returned for cluster name. serverKey = ").append(keyFromDWLMwc).toString());
            }

        }
        else {//cluster name found
            // Weights for servers the sensor cannot place, or for servers in another cluster, are
            // traced and dropped.
            if (clusterName.equals(dwlmClusterInfo.clusterName) == false) {

                // We have received an update for a server which is not in the 
                //cluster so this should never happen.
                if (tc.isDebugEnabled()) {
                    Tr.debug(
                             tc,
                             new StringBuffer()
                                             .append("Unexpectedly received weight update for cluster member which is not part of the cluster. ServerKey = ")
                                             .append(keyFromDWLMwc).append(" Cluster Retrieved from map = ")
                                             .append(clusterName)
                                             .append(" Cluster for this DWLMController = ").append(dwlmClusterInfo.clusterName).toString());
                }
            }
            else {//the cluster from the map equals the cluster from this instance
                if (clusterName == null) {
                    Tr.warning(tc, new StringBuffer().append("no cluster found for server = ").append(keyFromDWLMwc.toString()).toString());
                    if (tc.isEntryEnabled())
                        Tr.exit(tc, "serverWeight");
                }
                if (dwlmClusterInfo == null) {
                    Tr.warning(tc, new StringBuffer().append("no cluster found in map for cluster = ").append(clusterName).toString());
                    if (tc.isEntryEnabled())
                        Tr.exit(tc, "serverWeight");
                    return;
                }

                // Here we actually set the calculated weight on the
                // cluster member

                try {
                    // Errors from setting the weight are only traced. When one occurs, the weight
                    // for this round is not applied and listeners are not notified.
                    setMemberWeight(clusterName, nodeName, serverName, weightFraction);
                }
                catch (InstanceNotFoundException e) {
                    if (tc.isDebugEnabled())
                        Tr.debug(tc, new StringBuffer().append("Error while setting member weight = ").append(e).toString());
                }
                catch (MBeanException e) {
                    Tr.debug(tc, new StringBuffer().append("Error while setting member weight = ").append(e).toString());
                }
                catch (ReflectionException e) {
                    Tr.debug(tc, new StringBuffer().append("Error while setting member weight = ").append(e).toString());
                }
                catch (ConnectorException e) {
                    Tr.debug(tc, new StringBuffer().append("Error while setting member weight = ").append(e).toString());
                }
            }//end gotExpectedCluster
        }//end else (!=null) clusterName
        if (tc.isEntryEnabled())
            Tr.exit(tc, "serverWeight");
    }

    protected synchronized void setGains(float p,
                            float i,
                            float d) {
        // Kept for setup(), which creates the calculator; applied at once while set up.
        gains = new float[] { p, i, d };
        if (calculator != null)
            calculator.setPIDGains(p, i, d);
    }

    /**
     * Sets the weight for the specified server and notifies the weight change listeners.
     * <p>
     * @param cell The name passed on to the weight change listeners.
     * @param node The node name of the server.
     * @param server The name of the server.
     * @param weightFraction The weight to set.
     * @throws InstanceNotFoundException 
     * @throws MBeanException 
     * @throws ReflectionException 
     * @throws ConnectorException 
     */
    private void setMemberWeight(String cell,
                                 String node,
                                 String server,
                                 int weightFraction)
            throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "setMemberWeight", new Object[] { cell, node, server, new Integer(weightFraction), this });
        ClusterServiceFactory.getClusterService();

        Identity cmIdentity = null;
        //identity array
        Identity ids[] = dwlmClusterInfo.getClusterMemberIdentities();
        //find out in there is a member in the cluster with the key we have been supplied
        for (int i = 0; i < ids.length; i++) {
            // The cell prefix of node is stripped during the first pass, before any comparison is
            // made.
            Map props = ids[i].getProperties();
            String nn = (String) props.get("NODENAME");
            String mn = (String) props.get("MEMBERNAME");

            //ensure that the cellName is not inside the nodenames
            if (node.startsWith(cellName) &&
                node.indexOf(':') == cellName.length()) {
                //remove the cellname
                node = node.substring(cellName.length() + 1);
            }

            // A match needs both NODENAME and MEMBERNAME to equal the stripped node name and the
            // server name.
            if (nn.equals(node) && mn.equals(server)) {
                //have a match
                cmIdentity = ids[i];
                break;
            }
        }
        if (cmIdentity != null) {
            if (tc.isDebugEnabled())
                Tr.debug(tc, "Found Identity for Cluster Member");
            ClusterManagementFactory.getClusterManagement().setDesiredWeight(dwlmClusterInfo.clusterIdentity, cmIdentity, weightFraction);
            if (tc.isDebugEnabled())
                Tr.debug(
                         tc,
                         new StringBuffer().append("Set weight for ").append(cmIdentity).append(" to ").append(
                                                                                                               weightFraction).toString());

        }
        else {
            if (tc.isDebugEnabled())
                Tr.debug(tc, "Could NOT find Identity for Cluster Member");
        }
        // Listeners are told of the weight even when no member matched and no weight was set.
        DWLMNotificationListener listener =
                DWLMNotificationListenerFactory.getInstance().listener;
        if (listener != null)
            listener.notifyListenersOfWeightChange(cell, node, server, weightFraction);
        if (tc.isEntryEnabled())
            Tr.exit(tc, "setMemberWeight");

    }

    /** 
     * Sets things up for a successful life in the cell. <p>
     * Registers with Cluster Sensor to recieve NodeState notifications. <p>
     * Starts listening to stat updates from started servers in the cluster.
     * @return true is successfully completed setup and false otherwise.
     */
    private synchronized boolean setup() {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "setup", this);

        // A repeated call returns true without registering anything again.
        if (isSetup) {
            if (tc.isEntryEnabled())
                Tr.exit(tc, "setup - already setup", Boolean.TRUE);
            return true;
        }
        // cs survives tearDown, so member.added and member.removed interest is registered only
        // once per instance, even when setup runs again.
        if (cs == null) {
            cs = ClusterServiceFactory.getClusterService();
            cs.registerInterest(this, dwlmClusterInfo.clusterIdentity, "member.added");
            cs.registerInterest(this, dwlmClusterInfo.clusterIdentity, "member.removed");
        }

        //refresh the identity array
        Identity[] cmIdentities = cs.getMemberIdentities(dwlmClusterInfo.clusterIdentity);
        // The member list is refreshed so that members added while this instance was not set up
        // are included.
        dwlmClusterInfo =
                new DWLMClusterInfo(dwlmClusterInfo.clusterIdentity, cmIdentities);

        //set up the registration for member changes
        if (clusterSensor == null) {
            clusterSensor = ClusterSensorFactory.getClusterSensor();
            clusterSensor.addClusterSensorStateConsumer(dwlmClusterInfo.clusterName, this);
        }

        //register for each server currently in the cluster which may have been
        //started while this DWLMController did not exist.
        ServerKey[] cmEntries = dwlmClusterInfo.getClusterMemberKeys();

        //If there is at least one cluster member in this cluster
        if (cmEntries != null && cmEntries.length > 0) {
            //get the state of each member
            ServerState[] memberStates =
                    clusterSensor.getClusterMembersState(dwlmClusterInfo.clusterName, cmEntries);
            // memberStates is read as parallel to cmEntries: index i holds the state of
            // cmEntries[i]. A null state skips that member.
            for (int i = 0; i < memberStates.length; i++) {
                if (memberStates[i] != null) {
                    if (tc.isDebugEnabled())
                        Tr.debug(tc, new StringBuffer().append("State of Cluster Member ").append(
                                                                                                  cmEntries[i]).append(" is ").append(memberStates[i]).toString());

                    //check if the server is in fact started.
                    if (memberStates[i].state == 3) {
                        //register for this new cluster member
                        registerForAsyncPMI(cellName, cmEntries[i].nodeName, cmEntries[i].serverName);
                    }//end if =Started
                }//end if memberStates
                else {
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, new StringBuffer().append("State of Cluster Member ").append(cmEntries[i]).append(
                                                                                                                       " is unexpectedly NULL ").toString());
                    }
                } // end else = null
            }//end for
        } // end if cmentries
        else {
            Tr.debug(tc, "Found no cluster members");
        }

        // The calculator is always created as a WeightCalculatorImpl, and tearDown relies on that
        // type when it casts to call destroy().
        if (calculator == null) {
            calculator =
                    new WeightCalculatorImpl(cellName, this);
        }
        else {
            calculator.enable();
        }
        calculator.subscribe(this);
        if (gains != null)
            calculator.setPIDGains(gains[0], gains[1], gains[2]);

        //and update the list of controllers
        DWLMControllerFactory.controllers.put(dwlmClusterInfo.clusterName, this);
        // isSetup is set last, so an exception thrown earlier leaves the instance not set up and a
        // later activate() tries again.
        isSetup = true;

        if (tc.isEntryEnabled())
            Tr.exit(tc, "setup", new Boolean(isSetup));

        return isSetup;
    }

    /**
     * Stops receiving PMI data for all registered servers.<p>
     * Destroys the calculator.
     *
     */
    private synchronized void tearDown() {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "tearDown", this);

        if (!isSetup) {
            if (tc.isEntryEnabled())
                Tr.exit(tc, "tearDown - not setup");
            return;
        }

        // isSetup is cleared first, so a second call returns at once.
        isSetup = false;

        //stop listening to PMI data
        synchronized (serverKey2DWLMAsyncID) {
            // Each entry is deregistered while the map lock is held, and the map is cleared only
            // after the loop. The value read from the entry is not used.
            for (Iterator it = serverKey2DWLMAsyncID.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                ServerKey key = (ServerKey) entry.getKey();
                DWLMAsyncPMIIDs value = (DWLMAsyncPMIIDs) entry.getValue();
                deRegisterForAsyncPMI(cellName, key.nodeName, key.serverName);
            }
            //clear the map
            serverKey2DWLMAsyncID.clear();
        }

        // updatedStats returns early when calculator is null, so stats that arrive after this
        // point are dropped.
        if (calculator != null) {
            //tell the calculator to destroy itself
            ((WeightCalculatorImpl) calculator).destroy();
            //unset the reference
            calculator = null;
        }


        if (tc.isEntryEnabled())

            Tr.exit(tc, "tearDown");

    }

    public void updatedStats(String cell,
                             String nodeName,
                             String serverName,
                             String path,
                             Stats[] statsRecieved) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "updatedStats", new Object[] { cell, nodeName, serverName, path, statsRecieved, this });

        // path selects how each Stats object is read and must be one of the three module names
        // registered in registerForAsyncPMI. Any other value is only traced.
        if (statsRecieved == null || path == null) {
            if (tc.isDebugEnabled())
                Tr.debug(tc, "stats recevied == null || path ==null");
            if (tc.isEntryEnabled())
                Tr.exit(tc, "updatedStats");
            return;
        }
        if (statsRecieved.length == 0) {
            if (tc.isDebugEnabled())
                Tr.debug(tc, "stats.length==0");
            if (tc.isEntryEnabled())
                Tr.exit(tc, "updatedStats");
            return;
        }
        WeightCalculator calculator = this.calculator;
        if (calculator == null) {
            if (tc.isDebugEnabled())
                Tr.debug(tc, "calculator==null");
            if (tc.isEntryEnabled())
                Tr.exit(tc, "updatedStats");
            return;
        }
        for (int i = 0; i < statsRecieved.length; i++) {
            if (statsRecieved[i] == null) {
                if (tc.isDebugEnabled())
                    Tr.debug(tc, new StringBuffer().append("stats at index ").append(i).append(" ==null").toString());
            }
            else if ("webAppModule".equals(path)) {
                // A statistic of another type at this id throws ClassCastException, which is not
                // caught in this method.
                TimeStatistic ts =
                        (TimeStatistic) statsRecieved[i].getStatistic(WEB_RESPONSE_TIME_ID);
                if (ts != null) {
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, new StringBuffer().append("webAppModule Total Requests = ")
                                        .append(ts.getCount()).toString());

                        Tr.debug(tc, new StringBuffer().append("webAppModule Total Time = ")
                                        .append(ts.getTotalTime()).toString());
                    }
                    // Each web module sends two values to the calculator: the count of the
                    // response time statistic with code 2, and its total time with code 1.
                    DWLMStat[] values = new DWLMStat[2];
                    values[0] = new DWLMStat(WeightCalculator.WEB_CONTAINTER_TOTAL_REQUESTS, ts.getCount());
                    values[1] = new DWLMStat(WeightCalculator.WEB_CONTAINTER_TOTAL_RESPONSE_TIME, ts.getTotalTime());
                    calculator.supplyStatistics(cellName, nodeName, serverName, values);

                }
                else {
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, "webAppModule Stat object did not contain response time. Probable cause is to low a Stat level");
                    }
                }
            }
            else if ("beanModule".equals(path)) {
                statsRecieved[i].getStatistics();

                TimeStatistic ts;
                DWLMStat[] values = new DWLMStat[2];
                ts =
                        (TimeStatistic) statsRecieved[i].getStatistic(BEAN_AVG_METHOD_RT);
                if (ts != null) {
                    if (tc.isDebugEnabled())
                        Tr.debug(tc, new StringBuffer().append("beanModule Total Time = ").append(ts.getTotalTime()).toString());
                    // Bean stats are supplied only when both the method response time and the
                    // method call count are present. If the count is missing, nothing is sent for
                    // this Stats object.
                    // slot 3 takes the average method time (StatInfo multiplies it by the count)
                    values[0] = new DWLMStat(WeightCalculator.EJB_RESPONSE_TIME, ts.getCount() > 0 ? (float) ts.getTotalTime() / ts.getCount() : 0);

                    //get total number of method calls
                    CountStatistic cs =
                            (CountStatistic) statsRecieved[i].getStatistic(
                                                                           BEAN_TOTAL_METHOD_CALLS);
                    if (cs != null) {
                        if (tc.isDebugEnabled())
                            Tr.debug(tc, new StringBuffer().append("beanModule Total method calls = ").append(cs.getCount()).toString());

                        values[1] = new DWLMStat(WeightCalculator.EJB_TOTAL_REQUESTS, cs.getCount());
                        calculator.supplyStatistics(cellName, nodeName, serverName, values);
                    }

                }
                else {
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, "beanModule Stat object did not contain response time. Probable cause is to low a Stat level");
                    }
                }

            }
            else if ("systemModule".equals(path)) {
                CountStatistic cs = (CountStatistic) statsRecieved[i].getStatistic(HOST_RESPONSE_TIME);
                //GetHostStats
                if (cs != null) {
                    long cpuLoad = cs.getCount();

                    if (tc.isDebugEnabled())
                        Tr.debug(tc, new StringBuffer().append("systemModule CPU Utilization = ").append(cpuLoad).toString());

                    if (calculator != null) {
                        DWLMStat[] values = new DWLMStat[1];
                        // The value is supplied under the node agent's own node and server names,
                        // with code 0.
                        values[0] = new DWLMStat(WeightCalculator.CPU_UTILIZATION, cpuLoad);
                        calculator.supplyStatistics(cellName, nodeName, serverName, values);
                    }

                }
                else {
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, "systemModule Stat object did not contain CPU. Probable cause is to low a Stat level");
                    }

                }
            }
            else {
                if (tc.isDebugEnabled()) {
                    Tr.debug(tc, new StringBuffer().append("Unexpected stat = ").append(path).toString());
                }

            }
        }
        if (tc.isEntryEnabled())
            Tr.exit(tc, "updatedStats");

    }

    /** Returns the methods which are executed locally. */
    protected List getListOfLocalMethods() {
        // This returns the shared static list itself, not a copy, so changing it changes the local
        // method set of every instance. The finally block traces the exit after the return value
        // is taken.
        Tr.entry(tc, "getListOfLocalMethods");
        try {
            return localExecutingMethods;
        }
        finally {
            Tr.exit(tc, "getListOfLocalMethods");
        }

    }

    /** 
     * Disables this DWLMController if its group is disabled or if DWLM is
     * not configured for its cluster; in the latter case the group is disabled too.
     * Otherwise the DWLMController is enabled.
     */
    protected void checkEnablement() {

        if (tc.isEntryEnabled())
            Tr.entry(tc, "checkEnablement", this);

        // When the group is already disabled, only the flag is cleared and the group is left
        // alone.
        if (isGroupDisabled()) {
            dwlmClusterInfo.setEnabled(false);
        }
        else if (!DWLMUtil.isDWLMConfiguredForCluster(dwlmClusterInfo.clusterName, null)) {
            // When DWLM is not configured for the cluster, the flag is cleared and the group is
            // disabled as well. Errors from disabling the group are printed and ignored.
            dwlmClusterInfo.setEnabled(false);

                try {
                    disableGroup("disable");
                }
                catch (HAIllegalRequestException e) {
                    e.printStackTrace();
                }
                catch (HAGroupLeftException e) {
                    e.printStackTrace();
                }
                catch (HAInternalStateException e) {
                    e.printStackTrace();
                }
                catch (AdminException e) {
                    e.printStackTrace();
                }
            }
        else {
            dwlmClusterInfo.setEnabled(true);
        }
        if (tc.isEntryEnabled())
            Tr.exit(tc, "checkEnablement");

    }

    //----------------------------------------------------------------
    //Inner Class - does not need to be public.
    //----------------------------------------------------------------
    /** Inner class to help manage AsyncPmiIDs.*/
    class DWLMAsyncPMIIDs {
        /** an id returned from registerStatInterests. Set to -1 when no data*/
        public int webModuleID = -1;
        /** an id returned from registerStatInterests. Set to -1 when no data*/
        public int systemModuleID = -1;
        /** an id returned from registerStatInterests. Set to -1 when no data*/
        public int beanModuleID = -1;

        /** returns a reasonable representation of the object*/
        public String toString() {
            return "(webModuleID =" + webModuleID + " beanModuleID=" +
                   beanModuleID + " systemModuleID=" + systemModuleID + ")";
        }
    }

    /**
     * Resolves a class by name for the static Class caches. A ClassNotFoundException becomes a
     * NoClassDefFoundError with the original exception as its cause. Every other Throwable,
     * including that error, is rethrown as is.
     */
    static Class classForName(String name) {
        try {
            try
            {
                return Class.forName(name);
            }
            catch (ClassNotFoundException x)
            {
                NoClassDefFoundError e = new NoClassDefFoundError();
                e.initCause(x);
                throw e;
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rethrows any Throwable without wrapping it and without declaring it. The cast to T is
     * unchecked and erased, so checked exceptions pass through as well. The RuntimeException
     * return type only lets callers write "throw rethrow(t)"; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
}

}
