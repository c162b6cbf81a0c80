/*
 * Turns load statistics reported per server into dynamic weights for the members of one cell's
 * cluster, and pushes each weight that changed to the subscribed consumers. Agents feed statistics
 * through supplyStatistics into the stats table, keyed "node.server". Each calculate call, driven
 * by the timer thread that the constructor starts, runs three steps. First it walks the
 * controller's current cluster membership and registers running members that are not disabled as
 * variables of that cluster's PID controller. Then it drops the stats and clusters that this walk
 * did not mark. Last, it runs one control step per cluster. traverseCluster fills the visitedStats
 * and visitedClusters sets, and cleanup reads and then empties them, so the two must run in that
 * order.
 */
package com.ibm.ws.dwlm.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.clustersensor.ClusterSensor;
import com.ibm.ws.clustersensor.impl.ClusterSensorFactory;
import com.ibm.ws.dwlm.WeightCalculator;
import com.ibm.ws.dwlm.controller.DWLMClusterInfo;
import com.ibm.ws.dwlm.controller.DWLMController;
import com.ibm.ws.xd.admin.utils.ServerKey;
import com.ibm.ws.xd.admin.utils.ServerState;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class implements the calculation of the dynamic weights.  The
 * weight calculator takes static weights, and modifies them to match
 * load current load.  The weight calculator has WeightConsumers that
 * need to know about weights changes.
 */
public class WeightCalculatorImpl
    implements WeightCalculator
{
    // --------------------------------------
    // Private Instance Variables
    // --------------------------------------
    private static final TraceComponent tc = Tr.register(WeightCalculatorImpl.class, null, null);

    private String cellName = null;
    private DWLMController dwlmController = null;
    private ClusterSensor clusterSensor = null;
    private ArrayList consumers = null;
    private WeightCalculatorConfig config;
    /**
     * Passed to every new StatInfo as the size of its statistic array.
     */
    private int numStats; // number of stats each member is minitoring

    /**
     * Maps the key "node.server" to a StatInfo. Access is guarded by synchronizing on this table
     * in supplyStatistics and traverseCluster.
     */
    private Hashtable stats;
    /**
     * Maps a cluster name to its ClusterInfo, which owns that cluster's PID controller.
     */
    private Hashtable clusters;
    /**
     * Template read from the configuration. Each new ClusterInfo is built from it, and setPIDGains
     * updates it.
     */
    private PIDControllerInfo controllerInfo;
    /**
     * Keys marked during one traversal. cleanup removes every entry that was not marked and then
     * clears these sets.
     */
    private HashSet visitedClusters;
    private HashSet visitedStats;
    private boolean enabled;
    /**
     * Keys "node.server" skipped by traversal. They are guarded by synchronizing on the set,
     * because the enable and disable calls can arrive from other threads.
     */
    private HashSet disabledMembers;
    private WeightCalculatorTimerThread timer;
    /**
     * Polled by the timer thread after each sleep. When it is true, the thread stops without
     * calculating.
     */
    private boolean isToBeDestroyed;
    /**
     * Refreshed from the cluster's controller info in sendWeights and read by the timer thread to
     * set its next sleep.
     */
    private long currentControlPeriod;
  

    /**
     * With an invalid configuration, the constructor does no initial traversal and starts no
     * timer, and controllerInfo and numStats keep their defaults.
     */
    public WeightCalculatorImpl(String cell, DWLMController cont)
    {
        consumers = new ArrayList();

        timer = null;
        enabled = true;
        isToBeDestroyed = false;

        stats = new Hashtable();
        clusters = new Hashtable();
        visitedClusters = new HashSet();
        visitedStats = new HashSet();
        disabledMembers = new HashSet();
        
        if (tc.isEntryEnabled())
            Tr.entry(tc, "WeightCalculatorImpl", new Object[] { cell, this } );
     
        cellName = cell;

        //  Read the WeightCalculator configuration
        config = new WeightCalculatorConfig();

        dwlmController = cont;
        clusterSensor = ClusterSensorFactory.getClusterSensor();
        
        if (config.isValid())
        {
            
            numStats = config.getNumStats();
            controllerInfo = config.getControllerInfo();
            currentControlPeriod = controllerInfo.getCurrentControlPeriod();
            controllerInfo.setCellName(cell);

            // The first traversal registers the running members before any statistics arrive. The
            // marks are cleared right after because no cleanup follows here, so the first
            // calculate starts from empty marks.
            traverseCluster();
            visitedStats.clear();
            visitedClusters.clear();
            
            // Start the timer counting
            timer = new WeightCalculatorTimerThread( controllerInfo.getCurrentControlPeriod(), this);
            // The timer is started last, after the cluster map is populated, so its first
            // calculate works on a registered cluster.
            timer.start();
           
            if (tc.isEntryEnabled())
                Tr.exit(tc, "WeightCalculatorImpl started successfully");
           
        }
        else
        {
            if (tc.isDebugEnabled())
             
                Tr.debug(tc,"Bad WeightCalculator configuration\n" );
           
            if (tc.isEntryEnabled())
                Tr.exit(tc,"WeightCalculatorImpl failed - Bad WeightCalculator configuration");
           
        }
    }     // End of WeightCalculatorImpl constructor

    /**
     * Get notified when the WeightCalculator makes a new decision.  The
     * WeightCalculator does this by calling serverWeight() on all registered
     * consumers.
     */
    public void subscribe(WeightConsumer wc)
    {
        // ArrayList allows duplicates, so a consumer subscribed twice is notified twice.
        // unSubscribe removes only one occurrence.
        consumers.add(wc);
    }
 
    /**
     * Stop getting notifications when the WeightCalculator makes a new decision.
     */
    public void unSubscribe(WeightConsumer wc)
    {

        consumers.remove(wc);
    }

    /**
     * Gives the server a set of statistics.  This should be called each
     * time an agent reports stats up to the controller
     */
    public void supplyStatistics(String cell, String node, String server, DWLMStat[] statistics)
    {
        if (tc.isEntryEnabled()) {
            StringBuffer buffer = new StringBuffer();
            if (statistics != null) {
                for(int i=0;i<statistics.length;i++)  {
                    buffer.append(statistics[i].toString() + "; ");
                }
            }
            Tr.entry(tc, "supplyStatistics", new Object[] { cell, node, server, buffer, this } );
        }

        // The cell name is compared without regard to case. Statistics for any other cell are
        // ignored.
        if (!cell.equalsIgnoreCase(this.cellName)) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Supplied cell = " + cell + " is not equal to this original cell " +
                         this.cellName);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "supplyStatistics - supplied cell unrecognized");
            }
            return;
        }
   
        if (statistics == null || statistics.length < 1) {
            //no statistics
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "supplyStatistics - statistics supplied either null or have no length");
            }
            return;
        }

        StatInfo stat = null;
        // For example, node "n1" and server "s1" give the key "n1.s1". The same key format is used
        // in traversal, getWeight and the enable and disable calls.
        String key = node+"."+server;
        // This takes the same lock as traverseCluster, so a traversal never sees a half-updated
        // StatInfo.
        synchronized (stats) {
        stat = (StatInfo) stats.get(key);
        int i;
        // A server never seen before gets a fresh StatInfo with no cluster name. If traversal
        // never marks it, cleanup removes it on the next calculate.
        if (stat == null) {
            stat = new StatInfo(numStats);
            stat.setNodeName(node);
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Not stats in stat map for " + key + ". Creating " + stat);
            }
        }

        for (i=0; i<statistics.length; i++) {
            // Stat id 0 is a node stat; it is broadcast to each server in the node
            if (statistics[i].id == CPU_UTILIZATION) {
                // The CPU value is copied into slot 0 of every stored StatInfo on the same node,
                // compared without regard to case, so all servers of a node share it. An entry
                // that is new here is not yet in the table and gets the value through the setStat
                // below.
                Enumeration enumNodes = stats.keys();
                while (enumNodes.hasMoreElements()) {
                    String tempkey = (String) enumNodes.nextElement();
                    StatInfo s = (StatInfo) stats.get(tempkey);
                    if (s != null) {
                        if (s.getNodeName().equalsIgnoreCase(node)) {
                            s.setStat(0, statistics[i].value);
                            stats.put(tempkey, s);
                        }
                    }
                }
            }
            
            stat.setStat(statistics[i].id, statistics[i].value);
        }

        // Storing after the loop puts a newly created StatInfo into the table. For an existing
        // entry, this stores the same object again.
        stats.put(key, stat);
        }
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "supplyStatistics");
        }
    }


    /**
     * Causes the weights to be recalculated
     */
    public void calculate()
    {
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "calculate", this);
        
        // While calculation is disabled, the timer keeps waking up, but the weights and the
        // controller variables stay as they were.
        if (enabled) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Calculating weights ...");
            }

            // The order matters. Traversal marks the live members, cleanup deletes the unmarked
            // ones and clears the marks, and only then are the controllers stepped. Stepping first
            // would compute weights for members that have gone.
            traverseCluster();
            cleanup();
            sendWeights();
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "clusters:\n", clusters);
                Tr.debug(tc, "stats:\n", stats);
            }
        }
        else {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Weight calculation disabled ...");
            }
        }
        
        if (tc.isEntryEnabled()) 
	    Tr.exit(tc, "calculate");
    }

    /**
     * Sends the weights to the consumers
     */
    private void sendWeights()
    {
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "sendWeights", this);

        int clusterSize;
        ClusterInfo ci;
        PIDController pc;
        PIDControllerInfo pci;
 
        // The loop is bounded by the size read once, and each iteration takes the next cluster
        // from the enumeration.
        clusterSize = clusters.size();
        Enumeration enumClusters = clusters.elements();

        for (int j=0; j<clusterSize; j++) {
            // The try covers a single cluster. An exception skips the rest of that cluster's
            // members, but the next clusters are still processed.
            try {
                ci = (ClusterInfo) enumClusters.nextElement(); // visit
                pc = ci.getController();
                pc.controlStep();

                // Refresh the currentControlPeriod of the weightCalculator
                currentControlPeriod = ci.getControllerInfo().getCurrentControlPeriod();

                String nodeName;
                String serverName;
                int weight;
                int numWeights;
                pci = pc.getControllerInfo();

                numWeights = pci.getNumVariables();
                // Position i in the node-name, server-name and weight arrays describes the same
                // member.
                for (int i=0; i<numWeights; i++) {
                    nodeName = pci.getNodeNameMap()[i];
                    serverName = pci.getServerNameMap()[i];
                    weight = pci.getWeight()[i];

                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc,  "Weight(node="+nodeName+", server="+serverName+") = "+weight);
                    }
                    // Only changes are pushed. For example, a previous weight of 10 and a new
                    // weight of 10 notify nobody, while 10 followed by 12 calls serverWeight with
                    // 12 on every consumer, in subscription order.
                    if (weight!= pci.getPreviousWeight()[i]) {
                      for (int z=0; z<consumers.size(); z++) {
                          WeightConsumer wc = (WeightConsumer) consumers.get(z);
                          wc.serverWeight(this.cellName,nodeName,serverName,weight);
                      }
                   }
                 }
              } catch (Exception e) {
                // This goes to standard error, not through the trace component, so it appears even
                // when tracing is off.
                System.err.println("Exception caught: " + e.toString());
              }
          }

        if (tc.isEntryEnabled()) 
	    Tr.exit(tc, "sendWeights");
    }

    private void traverseCluster()
    {
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "traverseCluster", this);

        // Only the cluster that the DWLM controller currently reports is traversed, so one pass
        // marks at most one cluster.
        DWLMClusterInfo cInfo = dwlmController.getDwlmClusterInfo();
        String clusterName = cInfo.clusterName;
        ClusterInfo ci =  (ClusterInfo) clusters.get(clusterName);

        if (tc.isDebugEnabled()) {
            Tr.debug(tc, "Traversing cluster = " + clusterName );
        }
         
        if (ci == null)  {
            //add this cluster
            controllerInfo.setClusterName(clusterName);
            // A missing cluster is created from the shared template, with its cluster name set
            // first.
            ci = new ClusterInfo(controllerInfo);
            if (tc.isDebugEnabled()) {
                Tr.debug(tc,"Cluster = " + clusterName + " not currently in Cluster Map. Add " + ci);
            }
            clusters.put(clusterName,ci);
        }

        PIDController controller = ci.getController();
        // The cluster is marked before the empty check, so it survives cleanup even with no
        // members. None of its stats are marked, though, so cleanup removes all of them.
        visitedClusters.add(clusterName);        
        ServerKey[] keys = cInfo.getClusterMemberKeys();
        int i;
        int members = keys.length;

        if (members == 0) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "There are no cluster members for " + clusterName);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "traverseCluster");
            }
            return;
        }

        for (i=0; i<members; i++) {
            ServerState state = ServerState.unknown;
            state = clusterSensor.getClusterMemberState(clusterName,keys[i]);

            String server = keys[i].serverName;
            String nodeName = keys[i].nodeName;
            String key = nodeName+"."+server;
            // state 3 means the member is running
            if (state.state == 3) {
                boolean b;
                // Only the membership test runs under the set's lock. The rest of the step works
                // with the copied boolean.
                synchronized (disabledMembers) {
                    b = disabledMembers.contains(key);
                }
                if (!b) {
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, keys[i] + " is RUNNING");
                    }
                    // Verify if this key is in StatInfo
                    synchronized (stats) {
                    // This lookup may find a StatInfo that supplyStatistics already created, and
                    // reuses it so that its statistics are kept.
                    StatInfo stat = (StatInfo) stats.get(key);
                    if (stat == null) {
                        stat = new StatInfo(numStats);
                        stat.setNodeName(nodeName);
                    }
                    // The cluster name is what cleanup and getWeight use to find the member's
                    // controller.
                    stat.setClusterName(clusterName);
                    // Mark the member as visited; stats of members not visited
                    // are removed in the cleanup.
                    visitedStats.add(key);

                    // A negative index marks a StatInfo that has not been added to the controller
                    // yet, so a member seen on every pass is added only once.
                    if (stat.getIndexVariable() < 0) {
                        controller.addVariable(stat,nodeName,server);
                    }

                    stats.put(key,stat);
                    }
                }
                else {
                    // A disabled member is not marked, so cleanup deletes its controller variable
                    // and its statistics on this same pass.
                    if (tc.isDebugEnabled()) {
                        Tr.debug(tc, keys[i] + " is RUNNING, but DISABLED");
                    }
                }
            }
            else {
                if (tc.isDebugEnabled()) {
                    Tr.debug(tc, keys[i] + " is NOT RUNNING. State =" + state);
                }
                // Removing a stopped member from the disabled set means it is counted again once
                // it runs. Its stat is not marked either, so cleanup drops it.
                synchronized (disabledMembers) {
                    boolean b = disabledMembers.remove(key);
                    if (b == true && tc.isDebugEnabled()) {
                        Tr.debug(tc,"Member = " + key + " is removed from disabledMembers list.");
                    }
                }
            }
        }
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "traverseCluster");
        }
    }

    private void cleanup()
    {
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "cleanup", this);
 
        String key;
        String clusterName;
        ClusterInfo ci;
        PIDController controller;
        int i;
        
        // The loop is bounded by the size read before it starts and walks the key enumeration one
        // key per iteration.
        int size = stats.size();
        Enumeration e = stats.keys();
        for (i=0; i<size; i++) {
            key = (String) e.nextElement();
            if (!visitedStats.contains(key)) {
                // this member is not running (could be removed or stopped, existed members are in visitedStats)
                // find the corresponding cluster in clusters
                StatInfo stat = (StatInfo) stats.get(key);
                clusterName = stat.getClusterName();
                // A null cluster name means the entry came only from supplyStatistics and has no
                // controller variable to delete.
                if (clusterName != null) {
                    ci = (ClusterInfo) clusters.get(clusterName);
                    if (ci == null) {
                        if (tc.isDebugEnabled()) {
                            Tr.debug(tc, "ClusterInfo not found in clusters");
                        }
                    }
                    else {
                        controller = ci.getController();
                        // The controller drops the slot at the member's index.
                        controller.deleteVariable(stat.getIndexVariable());
                    }
                }
                 
                if (tc.isDebugEnabled()) {
                    Tr.debug(tc, "Removing key = " + key );
                }
                stats.remove(key);
            }
        }
        // The marks are cleared so that the next traversal starts from nothing, and any member it
        // does not mark again is treated as gone.
        visitedStats.clear();

        size = clusters.size();
        e = clusters.keys();
        for (i=0; i<size; i++) {
            key = (String) e.nextElement();
            if (!visitedClusters.contains(key)) {
                if (tc.isDebugEnabled()) {
                    Tr.debug(tc, "Removing clusters = " + key );
                }
                clusters.remove(key);
            }
        }
        visitedClusters.clear();

        // An empty cluster map after cleanup sets the destroy flag, which ends the timer loop at
        // its next wake-up.
        if (clusters.isEmpty()) {
            this.setToBeDestroyed(true);
        }

        if (tc.isEntryEnabled()) 
	    Tr.exit(tc, "cleanup");
    }
 
    /**
     * RESUME or START calculating the dynamic weights
     */
    public void enable()
    {
       // This only sets the flag read by calculate. The timer thread is neither started nor woken.
       enabled = true;
    }
    
    /**
     * PAUSE calculating the weights
     */
    public void disable()
    {
        enabled = false;
    }

    /**
     * RESUME calculating the weights for a cluster member
     */
    public void enableMember(String cell, String node, String server)
    {
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "enableMember", new Object[] { cell, node, server, this } );
 
    // Calls for any cell other than this one are ignored, using the same case-insensitive
    // comparison as supplyStatistics.
    if (!cell.equalsIgnoreCase(this.cellName)) {
        if (tc.isDebugEnabled()) {
            Tr.debug(tc, "Supplied cell = " + cell + " is not equal to this original cell " +
            this.cellName);
        }
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "enableMember - supplied cell unrecognized");
        }
        return;
       }
    
        String key = node + "." + server;
        synchronized (disabledMembers) {
            // Removing a key that is absent does nothing. A running member is registered with the
            // controller again on the next traversal.
            boolean b = disabledMembers.remove(key);
            if (b && tc.isDebugEnabled()) {
                Tr.debug(tc,"Member = " + key + " is removed from disabledMembers list.");
            }
        }
        
        if (tc.isEntryEnabled()) 
	    Tr.exit(tc, "enableMember");
    }

    /**
     * PAUSE calculating the weights for a cluster member
     */
    public void disableMember(String cell, String node, String server)
    {
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "disableMember", new Object[] { cell, node, server, this } );

        if (!cell.equalsIgnoreCase(this.cellName)) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Supplied cell = " + cell + " is not equal to this original cell " +
                         this.cellName);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "disableMember - supplied cell unrecognized");
            }
            return;
        }
    
        String key = node + "." + server;
        synchronized (disabledMembers) {
            // This takes effect on the next calculate, when traversal skips the member and cleanup
            // deletes its controller variable and statistics.
            boolean b = disabledMembers.add(key);
            if (b  && tc.isDebugEnabled()) {
                Tr.debug(tc,"Member = " + key + " is added to disabledMembers list.");
            }
        }
         
        if (tc.isEntryEnabled()) 
	    Tr.exit(tc, "disableMember");
    }

    public void destroy()
    {
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "destroy", this);

        // The flag is set before the tables are cleared. The timer reads it after its current
        // sleep and exits without calling calculate.
        isToBeDestroyed = true;
        stats.clear();
        clusters.clear();
        
        if (tc.isEntryEnabled()) 
	    Tr.exit(tc, "destroy");
    }


    // ---------------------------------------------------------
    // NON-interfaced based public methods
    // ---------------------------------------------------------

    public void setPIDGains(float gainP, float gainI, float gainD)
    {
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "setPIDGains");

        // The template changes first. With no clusters, only the template is updated and the
        // method returns early.
        controllerInfo.setGainP(gainP);
        controllerInfo.setGainI(gainI);
        controllerInfo.setGainD(gainD);

        int clusterSize = clusters.size();
        if (clusterSize <= 0) {
            return;
        }
        Enumeration enumClusters = clusters.elements(); 

        // Every existing cluster's controller info gets the same three gains.
        for (int j=0; j<clusterSize; j++) {
            ClusterInfo ci = (ClusterInfo) enumClusters.nextElement(); // visit
            PIDControllerInfo pci = ci.getControllerInfo();
            pci.setGainP(gainP);
            pci.setGainI(gainI);
            pci.setGainD(gainD);
        }

        if (tc.isDebugEnabled()) {
             Tr.debug(tc, "New WeightCalculator Gains: gainP="+gainP+"; gainI="+gainI+
                    "; gainD="+gainD);
        }
        
        if (tc.isEntryEnabled()) 
	    Tr.exit(tc, "setPIDGains");
    }

    public boolean isToBeDestroyed()
    {
        return isToBeDestroyed;
    }

    public void setToBeDestroyed(boolean b)
    {
        isToBeDestroyed = b;
    }

    /**
     * Used by WeightCalculatorTimerThread to re-set the clock period
     */
    public long getCurrentControlPeriod() {
        // Returns the period last taken from a cluster in sendWeights, or the configured period
        // before the first calculation.
        return currentControlPeriod;
    }
   /**
    * Get the currently calculated weight for the specified server.
    */
    public int getWeight(String cell, String node, String server) {
        // Returns 0 whenever no weight can be found: the cell is different, the key is unknown,
        // the cluster is unknown, the controller info is null, or the index is out of range.
        if (tc.isEntryEnabled()) 
	    Tr.entry(tc, "getWeight", new Object[] { cell, node, server, this } );

        if (!cell.equalsIgnoreCase(this.cellName)) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Supplied cell = " + cell + " is not equal to this original cell " +
                         this.cellName);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "getWeight - supplied cell unrecognized");
            }
            return 0;
        }
    
        String key = node + "." + server;
        // Read without the explicit lock, relying on Hashtable.get being synchronized on its own.
        StatInfo stat = (StatInfo) this.stats.get(key);
        if (stat == null) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc,"No StatInfo object in stats for " + key);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "getWeight - no StatInfo object");
            }
            return 0;
        }

        String clusterName = stat.getClusterName();
        ClusterInfo ci = (ClusterInfo) this.clusters.get(clusterName);
        if (ci == null) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc,"Unknown cluster name " + clusterName);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "getWeight - unknown cluster");
            }
            return 0;
        }

        int indexVariable = stat.getIndexVariable();
        PIDControllerInfo pci = ci.getControllerInfo();
        if (pci == null) {
            if (tc.isDebugEnabled()) {
                 Tr.debug(tc, "PIDControllerInfo is null for cluster " + clusterName);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "getWeight - null PIDControllerInfo object");
            }
            return 0;
        }

        int[] weight = pci.getWeight();
        // The index must fall within the weight array. For example, index 2 with an array of
        // length 2 returns 0.
        if (indexVariable < 0 || indexVariable >= weight.length) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Index value "+indexVariable+" out of bound [0, "+weight.length+"]");
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "getWeight - index variable out of bound");
            }
            return 0;
        }

        if (tc.isEntryEnabled()) 
	    Tr.exit(tc, "getWeight returns " + weight[indexVariable]);
        
        return weight[indexVariable];
        
    } // getWeight

  } // End of WeightCalculatorImpl class
