/*
 * Places instances of dynamic clusters on servers in two dimensions: each cluster's load-dependent
 * demand is split over its instances, and each instance is charged its cluster's full
 * load-independent demand on its server. The static placement entry points turn arrays or maps
 * into node arrays indexed by id and call incrementalPlacement, which falls back to
 * initialPlacement when no previous assignments are held. The incremental path trims the old
 * placement and redistributes load over the kept instances with a flow solve. It then places the
 * remaining demand greedily, retries after dropping low-density instances, and finally adds
 * instances for minimum and at-least-one policies. Fields such as message, savedAssignments,
 * removalFactor and the EPSILON values carry state between calls.
 */
package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentNodePriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNodePriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.FloatNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.IntNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *	Class: TwoDimensionalKnapsack
 *         Implements the TwoDimensionalKnapsack placement algorithm.
 * 
 */

public class TwoDimensionalKnapsack
{
    /*  Some global members  */
    static private TraceComponent tc;

    /**
     * Assigns tc from Tr.register. If that throws, tc stays null, and the helpers below catch any
     * Throwable around their Tr and tc calls and fall back to standard output or standard error.
     */
    static
    {
        try {
            tc = Tr.register( TwoDimensionalKnapsack.class, "TwoDimensionalKnapsack", "com.ibm.ws.xd.placement.nls.Messages" );
        }
        catch(Throwable e) {
            tc = null;
        }
    }

    /**
     * Message levels passed as the level argument of the Debug methods. Level 0 is shown only
     * through isErrorEnabled, and levels 1 to 5 only through isDebugEnabled; in both cases the
     * level must not exceed DEBUG_LEVEL.
     */
    public static final int MESSAGE_ERROR = 0;
    public static final int MESSAGE_WARNING = 1;
    public static final int MESSAGE_INFO = 2;
    public static final int MESSAGE_DEBUG_MEDIUM_GRANULARITY = 3;
    public static final int MESSAGE_DEBUG_HIGH_GRANULARITY    = 4;
    public static final int MESSAGE_DEBUG_VERYHIGH_GRANULARITY  = 5;  // output all matrices

    /**
     * Values for DEBUG_LEVEL. With DEBUG_NoMessages (-1) nothing passes, because isErrorEnabled
     * needs 0 <= DEBUG_LEVEL and isDebugEnabled needs a positive level no larger than DEBUG_LEVEL.
     * With 4, levels 0 to 4 can pass but the level 5 matrices cannot.
     */
    public static final int DEBUG_NoMessages = -1;
    public static final int DEBUG_OnlyErrorMessages  = 0;
    public static final int DEBUG_StatusLowGranularityMessages = 2;
    public static final int DEBUG_StatusMediumGranularityMessages = 3;
    public static final int DEBUG_StatusHighGranularityMessages = 4;

    /**
     * Set to true if the removal of assignments is to be decided on the basis of 
     * increasing densities, and false if on decreasing order of densities.
     */
    public boolean ascendingDensity = true;

    /**
     * Controls how many flow assignments incrementalPlacement drops per retry round. A positive
     * value r gives size/r+1 per round, so 23 assignments with r=10 give 3; 0 or less drops
     * assignments until the residual demand is covered. When demand exceeds capacity, a
     * non-positive value is replaced by 10 and then lowered by one per round down to 5. Because
     * this is a field, the change persists into later calls on the same instance.
     */
    public int removalFactor;  // 0 = automatic

    /**
     * Old placement read by incrementalPlacement; null or empty makes it run initialPlacement
     * instead. Both placements store their result here at the end, so calling again on the same
     * instance starts from the last result.
     */
    public AssignmentList savedAssignments;
    /**
     * Highest message level that is traced; only the constructor sets it. At 5 or more, the
     * simplex runs receive the verbose flag and invokeFlowSolve compares the assignments before
     * and after the flow solve.
     */
    private int DEBUG_LEVEL;
    /**
     * When false, initialPlacement and incrementalPlacement stop with an error message once total
     * demand over total capacity exceeds 1 plus the matching EPSILON in either dimension. When
     * true, they place as much as fits.
     */
    boolean continueIfFlowInfeasible = true;
    String message;
    /**
     * Passed to the load0 helpers as findAtLeastOneInstance or isFirstPlacement, so that an
     * automatic cluster without any loaded instance gets one instance queued for placement.
     */
    boolean assignAtLeastOneInstance;
    /**
     * If assignAtLeastOneInstance==true, then return false from placement algorithm if can not assign 
     * at least one instance of each dynamic clusters.
     */
    boolean returnFalseOnCannotAssignAtLeastOneInstance = true;
    /**
     * Passed as reuseLoad0Assignments to assignmentsForLoad0Instances. When true, zero-load
     * instances left over after the policy step are added back to the result while the server's
     * load-independent room and the cluster's maxInstances allow.
     */
    boolean augmentation;
    /**
     * Enables the repeated reassignAfterFlowSolve pass in callReassignAfterFlowSolve.
     */
    public boolean reassignAfterFlowSolveFlag = true;
    /**
     * Enables the single reassignAfterFlowSolve2 pass that callReassignAfterFlowSolve runs after
     * the first pass.
     */
    public boolean reassignAfterFlowSolveFlag2 = true;
    /**
     * When true, Optimizer2 in the private initialPlacement refuses the first exact
     * load-independent fit of a cluster on a server, unless the cluster would use all of that
     * server's load-dependent capacity. The pair is recorded, so a later attempt on it is allowed.
     */
    public boolean tryNonConservativePlacement = true;
    /**
     * When true, assignmentsForLoad0Instances may replace instances of clusters running above
     * their minInstances, or swap zero-load instances between servers, to give a cluster its
     * missing minimum instances.
     */
    public boolean forceMinInstances = true;
    /**
     * Set by the constructor to the negation of useSimplex; selects flowsolveGreedy over
     * flowsolveSimplex in incrementalPlacement.
     */
    boolean useFlowSolveGreedy;
    /**
     * When true, flowsolveGreedy also raises kept assignments to cover demand they do not yet
     * meet; when false it only trims surplus load.
     */
    boolean useFlowSolveGreedyAdd = true;

    /**
     * Target for reduceLoadFactor. When it is positive and total load-dependent demand exceeds
     * total capacity, every demand d becomes d / factor * this value. With demand 200 over
     * capacity 100 the factor is 2, so a setting of 0.9 turns a demand of 50 into 22.5 and the
     * total into 90.
     */
    public float CPUUtilizationLoadFactor = 0.0f;
    /**
     * Weight of the stop and start cost in incrementalPlacement. The cost per merged assignment is
     * multiplied by it and compared with the percentage gain in satisfied demand; a cost of 3 over
     * 30 assignments weighs 0.1 * 10 = 1.0.
     */
    public float goodnessFactor = 10.0f;
    /**
     * Tolerances for every capacity and demand comparison. These defaults hold until
     * computeEPSILONs sets each one to a hundred-thousandth of the largest value seen in its
     * dimension.
     */
    float EPSILONLoadDependent = (float)((0.001d));
    float EPSILONLoadIndependent = (float)((0.001d));


    /**
     * Group name passed to the Tr.error calls; replaced by the instance placement method that
     * takes a group name.
     */
    String nodeGroupName = "NotAvailable";

    /**
     * Flow, zero-load and fixed assignments as they stood right after the flow solve and
     * rebalancing in the last incrementalPlacement call, before residual placement.
     */
    public AssignmentList assignmentsAfterFlowSolve = null;

    // list sorters for different sort policies
    static Comparator ddc = new Comparator()
    {
        // Used by ddc: answers 1 when the first node isGreaterThan the second and -1 otherwise,
        // the reverse of adc. incrementalPlacement sorts flow assignments with it before dropping
        // from the end of the list, and flowsolveGreedy visits assignments in its order when
        // adding load.
        public int compare(Object o1, Object o2)
        {
            if (((Node)o1).isGreaterThan((Node)o2))
                return 1;
            else
                return -1;
        }
    };

    static Comparator amaxpolicy_adc = new Comparator()
    {
        // Used by amaxpolicy_adc. Cluster nodes with a larger maxInstances come first, and equal
        // maxInstances go to the higher density. Optimizer2 orders clusters with it when
        // ascendingDensity is true, and assignmentsForLoad0Instances orders candidate assignments
        // for replacement with it.
        public int compare(Object o1, Object o2)
        {
            if(o1 instanceof DynamicClusterNode)
            {
                DynamicClusterNode n1 = (DynamicClusterNode)o1;
                DynamicClusterNode n2 = (DynamicClusterNode)o2;

                if(n1.getMaxInstances() > n2.getMaxInstances() )  // compared maxInstances.  if equal instances then compare by density
                    return -1;
                else if (n1.getMaxInstances() == n2.getMaxInstances() )  
                {
                    // compared by density descending
                    if(n1.getDensity() > n2.getDensity())
                        return -1;
                    else 
                        return 1;
                }
                else
                    return 1;
            }

                // Reached for every first argument that is not a DynamicClusterNode, so assignment
                // queues built with this comparator follow the density order of adc.
                if (((Node)o1).isGreaterThan((Node)o2))
                    return -1;
                else
                    return 1; 
                
        } 
        };
        
        static Comparator amaxpolicy_ddc = new Comparator()
        {
        // Used by amaxpolicy_ddc: the same maxInstances rule as amaxpolicy_adc, but equal
        // maxInstances are broken toward the lower density and non-cluster nodes follow ddc.
        // Optimizer2 chooses it when ascendingDensity is false.
        public int compare(Object o1, Object o2)
        {
            if(o1 instanceof DynamicClusterNode)
            {
                DynamicClusterNode n1 = (DynamicClusterNode)o1;
                DynamicClusterNode n2 = (DynamicClusterNode)o2;

                if(n1.getMaxInstances() > n2.getMaxInstances() )  // compared maxInstances.  if equal instances then compare by density
                    return -1;
                else if (n1.getMaxInstances() == n2.getMaxInstances() )  
                {
                    // compared by density ascending
                    if(n1.getDensity() > n2.getDensity())
                        return 1;
                    else 
                        return -1;
                }
                else
                    return 1;
            }

                if (((Node)o1).isGreaterThan((Node)o2))
                    return 1;
                else
                    return -1; 
                
        }
    };

    static Comparator adc = new Comparator()
    {
        // Used by adc: answers -1 when the first node isGreaterThan the second. Its queues give
        // the visiting order in flowsolveGreedy's trimming,
        // verifyAndResetAssignmentToSatisfyMaxPolicies, makeFeasibleBeforeSolve and the
        // per-cluster density lookups.
        public int compare(Object o1, Object o2)
        {
            if (((Node)o1).isGreaterThan((Node)o2))
                return -1;
            else
                return 1;
        }
    };

    static Comparator lbp = new Comparator()
        {
        // Used by lbp: the negated compareByPair of two assignments. merge, compare, compareDebug
        // and getAssignment expect lists or queues in this pair order, so results are sorted with
        // lbp before they are handed back.
        public int compare(Object o1, Object o2)
        {
            // used to compare Assignments on load balance properties
            return -((Assignment)o1).compareByPair((Assignment)o2);
        }
    };

    /* Debugging Routines Begin */

    public String toString(AssignmentList l)
    {
        // Writes one line per assignment. Assignments with a cluster node add "count:min..max"
        // from the list's per-cluster server count and the cluster's instance limits, for example
        // "(2:1..4)".
        StringBuffer sb = new StringBuffer("");

        // A null list and an empty list print the same text.
        if ((l == null) || (l.size()==0))
        {
            sb.append("Empty");
        }
        else
        {
            Iterator ait = l.iterator();
            while (ait.hasNext())
            {                
                Assignment a = (Assignment)ait.next();
                
                DynamicClusterNode dn = a.getDynamicClusterNode();
                String inst_str = "";
                if(dn!=null)
                {
                    // assignments without a dynamic cluster show no instance counts
                    inst_str = l.countOfServersForDynamicCluster[a.dynamicClusterId]+":"+dn.getMinInstances()+".."+dn.getMaxInstances();

                }
                sb.append(a+" ("+inst_str+")" + "\n");
            }
        }
        return sb.toString();
    }

    public String toString(Node[] list)
    {
        // Lists only nodes with a value outside the EPSILON band: clusters by load-dependent
        // demand, servers by either capacity. The totals prefixed afterwards sum every node. A
        // server with capacities 0 and 0 plus a cluster with demands 3 and 512 prints the cluster
        // only, after TotalLoadDependent=3.0 TotalLoadIndependent=512.0.
        StringBuffer sb = new StringBuffer("");
        if (list != null)
            for (int i=0; i<list.length; i++)
            {
                if( ((list[i] instanceof DynamicClusterNode) && 
                     ((((DynamicClusterNode) list[i]).loadDependentDemand > EPSILONLoadDependent) ||
                      (((DynamicClusterNode) list[i]).loadDependentDemand < -EPSILONLoadDependent)))
                     ||
                    ((list[i] instanceof ServerNode) && 
                        ((((ServerNode) list[i]).loadIndependentCapacity < -EPSILONLoadIndependent) || (((ServerNode) list[i]).loadIndependentCapacity > EPSILONLoadIndependent)
                         || (((ServerNode) list[i]).loadDependentCapacity < -EPSILONLoadDependent) || (((ServerNode) list[i]).loadDependentCapacity > EPSILONLoadDependent))))
                {
                    sb.append(list[i].toString()+";");
                }
            }
        // "Empty" appears when no node passed the filter; totals are computed only otherwise.
        if (sb.length() == 0)
            sb.append("Empty");
        else
        {
            // Report totals of demands and capacities together
            float totalLoadDependent = 0.0f;
            float totalLoadIndependent = 0.0f;
            
            if (list != null)
                for (int i=0; i<list.length; i++)
                {
                    if (list[i] instanceof DynamicClusterNode)
                    {
                        totalLoadDependent += ((DynamicClusterNode) list[i]).loadDependentDemand;
                        totalLoadIndependent += ((DynamicClusterNode) list[i]).loadIndependentDemand;
                    }
                    else if (list[i] instanceof ServerNode)
                    {
                        totalLoadDependent += ((ServerNode) list[i]).loadDependentCapacity;
                        totalLoadIndependent += ((ServerNode) list[i]).loadIndependentCapacity;
                    }
                }
            
            // Totals are inserted at the front so they lead the line.
            sb.insert(0, "TotalLoadDependent="+totalLoadDependent+" TotalLoadIndependent="+totalLoadIndependent+" ");
        }
        return sb.toString();
    }
    
    boolean isDebugEnabled(int level) 
    {
        // The catch path covers a tc call that throws, including the case of a null tc, so levels
        // then depend on DEBUG_LEVEL alone.
        try {
            return (tc.isDebugEnabled() ) &&
                (level>0) && (level <= DEBUG_LEVEL);

        }
        catch(Throwable e) {
            return (level>0) && (level <= DEBUG_LEVEL);
        }
    }

    boolean isErrorEnabled(int level) 
    {            
        // True only for level 0 and only when DEBUG_LEVEL is at least 0, so DEBUG_NoMessages also
        // silences errors.
        return (level==0) && (level <= DEBUG_LEVEL);
    }

    // Utility method for displaying debugging message
    void showDebugMessage (String s) {
        // All four show helpers call Tr.debug with tc. They differ only in their fallback on a
        // Throwable: standard output for debug and information, standard error for warning and
        // error.
        try {
            Tr.debug(tc, s);
        }
        catch(Throwable e) {
            System.out.println(s);
        }
    }

    void showInformationMessage(String s)
    {
        try {
            Tr.debug(tc, s);
        }
        catch(Throwable e) {
            System.out.println(s);
        }
    }

    void showWarningMessage(String s)
    {
        try {
            Tr.debug(tc, s);
        }
        catch(Throwable e) {
            System.err.println(s);
        }
    }

    void showErrorMessage(String s)
    {
        try {
            Tr.debug(tc, s);
        }
        catch(Throwable e) {
            System.err.println(s);
        }
    }

    /**
     * Routes levels 0 to 5 to the show helpers and drops any other level. No DEBUG_LEVEL check is
     * made on this path.
     */
    void showMessage(String s , int messageLevel)
    {
        // messageLevel = 0 = error
        // messageLevel = 1 = warning
        // messageLevel = 2 = info
        // messageLevel = 3..5 = debug details
        if (messageLevel==0)
        {
            showErrorMessage(s);
        }
        else if (messageLevel==1)
            showWarningMessage(s);
        else if (messageLevel==2)
            showInformationMessage(s);
        else if ((messageLevel ==4) || (messageLevel ==5) || (messageLevel ==3) )
            showDebugMessage(s);
        
    }

    /**
     * Level 0 goes to the error helper and any other passing level to the debug helper. The same
     * gating and split recur in every Debug overload below except the one taking an Object array.
     */
    void Debug(Node [] n, int level)
    {
        if (isDebugEnabled(level) ||
            isErrorEnabled(level))
        {
            String s = toString(n);
            if (level == MESSAGE_ERROR)
                showErrorMessage(s);
            else
                showDebugMessage(s);
        }
    }

    /**
     * This overload is not gated by any level: every call writes. Its caller debugResult is
     * therefore invoked only after isDebugEnabled(3) at each call site in this class. Null entries
     * in the array are skipped.
     */
    void Debug(String s, Object [] o)
    {
        // Format of the message
        // 1. String -- Identifying variable name
        // 2. List of objects to be appended to the string
        showDebugMessage(s);
        if (o != null)
            for (int i=0; i<o.length; i++)
            {
                if (o[i] != null)
                    showDebugMessage(o[i].toString());
            }
    }

    void Debug(AssignmentList l, int level)
    {
        if(isDebugEnabled(level) || isErrorEnabled(level))
        {
            String s = toString(l);
            if (level == MESSAGE_ERROR)
                showErrorMessage(s);
            else
                showDebugMessage(s);
        }
    }
    
    /**
     * Prints each assignment with the server it uses, after subtracting that assignment's usage
     * from a cloned server. The call sites pass the server array as the third argument, which is
     * the array cloned and cast to ServerNode here. Several assignments on one server therefore
     * show its cumulative remaining capacity.
     */
    void Debug(List l, Node[] scopeReverseCapacity, Node[] dcScopeReverseDemands, int level)
    {
        if(isDebugEnabled(level) || isErrorEnabled(level))
        {
            Iterator it = l.iterator();
            // Set once any assignment is printed, so "Empty" is written only for an empty list.
            boolean isempty = false;
            Node [] serverCopy = (Node[])Node.clone(scopeReverseCapacity);
            Node [] dcScopeCopy = (Node[])Node.clone(dcScopeReverseDemands);
            while (it.hasNext())
            {
                Assignment a = (Assignment)it.next();
                ((ServerNode)dcScopeCopy[a.serverId]).setLoadDependentCapacity(
                ((ServerNode)dcScopeCopy[a.serverId]).loadDependentCapacity - a.loadDependentUsage);
                
                ((ServerNode)dcScopeCopy[a.serverId]).setLoadIndependentCapacity(
                ((ServerNode)dcScopeCopy[a.serverId]).loadIndependentCapacity - a.loadIndependentUsage);            
                
                Debug(a + ":" +dcScopeCopy[a.serverId], level);
                if (!isempty)
                    isempty = true;
            }
            if (!isempty)
                Debug("Empty", level);
        }
    }
    
    void Debug(String s, int level)
    {    
        if(isDebugEnabled(level) ||
           isErrorEnabled(level))
        {
            if (level == MESSAGE_ERROR)
                showErrorMessage(s);
            else
                showDebugMessage(s);
        }
    }

    /**
     * The header and the list are written under the same gate, so neither appears without the
     * other.
     */
    void Debug(String s, AssignmentList o, int level)
    {
        if(isDebugEnabled(level) ||
           isErrorEnabled(level))
        {
            if (level == MESSAGE_ERROR)
                showErrorMessage(s);
            else
                showDebugMessage(s);
            Debug(o,level);
        }
    }

    void Debug(String s, List l, Node[] scopeReverseCapacity, Node[] dcScopeReverseDemands, int level)
    {
        if(isDebugEnabled(level) ||
           isErrorEnabled(level))
        {
            if (level == MESSAGE_ERROR)
                showErrorMessage(s);
            else
                showDebugMessage(s);
            Debug(l,scopeReverseCapacity, dcScopeReverseDemands,level);
        }
    }

    void Debug(String s, Node[] o, int level)
    {
        if(isDebugEnabled(level) || 
           isErrorEnabled(level))
        {
            if (level == MESSAGE_ERROR)
                showErrorMessage(s);
            else
                showDebugMessage(s);
            Debug(o,level);
        }
    }

    /**
     * Walks two lists in step; both must be sorted in the same pair order. It counts pairs found
     * in only one list, and shared pairs whose load-dependent usage differs. Lists [(0,0) 5, (1,1)
     * 3] and [(0,0) 7, (1,2) 1] give three differences: one changed usage and two one-sided pairs.
     */
    public boolean compareDebug(List l1, List l2, int debugLevel)
    {
        // used for debugging lists
        // returns true if l1 and l2 are different, false if they are the same
        int i=0, j=0;
        int differences = 0;
        while ((i<l1.size()) && (j<l2.size()))
        {
            Assignment a1 = (Assignment) l1.get(i);
            Assignment a2 = (Assignment) l2.get(j);
            // The pair from l1 sorts first, so it has no partner in l2 and only i advances.
            if (a1.compareByPair(a2) < 0)
            {
                Debug("Different " + a1 + " ==> " +"proc=0", debugLevel);
                differences++;
                i++;
            }
            else
            {
                if (a2.compareByPair(a1) < 0)
                {
                    Debug("Different " + a2 + " <== " +"proc=0", debugLevel);
                    differences++;
                    j++;
                }
                else if (a1.loadDependentUsage != a2.loadDependentUsage)
                {
                    Debug("Different " + a1 + " ==> " +"proc="+a2.loadDependentUsage, debugLevel);
                    differences++;
                    i++;
                    j++;
                }
                else
                {
                    i++;
                    j++;
                }
            }
        }
        // Once one list runs out, every entry left in the other is a one-sided pair.
        for (; i<l1.size(); i++)
        {
            Assignment a1 = (Assignment) l1.get(i);
            Debug("Different " + a1 + " ==> " +"proc=0", debugLevel);
            differences++;
        }
        for (; j<l2.size(); j++)
        {
            Assignment a2 = (Assignment) l2.get(j);                    
            Debug("Different " + a2 + " <== " +"proc=0", debugLevel);
            differences++;
        }
        if (differences > 0)
            Debug("---", debugLevel);
        return (differences>0)?true:false;
    }
            
        
    /* Debugging Routines End */
    
    /**
     *  Input params:
     *  assignAtLeastOneInstance = if true, then the placement tries to assign at least one instance
     *                             of each dynamic cluster.
     *  removalFactor = 0 means automatic.
     *  useSimplex = if false, the greedy flow solve is used.
     *  augmentation = true for lazy stopping, false for immediate stopping.
     *  debugLevel = highest message level that is traced.
     */

    // Class Constructor
    public TwoDimensionalKnapsack()
    {
        // Defaults: at least one instance per cluster, removalFactor 5, the simplex flow solve,
        // lazy stopping through augmentation, and no messages.
        this(true, 5, true, true, DEBUG_NoMessages);
    }

    public TwoDimensionalKnapsack(boolean assignAtLeastOneInstance, 
                                  int removalFactor, 
                                  boolean useSimplex,
                                  boolean augmentation,
                                  int debugLevel)
    {
        // Set Global Variables
        this.removalFactor = removalFactor;
        this.DEBUG_LEVEL = debugLevel;

        // The constructor takes useSimplex, but the field stores its negation.
        useFlowSolveGreedy = (!useSimplex);

        this.assignAtLeastOneInstance = assignAtLeastOneInstance;
        this.augmentation = augmentation;
        this.savedAssignments = null;
        {
            // The first placement call overwrites this message, so getMessage reports it only
            // before any placement.
            message = "Constructor Success:"+
                    " AssignAtLeastOneInstance="+(assignAtLeastOneInstance)+
                    " RemovalFactor="+((removalFactor==0)?"AUTO":(""+removalFactor))+
                    " UseSimplex="+useSimplex+
                    " Augmentation="+augmentation+":"+((augmentation)?("Lazy stopping"):("Immediate stopping"))+ 
                    " DebugLevel="+DEBUG_LEVEL;
            
            Debug(message, MESSAGE_INFO);
        }

    }  // END CONSTRUCTOR

    
    
    /**
     * Redistributes load-dependent demand over the instances already in the input list with a
     * linear program. There is one variable per assignment, one constraint per cluster and one per
     * server. The solution is split into three lists: manual clusters' assignments, assignments
     * kept with positive load, and assignments left without load. Returns false when the solver
     * gives no values; the input list is then left empty.
     */
    private boolean flowsolveSimplex(Node[] serverCopy, Node[] dcScopeCopy, 
                                     AssignmentList flowSolveInstances, 
                                     AssignmentList reassignedToLoad0Assignments, 
                                     AssignmentList fixedAssignments)
    {
        // Runs first, so that manual clusters' demand in dcScopeCopy is already cut to what fits
        // before it becomes an equality constraint below. The whole input list serves as the
        // candidate fixed assignments there.
        flowsolveSimplexFixedAssignments(serverCopy,dcScopeCopy,
                                         flowSolveInstances);
        boolean success = true;
        long environmentProcessingClock = System.currentTimeMillis();
        
        // Capacities
        float [] ds = new float[(serverCopy.length)];
        // Capacity per server id, used as the right-hand side of each server constraint.
        for (int i=0; i<serverCopy.length; i++)
            ds[i] = ((ServerNode) serverCopy[i]).loadDependentCapacity;
        
        // Demands
        float [] dc = new float[(dcScopeCopy.length)];
        // Demand per cluster id, used as the right-hand side of each cluster constraint.
        for (int i=0; i<dcScopeCopy.length; i++)
            dc[i] = ((DynamicClusterNode) dcScopeCopy[i]).loadDependentDemand;

        // Input parameters for Simplex Formulation
        int numberOfEquations, numberOfAs, numberOfES, numberOfVariables;
  
        
        // 1. Number of equations = number of dynamic clusters + number of servers
        numberOfEquations = dcScopeCopy.length+serverCopy.length;
        
        // 2. Number of GEs = 0
        numberOfAs = 0;
        
        // 3. Number of ESes = equal to the number of equations
        numberOfES = dcScopeCopy.length+serverCopy.length;
        
        // 4. Number of variables = number of assignments from input
        numberOfVariables = flowSolveInstances.size();

        // instantiate the simplex object.
        Simplex simplex= new Simplex( numberOfVariables, numberOfAs, numberOfES, 
                                      (DEBUG_LEVEL >= MESSAGE_DEBUG_VERYHIGH_GRANULARITY));
               
        // Assignment matrix.  Used to reference the indices of variables
        // Here we include X_i_j variables for which j is a DC and i is a server.
        // Pairs without a variable are marked with -1
        int[][] a = new int[dcScopeCopy.length][serverCopy.length];
        // Maps (cluster, server) pairs to variable indices, with -1 for a pair that has no current
        // instance. The program therefore cannot create new instances, only move load among
        // existing ones.
        for (int i=0; i<dcScopeCopy.length; i++)
            for (int j=0; j<serverCopy.length; j++)
                a[i][j] = -1;   
        
        // Number the variables in the order of the input assignments
        int v=0;
        Iterator it2 = flowSolveInstances.iterator();
        
        while (it2.hasNext())
        {
            // Assignment matrix
            Assignment a1 = (Assignment)it2.next();
            // Variables are numbered in list order: input [(0,1),(1,0),(1,1)] gives a[0][1]=0,
            // a[1][0]=1 and a[1][1]=2.
            a[a1.dynamicClusterId][a1.serverId] = v++; 
        }
        
        // Go ahead and clear out the flowSolveInstances;
        // Will update the set of instances in flowSolveInstances
        // if a valid solution exists
        flowSolveInstances.clear();
                
        // Populate the matrix with constraints
        // 1. For each DC add inequality
        
        // Equation is of the form X_i_j <= dc[j] 
        // Set all values corresponding to non-variables to zero
        float [] indicatorVector = new float[numberOfVariables];
        // Each cluster row holds 1 for that cluster's variables; with the numbering above, cluster
        // 1 gives the row [0,1,1].
        for (int j=0; j<dcScopeCopy.length; j++)
        {
            // First clear out the entire constraint
            for (int k=0; k<indicatorVector.length; k++)
                indicatorVector[k] = 0.0f;       
                
                // Mark the variables of this dynamic cluster
                for (int i=0; i<serverCopy.length; i++)
                {
                    if (a[j][i] >= 0)
                    indicatorVector[a[j][i]] = 1.0f;
                }

            // Manual clusters get an equality, so their demand, already cut to the fitting amount,
            // is met exactly; automatic clusters may receive less than their demand.
            if(((DynamicClusterNode)dcScopeCopy[j]).isManuallyManaged())
            {
                // Manually managed dynamic clusters must get exactly their demand.
                Debug("Using " + dc[j] + " for Manually managed DynamicCluster " + j, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    
                simplex.addEqualityConstraint(indicatorVector, dc[j]);
            }
            else
            {
                simplex.addInequalityConstraint(indicatorVector, dc[j], 1);
            }
        }

        // 2. For each Server add inequality
        // Equation is of the form Sigma over i of X_i_j <= ds[j] 
        // Set all values corresponding to non-variables to zero
        for (int i=0; i<serverCopy.length; i++)
        {
            // First clear out the entire constraint
            for (int k=0; k<indicatorVector.length; k++)
                indicatorVector[k] = 0.0f;   
                
                // Mark the variables of this server
                for (int j=0; j<dcScopeCopy.length; j++)
                {
                    if (a[j] [i] >= 0)
                    indicatorVector[a[j] [i]] = 1.0f;
                }        
            simplex.addInequalityConstraint(indicatorVector, ds[i], 1);
        }
        
        // 3. Objective function
        simplex.addObjectiveFunction();

        // Create tableau and solve
        simplex.createTableau();
        float [] variableValues = simplex.getMaxSolution();
        
        // Rebuilds assignments in cluster-then-server order, each with the solved load-dependent
        // usage and its cluster's full load-independent demand.
        if (variableValues != null)
        {
            for (int j=0; j<dcScopeCopy.length; j++)
                for (int i=0; i<serverCopy.length; i++)
                {
                    if (a[j] [i] >= 0)
                    {
                        DynamicClusterNode dn = (DynamicClusterNode)dcScopeCopy[j];
                        Assignment ca = new Assignment(dn, 
                                                       (ServerNode)serverCopy[i],
                                                       variableValues[a[j] [i]], dn.loadIndependentDemand);
                        // Manual assignments go to the fixed list whatever their load. When that
                        // list is null, as in invokeFlowSolve, they are kept in no list.
                        if (dn.isManuallyManaged())
                        {
                            // Manually managed instances are kept as fixed assignments.
                            if (fixedAssignments != null)
                                fixedAssignments.add(ca);
                        }
                        else
                        {
                            // A value below EPSILON counts as zero load, so the instance goes to
                            // the zero-load list rather than the flow list.
                            if (variableValues[a[j][i]] >= EPSILONLoadDependent)
                            {
                                if (flowSolveInstances != null)
                                    flowSolveInstances.add(ca);
                            }
                            else
                            {
                                if (reassignedToLoad0Assignments != null)
                                    reassignedToLoad0Assignments.add(ca);
                            }
                        }
                    }
                }
        }
        else
        {           
            // The message stays readable through getMessage and later checks until another step
            // overwrites it.
            message = "CannotSolve variableValues returned from Simplex=null";
            Debug(message, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
            success = false;
        }
        environmentProcessingClock = System.currentTimeMillis() - environmentProcessingClock;
        {
            Debug("Find the maximal fit to the current placement using Simplex", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
            Debug("FlowAssignments after Simplex:", flowSolveInstances, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
            Debug("ReassignedToLoad0Assignments after Simplex:", reassignedToLoad0Assignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
            Debug("FixedAssignments after Simplex:", fixedAssignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
        }
        return success;
    }
    
    /**
     * Checks whether the load dependent demand of the manually managed dynamic
     * clusters fits on the servers, and reduces the demand of any manually
     * managed dynamic cluster to the amount that can be placed.
     */
    private boolean flowsolveSimplexFixedAssignments(Node[] serverCopy, Node[] dcScopeCopy,
                                                     AssignmentList fixedAssignments)
    {                
        boolean success = true;

        // First check whether we need to run this routine:
        // only needed when a manually managed dynamic cluster has load dependent demand.
        {
            // The program is skipped unless some manual cluster has load-dependent demand of at
            // least EPSILON, since there is nothing to cut otherwise.
            boolean foundManuallyManagedInstances = false;
            for (int j=0; j<dcScopeCopy.length; j++)
            {
                if(((DynamicClusterNode)dcScopeCopy[j]).isManuallyManaged())
                {
                    if (((DynamicClusterNode) dcScopeCopy[j]).loadDependentDemand >= EPSILONLoadDependent)
                        foundManuallyManagedInstances = true;
                }
            }
            if (!foundManuallyManagedInstances)
                return true;
        }
        
        // dcScopeCopy demand vector
        float [] dc = new float[(dcScopeCopy.length)];
        for (int i=0; i<dcScopeCopy.length; i++)
            dc[i] = ((DynamicClusterNode) dcScopeCopy[i]).loadDependentDemand;
        
        // ds server capacity vector
        float [] ds = new float[(serverCopy.length)];
        for (int i=0; i<serverCopy.length; i++)
            ds[i] = ((ServerNode) serverCopy[i]).loadDependentCapacity;

        //  Number of equations = number of dynamic clusters + number of servers
        int numberOfEquations = dcScopeCopy.length+serverCopy.length;
                        
        //  Number of variables = number of assignments from input
        int numberOfVariables = fixedAssignments.size();

        // instantiate the simplex object.
        Simplex simplex= new Simplex( numberOfVariables, 0, numberOfEquations, 
                                      (DEBUG_LEVEL >= MESSAGE_DEBUG_VERYHIGH_GRANULARITY));
               
        // Assignment matrix.  Used to reference the indices of variables
        // Here we include X_i_j variables for which j is a DC and i is a server.
        // Pairs without a variable are marked with -1
        int[][] a = new int[dcScopeCopy.length][serverCopy.length];
        // Same variable mapping as in flowsolveSimplex: one variable per listed assignment and -1
        // elsewhere.
        for (int i=0; i<dcScopeCopy.length; i++)
            for (int j=0; j<serverCopy.length; j++)
                a[i][j] = -1;           
        
        // Number the variables in the order of the input assignments
        int v=0;
        Iterator it2 = fixedAssignments.iterator();
        while (it2.hasNext())
        {
            // Assignment matrix
            Assignment a1 = (Assignment)it2.next();
            a[a1.dynamicClusterId][a1.serverId] = v++; 
        }
                                
        // Populate the matrix with constraints
        // 1. For each DC add inequality
        // Equation is of the form X_i_j <= dc[j] 
        // Set all values corresponding to non-variables to zero
        float [] indicatorVector = new float[numberOfVariables];
        for (int j=0; j<dcScopeCopy.length; j++)
        {
            // First clear out the entire constraint
            for (int k=0; k<indicatorVector.length; k++)
                indicatorVector[k] = 0.0f;       
                
                // Mark the variables of this dynamic cluster
                for (int i=0; i<serverCopy.length; i++)
                {
                    if (a[j][i] >= 0)
                    indicatorVector[a[j][i]] = 1.0f;
                }
                
            // Manual rows may take up to their demand. Automatic rows are bounded by 0, so server
            // capacity is offered to manual clusters only.
            if(((DynamicClusterNode)dcScopeCopy[j]).isManuallyManaged())
            {
                simplex.addInequalityConstraint(indicatorVector, dc[j], 1);
            }
            else
            {
                // Non manually managed dynamic clusters get no load here
                simplex.addInequalityConstraint(indicatorVector, 0f, 1);
            }

        }

        // 2. For each Server add inequality
        // Equation is of the form Sigma over j of X_i_j <= ds[j] 
        // Set all values corresponding to non-variables to zero
        for (int i=0; i<serverCopy.length; i++)
        {
            // First clear out the entire constraint
            for (int k=0; k<indicatorVector.length; k++)
                indicatorVector[k] = 0.0f;   
                
                // Mark the variables of this server
                for (int j=0; j<dcScopeCopy.length; j++)
                {
                    if (a[j] [i] >= 0)
                    indicatorVector[a[j] [i]] = 1.0f;
                }        
            // Server rows make the manual instances on each server share its capacity.
            simplex.addInequalityConstraint(indicatorVector, ds[i], 1);
        }
        
        // 3. Objective function
        simplex.addObjectiveFunction();

        // Create tableau and solve
        simplex.createTableau();
        float [] variableValues = simplex.getMaxSolution();
        if (variableValues != null)
        {
            // Sums the solved load per manual cluster across all its servers.
            float [] variableValuesByDC = new float[(dcScopeCopy.length)];
            for (int j=0; j<dcScopeCopy.length; j++)
                variableValuesByDC[j] = 0.0f;
            for (int j=0; j<dcScopeCopy.length; j++)
                for (int i=0; i<serverCopy.length; i++)
                {
                    if ((a[j] [i] >= 0) && (((DynamicClusterNode)dcScopeCopy[j]).isManuallyManaged()))
                        variableValuesByDC[j] += variableValues[a[j][i]];    
                }
            for (int j=0; j<dcScopeCopy.length; j++)
            {
                // Demand above the placeable sum is lowered in the cluster node itself, and the
                // change persists for the caller. A manual demand of 50 for which the solver
                // places 30 becomes 30 and logs a warning.
                if ((((DynamicClusterNode)dcScopeCopy[j]).isManuallyManaged()) &&
                    (((DynamicClusterNode) dcScopeCopy[j]).loadDependentDemand > variableValuesByDC[j]))
                {
                    Debug("Warning: Reducing LoadDependent demand for " + dcScopeCopy[j] + " to " + variableValuesByDC[j], MESSAGE_WARNING);
                    ((DynamicClusterNode) dcScopeCopy[j]).setLoadDependentDemand(variableValuesByDC[j]);
                }
            }
        }
        else
        {           
            message = "CannotSolve variableValues returned from SimplexFixed=null";
            Debug(message, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
            success = false;
        }
        return success;
    }

    /**
     * Queue entry holding a cluster and, as its integer key, the number of instances that cluster
     * still needs. The queues order these entries by key through isGreaterThan.
     */
    class PendingDynamicClusterInstancesNode extends IntNode {
        private DynamicClusterNode dynamicCluster;
        public DynamicClusterNode getDynamicCluster() {
            return dynamicCluster;
        }
        public PendingDynamicClusterInstancesNode(DynamicClusterNode dynamicCluster, int count) {
            super(count);
            this.dynamicCluster = dynamicCluster;
        }
        public String toString() {
            return dynamicCluster + "(remaining=" + key + ")";
        }
    }
    /**
     * Queue entry for a server, keyed by its remaining load-independent room.
     * reduceLoadIndependentCapacity changes the key in place, so callers take the node out of its
     * queue before lowering it and add it back afterwards.
     */
    class AvailableLoadIndependentCapacitySortNode extends FloatNode {
        int serverId;
        public AvailableLoadIndependentCapacitySortNode(float capacity, int serverId) {
            super(capacity);
            this.serverId = serverId;
        }
        public void reduceLoadIndependentCapacity(float s) {
            key -= s;
        }
        public String toString() {
            return super.toString() + "(serverId=" + serverId + ")";
        }
    }
    /**
     * Linear search: true when any cluster in the list has the given id.
     */
    static boolean findInDynamicClusterVector(List dynamicClusters, int key) {
        for (int i = 0; i < dynamicClusters.size(); i++) {
            if (((DynamicClusterNode)dynamicClusters.get(i)).dynamicClusterId == key)
                return true;
        }
        return false;
    }
    /**
     * Linear search: true when any server in the list has the given id.
     */
    static boolean findInServerVector(List servers, int key) {
        for (int i = 0; i < servers.size(); i++) {
            if (((ServerNode)servers.get(i)).serverId == key)
                return true;
        }
        return false;
    }
    /**
     * Totals, over all indices, the two per-index arrays that findChangeInDemand fills from the
     * given nodes and assignments. The sum of the array passed as its third argument is returned
     * first, and the fourth second.
     */
    TwoReturnValues findLoadDependentChanges(Node servers[], List existingAssignments) {
        float[] loadIndependentChanges = new float[servers.length];
        float[] loadDependentChanges = new float[servers.length];
        findChangeInDemand(servers, existingAssignments, loadIndependentChanges, loadDependentChanges);
        float loadIndependent = 0, loadDependent = 0;
        for (int i = 0; i < servers.length; i++) {
            loadIndependent += loadIndependentChanges[i];
            loadDependent += loadDependentChanges[i];
        }
        return new TwoReturnValues(loadIndependent, loadDependent);
    }
    /**
     * Completes cluster instance counts after load distribution and returns a queue of clusters
     * whose required instances could not be placed, keyed by the count still missing.
     * Load-independent room per server starts from capacity minus the existing assignments, then
     * each loaded assignment is charged. Missing instances come first from zero-load instances
     * already started, then from servers with the most room, then, with forceMinInstances, from
     * displacing or swapping other clusters' instances. With reuseLoad0Assignments, leftover
     * zero-load instances are finally re-added within room and maxInstances. Both assignment lists
     * are changed in place.
     */
    public PriorityQueue assignmentsForLoad0Instances(Node[] servers,
                                                      Node[] dynamicClusters,
                                                      AssignmentList assignments,
                                                      List load0Assignments,
                                                      List existingAssignments,
                                                      boolean reuseLoad0Assignments,
                                                      boolean findAtLeastOneInstance,
                                                      boolean findMinPolicy) {
        float[] serverMem = new float[servers.length];
        for (int i = 0; i < servers.length; i++) {
            serverMem[i] = ((ServerNode) servers[i]).loadIndependentCapacity;
        }
        // Existing assignments, the fixed list in incrementalPlacement, take up room but are not
        // in the assignment list, so they are charged here first.
        if (existingAssignments != null) {
            for (Assignment existingAssignment : (List<Assignment>)existingAssignments) {
                serverMem[existingAssignment.serverId] -= existingAssignment.loadIndependentUsage;
            }
        }
        PriorityQueue dynamicClusterAssignments = new PriorityQueue(1, new Comparator() {
            public int compare(Object a, Object b) {
                if(((IntNode) a).isGreaterThan((IntNode) b)) {
                    return 1;
                }
                return -1;
            }
        });
        PriorityQueue remainingInstancesPQ = new PriorityQueue(1, new Comparator() {
            public int compare(Object a, Object b) {
                if(((IntNode) a).isGreaterThan((IntNode) b)) {
                    return 1;
                }
                return -1;
            }
        });
        PendingDynamicClusterInstancesNode[] reusedArray = new PendingDynamicClusterInstancesNode[dynamicClusters.length];
        int nextDcId = 0;
        for (int i = 0; i < dynamicClusters.length; i++)
            reusedArray[i] = null;
        // The lbp queue yields assignments grouped by cluster id in order, which the nextDcId
        // bookkeeping below depends on.
        PriorityQueue pq = new PriorityQueue(assignments, lbp);
        while (!pq.isEmpty()) {
            Assignment a = (Assignment) pq.getMaxNode();
            // Assignments the flow solve left without load become zero-load instances; they are
            // neither charged nor counted as covering their cluster.
            if (a.loadDependentUsage < EPSILONLoadDependent) {
                load0Assignments.add(a);
                assignments.remove(a);
                Debug("Moved assignment with Proc=0 to load0Assignments. This Proc=0 is caused by flowsolve during reallocation: " + a, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                continue;
            }
            serverMem[a.serverId] -= a.loadIndependentUsage;
            // nextDcId is the lowest cluster id not yet seen with load, and ids jumped over have
            // no loaded assignment. With loaded ids 0, 0, 2, the arrival of 2 marks cluster 1, and
            // the loop after the queue marks clusters 3 and above.
            if (a.dynamicClusterId == nextDcId) {
                nextDcId ++;
            } else if (a.dynamicClusterId > nextDcId) {
                for (int i = nextDcId; i < a.dynamicClusterId; i++) {
                     // Manual clusters never receive instances from this method.
                     if (!((DynamicClusterNode) dynamicClusters[i]).isManuallyManaged()) {
                        if (findAtLeastOneInstance)
                            dynamicClusterAssignments.addNode(
                                reusedArray[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode) dynamicClusters[i], 1));
                        Debug("NOT assigned/minPolicy count for dynamicCluster " + i + "=" + (1), MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                     }
                }
                nextDcId = a.dynamicClusterId + 1;
            }
        }
        for (int i = nextDcId; i < dynamicClusters.length; i++) {
                if (!((DynamicClusterNode) dynamicClusters[i]).isManuallyManaged()) {
                    if (findAtLeastOneInstance) {
                        reusedArray[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode) dynamicClusters[i], 1);
                        dynamicClusterAssignments.addNode(
                            reusedArray[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode) dynamicClusters[i], 1));
                    }
                    Debug("NOT assigned/minPolicy count for dynamicCluster " + i + "=" + (1), MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                }
        }
        // The minimum policy overrides the at-least-one entry. With minInstances 3 and one counted
        // server the entry becomes 2, replacing any pending 1 for that cluster.
        if (findMinPolicy) {
            for (int i = 0; i < assignments.countOfServersForDynamicCluster.length; i++) {
                if (!((DynamicClusterNode) dynamicClusters[i]).isManuallyManaged()) {
                    int a = ((DynamicClusterNode) dynamicClusters[i]).getMinInstances() - assignments.countOfServersForDynamicCluster[i];
                    if (a > 0) {
                        if (reusedArray[i] != null)
                            dynamicClusterAssignments.removeNode(reusedArray[i]);
                        dynamicClusterAssignments.addNode(
                            reusedArray[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode) dynamicClusters[i], a));
                        Debug("NOT assigned/minPolicy count for dynamicCluster " + i + " set to " + (a), MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                    }
                }
            }
        }
        if ((findAtLeastOneInstance || findMinPolicy) && ( !dynamicClusterAssignments.isEmpty())) {
            Debug("DynamicClusters that have not satisfied minPolicy (or AtleastOneInstance)=" + dynamicClusterAssignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
            if (load0Assignments != null && load0Assignments.size() > 0) {
                Debug("load0Assignments before re-use=" + load0Assignments, MESSAGE_DEBUG_HIGH_GRANULARITY);
                // Each pop reuses at most one zero-load instance of that cluster: the first one
                // whose server still has room within EPSILON. The reduced count is pushed back, so
                // the next pop continues with the same cluster.
                while (!dynamicClusterAssignments.isEmpty()) {
                    PendingDynamicClusterInstancesNode pendingN = (PendingDynamicClusterInstancesNode) dynamicClusterAssignments.getMaxNode();
                    DynamicClusterNode dynamicCluster = pendingN.getDynamicCluster();
                    int remaining = pendingN.key;
                    float requiredMem = dynamicCluster.loadIndependentDemand;
                    int dcid = dynamicCluster.dynamicClusterId;
                    boolean done = false;
                    AssignmentList removeList = new AssignmentList(dynamicClusters.length, servers.length);
                    for (Assignment load0Assignment : (List<Assignment>)load0Assignments) {
                        if (load0Assignment.dynamicClusterId != dcid)
                            continue;
                        float mem = serverMem[load0Assignment.serverId];
                        if (mem >= (requiredMem - EPSILONLoadIndependent)) {
                            removeList.add(load0Assignment);
                            assignments.add(load0Assignment);
                            remaining--;
                            Debug("Reusing Load0 assignment: Already started Server " + load0Assignment.serverId + " (" + serverMem[load0Assignment.serverId] + ") for dynamicCluster " + dynamicCluster.dynamicClusterId + ", remainingCountForPolicy=" + remaining, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                            serverMem[load0Assignment .serverId] -= requiredMem;
                            Debug("   Remaining Memory for Server " + load0Assignment.serverId + "=" + serverMem[load0Assignment.serverId], MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                            if (remaining > 0)
                                dynamicClusterAssignments.addNode(new PendingDynamicClusterInstancesNode(dynamicCluster, remaining));
                            done = true;
                            break;
                        }
                    }
                    // Removal from load0Assignments waits until the scan ends, so the list is not
                    // changed while the for-each loop iterates over it.
                    for (Assignment a : (Iterable<Assignment>)removeList)
                        load0Assignments.remove(a);
                    removeList = null;
                    // A cluster with no reusable instance goes to the round-robin queue with its
                    // full remaining count.
                    if ( !done && remaining > 0) {
                        remainingInstancesPQ.addNode(new PendingDynamicClusterInstancesNode(dynamicCluster, remaining));
                    }
                }
                Debug("load0Assignments after re-use=" + load0Assignments, MESSAGE_DEBUG_HIGH_GRANULARITY);
            } else {
                // With nothing to reuse, every pending entry goes straight to round-robin
                // placement.
                while (!dynamicClusterAssignments.isEmpty()) {
                    remainingInstancesPQ.addNode(dynamicClusterAssignments.getMaxNode());
                }
            }
            dynamicClusterAssignments.clear();
            // Sort keys start from room minus the zero-load instances still held, so servers
            // hosting idle instances rank lower. The fit test below uses serverMem, which does not
            // subtract them: room 1024 with an idle instance of 256 gives the key 768, but the fit
            // test sees 1024.
            AvailableLoadIndependentCapacitySortNode[] serverAvailableMem = new AvailableLoadIndependentCapacitySortNode[serverMem.length];
            for (int i = 0; i < serverAvailableMem.length; i++) {
                serverAvailableMem[i] = new AvailableLoadIndependentCapacitySortNode(serverMem[i], i);
            }
            for (Assignment load0Assignment : (List<Assignment>)load0Assignments) {
                serverAvailableMem[load0Assignment.serverId].reduceLoadIndependentCapacity(load0Assignment.loadIndependentUsage);
            }
            // Load-dependent demand per cluster not yet met by the assignment list; the forced
            // replacement below shifts load through this array.
            float dynamicClusterRequiredDynamicProc[] = new float[dynamicClusters.length];
            for (int i = 0; i < dynamicClusters.length; i++)
                dynamicClusterRequiredDynamicProc[i] = ((DynamicClusterNode) dynamicClusters[i]).loadDependentDemand;
            for (Assignment a : (Iterable<Assignment>)assignments) {
                dynamicClusterRequiredDynamicProc[a.dynamicClusterId] -= a.loadDependentUsage;
            }
            // Each pop places one instance and requeues the rest, so instances of several clusters
            // interleave across servers instead of one cluster filling servers first.
            while (!remainingInstancesPQ.isEmpty()) {
                PendingDynamicClusterInstancesNode pendingN = (PendingDynamicClusterInstancesNode) remainingInstancesPQ.getMaxNode();
                DynamicClusterNode dynamicCluster = pendingN.getDynamicCluster();
                int remaining = pendingN.key;
                float requiredMem = dynamicCluster.loadIndependentDemand;
                // A fresh server queue is built for every pop from the current sort keys.
                PriorityQueue pq2 = new PriorityQueue(serverAvailableMem, new Comparator() {
                    public int compare(Object a, Object b) {
                        if (((FloatNode) a).isGreaterThan((FloatNode) b)) {
                            return 1;
                        }
                        return -1;
                    }
                });
                boolean done = false;
                Debug("RoundRobin trying from (can be negative) " + pq2, MESSAGE_DEBUG_HIGH_GRANULARITY);
                while (true) {
                    AvailableLoadIndependentCapacitySortNode availableMemNode = (AvailableLoadIndependentCapacitySortNode) pq2.getMaxNode();
                    if (availableMemNode == null)
                        break;
                    int serverId = availableMemNode.serverId;
                    Debug("   RoundRobin testing " + serverId, MESSAGE_DEBUG_HIGH_GRANULARITY);
                    float mem = serverMem[serverId];
                    // A server qualifies when its room covers the cluster's load-independent
                    // demand and the cluster has no instance there yet. The new instance starts
                    // with zero load-dependent usage.
                    if ((mem >= requiredMem) && (getAssignment( assignments, pendingN.getDynamicCluster().dynamicClusterId, serverId) == null)) {
                        Assignment newAssignment = new Assignment(dynamicCluster, (ServerNode)servers[serverId], 0, requiredMem);
                        assignments.add(newAssignment);
                        Debug("Available Server " + serverId + " (" + serverMem[serverId] + ") used for dynamicCluster " + pendingN.getDynamicCluster(), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        serverMem[serverId] -= requiredMem;
                        availableMemNode.reduceLoadIndependentCapacity(requiredMem);
                        // The server goes back into the queue with its lowered key.
                        pq2.addNode(availableMemNode);
                        Debug("   Remaining Memory for Server " + serverId + "=" + serverMem[serverId], MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        remaining--;
                        if (remaining != 0)
                            remainingInstancesPQ.addNode(new PendingDynamicClusterInstancesNode(pendingN.getDynamicCluster(), remaining));
                        done = true;
                        break;
                    } else {
                        if (mem > EPSILONLoadIndependent) {
                            if (mem >= requiredMem) {
                                Debug("Available but alreadyAssigned " +servers[serverId]+ ", not used for " + dynamicCluster, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                            } else
                                Debug("Available but Not enough Memory "+mem+" " +servers[serverId]+ ", not used for " + dynamicCluster, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                       }
                    }
                }
                if (!done && remaining > 0) {
                    int dynamicClusterid = dynamicCluster.dynamicClusterId;
                    if (forceMinInstances) {
                        // The first pass only replaces assignments whose load0 counterpart can be reused, the second pass replaces any
                        boolean mustreuse = true;
                        // Makes two passes over candidate victims. In the first, mustreuse allows
                        // a replacement only where a zero-load instance of the needy cluster
                        // already sits on the victim's server; the second pass accepts any server.
                        // The toggle at the end leaves the loop after exactly two passes.
                        do {
                            PriorityQueue maxPolicyPQ = new PriorityQueue(assignments, amaxpolicy_adc);
                            abc:
                            while (!maxPolicyPQ.isEmpty() && remaining > 0) {
                                Assignment maxPolicyAssignment = (Assignment)maxPolicyPQ.getMaxNode();
                                // Servers already hosting the needy cluster are skipped, since a
                                // second instance there would not raise its count.
                                for (Assignment ass : (Iterable<Assignment>)assignments) {
                                    if ((ass.dynamicClusterId == dynamicClusterid) &&
                                            (ass.serverId == maxPolicyAssignment.serverId))
                                        continue abc;
                                }
                                // Once the victim's load-independent usage is freed, its server
                                // must fit the needy cluster. The victim's own cluster must also
                                // stay at or above its minimum after losing one instance.
                                if ((maxPolicyAssignment.loadIndependentUsage + (serverMem[maxPolicyAssignment.serverId])) >= (dynamicCluster.loadIndependentDemand)) {
                                if ((assignments.countOfServersForDynamicCluster[maxPolicyAssignment.dynamicClusterId] > (((DynamicClusterNode)dynamicClusters[maxPolicyAssignment.dynamicClusterId]).getMinInstances()))) {
                                    boolean wasFound = false;
                                    Debug("ServerNodesForDynamicCluster(" + maxPolicyAssignment.dynamicClusterId + ") " + assignments.countOfServersForDynamicCluster[maxPolicyAssignment.dynamicClusterId] + " ?>? minInstances(" + maxPolicyAssignment.dynamicClusterId + ") " + ((DynamicClusterNode)dynamicClusters[maxPolicyAssignment.dynamicClusterId]).getMinInstances() + " " + (assignments.countOfServersForDynamicCluster[maxPolicyAssignment.dynamicClusterId] > (((DynamicClusterNode)dynamicClusters[maxPolicyAssignment.dynamicClusterId]).getMinInstances())), MESSAGE_DEBUG_HIGH_GRANULARITY);
                                    for (Assignment load0Assignment : (List<Assignment>)load0Assignments) {
                                          if ((load0Assignment.dynamicClusterId == dynamicCluster.dynamicClusterId) &&
                                              (load0Assignment.serverId == maxPolicyAssignment.serverId)) {
                                              wasFound = true;
                                              Debug("Reusing load0 assignment when removing to satisfy minInstances " + load0Assignment, MESSAGE_DEBUG_HIGH_GRANULARITY);
                                              load0Assignments.remove(load0Assignment);
                                              break;
                                          }
                                    }
                                    if (!mustreuse)
                                        wasFound = true;
                                    if (wasFound) {
                                        Debug("Removing (when mustreuse="+mustreuse+") " + maxPolicyAssignment + " to satisfy minAssignments for " + dynamicCluster, MESSAGE_DEBUG_HIGH_GRANULARITY);
                                          // The victim becomes a zero-load candidate that still
                                          // records its load, and that load returns to its
                                          // cluster's unmet demand. The new instance takes at most
                                          // its own cluster's unmet demand: a victim carrying 40
                                          // and a needy cluster missing 25 give the new instance
                                          // 25.
                                          assignments.remove(maxPolicyAssignment);
                                          load0Assignments.add(maxPolicyAssignment);
                                          dynamicClusterRequiredDynamicProc[maxPolicyAssignment.dynamicClusterId] += maxPolicyAssignment.loadDependentUsage;
                                          remaining--;
                                          serverMem[maxPolicyAssignment.serverId] += maxPolicyAssignment.loadIndependentUsage;
                                          float loadDependentUsage = Math.min(maxPolicyAssignment.loadDependentUsage, dynamicClusterRequiredDynamicProc[dynamicClusterid]);
                                          dynamicClusterRequiredDynamicProc[dynamicClusterid] -= loadDependentUsage;
                                          assignments.add(new Assignment(dynamicCluster, (ServerNode) servers[maxPolicyAssignment.serverId], loadDependentUsage, dynamicCluster.loadIndependentDemand));
                                          serverMem[maxPolicyAssignment.serverId] -= dynamicCluster.loadIndependentDemand;
                                      }
                                  }
                              }
                          }
                          mustreuse = !mustreuse;
                          if (mustreuse)
                              break;
                        } while(true);
                        // Swap step. For a server S already hosting the needy cluster, look for a
                        // zero-load instance of another cluster on a server T where the needy
                        // cluster is absent. If both load-independent demands fit, that instance
                        // moves to S and the needy cluster starts on T. At most one swap is made
                        // per candidate popped.
                        PriorityQueue maxPolicyPQ = new PriorityQueue(assignments, amaxpolicy_adc);
                        while (!maxPolicyPQ.isEmpty() && remaining > 0) {
                            Assignment maxPolicyAssignment = (Assignment)maxPolicyPQ.getMaxNode();
                            for (Assignment ass : (Iterable<Assignment>)assignments) {
                                int serverId = maxPolicyAssignment.serverId;
                                if ((ass.dynamicClusterId == dynamicClusterid) &&
                                    (ass.serverId == serverId)) {
                                  Debug("dc=" + dynamicClusterid + " and server="+serverId+"["+serverMem[serverId]+"]", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                                  for (Assignment load0Assignment : (Iterable<Assignment>)assignments) {
                                      if ((load0Assignment.loadDependentUsage == 0) &&
                                          (getAssignment(assignments, load0Assignment.dynamicClusterId, maxPolicyAssignment.serverId) == null) &&
                                          (((DynamicClusterNode)dynamicClusters[load0Assignment.dynamicClusterId]).loadIndependentDemand <= serverMem[serverId]) &&
                                          (getAssignment(assignments, dynamicClusterid, load0Assignment.serverId) == null) &&
                                          (((DynamicClusterNode)dynamicClusters[dynamicClusterid]).loadIndependentDemand <= serverMem[load0Assignment.serverId] + load0Assignment.loadIndependentUsage)
                                          ) {
                                          Debug("   Move " + load0Assignment.dynamicClusterId + " to " + serverId, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                                          Debug("   Create " + dynamicClusterid + " on " + load0Assignment.serverId, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                                          serverMem[load0Assignment.serverId] += load0Assignment.loadIndependentUsage;
                                          assignments.remove(load0Assignment);
                                          serverMem[load0Assignment.serverId] -= ((DynamicClusterNode)dynamicClusters[dynamicClusterid]).loadIndependentDemand;
                                          assignments.add(new Assignment((DynamicClusterNode)dynamicClusters[dynamicClusterid],
                                                                         (ServerNode)servers[load0Assignment.serverId],
                                                                         0,
                                                                         ((DynamicClusterNode)dynamicClusters[dynamicClusterid]).loadIndependentDemand)
                                                                         );
                                          serverMem[serverId] -= load0Assignment.loadIndependentUsage;
                                          assignments.add(new Assignment((DynamicClusterNode)dynamicClusters[load0Assignment.dynamicClusterId],
                                                                         (ServerNode)servers[serverId],
                                                                         0,
                                                                         ((DynamicClusterNode)dynamicClusters[load0Assignment.dynamicClusterId]).loadIndependentDemand)
                                                                         );
                                          load0Assignments.add(load0Assignment);
                                          remaining--;
                                          break;
                                      }
                                  }
                                  break;
                                }
                            }
                        }
                    }
                    // Counts that still remain go back to the caller in dynamicClusterAssignments.
                    // They are passed to Tr.error with the group name, cluster name, minimum, and
                    // number of instances achieved.
                    if (remaining > 0 ) {
                        dynamicClusterAssignments.addNode(new PendingDynamicClusterInstancesNode(dynamicCluster, remaining));
                        try {
                            Tr.error(tc, "PC_MINPOLICYErr", new Object[] { nodeGroupName, dynamicCluster.dynamicClusterName, new Integer((dynamicCluster.getMinInstances())), new Integer((dynamicCluster.getMinInstances() - remaining)) });
                        } catch (Throwable t) {
                            Debug("Could not assign dynamicCluster " + dynamicCluster.dynamicClusterId + "'s minPolicy (or atLeastOneInstance), remaining=" + remaining, MESSAGE_DEBUG_HIGH_GRANULARITY);
                        }
                    }
                }
            }
        }
        // Leftover zero-load instances are re-added one at a time, favouring the cluster with the
        // fewest re-added so far.
        if (load0Assignments != null && load0Assignments.size() > 0 && reuseLoad0Assignments) {
            // load0s counts leftover instances per cluster. thrownAway starts at 0, rises by one
            // when the helper takes an instance, and falls by one when that instance is discarded.
            int[] load0s = new int[dynamicClusters.length];
            int[] thrownAway = new int[dynamicClusters.length];
            for (int i = 0; i < load0s.length; i++) {
                load0s[i] = 0;
                thrownAway[i] = 0;
            }
            for (Assignment a : (List<Assignment>)load0Assignments) {
                load0s[a.dynamicClusterId] ++;
            }
            while (load0Assignments.size() > 0) {
                Assignment a = removeAssignmentWithMinimumZeroLoadInstances(load0Assignments, thrownAway, load0s);
                if (a == null)
                     a = (Assignment) load0Assignments.remove(0);
                int serverId = a.serverId;
                float mem = serverMem[serverId];
                if (mem >= a.loadIndependentUsage) {
                    // An instance is re-added only while its server still has its load-independent
                    // usage free and its cluster is below maxInstances.
                    if (assignments.countOfServersForDynamicCluster[a.dynamicClusterId] < ((DynamicClusterNode)dynamicClusters[a.dynamicClusterId]).getMaxInstances()) {
                        assignments.add(a);
                        serverMem[serverId] -= a.loadIndependentUsage;
                        Debug("Reusing load0assignment " + a + " after starting unstarted dynamicClusters", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    } else {
                        Debug("Throwing away load0assignment because maxPolicy is already satisfied " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        thrownAway[a.dynamicClusterId]--;
                    }
                } else {
                    Debug("Throwing away load0assignment because serverMem["+serverId+"]=" + mem + " was reused in starting another load0 assignment " + a + " after starting unstarted dynamicClusters", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    thrownAway[a.dynamicClusterId]--;
                }
            }
        }
        return dynamicClusterAssignments;
    }


    /**
     * Variant of assignmentsForLoad0Instances used by incrementalPlacement before residual
     * placement. It moves zero-load flow assignments to the zero-load list and queues missing
     * clusters and minimum counts as the first method does. It also reuses zero-load instances on
     * servers with room, and returns the counts that no reuse covers. Room starts from capacity
     * minus the fixed assignments, then the loaded flow assignments. It does no round-robin
     * placement and no replacement.
     */
    public PriorityQueue assignmentsForLoad0Instances2(Node[] svn, Node[] dcn, AssignmentList flowAssignments, List load0Assignments, List fixedAssignments, boolean isFirstPlacement, boolean atLeastOneInstanceWasAdded) {
        int numServers = svn.length;
        float[] remainingFixedSpaceLoadIndep = new float[numServers];

        int i;
        for (i = 0; i < numServers; ++i) {
            remainingFixedSpaceLoadIndep[i] = ((ServerNode)svn[i]).loadIndependentCapacity;
        }

        Assignment a;
        if (fixedAssignments != null) {
            for (i = 0; i < fixedAssignments.size(); ++i) {
                a = (Assignment)fixedAssignments.get(i);
                remainingFixedSpaceLoadIndep[a.serverId] -= a.loadIndependentUsage;
            }
        }

        PriorityQueue needsInstancesServerFitPriorityQueue = new PriorityQueue(1, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((IntNode)o1).isGreaterThan((IntNode)o2) ? 1 : -1;
            }
        });
        PriorityQueue pQPendingNotPlaced = new PriorityQueue(1, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((IntNode)o1).isGreaterThan((IntNode)o2) ? 1 : -1;
            }
        });
        PendingDynamicClusterInstancesNode[] needsInstancesServerFitNodes = new PendingDynamicClusterInstancesNode[dcn.length];

        int dc;
        for (dc = 0; dc < dcn.length; ++dc) {
            needsInstancesServerFitNodes[dc] = null;
        }

        dc = 0;
        PriorityQueue pQLoad0Assignments2 = new PriorityQueue(flowAssignments, lbp);

        DynamicClusterNode dr;
        while (true) {
            while (!pQLoad0Assignments2.isEmpty()) {
                Assignment ass = (Assignment)pQLoad0Assignments2.getMaxNode();
                if (ass.loadDependentUsage < this.EPSILONLoadDependent) {
                    load0Assignments.add(ass);
                    flowAssignments.remove(ass);
                    this.Debug("Moved assignment with Proc=0 to load0Assignments. This Proc=0 is caused by flowsolve during reallocation: " + ass, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                } else {
                    // Loaded flow assignments are charged against their server's room.
                    remainingFixedSpaceLoadIndep[ass.serverId] -= ass.loadIndependentUsage;
                    if (ass.dynamicClusterId == dc) {
                        ++dc;
                    } else if (ass.dynamicClusterId > dc) {
                        // Ids jumped over have no loaded assignment, as in
                        // assignmentsForLoad0Instances.
                        for (i = dc; i < ass.dynamicClusterId; ++i) {
                            dr = (DynamicClusterNode)dcn[i];
                            if (!dr.isManuallyManaged()) {
                                if (isFirstPlacement) {
                                    pQPendingNotPlaced.addNode(needsInstancesServerFitNodes[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode)dcn[i], 1));
                                }

                                this.Debug("NOT assigned/minPolicy count for dynamicCluster " + i + "=" + 1, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                            }
                        }

                        dc = ass.dynamicClusterId + 1;
                    }
                }
            }

            for (i = dc; i < dcn.length; ++i) {
                dr = (DynamicClusterNode)dcn[i];
                if (!dr.isManuallyManaged()) {
                    if (isFirstPlacement) {
                        needsInstancesServerFitNodes[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode)dcn[i], 1);
                        pQPendingNotPlaced.addNode(needsInstancesServerFitNodes[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode)dcn[i], 1));
                    }

                    this.Debug("NOT assigned/minPolicy count for dynamicCluster " + i + "=" + 1, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                }
            }

            // Minimum counts are applied only when atLeastOneInstanceWasAdded is set; they replace
            // a pending 1 for the same cluster.
            if (atLeastOneInstanceWasAdded) {
                for (i = 0; i < flowAssignments.countOfServersForDynamicCluster.length; ++i) {
                    dr = (DynamicClusterNode)dcn[i];
                    if (!dr.isManuallyManaged()) {
                        int countToAdd = ((DynamicClusterNode)dcn[i]).getMinInstances() - flowAssignments.countOfServersForDynamicCluster[i];
                        if (countToAdd > 0) {
                            if (needsInstancesServerFitNodes[i] != null) {
                                pQPendingNotPlaced.removeNode(needsInstancesServerFitNodes[i]);
                            }

                            pQPendingNotPlaced.addNode(needsInstancesServerFitNodes[i] = new PendingDynamicClusterInstancesNode((DynamicClusterNode)dcn[i], countToAdd));
                            this.Debug("NOT assigned/minPolicy count for dynamicCluster " + i + " set to " + countToAdd, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
                        }
                    }
                }
            }

            if ((isFirstPlacement || atLeastOneInstanceWasAdded) && !pQPendingNotPlaced.isEmpty()) {
                this.Debug("DynamicClusters that have not satisfied minPolicy (or AtleastOneInstance)=" + pQPendingNotPlaced, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                if (load0Assignments != null && load0Assignments.size() > 0) {
                    this.Debug("load0Assignments before re-use=" + load0Assignments, MESSAGE_DEBUG_HIGH_GRANULARITY);

                    while (true) {
                        if (pQPendingNotPlaced.isEmpty()) {
                            this.Debug("load0Assignments after re-use=" + load0Assignments, MESSAGE_DEBUG_HIGH_GRANULARITY);
                            break;
                        }

                        PendingDynamicClusterInstancesNode cn = (PendingDynamicClusterInstancesNode)pQPendingNotPlaced.getMaxNode();
                        DynamicClusterNode drNode = cn.getDynamicCluster();
                        int count = cn.key;
                        float memoryNeeded = drNode.loadIndependentDemand;
                        int dynamicClusterId = drNode.dynamicClusterId;
                        List assignmentsToRemove = new AssignmentList(dcn.length, svn.length);
                        Iterator load0Iter = load0Assignments.iterator();

                        // One reuse per pop. count is set to 0 after requeueing, so the same entry
                        // is not also queued as unmet below.
                        while (load0Iter.hasNext()) {
                            Assignment x = (Assignment)load0Iter.next();
                            if (x.dynamicClusterId == dynamicClusterId) {
                                float memory = remainingFixedSpaceLoadIndep[x.serverId];
                                if (memory >= memoryNeeded - this.EPSILONLoadIndependent) {
                                    assignmentsToRemove.add(x);
                                    flowAssignments.add(x);
                                    --count;
                                    this.Debug("Reusing Load0 assignment: Already started Server " + x.serverId + " (" + memory + ") for dynamicCluster " + drNode.dynamicClusterId + ", remainingCountForPolicy=" + count, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                                    remainingFixedSpaceLoadIndep[x.serverId] -= memoryNeeded;
                                    this.Debug("   Remaining Memory for Server " + x.serverId + "=" + remainingFixedSpaceLoadIndep[x.serverId], MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                                    if (count > 0) {
                                        pQPendingNotPlaced.addNode(new PendingDynamicClusterInstancesNode(drNode, count));
                                        count = 0;
                                    }
                                    break;
                                }
                            }
                        }

                        Iterator removeIter = assignmentsToRemove.iterator();

                        while (removeIter.hasNext()) {
                            Assignment x2 = (Assignment)removeIter.next();
                            load0Assignments.remove(x2);
                        }

                        a = null;
                        // Entries whose cluster had no reusable instance with room are returned
                        // with their full count.
                        if (count > 0) {
                            needsInstancesServerFitPriorityQueue.addNode(new PendingDynamicClusterInstancesNode(drNode, count));
                        }
                    }
                } else {
                    while (!pQPendingNotPlaced.isEmpty()) {
                        needsInstancesServerFitPriorityQueue.addNode(pQPendingNotPlaced.getMaxNode());
                    }
                }
            }

            return needsInstancesServerFitPriorityQueue;
        }
    }

    /**
     * Picks, among clusters whose count in the third array is positive, the one with the smallest
     * count in the second array, breaking ties toward the smaller third-array count. It then
     * removes that cluster's first instance from the list and moves one unit from the third-array
     * count to the second. Second [1,1] with third [2,1] picks cluster 1. Returns null when no
     * cluster qualifies or it has no entry in the list.
     */
    private Assignment removeAssignmentWithMinimumZeroLoadInstances(List load0AssignmentsOriginal, int[] instancesPerDynamicClusterAfterReuse, int[] instancesPerDynamicClusterBeforeReuse) {
        // Integer.MAX_VALUE, so the first qualifying cluster always becomes the minimum.
        int dcMin = 2147483647;
        int dcid = -1;

        int i;
        for (i = 0; i < instancesPerDynamicClusterAfterReuse.length; ++i) {
            if (instancesPerDynamicClusterBeforeReuse[i] > 0) {
                if (instancesPerDynamicClusterAfterReuse[i] < dcMin) {
                    dcMin = instancesPerDynamicClusterAfterReuse[i];
                    dcid = i;
                } else if (instancesPerDynamicClusterAfterReuse[i] == dcMin && instancesPerDynamicClusterBeforeReuse[i] < instancesPerDynamicClusterBeforeReuse[dcid]) {
                    this.Debug("Beforereuse was used when Afterreuse was equal for dynamicClusters " + i + " and " + dcid, MESSAGE_DEBUG_HIGH_GRANULARITY);
                    dcMin = instancesPerDynamicClusterAfterReuse[i];
                    dcid = i;
                }
            }
        }

        Assignment min = null;
        for (i = 0; i < load0AssignmentsOriginal.size(); ++i) {
            Assignment a = (Assignment)load0AssignmentsOriginal.get(i);
            if (a.dynamicClusterId == dcid) {
                min = a;
                --instancesPerDynamicClusterBeforeReuse[dcid];
                ++instancesPerDynamicClusterAfterReuse[dcid];
                load0AssignmentsOriginal.remove(a);
                break;
            }
        }

        return min;
    }

    /**
     * Greedy alternative to flowsolveSimplex. Per cluster it computes the load assigned above
     * demand and the demand not yet covered. It trims the surplus from assignments in adc order,
     * dropping those the surplus would reduce to zero or below. With useFlowSolveGreedyAdd, it
     * then raises assignments in ddc order into their servers' free load-dependent capacity.
     * Manual clusters' assignments go to the fixed list untouched, and the method always returns
     * true.
     */
    private boolean flowsolveGreedy(Node[] svn, Node[] dcn, AssignmentList currentAssignments, AssignmentList removedAssignments, AssignmentList fixedAssignments) {
        // The fixed list is rebuilt from scratch on each call.
        if (fixedAssignments != null) {
            fixedAssignments.clear();
        }

        System.currentTimeMillis();
        float[] newCapacityRequirementLoadDepForServer = new float[svn.length];

        float[] remainingProcPowerForDr;
        float[] forcedProcPowerForDr;
        int i;
        remainingProcPowerForDr = new float[dcn.length];
        forcedProcPowerForDr = new float[dcn.length];
        // Argument order matters here. findChangeInDemand writes surplus into its third argument
        // and uncovered demand into its fourth. So remainingProcPowerForDr receives the surplus to
        // remove, and forcedProcPowerForDr the demand to add.
        this.findChangeInDemand(dcn, currentAssignments, remainingProcPowerForDr, forcedProcPowerForDr);
        PriorityQueue pQRemoveAssignments = new PriorityQueue(currentAssignments, adc);

        while (!pQRemoveAssignments.isEmpty()) {
            Assignment x = (Assignment)pQRemoveAssignments.getMaxNode();
            if (((DynamicClusterNode)dcn[x.dynamicClusterId]).isManuallyManaged()) {
                if (fixedAssignments != null) {
                    fixedAssignments.add(x);
                }
            } else {
                i = x.dynamicClusterId;
                float currentProc = x.loadDependentUsage;
                float procToRemove = remainingProcPowerForDr[i];
                // A larger assignment absorbs the whole surplus: demand 20 with assignments of 15
                // and 15 gives surplus 10, leaving the first one taken at 5. Otherwise the
                // assignment is dropped and its load comes off the surplus. Once the surplus is 0,
                // an assignment with positive load stays unchanged, but one with zero load is
                // always dropped.
                if (currentProc > procToRemove) {
                    x.loadDependentUsage -= procToRemove;
                    x.recomputeDensity();
                    remainingProcPowerForDr[i] = 0.0F;
                } else {
                    if (removedAssignments != null) {
                        removedAssignments.add(x);
                    }

                    currentAssignments.remove(x);
                    remainingProcPowerForDr[x.dynamicClusterId] -= currentProc;
                    x.loadDependentUsage = 0.0F;
                    x.recomputeDensity();
                }
            }
        }

        // The kept assignments are put back in pair order before load is added.
        currentAssignments.sort(lbp);
        float newUsageLoadDepForSvn;
        if (this.useFlowSolveGreedyAdd) {
            // Load already used per server by the kept assignments, including manual ones, which
            // are never removed here.
            for (Assignment x : (Iterable<Assignment>) currentAssignments) {
                newCapacityRequirementLoadDepForServer[x.serverId] += x.loadDependentUsage;
            }

            i = 0;
            PriorityQueue pQAddAssignments = new PriorityQueue(currentAssignments, ddc);

            while (!pQAddAssignments.isEmpty()) {
                Assignment x = (Assignment)pQAddAssignments.getMaxNode();
                int dc = x.dynamicClusterId;

                if (dc == x.dynamicClusterId) {
                    newUsageLoadDepForSvn = forcedProcPowerForDr[dc];
                    if (newUsageLoadDepForSvn > 0.0F && newCapacityRequirementLoadDepForServer[x.serverId] < ((ServerNode)svn[x.serverId]).loadDependentCapacity) {
                        this.Debug("Might be able to assign " + forcedProcPowerForDr[dc] + " to " + x, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        this.Debug("   because Usage" + newCapacityRequirementLoadDepForServer[x.serverId] + "< Capacity" + ((ServerNode)svn[x.serverId]).loadDependentCapacity, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        // Spare capacity on the assignment's server; the assignment grows by the
                        // smaller of spare capacity and uncovered demand. A server of 100 with 70
                        // used and 50 uncovered adds 30, leaving 20 for the next assignment of
                        // that cluster.
                        float procToAdd = ((ServerNode)svn[x.serverId]).loadDependentCapacity - newCapacityRequirementLoadDepForServer[x.serverId];
                        if (procToAdd <= forcedProcPowerForDr[dc]) {
                            x.loadDependentUsage += procToAdd;
                            newCapacityRequirementLoadDepForServer[x.serverId] += procToAdd;
                            forcedProcPowerForDr[dc] -= procToAdd;
                            this.Debug("  Available capacity " + procToAdd + " assigned partially", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        } else {
                            x.loadDependentUsage += forcedProcPowerForDr[dc];
                            newCapacityRequirementLoadDepForServer[x.serverId] += forcedProcPowerForDr[dc];
                            forcedProcPowerForDr[dc] = 0.0F;
                            this.Debug("  Available capacity " + procToAdd + " assigned completely", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        }
                    } else if (forcedProcPowerForDr[dc] > 0.0F) {
                        this.Debug("Cannot assign " + forcedProcPowerForDr[dc] + " to " + x, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    }
                }

                x.recomputeDensity();
            }
        }

        System.currentTimeMillis();
        this.Debug("Flow Assignments after removing deleted dynamicClusters and updating existing dynamicClusters greedly", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
        this.Debug(currentAssignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
        return true;
    }

    private boolean equalsWithinTolerance(float first, float second, float absErrror) {
        // Closed interval: values exactly absErrror apart still count as equal.
        return first - absErrror <= second && second <= first + absErrror;
    }

    // Per dynamic cluster: the third array receives the load-dependent usage above the demand,
    // the fourth array the demand not yet covered by the given assignments.
    private void findChangeInDemand(Node[] dcn, List flowAssignments, float[] forcedProcPowerForDr, float[] remainingProcPowerForDr) {
        // Both arrays must start at zero, since the loop only adds to them. With demand 50:
        // assigned 70 gives 20 and 0, assigned 30 gives 0 and 20, and a sum within EPSILON of 50
        // gives 0 and 0.
        for (Assignment x : (List<Assignment>) flowAssignments) {
            float procPowerForA = x.loadDependentUsage;
            forcedProcPowerForDr[x.dynamicClusterId] += procPowerForA;
            remainingProcPowerForDr[x.dynamicClusterId] -= procPowerForA;
        }

        for (int i = 0; i < forcedProcPowerForDr.length; ++i) {
            DynamicClusterNode drNode = (DynamicClusterNode)dcn[i];
            float proc = drNode.loadDependentDemand;
            if (this.equalsWithinTolerance(forcedProcPowerForDr[i], proc, this.EPSILONLoadDependent)) {
                forcedProcPowerForDr[i] = 0.0F;
                remainingProcPowerForDr[i] = 0.0F;
            } else if (forcedProcPowerForDr[i] > proc) {
                forcedProcPowerForDr[i] -= proc;
                remainingProcPowerForDr[i] = 0.0F;
            } else {
                remainingProcPowerForDr[i] += proc;
                forcedProcPowerForDr[i] = 0.0F;
            }
        }

    }

    /**
     * Charges fixed assignments against the given nodes in place: server capacities in both
     * dimensions and cluster load-dependent demand. A null list charges nothing.
     */
    public void subtractCapacitiesOfFixedAssignments(Node[] svn, Node[] dcn, List fixedAssignments) {
        if (fixedAssignments != null) {
            for (int i = 0; i < fixedAssignments.size(); ++i) {
                Assignment a = (Assignment)fixedAssignments.get(i);
                ServerNode server = (ServerNode)svn[a.serverId];
                server.setLoadIndependentCapacity(server.loadIndependentCapacity - a.loadIndependentUsage);
                server.setLoadDependentCapacity(server.loadDependentCapacity - a.loadDependentUsage);
                DynamicClusterNode nd = (DynamicClusterNode)dcn[a.dynamicClusterId];
                nd.setLoadDependentDemand(nd.loadDependentDemand - a.loadDependentUsage);
            }
        }

    }

    /**
     * Moves load from a loaded instance of a cluster to an instance of the same cluster without
     * load on another server. This puts to use a server left with spare load-dependent capacity
     * and a tight load-independent fit. One move is chosen per cluster: the candidate whose target
     * server has the lowest density, and the target's whole spare load-dependent capacity moves.
     * Moved targets leave the zero-load list for the flow list unless they belong to the fixed
     * list. Returns whether any move happened.
     */
    private boolean reassignAfterFlowSolve(Node[] svn, Node[] dcn, AssignmentList flowAssignments, AssignmentList reducedProcPowerAllocForDr, AssignmentList fixedAssignments) {
        int loglevel = 3;
        List currentAssignments = new Vector();

        int i;
        for (i = 0; i < flowAssignments.size(); ++i) {
            currentAssignments.add(flowAssignments.get(i));
        }

        List deletedAssignments = new Vector();

        for (i = 0; i < reducedProcPowerAllocForDr.size(); ++i) {
            deletedAssignments.add(reducedProcPowerAllocForDr.get(i));
        }

        // Fixed assignments with load join the donors; those without load join the candidate
        // receivers.
        Iterator iter = fixedAssignments.iterator();

        Assignment pa;
        while (iter.hasNext()) {
            pa = (Assignment)iter.next();
            if (pa.loadDependentUsage > this.EPSILONLoadDependent) {
                currentAssignments.add(pa);
            } else {
                deletedAssignments.add(pa);
            }
        }

        // Remaining capacity and demand are tracked on clones, so the inputs change only through
        // the moved assignments.
        Node[] remainingSvn = (Node[])Node.clone(svn);
        Node[] remainingDcn = (Node[])Node.clone(dcn);
        int[] serverInstancesOfDynamicCluster = new int[svn.length];
        int[] dynamicClusterInstancesPerServer = new int[dcn.length];

        for (i = 0; i < svn.length; ++i) {
            serverInstancesOfDynamicCluster[i] = 0;
        }

        for (i = 0; i < dcn.length; ++i) {
            dynamicClusterInstancesPerServer[i] = 0;
        }

        Assignment a;
        // dynamicClusterInstancesPerServer is indexed by cluster id and counts fixed plus loaded
        // instances; it is compared with maxInstances below.
        iter = fixedAssignments.iterator();

        while (iter.hasNext()) {
            a = (Assignment)iter.next();
            ((ServerNode)remainingSvn[a.serverId]).loadDependentCapacity -= a.loadDependentUsage;
            ((ServerNode)remainingSvn[a.serverId]).loadIndependentCapacity -= a.loadIndependentUsage;
            ((ServerNode)remainingSvn[a.serverId]).recomputeDensity();
            ((DynamicClusterNode)remainingDcn[a.dynamicClusterId]).loadDependentDemand -= a.loadDependentUsage;
            ((DynamicClusterNode)remainingDcn[a.dynamicClusterId]).recomputeDensity();
            ++serverInstancesOfDynamicCluster[a.serverId];
            ++dynamicClusterInstancesPerServer[a.dynamicClusterId];
        }

        iter = currentAssignments.iterator();

        while (iter.hasNext()) {
            a = (Assignment)iter.next();
            ((ServerNode)remainingSvn[a.serverId]).loadDependentCapacity -= a.loadDependentUsage;
            ((ServerNode)remainingSvn[a.serverId]).loadIndependentCapacity -= a.loadIndependentUsage;
            ((ServerNode)remainingSvn[a.serverId]).recomputeDensity();
            ((DynamicClusterNode)remainingDcn[a.dynamicClusterId]).loadDependentDemand -= a.loadDependentUsage;
            ((DynamicClusterNode)remainingDcn[a.dynamicClusterId]).recomputeDensity();
            ++serverInstancesOfDynamicCluster[a.serverId];
            ++dynamicClusterInstancesPerServer[a.dynamicClusterId];
        }

        // Smallest load-independent demand of any cluster. A target is accepted only if the space
        // it leaves is below this, so no other instance could use that space anyway.
        float minLoadIndep = Float.MAX_VALUE;

        for (i = 0; i < remainingDcn.length; ++i) {
            DynamicClusterNode nd = (DynamicClusterNode)dcn[i];
            float loadIndepDemand = nd.loadIndependentDemand;
            if (loadIndepDemand < minLoadIndep) {
                minLoadIndep = loadIndepDemand;
            }
        }

        float[] maxDensityOfServerTo = new float[dcn.length];
        Assignment[] bestSvnsFrom = new Assignment[dcn.length];
        Assignment[] bestSvnsTo = new Assignment[dcn.length];

        for (i = 0; i < dcn.length; ++i) {
            maxDensityOfServerTo[i] = Float.MAX_VALUE;
            bestSvnsFrom[i] = null;
            bestSvnsTo[i] = null;
        }

        iter = deletedAssignments.iterator();

        while (iter.hasNext()) {
            a = (Assignment)iter.next();
            ServerNode serverTo = (ServerNode)remainingSvn[a.serverId];
            float loadIndepCapTo = serverTo.loadIndependentCapacity;
            float loadDepCapTo = serverTo.loadDependentCapacity;
            // The target server must have spare capacity in both dimensions, and the cluster must
            // be below maxInstances.
            if (loadIndepCapTo > this.EPSILONLoadIndependent && loadDepCapTo > this.EPSILONLoadDependent && dynamicClusterInstancesPerServer[a.dynamicClusterId] < ((DynamicClusterNode)dcn[a.dynamicClusterId]).getMaxInstances()) {
                Iterator iter2 = currentAssignments.iterator();

                while (iter2.hasNext()) {
                    Assignment a2 = (Assignment)iter2.next();
                    ServerNode serverFrom = (ServerNode)remainingSvn[a2.serverId];
                    float procOfSvnFrom = a2.loadDependentUsage;
                    float loadIndep = a2.loadIndependentUsage;
                    float capDcFrom = serverFrom.loadDependentCapacity;
                    // The source must carry more than the target's spare load-dependent capacity
                    // plus EPSILON, and the target must hold the source's load-independent usage
                    // with a leftover below minLoadIndep. With spare 25, a source of 60 qualifies;
                    // when chosen it ends at 35, and the target at 25.
                    if (a2.dynamicClusterId == a.dynamicClusterId && this.EPSILONLoadDependent < procOfSvnFrom - loadDepCapTo && loadIndepCapTo >= loadIndep && loadIndepCapTo - loadIndep < minLoadIndep) {
                        this.Debug("Might be able to move from " + a2 + " to " + a + ", remainingSvnTo=" + remainingSvn[a.serverId] + " loadDependentCapacityOfMoveFrom=" + capDcFrom + " moveToDensity=" + serverTo.getDensity() + " moveFromDensity=" + serverFrom.getDensity(), loglevel);
                        if (serverTo.getDensity() < maxDensityOfServerTo[a.dynamicClusterId]) {
                            maxDensityOfServerTo[a.dynamicClusterId] = serverTo.getDensity();
                            bestSvnsTo[a.dynamicClusterId] = a;
                            bestSvnsFrom[a.dynamicClusterId] = a2;
                        }
                    }
                }
            }
        }

        boolean wasReallocated = false;

        for (i = 0; i < dcn.length; ++i) {
            maxDensityOfServerTo[i] = Float.MAX_VALUE;
            Assignment moveFrom = bestSvnsFrom[i];
            Assignment moveTo = bestSvnsTo[i];
            if (moveTo != null && moveFrom != null) {
                ServerNode serverTo = (ServerNode)remainingSvn[moveTo.serverId];
                ServerNode serverFrom = (ServerNode)remainingSvn[moveFrom.serverId];
                float capacityToMove = serverTo.loadIndependentCapacity;
                float loadIndepMove = moveFrom.loadIndependentUsage;
                capacityToMove = serverTo.loadDependentCapacity;
                float loadDepMoveFrom = moveFrom.loadDependentUsage;
                this.Debug("Before move proc=" + capacityToMove + " from " + moveFrom + ", remainingSvnFrom=" + serverFrom + " to " + moveTo + ", remainingSvnTo=" + serverTo, loglevel);
                // An earlier move in this loop may have drained the source below the amount to
                // move; such a move is skipped.
                if (loadDepMoveFrom < capacityToMove) {
                    this.Debug("Ignore because of other reassignment: loadDependentUsageOfMoveFrom=" + loadDepMoveFrom + " < capacityToMove=" + capacityToMove, loglevel);
                } else {
                    // The target server's spare goes to zero and the source server regains what
                    // left it, both on the clones.
                    serverTo.setLoadDependentCapacity(0.0F);
                    serverFrom.setLoadDependentCapacity(serverFrom.loadDependentCapacity + capacityToMove);
                    moveTo.loadDependentUsage += capacityToMove;
                    moveTo.recomputeDensity();
                    moveFrom.loadDependentUsage -= capacityToMove;
                    moveFrom.recomputeDensity();
                    boolean moveToExistsInAssignedList = false;
                    Iterator iter2 = fixedAssignments.iterator();

                    while (iter2.hasNext()) {
                        Assignment x = (Assignment)iter2.next();
                        if (moveTo == x) {
                            moveToExistsInAssignedList = true;
                            break;
                        }
                    }

                    this.Debug("Moved proc=" + capacityToMove + " from " + moveFrom + ", remainingSvnFrom=" + serverFrom + " to " + moveTo + ", remainingSvnTo=" + serverTo, loglevel);
                    // A moved target from the fixed list stays there; any other moves from the
                    // zero-load list to the flow list.
                    if (!moveToExistsInAssignedList) {
                        reducedProcPowerAllocForDr.remove(moveTo);
                        flowAssignments.add(moveTo);
                    }

                    wasReallocated = true;
                }
            }
        }

        return wasReallocated;
    }


    /**
     * Reallocates the residual load dependent demand of dynamic clusters to
     * reallocatable assignments on servers that still hold exactly one
     * assignment after the flow solution.
     * <p>
     * Unassignable assignments with a non-zero load dependent usage are treated
     * like current assignments, the others like reallocatable ones.  A
     * reallocated assignment that is not in the unassignable list is moved from
     * the reallocatable list to the current assignment list.
     *
     * @param currentServers the servers at the time of the flow solution
     * @param currentClusters the dynamic clusters at the time of the flow solution
     * @param currentAssignmentList the current assignment (may be updated)
     * @param reallocatableAssignmentList the assignments applicable for reallocation (may be updated)
     * @param unassignableAssignmentList the assignments which must be removed
     * @return whether any assignment was reallocated
     */
    private boolean reassignAfterFlowSolve2(Node[] currentServers, Node[] currentClusters,
                                            AssignmentList currentAssignmentList,
                                            AssignmentList reallocatableAssignmentList,
                                            AssignmentList unassignableAssignmentList) {
        boolean modifiedAssignmentList = false;
        int method = 3;

        // create the supporting data structures for easier coding
        List currentAssignmentVect = new Vector();
        for (int i = 0; i < currentAssignmentList.size(); i++) {
            currentAssignmentVect.add(currentAssignmentList.get(i));
        }

        List reallocatableAssignmentVect = new Vector();
        for (int i = 0; i < reallocatableAssignmentList.size(); i++) {
            reallocatableAssignmentVect.add(reallocatableAssignmentList.get(i));
        }

        {
            // Unassignable entries with load act as current assignments; those without load become
            // candidates to receive residual demand.
            Iterator iter = unassignableAssignmentList.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                if (assignment.loadDependentUsage > EPSILONLoadDependent) {
                    currentAssignmentVect.add(assignment);
                } else {
                    reallocatableAssignmentVect.add(assignment);
                }
            }
        }

        // Sequentially assign the removed assignments to servers based on
        // server capacity and cluster demand.
        Node[] residualServers = (Node[]) Node.clone(currentServers);
        // Both clones start full and are charged below with every unassignable and current
        // assignment.
        Node[] residualClusters = (Node[]) Node.clone(currentClusters);
        int[] MaxInstancesOnServer = new int[currentServers.length];
        int[] MaxInstancesForDynamicCluster = new int[currentClusters.length];

        // set MaxInstancesOnServer = 0 for all servers
        {
            for (int i = 0; i < currentServers.length; i++) {
                MaxInstancesOnServer[i] = 0;
            }
        }

        // set MaxInstancesForDynamicCluster = 0 for all clusters
        {
            for (int i = 0; i < currentClusters.length; i++) {
                MaxInstancesForDynamicCluster[i] = 0;
            }
        }

        // subtract the unassignable assignments from server capacity and cluster residual demand
        {
            Iterator iter = unassignableAssignmentList.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                ((ServerNode) residualServers[assignment.serverId]).loadDependentCapacity -= assignment.loadDependentUsage;
                ((ServerNode) residualServers[assignment.serverId]).loadIndependentCapacity -= assignment.loadIndependentUsage;
                ((ServerNode) residualServers[assignment.serverId]).recomputeDensity();
                ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand -= assignment.loadDependentUsage;
                ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).recomputeDensity();
                // Counts per server and per cluster include unassignable and current assignments.
                // The cluster count is compared with maxInstances, and the server count decides
                // which servers qualify.
                MaxInstancesOnServer[assignment.serverId]++;
                MaxInstancesForDynamicCluster[assignment.dynamicClusterId]++;
            }
        }

        // subtract the current assignments from server capacity and cluster residual demand
        {
            Iterator iter = currentAssignmentVect.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                ((ServerNode) residualServers[assignment.serverId]).loadDependentCapacity -= assignment.loadDependentUsage;
                ((ServerNode) residualServers[assignment.serverId]).loadIndependentCapacity -= assignment.loadIndependentUsage;
                ((ServerNode) residualServers[assignment.serverId]).recomputeDensity();
                ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand -= assignment.loadDependentUsage;
                ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).recomputeDensity();
                MaxInstancesOnServer[assignment.serverId]++;
                MaxInstancesForDynamicCluster[assignment.dynamicClusterId]++;
            }
        }

        // assign the reallocatable assignments
        {
            // Reallocated assignments are collected first and moved between the lists after the
            // loop.
            Vector reallocated = new Vector();
            Iterator iter = reallocatableAssignmentVect.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                ServerNode currentServer = (ServerNode) (residualServers[assignment.serverId]);
                float loadIndependentCapacityRemainingOnMoveToServer = currentServer.loadIndependentCapacity;
                float loadDependentCapacityRemainingOnMoveToServer = currentServer.loadDependentCapacity;
                // A candidate needs residual demand above EPSILON in its cluster, room under
                // maxInstances, and enough load-independent capacity left on its server for its
                // cluster.
                if (((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand > EPSILONLoadDependent
                    && MaxInstancesForDynamicCluster[assignment.dynamicClusterId] < ((DynamicClusterNode) currentClusters[assignment.dynamicClusterId]).getMaxInstances()
                    && loadIndependentCapacityRemainingOnMoveToServer > EPSILONLoadIndependent
                    && loadIndependentCapacityRemainingOnMoveToServer >= ((DynamicClusterNode) currentClusters[assignment.dynamicClusterId]).loadIndependentDemand) {
                    Debug("loadIndependentCapacityRemainingOnMoveToServer[" + assignment.serverId + "]=" + loadIndependentCapacityRemainingOnMoveToServer,
                          4);
                    if (MaxInstancesOnServer[assignment.serverId] == 1) { // only reallocate to servers having one assignment remaining
                        Assignment currentAssignmentOnServer = null;
                        {
                            Iterator iter2 = currentAssignmentVect.iterator();
                            while (iter2.hasNext()) {
                                Assignment next = (Assignment) (iter2.next());
                                if (next.serverId == assignment.serverId) { // first current assignment on the same server
                                    currentAssignmentOnServer = next;
                                    break;
                                }
                            }
                        }
                        
                        // The donor's cluster must also have unmet demand, and the residual moved
                        // must be smaller than the donor's load. With a residual of 10 for cluster
                        // A and a donor of cluster B at 40, B drops to 30 and A's instance gains
                        // 10. A's residual then becomes 0 and B's grows by 10.
                        if (currentAssignmentOnServer != null
                            && ((DynamicClusterNode) residualClusters[currentAssignmentOnServer.dynamicClusterId]).loadDependentDemand > EPSILONLoadDependent
                            && ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand < currentAssignmentOnServer.loadDependentUsage) {
                            float loadDependentResidualUsage = ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).loadDependentDemand;

                            Debug("Reallocate loadDependentResidualUsage=" + loadDependentResidualUsage + " after flowSolveSimplex", MESSAGE_DEBUG_HIGH_GRANULARITY);
                            Debug("   Increase in " + assignment, MESSAGE_DEBUG_HIGH_GRANULARITY);
                            Debug("   Reduce from " + currentAssignmentOnServer, MESSAGE_DEBUG_HIGH_GRANULARITY);

                            // reduce load dependent usage of the current assignment on the server
                            currentAssignmentOnServer.loadDependentUsage -= loadDependentResidualUsage;
                            currentAssignmentOnServer.recomputeDensity();

                            // increase load dependent usage of the reallocated assignment
                            assignment.loadDependentUsage += loadDependentResidualUsage;
                            assignment.recomputeDensity();

                            // update the residual demand of the involved dynamic clusters
                            ((DynamicClusterNode) residualClusters[currentAssignmentOnServer.dynamicClusterId]).loadDependentDemand += loadDependentResidualUsage;
                            ((DynamicClusterNode) residualClusters[assignment.dynamicClusterId]).setLoadDependentDemand((float) (0));

                            reallocated.add(assignment);
                            // Raising the server count to 2 stops a second reallocation on the
                            // same server in this call.
                            MaxInstancesOnServer[assignment.serverId]++;
                            MaxInstancesForDynamicCluster[assignment.dynamicClusterId]++;
                        }
                    }
                }
            }

            // if a reallocated assignment is not found in unassignableAssignmentList,
            // it came from the reallocatable assignments and is moved into the current
            // assignment since it now has non-zero LoadDependentUsage.
            // if a reallocated assignment is found in unassignableAssignmentList,
            // it keeps its place there.
            boolean found;
            iter = reallocated.iterator();
            while (iter.hasNext()) {
                Assignment assignment = (Assignment) (iter.next());
                found = false;
                Iterator iter2 = unassignableAssignmentList.iterator();
                while (iter2.hasNext()) {
                    Assignment next = (Assignment) (iter2.next());
                    if (assignment == next) {
                        found = true;
                        break;
                    }
                }

                if (!found) { // reallocated from reallocatableAssignment
                    reallocatableAssignmentList.remove(assignment);
                    currentAssignmentList.add(assignment);
                }

                modifiedAssignmentList = true;
            }
        }

        return modifiedAssignmentList;
    }

    /**
     * Each epsilon is a hundred-thousandth of the largest value in its dimension, over server
     * capacities and cluster demands; a largest load-dependent value of 2000 gives 0.02. When
     * every value is 0 or negative, the epsilon becomes 0.
     */
    public void computeEPSILONs(Node[] servers, Node[] clusters) {
        float biggestLoadDependent = 0;
        float biggestLoadIndependent = 0;
        for (int i = 0; i < servers.length; i++) {
            if (((ServerNode) servers[i]).loadDependentCapacity > biggestLoadDependent)
                biggestLoadDependent = ((ServerNode) servers[i]).loadDependentCapacity;

            if (((ServerNode) servers[i]).loadIndependentCapacity > biggestLoadIndependent)
                biggestLoadIndependent = ((ServerNode) servers[i]).loadIndependentCapacity;
        }

        for (int i = 0; i < clusters.length; i++) {
            if (((DynamicClusterNode) clusters[i]).loadDependentDemand > biggestLoadDependent)
                biggestLoadDependent = ((DynamicClusterNode) clusters[i]).loadDependentDemand;

            if (((DynamicClusterNode) clusters[i]).loadIndependentDemand > biggestLoadIndependent)
                biggestLoadIndependent = ((DynamicClusterNode) clusters[i]).loadIndependentDemand;
        }

        EPSILONLoadDependent = biggestLoadDependent / 100000;
        EPSILONLoadIndependent = biggestLoadIndependent / 100000;

        Debug("COMPUTED EPSILONLoadDependent=" + EPSILONLoadDependent + "  EPSILONLoadIndependent=" + EPSILONLoadIndependent, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
    }

    /**
     * Returns the assignment with the given pair, or null. The early null return relies on the lbp
     * queue yielding assignments in increasing cluster id order. A new queue is built from the
     * list on every call.
     */
    private Assignment getAssignment(List things, int dynamicClusterId, int serverId) {
        Assignment assignment = null;
        PriorityQueue itemQueue = new PriorityQueue(things, lbp);
        while (!itemQueue.isEmpty()) {
            assignment = (Assignment) (itemQueue.getMaxNode());
            if (assignment.dynamicClusterId > dynamicClusterId)
                return null;
            else if (assignment.dynamicClusterId == dynamicClusterId && assignment.serverId == serverId)
                return assignment;
        }
        return null;
    }

    /**
     * True as soon as one residual server has both capacities above their EPSILON.
     */
    private boolean anyServerHasUnassignedLoadDependentAndLoadIndependentCapacity(ServerNode[] residualServers) {
        for (int i = 0; i < residualServers.length; i++) {
            if (residualServers[i].loadDependentCapacity > EPSILONLoadDependent && residualServers[i].loadIndependentCapacity > EPSILONLoadIndependent) {
                Debug("Server " + residualServers[i] + " has MemAndProc.", MESSAGE_DEBUG_HIGH_GRANULARITY);
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one residual cluster has both demands above their EPSILON.
     */
    private boolean anyDynamicClusterHasUnassignedLoadDependentAndLoadIndependentUsage(DynamicClusterNode[] residualClusters) {
        for (int i = 0; i < residualClusters.length; i++) {
            if (residualClusters[i].loadDependentDemand > EPSILONLoadDependent && residualClusters[i].loadIndependentDemand > EPSILONLoadIndependent) {
                Debug("DynamicCluster " + residualClusters[i] + " has MemAndProc.", MESSAGE_DEBUG_HIGH_GRANULARITY);
                return true;
            }
        }
        return false;
    }

    /**
     * Among clusters with unmet demand in both dimensions and still below maxInstances, chooses
     * the one with the smallest load-independent demand. It then reports whether any server has
     * spare load-dependent capacity and room for that cluster within EPSILON. incrementalPlacement
     * uses it to decide whether another placement round could add anything.
     */
    private boolean canBeSatisfied(DynamicClusterNode[] residualClusters, ServerNode[] residualServers, AssignmentList currentAssignmentList) {
        DynamicClusterNode lowestCluster = null;
        float lowestResidualLoadIndependentDemand = Float.MAX_VALUE;
        for (int i = 0; i < residualClusters.length; i++) {
            if (residualClusters[i].loadDependentDemand > EPSILONLoadDependent
                && residualClusters[i].loadIndependentDemand > EPSILONLoadIndependent
                && currentAssignmentList.countOfServersForDynamicCluster[i] < residualClusters[i].getMaxInstances()
                && lowestResidualLoadIndependentDemand > residualClusters[i].loadIndependentDemand) {
                lowestResidualLoadIndependentDemand = residualClusters[i].loadIndependentDemand;
                lowestCluster = residualClusters[i];
            }
        }

        if (lowestResidualLoadIndependentDemand < Float.MAX_VALUE) {
            for (int i = 0; i < residualServers.length; i++) {
                if (residualServers[i].loadDependentCapacity > EPSILONLoadDependent
                    && residualServers[i].loadIndependentCapacity > EPSILONLoadIndependent
                    && residualServers[i].loadIndependentCapacity - lowestResidualLoadIndependentDemand >= -EPSILONLoadIndependent) {
                    Debug("Server " + residualServers[i] + " can satisfy LoadIndependentDemand" + " of " + lowestCluster, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    return true;
                }
            }
        }
        if (lowestCluster != null)
            Debug("DynamicCluster " + lowestCluster + " has lowest residual LoadIndependentDemand" + " but cannot be satisfied by any server.", MESSAGE_DEBUG_HIGH_GRANULARITY);
        return false;
    }

    /**
     * Convert the clusters[].maxInstances with the default value of -1
     * to the given value of maxInstances
     *
     * @param clusters -  the dynamic clusters that need to check maxInstances
     * @param maxInstances - the max values of server instances for one dynamic cluster 
     */
    private void setMaxPolicies(Node[] clusters, int maxInstances) {
        // Both placements call this before verifyAndResetAssignmentToSatisfyMaxPolicies, whose
        // count comparison assumes no -1 remains. With 8 servers, a -1 becomes 8.
        for (int i = 0; i < clusters.length; i++) {
            DynamicClusterNode cluster = (DynamicClusterNode) clusters[i];

            if (cluster.getMaxInstances() == -1)
                cluster.setMaxInstances(maxInstances);
        }
    }

    /**
     * Post assignment processing to meet the maxInstances limits of the
     * automatically managed dynamic clusters.  Assignments are removed in
     * density order until each cluster has no more servers than its limit.
     * Removed assignments are added with zero load dependent usage to the
     * unassignable list, if one is given.
     */
    private void verifyAndResetAssignmentToSatisfyMaxPolicies(Node[] clusters, Node[] servers, AssignmentList savedAssignment,
                                                              AssignmentList unassignableAssignmentList) {
        // Counts are indexed by position i while the queue is built from the cluster's id, so the
        // arrays must be ordered by id, as the placement entry points build them.
        for (int i = 0; i < clusters.length; i++) {
            Assignment assignment = null;
            DynamicClusterNode cluster = (DynamicClusterNode) clusters[i];
            PriorityQueue densityQueue = new AssignmentNodePriorityQueue(savedAssignment, cluster.dynamicClusterId, adc);
            if (!cluster.isManuallyManaged()) {
                // Each round removes the top of the adc queue built before the loop, until the
                // list's server count for the cluster is no more than maxInstances; maxInstances 2
                // with 4 servers removes two.
                while (cluster.getMaxInstances() < savedAssignment.countOfServersForDynamicCluster[i]) {
                    Debug("verifyAndResetAssignmentToSatisfyMaxPolicies: a.getMaxPolicy()=" + cluster.getMaxInstances()
                          + " savedAssignment.countOfServersForDynamicCluster[i]=" + savedAssignment.countOfServersForDynamicCluster[i], MESSAGE_DEBUG_HIGH_GRANULARITY);
                    assignment = (Assignment) (densityQueue.getMaxNode());
                    savedAssignment.remove(assignment);
                    Debug("   Removing " + assignment, MESSAGE_DEBUG_HIGH_GRANULARITY);
                    if (unassignableAssignmentList != null) {
                        assignment.setLoadDependentUsage((float) (0));
                        unassignableAssignmentList.add(assignment);
                    }
                }
            }
        }
    }

    /**
     * Replaces invalid demands, capacities and usages with 0 and removes
     * assignments of automatically managed clusters from overloaded servers
     * until each server's capacity is met.  Removed assignments are added with
     * zero load dependent usage to the unassignable list, if one is given.
     */
    public void makeFeasibleBeforeSolve(Node[] clusters, Node[] servers, AssignmentList currentAssignmentList, AssignmentList unassignableAssignmentList) {
        // Check the invalid numbers at the beginning
        for (int i = 0; i < clusters.length; i++) {
            // A bad load-independent demand is reported at warning level, a bad load-dependent
            // demand at error level; both become 0.
            DynamicClusterNode cluster = (DynamicClusterNode) clusters[i];
            if (Float.isNaN(cluster.loadIndependentDemand) || cluster.loadIndependentDemand == Float.POSITIVE_INFINITY
                || cluster.loadIndependentDemand == Float.NEGATIVE_INFINITY) {
                Debug("Bad input loadIndependentDemand=" + cluster.loadIndependentDemand + ", using 0 for " + cluster, MESSAGE_WARNING);
                cluster.setLoadIndependentDemand(((float) 0));

            }
            if (Float.isNaN(cluster.loadDependentDemand) || cluster.loadDependentDemand == Float.POSITIVE_INFINITY
                || cluster.loadDependentDemand == Float.NEGATIVE_INFINITY) {
                Debug("Bad input loadDependentDemand=" + cluster.loadDependentDemand + ", using 0 for " + cluster, MESSAGE_ERROR);
                cluster.setLoadDependentDemand(((float) 0));
            }
        }

        for (int i = 0; i < servers.length; i++) {
            ServerNode server = (ServerNode) servers[i];
            // Server capacities are checked only for NaN and negative infinity; positive infinity
            // is kept.
            if (Float.isNaN(server.loadIndependentCapacity) || server.loadIndependentCapacity == Float.NEGATIVE_INFINITY) {
                Debug("Bad input loadIndependentCapacity=" + server.loadIndependentCapacity + ", using 0 for " + server, MESSAGE_WARNING);
                server.setLoadIndependentCapacity(((float) 0));
            }
            if (Float.isNaN(server.loadDependentCapacity) || server.loadDependentCapacity == Float.NEGATIVE_INFINITY) {
                Debug("Bad input loadDependentCapacity=" + server.loadDependentCapacity + ", using 0 for " + server, MESSAGE_WARNING);
                server.setLoadDependentCapacity(((float) 0));
            }

            // Compare the server's actual capacity usage (due to current assignments) with its capacity limit, and
            // remove the item that has lowest 'density' from current assignment until the actual capacity usage is less than the server limit.
            float currentLoadIndependentDemand = (float) 0.0;
            float currentLoadDependentDemand = (float) 0.0;
            // Per server, every assignment on it is summed, but only automatic clusters'
            // assignments are offered for removal.
            AssignmentList densityComputableAssignments = new AssignmentList(clusters.length, servers.length);

            // The whole assignment list is scanned once for each server.
            Iterator iter = currentAssignmentList.iterator();
            while (iter.hasNext()) { // accumulate usage for the current server. Put assignments for the current server into densityComputableAssignments.
                Assignment assignment = (Assignment) (iter.next());
                if (assignment.serverId == server.serverId) {
                    if (Float.isNaN(assignment.loadDependentUsage) || assignment.loadDependentUsage == Float.POSITIVE_INFINITY
                        || assignment.loadDependentUsage == Float.NEGATIVE_INFINITY) {
                        Debug("Bad input loadDependentUsage=" + assignment.loadDependentUsage + ", using 0 for " + assignment, MESSAGE_WARNING);
                        assignment.loadDependentUsage = (float) 0.0;
                    }
                    if (Float.isNaN(assignment.loadIndependentUsage) || assignment.loadIndependentUsage == Float.POSITIVE_INFINITY
                        || assignment.loadIndependentUsage == Float.NEGATIVE_INFINITY) {
                        Debug("Bad input loadIndependentUsage=" + assignment.loadIndependentUsage + ", using 0 for " + assignment, MESSAGE_WARNING);
                        assignment.loadIndependentUsage = (float) 0.0;
                    }
                    currentLoadDependentDemand += assignment.loadDependentUsage;
                    currentLoadIndependentDemand += assignment.loadIndependentUsage;
                    if (!((DynamicClusterNode) clusters[assignment.dynamicClusterId]).isManuallyManaged())
                        densityComputableAssignments.add(assignment);
                }
            }

            // while the server's usage still exceeds its capacity,
            // remove the assignment with the lowest density
            PriorityQueue itemQueue = new AssignmentNodePriorityQueue(densityComputableAssignments, adc);
            // Removes until both totals are below capacity plus EPSILON, or no candidate is left.
            // Usages of 60 and 50 on a capacity of 100 total 110, so one is removed in adc queue
            // order. Manual assignments stay even if the server remains over capacity.
            while (!itemQueue.isEmpty()
                   && (currentLoadIndependentDemand >= server.loadIndependentCapacity + EPSILONLoadIndependent || currentLoadDependentDemand >= server.loadDependentCapacity
                                                                                                                 + EPSILONLoadDependent)) {
                Assignment assignment = (Assignment) (itemQueue.getMaxNode());
                DynamicClusterNode cluster = (DynamicClusterNode) clusters[assignment.dynamicClusterId];

                // update the current assignment                                
                currentAssignmentList.remove(assignment);
                Debug("makeFeasibleBeforeSolve currentLoadDependentDemand=" + currentLoadDependentDemand + "(capacity=" + server.loadDependentCapacity
                      + ") currentLoadIndependentDemand=" + currentLoadIndependentDemand + "(" + "capacity=" + server.loadIndependentCapacity + ")", MESSAGE_INFO);
                currentLoadDependentDemand -= assignment.loadDependentUsage;
                currentLoadIndependentDemand -= assignment.loadIndependentUsage;
                Debug("   Removing " + assignment + " to make " + server + " feasible", MESSAGE_INFO);
                if (unassignableAssignmentList != null) {
                    assignment.setLoadDependentUsage((float) (0));
                    unassignableAssignmentList.add(assignment);
                }
            }
        }
    }

    /**
     * Builds nodes from parallel arrays, named ServerNode<i> and DynamicCluster<i> with ids equal
     * to the index, and delegates to the map-based placement. exclusiveClusterArrays is passed as
     * the old instance placement and possibleServerArrays receives the new one. savedAssignment
     * carries loads in and out.
     */
    public static boolean placement(float[] loadDependentCapacityOnServer, float[] loadIndependentDemandOnDynamicCluster,
                                    float[] loadIndependentCapacityOnServer, float[] loadDependentDemandOnDynamicCluster, boolean[] manualRegistered,
                                    int[] minInstances, int[] maxInstances, boolean[][] possibleServerArrays, float[][] savedAssignment, boolean[][] exclusiveClusterArrays,
                                    TwoDimensionalKnapsack twoDKa) {
        if (loadDependentDemandOnDynamicCluster.length != loadIndependentDemandOnDynamicCluster.length)
            throw new IllegalArgumentException("loadDependentDemand.length != loadIndependentDemand.length");

        // With no clusters this returns true before building anything.
        if (loadIndependentDemandOnDynamicCluster.length == 0)
            return true;

        ServerNode[] servers = new ServerNode[loadDependentCapacityOnServer.length];
        HashMap serversMap = new HashMap();

        //copy the server capacity information
        for (int i = 0; i < loadDependentCapacityOnServer.length; i++) {
            servers[i] = new ServerNode("ServerNode" + i, loadIndependentCapacityOnServer[i], loadDependentCapacityOnServer[i]);
            servers[i].setServerId(i);
            serversMap.put(servers[i].serverName, servers[i]);
        }

        DynamicClusterNode[] clusters = new DynamicClusterNode[loadIndependentDemandOnDynamicCluster.length];
        HashMap clustersMap = new HashMap();

        //copy the dynamic cluster policy demand information
        for (int i = 0; i < loadIndependentDemandOnDynamicCluster.length; i++) {
            int c_minInstances = 1;
            int c_maxInstances = -1;

            // Manual clusters get minInstances 0 and maxInstances -1. Automatic clusters take the
            // given arrays, or default to minimum 1 and -1, which setMaxPolicies later turns into
            // the server count.
            if (manualRegistered[i] == true) {
                clusters[i] = new DynamicClusterNode("DynamicCluster" + i, loadIndependentDemandOnDynamicCluster[i], "manual", 0, -1);
                clusters[i].setLoadDependentDemand(loadDependentDemandOnDynamicCluster[i]);
                clusters[i].setDynamicClusterId(i);
            } else {

                if (minInstances == null)
                    c_minInstances = 1;
                else
                    c_minInstances = minInstances[i];

                if (maxInstances == null)
                    c_maxInstances = -1;
                else
                    c_maxInstances = maxInstances[i];

                clusters[i] = new DynamicClusterNode("DynamicCluster" + i, loadIndependentDemandOnDynamicCluster[i], "automatic", c_minInstances, c_maxInstances);
                clusters[i].setLoadDependentDemand(loadDependentDemandOnDynamicCluster[i]);
                clusters[i].setDynamicClusterId(i);
            }
            clustersMap.put(clusters[i].dynamicClusterName, clusters[i]);
        }
        return placement(clustersMap, serversMap, exclusiveClusterArrays, possibleServerArrays, savedAssignment, twoDKa);

    }


  /**
   * Places dynamic clusters on servers using arrays indexed by dynamicClusterId and serverId.
   * 
   * @param dynamicClusterNodes
   *          DynamicClusterNode values; their number must be equal to loadPlacement.length
   * @param serverNodes
   *          ServerNode values; their number must be equal to loadPlacement[0].length
   * @param oldInstancePlacement
   *          the current placement: oldInstancePlacement[i][j] == true when dynamic cluster i has an instance on
   *          server j. Read only.
   * @param instancePlacement
   *          set to the new placement of dynamic cluster instances to servers on output
   * @param loadPlacement
   *          the current load of each assignment on input and the new load of each assignment on output
   * @param reusePreviousComputation
   *          the instance to run the placement with; a new one is created when null
   * 
   * @return the result of incrementalPlacement; true when there is nothing to place, false when there are no servers
   */
  public static boolean placement(HashMap dynamicClusterNodes, HashMap serverNodes, boolean[][] oldInstancePlacement, boolean[][] instancePlacement, float[][] loadPlacement, TwoDimensionalKnapsack reusePreviousComputation) throws IllegalArgumentException {

    // When no instance is given, a new one uses automatic removal (0) and debug level 4.
    if (reusePreviousComputation == null) reusePreviousComputation = new TwoDimensionalKnapsack(true, 0, true, true,
                                                                                                4);

    if (oldInstancePlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input oldInstancePlacement is null");
    }
    if (instancePlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input instancePlacement is null");
    }
    if (loadPlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input loadPlacement is null");
    }
    if (loadPlacement.length != dynamicClusterNodes.size()) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement.length=" + loadPlacement.length + " and dynamicClusterNodes.size()=" + dynamicClusterNodes.size());
    }
    if (loadPlacement.length != instancePlacement.length) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement.length=" + loadPlacement.length + " and instancePlacement.length=" + instancePlacement.length);
    }
    if (loadPlacement.length != oldInstancePlacement.length) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement.length=" + loadPlacement.length + " and oldInstancePlacement.length=" + oldInstancePlacement.length);
    }
    if (dynamicClusterNodes.size() == 0) {
      reusePreviousComputation.Debug("Warning dynamicClusterNodes.size=0, nothing to place: returning true.", MESSAGE_WARNING);
      return true;
    }
    // Row 0 exists here because the zero-cluster case has already returned.
    if (loadPlacement[0].length != serverNodes.size()) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement[0].length=" + loadPlacement[0].length + " and serverNodes.size()=" + serverNodes.size());
    }
    if (loadPlacement[0].length != instancePlacement[0].length) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement[0].length=" + loadPlacement[0].length + " and instancePlacement[0].length=" + instancePlacement[0].length);
    }
    if (loadPlacement[0].length != oldInstancePlacement[0].length) {
      // illegal placement
      throw new IllegalArgumentException("Error sizes do not match for loadPlacement[0].length=" + loadPlacement[0].length + " and oldInstancePlacement[0].length=" +
                                         oldInstancePlacement[0].length);
    }
    if (serverNodes.size() == 0) {
      reusePreviousComputation.Debug("Warning serverNodes.size=0, nothing to place: returning false.", MESSAGE_WARNING);
      return false;
    }
    // build the sorted dynamicClusterNodes
    DynamicClusterNode[] LOCAL_MACHINES_sortedArrayDynamicClusters = new DynamicClusterNode[dynamicClusterNodes.size()];
    // Each node goes into the slot given by its id, so ids must run from 0 to n-1 without gaps or
    // repeats. A negative id is logged and leaves its slot null.
    Iterator iterator = dynamicClusterNodes.values().iterator();
    while (iterator.hasNext()) {
      DynamicClusterNode xnt = (DynamicClusterNode) iterator.next();
      if (xnt.dynamicClusterId >= 0) {
        LOCAL_MACHINES_sortedArrayDynamicClusters[xnt.dynamicClusterId] = xnt;
      }
      else {
        reusePreviousComputation.Debug("Bad DynamicClusterId " + xnt.dynamicClusterId + " was passed to placement", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
      }
    }

    // build the sorted serverNodes
    ServerNode[] serverArray = new ServerNode[serverNodes.size()];
    iterator = serverNodes.values().iterator();
    while (iterator.hasNext()) {
      ServerNode xnt = (ServerNode) iterator.next();
      if (xnt.serverId >= 0) {
        serverArray[xnt.serverId] = xnt;
      }
      else {
        reusePreviousComputation.Debug("Bad ServerId " + xnt.serverId + " was passed to placement", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
      }
    }

    // build the input assignments
    AssignmentList savedAssignments = new AssignmentList(LOCAL_MACHINES_sortedArrayDynamicClusters.length, serverArray.length);
    // Each flagged pair becomes an assignment with its given load and its cluster's full
    // load-independent demand.
    for (int i = 0; i < LOCAL_MACHINES_sortedArrayDynamicClusters.length; ++i) {
      for (int j = 0; j < serverArray.length; ++j) {
        if (oldInstancePlacement[i][j]) {
          savedAssignments.add(new Assignment(LOCAL_MACHINES_sortedArrayDynamicClusters[i], serverArray[j], loadPlacement[i][j],
                                              LOCAL_MACHINES_sortedArrayDynamicClusters[i].loadIndependentDemand));
        }
      }
    }

    // call the main algorithm
    AssignmentList newAssignments = new AssignmentList(LOCAL_MACHINES_sortedArrayDynamicClusters.length, serverArray.length);
    // incrementalPlacement reads the old placement from this field rather than from a parameter.
    reusePreviousComputation.savedAssignments = savedAssignments;
    boolean result = reusePreviousComputation.incrementalPlacement(serverArray, LOCAL_MACHINES_sortedArrayDynamicClusters, newAssignments);

    // get the results
    for (int i = 0; i < LOCAL_MACHINES_sortedArrayDynamicClusters.length; ++i) {
      // Every pair is reset before the result is written, so pairs absent from the result end as
      // false and 0.
      for (int j = 0; j < serverArray.length; ++j) {
        instancePlacement[i][j] = false;
        loadPlacement[i][j] = 0;
      }
    }
    iterator = newAssignments.iterator();
    while (iterator.hasNext()) {
      Assignment as = (Assignment) iterator.next();
      instancePlacement[as.dynamicClusterId][as.serverId] = true;
      loadPlacement[as.dynamicClusterId][as.serverId] = as.loadDependentUsage;
    }

    return result;

  }

  /**
   * Public method that updates the placement information.
   * 
   * @param groupName
   * @param dynamicClusterNodes
   * @param nodes
   * @param oldPlacement - Read only
   * @param newPlacement - initialized on output
   * @return boolean reflecting if the placement was successful
   * @throws IllegalArgumentException
   */
  public boolean placement(String groupName, HashMap dynamicClusterNodes, HashMap nodes, AssignmentList oldPlacement, AssignmentList newPlacement) throws IllegalArgumentException {

    // Instance variant over maps: records the group name for error messages, orders the nodes by
    // id, and runs incrementalPlacement starting from oldPlacement, writing the result into
    // newPlacement.
    if (groupName == null) {
      // illegal placement
      throw new IllegalArgumentException("Error null nodeGroupName not allowed.");
    }

    nodeGroupName = groupName;

    if (oldPlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input oldInstancePlacement is null");
    }
    if (newPlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input instancePlacement is null");
    }

    // Unlike the array variant, this one makes no size checks between the maps and the lists.
    if (dynamicClusterNodes.size() == 0) {
      Debug("Warning dynamicClusterNodes.size=0, nothing to place: returning true.", MESSAGE_WARNING);
      return true;
    }
    if (nodes.size() == 0) {
      Debug("Warning serverNodes.size=0, nothing to place: returning false.", MESSAGE_WARNING);
      return false;
    }
    // build the sorted dynamicClusterNodes
    DynamicClusterNode[] dcArray = new DynamicClusterNode[dynamicClusterNodes.size()];
    Iterator iterator = dynamicClusterNodes.values().iterator();
    while (iterator.hasNext()) {
      DynamicClusterNode dc = (DynamicClusterNode) iterator.next();
      if (dc.dynamicClusterId >= 0) {
        dcArray[dc.dynamicClusterId] = dc;
      }
      else {
        Debug("Bad DynamicClusterId " + dc.dynamicClusterId + " was passed to placement", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
      }
    }

    // build the sorted serverNodes
    ServerNode[] nodeArray = new ServerNode[nodes.size()];
    iterator = nodes.values().iterator();
    while (iterator.hasNext()) {
      ServerNode node = (ServerNode) iterator.next();
      if (node.serverId >= 0) {
        nodeArray[node.serverId] = node;
      }
      else {
        Debug("Bad DynamicClusterId " + node.serverId + " was passed to placement", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
      }
    }

    // incrementalPlacement works on this new AssignmentList object rather than on the caller's
    // list, and replaces it with its result afterwards.
    savedAssignments = new AssignmentList(oldPlacement);
    return incrementalPlacement(nodeArray, dcArray, newPlacement);

  }

  /**
   * Convenience method for clients desiring to take advantage of multiple invocations.
   * 
   * @param nodeGroupName
   * @param dynamicClusterNodes
   * @param nodes
   * @param oldPlacement
   * @param newPlacement
   * @param reuseCalculation
   *          - can be null, in which case a new instance is created.
   * @return boolean reflecting if the placement was successful
   */
  public static boolean placement(String nodeGroupName, HashMap dynamicClusterNodes, HashMap nodes, AssignmentList oldPlacement, AssignmentList newPlacement,
                                  TwoDimensionalKnapsack reuseCalculation) throws IllegalArgumentException {
    // Creates an instance with automatic removal and debug level 4 when none is given, then runs
    // the instance variant.
    if (reuseCalculation == null) reuseCalculation = new TwoDimensionalKnapsack(true, 0, true, true,
                                                                                4);
    return reuseCalculation.placement(nodeGroupName, dynamicClusterNodes, nodes, oldPlacement, newPlacement);
  }

  /**
   * Recomputes the placement after discarding the assignment of the given dynamic cluster on the excluded node. The
   * differences between the kept assignments and the new placement are added to changes.
   * 
   * @param dynamicClusterName
   * @param excludedNodeName
   * @param dynamicClusterNodes
   * @param nodes
   * @param currentPlacement
   * @param changes
   * @return the instance used for the placement, or null when there is nothing to place
   */
  public static TwoDimensionalKnapsack reassign(String dynamicClusterName, String excludedNodeName, HashMap dynamicClusterNodes, HashMap nodes, AssignmentList currentPlacement,
                                                Vector changes) throws IllegalArgumentException {

    // Works on clones of every node, raising maxInstances -1 to the node count and minInstances
    // below 1 to 1. Each old assignment other than the excluded pair either stays as a zero-load
    // instance with its load taken out of demand and capacity, or leaves the problem. It leaves
    // once its cluster already keeps its minimum, taking its resources and one unit of
    // maxInstances with it. The excluded pair's load stays in its cluster's demand and must find
    // room elsewhere; changes receives the differences between kept and new assignments.
    int pass = 0;
    TwoDimensionalKnapsack newPlacement = new TwoDimensionalKnapsack(true, 0, true, true, 4);

    final int DEBUG_LEVEL = 4;
    DynamicClusterNode dynamicClusterNodeMatch = null;

    if (currentPlacement == null) {
      // illegal placement
      throw new IllegalArgumentException("Error bad input currentPlacement is null");
    }
    if (dynamicClusterNodes.size() == 0) {
      newPlacement.Debug("Warning dynamicClusterNodes.size=0, nothing to place: returning true.", MESSAGE_WARNING);
      return null;
    }
    if (nodes.size() == 0) {
      newPlacement.Debug("Warning serverNodes.size=0, nothing to place: returning false.", MESSAGE_WARNING);
      return null;
    }
    // A missing name yields a null node whose field access throws; that is turned into an
    // IllegalArgumentException.
    int _dynamicClusterId;
    try {
      _dynamicClusterId = ((DynamicClusterNode) dynamicClusterNodes.get(dynamicClusterName)).dynamicClusterId;
    }
    catch (Throwable t) {
      throw new IllegalArgumentException("Error dynamicClusterName=" + dynamicClusterName + " not found.");
    }
    int _nodeId;
    try {
      _nodeId = ((ServerNode) nodes.get(excludedNodeName)).serverId;
    }
    catch (Throwable t) {
      throw new IllegalArgumentException("Error excludedNodeName=" + excludedNodeName + " not found.");
    }

    // build the sorted dynamicClusterNodes
    DynamicClusterNode[] sortedDynamicClusters = new DynamicClusterNode[dynamicClusterNodes.size()];
    Iterator iterator = dynamicClusterNodes.values().iterator();
    while (iterator.hasNext()) {
      DynamicClusterNode dc = (DynamicClusterNode) iterator.next();
      if (dc.dynamicClusterId >= 0) {
        sortedDynamicClusters[dc.dynamicClusterId] = (DynamicClusterNode) dc.clone();
        if (sortedDynamicClusters[dc.dynamicClusterId].getMaxInstances() == -1) sortedDynamicClusters[dc.dynamicClusterId].setMaxInstances(nodes.size());
        if (dc.dynamicClusterName.equals(dynamicClusterName)) dynamicClusterNodeMatch = dc;

        if (sortedDynamicClusters[dc.dynamicClusterId].getMinInstances() <= 0) sortedDynamicClusters[dc.dynamicClusterId].setMinInstances(1);
      }
      else {
        newPlacement.Debug("Bad DynamicClusterId " + dc.dynamicClusterId + " was passed to placement", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
      }
    }
    if (dynamicClusterNodeMatch == null) {
      throw new IllegalArgumentException("Error dynamicClusterName=" + dynamicClusterName + " not found.");
    }

    // build the sorted serverNodes
    ServerNode[] serverNodeSlots = new ServerNode[nodes.size()];
    iterator = nodes.values().iterator();

    while (iterator.hasNext()) {
      ServerNode n = (ServerNode) iterator.next();
      if (n.serverId >= 0) {
        serverNodeSlots[n.serverId] = (ServerNode) n.clone();
      }
      else {
        newPlacement.Debug("Bad DynamicClusterId " + n.serverId + " was passed to placement", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
      }
    }

    newPlacement.savedAssignments = new AssignmentList(sortedDynamicClusters.length, serverNodeSlots.length);
    newPlacement.Debug("currentPlacement=" + currentPlacement + " (during reassign)", DEBUG_LEVEL);
    iterator = currentPlacement.iterator();
    while (iterator.hasNext()) {
      Assignment as = (Assignment) iterator.next();
      final Assignment asclone = new Assignment(sortedDynamicClusters[as.dynamicClusterId], serverNodeSlots[as.serverId], as.loadDependentUsage, as.loadIndependentUsage);

      if (asclone.dynamicClusterId == _dynamicClusterId && asclone.serverId == _nodeId) {
        // do not replace this invalid placement
      }
      else {
        // The count kept so far decides, so the first minInstances old assignments of each
        // cluster, in list order, are kept and the rest leave the problem.
        if (pass == 0 && newPlacement.savedAssignments.countOfServersForDynamicCluster[asclone.dynamicClusterId] >= sortedDynamicClusters[asclone.dynamicClusterId].getMinInstances()) {
          // enough instances are kept already: take the resources of this assignment and lower the max instances by one
          sortedDynamicClusters[asclone.dynamicClusterId].loadDependentDemand -= asclone.loadDependentUsage;
          serverNodeSlots[asclone.serverId].loadDependentCapacity -= asclone.loadDependentUsage;
          serverNodeSlots[asclone.serverId].loadIndependentCapacity -= asclone.loadIndependentUsage;
          serverNodeSlots[asclone.serverId].recomputeDensity();
          if (sortedDynamicClusters[asclone.dynamicClusterId].getMaxInstances() >= 1) sortedDynamicClusters[asclone.dynamicClusterId].setMaxInstances(sortedDynamicClusters[asclone.dynamicClusterId].getMaxInstances()-1);
        }
        else {
          // Kept instances lose their previous load from cluster demand and from the server's
          // load-dependent capacity; the server's load-independent capacity is left as it is.
          sortedDynamicClusters[asclone.dynamicClusterId].loadDependentDemand -= asclone.loadDependentUsage;
          serverNodeSlots[asclone.serverId].loadDependentCapacity -= asclone.loadDependentUsage;
          serverNodeSlots[asclone.serverId].recomputeDensity();
          asclone.setLoadDependentUsage(0);
          newPlacement.savedAssignments.add(asclone);
        }
      }
    }

    newPlacement.Debug("Using tdk2.savedAssignments=" + newPlacement.savedAssignments + " (during reassign)", DEBUG_LEVEL);

    /*
     * before changing server load-independent capacities, estimate the total load independent allocations
     * on the excluded node.
     */
    float sum = 0.0f;
    // Sum of the load-independent usage kept on the excluded node, measured before its capacity is
    // changed.
    Iterator itr = newPlacement.savedAssignments.iterator();
    while (itr.hasNext()) {
      Assignment as = (Assignment) itr.next();
      if (as.serverId == _nodeId) {
        sum += as.loadIndependentUsage;
      }
    }
    // The excluded node gets no load-dependent capacity and exactly the load-independent capacity
    // its kept instances use. For example, 512 plus 256 gives 768, so the kept instances remain
    // feasible but nothing new fits.
    if (_nodeId >= 0) {
      serverNodeSlots[_nodeId].loadDependentCapacity = 0;
      newPlacement.Debug("Using noMoreThan=" + sum + " for " + serverNodeSlots[_nodeId], DEBUG_LEVEL);
      serverNodeSlots[_nodeId].setLoadIndependentCapacity(sum); // compute current load independent allocations.
    }
    // Snapshot of the kept assignments, taken before incrementalPlacement replaces
    // savedAssignments with its result.
    final AssignmentList savedAssignmentsClone = new AssignmentList(newPlacement.savedAssignments);
    final AssignmentList distribute = new AssignmentList(sortedDynamicClusters.length, serverNodeSlots.length);
    newPlacement.incrementalPlacement(serverNodeSlots, sortedDynamicClusters, distribute);
    newPlacement.Debug(newPlacement.message + " (during reassign)", DEBUG_LEVEL);
    // The differences between the kept and the new assignments fill changes, which
    // findBestLocation reads.
    compare(savedAssignmentsClone, distribute, changes);
    newPlacement.Debug(savedAssignmentsClone.toString(), DEBUG_LEVEL);
    newPlacement.Debug(distribute.toString(), DEBUG_LEVEL);
    newPlacement.Debug(changes.toString(), DEBUG_LEVEL);

    return newPlacement;
  }

  /**
   * Finds the server for a new instance of the dynamic cluster when its instance on the excluded node is discarded.
   * 
   * @param dynamicClusterName
   * @param excludedNodeName
   * @param dynamicClusterNodes
   * @param nodes
   * @param currentPlacement
   * @return the name of the best server, null when no new instance is required, or excludedNodeName when the demand
   *         cannot be satisfied
   */
  public static String findBestLocation(String dynamicClusterName, String excludedNodeName, HashMap dynamicClusterNodes, HashMap nodes,
                                        AssignmentList currentPlacement) throws IllegalArgumentException {
    String bestNodeName = null;
    // -Float.MIN_VALUE is just below zero, so a started instance with zero load still beats it.
    float bestIndependentScore = -Float.MIN_VALUE; //preferred independent score

    int _dynamicClusterId;
    try {
      _dynamicClusterId = ((DynamicClusterNode) dynamicClusterNodes.get(dynamicClusterName)).dynamicClusterId;
    }
    catch (Throwable t) {
      throw new IllegalArgumentException("Error dynamicClusterName=" + dynamicClusterName + " not found.");
    }
    Vector changes = new Vector();
    TwoDimensionalKnapsack result = reassign(dynamicClusterName, excludedNodeName, dynamicClusterNodes, nodes, currentPlacement, changes);
    result.Debug("findbestlocation: dynamicClusterName=" + dynamicClusterName + " excludedNodeName=" + excludedNodeName, MESSAGE_DEBUG_HIGH_GRANULARITY);
    Iterator itr = changes.iterator();
    while (itr.hasNext()) {
      AssignmentState as = (AssignmentState) itr.next();
      // Only started instances of this cluster count, and the one with the highest load-dependent
      // usage wins.
      if (as.dynamicClusterId == _dynamicClusterId) {
        if (as.state == AssignmentState.START) {
          if (as.loadDependentUsage > bestIndependentScore) {
            bestIndependentScore = as.loadDependentUsage;
            bestNodeName = as.getServerName();
          }
        }
      }
    }

    // Without a started instance, a message beginning with "Success" means the kept instances
    // cover the demand, and null is returned. Otherwise the excluded node name signals that no
    // place was found.
    if (bestNodeName == null) {
      if (result.message.startsWith("Success")) {
        // Demand satisified by existing allocation, new instance no longer applicable.
        result.Debug("findBestLocation: Demand satisified by existing allocation, new instance not required.", MESSAGE_DEBUG_HIGH_GRANULARITY);
        return null; // indicate no more instances to add.
      }
      else {
        // Demand not satisified - no possible place for new instance.
        result.Debug("findBestLocation: Demand not satisified.", MESSAGE_DEBUG_HIGH_GRANULARITY);
        return excludedNodeName;
      }
    }
    // The message only changes what is logged; the best node is returned in both cases.
    if (result.message.startsWith("Error")) {
      // Demand partially satisfied.
      result.Debug("findBestLocation: Partial demand satisified.", MESSAGE_DEBUG_HIGH_GRANULARITY);
    }
    else {
      result.Debug("findBestLocation: Full demand satisified.", MESSAGE_DEBUG_HIGH_GRANULARITY);

    }
    return bestNodeName;
  }


    /**
     * Writes the new placement into savedAssignmentsToFill and returns false when demand or
     * policies cannot be met. It normalises cloned nodes, trims the old placement, then
     * flow-solves and rebalances the kept instances. Next it places the residual demand; while
     * demand remains it drops low-density flow assignments and places again, keeping the least bad
     * result. It then completes minimum instances, and message holds the outcome text.
     */
    public boolean incrementalPlacement(Node[] servers,
                                        Node[] dynamicClusters, AssignmentList savedAssignmentsToFill) {
        // With no old placement, the call becomes an initial placement writing into the same
        // output list.
        if (savedAssignments == null || savedAssignments.size() == 0) {
            return initialPlacement(servers, dynamicClusters, savedAssignmentsToFill);
        }
        int NumberOfDynamicClusters = dynamicClusters.length;
        int NumberOfServers = servers.length;

        message = null;
        // The normalisation below changes demands, capacities and policies, so it runs on clones
        // and leaves the caller's nodes as given.
        servers = (Node[]) Node.clone(servers);
        dynamicClusters = (Node[]) Node.clone(dynamicClusters);

        // Scaling runs before computeEPSILONs so the tolerances follow the scaled demand.
        // setMaxPolicies runs before the max policy check, which needs no -1 left.
        reduceLoadFactor(servers, dynamicClusters);
        computeEPSILONs(servers, dynamicClusters);
        setMaxPolicies(dynamicClusters, NumberOfServers);

        Debug("Got in IncrementalPlacement with Old Assignments=", savedAssignments, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);

        ServerNode.setMinDynamicClusterDemands(dynamicClusters);
        ServerNode.setEPSILONs(EPSILONLoadDependent, EPSILONLoadIndependent);

        savedAssignments.setNodes(servers, dynamicClusters);

        AssignmentList load0Assignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);

        // Assignments removed for max policies or overload go to load0Assignments with zero load,
        // where later steps can reuse them as already started instances.
        verifyAndResetAssignmentToSatisfyMaxPolicies(dynamicClusters, servers, savedAssignments, load0Assignments);

        makeFeasibleBeforeSolve(dynamicClusters, servers, savedAssignments, load0Assignments);

        if (isDebugEnabled(3)) debugResult("[incrementalPlacement]", dynamicClusters, servers, savedAssignments);

        AssignmentList oldAssignmentsToChange = savedAssignments;

        boolean placement2 = true;

        savedAssignmentsToFill.clear();

        // These lists are reused across rounds: initialPlacement clears residualAssignments and
        // merge clears mergedAssignments before filling them.
        AssignmentList residualAssignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);
        AssignmentList mergedAssignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);
        DynamicClusterNode[] residualDynamicClusters = new DynamicClusterNode[NumberOfDynamicClusters];
        ServerNode[] residualServers = new ServerNode[servers.length];

        // Working copy of the trimmed old placement; the flow solve empties and refills it.
        AssignmentList flowAssignments = new AssignmentList(oldAssignmentsToChange);
        AssignmentList reassignedToLoad0Assignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);

        boolean flowAssignmentsOK;

        // In both solvers, load0Assignments collects instances left without load and
        // reassignedToLoad0Assignments collects manual clusters' assignments.
        if (useFlowSolveGreedy) {
            flowAssignmentsOK =
                flowsolveGreedy(servers, dynamicClusters, flowAssignments, load0Assignments,
                                reassignedToLoad0Assignments);
        } else {
            flowAssignmentsOK =
                flowsolveSimplex(servers, dynamicClusters, flowAssignments, load0Assignments,
                                 reassignedToLoad0Assignments);
        }

        callReassignAfterFlowSolve(servers, dynamicClusters, flowAssignments, load0Assignments,
                                   reassignedToLoad0Assignments);

        // afterReassignment is the baseline against which changes are counted in the retry loop;
        // assignmentsAfterFlowSolve also includes the fixed list.
        AssignmentList afterReassignment = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);
        assignmentsAfterFlowSolve = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);
        merge(flowAssignments, load0Assignments, afterReassignment);
        merge(afterReassignment, reassignedToLoad0Assignments, assignmentsAfterFlowSolve);

        // The first removal round must bring the flow list below this size.
        int orgLength = flowAssignments.size();

        // Moves zero-load flow entries into load0Assignments and may reuse some of them for
        // minimum counts before residual placement.
        assignmentsForLoad0Instances2(servers, dynamicClusters, flowAssignments, load0Assignments,
                                      reassignedToLoad0Assignments, assignAtLeastOneInstance, true);
        Debug("After assignmentsForLoad0Instances2 minPolicy=false, flowAssignments=", flowAssignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
        Debug("After assignmentsForLoad0Instances2 minPolicy=false, reassignedToLoad0Assignments=",
              load0Assignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

        try {
            // Factors are computed on the cloned and possibly scaled nodes.
            TwoReturnValues nFactor = computeFactor(servers, dynamicClusters);
            float cpuFactor = ((Float) nFactor.value1).floatValue();
            float memFactor = ((Float) nFactor.value2).floatValue();

            boolean couldNotSatisfyAllReal = cpuFactor > 1 + (EPSILONLoadDependent) || memFactor > 1 + (EPSILONLoadIndependent);

            // Infeasible demand with automatic removal switches to dropping a tenth plus one of
            // the flow assignments per round.
            if (couldNotSatisfyAllReal && continueIfFlowInfeasible && removalFactor <= 0) {
                removalFactor = 10;
            }

            if (!continueIfFlowInfeasible && couldNotSatisfyAllReal) {
                residuals(servers, dynamicClusters, flowAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);

                addToList(savedAssignmentsToFill, flowAssignments);

                message =
                    new StringBuffer().append("Error: Demand is greater than Capacity, LoadDependentFactor=").append(cpuFactor).append(" LoadIndependentFactor=").append(memFactor).toString();
                flowAssignmentsOK = false;
            } else if (!residuals(servers, dynamicClusters, flowAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters)) {
                addToList(savedAssignmentsToFill, flowAssignments);
            } else {
                Debug("Before private initialPlacement1, residualDynamicClusters=", residualDynamicClusters, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                Debug("Before private initialPlacement1, residualServers=", residualServers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                Debug("Before private initialPlacement1, flowAssignments=", flowAssignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

                // Residual demand is placed on the residual nodes with the flow list as the main
                // list, so existing pairs are extended or displaced rather than duplicated.
                initialPlacement(residualServers, residualDynamicClusters, residualAssignments, load0Assignments,
                                 false, flowAssignments);

                residualAssignments.sort(lbp);

                merge(flowAssignments, residualAssignments, mergedAssignments);

                Debug("After private initialPlacement1, residualAssignments=", residualAssignments, dynamicClusters, servers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                Debug("After private initialPlacement1, mergedAssignments=", mergedAssignments, dynamicClusters, servers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

                // search for a better placement, keeping track of the least bad one so far
                AssignmentList leastBadMergedAssignments = new AssignmentList(mergedAssignments);

                // Copies of the best merged result and its zero-load list, so later rounds can
                // change the working lists freely.
                AssignmentList leastBadLoad0Assignments = new AssignmentList(load0Assignments);
                int leastBadNumberOfChanges = 0; //number of changes in mergedAssignments
                float leastBadCostOfChangesInTime = 0;
                float originalTotalLoadDependentDemandSatisfied =
                    ((Float) getTotal(afterReassignment).value1).floatValue();

                float leastBadTotalLoadDependentDemandSatisfied =
                    ((Float) getTotal(mergedAssignments).value1).floatValue();
                // A count of 0 or less means removal by demand; 23 assignments with removalFactor
                // 10 give 3 per round.
                int countToRemove = (removalFactor <= 0) ? -1 : (leastBadMergedAssignments.size() / removalFactor) + 1;

                boolean first = true;

                while (residuals(servers, dynamicClusters, mergedAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters)) {
                    Vector differences = new Vector();
                    compare(afterReassignment, mergedAssignments, differences);
                    float assignedLoadDependentDemand = ((Float) getTotal(mergedAssignments).value1).floatValue();
                    int newNumberOfChanges = differences.size();
                    float newCostOfChangesInTime = computeCostOfStopsAndStarts(differences);
                    // Loss is the stop and start cost per merged assignment times goodnessFactor;
                    // gain is the percentage of satisfied demand above the baseline. A cost of 3
                    // over 30 assignments gives a loss of 1.0, and 110 satisfied against 100 gives
                    // a gain of about 9.1.
                    float percentageLossInStopsAndStarts =
                        (newCostOfChangesInTime / ((float) mergedAssignments.size())) * goodnessFactor;
                    float percentageGainInSatisfiedDemand =
                        ((assignedLoadDependentDemand - originalTotalLoadDependentDemandSatisfied) / assignedLoadDependentDemand) * 100;

                    Debug(new StringBuffer().append("Checking for IsBetter newNumberOfChanges=").append(newNumberOfChanges).append(" (cost=").append(newCostOfChangesInTime).append(") oldNumberOfChanges=").append(leastBadNumberOfChanges).append(" (cost=").append(leastBadCostOfChangesInTime).append(") originalTotalLoadDependentDemandSatisfied=").append(originalTotalLoadDependentDemandSatisfied).append(" oldTotalLoadDependentDemandSatisfied=").append(leastBadTotalLoadDependentDemandSatisfied).append(" newTotalLoadDependentDemandSatisfied=").append(assignedLoadDependentDemand).append(", first=").append(first).toString(), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    boolean isBetter = false;
                    // The first round is recorded unconditionally, and a later round that
                    // satisfies less demand than the best is never better. Otherwise fewer changes
                    // win outright. More satisfied demand wins when its gain covers the loss, or
                    // when the change count stays within (servers + clusters) / 5 + 1, which is 4
                    // for 10 servers and 5 clusters.
                    if (first || leastBadTotalLoadDependentDemandSatisfied > assignedLoadDependentDemand) {
                        //do nothing (i.e. first)
                    } else if (newNumberOfChanges < leastBadNumberOfChanges) {
                        Debug(new StringBuffer().append("IsBetter newNumberOfChanges(").append(newNumberOfChanges).append(")<").append(leastBadNumberOfChanges).append("? ").append(newNumberOfChanges < leastBadNumberOfChanges ).toString(), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        isBetter = true;
                    } else if (leastBadTotalLoadDependentDemandSatisfied < assignedLoadDependentDemand) {
                        if (percentageLossInStopsAndStarts <= percentageGainInSatisfiedDemand) {
                            Debug(new StringBuffer().append("IsBetter percentageLossInStopsAndStarts(").append(percentageLossInStopsAndStarts).append(")<=percentageGainInSatisfiedDemand(").append(percentageGainInSatisfiedDemand).append(")? ").append(percentageLossInStopsAndStarts <= percentageGainInSatisfiedDemand).toString(), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                            isBetter = true;
                        } else if (newNumberOfChanges <= (servers.length + dynamicClusters.length) / 5 + 1) {
                            Debug(new StringBuffer().append("IsBetter newNumberOfChanges(").append(newNumberOfChanges).append(")<=").append((servers.length+dynamicClusters.length)/5+1).append("? ").append(newNumberOfChanges <= (((servers.length + dynamicClusters.length) / 5) + 1)).toString(), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                            isBetter = true;
                        }
                    }

                    // The first round's satisfied demand becomes the baseline for later gains.
                    if (first) {
                        originalTotalLoadDependentDemandSatisfied = assignedLoadDependentDemand;
                    }

                    if (first || isBetter) {
                        Debug("At found Minimum residualDynamicClusters=", residualDynamicClusters, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        Debug("At found Minimum residualServers=", residualServers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        leastBadNumberOfChanges = newNumberOfChanges;
                        leastBadTotalLoadDependentDemandSatisfied = assignedLoadDependentDemand;
                        leastBadCostOfChangesInTime = newCostOfChangesInTime;
                        leastBadMergedAssignments = new AssignmentList(mergedAssignments);
                        leastBadLoad0Assignments = new AssignmentList(load0Assignments);
                    }

                    // Stops with the best result so far when no flow assignment is left to drop or
                    // the computed count is zero. Residuals are recomputed for the log and the
                    // call is marked failed.
                    if (flowAssignments.size() == 0 || countToRemove == 0) {
                        Debug(new StringBuffer().append("ERROR: unable to find solution using TwoDimensionalKnapsack countToRemove=").append(countToRemove).toString(), MESSAGE_ERROR);
                        Debug("Returning best Assignment (with minimum unsatisfied LoadDependentDemand)", leastBadMergedAssignments, MESSAGE_ERROR);
                        Debug("load0Assignments", leastBadLoad0Assignments, MESSAGE_ERROR);
                        mergedAssignments = leastBadMergedAssignments;
                        load0Assignments = leastBadLoad0Assignments;
                        residuals(servers, dynamicClusters, mergedAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);
                        Debug("residualDynamicClusters=", residualDynamicClusters, MESSAGE_ERROR);
                        Debug("residualServers=", residualServers, MESSAGE_ERROR);
                        message =
                            "Error: Cannot create placement, residual server capacity cannot be matched with dynamicCluster demand.";
                        flowAssignmentsOK = false;
                        break;
                    }

                    Debug("residualDynamicClusters in loop after residuals=", residualDynamicClusters, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    Debug("residualServers in loop after residuals=", residualServers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

                    // Sorted with ddc and then dropped from the end of the list.
                    flowAssignments.sort(ddc);
                    //remove the lowest density flow assignments first.
                    if
                        (first) {
                        Debug("---REMOVING from the following flowAssignment:", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        Debug(flowAssignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                        first = false;
                    }

                    int numberRemoved;
                    float loadDependentDemandRemoved = 0;
                    //remove countToRemove assignments, or enough to cover the residual load dependent demand
                    float loadDependentDemandRequired = ((Float) getTotal(residualDynamicClusters).value1).floatValue();
                    if (countToRemove > 0) {
                        // Drops at least countToRemove assignments and keeps going while the list
                        // is still at or above orgLength; with orgLength 20, size 20 and
                        // countToRemove 3, three are dropped. Each dropped instance stays as a
                        // zero-load entry.
                        for (numberRemoved = 1; numberRemoved <= countToRemove || flowAssignments.size() >= orgLength; numberRemoved++) {
                            if (flowAssignments.size() <= 0) {
                                break;
                            }
                            Assignment a = (Assignment) flowAssignments.get(flowAssignments.size() - 1);
                            loadDependentDemandRemoved += a.loadDependentUsage;
                            a.setLoadDependentUsage(0);
                            load0Assignments.add(a); //put in load0Assignments instead.
                            flowAssignments.remove(a);
                            loadDependentDemandRemoved += a.loadDependentUsage;
                        }
                    } else {
                        // Without a count, drops until the load removed covers the residual demand
                        // and the list is below orgLength. For a residual of 30 and tail loads of
                        // 10, 15 and 12, three are dropped.
                        for (numberRemoved = 1; loadDependentDemandRemoved < loadDependentDemandRequired || flowAssignments.size() >= orgLength; numberRemoved++) {
                            if (flowAssignments.size() <= 0) {
                                break;
                            }
                            boolean doPrint = loadDependentDemandRemoved >= loadDependentDemandRequired;
                            if (doPrint)
                                Debug(new StringBuffer().append("-->flowAssignments.size()=").append(flowAssignments.size()).toString(), MESSAGE_DEBUG_HIGH_GRANULARITY);
                            Assignment a = (Assignment) flowAssignments.get(flowAssignments.size() - 1);
                            Debug(new StringBuffer().append("Removing ").append(a).toString(), MESSAGE_DEBUG_HIGH_GRANULARITY);
                            loadDependentDemandRemoved += a.loadDependentUsage;
                            a.setLoadDependentUsage(0);
                            load0Assignments.add(a); //put in load0Assignments instead.
                            flowAssignments.remove(a);
                            if (doPrint)
                                Debug(new StringBuffer().append("<--flowAssignments.size()=").append(flowAssignments.size()).toString(), MESSAGE_DEBUG_HIGH_GRANULARITY);
                        }
                    }
                    // the next round has to go below the size reached here
                    orgLength = flowAssignments.size();

                    Debug(("---REMOVED " + (numberRemoved - 1) + " assignments with" + " lowest density loadDependentDemandRemoved=" + loadDependentDemandRemoved + " loadDependentDemandRequired=" + loadDependentDemandRequired), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    Debug("After removal new reassignedToLoad0Assignments:", load0Assignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    Debug("After removal flowAssignments:", flowAssignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    // Only the field is lowered; countToRemove for this call was fixed before the
                    // loop.
                    if (couldNotSatisfyAllReal && removalFactor > 5) {
                        removalFactor--;
                    }

                    // The remaining flow assignments are rebalanced before new residuals are
                    // taken.
                    callReassignAfterFlowSolve(servers, dynamicClusters, flowAssignments, load0Assignments,
                                               reassignedToLoad0Assignments);

                    residuals(servers, dynamicClusters, flowAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);

                    Debug("Before private initialPlacement2, residualDynamicClusters=", residualDynamicClusters, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    Debug("Before private initialPlacement2, residualServers=", residualServers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

                    initialPlacement(residualServers, residualDynamicClusters, residualAssignments, load0Assignments,
                                     false, flowAssignments);

                    residualAssignments.sort(lbp);

                    merge(flowAssignments, residualAssignments, mergedAssignments);

                    Debug("After private initialPlacement2, residualAsssignments:", residualAssignments, dynamicClusters, servers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    residuals(servers, dynamicClusters, mergedAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);
                    // Up to four extra placement rounds run while canBeSatisfied finds a cluster
                    // that fits somewhere; residuals are recomputed after each of the first three.
                    int loopCount = 1;
                    while (canBeSatisfied(residualDynamicClusters, residualServers,mergedAssignments)) {

                        initialPlacement(residualServers, residualDynamicClusters, residualAssignments, null, false,
                                         mergedAssignments);

                        residualAssignments.sort(lbp);

                        Debug(new StringBuffer().append("After private initialPlacement2.").append(loopCount).append(", residualAsssignments:").toString(), residualAssignments, dynamicClusters, servers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

                        AssignmentList oldM = mergedAssignments;
                        mergedAssignments = new AssignmentList(NumberOfDynamicClusters, NumberOfServers);

                        merge(oldM, residualAssignments, mergedAssignments);

                        if (loopCount++ >= 4) {
                            Debug("Had to get out of anyServerHasUnassignedLoadDependentAndLoadIndependentCapacity loop residualServers=", residualServers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                            break;
                        }
                        residuals(servers, dynamicClusters, mergedAssignments, reassignedToLoad0Assignments, residualServers, residualDynamicClusters);
                    }
                    Debug("After private initialPlacement2, mergedAssignments:", mergedAssignments, dynamicClusters, servers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                }

                // The last merged list becomes the result.
                for (Iterator i = mergedAssignments.iterator(); i.hasNext();) {
                    savedAssignmentsToFill.add(i.next());
                }
            }
        } catch (Throwable t) {
            {
                // On any throwable, the partial result still gets its instance counts, fixed
                // assignments and pair order, and is stored in savedAssignments before the
                // throwable is rethrown.
                Vector v2 = new Vector();

                for (Iterator i = load0Assignments.iterator(); i.hasNext();) {
                    v2.add(i.next());
                }
                PriorityQueue LeftOutInstances =
                    assignmentsForLoad0Instances(servers, dynamicClusters, savedAssignmentsToFill, v2,
                                                 reassignedToLoad0Assignments, augmentation, assignAtLeastOneInstance, true);

                if (LeftOutInstances != null && !LeftOutInstances.isEmpty()) {
                    residuals(servers, dynamicClusters, savedAssignmentsToFill, reassignedToLoad0Assignments,
                              residualServers, residualDynamicClusters);

                    message =
                        new StringBuffer().append(((message == null) ? "" : new StringBuffer().append(message).append("\n").toString())).append("Warning: Out of memory on servers, Cannot assign servers for ").append(LeftOutInstances).append(" with LoadDependentDemand=0\n...residualServers=").append(toString(residualServers)).append("\n...assigned=").append(savedAssignmentsToFill).toString();
                    if (returnFalseOnCannotAssignAtLeastOneInstance) {
                        flowAssignmentsOK = false;
                    }
                }
            }
            addToList(savedAssignmentsToFill, reassignedToLoad0Assignments);
            savedAssignmentsToFill.sort(lbp);
            Debug(savedAssignmentsToFill, MESSAGE_WARNING);
            this.savedAssignments = savedAssignmentsToFill;
            throw t;
        }

        {
            // Instance counts are completed on the final result. The zero-load list is copied into
            // a Vector the helper may change freely, and augmentation decides whether leftovers
            // are re-added.
            Vector v2 = new Vector();

            for (Iterator i = load0Assignments.iterator(); i.hasNext();) {
                v2.add(i.next());
            }
            PriorityQueue LeftOutInstances =
                assignmentsForLoad0Instances(servers, dynamicClusters, savedAssignmentsToFill, v2, reassignedToLoad0Assignments,
                                             augmentation, assignAtLeastOneInstance, true);

            // Instances that cannot be placed add a warning; with
            // returnFalseOnCannotAssignAtLeastOneInstance they also make the call fail.
            if (LeftOutInstances != null && !LeftOutInstances.isEmpty()) {
                residuals(servers, dynamicClusters, savedAssignmentsToFill, reassignedToLoad0Assignments, residualServers,
                          residualDynamicClusters);

                message =
                    new StringBuffer().append(((message == null) ? "" : new StringBuffer().append(message).append("\n").toString())).append("Warning: Out of memory on servers, Cannot assign servers for ").append(LeftOutInstances).append(" with LoadDependentDemand=0\n...residualServers=").append(toString(residualServers)).append("\n...assigned=").append(savedAssignmentsToFill).toString();
                if (returnFalseOnCannotAssignAtLeastOneInstance) {
                    flowAssignmentsOK = false;
                }
            }
        }

        // Manual clusters' assignments join the result here.
        addToList(savedAssignmentsToFill, reassignedToLoad0Assignments);

        // Sorted by pair, so the next call and compare-based callers get pair order.
        savedAssignmentsToFill.sort(lbp);

        Debug(savedAssignmentsToFill, MESSAGE_WARNING);

        // The next call on this instance starts from this result.
        this.savedAssignments = savedAssignmentsToFill;

        // A non-null message here means some warning or error was recorded, so the group name is
        // passed to Tr.error.
        if (message == null) {
            message = "Success: Incremental Placement Successful.";
        } else {
            try {
                Tr.error(tc, "PC_NOSOLUTIONErr", new Object[]{nodeGroupName});
            } catch (Throwable t2) {
                Debug(new StringBuffer().append("PC_NOSOLUTIONErr:").append(message).toString(), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
            }
        }

        if (isDebugEnabled(3)) debugResult("[incrementalPlacement] RESULT\n", dynamicClusters, servers, savedAssignmentsToFill);
        return flowAssignmentsOK;
    }

    private void reduceLoadFactor(Node[] servers, Node[] dcs) {
        // Scales only when total load-dependent demand exceeds total capacity and a target is set;
        // the demands on the given nodes change in place.
        float loadDependentFactor = ((Float) computeFactor(servers, dcs).value1).floatValue();
        if (loadDependentFactor > 1 && CPUUtilizationLoadFactor > 0) {
            try {
                if (tc.isDebugEnabled()) Tr.debug(tc, "Reducing load from Old :");
                for (int i = 0; i < dcs.length; i++) {
                    if (tc.isDebugEnabled()) Tr.debug(tc, new StringBuffer().append("").append(dcs[i]).toString());
                }
            } catch (Throwable t) {
                System.err.println("Reducing load from Old :");
                for (int i = 0; i < dcs.length; i++) {
                    System.err.println(new StringBuffer().append("").append(dcs[i]).toString());
                }
            }
            // Each demand is divided by the factor, then multiplied by the target: with factor 2
            // and target 0.9, a demand of 50 becomes 22.5.
            for (int i = 0; i < dcs.length; i++) {
                ((DynamicClusterNode) dcs[i]).loadDependentDemand /= loadDependentFactor;
                ((DynamicClusterNode) dcs[i]).loadDependentDemand *= CPUUtilizationLoadFactor;
                ((DynamicClusterNode) dcs[i]).recomputeDensity();

            }
            try {
                if (tc.isDebugEnabled()) Tr.debug(tc, "to New :");
                for (int i = 0; i < dcs.length; i++) {
                    if (tc.isDebugEnabled()) Tr.debug(tc, new StringBuffer().append("").append(dcs[i]).toString());
                }
            } catch (Throwable t) {
                System.err.println("to New :");
                for (int i = 0; i < dcs.length; i++) {
                    System.err.println(new StringBuffer().append("").append(dcs[i]).toString());
                }
            }
        }
    }

    /**
     * Each start costs 2 and each stop 1, and the total is halved: two starts and one stop cost
     * 2.5. Other states cost nothing.
     */
    private float computeCostOfStopsAndStarts(Vector differences) {
        float cost = 0;
        for (Iterator i = differences.iterator(); i.hasNext();) {
            AssignmentState as = (AssignmentState) i.next();
            if (as.state == AssignmentState.START) {
                cost += 2.0;
            } else if (as.state == AssignmentState.STOP) {
                cost += 1.0;
            }
        }
        return cost / 2.0F;
    }

    /**
     * Sum of load-dependent demand over the given clusters.
     */
    private float getTotalLoadDependentDemand(DynamicClusterNode[] dcs) {
        float totalLoadDependentDemand = 0;
        for (int i = 0; i < dcs.length; i++) {
            totalLoadDependentDemand += dcs[i].loadDependentDemand;
        }
        return totalLoadDependentDemand;
    }

    private void callReassignAfterFlowSolve(Node[] servers,
                                            Node[] dynamicClusters, AssignmentList flowAssignments,
                                            AssignmentList load0Assignments,
                                            AssignmentList reassignedToLoad0Assignments) {
        // The first pass repeats while it moves load, at most five times: count is checked and
        // lowered after each pass and ends the loop once it has reached 0.
        if (reassignAfterFlowSolveFlag && flowAssignments != null && flowAssignments.size() > 0) {
            int count = 4;
            Debug("--------------- BEGIN reassignAfterFlowSolve -------------------", MESSAGE_DEBUG_MEDIUM_GRANULARITY);

            boolean successful = true;

            do {
                successful =
                    reassignAfterFlowSolve(servers, dynamicClusters, flowAssignments, load0Assignments,
                                           reassignedToLoad0Assignments);

                if (successful) {
                    Debug("FlowAssignments in flowsolve after reassignAfterFlowSolve:", flowAssignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    Debug("ReassignedToLoad0Assignments after reassignAfterFlowSolve:", load0Assignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    Debug("FixedAssignments after reassignAfterFlowSolve:", reassignedToLoad0Assignments, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    Debug(new StringBuffer().append("--------------- Next in Loop ").append(count).append(" -------------------").toString(), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                }

                if (count-- <= 0) {
                    successful = false;
                }
            } while (successful);
            Debug("--------------- END reassignAfterFlowSolve -------------------", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
        }

        // reassignAfterFlowSolve2 runs once afterwards on the same lists, even when the first pass
        // is disabled.
        if (reassignAfterFlowSolveFlag2 && flowAssignments != null && flowAssignments.size() > 0) {
            Debug("--------------- BEGIN reassignAfterFlowSolve2 -------------------", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
            reassignAfterFlowSolve2(servers, dynamicClusters, flowAssignments, load0Assignments,
                                    reassignedToLoad0Assignments);
            Debug("--------------- END reassignAfterFlowSolve2 -------------------", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
        }
    }

    /**
     * A null second list adds nothing.
     */
    private void addToList(List savedAssignmentsToFill, List load0Assignments) {
        if (load0Assignments != null) {
            for (Iterator i = load0Assignments.iterator(); i.hasNext();) {
                savedAssignmentsToFill.add(i.next());
            }
        }
    }

    /**
     * Load-dependent total in value1 and load-independent total in value2; a null or empty list
     * gives 0 and 0.
     */
    public TwoReturnValues getTotal(AssignmentList assignments) {
        float loadDependentDemand = 0;
        float loadIndependentDemand = 0;
        if (assignments != null && assignments.size() > 0) {
            for (int i = 0; i < assignments.size(); i++) {
                float currentLDD = 0;
                float currentLID = 0;

                currentLDD = ((Assignment) assignments.get(i)).loadDependentUsage;
                currentLID = ((Assignment) assignments.get(i)).loadIndependentUsage;
                loadDependentDemand += currentLDD;
                loadIndependentDemand += currentLID;
            }
        }
        return new TwoReturnValues(loadDependentDemand, loadIndependentDemand);
    }

    public TwoReturnValues getTotal(Node[] nodes ) {
    	float totLoadDependent=0;
    	float totLoadIndependent=0;
    	
    	// Servers contribute their capacities and clusters their demands, so an array of one kind
    	// gives that kind's totals; other node types add 0.
    	if (nodes != null && nodes.length > 0){
    		for (int i=0 ; i < nodes.length; i++){
    			float loadDependent=0;
       			float loadIndependent=0;
    			if (nodes[i] instanceof ServerNode){
    				loadDependent=((ServerNode)nodes[i]).loadDependentCapacity;
    				loadIndependent=((ServerNode)nodes[i]).loadIndependentCapacity;
    			}
    			if (nodes[i] instanceof DynamicClusterNode){ 				                                                                                              
    				loadDependent=((DynamicClusterNode)nodes[i]).loadDependentDemand;
    				loadIndependent=((DynamicClusterNode)nodes[i]).loadIndependentDemand;
    			}
    			totLoadDependent+=loadDependent;
    			totLoadIndependent+=loadIndependent;
    		}
    	}
    	return new TwoReturnValues(totLoadDependent,totLoadIndependent);
    }
    
    
    /**
     * Unboxes the load-dependent factor from computeFactor.
     */
    public float computeLoadDependentFactor(Node[] capacity, Node[] demand){
    	return (Float)computeFactor(capacity, demand).value1;
    }
    
    /**
     * Unboxes the load-independent factor from computeFactor.
     */
    public float computeLoadIndependentFactor(Node[] capacity, Node[] demand){
    	return (Float)computeFactor(capacity, demand).value2;
    }
    
    
     //Computes the ratio of total demand to total capacity for both dimensions.
    public TwoReturnValues computeFactor(Node[] capacity, Node[] demand){
    	// A dimension without positive total capacity gives 0 instead of dividing; demand 150 over
    	// capacity 100 gives 1.5.
    	float loadIndependentFactor=0;
    	float loadDependentFactor=0;
    	TwoReturnValues twodemand=getTotal(demand);
    	TwoReturnValues twocapacity=getTotal(capacity);
    	
    	float loadDep=((Float)twodemand.value1).floatValue();
    	float capacityDep=((Float)twocapacity.value1).floatValue();  	
    	if (capacityDep > 0){
    		loadDependentFactor=loadDep/capacityDep;
    	}
    	
      	float loadIndep=((Float)twodemand.value2).floatValue();
    	float capacityIndep=((Float)twocapacity.value2).floatValue();  	
    	if (capacityIndep > 0){
    		loadIndependentFactor=loadIndep/capacityIndep;
    	}
   	
    	
    	return new TwoReturnValues(loadDependentFactor, loadIndependentFactor);
    }


    
    /**
     * Places from scratch on clones of the inputs. The list serves both as the previous placement
     * to trim and as the output, which the private placement clears. Manual clusters get no load.
     * After the greedy placement and flow solve, instance counts are completed and the list is
     * sorted by pair. The result is stored in savedAssignments, and message tells the outcome.
     */
    public  boolean initialPlacement(Node[] capacityIn, Node[] demandIn,  AssignmentList savedAssignments){
    	message=null;
        //Clone the input nodes
    	Node[] capacity=(Node[])Node.clone(capacityIn);
    	Node[] demand=(Node[])Node.clone(demandIn);
    	
    	//Reset demand to 0 for manually managed dynamicClusters
    	for(int i=0;i<demand.length;i++){
    		if (((DynamicClusterNode)demand[i]).isManuallyManaged()  ){
    			Debug("There is no Assignment for Manually Managed "+demand[i]+", reducing demand to 0", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
    			((DynamicClusterNode)demand[i]).setLoadDependentDemand(0);
    		}
    	}
    	
    	reduceLoadFactor(capacity, demand);
    	computeEPSILONs(capacity, demand);
    	setMaxPolicies(demand,capacity.length);
    	ServerNode.setMinDynamicClusterDemands(demand);
    	ServerNode.setEPSILONs(EPSILONLoadDependent, EPSILONLoadIndependent);
    	
    	
    	// Collects the assignments trimmed below; the private placement removes from it pairs it
    	// places again.
    	AssignmentList residual=new AssignmentList(demand.length, capacity.length);
    	
    	verifyAndResetAssignmentToSatisfyMaxPolicies(demand, capacity, savedAssignments, residual);
    	
    	makeFeasibleBeforeSolve(demand, capacity, savedAssignments, residual);
    	
        
    	
    	if (isDebugEnabled(3)) debugResult("[initialPlacement]", demand, capacity, savedAssignments);
    	
    	TwoReturnValues factor=computeFactor(capacity,demand);
    	float loadDependentFactor=((Float)factor.value1).floatValue();
    	float loadIndependentFactor=((Float)factor.value2).floatValue();
    	// An infeasible total stops here only when continueIfFlowInfeasible is false.
    	if ( !continueIfFlowInfeasible 
    			&& (  loadDependentFactor  > 1+ EPSILONLoadDependent 
    				  ||  
    				  loadIndependentFactor > 1+EPSILONLoadIndependent)){
    		message="Error: Demand is greater than Capacity, LoadDependentFactor="+loadDependentFactor+" LoadIndependentFactor="+loadIndependentFactor;
    		return false;
    	}
    	
    	
    	// No main list is given, so every instance placed here is new.
    	boolean ok=initialPlacement(capacity, demand,  savedAssignments, residual, this.assignAtLeastOneInstance,null);
        // The zero-load list is fresh and empty and no existing list is given, so only the
        // at-least-one and minimum counts are added, through round robin or replacement.
        PriorityQueue LoadDependent0List=assignmentsForLoad0Instances(capacity, demand, savedAssignments, new AssignmentList(demand.length,capacity.length),null, this.augmentation, this.assignAtLeastOneInstance,true);
        savedAssignments.sort(lbp);  //resort to make sure that assignments was sorted
        
        DynamicClusterNode[] residualDynamicClusters=new DynamicClusterNode[demand.length];
        ServerNode[] residualServers=new ServerNode[capacity.length];
        residuals(capacity, demand, savedAssignments, null, residualServers, residualDynamicClusters);
        if (LoadDependent0List != null && !LoadDependent0List.isEmpty()){
        	message= (message==null) ? "" : message + "\n";
        	message+="Warning: Out of memory on servers, Cannot assign servers for "+LoadDependent0List+" with LoadDependentDemand=0\n" +
        			"  residualServers="+toString(residualServers);
        	if (this.returnFalseOnCannotAssignAtLeastOneInstance==true){
        			ok=false;
        	}
        }
        
        Debug("residualDynamicClusters=",residualDynamicClusters, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
        Debug("residualServers=",residualServers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
        
        this.savedAssignments=savedAssignments;
        // On failure, the group name goes to Tr.error, and the message keeps the detail.
        if (!ok){
        	//Placement failed, savedAssignments may not be valid
        	Debug("Returning Assignment ",savedAssignments,MESSAGE_ERROR);
        	message+="Error: Cannot create placement, Server capacity cannot be matched with dynamicCluster demand.";
            try {
                Tr.error(tc,
                            "PC_NOMEMORYErr", // insufficient memory for the node group
                            new Object[] {nodeGroupName});
            } catch (Throwable t) {
            Debug ("PC_NOMEMORYErr:"+this.message, 3);
       		}
        }else if (message == null) message="Success: Initial Placement Successful.";
        
        if (isDebugEnabled(3)) debugResult("[initialPlacement] RESULT\n",demand,capacity,savedAssignments);
        
    	return ok;
    }
    
    
    /**
     * Runs flowsolveSimplex without a fixed list; its first argument is handed on as the server
     * array, and the private initialPlacement passes its servers there. At DEBUG_LEVEL 5 or more
     * it logs every pair whose presence or load changed, comparing pair-sorted snapshots taken
     * before and after the solve.
     */
    private boolean invokeFlowSolve(Node[] demand, Node[] capacity,  AssignmentList previousAssignment, 
    			AssignmentList residualSE){
    	
    	
    	AssignmentList a=previousAssignment;
    	AssignmentList b=previousAssignment;
    	//Only clone for comparison at high debug levels
    	if (this.DEBUG_LEVEL >= 5){
    	try{
    		a=new AssignmentList(previousAssignment);
    		a.sort(lbp);
    	}catch (Throwable t){
    		t.printStackTrace();
    	}
    	}
    	// Instances left without load go to residualSE.
    	boolean result=flowsolveSimplex(demand, capacity, previousAssignment, residualSE,null);
    	
    	if (this.DEBUG_LEVEL >= 5){
    		try{
    			b=new AssignmentList(previousAssignment);
    			addToList(b, residualSE);
    			b.sort(lbp);
    		}catch (Throwable t){
    			t.printStackTrace();
    		}
    	}
    	
    	if (this.DEBUG_LEVEL >= 5){
    		compareDebug(a,b,MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
    	}
    	
    	return result;
    }
    
    
    
    /**
     * Searches clusters from from_cluster_i on, the first from server from_server_i and later ones
     * from server 0. It looks for a pair in which the cluster's demand fills the server's whole
     * load-dependent capacity. The server's load-independent capacity must also hold the cluster
     * with less left over than the smallest cluster's load-independent demand. The highest cluster
     * demand wins, the first on ties. With a smallest demand of 256, a server of 1000 and 1024 and
     * a cluster of 1200 and 900 qualify, leaving 124.
     */
    private TwoReturnValues findBestFittingDynamicClusterServerPair(Node[] demand, Node[] capacity, int from_cluster_i, int from_server_i) {
    	DynamicClusterNode cluster=null;
    	ServerNode server=null;
    	float maxLoadDep=0;
    	float minLoadIndep=Float.MAX_VALUE;
    	
    	//First Pass to find minLoadIndependent
    	for(int i=0;i<demand.length;i++){
    		DynamicClusterNode c=((DynamicClusterNode)demand[i]);
    		if (c.loadIndependentDemand < minLoadIndep) minLoadIndep=c.loadIndependentDemand;
    	}
    	
    	int s=from_server_i;
    	for(int i=from_cluster_i;i<demand.length;i++){
    			DynamicClusterNode c=((DynamicClusterNode)demand[i]);
    			    			
    			while (s < capacity.length){
    				ServerNode t=((ServerNode)capacity[s]);
    				// Servers without load-dependent capacity are skipped.
    				if (t.loadDependentCapacity < EPSILONLoadDependent) {
    					s++;
    					continue;
    				}
    				//Pick a pair that will give maximum LoadDep, with non-zero CPU
    				if ( c.loadDependentDemand >= t.loadDependentCapacity
    						&& t.loadIndependentCapacity >=  c.loadIndependentDemand
    						&& t.loadIndependentCapacity - c.loadIndependentDemand<minLoadIndep){
    					if (c.loadDependentDemand > maxLoadDep){
    						cluster=c; server=t;
    						maxLoadDep=cluster.loadDependentDemand;
    					}
    				}
    				s++;
    				
    			}
    			s=0;
    		}
    		
       			
    	if (cluster==null || server==null){
    		return null;
    	}
    	else{
    		return new TwoReturnValues(cluster,server);
    	}
    	
    }


	/**
	 * Greedy placement of demand on the given nodes in two optimizers, followed by a flow solve.
	 * Optimizer1 repeatedly takes the best filling pair, and Optimizer2 serves clusters in policy
	 * and density order from a server queue, splitting demand and filling leftovers. New
	 * assignments go to assignmentList, while pairs already in mainAssignmentList are extended or
	 * replaced there; maxInstances is enforced across both lists. Zero-load entries whose pair
	 * gets an instance are dropped from load0AssignmentList.
	 */
	private boolean initialPlacement(Node[] servers, Node[] dynamicClusters, AssignmentList assignmentList,
			AssignmentList load0AssignmentList, boolean makeNewAssignmentsValid, AssignmentList mainAssignmentList) {

		boolean success = true;
		message = null;//default

		Node[] allServers = servers;
		Node[] allDynamicClusters = dynamicClusters;

		// The clones track remaining capacity and demand. New assignments reference the caller's
		// nodes, whose values are also adjusted in several steps.
		Node[] unassignedServers = (Node[]) Node.clone(servers);//to avoid disturbing main lists
		Node[] unassignedDynamicClusters = (Node[]) Node.clone(dynamicClusters);//to avoid disturbing main lists

		if (mainAssignmentList == null) {
			mainAssignmentList = new AssignmentList(unassignedDynamicClusters.length, unassignedServers.length);
		}

		assignmentList.clear();

		Vector previouslyTriedDynClusterServers = new Vector();
		Vector unassignedDynamicClusters2 = new Vector();

		boolean stopOptimizer2 = false;
		boolean dllSet = false;
		boolean adllSet = false;
		int currentdacid = 0;
		int currentdcid = 0;

		// Server copy carrying how many zero-load instances sit on it, so that Optimizer2 can
		// order servers by that count before density.
		class ServerNodeWithCountOfLoad0Assignments extends ServerNode {
			int countOfLoad0Assignments;

			public ServerNodeWithCountOfLoad0Assignments(ServerNode s, int countOfLoad0Assignments) {
				super(s.serverId, s.loadDependentCapacity, s.loadIndependentCapacity);
				super.serverName = s.serverName;

				this.countOfLoad0Assignments = countOfLoad0Assignments;
			}

			public String toString() {
				return "load0Count=" + countOfLoad0Assignments + " " + super.toString();
			}
		}

		TwoReturnValues nodes;
		// The search resumes from the last pair's cluster and server. Each round leaves the chosen
		// server with no load-dependent capacity, so it is not chosen again.
		while ((nodes = findBestFittingDynamicClusterServerPair(unassignedDynamicClusters, unassignedServers, currentdacid, currentdcid)) != null) {
			DynamicClusterNode dn = (DynamicClusterNode) nodes.value1;
			ServerNode sn = (ServerNode) nodes.value2;
			currentdacid = dn.dynamicClusterId;
			currentdcid = sn.serverId;

			int maxPolicyForApp = dn.getMaxInstances();

			Assignment aOld = getAssignment(mainAssignmentList, dn.dynamicClusterId, sn.serverId);

			// An instance already in the main list takes the delta directly. As the pair test
			// requires demand of at least the server's capacity, delta equals that capacity and
			// the server should end at zero; the two checks log otherwise.
			if (aOld != null) {
				float delta = Math.min(sn.loadDependentCapacity, dn.loadDependentDemand);
				dn.loadDependentDemand -= delta;
				dn.recomputeDensity();

				DynamicClusterNode dna = (DynamicClusterNode) allDynamicClusters[dn.dynamicClusterId];
				dna.loadDependentDemand -= delta;
				dna.recomputeDensity();

				sn.loadDependentCapacity -= delta;
				sn.recomputeDensity();
				if (sn.loadDependentCapacity > EPSILONLoadDependent) {
					Debug("ERROR: should become 0 at Optimizer 1.1a", MESSAGE_ERROR);
				}

				ServerNode sna = (ServerNode) allServers[aOld.serverId];
				sna.loadDependentCapacity -= delta;
				if (sna.loadDependentCapacity > EPSILONLoadDependent) {
					Debug("ERROR: should become 0 at Optimizer 1.1b", MESSAGE_ERROR);
				}

				sna.recomputeDensity();

				//Update Assignment
				Debug("[AAK] Optimizer1.1: Updating mainAssignment " + aOld, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
				aOld.loadDependentUsage += delta;
				aOld.recomputeDensity();
				Debug("                     Updated mainAssignment " + aOld, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
			} else {
				DynamicClusterNode dna = (DynamicClusterNode) allDynamicClusters[dn.dynamicClusterId];
				ServerNode sna = (ServerNode) allServers[sn.serverId];
	
				// Load is the smaller of server capacity and cluster demand, and load-independent
				// usage is the cluster's full demand.
				Assignment a = new Assignment(dna, sna, Math.min(sn.loadDependentCapacity, dn.loadDependentDemand), dn.loadIndependentDemand);
				assignmentList.add(a);
	
				//Adjust load0Assignments
				if (load0AssignmentList != null) {
					Assignment aload0 = getAssignment(load0AssignmentList, a.dynamicClusterId, a.serverId);
					if (aload0 != null) {
						Debug("Removing1 :" + aload0 + " from reassignedToLoad0Assignments" + " because of " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
						load0AssignmentList.remove(aload0);
					}
				}
	
				// Counts across both lists decide the max policy. First the top adc assignment of
				// this cluster is removed from the main list if its density is lower than the new
				// one's. Failing that, another new assignment of the cluster is dropped when this
				// server can carry more than it did. Failing both, the new assignment is dropped
				// and the search moves to the next cluster from server 0.
				if (assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId]
						+ mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId] > maxPolicyForApp) {
					Debug(
							"[AAK] Optimizer1: MaxPolicy check failed for " + dn + " maxPolicyForApp="
									+ maxPolicyForApp + " < assignedServers=" + assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId]
									+ "+" + mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId], MESSAGE_DEBUG_MEDIUM_GRANULARITY);
					boolean keepTrying = true;
					if (!keepTrying) {
						assignmentList.remove(a);
						currentdcid = 0;
						currentdacid++;
						continue;
					} else {
						Assignment oa = removeLeastDensityAssignmentFromMainAssignments(mainAssignmentList, a, 2);
						if (oa != null) {
	
							//Undo removal
							dn.loadDependentDemand += oa.loadDependentUsage;
							dn.recomputeDensity();
	
							DynamicClusterNode dca = (DynamicClusterNode) allDynamicClusters[dn.dynamicClusterId];
							dca.loadDependentDemand += oa.loadDependentUsage;
							dca.recomputeDensity();
	
							sn = (ServerNode) unassignedServers[oa.serverId];
							sn.loadDependentCapacity += oa.loadDependentUsage;
							sn.loadIndependentCapacity += oa.loadIndependentUsage;
							sn.recomputeDensity();
	
							Debug("After releasing dynamicCluster, we get " + sn, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
	
							sna = (ServerNode) allServers[oa.serverId];
							sna.loadDependentCapacity += oa.loadDependentUsage;
							sna.loadIndependentCapacity += oa.loadIndependentUsage;
							sna.recomputeDensity();
	
							//Update
							sn = (ServerNode) nodes.value2;
							a.loadDependentUsage = Math.min(sn.loadDependentCapacity, dn.loadDependentDemand);
							a.recomputeDensity();
							Debug("[AAK] Optimizer1: Updated the created assignment after removing " + oa + " from mainAssignments: " + a
									+ " (Note: OK even if it is lower because it will get reassigned again - gives us an opportunity to select another server)", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
						} else {
							Debug("[AAK] Optimizer1: currentMainAssignments", mainAssignmentList, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
							Debug("[AAK] Optimizer1: currentResidualAssignments", assignmentList, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
							Debug("[AAK] Optimizer1: remainingDynamicClusters", unassignedDynamicClusters, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
							Debug("[AAK] Optimizer1: remainingServers", unassignedServers, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
							oa = getLowestDensityAssignmentForDynamicCluster(assignmentList, a);
	
							if (oa != null && sn.loadDependentCapacity > oa.loadDependentUsage) {
								//we can try something else
							} else {
								//we can't try anything 
								oa = null;
							}
	
							if (oa == null) {
								Debug("[AAK] Optimizer1: To satisfy Maxpolicy, could not use the assignment just tried, I am removing " + a + "; will now try next dynamicCluster", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
								assignmentList.remove(a);
								currentdcid = 0;
								currentdacid++;
								continue;
							} else {
								Debug("[AAK] Optimizer1: To satisfy MaxPolicy, I am removing " + oa, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
								//Undo removal
								dn.loadDependentDemand += oa.loadDependentUsage;
								dn.recomputeDensity();
	
								assignmentList.remove(oa);
	
								sn = (ServerNode) unassignedServers[oa.serverId];
								sn.loadDependentCapacity += oa.loadDependentUsage;
								sn.loadIndependentCapacity += oa.loadIndependentUsage;
								sn.recomputeDensity();
	
								//Update
								sn = (ServerNode) nodes.value2;
	
								a.loadDependentUsage = Math.min(sn.loadDependentCapacity, dn.loadDependentDemand);
								a.recomputeDensity();
								Debug("[AAK] Optimizer1: Updated to " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
							}
						}
					}
				}
	
				// The cluster keeps the rest of its demand for later pairs, and the server is
				// charged the cluster's load-independent demand.
				dn.loadDependentDemand -= a.loadDependentUsage;
				dn.recomputeDensity();
	
				sn.loadIndependentCapacity -= a.loadIndependentUsage;
				//the server's remaining load dependent capacity is not offered to other dynamic clusters
				sn.setLoadDependentCapacity(0);
	
				Debug("[AAK] Optimizer1.2: Creating " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
			}
		}

		//Now Optimizer2
		Node[] allUnassignedServers = new Node[unassignedServers.length];
		for (int i = 0; i < unassignedServers.length; ++i) {
			allUnassignedServers[i] = new ServerNodeWithCountOfLoad0Assignments((ServerNode) unassignedServers[i], load0AssignmentList == null ? 0 : load0AssignmentList.countOfApplicationsForServer[i]);
		}

		// Returns 1 when the first server holds fewer zero-load instances than the second; equal
		// counts fall back to density, with isGreaterThan answering -1.
		Comparator ascendingOrderServerComparator = new Comparator() {
			public int compare(Object a, Object b) {
				if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments < ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
					return 1;
				} else if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments == ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {

					if ((((ServerNodeWithCountOfLoad0Assignments) a).isGreaterThan(((ServerNodeWithCountOfLoad0Assignments) b)))) {
						return -1;
					} else {
						return 1;
					}

				} else {
					return -1;
				}

			}
		};

		// Same count rule, with the density tie-break reversed.
		Comparator descendingOrderServerComparator = new Comparator() {
			public int compare(Object a, Object b) {
				if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments < ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
					return 1;
				} else if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments == ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
					if ((((ServerNodeWithCountOfLoad0Assignments) a).isGreaterThan(((ServerNodeWithCountOfLoad0Assignments) b)))) {
						return 1;
					} else {
						return -1;
					}
				} else {
					return -1;
				}

			}
		};

		// alternative density-first orderings, not used
		new Comparator() {
			public int compare(Object a, Object b) {
				if (((ServerNodeWithCountOfLoad0Assignments) a).isGreaterThan(((ServerNodeWithCountOfLoad0Assignments) b))) {
					return -1;
				}
				if (((ServerNodeWithCountOfLoad0Assignments) a).getDensity() == ((ServerNodeWithCountOfLoad0Assignments) b).getDensity()) {
					if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments < ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
						return 1;
					}
					return -1;
				}
				return 1;
			}
		};

		new Comparator() {
			public int compare(Object a, Object b) {
				if (((ServerNodeWithCountOfLoad0Assignments) a).isGreaterThan(((ServerNodeWithCountOfLoad0Assignments) b))) {
					return 1;
				}
				if (((ServerNodeWithCountOfLoad0Assignments) a).getDensity() == ((ServerNodeWithCountOfLoad0Assignments) b).getDensity()) {
					if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments < ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
						return 1;
					}
					return -1;
				}
				return -1;
			}
		};

		Comparator localddc;
		Comparator localadc;
		if (ascendingDensity) {
			localddc = ascendingOrderServerComparator;
			localadc = amaxpolicy_adc;
		} else {
			localddc = descendingOrderServerComparator;
			localadc = amaxpolicy_ddc;
		}

		class ServerNodeWithCountOfLoad0AssignmentsPriorityQueue extends PriorityQueue {
			public ServerNodeWithCountOfLoad0AssignmentsPriorityQueue(Node[] nodes, Comparator c) {
				super(nodes, c);
			}

			/**
			 * Takes nodes from the queue until one has load-dependent capacity of at least
			 * EPSILON; servers below that are dropped from the queue for good.
			 */
			public ServerNode getMaxNode(float EPSILONLoadDependent) {
				Node n = null;
				while ((n = super.getMaxNode()) != null && ((ServerNode) n).getLoadDependentCapacity() < EPSILONLoadDependent)
					;
				return (ServerNode) n;
			}

		}

		ServerNodeWithCountOfLoad0AssignmentsPriorityQueue pq = new ServerNodeWithCountOfLoad0AssignmentsPriorityQueue(allUnassignedServers, localddc);

		DynamicClusterNodePriorityQueue dcpq = new DynamicClusterNodePriorityQueue(unassignedDynamicClusters, localadc);

		DynamicClusterNode unallocatedDC;
		// Each pop serves one cluster with at most one new assignment; a cluster with demand left
		// is pushed back further down.
		while ((unallocatedDC = dcpq.getMaxNode(EPSILONLoadDependent)) != null) {
			int maxPolicyForApp = unallocatedDC.getMaxInstances();

			if (unallocatedDC.loadDependentDemand > EPSILONLoadDependent) {

				// An empty server queue marks failure, but the loop carries on, so the message
				// names every cluster left unplaced.
				if (pq.isEmpty()) {
					Debug("!!! Server Priority Queue is empty - LoadDependentDemand=" + unallocatedDC.loadDependentDemand + " for DynamicCluster "
							+ unallocatedDC.dynamicClusterId + " unassigned !!!", MESSAGE_DEBUG_MEDIUM_GRANULARITY);
					message = "Error: Cannot create placement, residual server capacity cannot be matched with dynamicCluster demand.";
					success = false;
				}

				boolean anyAssigned = false;
				int skippedDueToNonConservativePlacementPolicy = 0;
				Vector buffervector = new Vector();
				ServerNode snTemp = null;
				// snTemp survives into the next iteration when the max-policy search below has
				// already chosen a server; otherwise the next server comes from the queue.
				while ((snTemp != null) || (snTemp = pq.getMaxNode(EPSILONLoadDependent)) != null) {

					Assignment oldAssignment = getAssignment(mainAssignmentList, unallocatedDC.dynamicClusterId, snTemp.serverId);
					boolean inAssignmentsMain = oldAssignment != null;

					boolean memoryConstraintsOk;
					// An instance already in the main list already holds its load-independent
					// space, so only load-dependent capacity is checked.
					if (inAssignmentsMain) {
						memoryConstraintsOk = true;
						Debug("Warning: inAssignmentsMain=true, allowMemory forced to true for " + unallocatedDC + " " + snTemp, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
					} else {
						memoryConstraintsOk = (snTemp.loadIndependentCapacity > EPSILONLoadIndependent)
								&& ((snTemp.loadIndependentCapacity - unallocatedDC.loadIndependentDemand) >= -EPSILONLoadIndependent);
					}

					boolean cpuConstraintsOk = (snTemp.loadDependentCapacity > EPSILONLoadDependent);

					if (tryNonConservativePlacement) {
						String thisAssignment = "A" + unallocatedDC.dynamicClusterId + "_S" + snTemp.serverId;

						// On the first exact fit of this pair within EPSILON, the cluster's demand
						// must reach the server's whole load-dependent capacity. A server of 100
						// and a cluster wanting 60 are refused once; the pair is remembered, so a
						// later attempt is allowed.
						if (cpuConstraintsOk && memoryConstraintsOk && equalsWithinTolerance(snTemp.loadIndependentCapacity, unallocatedDC.loadIndependentDemand, EPSILONLoadIndependent) && !previouslyTriedDynClusterServers.contains(thisAssignment)) {
							//on the first try of an exact memory fit, only allow it if the dynamic cluster uses up the server's CPU
							cpuConstraintsOk = unallocatedDC.loadDependentDemand >= snTemp.loadDependentCapacity - EPSILONLoadDependent;

							previouslyTriedDynClusterServers.add(thisAssignment);
							if (!cpuConstraintsOk) {
								Debug("Disallowing to allow nonConservative placement for " + thisAssignment, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
								skippedDueToNonConservativePlacementPolicy++;
							}
						}
					}

					// Refused servers are buffered and returned to the queue after this cluster,
					// so they are not offered to it again in this pop.
					if (!memoryConstraintsOk || !cpuConstraintsOk) {
						buffervector.add(snTemp);
						Debug("Skipping ServerId=" + snTemp.serverId + " loadDependentCapacity=" + snTemp.loadDependentCapacity + " loadIndependentCapacity="
								+ snTemp.loadIndependentCapacity + " density=" + snTemp.getDensity(), MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
						Debug("   No memory for DynamicClusterId=" + unallocatedDC.dynamicClusterId + " loadDependentDemand=" + unallocatedDC.loadDependentDemand + " loadIndependentDemand="
								+ unallocatedDC.loadIndependentDemand + " density=" + unallocatedDC.getDensity(), MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
						snTemp = null;

					} else {
						anyAssigned = true;

						Assignment a = new Assignment(((DynamicClusterNode) allDynamicClusters[unallocatedDC.dynamicClusterId]), ((ServerNode) allServers[snTemp.serverId]), Math.min(snTemp.loadDependentCapacity, unallocatedDC.loadDependentDemand),
								unallocatedDC.loadIndependentDemand);

						assignmentList.add(a);

						Debug("Trying to create assignment " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

						// When replacing the main list entry, its load goes back to demand and
						// server before the new load is computed; the new assignment keeps the old
						// entry's server node.
						if (inAssignmentsMain) {
							mainAssignmentList.remove(oldAssignment);
							//Undo removal
							unallocatedDC.loadDependentDemand += oldAssignment.loadDependentUsage;
							unallocatedDC.recomputeDensity();

							DynamicClusterNode dna = (DynamicClusterNode) allDynamicClusters[unallocatedDC.dynamicClusterId];
							dna.loadDependentDemand += oldAssignment.loadDependentUsage;
							dna.recomputeDensity();

							snTemp.loadDependentCapacity += oldAssignment.loadDependentUsage;
							snTemp.loadIndependentCapacity += oldAssignment.loadIndependentUsage;
							snTemp.recomputeDensity();
							a.serverNode = oldAssignment.serverNode; // Restore the old ServerNode

							//Update
							a.loadDependentUsage = Math.min(snTemp.loadDependentCapacity, unallocatedDC.loadDependentDemand);
							a.recomputeDensity();
							Debug("Updated the created assignment " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
						} else if (assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId]
								+ mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId] > maxPolicyForApp) {
							Debug("MaxPolicy check failed for " + unallocatedDC + " maxPolicyForApp=" + maxPolicyForApp + " < assignedServers="
									+ assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId] + "+"
									+ mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId], MESSAGE_DEBUG_MEDIUM_GRANULARITY);

							Assignment oa = removeLeastDensityAssignmentFromMainAssignments(mainAssignmentList, a, 2);
							if (oa != null) {
						
								//Undo removal
								unallocatedDC.loadDependentDemand += oa.loadDependentUsage;
								unallocatedDC.recomputeDensity();

								DynamicClusterNode dca = (DynamicClusterNode) allDynamicClusters[unallocatedDC.dynamicClusterId];
								dca.loadDependentDemand += oa.loadDependentUsage;
								dca.recomputeDensity();

								ServerNodeWithCountOfLoad0Assignments sn = (ServerNodeWithCountOfLoad0Assignments) allUnassignedServers[oa.serverId];
								pq.removeNode(sn);

								sn.loadDependentCapacity += oa.loadDependentUsage;
								sn.loadIndependentCapacity += oa.loadIndependentUsage;
								sn.recomputeDensity();

								//readd this server with its increased capacity into the pq
								pq.addNode(sn);
								Debug("Added " + sn + " back into priority queue", MESSAGE_DEBUG_VERYHIGH_GRANULARITY);

								ServerNode sna = (ServerNode) allServers[oa.serverId];
								sna.loadDependentCapacity += oa.loadDependentUsage;
								sna.loadIndependentCapacity += oa.loadIndependentUsage;
								sna.recomputeDensity();

								a.loadDependentUsage = Math.min(snTemp.loadDependentCapacity, unallocatedDC.loadDependentDemand);
								a.recomputeDensity();
								Debug("Updated the created assignment " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
							} else {
								Debug("[AAK] currentMainAssignments", mainAssignmentList, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
								Debug("[AAK] currentResidualAssignments", assignmentList, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
								Debug("[AAK] remainingDynamicClusters", unassignedDynamicClusters, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
								Debug("[AAK] remainingServers", unassignedServers, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
								oa = getLowestDensityAssignmentForDynamicCluster(assignmentList, a);

								if (oa != null && !(snTemp.loadDependentCapacity > oa.loadDependentUsage)) {
									oa = null;
								}

								if (oa == null) {
									Debug("To satisfy Maxpolicy, could not use the assignment just tried, I am removing " + a, MESSAGE_DEBUG_HIGH_GRANULARITY);
									
									assignmentList.remove(a);

									buffervector.add(snTemp);

									// After the new assignment is dropped, the search looks for a
									// server whose load-dependent capacity exceeds diff, another
									// instance's load plus the remaining demand. Failing that, it
									// takes the server with the most capacity among those with
									// room, buffering the rest, and the loop retries with that
									// server.
									oa = getLowestDensityAssignmentForDynamicCluster(assignmentList, a);

									snTemp = null;
									if (oa != null) {
										//look for a server with more load dependent capacity than oa.loadDependentUsage
										float diff = oa.loadDependentUsage - EPSILONLoadDependent + unallocatedDC.loadDependentDemand;

										Vector surplusServers = new Vector();
										ServerNode serverWithMaxLoadDensityIfNoneSurpasses = null;
										float loadDensityOfServerWithMaxLoadDependentIfNoneSurpasses = 0;
										ServerNode candidateServer = null;
										while ((candidateServer = pq.getMaxNode(EPSILONLoadDependent)) != null) {
											if (candidateServer.loadIndependentCapacity >= unallocatedDC.loadIndependentDemand - EPSILONLoadIndependent) {
												if (candidateServer.loadDependentCapacity > diff) {
													snTemp = candidateServer;
													break;
												} else {
													if (candidateServer.loadDependentCapacity > loadDensityOfServerWithMaxLoadDependentIfNoneSurpasses) {
														loadDensityOfServerWithMaxLoadDependentIfNoneSurpasses = candidateServer.loadDependentCapacity;
														serverWithMaxLoadDensityIfNoneSurpasses = candidateServer;
													}
													surplusServers.add(candidateServer);
												}
											} else {
												surplusServers.add(candidateServer);
											}
										}
										if (snTemp != null) {
											while (surplusServers.size() > 0) {
												pq.addNode((Node) surplusServers.remove(0));
											}
										} else if (serverWithMaxLoadDensityIfNoneSurpasses != null) {
											while (surplusServers.size() > 0) {
												Node node = (Node) surplusServers.remove(0);
												if (serverWithMaxLoadDensityIfNoneSurpasses != node) {
													buffervector.add(node);
												}
											}

											snTemp = serverWithMaxLoadDensityIfNoneSurpasses;
										}

									}
									continue;

								} else {
									Debug("To satisfy MaxPolicy, I am removing " + oa, MESSAGE_DEBUG_HIGH_GRANULARITY);
									//Undo removal
									unallocatedDC.loadDependentDemand += oa.loadDependentUsage;
									unallocatedDC.recomputeDensity();

									assignmentList.remove(oa);
									ServerNodeWithCountOfLoad0Assignments sn = (ServerNodeWithCountOfLoad0Assignments) allUnassignedServers[oa.serverId];
									pq.removeNode(sn);

									sn.loadDependentCapacity += oa.loadDependentUsage;
									sn.loadIndependentCapacity += oa.loadIndependentUsage;
									sn.recomputeDensity();
			
									buffervector.add(sn);
									
									a.loadDependentUsage = Math.min(snTemp.loadDependentCapacity, unallocatedDC.loadDependentDemand);
									a.recomputeDensity();
									Debug("Updated the created assignment " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

								}
							}

						} else {
							Debug("   " + snTemp + ", " + unallocatedDC, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
							Debug("   maxPolicyForApp=" + maxPolicyForApp + " >= " + assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId] + "+"
									+ mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId], MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
						}

						Debug("Assigning DynamicClusterId=" + a.dynamicClusterId + " serverId=" + a.serverId + " loadDependentUsage=" + a.loadDependentUsage
								+ " loadIndependentUsage=" + a.loadIndependentUsage + " from " + snTemp + " to " + unallocatedDC, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

						//Adjust load0Assignments
						if (load0AssignmentList != null) {
							Assignment aload0 = getAssignment(load0AssignmentList, a.dynamicClusterId, a.serverId);
							if (aload0 != null) {
								Debug("Removing :" + aload0 + " from load0AssignmentList" + " because of " + a, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
								load0AssignmentList.remove(aload0);
							}
						}

						// Demand that covers the whole server sends the cluster back to the queue
						// with the rest: 150 on a server of 100 leaves 50. The server's
						// load-dependent capacity ends at 0.
						if (unallocatedDC.loadDependentDemand >= snTemp.loadDependentCapacity) {
							unallocatedDC.loadDependentDemand -= snTemp.loadDependentCapacity;
							unallocatedDC.recomputeDensity();
							dcpq.addNode(unallocatedDC);
							Debug("   Returning DynamicClusterId=" + unallocatedDC.dynamicClusterId + " loadDependentDemand=" + unallocatedDC.loadDependentDemand
									+ " loadIndependentDemand=" + unallocatedDC.loadIndependentDemand + " density=" + unallocatedDC.getDensity(), MESSAGE_DEBUG_MEDIUM_GRANULARITY);
							snTemp.loadDependentCapacity = 0;
							snTemp.loadIndependentCapacity -= unallocatedDC.loadIndependentDemand;
							snTemp.recomputeDensity();

						} else if ((snTemp.loadIndependentCapacity >= unallocatedDC.loadIndependentDemand) && (snTemp.loadDependentCapacity >= unallocatedDC.loadDependentDemand)) {
							snTemp.loadDependentCapacity -= unallocatedDC.loadDependentDemand;
							snTemp.loadIndependentCapacity -= unallocatedDC.loadIndependentDemand;
							snTemp.recomputeDensity();
							unallocatedDC.setLoadDependentDemand(0);
							float minLoadIndependentDemand = Float.MAX_VALUE;
							float loadDependentDemandOfDynamicClusterToHost = 0;
							DynamicClusterNode bestDynamicClusterToHostOtherThanPrescribed = null;

							Debug("Length of DynamicClusters Priority Queue=" + dcpq.length(), MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
							for (int j = 0; j < dcpq.length(); ++j) {
								DynamicClusterNode tempDn = ((DynamicClusterNode) unassignedDynamicClusters[j]);
								if (tempDn.loadIndependentDemand < minLoadIndependentDemand) {
									minLoadIndependentDemand = tempDn.loadIndependentDemand;
								}

							}

							//fill the rest of this server with the waiting dynamic cluster that has the highest load dependent demand
							for (int j = 0; j < dcpq.length(); ++j) {
								DynamicClusterNode dctemp = (DynamicClusterNode) dcpq.getNodeAt(j);
								Debug("Comparing with " + dctemp, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
								if (dctemp.loadDependentDemand >= snTemp.loadDependentCapacity) {
									if (snTemp.loadIndependentCapacity >= dctemp.loadIndependentDemand) {
										if ((snTemp.loadIndependentCapacity - dctemp.loadIndependentDemand) < minLoadIndependentDemand) {
											Debug("  ...possible good assignment " + dctemp + " to " + snTemp, MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
											if (dctemp.loadDependentDemand > loadDependentDemandOfDynamicClusterToHost) {
												if (assignmentList.countOfServersForDynamicCluster[dctemp.dynamicClusterId]
														+ mainAssignmentList.countOfServersForDynamicCluster[dctemp.dynamicClusterId] < dctemp.getMaxInstances()) {
													bestDynamicClusterToHostOtherThanPrescribed = dctemp;
													loadDependentDemandOfDynamicClusterToHost = dctemp.loadDependentDemand;
												}
											}
										}
									}
								}
							}

							DynamicClusterNode dcSave = bestDynamicClusterToHostOtherThanPrescribed;
							// The chosen cluster gets the leftover load and the server is closed
							// in both dimensions; the cluster is requeued only while demand above
							// EPSILON remains.
							if (dcSave != null) {
								DynamicClusterNode dc = dcSave;
								dcpq.removeNode(dc);

								float delta = dc.loadDependentDemand - snTemp.loadDependentCapacity;
								float diff = snTemp.loadDependentCapacity;
								Debug("Best assignment of " + diff + " for " + dc + " to " + snTemp, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

								dc.setLoadDependentDemand(delta);
								if (dc.loadDependentDemand > EPSILONLoadDependent) {
									dcpq.addNode(dc);
								}
								snTemp.setLoadDependentCapacity(0);
								snTemp.setLoadIndependentCapacity(0);

								Assignment assignment = new Assignment(dc, snTemp, diff, dc.loadIndependentDemand);
								assignmentList.add(assignment);
								Debug("[AAK} Optimizer2 Creating " + assignment, MESSAGE_DEBUG_MEDIUM_GRANULARITY);

							} else //match to next server
							{
								// With no filler found, the server goes back to the queue with its
								// leftover.
								pq.addNode(snTemp);
								Debug("   Returning ServerId=" + snTemp.serverId + " loadDependentCapacity=" + snTemp.loadDependentCapacity + " loadIndependentCapacity="
										+ snTemp.loadIndependentCapacity + " density=" + snTemp.getDensity(), MESSAGE_DEBUG_VERYHIGH_GRANULARITY);
							}
						}

						// Only one assignment is made per pop.
						break;
					}
				}

				if (stopOptimizer2) {
					break;
				}

				while (!buffervector.isEmpty()) {
					pq.addNode((Node) buffervector.remove(0));
				}

				if (dllSet) {
					pq = new ServerNodeWithCountOfLoad0AssignmentsPriorityQueue(unassignedServers, ddc);
					adllSet = true;
				} else if (adllSet) {
					pq = new ServerNodeWithCountOfLoad0AssignmentsPriorityQueue(unassignedServers, adc);
				}

				// A cluster refused only by the exact-fit rule is deferred. Any other cluster left
				// without a server is a failure recorded in message.
				if (!anyAssigned && skippedDueToNonConservativePlacementPolicy > 0) {
					unassignedDynamicClusters2.add(unallocatedDC);
					Debug("Skipping DynamicCluster " + unallocatedDC.dynamicClusterId, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
				} else if (snTemp == null) {
					if (message == null) {
						message = "";
					}
					message = message + "Cannot allocate " + unallocatedDC + "; ";
					success = false;
				}

				//retry the skipped dynamic clusters once all others are done
				if (dcpq.isEmpty()) {
					while (!unassignedDynamicClusters2.isEmpty()) {
						dcpq.addNode((Node) unassignedDynamicClusters2.remove(0));
					}
				}
			}
		}

		Debug("unassignedDynamicClusters after private InitialPlacement=", unassignedDynamicClusters, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
		Debug("unassignedServers after private InitialPlacement=", unassignedServers, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
		// With more than two new assignments and no failure, the flow solve rebalances their load
		// over the nodes passed in. The zero-load list is cleared first and refilled with
		// instances left without load.
		if (assignmentList.size() > 2 && success) {
			if (load0AssignmentList != null) {
				load0AssignmentList.clear();
			}
			success = invokeFlowSolve(allServers, allDynamicClusters, assignmentList, load0AssignmentList);
		}
		return success;
	}


    /*
     * Removes from the main assignment
     * The highest density for which density is lower than that of a for the same dynamicClusterId.
     * Returns the removed assignment, or null if none was removed.
     */
    private Assignment removeLeastDensityAssignmentFromMainAssignments(AssignmentList mainAssignments, Assignment a, int loglevel) {
        // Only the top of the cluster's adc queue is examined, and it is removed only if its
        // density is below that of a.
        Assignment bestAssignment = null;
        // Check if we should remove one of the existing assignments.
        PriorityQueue mainQueue = new AssignmentNodePriorityQueue(mainAssignments, a.dynamicClusterId, adc);
        // find the highest density for which highest density is lower than the considered dynamic cluster density for the same
        // dynamicClusterId
        if (!mainQueue.isEmpty()) {
            Assignment ha = (Assignment)mainQueue.getMaxNode();
            Debug("   MainAssignments " + ha + " compare a.density=" + a.getDensity(), loglevel);
            if (ha.getDensity() < a.getDensity()) {
                mainAssignments.remove(ha);
                bestAssignment = ha;
                Debug("   -->Removing", loglevel);
            } else {
                Debug("   -->Not Removing", loglevel);
            }
        }
        return bestAssignment;
    }

    // Returns the first assignment taken from the density queue of the dynamic cluster having a density
    // lower than the passed density value.
    // Returns null if no such assignment exists.
    private Assignment getAssignmentWithLowerDensityForDynamicCluster(AssignmentList assignments, int dynamicClusterId, float density) {
        Assignment bestAssignment = null;

        // The queue holds only this cluster's assignments, so the id test repeats that filter.
        AssignmentNodePriorityQueue assignmentheap = new AssignmentNodePriorityQueue(assignments, dynamicClusterId, adc);

        while (!assignmentheap.isEmpty()) {
            Assignment a = (Assignment) assignmentheap.getMaxNode();
            // look for a density less than the density passed and for the right id
            if (a.dynamicClusterId == dynamicClusterId) {
                if (density > a.getDensity()) {
                    bestAssignment = a;
                    break;
                }
            }
        }
        return bestAssignment;
    }

    // Returns the first assignment taken from the density queue of the dynamic cluster that is
    // not the passed assignment.
    // Returns null if no such assignment exists.
    private Assignment getLowestDensityAssignmentForDynamicCluster(AssignmentList assignments, Assignment a) {
        Assignment bestAssignment = null;

        // Identity comparison: a distinct object equal in content to a still counts as another
        // assignment.
        AssignmentNodePriorityQueue assignmentheap = new AssignmentNodePriorityQueue(assignments, a.dynamicClusterId, adc);

        float bestDensity = Float.MAX_VALUE;
        while (!assignmentheap.isEmpty()) {
            Assignment ha = (Assignment)assignmentheap.getMaxNode();
            // look for an assignment other than the one passed
            if (a != ha) {
                bestAssignment = ha;
                break;
            }
        }
        return bestAssignment;
    }

    /**
     * 2D Placement algorithm
     */
    public static void placement(float[] dLoadCap, float[] dLoadDem, float[] sLoadCap, float[] sLoadDem, boolean[] manualflags, boolean[][] rawAssignments, float[][] processorAssignments,
            TwoDimensionalKnapsack knapsacks)
    {
        // Array variant that always places from scratch through the public initialPlacement,
        // without any old placement; output arrays are reset before the result is written. It
        // throws only when the two demand arrays differ in length, and returns at once when there
        // are no clusters.
        if (sLoadDem.length != dLoadDem.length) {
            throw new IllegalArgumentException("loadDependentDemand.length != loadIndependentDemand.length");
        }
        if (dLoadDem.length == 0)
            return;

        ServerNode[] servers = new ServerNode[dLoadCap.length];
        for (int i = 0; i < dLoadCap.length; i++) {
            servers[i] = new ServerNode(i, sLoadCap[i], dLoadCap[i]);
        }

        DynamicClusterNode[] clusters = new DynamicClusterNode[dLoadDem.length];
        for (int i = 0; i < dLoadDem.length; i++) {
            clusters[i] = new DynamicClusterNode(i, sLoadDem[i], dLoadDem[i], (manualflags[i] ? "manual" : "automatic"));
        }
        for (int i = 0; i < clusters.length; i++) {
            for (int j = 0; j < servers.length; j++) {
                processorAssignments[i][j] = 0;
                rawAssignments[i][j] = false;
            }
        }
        AssignmentList main = new AssignmentList(clusters.length, servers.length);

        knapsacks.initialPlacement(servers, clusters, main);

        // Construct the output arrays.
        for (Assignment a : (Iterable<Assignment>) main) {
            rawAssignments[a.dynamicClusterId][a.serverId] = true;
            processorAssignments[a.dynamicClusterId][a.serverId] = a.loadDependentUsage;
        }

    }

    /**
     * This method merges two assignment collections that are both sorted according to dynamic cluster id and server id.
     * In each collection the id pairs are expected to be unique.
     * If the merged solution has the collection with the same id pair, just two processor
     * usages are added.
     * The result of the merge is returned in the list passed as a parameter.
     * NOTE: this method may, as a side effect, sort the passed assignment lists.
     */
    private void merge(AssignmentList a1, AssignmentList a2, List mergedAssignments) {

        // The output is cleared first, so it may not be one of the inputs.
        mergedAssignments.clear();

        // Both inputs are sorted in place by pair, the side effect the method comment warns about.
        sortAndCheckUnique(a1, lbp);
        sortAndCheckUnique(a2, lbp);
        // Linear merge
        int a1Index = 0;
        int a2Index = 0;

        while (a1Index < a1.size() && a2Index < a2.size()) {
            Assignment a1Assignment = (Assignment) a1.get(a1Index);
            Assignment a2Assignment = (Assignment) a2.get(a2Index);

            // Compare pair ordering. If different add the smaller one to merged. If
            // equal then drop both and add the sum.

            int compareByPair = a1Assignment.compareByPair(a2Assignment);
            // Inputs a1 [(0,0),(1,2)] and a2 [(0,1),(1,2)] merge to (0,0), (0,1) and one (1,2)
            // carrying both loads.
            if (compareByPair < 0) {
                // Add a1
                mergedAssignments.add(a1Assignment);
                a1Index++;
            } else if (a2Assignment.compareByPair(a1Assignment) < 0) {
                // Add a2
                mergedAssignments.add(a2Assignment);
                a2Index++;
            } else {
                Debug("Warning merged assignments are not disjoint for dynamicClusterId=" + a1Assignment.dynamicClusterId +
                          " serverId=" + a1Assignment.serverId + " a1.proc=" + a1Assignment.loadDependentUsage + " a2.proc=" + a2Assignment.loadDependentUsage, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                // equal. Add first one with sum of processor usage
                Assignment mergedAssignment = new Assignment(a1Assignment.getDynamicClusterNode(), a1Assignment.getServerNode(),
                    a1Assignment.loadDependentUsage + a2Assignment.loadDependentUsage,
                    a1Assignment.loadIndependentUsage);
                // An equal pair becomes one new assignment with summed load-dependent usage and
                // the first list's load-independent usage.
                mergedAssignments.add(mergedAssignment);
                a1Index++;
                a2Index++;
            }
        }

        // Drain
        while (a1Index < a1.size()) {
            Assignment a1Assignment = (Assignment) a1.get(a1Index);
            mergedAssignments.add(a1Assignment);
            a1Index++;
        }

        // Drain
        while (a2Index < a2.size()) {
            Assignment a2Assignment = (Assignment) a2.get(a2Index);
            mergedAssignments.add(a2Assignment);
            a2Index++;
        }

    }

    // Compares two assignments sorted by pairId and returns the number of pairs only
    // in a2 and the number of pairs only in a1.
    public static TwoReturnValues compare(List a1, List a2, List tempStates) {
        // A null tempStates only counts. Otherwise it is cleared and receives AssignmentState
        // entries marked 1 for pairs only in a1 and 4 for pairs only in a2. Both lists must be in
        // the same pair order: a1 [(0,0),(1,1)] and a2 [(0,0),(1,2)] give one of each.
        boolean setStates = true;
        int elInFirstList = 1; //markers for entries in the lists and their labels
        int elInSecondList = 4;

        // Linear compare
        int a1Index = 0;
        int a2Index = 0;
        int missingInAl =0;
        int missingInAz =0;

        if (tempStates == null){setStates = false;} else {tempStates.clear();}

        while (a1Index < a1.size() && a2Index < a2.size()) {
            Assignment a1Assignment = (Assignment) a1.get(a1Index);
            Assignment a2Assignment = (Assignment) a2.get(a2Index);

            // Compare pair ordering. If different then keep looking. If
            // equal continue.

            int compareByPair = a1Assignment.compareByPair(a2Assignment);

            if (compareByPair < 0) {
                // Add a1 to remove list
                if (setStates){
                    //marked as being only in first list:
                    AssignmentState tempState = new AssignmentState(a1Assignment, elInFirstList);
                    tempStates.add(tempState);
                }
                a1Index++;
                missingInAl++;
            } else if (a2Assignment.compareByPair(a1Assignment) < 0) {
                // Add a2 to the add list
                if (setStates){
                    //marked as being only in the second list:
                    AssignmentState tempState = new AssignmentState(a2Assignment, elInSecondList);
                    tempStates.add(tempState);
                }
                a2Index++;
                missingInAz++;
            } else {
                // equal. Do nothing
                a1Index++;
                a2Index++;
            }
        }

        // Drain
        while (a1Index < a1.size()) {
            Assignment a1Assignment = (Assignment) a1.get(a1Index);
            if (setStates){
                //marked as being only in first list:
                AssignmentState tempState = new AssignmentState(a1Assignment, elInFirstList);
                tempStates.add(tempState);
            }
            a1Index++;
            missingInAl++;
        }

        // Drain
        while (a2Index < a2.size()) {
            Assignment a2Assignment =  (Assignment) a2.get(a2Index);
            if (setStates){
                //marked as being only in second list:
                AssignmentState tempState = new AssignmentState(a2Assignment, elInSecondList);
                tempStates.add(tempState);
           }
            a2Index++;
            missingInAz++;
        }

        // value1 counts pairs only in a2, value2 pairs only in a1.
        return new TwoReturnValues(missingInAz, missingInAl);
    }

    // Sorts the collection and reports id pairs that are not unique.
    private void sortAndCheckUnique(AssignmentList listToBeChecked, Comparator comparator) {

        // Duplicate pairs are only logged, never removed.
        listToBeChecked.sort(comparator);
        Assignment prevAssignment = null;
        for (Assignment a : (Iterable<Assignment>) listToBeChecked) {
            if (prevAssignment != null) {
                int compare = prevAssignment.compareByPair(a);
                if (compare == 0) {
                    Debug("ERROR: assignment contains duplicated pair:" + a, MESSAGE_ERROR);
                }
            }
            prevAssignment = a;
        }
    }

    /**
     * Calls computeCapacitiesForResiduals that compute the server and dynamic cluster nodes with demand and
     * capacity updated to the new values after the initial or current placement passed.
     * Returns true if the residual problem can potentially be placeable.
     */
    private boolean residuals(Node[] servers, Node[] dynamicClusterNodes, List rawAssignments, List initialAssignments,
                              ServerNode[] residualServers,
                              DynamicClusterNode[] residualDynamicCluster)
    {
        // Clones every node on each call, so the residual arrays are replaced rather than reused.
        // The second list, the fixed assignments at the call sites, is charged after the first.
        for (int i = 0; i < servers.length; i++) {
            residualServers[i] = (ServerNode) servers[i].clone();
        }
        for (int i = 0; i < dynamicClusterNodes.length; i++) {
            residualDynamicCluster[i] = (DynamicClusterNode) dynamicClusterNodes[i].clone();
        }
        if (rawAssignments != null) {
            computeCapacitiesForResiduals(residualServers, residualDynamicCluster, rawAssignments.iterator());
        }

        if (initialAssignments != null) {
            computeCapacitiesForResiduals(residualServers, residualDynamicCluster, initialAssignments.iterator());
        }

        // reset to 0 Manually Managed demand if there are left over amounts which are greater than EPSILON.
        for (int i = 0; i < residualDynamicCluster.length; i++) {
            // Unmet manual demand is dropped, because this placement never adds instances for
            // manual clusters.
            if (residualDynamicCluster[i].isManuallyManaged()) {
                if (residualDynamicCluster[i].loadDependentDemand > EPSILONLoadDependent) {
                    Debug("Warning: Manually Managed " + dynamicClusterNodes[i] + " demand=" + residualDynamicCluster[i].loadDependentDemand + " not satisfied, making 0.", MESSAGE_WARNING);
                    residualDynamicCluster[i].loadDependentDemand = 0;
                }
            }
        }

        // compute if problem is still potentially placeable
        for (int i = 0; i < residualDynamicCluster.length; i++) {
            // Any residual load-dependent demand above EPSILON means another placement round is
            // needed.
            if (residualDynamicCluster[i].loadDependentDemand > EPSILONLoadDependent) {
                return true;
            }
        }
        return false;
    }

    // Computes dynamic cluster and servers capacities from the placement passed.
    private void computeCapacitiesForResiduals(ServerNode[] residualServers, DynamicClusterNode[] residualDynamicClusters,
                                               Iterator rawAssignmentIterator)
    {
        // compute the residual capacities from the initial placement.
        Assignment a;
        while (rawAssignmentIterator.hasNext())
        {
            a = (Assignment) rawAssignmentIterator.next();
            // Residuals within EPSILON of zero become 0, and those below -EPSILON are logged as
            // errors and also set to 0. A demand of 50 with loads of 30 and 20.0005 ends near
            // -0.0005, which the default EPSILON of 0.001 turns into 0.
            residualDynamicClusters[a.dynamicClusterId].loadDependentDemand -= a.loadDependentUsage;
            if (residualDynamicClusters[a.dynamicClusterId].loadDependentDemand < -EPSILONLoadDependent)
            {
                Debug("ERROR: negative residual DynamicClusterId=" + a.dynamicClusterId + " proc=" + residualDynamicClusters[a.dynamicClusterId].loadDependentDemand, MESSAGE_ERROR);
                residualDynamicClusters[a.dynamicClusterId].loadDependentDemand = 0;
            }
            else if (residualDynamicClusters[a.dynamicClusterId].loadDependentDemand < EPSILONLoadDependent)
            {
                // set to 0 demand that are less than EPSILON,
                // they are treated as having the whole demand satisfied.
                residualDynamicClusters[a.dynamicClusterId].loadDependentDemand = 0;
            }
            residualDynamicClusters[a.dynamicClusterId].recomputeDensity();

            residualServers[a.serverId].loadDependentCapacity -= a.loadDependentUsage;
            if (residualServers[a.serverId].loadDependentCapacity < -EPSILONLoadDependent)
            {
                Debug("ERROR: negative residual ServerId=" + a.serverId + " proc=" + residualServers[a.serverId].loadDependentCapacity, MESSAGE_ERROR);
                residualServers[a.serverId].loadDependentCapacity = 0;
            }
            else if (residualServers[a.serverId].loadDependentCapacity < EPSILONLoadDependent)
            {
                // set to 0 the residual capacity for a server is less than EPSILON.
                residualServers[a.serverId].loadDependentCapacity = 0;
            }

            // Charged with the cluster's load-independent demand rather than the assignment's own
            // usage.
            residualServers[a.serverId].loadIndependentCapacity -= residualDynamicClusters[a.dynamicClusterId].loadIndependentDemand;
            if (residualServers[a.serverId].loadIndependentCapacity < -EPSILONLoadIndependent)
            {
                Debug("ERROR: negative residual ServerId=" + a.serverId + " mem=" + residualServers[a.serverId].loadIndependentCapacity, MESSAGE_ERROR);
                residualServers[a.serverId].loadIndependentCapacity = 0;
            }
            else if (residualServers[a.serverId].loadIndependentCapacity < EPSILONLoadIndependent)
            {
                // set to 0 the residual capacity for a server is less than EPSILON.
                residualServers[a.serverId].loadIndependentCapacity = 0;
            }
            residualServers[a.serverId].recomputeDensity();
        }
    }


    // Prints the final problem solution and input data at the desired logging level.
    public void debugResult(String location, Node[] dynamicClusterNodes, Node[] servers, AssignmentList initialAssignments)
    {
        // Collects capacities, demands, policies and a load matrix from the nodes and assignments,
        // and writes them through the ungated Debug overload, so its callers check the level
        // first.
        float[] serverLoadIndependentCapacities = new float[servers.length];
        float[] serverLoadDependentCapacities = new float[servers.length];
        float[] dynamicClusterLoadIndependentDemands = new float[dynamicClusterNodes.length];
        float[] dynamicClusterLoadDependentDemands = new float[dynamicClusterNodes.length];
        String[] operatingModes = new String[dynamicClusterNodes.length];
        float[][] processorAssignments = new float[dynamicClusterNodes.length][servers.length];
        boolean[][] rawAssignments = new boolean[dynamicClusterNodes.length][servers.length];

        int[] minServers = new int[dynamicClusterNodes.length];
        int[] maxServers = new int[dynamicClusterNodes.length];

        for (int j = 0; j < servers.length; j++) {
            serverLoadIndependentCapacities[j] = ((ServerNode)servers[j]).getLoadIndependentCapacity();
            serverLoadDependentCapacities[j] = ((ServerNode)servers[j]).getLoadDependentCapacity();
        }

        for (int i = 0; i < dynamicClusterNodes.length; i++) {
            dynamicClusterLoadDependentDemands[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getLoadDependentDemand();
            dynamicClusterLoadIndependentDemands[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getLoadIndependentDemand();
            operatingModes[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).operatingMode;
            minServers[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getMinInstances();
            maxServers[i] = ((DynamicClusterNode)dynamicClusterNodes[i]).getMaxInstances();
            for (int j = 0; j < servers.length; j++) {
                processorAssignments[i][j] = 0;
                rawAssignments[i][j] = false;
            }
        }

        if (initialAssignments != null) {
            for (Assignment a : (Iterable<Assignment>) initialAssignments)
            {
                processorAssignments[a.dynamicClusterId][a.serverId] = a.loadDependentUsage;
                rawAssignments[a.dynamicClusterId][a.serverId] = true;
            }
        }
        Debug(location, new Object[] {
                                      PlacerUtils.printArray("loadIndependentCapacity", serverLoadIndependentCapacities),
                                      PlacerUtils.printArray("loadDependentCapacity  ", serverLoadDependentCapacities),
                                      PlacerUtils.printArray("loadIndependentDemand  ", dynamicClusterLoadIndependentDemands),
                                      PlacerUtils.printArray("loadDependentDemand    ", dynamicClusterLoadDependentDemands),
                                      PlacerUtils.printResult(dynamicClusterLoadDependentDemands, operatingModes, rawAssignments, processorAssignments, minServers, maxServers)
                        });
    }

    /**
     * Outcome text of the last placement; findBestLocation reads its "Success" and "Error"
     * prefixes.
     */
    public String getMessage() {
        return message;
    }
}
