package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.Comparator;

//One placement decision:
//    Server is assigned to Cluster (trivial one dimension)
//    Assignment:(Instance->Server) is a two dimensional knapsack problem. 

public class TwoDimensionalKnapsack {
	private int DEBUG_LEVEL = 0;
	private static TraceComponent tc;
	
    /**
     * When false, initialPlacement returns false early if total demand exceeds total capacity in
     * either dimension.
     */
    boolean continueIfFlowInfeasible=true;
    String message=null;
    public AssignmentList savedAssignments=null; 
    boolean assignAtLeastOneInstance;       //even if there is no residual capacity or it does not match load Dependent correctly
    boolean returnFalseOnCannotAssignAtLeastOneInstance=true; 
                                            //if there were instances that did not have atleast 1 instance assigned, then return false
    boolean augmentation;                   //augment load dependent assignment allocation for instances that have load dependent = 0
    
    ////////////////////////////////////////////////
    float EPSILONLoadDependent=0.001f;
    float EPSILONLoadIndependent=0.001f;
  
    static Comparator lbp;
    ////////////////////////////////////////////////
    String nodeGroupName="NotAvailable";
    public TwoReturnValues getTotal(Node[] nodes ) {
    	float totLoadDependent=0;
    	float totLoadIndependent=0;
    	
    	// Null or empty input gives totals of 0, and nodes that are neither ServerNode nor
    	// DynamicClusterNode add nothing.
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
    
    
    public float computeLoadDependentFactor(Node[] capacity, Node[] demand){
    	// computeFactor boxes its results as Float, so this cast relies on that.
    	return (Float)computeFactor(capacity, demand).value1;
    }
    
    public float computeLoadIndependentFactor(Node[] capacity, Node[] demand){
    	return (Float)computeFactor(capacity, demand).value2;
    }
    
    
     //Computes the ratio of total demand to total capacity for both dimensions.
    public TwoReturnValues computeFactor(Node[] capacity, Node[] demand){
    	float loadIndependentFactor=0;
    	float loadDependentFactor=0;
    	TwoReturnValues twodemand=getTotal(demand);
    	TwoReturnValues twocapacity=getTotal(capacity);
    	
    	float loadDep=((Float)twodemand.value1).floatValue();
    	float capacityDep=((Float)twocapacity.value1).floatValue();  	
    	// Zero capacity gives a factor of 0 instead of dividing by zero; e.g. demand 6 over
    	// capacity 4 gives 1.5.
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


    
    public  boolean initialPlacement(Node[] capacityIn, Node[] demandIn,  AssignmentList savedAssignments){
    	message=null;
        //Clone the input nodes
    	Node[] capacity=(Node[])Node.clone(capacityIn);
    	Node[] demand=(Node[])Node.clone(demandIn);
    	
    	//Reset demand to 0 for manually managed dynamicClusters
    	for(int i=0;i<demand.length;i++){
    		// Every demand entry must be a DynamicClusterNode, or this cast throws.
    		if (((DynamicClusterNode)demand[i]).isManuallyManaged()  ){
    			Debug("There is no Assignment for Manually Managed "+demand[i]+", reducing demand to 0", 3);
    			((DynamicClusterNode)demand[i]).setLoadDependentDemand(0);
    		}
    	}
    	
    	reduceLoadFactor(capacity, demand);
    	computeEPSILONs(capacity, demand);
    	setMaxPolicies(demand,capacity.length);
    	ServerNode.setMinDynamicClusterDemands(demand);
    	ServerNode.setEPSILONs(EPSILONLoadDependent, EPSILONLoadIndependent);
    	
    	
    	AssignmentList residual=new AssignmentList(demand.length, capacity.length);
    	
    	verifyAndResetAssignmentToSatisfyMaxPolicies(demand, capacity, savedAssignments, residual);
    	
    	makeFeasibleBeforeSolve(demand, capacity, savedAssignments, residual);
    	
        
    	
    	if (isDebugEnabled(3)) debugResult("[initialPlacement]", demand, capacity, savedAssignments);
    	
    	TwoReturnValues factor=computeFactor(capacity,demand);
    	float loadDependentFactor=((Float)factor.value1).floatValue();
    	float loadIndependentFactor=((Float)factor.value2).floatValue();
    	// This check runs only when continueIfFlowInfeasible is false; epsilon gives slack, so
    	// with 0.001 a factor of 1.0005 still passes.
    	if ( !continueIfFlowInfeasible 
    			&& (  loadDependentFactor  > 1+ EPSILONLoadDependent 
    				  ||  
    				  loadIndependentFactor > 1+EPSILONLoadIndependent)){
    		message="Error: Demand is greater than Capacity, LoadDependentFactor="+loadDependentFactor+" LoadIndependentFactor="+loadIndependentFactor;
    		return false;
    	}
    	
    	
    	boolean ok=initialPlacement(capacity, demand,  savedAssignments, residual, this.assignAtLeastOneInstance,null);
        // Uses a fresh empty residual list rather than the one filled above.
        PriorityQueue LoadDependent0List=assignmentsForLoad0Instances(capacity, demand, savedAssignments, new AssignmentList(demand.length,capacity.length),null, this.augmentation, this.assignAtLeastOneInstance,true);
        savedAssignments.sort(lbp);  //resort to make sure that assignments was sorted
        
        DynamicClusterNode[] residualDynamicClusters=new DynamicClusterNode[demand.length];
        ServerNode[] residualServers=new ServerNode[capacity.length];
        residuals(capacity, demand, savedAssignments, null, residualServers, residualDynamicClusters);
        // Clusters with zero load-dependent demand that got no server produce a warning, and make
        // the result false when returnFalseOnCannotAssignAtLeastOneInstance is set.
        if (LoadDependent0List != null && !LoadDependent0List.isEmpty()){
        	message= (message==null) ? "" : message + "\n";
        	message+="Warning: Out of memory on servers, Cannot assign servers for "+LoadDependent0List+" with LoadDependentDemand=0\n" +
        			"  residualServers="+toString(residualServers);
        	if (this.returnFalseOnCannotAssignAtLeastOneInstance==true){
        			ok=false;
        	}
        }
        
        Debug("residualDynamicClusters=",residualDynamicClusters, 3);
        Debug("residualServers=",residualServers, 3);
        
        // Stored even when placement fails, so callers must check the return value.
        this.savedAssignments=savedAssignments;
        if (!ok){
        	//Placement failed, savedAssignments may not be valid
        	Debug("Returning Assignment ",savedAssignments,0);
        	message+="Error: Cannot create placement, Server capacity cannot be matched with dynamicCluster demand.";
            // If trace logging throws, the error goes to the debug output instead.
            try {
                Tr.error((TraceComponent)tc,
                            "PC_NOMEMORYErr", // insufficient memory for the node group
                            new Object[] {nodeGroupName});
            } catch (Throwable t) {
            Debug ("PC_NOMEMORYErr:"+this.message, 3);
       		}
        }else if (message == null) message="Success: Initial Placement Successful.";
        
        if (isDebugEnabled(3)) debugResult("[initialPlacement] RESULT\n",demand,capacity,savedAssignments);
        
    	return ok;
    }
    
    
    private boolean invokeFlowSolve(Node[] demand, Node[] capacity,  AssignmentList previousAssignment, 
    			AssignmentList residualSE){
    	
    	
    	// Below debug level 5 both names alias previousAssignment and no comparison is made; at
    	// level 5 and above, a copy taken before the solve is compared with one taken after it
    	// that includes the residual.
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
    		compareDebug(a,b,5);
    	}
    	
    	return result;
    }
    
    
    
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
    	// The starting server index applies only to the first cluster scanned; every later cluster
    	// scans all servers, because s is reset to 0 after each one.
    	for(int i=from_cluster_i;i<demand.length;i++){
    			DynamicClusterNode c=((DynamicClusterNode)demand[i]);
    			    			
    			while (s < capacity.length){
    				ServerNode t=((ServerNode)capacity[s]);
    				// Servers with load-dependent capacity below epsilon are skipped.
    				if (t.loadDependentCapacity < EPSILONLoadDependent) {
    					s++;
    					continue;
    				}
    				//Pick a pair that will give maximum LoadDep, with non-zero CPU
    				if ( c.loadDependentDemand >= t.loadDependentCapacity
    						&& t.loadIndependentCapacity >=  c.loadIndependentDemand
    						&& t.loadIndependentCapacity - c.loadIndependentDemand<minLoadIndep){
    					// The strict comparison keeps the first pair found on ties, and since
    					// maxLoadDep starts at 0, a cluster with zero load-dependent demand is
    					// never chosen.
    					if (c.loadDependentDemand > maxLoadDep){
    						cluster=c; server=t;
    						maxLoadDep=cluster.loadDependentDemand;
    					}
    				}
    				s++;
    				
    			}
    			s=0;
    		}
    		
       			
    	// Returns null when no pair qualifies; otherwise value1 is the cluster and value2 the
    	// server.
    	if (cluster==null || server==null){
    		return null;
    	}
    	else{
    		return new TwoReturnValues(cluster,server);
    	}
    	
    }

    
}
