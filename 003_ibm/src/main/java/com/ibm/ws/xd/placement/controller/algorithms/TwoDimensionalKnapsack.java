package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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
     * If registration throws, tc stays null; isDebugEnabled then falls back on its catch branch,
     * and the show methods print to the console whenever Tr.debug throws.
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
     * Message levels are compared with DEBUG_LEVEL: a message is shown only when its level is at
     * most DEBUG_LEVEL, so higher numbers mean finer detail.
     */
    public static final int MESSAGE_ERROR = 0;
    public static final int MESSAGE_WARNING = 1;
    public static final int MESSAGE_INFO = 2;
    public static final int MESSAGE_DEBUG_MEDIUM_GRANULARITY = 3;
    public static final int MESSAGE_DEBUG_HIGH_GRANULARITY    = 4;
    public static final int MESSAGE_DEBUG_VERYHIGH_GRANULARITY  = 5;  // output all matrices

    /**
     * With DEBUG_NoMessages (-1) even level 0 error messages are suppressed, because
     * isErrorEnabled requires 0 <= DEBUG_LEVEL.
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

    public int removalFactor;  // 0 = automatic

    public AssignmentList savedAssignments;
    private int DEBUG_LEVEL;
    boolean continueIfFlowInfeasible = true;
    String message;
    boolean assignAtLeastOneInstance;
    /**
     * If assignAtLeastOneInstance==true, then return false from placement algorithm if can not assign 
     * at least one instance of each dynamic clusters.
     */
    boolean returnFalseOnCannotAssignAtLeastOneInstance = true;
    boolean augmentation;
    public boolean reassignAfterFlowSolveFlag = true;
    public boolean reassignAfterFlowSolveFlag2 = true;
    public boolean tryNonConservativePlacement = true;
    public boolean forceMinInstances = true;
    boolean useFlowSolveGreedy;
    boolean useFlowSolveGreedyAdd = true;

    public float CPUUtilizationLoadFactor = 0.0f;
    public float goodnessFactor = 10.0f;
    /**
     * Values within plus or minus 0.001 are treated as zero, both when printing nodes and when
     * splitting Simplex results into loaded and zero-load assignments.
     */
    float EPSILONLoadDependent = (float)((0.001d));
    float EPSILONLoadIndependent = (float)((0.001d));


    String nodeGroupName = "NotAvailable";

    public AssignmentList assignmentsAfterFlowSolve = null;

    // list sorters for different sort policies
    static Comparator ddc = new Comparator()
    {
        // Never returns 0; when neither node is greater, o1 sorts first, so equal nodes keep no
        // defined relative order. Sorts ascending by isGreaterThan.
        public int compare(Object o1, Object o2)
        {
            if (((Node)o1).isGreaterThan((Node)o2))
                return 1;
            else
                return -1;
        }
    };

    /**
     * Dynamic clusters sort by maxInstances descending, then by density descending; other nodes
     * sort descending by isGreaterThan. Never returns 0.
     */
    static Comparator amaxpolicy_adc = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            // Only o1 is type-checked, so a list must not mix DynamicClusterNode with other Node
            // types, or the cast of o2 fails.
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

                // Reached only for nodes that are not dynamic clusters; larger nodes come first.
                if (((Node)o1).isGreaterThan((Node)o2))
                    return -1;
                else
                    return 1; 
                
        } 
        };
        
        /**
         * Same as amaxpolicy_adc except that ties on maxInstances and non-cluster nodes sort
         * ascending instead of descending.
         */
        static Comparator amaxpolicy_ddc = new Comparator()
        {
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

                // Reached only for nodes that are not dynamic clusters; smaller nodes come first.
                if (((Node)o1).isGreaterThan((Node)o2))
                    return 1;
                else
                    return -1; 
                
        }
    };

    /**
     * Descending counterpart of ddc; also never returns 0.
     */
    static Comparator adc = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            if (((Node)o1).isGreaterThan((Node)o2))
                return -1;
            else
                return 1;
        }
    };

    /**
     * Negating compareByPair reverses the pair order of Assignment.
     */
    static Comparator lbp = new Comparator()
        {
        public int compare(Object o1, Object o2)
        {
            // used to compare Assignments on load balance properties
            return -((Assignment)o1).compareByPair((Assignment)o2);
        }
    };

    /* Debugging Routines Begin */

    public String toString(AssignmentList l)
    {
        StringBuffer sb = new StringBuffer("");

        // A null list and an empty list both print as "Empty".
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
                // Each line reads "count:min..max", with count taken from the list's per-cluster
                // server count indexed by dynamicClusterId, e.g. "2:1..4".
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
        StringBuffer sb = new StringBuffer("");
        if (list != null)
            for (int i=0; i<list.length; i++)
            {
                // Only nodes whose load dependent demand or capacity, or load independent
                // capacity, lies outside the epsilon band are printed; a node with demand 0.0005
                // is skipped.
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
        // If every node was skipped the result is "Empty" with no totals, even though those nodes
        // may have nonzero sums.
        if (sb.length() == 0)
            sb.append("Empty");
        else
        {
            // Report totals of demands and capacities together
            float totalLoadDependent = 0.0f;
            float totalLoadIndependent = 0.0f;
            
            // Totals cover every node, including the ones not printed, so they can differ from the
            // sum of the printed entries.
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
            
            sb.insert(0, "TotalLoadDependent="+totalLoadDependent+" TotalLoadIndependent="+totalLoadIndependent+" ");
        }
        return sb.toString();
    }
    
    /**
     * Level 0 is never reported here; errors go through isErrorEnabled instead.
     */
    boolean isDebugEnabled(int level) 
    {
        try {
            return (tc.isDebugEnabled() ) &&
                (level>0) && (level <= DEBUG_LEVEL);

        }
        catch(Throwable e) {
            // Without a usable trace component only the configured DEBUG_LEVEL decides.
            return (level>0) && (level <= DEBUG_LEVEL);
        }
    }

    boolean isErrorEnabled(int level) 
    {            
        // True only for level 0 and only when DEBUG_LEVEL is not negative.
        return (level==0) && (level <= DEBUG_LEVEL);
    }

    // Utility method for displaying debugging message
    void showDebugMessage (String s) {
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
     * Levels outside 0..5 are dropped without output.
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
     * Prints each assignment with the server entry left after subtracting the usage of that
     * assignment and of all earlier ones, so each line shows the remaining capacity at that point.
     */
    void Debug(List l, Node[] scopeReverseCapacity, Node[] dcScopeReverseDemands, int level)
    {
        if(isDebugEnabled(level) || isErrorEnabled(level))
        {
            Iterator it = l.iterator();
            boolean isempty = false;
            // Usage is subtracted from the result of Node.clone, not from the arrays passed in.
            // Entries of dcScopeReverseDemands are cast to ServerNode and indexed by serverId.
            Node [] serverCopy = (Node[])Node.clone(scopeReverseCapacity);
            Node [] dcScopeCopy = (Node[])Node.clone(dcScopeReverseDemands);
            // isempty becomes true once any assignment is seen; "Empty" is printed only for an
            // empty list.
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
     * Both lists must be sorted by compareByPair, since this is a merge walk that advances only
     * the side with the smaller pair.
     */
    public boolean compareDebug(List l1, List l2, int debugLevel)
    {
        // used for debugging lists
        // returns true if l1 and l2 are different, false if they are the same
        int i=0, j=0;
        int differences = 0;
        // Example: l1=[A,B], l2=[B] with equal usage for B gives one difference, "A ==> proc=0",
        // and returns true.
        while ((i<l1.size()) && (j<l2.size()))
        {
            Assignment a1 = (Assignment) l1.get(i);
            Assignment a2 = (Assignment) l2.get(j);
            // A pair found in only one list is reported against a load of 0 on the other side.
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
        // Whatever remains in either list after the walk has no partner and counts as a
        // difference.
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
        // Defaults: at least one instance per dynamic cluster, removal factor 5, Simplex rather
        // than greedy flow solve, lazy stopping, and no messages.
        this(true, 5, true, true, DEBUG_NoMessages);
    }

    /**
     * debugLevel is one of the DEBUG_ constants, or a MESSAGE_ level for finer output.
     */
    public TwoDimensionalKnapsack(boolean assignAtLeastOneInstance, 
                                  int removalFactor, 
                                  boolean useSimplex,
                                  boolean augmentation,
                                  int debugLevel)
    {
        // Set Global Variables
        this.removalFactor = removalFactor;
        this.DEBUG_LEVEL = debugLevel;

        // The greedy flow solve is chosen exactly when Simplex is not.
        useFlowSolveGreedy = (!useSimplex);

        this.assignAtLeastOneInstance = assignAtLeastOneInstance;
        this.augmentation = augmentation;
        this.savedAssignments = null;
        {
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
     * Reads the load dependent demands of dcScopeCopy only after flowsolveSimplexFixedAssignments,
     * which may lower the demand of manually managed clusters so that their equality constraints
     * below can be met. Entries of serverCopy must be ServerNode and of dcScopeCopy
     * DynamicClusterNode, and every assignment's ids must index into them.
     */
    private boolean flowsolveSimplex(Node[] serverCopy, Node[] dcScopeCopy, 
                                     AssignmentList flowSolveInstances, 
                                     AssignmentList reassignedToLoad0Assignments, 
                                     AssignmentList fixedAssignments)
    {
        // The same flowSolveInstances list serves as the variable set of the fixed-assignment
        // check.
        flowsolveSimplexFixedAssignments(serverCopy,dcScopeCopy,
                                         flowSolveInstances);
        boolean success = true;
        long environmentProcessingClock = System.currentTimeMillis();
        
        // Capacities
        float [] ds = new float[(serverCopy.length)];
        // One slack per constraint: numberOfES counts one per dynamic cluster and one per server.
        for (int i=0; i<serverCopy.length; i++)
            ds[i] = ((ServerNode) serverCopy[i]).loadDependentCapacity;
        
        // Demands
        float [] dc = new float[(dcScopeCopy.length)];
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
        // A (cluster, server) pair listed twice keeps only the later variable index.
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
            // After this numbering flowSolveInstances is cleared and refilled from the solution,
            // so on failure it stays empty.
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
        // A cluster with no variables gets an all-zero row.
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

            if(((DynamicClusterNode)dcScopeCopy[j]).isManuallyManaged())
            {
                // Manually managed dynamic clusters must get exactly their demand.
                Debug("Using " + dc[j] + " for Manually managed DynamicCluster " + j, MESSAGE_DEBUG_MEDIUM_GRANULARITY);
                    
                // Manually managed clusters must receive exactly their (possibly lowered) demand
                // in total.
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
            // Sum over all clusters on server i must not exceed its load dependent capacity.
            simplex.addInequalityConstraint(indicatorVector, ds[i], 1);
        }
        
        // 3. Objective function
        simplex.addObjectiveFunction();

        // Create tableau and solve
        simplex.createTableau();
        // Simplex verbosity follows DEBUG_LEVEL reaching MESSAGE_DEBUG_VERYHIGH_GRANULARITY.
        float [] variableValues = simplex.getMaxSolution();
        
        // Every input pair is turned back into an Assignment carrying its solved load dependent
        // value and the cluster's load independent demand.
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
                        // Manually managed pairs go to fixedAssignments whatever their solved
                        // load, including zero.
                        if (dn.isManuallyManaged())
                        {
                            // Manually managed instances are kept as fixed assignments.
                            if (fixedAssignments != null)
                                fixedAssignments.add(ca);
                        }
                        else
                        {
                            // Others split at the epsilon: 0.001 or more is kept as a flow
                            // instance, less goes to reassignedToLoad0Assignments. A null target
                            // list drops those assignments.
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
            // No solution: false is returned and flowSolveInstances has already been cleared.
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
        // Mutates dcScopeCopy: a manually managed cluster whose demand cannot be placed has its
        // load dependent demand lowered to the placeable amount. fixedAssignments itself is not
        // changed.
        boolean success = true;

        // First check whether we need to run this routine:
        // only needed when a manually managed dynamic cluster has load dependent demand.
        {
            boolean foundManuallyManagedInstances = false;
            for (int j=0; j<dcScopeCopy.length; j++)
            {
                if(((DynamicClusterNode)dcScopeCopy[j]).isManuallyManaged())
                {
                    if (((DynamicClusterNode) dcScopeCopy[j]).loadDependentDemand >= EPSILONLoadDependent)
                        foundManuallyManagedInstances = true;
                }
            }
            // Nothing to check when no manually managed cluster has demand of at least 0.001.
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
        for (int i=0; i<dcScopeCopy.length; i++)
            for (int j=0; j<serverCopy.length; j++)
                a[i][j] = -1;           
        
        // Number the variables in the order of the input assignments
        int v=0;
        // All assignments become variables, including those of non-manually managed clusters,
        // which are held at 0 below so they take no server capacity.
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
                
            // Manually managed clusters may receive up to their demand, not exactly it, so this
            // model stays solvable when capacity is short.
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
            simplex.addInequalityConstraint(indicatorVector, ds[i], 1);
        }
        
        // 3. Objective function
        simplex.addObjectiveFunction();

        // Create tableau and solve
        simplex.createTableau();
        // If no solution is found, demands stay as they were and false is returned.
        float [] variableValues = simplex.getMaxSolution();
        if (variableValues != null)
        {
            float [] variableValuesByDC = new float[(dcScopeCopy.length)];
            for (int j=0; j<dcScopeCopy.length; j++)
                variableValuesByDC[j] = 0.0f;
            // Only manually managed clusters are summed; all other sums stay 0.
            for (int j=0; j<dcScopeCopy.length; j++)
                for (int i=0; i<serverCopy.length; i++)
                {
                    if ((a[j] [i] >= 0) && (((DynamicClusterNode)dcScopeCopy[j]).isManuallyManaged()))
                        variableValuesByDC[j] += variableValues[a[j][i]];    
                }
            // Example: a manually managed cluster with demand 10, on two servers with free
            // capacity 4 and 3 and no other load, sums to 7, so its demand is set to 7.
            for (int j=0; j<dcScopeCopy.length; j++)
            {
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

}
