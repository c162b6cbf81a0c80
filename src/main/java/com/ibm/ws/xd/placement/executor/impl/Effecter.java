/*
 * Moves a node group's dynamic-cluster instances toward a target placement. doit loads a list of
 * stops and starts into the AssignmentStateList asl and walks that table on repeated passes. It
 * issues a stop only while the cluster keeps more than its minimum of non-starting members, and a
 * start only while the cluster maximum and the node's load-independent capacity allow. In either
 * case the node must have no start or stop already in progress. Starts run on their own thread;
 * stops first ask a quiesce MBean to drain the member, and starts first re-enable it through a
 * cluster MBean. Results come back through the placement sensor callback, which turns instance
 * states into assignment state codes in changeState and keeps instancePlacementOld, ordered by
 * cluster id then server id, in step with them.
 */
package com.ibm.ws.xd.placement.executor.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.ws.xd.config.dc.exception.DynamicClusterNotFoundException;
import com.ibm.ws.xd.config.dc.util.DynamicClusterConfigUtil;
import com.ibm.ws.xd.placement.common.InstanceState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import com.ibm.ws.xd.placement.controller.impl.NodeGroupStateInfo;
import com.ibm.ws.xd.placement.sensors.PlacementSensor;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;
import com.ibm.ws.xd.runtime.dc.DynamicClusterRuntimeManager;
import com.ibm.ws.xd.runtime.dc.impl.DynamicClusterRuntimeManagerFactory;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.security.auth.Subject;

/**
 * This class looks at a set of two lists, one the instantiations in effect, 
 * and the second a set of stops and starts needed to converge to the target state.
 *
 * It then interleaves the stops that can be performed immediately with starts 
 * that can be performed immediately, such that we get onto a path that eventually 
 * leads to the target state but always moves closer to the target state. Some requirements 
 * are ignored in order to get onto a path, such as when the number of instances drops 
 * below the minimum while waiting for resources to start new instances. 
 *
 **/

public class Effecter
{
    /**
     * Set by doit when it is given a null list or its sleep is interrupted. While set, doit drops
     * pending entries except those of supervised clusters, but keeps waiting for entries already
     * starting or stopping. doit clears it before returning.
     */
    public boolean interrupted = false; // To force an abort of the work taken on

    // Note: capacities are supposedly non-negative. 
    // However this epsilon is needed because capacities are floats rather than decimals
    // Thus the aggregate capacities may be slightly rounded up or down
    // For example, even if the old and new assignment are requesting exactly the same capacity, the load balancing phase may re-arrange things 
    // and request a slightly bit more on one server and a bit less on another. So that we do not prevent the updates to change the assignment to something 
    // very similar and its consequences, it is necessary to accept a small increase in capacity to handle this situation.
    // The idea is to make the rounding errors taken into account when the capacities are not 0
    // They also need to be mildly unobtrusive when capacities are huge 
    // Also, so that the bound is small, we do not tolerate more than epsilon which should be kept very small 
    // Thus, we compute epsilonLoadDependent by dividing the max loadDependentCapacity by 100000
    // And epsilonLoadIndependent by dividing the max loadIndependentCapacity by 100000
    float EPSILONLoadDependent = (float) 0.001;
    /**
     * doit's start check adds EPSILONLoadIndependent to a node's loadIndependentCapacity. Both
     * defaults are replaced by setEPSILONs in each constructor.
     */
    float EPSILONLoadIndependent = (float) 0.001;

    /**
     * Registered once for the class; most entry and exit traces are guarded by isEntryEnabled, but
     * debug traces are not.
     */
    private static TraceComponent tc = Tr.register(Effecter.class, "Effecter", null);
    /**
     * Only the public constructor sets the sensor and its consumer. initialize reads instance
     * states from placementSensor and disable unsubscribes the consumer, so both need an instance
     * built that way.
     */
    private final PlacementSensor placementSensor;
    private final PlacementSensor.AppServerStateConsumer placementSensorConsumer;
    /**
     * Used only as a monitor, never read for its value. It guards instancePlacementOld updates in
     * changeState, the informedOfUnusedChange flag, and the field swaps in initialize.
     */
    private final int[] lock = new int[] { 42 };

    /**
     * Names the node group for the sensor subscription, the runtime manager calls and the member
     * lookups.
     */
    final String nodeGroupName;
    /**
     * The cluster map is keyed by cluster name and yields DynamicClusterNode objects whose
     * dynamicClusterId selects a row of the state table. The server map is keyed by node name and
     * yields ServerNode objects whose serverId selects a column.
     */
    HashMap dynamicClusterNodes_HM;
    HashMap serverNodes_HM;
    /**
     * doit indexes nodeNames by serverId and dynamicClusterNames by dynamicClusterId to name the
     * target of a stop or start, so those ids must be valid positions in these arrays.
     */
    String[] nodeNames;
    String[] dynamicClusterNames;

    // Instance placement from the previous run together with the new instances
    AssignmentList instancePlacementOld;

    /**
     * Built only by initialize. changeState only logs while it is null, and doit reads its table
     * directly, so doit needs an initialized instance.
     */
    AssignmentStateList asl = null;

    protected NodeGroupStateInfo.NodeGroupConfig nodeGroupConfig;
    /**
     * Becomes true when a sensor change cannot be applied to instancePlacementOld or when a stop
     * or start times out in doit. Only initialize or the setter clears it.
     */
    private boolean informedOfUnusedChange = false;

    // Request the effecter to end all work on the current placement. 
    // It might not end immediately, but new work (Starting or Stopping applications) will no longer occur.
    // This is used by the executor, when preempting a placement with a new placement
    boolean forcedStop = false;
    /**
     * True while a doit call has entries left in its table; read and written under this object's
     * monitor.
     */
    boolean iamworking = false;

    /**
     * Returns the cluster's dynamicClusterId. An unknown name throws IllegalArgumentException,
     * which changeState catches and logs, so a state change for a cluster outside the current
     * configuration is dropped.
     */
    public static int getDynamicClusterIndex(HashMap d, String id) {
        DynamicClusterNode dcn = (DynamicClusterNode) d.get(id);
        if(dcn==null)
            throw new IllegalArgumentException("Cannot find DynamicClusterId for "+id+" in "+d);
        else 
            return dcn.dynamicClusterId;
    }

    /**
     * Returns the node's serverId. An unknown name throws IllegalArgumentException, which
     * changeState catches and logs just like an unknown cluster.
     */
    public static int getServerIndex(HashMap f, String id) {
        ServerNode sn = (ServerNode)f.get(id);
        if(sn==null)
            throw new IllegalArgumentException("Cannot find ServerId for "+id+" in "+f);
        else 
            return sn.serverId;
    }

    /**
     * True for a node of serverNodes_HM, the running nodes that placement uses.
     */
    public boolean isNodeInUse(String nodeName) { 
        if (serverNodes_HM.get(nodeName)!=null)
            return true;
        else return false;
    }

    /**
     * Takes the largest load-dependent and the largest load-independent capacity over all
     * ServerNodes and divides each by 100000. For example, a largest load-independent capacity of
     * 2048 gives 0.02048. An empty map, or all capacities at zero or below, leaves the maximum at
     * 0 and falls back to 0.0001.
     */
    public static TwoReturnValues computeEPSILONs(HashMap serverNodes_HM)
    {
        // Starting from 0 means negative capacities can never become the maximum.
        float maxLoadDependent = 0;
        float maxLoadIndependent =0;
        for (Iterator it = serverNodes_HM.values().iterator();it.hasNext();)
        {
            ServerNode sn = (ServerNode) it.next(); 
            if(sn.loadDependentCapacity > maxLoadDependent) 
                maxLoadDependent =sn.loadDependentCapacity;
            if(sn.loadIndependentCapacity > maxLoadIndependent)
                maxLoadIndependent =sn.loadIndependentCapacity;
        }
        float epsLoadDep = maxLoadDependent/(100000f);
        float epsLoadIndep = maxLoadIndependent/(100000f);
        // In case of 0 capacities, set the EPSILONS to 1 per 10,000.
        if(epsLoadDep == 0) epsLoadDep = 0.0001f;
        if(epsLoadIndep == 0) epsLoadIndep = 0.0001f; 
        // value1 carries the load-dependent epsilon and value2 the load-independent one;
        // setEPSILONs unboxes them in that order.
        return new TwoReturnValues(new Float(epsLoadDep),new Float(epsLoadIndep)); 
    }

    /**
     * Both constructors call this after the server map is set. initialize does not call it, so
     * replacing the configuration later keeps the epsilons computed at construction.
     */
    public void setEPSILONs(HashMap serverNodes_HM) 
    {
        if (tc.isEntryEnabled()) Tr.entry(tc, "setEPSILONS");

        TwoReturnValues eps = computeEPSILONs(serverNodes_HM); 
        EPSILONLoadDependent = ((Float)eps.value1).floatValue();
        EPSILONLoadIndependent = ((Float)eps.value2).floatValue();

        Tr.debug(tc,"COMPUTED EPSILONLoadDependent="+EPSILONLoadDependent+"  EPSILONLoadIndependent="+EPSILONLoadIndependent);
        if (tc.isEntryEnabled()) Tr.exit(tc, "setEPSILONS");
    }

    /**
     * Returns the live list rather than a copy; changeState keeps changing it under lock.
     */
    public AssignmentList getInstancePlacement() 
    {
        return instancePlacementOld;
    }

    /**
     * Picks the most advanced state present, in the order started, starting, stopping, stopped.
     * For example, {stopped, starting} gives starting. Only these four states are checked, so an
     * array holding none of them, including an empty one, gives unknown.
     */
    private InstanceState aggregateState(InstanceState[] instances) {
        if (atLeastOneInState(instances, InstanceState.started)) 
            return InstanceState.started;
        if (atLeastOneInState(instances, InstanceState.starting)) 
            return InstanceState.starting;
        if (atLeastOneInState(instances, InstanceState.stopping)) 
            return InstanceState.stopping;
        if (atLeastOneInState(instances, InstanceState.stopped)) 
            return InstanceState.stopped;
        else return InstanceState.unknown;
    }

    /**
     * @param clusterName the name of the cluster whose instance changed state
     * @param nodeName the name of the node where the instance changed state
     * @param state the new state of the instance
     */
    private void changeState(String clusterName, String nodeName, InstanceState state) {

        if (tc.isEntryEnabled()) Tr.entry(tc, "changeState "+state);
        // Stays 0 (unknown) for any state the chain below does not match.
        int newState = 0;

        // Assignment state codes: 6 running, 5 starting, 3 stopped, 2 stopping, 0 unknown
        if (InstanceState.running.equals(state))
            newState = 6;
        else if (InstanceState.started.equals(state))
            newState = 6;
        else if (InstanceState.starting.equals(state))
            newState = 5;
        else if (InstanceState.stopped.equals(state))
            newState = 3;
        else if (InstanceState.stopping.equals(state))
            newState = 2;
        else if (InstanceState.unknown.equals(state))
            newState = 0;
        // asl is null until initialize has run, so changes arriving before that are only logged.
        if (asl != null) {
            try {
                // Both lookups throw for names outside the current maps, and the catch at the end
                // of this method turns that into a debug line with no update.
                int dcid = getDynamicClusterIndex(this.dynamicClusterNodes_HM, clusterName);
                int serid = getServerIndex(this.serverNodes_HM, nodeName);
                DynamicClusterNode dcn = (DynamicClusterNode) this.dynamicClusterNodes_HM.get(clusterName);
                ServerNode sn = (ServerNode) this.serverNodes_HM.get(nodeName);

                Assignment matchingAssignment= null;
                // The two branches search differently. When setState returns non-null, the change
                // is logged as unexpected and the scan stops at the sorted position. Otherwise
                // state 6 searches only for an insertion point and state 3 scans the whole list.
                // Only codes 6 and 3 change instancePlacementOld; the other codes only update asl.
                if (asl.setState(dcid, serid, newState) != null) {
                    //Assignment can't be removed from or else we lose any previous state, previous state not 
                    //taking effect.  This can happen when a -STARTING (or -STOPPING) to something around it.
                    Tr.debug(tc,"[Unexpected Change]: instancePlacementOld before changes="
                            +instancePlacementOld);

                    // The list is ordered by dynamicClusterId, then serverId, so the scan stops at
                    // the first larger pair and i is left as that pair's index, or as the size of
                    // the list if none is larger. For example, with (0,1),(1,0),(1,2) and dcid=1,
                    // serid=1, the scan breaks at (1,2) with i=2 and the new assignment goes
                    // between (1,0) and (1,2).
                    if (6==newState) {
                        synchronized (lock) {
                            int i = 0;
                            for (Iterator it = instancePlacementOld.iterator(); it.hasNext(); i++)
                            {
                                Assignment matchAssign = (Assignment) it.next();
                                if ((matchAssign.dynamicClusterId > dcid)
                                        ||((matchAssign.dynamicClusterId == dcid)
                                                &&(matchAssign.serverId > serid))) 
                                {
                                    //Have walked past the potential match without finding it
                                    break;
                                } else if ((matchAssign.dynamicClusterId == dcid)
                                        &&(matchAssign.serverId == serid)) {
                                    // We found an assignment that matches what we were looking for.
                                    matchingAssignment=matchAssign;
                                    break;
                                }
                            }

                            // An existing entry is left alone instead of being added twice, and
                            // the flag records that the change had nothing to apply.
                            if(matchingAssignment==null) {
                                instancePlacementOld.add(i, new Assignment(dcn, sn));
                            } else {
                                //Assignment already found, RUNNING state already set
                                Tr.debug(tc,"[Unexpected Change]: Assignment already exists in instancePlacementOld "+
                                        matchingAssignment+" setting unusedChangeFlag.");
                                this.setInformedOfUnusedChange(true);
                            }
                        }
                    } else if (3==newState) {
                        // Uses the same sorted scan as the running case. Finding no entry before
                        // the first larger pair counts as nothing to remove.
                        int i = 0;
                        synchronized (lock) {
                            for (Iterator it = instancePlacementOld.iterator(); it.hasNext(); i++)
                            {
                                Assignment matchAssign = (Assignment) it.next();
                                if ((matchAssign.dynamicClusterId > dcid)
                                        ||((matchAssign.dynamicClusterId == dcid)
                                                &&(matchAssign.serverId > serid))) 
                                {
                                    //Have walked past the potential match without finding it
                                    break;
                                } else if ((matchAssign.dynamicClusterId == dcid)
                                        &&(matchAssign.serverId == serid)) {
                                    // We found an assignment that matches what we were looking for.
                                    matchingAssignment=matchAssign;
                                    break;
                                }
                            }
                            if(matchingAssignment!=null)
                                instancePlacementOld.remove(matchingAssignment);
                            else 
                            {
                                Tr.debug(tc,"[Unexpected Change]: Assignment between "+dcn+" and "+sn
                                        +" does not exist in instancePlacementOld, cannot remove"
                                        +", setting unusedChangeFlag.");
                                this.setInformedOfUnusedChange(true);
                            }
                        }
                    }
                    Tr.debug(tc,"[Unexpected Change]: instancePlacementOld after changes="
                            +instancePlacementOld);

                    if (asl!=null)
                        Tr.debug(tc,"[Unexpected Change]: hashtable after changes="
                                +asl.stopsAndStartsHT);

                } else {
                    // Only the insertion point is sought here: the index of the first entry
                    // ordered after (dcid, serid), or the end of the list.
                    if (6==newState) {
                        //Assignment does not exist, add it.
                        Assignment matchingAssign = new Assignment(dcn, sn);

                        int i = 0;
                        //If not, we need to add the assignment to the Assignment list
                        synchronized (lock) {
                            for (Iterator it = instancePlacementOld.iterator(); it.hasNext(); i++)
                            {
                                Assignment matchAssign = (Assignment) it.next();
                                if ((matchAssign.dynamicClusterId > dcid)
                                        ||((matchAssign.dynamicClusterId == dcid)
                                                &&(matchAssign.serverId > serid))) 
                                    break;
                            }
                            Tr.debug(tc,"Adding Assignment "+matchingAssign+" to oldAssignments at position "+i);
                            instancePlacementOld.add(i, matchingAssign);
                            Tr.debug(tc,"OldAssignmentList="+instancePlacementOld);
                        }
                    } else if (3==newState) {
                        // Unlike the branch above, this scan does not stop at the sorted position;
                        // it walks until it finds an exact match or reaches the end.
                        synchronized (lock) {
                            for (Iterator it = instancePlacementOld.iterator(); it.hasNext();)
                            {
                                Assignment matchAssign = (Assignment) it.next();
                                if ((matchAssign.dynamicClusterId == dcid)
                                        &&(matchAssign.serverId == serid)) {
                                    // We found an assignment between the one we are seeking to remove
                                    matchingAssignment=matchAssign;
                                    break;
                                }
                            }
                            if(matchingAssignment!=null) {
                                Tr.debug(tc,"Removing Assignment "+matchingAssignment+" from oldAssignments.");
                                instancePlacementOld.remove(matchingAssignment);
                            } else {
                                Tr.debug(tc,"ERROR: Assignment between "+dcn+" and "+sn
                                        +" not found for removal.");
                                this.setInformedOfUnusedChange(true);
                            }
                            Tr.debug(tc,"OldAssignmentList="+instancePlacementOld);

                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                //Not interested in whether you fail to update
                Tr.debug(tc,"Caught Exception " +e.toString()+" while setting state to "+ AssignmentState.toString(newState));

            }
        } else {
            Tr.debug(tc,"Error in changeState: asl=null");	
        }
        if (tc.isEntryEnabled()) Tr.exit(tc, "changeState "+state);
    }

    // Wrapper
    private void changeState(String clusterName, String nodeNameOrJVMId, InstanceState[] instances) {
        // Collapses the states of every instance reported for one cluster and key into one state.
        // The key is looked up in serverNodes_HM, so the sensor's jvmId must equal a node name
        // there for the change to be applied.
        InstanceState state = aggregateState(instances);
        changeState(clusterName, nodeNameOrJVMId, state);
    }

    /**
     * Takes the maps and placement directly and does not use a sensor. placementSensor, its
     * consumer and asl stay null, so no sensor callback ever reaches changeState for this
     * instance.
     */
    Effecter(String ngName, HashMap dynamicClusterNodes_HM, HashMap serverNodes_HM, 
            String[] nodeNames, String[] dynamicClusterNames, AssignmentList instancePlacement) 
    {
        this.nodeGroupName = ngName;
        this.dynamicClusterNodes_HM = dynamicClusterNodes_HM;
        this.serverNodes_HM = serverNodes_HM;
        this.nodeNames = nodeNames;
        this.dynamicClusterNames = dynamicClusterNames;
        this.instancePlacementOld = instancePlacement;
        this.placementSensor =null;
        this.placementSensorConsumer =null;
        setEPSILONs(serverNodes_HM);

    }

    /**
     * The order matters: initialize fills serverNodes_HM before setEPSILONs reads it, and it
     * builds asl and instancePlacementOld before the consumer that updates them is subscribed.
     */
    public Effecter(String ngName, NodeGroupStateInfo.NodeGroupConfig nodeGroupConfig) 
    {
        super();
        this.nodeGroupName = ngName;
        // Must be set before initialize, which asks it for the current instance states.
        placementSensor = PlacementSensorFactory.getPlacementSensor();
        initialize(nodeGroupConfig);
        setEPSILONs(serverNodes_HM);

        // Each callback builds a log line of the reported states and passes them to the array form
        // of changeState.
        placementSensorConsumer = new PlacementSensor.AppServerStateConsumer() {
            public void nodeState(String hostNodeName,
                    String clusterName, String jvmId,
                    final InstanceState[] instances) {

                if (tc.isEntryEnabled()) Tr.entry(tc, "nodeState");
                String monitorMsg = "Effecter.placementSensorConsumer At "+new Date()+", instancePlacement[" + clusterName + "][" + jvmId + "] := { ";
                for (int i = 0; i < instances.length; i++) {
                    monitorMsg += instances[i] + " ";
                }
                monitorMsg += "}";
                Tr.debug(tc, monitorMsg);
                changeState(clusterName,jvmId,instances);
                if (tc.isEntryEnabled()) Tr.exit(tc, "nodeState");
            }
        }; 
        // Subscribing last means this consumer's callbacks can only arrive once asl and
        // instancePlacementOld exist.
        placementSensor.subscribeAsAppServerStateConsumer(ngName, placementSensorConsumer);
    }

    public boolean getInformedOfUnusedChange() {

        // Read under lock so it sees writes made by changeState, doit and initialize.
        synchronized(lock) {
            return informedOfUnusedChange;
        }
    }

    public void setInformedOfUnusedChange(boolean value) {
        synchronized(lock) {
            informedOfUnusedChange = value;
        }
    }

    /**
     * Under lock, replaces the configuration, clears the unused-change flag, and rebuilds
     * instancePlacementOld from the sensor's current states. A cluster and node pair is placed
     * when its aggregate state is started or starting. A fresh asl is then built from that
     * placement. Because the loops go cluster by cluster and then node by node, the list comes out
     * in the same array order that the sorted searches in changeState walk.
     */
    public void initialize(NodeGroupStateInfo.NodeGroupConfig nodeGroupConfig) {
        if (tc.isEntryEnabled()) Tr.entry(tc, "initialize");

        synchronized(lock) {
            this.nodeGroupConfig = nodeGroupConfig;
            informedOfUnusedChange = false;

            dynamicClusterNodes_HM = nodeGroupConfig.dynamicClusterInfo;
            serverNodes_HM = nodeGroupConfig.nodeInfo;
            this.nodeNames = nodeGroupConfig.getNodeNames();
            this.dynamicClusterNames =nodeGroupConfig.getClusterNames();

            String tempMsg = "Effecter::initialize: Node Group -- " + nodeGroupName;
            String debugMsg = tempMsg+"\nEffecter::initialize: Nodes --  ";
            for (int i=0; i<nodeNames.length; i++){
                tempMsg=debugMsg;
                debugMsg= tempMsg + "\n Server["+i+"]="+this.nodeNames[i];
            }
            tempMsg=debugMsg;
            debugMsg= tempMsg + "\nEffecter::initialize: DynamicClusters --  ";
            for (int j=0;j<this.dynamicClusterNames.length;j++)
            {
                tempMsg=debugMsg;
                debugMsg= tempMsg + "\n DynamicCluster["+j+"]"+this.dynamicClusterNames[j];
            }
            Tr.debug(tc, debugMsg);

            // The result is indexed [cluster][node][instance] in the order of the
            // dynamicClusterNames and nodeNames arrays passed in. The loops below pair
            // instances[i][j] with dynamicClusterNames[i] and nodeNames[j].
            InstanceState[][][] instances = placementSensor.getInstanceStates(this.nodeGroupName, this.dynamicClusterNames, this.nodeNames); 
            tempMsg = "\nEffecter::initialize: Instances -- { ";
            for (int i = 0; i < instances.length; i++) {
                tempMsg += "{ ";
                for (int j = 0; j < instances[i].length; j++) {
                    tempMsg += "{ ";
                    for (int k = 0; k < instances[i][j].length; k++) {
                        tempMsg += instances[i][j][k] + " ";
                    }
                    tempMsg += "} ";
                }
                tempMsg+="\n";
            }
            Tr.debug(tc, tempMsg);

            // Sized from the cluster count and the node count of the first row. With no clusters,
            // the list is 0 by 0.
            instancePlacementOld = new AssignmentList(instances.length,instances.length > 0? instances[0].length : 0);

            for (int i = 0; i < instances.length; i++) {
                for (int j = 0; j < instances[i].length; j++) {
                    InstanceState state = aggregateState(instances[i][j]);
                    // Pairs whose aggregate state is stopping, stopped or unknown are left out of
                    // the placement.
                    if (InstanceState.started.equals(state) || InstanceState.starting.equals(state)) {
                        DynamicClusterNode dcn = (DynamicClusterNode) dynamicClusterNodes_HM.get(dynamicClusterNames[i]);
                        ServerNode sn = (ServerNode) serverNodes_HM.get(nodeNames[j]);
                        instancePlacementOld.add(new Assignment(dcn, sn));
                    }
                }
            }
            //Creating the AssignmentStateList and in turn creating the small indexed arrays of capacities
            asl = new AssignmentStateList(dynamicClusterNodes_HM, serverNodes_HM, instancePlacementOld, null);
            Tr.debug(tc, "Effecter(" + nodeGroupName + ").instPlmt = " + instancePlacementOld);
        }

        if (tc.isEntryEnabled()) Tr.exit(tc, "initialize");
    }


    /**
     * Swaps in the new flag and returns the old one; a null argument only reads it. For example,
     * if forcedStop is false, calling with TRUE returns false and sets it to true.
     */
    public synchronized boolean setForcedStop(Boolean newForcedStop) {

        boolean oldForcedStop = forcedStop;
        if(newForcedStop!=null) {
            forcedStop = newForcedStop.booleanValue();
        }
        return oldForcedStop;
    }

    /**
     * Lets another thread see whether a doit call still has work in its table.
     */
    synchronized boolean getWorking() {
        return iamworking;
    }

    // Set the effecter to work
    // If returns false, there was a problem of some kind - maybe stops timed out 
    public boolean doit(List stopsAndStartsList, long waitTime)
    {
        // Both timeouts equal waitTime. An entry that stays in STOPPING or STARTING this long is
        // marked as failed on the next pass.
        long startInstanceTimeout = waitTime; //milliseconds
        long stopInstanceTimeout = waitTime; //milliseconds
        // Becomes false on a per-entry timeout or on the overall waitTill timeout. A stop or start
        // call that fails on its own does not clear it.
        boolean allWorked =  true;

        if (tc.isEntryEnabled()) Tr.entry(tc, "doIt");

        DynamicClusterRuntimeManager dcrm = DynamicClusterRuntimeManagerFactory.getDynamicClusterRuntimeManager();

        // A non-null list replaces the table. A null list keeps the previous table and sets
        // interrupted, so this run only waits for operations already in flight and drops the rest.
        if (stopsAndStartsList != null) {
            asl.setStopsAndStarts(stopsAndStartsList);
        } else { //Forced interuption
            interrupted = true;
        }

        //Initial Start time of the doit routine
        long beginTime = System.currentTimeMillis();
        long endTime = beginTime + 600000;

        // Holds entries dropped because of forcedStop or interrupt, so they can be put back after
        // the loop when the run was interrupted.
        java.util.Hashtable oldStopsAndStts = new java.util.Hashtable();

        // Deadline for progress; pushed out each time a stop or start is issued
        long waitTill=System.currentTimeMillis()+waitTime; 

        // iamworking is read and written only under this object's monitor; it is set only when
        // there is work and cleared once the table empties or doit returns.
        synchronized(this) { if (asl.stopsAndStartsHT.size() > 0) { iamworking = true; } }
        // Passes repeat until the table empties or the waitTill check at the bottom breaks out.
        while (asl.stopsAndStartsHT.size() > 0)
        {
            Tr.debug(tc, "Waiting for "+asl.stopsAndStartsHT);
            long now = System.currentTimeMillis();
            // Entries in state 1 are inserted at the front and all others appended. For example,
            // keys enumerated as A(4), B(1), C(1) give the order [C, B, A], which also reverses
            // the order of the stops among themselves.
            java.util.Enumeration hte = asl.stopsAndStartsHT.keys();
            // State 1 (can stop) entries are handled first
            java.util.Vector startsFirst = new java.util.Vector();
            while(hte.hasMoreElements()) {
                String ht_key = (String)hte.nextElement();
                if(1 == ((AssignmentState)asl.stopsAndStartsHT.get(ht_key)).state)
                    startsFirst.insertElementAt(ht_key,0);
                else
                    startsFirst.add(ht_key);
            }

            Tr.debug(tc, "   "+startsFirst);
            // Iterates a snapshot of the keys, so removing entries from the table during the pass
            // does not disturb the walk.
            java.util.Enumeration nodes_e = startsFirst.elements();
            while (nodes_e.hasMoreElements())
            {
                String aslHTKey = (String) nodes_e.nextElement();
                AssignmentState desiredAssignmentState = (AssignmentState) asl.stopsAndStartsHT.get(aslHTKey);

                // Holds the cluster's node object and then the server's node object while deciding
                // on this entry, always taking the cluster first.
                synchronized(asl.dynamicClusterNodes[desiredAssignmentState.dynamicClusterId]) {
                    synchronized(asl.serverNodes[desiredAssignmentState.serverId]) {

                        //Did we time out on the execution an operation
                        if (((desiredAssignmentState.state == AssignmentState.STOPPING) && (now-desiredAssignmentState.timeStarted >= stopInstanceTimeout))) {
                            // A stop or start in flight for at least the timeout is marked with
                            // its negated state, sets the unused-change flag and fails the run.
                            // For example, with timeStarted=1000, now=31000 and a timeout of
                            // 30000, 30000>=30000 times out.
                            Tr.debug(tc,"ERROR: Timeout Stopping "+desiredAssignmentState);
                            asl.setState(desiredAssignmentState.dynamicClusterId, desiredAssignmentState.serverId, -desiredAssignmentState.state);
                            setInformedOfUnusedChange(true);
                            allWorked=false;
                        } else if ((desiredAssignmentState.state == AssignmentState.STARTING) && (now-desiredAssignmentState.timeStarted >= startInstanceTimeout)) {
                            Tr.debug(tc,"ERROR: Timeout Starting "+desiredAssignmentState);
                            asl.setState(desiredAssignmentState.dynamicClusterId, desiredAssignmentState.serverId, -desiredAssignmentState.state);
                            setInformedOfUnusedChange(true);
                            allWorked=false;
                        }

                        //interrupted indicates that the queue of work for placement was externally interupted
                        boolean interruptedTmp = interrupted;

                        // Supervised dynamic clusters are never interrupted
                        if(interrupted &&  
                                (desiredAssignmentState.dynamicClusterNode!=null) &&
                                (desiredAssignmentState.dynamicClusterNode.operatingMode.equals("supervised"))) { 
                            Tr.debug(tc,"Will not interrupt SUPERVISED "+desiredAssignmentState);
                            interruptedTmp=false;
                        }

                        // forcedStop comes before both interrupt and supervised mode. Every entry
                        // visited, even one in flight, is removed and saved, so the table empties
                        // and the loop ends. The saved entries go back only if interrupted is also
                        // set.
                        if (forcedStop) {
                            Tr.debug(tc,"Ignoring "+desiredAssignmentState+" because of forced interrupt.");
                            asl.stopsAndStartsHT.remove(aslHTKey);
                            oldStopsAndStts.put(aslHTKey, desiredAssignmentState);
                        } else if (interruptedTmp) {
                            //If interrupted, allow any started or stopped to be woken up and continue to examine them but do not take completing actions on anything else.
                            if (!((desiredAssignmentState.state == AssignmentState.STOPPING) || (desiredAssignmentState.state == AssignmentState.STARTING))) { 
                                //By removing these stopsAndStarts we will leave instancePlacementOld atleast as consistent as we found it
                                Tr.debug(tc,"Ignoring "+desiredAssignmentState+" becaue of interrupt.");
                                // Removing entries not yet started or stopped keeps
                                // instancePlacementOld no less consistent than before.
                                asl.stopsAndStartsHT.remove(aslHTKey);
                                oldStopsAndStts.put(aslHTKey, desiredAssignmentState);
                            } else {
                                // In-flight entries stay in the table, so the loop keeps passing
                                // until they finish or time out.
                                Tr.debug(tc,"Waiting for "+desiredAssignmentState+" during interrupt.");
                            }
                        } else {
                            Tr.debug(tc,"Count of applications stopping or starting on "+this.nodeNames[desiredAssignmentState.serverId]+"(server "+desiredAssignmentState.serverId+")="
                                    +asl.getCountOfApplicationsStartingOrStopping(desiredAssignmentState.serverId));
                            // Acts only on a node with no application starting or stopping, so
                            // this method keeps at most one operation in flight per node. Entries
                            // for a busy node wait for a later pass.
                            if (asl.getCountOfApplicationsStartingOrStopping(desiredAssignmentState.serverId) <= 0) {

                                // To verify canSTOP and canSTART, we need to know how many ServerNodes that the dynamicCluster has.
                                // One difference is that the canSTOP excludes stopping and starting ServerNodes, whereas
                                // the canSTART is only after the starting and stopping server nodes were represented in the count.
                                int countOfDCStartingServerNodes = asl.countOfServerNodesForDynamicClusterInStartingState[desiredAssignmentState.dynamicClusterId];
                                // Both counts come from asl and are kept per cluster index.
                                int countOfDCServerNodes = asl.countOfServerNodesForDynamicCluster[desiredAssignmentState.dynamicClusterId];
                                // An upperBound of -1 means no maximum, as the start check below
                                // treats it.
                                int upperBound = asl.getMaxInstances(desiredAssignmentState.dynamicClusterId);
                                int lowerBound = asl.getMinInstances(desiredAssignmentState.dynamicClusterId);

                                // State 1 is "can stop", state 4 is "can start"
                                if (desiredAssignmentState.state == AssignmentState.STOP) {
                                    Tr.debug(tc,"Checking canSTOP: countOfServerNodesForDynamicCluster["+desiredAssignmentState.dynamicClusterId+"]="+countOfDCServerNodes
                                            +"-countOfServerNodesForDynamicClusterInStartingState["+desiredAssignmentState.dynamicClusterId+"]"+countOfDCStartingServerNodes
                                            +" ?>? minInstances="+lowerBound+" "+((countOfDCServerNodes-countOfDCStartingServerNodes) > lowerBound));
                                }
                                // Members that are still starting do not count toward the minimum.
                                // For example, with minInstances=2 and 4 members of which 1 is
                                // starting, 3>2 allows the stop; with 2 starting, 2>2 does not,
                                // and the entry waits.
                                if ((desiredAssignmentState.state == AssignmentState.STOP) && ((countOfDCServerNodes-countOfDCStartingServerNodes) > lowerBound)) {
                                    // The stop is issued only when setState to STOPPING returns
                                    // null. stopInstance returns 2 when its call completes and 0
                                    // when it threw.
                                    if(asl.setState(desiredAssignmentState.dynamicClusterId, desiredAssignmentState.serverId, AssignmentState.STOPPING) == null) {
                                        if (stopInstance(dcrm, nodeGroupName, this.dynamicClusterNames[desiredAssignmentState.dynamicClusterId], 
                                                this.nodeNames[desiredAssignmentState.serverId], stopInstanceTimeout) != 2) {
                                            // Marking -STOPPING keeps the entry from being
                                            // retried. waitTill is not pushed out, so a run made
                                            // only of failed stops times out at the deadline.
                                            Tr.debug(tc,"Effecter: Error stopping dynamicClusterId="+desiredAssignmentState.dynamicClusterId+
                                                    ", serverId="+desiredAssignmentState.serverId+"");
                                            // Set the state so we do not try to stop this instance again
                                            asl.setState(desiredAssignmentState.dynamicClusterId, desiredAssignmentState.serverId, -AssignmentState.STOPPING);
                                        } else {
                                            // Reset the timeout time
                                            waitTill = now + waitTime;
                                        }
                                    } 
                                } else {
                                    if (desiredAssignmentState.state == AssignmentState.START) {
                                        Tr.debug(tc,"currentInstances("+countOfDCServerNodes+") <= maxInstances("+upperBound+")?"
                                                +(upperBound == -1 ? true : countOfDCServerNodes <= upperBound));
                                        Tr.debug(tc,"allocatedLoadIndependentCapacity("+asl.allocatedServerLoadIndependentCapacity[desiredAssignmentState.serverId]
                                                +") <= totalCapacity("+(((ServerNode) asl.serverNodes[desiredAssignmentState.serverId]).loadIndependentCapacity+EPSILONLoadIndependent)+")?"
                                                +(asl.allocatedServerLoadIndependentCapacity[desiredAssignmentState.serverId]
                                                        <= ((ServerNode) asl.serverNodes[desiredAssignmentState.serverId]).loadIndependentCapacity+EPSILONLoadIndependent));
                                    }
                                    // The && chain calls setState last, so the entry becomes
                                    // STARTING only after the bound and capacity checks pass. The
                                    // bound allows a count equal to the maximum: with upperBound=3
                                    // and 3 members, 3<=3 lets the start go ahead. For capacity,
                                    // with 1000 and an epsilon of 0.01, an allocation of 1000.005
                                    // still passes.
                                    if ((desiredAssignmentState.state == AssignmentState.START) && 
                                            (upperBound == -1 || countOfDCServerNodes <= upperBound) 
                                            && (asl.allocatedServerLoadIndependentCapacity[desiredAssignmentState.serverId]
                                                    <= ((ServerNode) asl.serverNodes[desiredAssignmentState.serverId]).loadIndependentCapacity+EPSILONLoadIndependent)
                                            && asl.setState(desiredAssignmentState.dynamicClusterId, desiredAssignmentState.serverId, AssignmentState.STARTING) == null) 
                                    {
                                        // startInstance returns as soon as its thread is launched.
                                        // The outcome of the start arrives later, through that
                                        // thread's asl updates or through the sensor.
                                        if (startInstance(dcrm, nodeGroupName, this.dynamicClusterNames[desiredAssignmentState.dynamicClusterId], this.nodeNames[desiredAssignmentState.serverId], desiredAssignmentState) != 5) {
                                            Tr.debug(tc,"Effecter: Error starting dynamicClusterId="+desiredAssignmentState.dynamicClusterId+
                                                    ", serverId="+desiredAssignmentState.serverId);
                                        }
                                        // Reset the timeout time
                                        waitTill = now + waitTime;
                                    }
                                }
                            }
                        }
                    }
                }

                // Clears iamworking as soon as the table empties partway through a pass, so
                // getWorking does not wait for the sleep that follows.
                synchronized(this) { if (asl.stopsAndStartsHT.size() == 0) { iamworking = false; } }
            }

            // Stop waiting once no progress was made before waitTill
            if (now <= waitTill)
            {
                try {
                    // Passes are 4000 ms apart and waitTill is compared with the now taken at the
                    // start of a pass. With a waitTime of 30000 and nothing issued, passes run at
                    // about 0, 4000, ... 28000 ms, and the pass near 32000 ms breaks out.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    Tr.debug(tc, "Placement Loop Interrupted, Caught in Effecter.");
                    // A thread interrupt becomes the interrupted flag, so later passes drop
                    // pending entries and wait only for those in flight.
                    interrupted = true;
                }
            } else {
                // Any entries still in the table are left there for whatever uses asl next.
                allWorked=false;
                Tr.debug(tc,"Effecter: waitTill Timeout. waitTill=", waitTill+" now="+now);
                break; // Timed out
            }
        }

        // The table may have emptied during the last sleep: this doit works no more.
        synchronized(this) { iamworking = false; }

        // Only an interrupted run puts its dropped entries back, so a later run still sees them.
        // After a forced stop without interrupt, they stay dropped.
        if(interrupted) {
            for (java.util.Enumeration nodes_e = oldStopsAndStts.keys(); nodes_e.hasMoreElements(); ) {
                String asl_key = (String) nodes_e.nextElement();
                AssignmentState desiredAssignmentState = (AssignmentState) oldStopsAndStts.get(asl_key);
                asl.stopsAndStartsHT.put(asl_key,desiredAssignmentState);
            }
        }

        Tr.debug(tc,"Waiting for done "+asl.stopsAndStartsHT+", interrupted="+interrupted);
        // Reset so the next doit starts uninterrupted unless it is given a null list.
        interrupted = false;

        if (tc.isEntryEnabled()) Tr.exit(tc, "doIt");
        return allWorked;
    }

    /**
     * Null elements are skipped; matching uses equals.
     */
    private boolean atLeastOneInState(InstanceState[] instances, InstanceState state) {
        for (int i = 0; i < instances.length; i++) {
            if (instances[i] != null && instances[i].equals(state)) {
                return true;
            }
        }
        return false;
    }

    /*
     * @param processName the name of the dynamic cluster member
     * @param nodeName the name of the node where the instance is running
     */
    private boolean addToSmartStopServerInstance(String processName, String nodeName, long stopInstanceTimeout) {
        // Traces entry and exit on every call, without checking whether tracing is enabled.
        Tr.entry(tc, "addToSmartStopServerInstance", new Object[]{processName,nodeName});
        // Builds a pattern for the quiesce MBean of the given process on the given node. A
        // malformed name is swallowed and leaves trObj null.
        final String objectNameStr = "WebSphere:*,type=QuiesceManager,node=" + nodeName + ",process=" + processName;
        ObjectName trObj=null;
        try {
            try {
                trObj = new ObjectName(objectNameStr);
            } catch (MalformedObjectNameException e) {
            }
            AdminService adminService = AdminServiceFactory.getAdminService();
            final Set<? extends ObjectName> serverSet = adminService.queryNames(trObj, null);

            // if the set is null or empty, no MBean is available
            if ((serverSet == null) || (serverSet.size() == 0)){
                Tr.debug(tc, "serverSet was:", serverSet);
                return false;
            }

            // When several MBeans match, only the first one returned by the set is used.
            final ObjectName targetObjectName = serverSet.iterator().next();

            Boolean rc=Boolean.FALSE;
            try {
                
                // Halves the timeout and converts it from milliseconds to seconds, with a floor of
                // 30 seconds. For example, 120000 ms gives 60 s, and 30000 ms gives 15, which is
                // raised to 30.
                int StopQuiescerTimeout=(int)(stopInstanceTimeout/2000);
                if(StopQuiescerTimeout < 30) StopQuiescerTimeout=30;
                
                final Integer use_stopInstanceTimeoutInt= new Integer(StopQuiescerTimeout);
                Tr.debug(tc, "invoking quiesceServer("+use_stopInstanceTimeoutInt+" seconds) on objectName:",targetObjectName);
                final String[] signature = {"int"} ;
                // An exception here is only logged and leaves rc at FALSE, so the method returns
                // true only when the MBean itself returned TRUE.
                rc = (Boolean) adminService.invoke(targetObjectName, "quiesceServer", new Object[] { use_stopInstanceTimeoutInt }, signature);
                Tr.debug(tc, "mbean invokation did not throw an exception, returned: ",rc);
            } catch (Exception ex) {
                Tr.debug(tc, "Exception encountered on invokation of quiesceServer on MBean", ex );
            }

            if (rc.booleanValue()) {
                return true;
            } else {
                return false;
            }

        } finally {
            Tr.exit(tc, "addToSmartStopServerInstance");
        }
    }

    /*
     * @param clusterName name of the dynamic cluster
     * @param nodeName the name of the node where the instance to be added is running
     */
    private boolean addToSmartStopDynamicCluster(String clusterName, String nodeName, long stopInstanceTimeout) throws IOException, DynamicClusterNotFoundException {

        // Quiesces every member on the node and ignores each result. On normal completion it
        // returns false. IOException and DynamicClusterNotFoundException propagate to
        // stopInstance, which logs them and goes on with the stop.
        Tr.entry(tc, "addToSmartStopDynamicCluster", new Object[]{clusterName,nodeName});
        try {
            final String cellName = AdminServiceFactory.getAdminService().getCellName();

            List<ClusterMember> membersOfCluster;
            membersOfCluster = DynamicClusterConfigUtil.getDynamicClusterMembers (nodeGroupName, clusterName, nodeName);
            final Iterator<ClusterMember> itr = membersOfCluster.iterator();

            while (itr.hasNext()) {
                final ClusterMember mem = itr.next();
                // Every member on the matching node is quiesced, not just the first one found.
                if (mem.getNodeName().equals (nodeName)) { 
                    final String instanceName = mem.getMemberName();
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, "For stopInstance QuiesceManager, cellName=" + cellName + ", nodeName=" + nodeName +
                                ", instanceName=" + instanceName);
                    }
                    this.addToSmartStopServerInstance (instanceName,nodeName,stopInstanceTimeout);
                }
            }
        } finally {
            Tr.exit(tc, "addToSmartStopDynamicCluster");
        }
        return false;        
    }

    /*
     * @param clusterName name of the dynamic cluster
     * @param nodeName the name of the node where the instance to be added is running
     */
    private boolean removeFromSmartStop(String clusterName, String nodeName) {
        // Finds the first member on the node and calls enable with the node and server names on
        // the cluster's DWLM MBean, reached through an admin client for that node. It returns true
        // only when that call completes; each failure path returns false, and startInstance
        // ignores the result.
        final String cellName = AdminServiceFactory.getAdminService().getCellName();

        try {
            List<ClusterMember> membersOfCluster;
            membersOfCluster = DynamicClusterConfigUtil.getDynamicClusterMembers (nodeGroupName, clusterName, nodeName);
            final Iterator<ClusterMember> itr = membersOfCluster.iterator();  
            ClusterMember member = null;
            while (itr.hasNext()) {
                final ClusterMember mem = itr.next();
                if (mem.getNodeName().equals (nodeName)) {
                    member = mem;
                    break;
                }
            }
            if (member == null) {
                return false;
            }
            String serverName = member.getMemberName();
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "For startInstance QuiesceManager, cellName=" + cellName + ", nodeName=" + nodeName +
                        ", serverName=" + serverName);
            }

            try {

                final String objectNameStr = "WebSphere:*,type=DWLM,cluster=" + clusterName;
                ObjectName trObj=null;
                trObj = new ObjectName(objectNameStr);
                AdminClient adminService = ConfigUtils.getAdminClient(nodeName);
                final Set<? extends ObjectName> serverSet = (Set<? extends ObjectName>)adminService.queryNames(trObj, null);

                // if the set is null or empty, no MBean is available
                if ((serverSet == null) || (serverSet.size() == 0)){
                    if (tc.isDebugEnabled()) Tr.debug(tc, "remove quiesceServer could not find DWLM MBean");
                    return false;
                }
                // Takes the first matching MBean. The result of enable is not read; completing
                // without an exception counts as success.
                adminService.invoke(serverSet.iterator().next(), "enable", new String[] {nodeName, serverName}, new String[] {java.lang.String.class.getName(), java.lang.String.class.getName()});

                return true;
            } catch (Throwable t) {
                if (tc.isDebugEnabled()) Tr.debug(tc, "remove quiesceServer had a problem");
                FFDCFilter.processException(t,"com.ibm.ws.xd.runtime.dc.mbean.QuiesceManager.quiesceServer","193",this);
                t.printStackTrace();
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (DynamicClusterNotFoundException e) {
            e.printStackTrace();
            return false;
        }     
    }


    /**
     * Launches one new thread per start and returns 5 at once, which doit compares against. A
     * non-null result from the runtime manager leaves the outcome to the sensor. A null result
     * leads to a membership check: if a member exists on the node, the instance is treated as
     * started; otherwise the entry is marked -STARTING. A security failure sets STOPPED, and any
     * other exception sets -STARTING.
     */
    private int startInstance(final DynamicClusterRuntimeManager dcrm, final String ngName, final String dynamicClusterName, final String nodeName, final AssignmentState desiredAssignmentState) {

        if (tc.isEntryEnabled()) Tr.entry(tc, "startInstance");

        Runnable runner = new Runnable() {
            public void run() {
        
                try {
                    // The start and the re-enable run under the server subject whenever one is
                    // available.
                    Subject serverSubject = ContextManagerFactory.getInstance().getServerSubject();
                    
                    if (tc.isDebugEnabled()){
                        Tr.debug(tc, "Retrieved serverSubject from ContextManagerFactory=" + serverSubject);
                    }
                    if (serverSubject != null) {
                        ContextManagerFactory.getInstance().setInvocationSubject(serverSubject);
                    }
                    // Its result is ignored, so the start proceeds even when re-enabling the
                    // member fails.
                    removeFromSmartStop (dynamicClusterName,nodeName);
                    String result = dcrm.startInstance(ngName, dynamicClusterName, nodeName);
                    if (result==null) {
                        Tr.debug(tc,"Using asynchronous return from startInstance("+dynamicClusterName+","+nodeName+")="
                                +result+" this probably occurs when the instance is already started or instance does not exist.");
                        List<ClusterMember> membersOfCluster;
                        membersOfCluster = DynamicClusterConfigUtil.getDynamicClusterMembers (nodeGroupName, dynamicClusterName, nodeName);
                        final Iterator<ClusterMember> itr = membersOfCluster.iterator();
                        boolean memberExists=false;
                        while (itr.hasNext()) {
                            final ClusterMember mem = itr.next();
                            if (mem.getNodeName().equals (nodeName)) { 
                                memberExists=true;
                            }
                        }
                        if(memberExists) {
                            Tr.debug(tc," ...Instance exists");
                            // Going through changeState with started maps to code 6, which updates
                            // asl and inserts the assignment into instancePlacementOld.
                            changeState(dynamicClusterName, nodeName, InstanceState.started);
                        } else {
                            Tr.debug(tc," ...Instance does not exist!, setting state to -STARTING");
                            asl.setState(desiredAssignmentState.dynamicClusterId, desiredAssignmentState.serverId, -AssignmentState.STARTING);
                        }
                    } else {
                        Tr.debug(tc,"Ignoring asynchronous return from startInstance("+dynamicClusterName+","+nodeName+")="
                                +result+" will wait for listener.");
                    }
                } catch (WSSecurityException e) {
                    if (tc.isDebugEnabled()) {Tr.debug(tc, "Failed to launch, ng=" + ngName + ", dc=" + dynamicClusterName + ", node=" + nodeName + ": ");}
                    e.printStackTrace();
                    // A security failure sets the positive STOPPED code, unlike the other failures
                    // here, which set the negated STARTING code.
                    asl.setState(desiredAssignmentState.dynamicClusterId, desiredAssignmentState.serverId, AssignmentState.STOPPED);
                } catch (Exception e) {
                    if (tc.isDebugEnabled()) {Tr.debug(tc, "Failed to launch, ng=" + ngName + ", dc=" + dynamicClusterName + ", node=" + nodeName + ": ");}
                    e.printStackTrace();
                    asl.setState(desiredAssignmentState.dynamicClusterId, desiredAssignmentState.serverId, -AssignmentState.STARTING);
                }
            }
        };
        // The thread is neither pooled nor joined; this method does not wait for it.
        new Thread(runner).start();
        if (tc.isEntryEnabled()) Tr.exit(tc, "startInstance STARTING");
        return 5;
    }

    /**
     * Runs synchronously on the caller's thread. Any failure of the quiesce step is logged and
     * ignored, then the runtime manager is asked to stop the instance. It returns 2 when that call
     * completes and 0 when it throws, the value doit checks against.
     */
    private int stopInstance(DynamicClusterRuntimeManager dcrm, final String ngName, String dynamicClusterName, String nodeName, long stopInstanceTimeout) {

        if (tc.isEntryEnabled()) Tr.entry(tc, "stopInstance");

        int retCode;
        try {
            Subject serverSubject = ContextManagerFactory.getInstance().getServerSubject();
            
            if (tc.isDebugEnabled()){
                Tr.debug(tc, "Retrieved serverSubject from ContextManagerFactory=" + serverSubject);
            }
            if (serverSubject != null) {
                ContextManagerFactory.getInstance().setInvocationSubject(serverSubject);
            }
            try {
                addToSmartStopDynamicCluster(dynamicClusterName, nodeName, stopInstanceTimeout);
            } catch (Throwable t) {
                if (tc.isDebugEnabled()) Tr.debug(tc, "Ignoring the following exception:" + t.toString());
                t.printStackTrace();
            }
            dcrm.stopInstance(ngName, dynamicClusterName, nodeName);
            retCode = 2;
        } catch (Exception e) {
            if (tc.isDebugEnabled()) {Tr.debug(tc, "Failed to initiate shutdown, ng=" + ngName + ", dc=" + dynamicClusterName + ", node=" + nodeName + ": ");}
            e.printStackTrace();
            retCode = 0;
        }
        if (tc.isEntryEnabled()) Tr.exit(tc, "stopInstance");
        return retCode;
    }

    /**
     * Ends the sensor subscription, so changeState stops receiving updates. It needs an instance
     * from the public constructor, which set the sensor and consumer.
     */
    public void disable() {
        placementSensor.unSubscribeAsAppServerStateConsumer(nodeGroupName, placementSensorConsumer);
    }
}
