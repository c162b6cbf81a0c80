package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.wsmm.log.Logger;

/**
 * This class calls the right placement algorithm depending on the flags set.
 *
 */
public class Placer {
	/**
	 *keep changes at a minimum in the case of two placement solutions. 
	 */
	public static boolean newPlacement=true;
	
	private static float accuracy = 1000;
	
	/**
	 * This method must be called each time to compute the placement
	 * locally without any knowledge of prior placements (memory). Result
	 * will be returned via the last 2 arguments loadDistribution and
	 * placement matrix
	 * @param loadIndependentCapacity - maximum number of instances per node
	 * @param loadIndependentDemand - size of instance for each dynamic cluster
	 * @param loadDependentCapacity - capacity to handle request for each node
	 * @param loadDependentDemand - demand for each dynamic cluster
	 * @param instancePlacement - returned result matrix
	 * @param loadDistribution - returned load distirbution table
	 */
	public static void compute(float[] loadIndependentCapacity, 
			float[] loadIndependentDemand,
			float[] loadDependentCapacity,
			float[] loadDependentDemand,
			boolean[][] instancePlacement,
			float[][] loadDistribution) {
		// Each dynamic cluster needs one entry in both demand arrays. The checks below index them
		// in parallel.
		if (loadDependentDemand.length!=loadIndependentDemand.length) {
			throw new IllegalArgumentException("loadDependentDemand.length != loadIndependentDemand.length");
		}
		
		// With no clusters there is nothing to place, and the outputs are left as they were passed
		// in.
		if (loadIndependentDemand.length==0) {
			return;
		}

		// Every node's instance limit is divided by the first cluster's instance size only, so all
		// clusters are treated as that size. For example, capacity 5 and size 2 give floor(2.5) =
		// 2 instances.
		float[] maxInstances = new float[loadIndependentCapacity.length]; 
		for (int i=0; i<loadIndependentCapacity.length; i++) {
			maxInstances[i]=(float)Math.floor(loadIndependentCapacity[i]/loadIndependentDemand[0]);
		}
		
		MultipleKnapsack.solve(maxInstances,
				loadDependentCapacity,
				loadDependentDemand,
				instancePlacement,
				loadDistribution
				);
	
	}
	
	/**
	 * This method must be called each time instead of compute in the case
	 * that the placecement needs to be computed using a prior placement 
	 * (memory). Results will be returned via the last 2 arguments: 
	 * loadDistribution and placement matrix.
	 * This method also does the final adjustment on the placement for deterministic results
	 * @param loadIndependentCapacity - maximum number of instances per node
	 * @param loadIndependentDemand - size of instance for each dynamic cluster
	 * @param loadDependentCapacity - capacity to handle request for each node
	 * @param loadDependentDemand - demand for each dynamic cluster
	 * @param instancePlacement - returned result matrix
	 * @param loadDistribution - returned load distirbution table
	 * @param previousPlacement - previous placement matrix
	 * @param logger - a WsmmLogger
	 * @return always true
	 */
	public static boolean computeWithMemory(float[] loadIndependentCapacity, 
			float[] loadIndependentDemand,
			float[] loadDependentCapacity,
			float[] loadDependentDemand,
			boolean[][] instancePlacement,
			float[][] loadDistribution,
			boolean[][] previousPlacement, Logger logger) {
		
		// Logs the previous placement with loadDistribution as it is on entry, before the solver
		// overwrites it.
		logger.debug("[computeWithMemory]", new Object[] { PlacerUtils.printArray("loadIndependentCapacity", loadIndependentCapacity),
				                                           PlacerUtils.printArray("loadDependentCapacity  ", loadDependentCapacity),
                                                           PlacerUtils.printArray("loadIndependentDemand  ", loadIndependentDemand),
				                                           PlacerUtils.printArray("loadDependentDemand    ", loadDependentDemand),
				                                           PlacerUtils.printResult(loadDependentDemand, previousPlacement, loadDistribution) });
		
		if (loadDependentDemand.length!=loadIndependentDemand.length) {
			throw new IllegalArgumentException("loadDependentDemand.length != loadIndependentDemand.length");
		}
		
		if (loadIndependentDemand.length==0) {
			return true;
		}
		
        // Every instance size must be non-zero, although only loadIndependentDemand[0] is divided
        // by below.
        for (int i=0;i<loadIndependentDemand.length;i++)
        	if (loadIndependentDemand[i]==0)
        		throw new IllegalArgumentException("loadIndependentDemand[i] == 0 -> division by 0 danger!");
        
     
		float[] maxInstances = new float[loadIndependentCapacity.length]; 
		for (int i=0; i<loadIndependentCapacity.length; i++) {
			maxInstances[i]=(float)Math.floor(loadIndependentCapacity[i]/loadIndependentDemand[0]);
		}
		
		// The solver receives previousPlacement so that the new placement can stay close to it.
		MultipleKnapsackWithMemory.solve(maxInstances,
										 loadDependentCapacity,
				                         loadDependentDemand,
										 instancePlacement,
									     loadDistribution,
										 previousPlacement
				                        );
		logger.debug("[computeWithMemory] BEFORE AUGMENTATION\n", PlacerUtils.printResult(loadDependentDemand, instancePlacement, loadDistribution));
		
		// Runs after solving and adjusts instancePlacement in place against previousPlacement and
		// the node limits. The loadDistribution already found is not recomputed.
		OutputAugmenter.augment(previousPlacement, instancePlacement, loadIndependentCapacity, loadIndependentDemand);
		
		logger.debug("[computeWithMemory] RESULT\n", PlacerUtils.printResult(loadDependentDemand, instancePlacement, loadDistribution));
        
		return true;
		
	}
	
	/**
	 * This method can be used to check if the demand can be distributed
	 * over the given instance placement.
	 * @param loadDependentCapacity
	 * @param loadDependentDemand
	 * @param instancePlacement
	 * @param logger
	 * @return true if a feasible load distribution exists
	 */
	public static boolean canSolve(
			float[] loadDependentCapacity,
			float[] loadDependentDemand,
			boolean[][] instancePlacement,Logger logger) {
		// Returns before instancePlacement[0] is read. The distribution array allocated below is
		// only scratch space and is discarded.
		if (instancePlacement.length==0)
			return true;
		return canSolve(loadDependentCapacity,
			                   loadDependentDemand,
			                   instancePlacement,
			                   new float[instancePlacement.length][instancePlacement[0].length], logger);
	}
	
	/**
	 * This method can be used to check if the demand can be distributed
	 * over the given instance placement. The distribution found is returned
	 * via loadDistribution.
	 * @param loadDependentCapacity
	 * @param loadDependentDemand
	 * @param instancePlacement
	 * @param loadDistribution
	 * @param logger
	 * @return true if a feasible load distribution exists
	 */
	public static boolean canSolve(
			float[] loadDependentCapacity,
			float[] loadDependentDemand,
			boolean[][] instancePlacement,
			float[][] loadDistribution,Logger logger) {
		
        logger.debug("[canSolve]",new Object[] { PlacerUtils.printArray("loadDependentDemand", loadDependentDemand),
                                                 PlacerUtils.printArray("instancePlacement",   instancePlacement) } );
		if (loadDependentDemand.length!=instancePlacement.length) {
			throw new IllegalArgumentException("loadDependentDemand.length != instancePlacement.length");
		}
		// An empty placement is feasible by definition. This also guards the instancePlacement[0]
		// accesses that follow.
		if (instancePlacement.length==0) {
			return true;
		}

        if (loadDependentCapacity.length!=instancePlacement[0].length) {
            throw new IllegalArgumentException("loadDependentCapacity.length != instancePlacement[0].length");
        }
        
        // A cluster with no instance has an equality constraint with no variables, so this returns
        // false even when that cluster's demand is 0.
        for (int i=0;i<instancePlacement.length;i++) // check if we can place all demands
        {                     					// there must be at least one 1 in each row
        	boolean done=false;
        	for (int k=0;k<instancePlacement[i].length;k++) // for each number in row
        		done=done | instancePlacement[i][k];
        	if (!done)
        		return false;
        }

		// scale values to remove decimal places
		float [] loadDependentCapacity_scaled=new float[loadDependentCapacity.length];
		// Scaling by accuracy and rounding keeps three decimal places. For example, 12.3456
		// becomes 12346. The solver works in these thousandths, so its distribution is divided
		// back by accuracy below.
		for (int i=0;i<loadDependentCapacity.length;i++)
			loadDependentCapacity_scaled[i]=Math.round(accuracy * loadDependentCapacity[i]);
		float [] loadDependentDemand_scaled=new float[loadDependentDemand.length];
		for (int i=0;i<loadDependentDemand.length;i++)
			loadDependentDemand_scaled[i]=Math.round(accuracy * loadDependentDemand[i]);
		
        int noEqualityConstraints=getNoEqualityConstraints(instancePlacement);
        int noInequalityConstraints=getNoInequalityConstraints(instancePlacement);
        int noConstraints=noEqualityConstraints + noInequalityConstraints;
        int noVariables=getNoVariables(instancePlacement);
        Simplex solver = new Simplex(noVariables, noEqualityConstraints, noInequalityConstraints,logger.isDebugEnabled()); 
        
        // Only placed cells become simplex variables. They are numbered row by row and unplaced
        // cells get -1. For example, [[1,0],[1,1]] maps to [[0,-1],[1,2]], which gives 3
        // variables.
        int variableIndices[][] = new int[instancePlacement.length][instancePlacement[0].length];
        {
        	int k=0;
        	for (int i=0;i<instancePlacement.length;i++) {
        		for (int j=0;j<instancePlacement[i].length;j++) {
        			variableIndices[i][j]=instancePlacement[i][j] ? k++ : -1;
        		}
        	}
        }       	
        	
		float a[]=new float[noVariables];

		// Add equality constraints (Ax=demand and x>=0)
		for (int i=0;i<instancePlacement.length;i++) {
			// clear coefficient array
			for (int k=0;k<a.length;k++)
				a[k]=0;
			for (int j=0;j<instancePlacement[i].length;j++) {
				// while solving the problem we will ignore the value 0
				// it will be interpreted as "this value can be any positive number"
				// this property will help us to minimize changes
				if (instancePlacement[i][j]) {
					int variableIndex=variableIndices[i][j];
					a[variableIndex]=1;
				}
			}
			// One equality per cluster: the load on the nodes hosting it must add up to its scaled
			// demand.
			solver.addEqualityConstraint(a,loadDependentDemand_scaled[i]);
		}
		
		// Add inequality constraint (Ax<=cap)
		for (int i=0;i<instancePlacement[0].length;i++) {
			// clear coefficient array
			for (int k=0;k<a.length;k++)
				a[k]=0;
			for (int j=0;j<instancePlacement.length;j++) {
				if (instancePlacement[j][i]) {
					int variableIndex=variableIndices[j][i];
					a[variableIndex]=1;
				}
			}
			// One inequality per node column: the load of all clusters placed there must stay
			// within that node's scaled capacity.
			solver.addInequalityConstraint(a,loadDependentCapacity_scaled[i],1);
		}
		
		// Add objective function = sum (x)
		solver.addObjectiveFunction();
		
		// The tableau must be built after all constraints and the objective have been added.
		solver.createTableau();
		
        if (solver.hasSolution())
        {
        	float[] x=solver.getFeasibleSolution();
			// Set loadDistribution by changing stars (*) in 2D
			// array into x(r) values computed by the simplex
        	for (int i=0;i<instancePlacement.length;i++)
        		for (int j=0;j<instancePlacement[i].length;j++) {
					if (instancePlacement[i][j]) {
						int variableIndex=variableIndices[i][j];
						// Cells that are placed take their variable's value, and every other cell
						// is forced to 0. The whole row is overwritten.
						loadDistribution[i][j]=x[variableIndex]/accuracy;
					} else {
						// influence no instance -> 0 load distribution
						loadDistribution[i][j]=0;
					}
        		}
        	logger.debug("[canSolve] CAN SOLVE (new load distribution below)\n", PlacerUtils.printResult(loadDependentDemand, instancePlacement, loadDistribution));
        	return true;
        }
        logger.debug("[canSolve] CANNOT SOLVE",null);
        return false;
	}
	
	private static int getNoVariables(boolean[][] instancePlacement) {
		int k=0;
		for (int i=0;i<instancePlacement.length;i++) {
			for (int j=0;j<instancePlacement[i].length;j++) {
				k+=instancePlacement[i][j]?1:0;
			}
		}
		return k;
	}
	
	private static int getNoConstraints(boolean[][] instancePlacement) {
		return getNoEqualityConstraints(instancePlacement) + getNoInequalityConstraints(instancePlacement);
	}
	
	private static int getNoEqualityConstraints(boolean[][] instancePlacement) {
        return instancePlacement.length; // number of rows
	}
	
	private static int getNoInequalityConstraints(boolean[][] instancePlacement) {
		return instancePlacement.length > 0 ? instancePlacement[0].length : 0; // number of colums, information from first row
	}
	
	/**
	 * Counts the cells that differ between the two matrices. B must have at least as many rows as
	 * A, and each row must be at least as long.
	 */
	public static int noChanges(boolean[][] A, boolean[][] B) {
		int out=0;
		for (int i=0; i<A.length; i++) {
			for (int j=0; j<A[i].length; j++) {
				if (A[i][j]!=B[i][j]) {
					out++;
				}
			}
		}
		return out;
	}
	
	/**
	 * Column i of loadDistribution, the load placed on node i, must add up to within ±0.1% of
	 * loadIndependentCapacity[i]. For example, a capacity of 100 accepts sums from 99.9 to 100.1.
	 * Every node is checked even after one fails.
	 */
	public static boolean isExhaustive(float[] loadIndependentCapacity, boolean[][] instancePlacement, float[][] loadDistribution)
	{
		boolean out=true;
		float temp=0;
		for(int i=0; i<loadIndependentCapacity.length; i++)
		{
			temp+=loadIndependentCapacity[i];
		}
		for(int i=0; i<loadIndependentCapacity.length; i++)
		{
			float temp2=0;
			
			for(int j=0; j<loadDistribution.length; j++)
			{
				temp2+=loadDistribution[j][i];
			}
			
			if (temp2>1.001*loadIndependentCapacity[i] ||temp2<0.999*loadIndependentCapacity[i])
				out=false;
		}
		return out;
	}


	
}
