/*
 * Command-line driver that runs repeated random placement experiments through
 * TwoDimensionalKnapsack.placement, passing each result back in as the previous placement for the
 * next run. Every node gets the same instance-slot count and a load capacity of 100. Each
 * cluster's random demand is rescaled so all demands sum to the load factor times total capacity.
 * test validates every result, diff counts how much the placement moved, and the averages are
 * printed at the end.
 */
package com.ibm.ws.xd.placement.controller.algorithms;

import java.util.Random;

/**
 * Test Class for PlacementEngine and Placement change minimization 
 *
 */
public class ScalabilityEval {
    
    public static void main(String[] args) {
    	// All five arguments are required; the last four follow the usage example.
    	if (args.length<5) {
    		System.out.println("Params: <#nodes> <#applications> <#appserverinstances per node> <%loadFactor> <#maxExperiments>\n" +
    				           "Example: 20 10 2 0.80 100");
    		System.exit(1);
    	}
    	final int NO_NODES=Integer.parseInt(args[0]);
    	final int NO_APPS=Integer.parseInt(args[1]);
    	final int APP_INSTANCES_PER_NODE=Integer.parseInt(args[2]);
    	final float LOAD_FACTOR=Float.parseFloat(args[3]);
    	final int MAX_EXPERIMENTS=Integer.parseInt(args[4]);
    	
    	
		float[] loadIndependentCapacity = new float[NO_NODES]; // number of instances of this size can fit on a node
		float[] loadDependentCapacity = new float[NO_NODES];
		for (int i=0; i<loadIndependentCapacity.length; i++) {
			loadIndependentCapacity[i]=APP_INSTANCES_PER_NODE;
			loadDependentCapacity[i]=100;
		}
		float[] loadIndependentDemand=new float[NO_APPS]; // size of instances of a cluster
		for (int i=0; i<loadIndependentDemand.length; i++) {
			loadIndependentDemand[i]=1; // Memory used by each cluster instance
		}
		float[] loadDependentDemand = new float[loadIndependentDemand.length]; // MHz needed by cluster
		
		float loadDependentTotal_ = 0;
		for (int iN=0;iN<loadDependentCapacity.length;iN++) {
			loadDependentTotal_ += loadDependentCapacity[iN];
		}
		final float loadDependentTotal = loadDependentTotal_; 
		
		// For example, 20 nodes of 100 at load factor 0.80 give 1600.
		final float TOTAL_DEMAND = loadDependentTotal * LOAD_FACTOR;

		long seed=System.currentTimeMillis();
		System.out.println("seed="+seed);
		Random random=new Random(seed);
		final float [][] loadDistribution = new float[NO_APPS][NO_NODES];
		final boolean [][] instancePlacement1=new boolean[NO_APPS][NO_NODES];
		final boolean [][] instancePlacement2=new boolean[NO_APPS][NO_NODES];
		final int [] minInstances=new int [NO_APPS];
		final int [] maxInstances=new int [NO_APPS];
		final boolean [] placementExists=new boolean[NO_APPS];
		float changes=0;
		float totalPlacementTime=0;
		float averageDemand=0;
		int experiment=0;
		int failed=0;
		while (experiment<MAX_EXPERIMENTS) {
			{
				float SUM_TOTAL_DEMAND_OF_DYNCLUSTERS=0;
				for (int i=0; i < loadDependentDemand.length; i++) {
					loadDependentDemand[i]= (float) random.nextDouble() * TOTAL_DEMAND ;
					SUM_TOTAL_DEMAND_OF_DYNCLUSTERS+=loadDependentDemand[i];
				}
	
				float maxDemand1=0;
				for (int i=0; i < loadDependentDemand.length; i++) {
					// After this scaling the demands sum to TOTAL_DEMAND up to float rounding. For
					// example, raw values 1 and 3 with a total of 1600 become 400 and 1200.
					loadDependentDemand[i]*= TOTAL_DEMAND / SUM_TOTAL_DEMAND_OF_DYNCLUSTERS; // scale so the demands sum up to TOTAL_DEMAND
		            if (loadDependentDemand[i]>maxDemand1) maxDemand1=loadDependentDemand[i]; // determine maxDemand1
				}
				

				float d=0;
				for (int i=0;i<loadDependentDemand.length;i++) d+=loadDependentDemand[i];
				// Since d is about TOTAL_DEMAND, each experiment adds about LOAD_FACTOR, so the
				// printed average reports the load factor actually reached.
				averageDemand+=LOAD_FACTOR*d/TOTAL_DEMAND;
			}
 
			// The distribution is cleared before each run.
			for (int i = 0; i < loadDistribution.length; i++) {
				for (int j = 0; j < loadDistribution[0].length; j++) {
					loadDistribution[i][j]=0;
				}
			}
			
			for (int i=0;i<NO_APPS;i++) { // reset before, search inside
            	placementExists[i]=false;
            	minInstances[i]=1;
            	// Bounds are 1 up to round(demand/capacity + 0.5), using node 0's capacity, which
            	// is the same on every node here. For example, a demand of 250 on capacity 100
            	// gives round(3.0)=3, and a demand of 200 gives round(2.5)=3.
            	maxInstances[i]=(int) Math.round(loadDependentDemand[i]/loadDependentCapacity[0] + 0.5);
            }
			
			
			final long t1=System.currentTimeMillis();
			
			// instancePlacement1 holds the previous placement, and instancePlacement2 together
			// with loadDistribution receive the new result.
			final boolean result=TwoDimensionalKnapsack.placement(
		            loadIndependentCapacity,
		            loadIndependentDemand,
		            loadDependentCapacity,
		            loadDependentDemand,
		            placementExists,
		            minInstances,
		            maxInstances,
		            instancePlacement2, // where is should go
		            loadDistribution,      // how much goes where
		            instancePlacement1,  // where it was
		            null
		            );
		
			totalPlacementTime+=(float) (System.currentTimeMillis()-t1);
			
			// test still runs on failure so that its printed violations show what went wrong.
			if (!result) {
				test(loadIndependentCapacity, loadIndependentDemand, loadDependentCapacity, loadDependentDemand,instancePlacement2,loadDistribution,minInstances,maxInstances); // report error if there is one
				System.out.println("TwoDimensionalKnapsack returned failed");
				failed++;
	        } else {
	        	boolean res2=test(loadIndependentCapacity, loadIndependentDemand, loadDependentCapacity, loadDependentDemand,instancePlacement2,loadDistribution,minInstances,maxInstances);
	        	if (!res2) {
	        		System.out.println("Wrong placement!!");
	        		failed++;
	            }
	        }
			
	        changes+=diff(instancePlacement2,instancePlacement1);
	        experiment++;
	        // The new placement becomes the previous one for the next experiment. The first
	        // experiment starts from all false, so each instance it places counts as a change.
	        for (int i = 0 ; i < instancePlacement1.length; i++)
	        	for (int j = 0 ; j < instancePlacement1[i].length; j++)
	        		instancePlacement1[i][j]=instancePlacement2[i][j];
		}
		
		// Each total is divided by the experiment count. With zero experiments these float
		// divisions print NaN.
		System.out.println("Nodes: "+NO_NODES+" Applications: "+NO_APPS+
				           " Capacity: "+APP_INSTANCES_PER_NODE+
				           " Changes: "+(changes/experiment)+" Placement Time: "+(totalPlacementTime/experiment)+
				           " Average demand: "+averageDemand/experiment+" failed: "+failed+" maxExperiments:"+MAX_EXPERIMENTS);
		
    }
    
    /**
     * Counts the cells where the two matrices differ. b needs at least as many rows and columns as
     * a.
     */
    static double diff(boolean[][] a, boolean[][] b) {
    	int out=0;
    	for (int i=0; i<a.length; i++) {
    		for (int j=0; j<a[i].length; j++) {
    			if (a[i][j]!=b[i][j]) {
    				out++;
    			}
    		}
    	}
    	return out;
    }
    
    
    /**
     * Node checks count each placed instance as one slot against loadIndependentCapacity and cap
     * node load at 101% of loadDependentCapacity. The first failing node returns false at once.
     * Cluster checks require the allocated load to be within 1% of demand and the instance count
     * to be within min..max. Every failing cluster is printed before returning.
     */
    static boolean test(float[] loadIndependentCapacity,float[] loadIndependentDemand,float[] loadDependentCapacity,float[] loadDependentDemand,
    					boolean[][] instancePlacement, float[][] loadDistribution,
    					int[] minNoInstances,int[] maxNoInstances ) {
    	boolean out=true;
    	for (int i=0; i<instancePlacement[0].length; i++) { // for each node
    		float loadIndependentUsed=0;
    		for (int j=0; j<instancePlacement.length; j++) { //for each app in each node
    			loadIndependentUsed+=instancePlacement[j][i]?1:0;
    		}
    		// check load-independent capacity
    		if (loadIndependentUsed>loadIndependentCapacity[i]) {
    			System.out.println("LoadIndependentCapacity["+i+"]: "+loadIndependentCapacity[i]+" "+loadIndependentUsed);
    			return false;
    		}
    		float loadDependentUsed=0;
    		for (int j=0; j<loadDistribution.length; j++) { //for each app in each node
    			loadDependentUsed+=loadDistribution[j][i];
    		}
    		// check load-dependent capacity
    		if (loadDependentUsed>1.01*loadDependentCapacity[i]) {
    			System.out.println("LoadDependentCapacity["+i+"]: "+loadDependentCapacity[i]+" "+loadDependentUsed);
    			return false;
    		}
    	}
    	float loadDependentTotal=0f;
    	for(int b=0;b<loadDependentDemand.length;b++)
			loadDependentTotal+=loadDependentDemand[b]; // determine load-dependent total
    	for (int i = 0; i < loadDistribution.length; i++) {// for each app
    		float allocated=0;
    		int noInstances=0;
    		for (int j = 0; j < loadDistribution[0].length; j++) {
    			allocated+=loadDistribution[i][j];    // load-dependent capacity
    			if (instancePlacement[i][j])
    				noInstances++;
    		}
    		// For example, a demand of 200 accepts allocations from 198 to 202.
    		if(allocated>1.01*loadDependentDemand[i] ||
    		   allocated<0.99*loadDependentDemand[i] ||
    		   noInstances<minNoInstances[i] ||
    		   noInstances>maxNoInstances[i]) { // check the allocated resources and the number of instances of the app
    			System.out.println("DynamicCluster["+i+"] demand: "+loadDependentDemand[i]+" allocated="+allocated+" ("+(loadDependentDemand[i]-allocated)+")"+" instances="+noInstances+"("+minNoInstances[i]+".."+maxNoInstances[i]+")");
    			out=false;
    		}
    	}
    	// The total demand is printed only when some cluster failed.
    	if (!out) System.out.println("Total="+loadDependentTotal);
    	return out;
    }
	

}
