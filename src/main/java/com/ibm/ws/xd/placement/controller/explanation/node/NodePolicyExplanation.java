package com.ibm.ws.xd.placement.controller.explanation.node;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.Simplex;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.explanation.TaskExplanation;
import com.ibm.ws.xd.placement.controller.impl.NodeGroupStateInfo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds explanations for assignment changes caused by node memory or CPU
 * overload.
 * 
 */
public class NodePolicyExplanation {

	/** trace */
	private static TraceComponent tc = Tr.register(
			NodePolicyExplanation.class, "NodePolicyExplanation", null);

	/**
	 * Calculates an explanation of the new assignment based on the memory
	 * and CPU overload of the nodes in the old assignment.
	 * 
	 * @param oldAssignment
	 *            the assignment prior to calling the policy and its algorithm
	 * @param newAssignment
	 *            the assignment after.
	 * @param config
	 *            the node group configuration
	 * @return a TaskExplanation corresponding to the decisions made between the
	 *         given assignments.
	 */
	public TaskExplanation getExplanation(AssignmentList oldAssignment, AssignmentList newAssignment, NodeGroupStateInfo.NodeGroupConfig config) {
		
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "getExplanation");
			Tr.debug(tc, "oldAssignment: " + oldAssignment.print() + oldAssignment.printLoadDistribution());
			Tr.debug(tc, "newAssignment: " + newAssignment.print() + newAssignment.printLoadDistribution());
		}
		
		// First, check if the objective failure is on memory:
		TaskExplanation result = getExplanationMemory(oldAssignment, newAssignment, config);
		
		// CPU is checked only when memory gives no explanation, so a memory explanation hides any
		// CPU one.
		if (result == null) {
			// check if the objective failure is on CPU:
			result = getExplanationCPU(oldAssignment, newAssignment, config);
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc, "getExplanation:" + result);
		
		return result;
	}
	
	/**
	 * Checks if memory capacity limit is the reason for the current assignment situation
	 * @param oldAssignment
	 * @param newAssignment
	 * @param config
	 * @return TaskExplanation in the case that the memory capacity limit is the reason for the current assignment situation,
	 * and null otherwise.
	 */
	public TaskExplanation getExplanationMemory(AssignmentList oldAssignment, AssignmentList newAssignment, NodeGroupStateInfo.NodeGroupConfig config) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getExplanationMemory");
		
		TaskExplanation result = null;
		
		try {
			// Indexed by serverId, which must lie in 0..nodeInfo.size()-1. An out-of-range id
			// throws, is caught below, and the result stays null.
			float[] oldMemoryUsage = new float[config.nodeInfo.size()];
			for (int i = 0; i < oldMemoryUsage.length; i++) {
				oldMemoryUsage[i] = 0f;
			}
			for (Iterator iter = oldAssignment.iterator(); iter.hasNext();) {
				Assignment a = (Assignment) iter.next();
				// Sums load-independent demand per node. For example, two assignments of 512 on
				// server 1 give 1024.
				oldMemoryUsage[a.serverId] += a.dynamicClusterNode.loadIndependentDemand;
			}
			if (tc.isDebugEnabled()) {
				String oldMemoryUsageStr = "";
				for (int i = 0; i < oldMemoryUsage.length; i++) {
					oldMemoryUsageStr += " " + oldMemoryUsage[i];
				}
				Tr.debug(tc, "oldMemoryUsage: " + oldMemoryUsageStr);
			}
	
			float[] newMemoryUsage = new float[config.nodeInfo.size()];
			for (int i = 0; i < newMemoryUsage.length; i++) {
				newMemoryUsage[i] = 0f;
			}
			for (Iterator iter = newAssignment.iterator(); iter.hasNext();) {
				Assignment a = (Assignment) iter.next();
				newMemoryUsage[a.serverId] += a.dynamicClusterNode.loadIndependentDemand;
			}
			if (tc.isDebugEnabled()) {
				String newMemoryUsageStr = "";
				for (int i = 0; i < newMemoryUsage.length; i++) {
					newMemoryUsageStr += " " + newMemoryUsage[i];
				}
				Tr.debug(tc, "newMemoryUsage: " + newMemoryUsageStr);
			}
	
			HashMap explanationMap = new HashMap();
			for (Iterator iter = config.nodeInfo.values().iterator(); iter.hasNext();) {
				ServerNode sn = (ServerNode) iter.next();
				// check if memory capacity limit was violated in the old assignment, but not in the new assignment:
				if ((oldMemoryUsage[sn.getServerId()] > sn.loadIndependentCapacity)
						&& (newMemoryUsage[sn.getServerId()] <= sn.loadIndependentCapacity)) {
					// A node is named only if it was over capacity before and is at or under
					// capacity now. A node still over capacity is left out.
					explanationMap.put(sn.serverName, new Byte((byte) 50));
					Tr.debug(tc, "node " + sn.serverName + " was violating memeory constraints but was fixed");
				}
			}
			if (!explanationMap.isEmpty()) {
				result = TaskExplanation.getMemoryExplanation(explanationMap);
			}
		} catch (Throwable t) {
			// Any failure leaves the result null, so getExplanation goes on to the CPU check.
			Tr.debug(tc, "Unexpected throwable: ");
			t.printStackTrace();
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc, "getExplanationMemory");
		
		return result;
	} // end getExplanationMemory
	
	/**
	 * Checks if CPU load is the reason for the current assignment situation
	 * @param oldAssignment
	 * @param newAssignment
	 * @param config
	 * @return TaskExplanation in the case that CPU load is the reason for the current assignment situation,
	 * and null otherwise.
	 */
	public TaskExplanation getExplanationCPU(AssignmentList oldAssignment, AssignmentList newAssignment, NodeGroupStateInfo.NodeGroupConfig config) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getExplanationCPU");
		
		TaskExplanation result = null;
		
		try {
			// use the simplex to calculate best CPU allocation in the old and in the new assignment:
			float[] oldBestAllocation = getBestAllocation(config, oldAssignment);
			float[] newBestAllocation = getBestAllocation(config, newAssignment);
	
			HashMap explanationMap = new HashMap();
			
			for (Iterator iter = config.nodeInfo.values().iterator(); iter.hasNext();) {
				
				ServerNode sn = (ServerNode) iter.next();
				
				// Old load is sorted into tiers from highest to lowest: over 125%, over 110%, or
				// over 101% of capacity. With capacity 1000 and old load 1300, a new load of 1000
				// gives 60 and 1050 gives 50. A new load of 1200 gives nothing.
				if (oldBestAllocation[sn.serverId] > 1.25 * sn.loadDependentCapacity) {
					// severe CPU overload
					Tr.debug(tc, "Node: " + sn.serverName + " with capacity " + sn.loadDependentCapacity + 
							" was overloaded (" + oldBestAllocation[sn.serverId] + ")");
						
					// check if CPU utilization was reduced to an appropriate level
					if (newBestAllocation[sn.serverId] <= sn.loadDependentCapacity) {
						// the server is utilized under its CPU capacity
						Tr.debug(tc, " but now its utilization is correct: " + newBestAllocation[sn.serverId] + " " + sn.loadDependentCapacity);
						explanationMap.put(sn.serverName, new Byte((byte) 60));
						
					} else if (newBestAllocation[sn.serverId] <= 1.1 * sn.loadDependentCapacity) {
						// the server is utilized up to 10% over its CPU capacity
						
						// if the CPU utilization was reduced, 
						// but it still utilizes over its CPU capacity,
						// it is still considered as overloaded,
						// but with a lower explanation value
						Tr.debug(tc, " but now its utilization is lower: " + newBestAllocation[sn.serverId] + " " + sn.loadDependentCapacity);
						explanationMap.put(sn.serverName, new Byte((byte) 50));
					}
					
				} else if (oldBestAllocation[sn.serverId] > 1.1 * sn.loadDependentCapacity) {
					// medium CPU overload
					Tr.debug(tc, "Node: " + sn.serverName + " with capacity " + sn.loadDependentCapacity + 
							" was overloaded (" + oldBestAllocation[sn.serverId] + ")");
						
					// check if CPU utilization was reduced to an appropriate level
					if (newBestAllocation[sn.serverId] <= sn.loadDependentCapacity) {
						// the server is utilized under its CPU capacity
						Tr.debug(tc, " but now its utilization is correct: " + newBestAllocation[sn.serverId] + " " + sn.loadDependentCapacity);
						// Medium overload is recorded only when the new load is at or under
						// capacity. Reducing it without reaching capacity is not recorded.
						explanationMap.put(sn.serverName, new Byte((byte) 50));
					}
					
				} else if (oldBestAllocation[sn.serverId] > 1.01 * sn.loadDependentCapacity) {
					// slight CPU overload
					Tr.debug(tc, "Node: " + sn.serverName + " with capacity " + sn.loadDependentCapacity + 
							" was overloaded (" + oldBestAllocation[sn.serverId] + ")");
						
					// check if CPU utilization was reduced to an appropriate level
					if (newBestAllocation[sn.serverId] <= sn.loadDependentCapacity) {
						// the server is utilized under its CPU capacity
						Tr.debug(tc, " but now its utilization is correct: " + newBestAllocation[sn.serverId] + " " + sn.loadDependentCapacity);
						// Old loads no more than 1% over capacity never reach this branch, so
						// small excesses are not reported.
						explanationMap.put(sn.serverName, new Byte((byte) 40));
						
					} 
				} // end if 
			} 
			if (!explanationMap.isEmpty()) {
				result = TaskExplanation.getUtilizationExplanation(explanationMap);
			}
		} catch (Throwable t) {
			// Any failure leaves the result null.
			Tr.debug(tc, "Unexpected throwable " + t);
			t.printStackTrace();
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc, "getExplanationCPU");
		
		return result;
	} // end getExplanationCPU
	
	
	/**
	 * uses the simplex to calculate best CPU allocation of the given assignment.
	 * @param config
	 * @param assignment
	 * @return returns the cpu load of the servers in the given assignment. 
	 * If the assignment is infeasible with regard to the constraints (node CPU capacities, dynamic cluster CPU demands),
	 * then the given CPU loads might be smaller than the actual demand.
	 */
	float[] getBestAllocation(NodeGroupStateInfo.NodeGroupConfig config, AssignmentList assignment) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getBestAllocation: " + assignment.print());
		
		// Create the variables:
		int noTaskFlowVariables = assignment.size();

		// One variable per assignment, and one constraint row per node plus one per cluster, in
		// that order below.
		Simplex simplex = new Simplex(noTaskFlowVariables, 0, config.nodeInfo.size() + config.dynamicClusterInfo.size(), false);

		// Map each (dynamic cluster, server) pair to its variable index, or -1 if not assigned:
		int[][] y = new int[config.dynamicClusterInfo.size()][config.nodeInfo.size()];
		for (int i = 0; i < config.dynamicClusterInfo.size(); i++) {
			for (int j = 0; j < config.nodeInfo.size(); j++) {
				y[i][j] = -1;
			}
		}
		int counter = 0;
		for (Iterator iter = assignment.iterator(); iter.hasNext();) {
			Assignment a = (Assignment) iter.next();
			// Each (cluster, server) pair is expected once in the assignment. A repeat would
			// overwrite the earlier variable index. dynamicClusterId and serverId must be within
			// the config sizes.
			y[a.dynamicClusterId][a.serverId] = counter++;
		}
		
		// Create the node capacity constraints:
		float[] memCapacityRow = new float[noTaskFlowVariables];
		for (Iterator iter = config.nodeInfo.values().iterator(); iter.hasNext();) {
			ServerNode s = (ServerNode) iter.next();
			// The same row array is reused for every constraint, so it must be cleared before each
			// one.
			for (int j = 0; j < memCapacityRow.length; j++) {
				memCapacityRow[j] = 0.0f;
			}
			for (Iterator iterator = config.dynamicClusterInfo.values().iterator(); iterator.hasNext();) {
				DynamicClusterNode dc = (DynamicClusterNode) iterator.next();
				if (y[dc.dynamicClusterId][s.serverId] >= 0) {
					memCapacityRow[y[dc.dynamicClusterId][s.serverId]] = 1.0f;
				}
			}
			// Caps the CPU given to all assignments on node s at its loadDependentCapacity.
			simplex.addInequalityConstraint(memCapacityRow, s.loadDependentCapacity,
					1);
		}

		// Create the load constraints:
		for (Iterator iter = config.dynamicClusterInfo.values().iterator(); iter.hasNext();) {
			DynamicClusterNode dc = (DynamicClusterNode) iter.next();
			for (int j = 0; j < memCapacityRow.length; j++) {
				memCapacityRow[j] = 0.0f;
			}
			for (Iterator iterator = config.nodeInfo.values().iterator(); iterator.hasNext();) {
				ServerNode s = (ServerNode) iterator.next();
				if (y[dc.dynamicClusterId][s.serverId] >= 0) {
					memCapacityRow[y[dc.dynamicClusterId][s.serverId]] = 1.0f;
				}
			}
			// Caps the CPU given to all instances of cluster dc at its loadDependentDemand.
			simplex.addInequalityConstraint(memCapacityRow, dc.loadDependentDemand,
					1);
		}
		
		// create the objective function:
		simplex.addObjectiveFunction();

		// Create the tableau:
		simplex.createTableau();

		// Get the solution:
		float[] solution = simplex.getMaxSolution();

		// The solution is indexed by the variable numbers stored in y.
		if (tc.isDebugEnabled()) {
			String assignmentStr = "";
			for (Iterator iter = assignment.iterator(); iter.hasNext();) {
				Assignment a = (Assignment) iter.next();
				assignmentStr += "(" + a.dynamicClusterId + "," +
					a.serverId + "," + solution[y[a.dynamicClusterId][a.serverId]] + ") ";
			}
			Tr.debug(tc, "simplex results: " + assignmentStr);
		}
		
		// Add the unallocated load of DCs that are not fully provisioned
		// to their instances. Distribute the missing CPU load equally
		// among the instances that exist of the DC.
		float[] allocatedCapacity = new float[config.nodeInfo.size()];
		for (int i = 0; i < allocatedCapacity.length; i++) {
			allocatedCapacity[i] = 0f;
		}
		float[] allocatedDemand = new float[config.dynamicClusterInfo.size()];
		for (int i = 0; i < allocatedDemand.length; i++) {
			allocatedDemand[i] = 0f;
		}
		for (Iterator iter = assignment.iterator(); iter.hasNext();) {
			Assignment a = (Assignment) iter.next();
			// The same solution value is added to its server's total and to its cluster's total.
			allocatedCapacity[a.serverId] += solution[y[a.dynamicClusterId][a.serverId]];
			allocatedDemand[a.dynamicClusterId] += solution[y[a.dynamicClusterId][a.serverId]];
		}
		if (tc.isDebugEnabled()) {
			String result = "";
			for (int i = 0; i < allocatedCapacity.length; i++) {
				result += "allocatedCapacity[" + i + "] = " + allocatedCapacity[i] + "\n";
			}
			for (int i = 0; i < allocatedDemand.length; i++) {
				result += "allocatedDemand[" + i + "] = " + allocatedDemand[i] + "\n";
			}
			Tr.debug(tc, result);
		}
		
		for (Iterator iter = config.dynamicClusterInfo.values().iterator(); iter.hasNext();) {
			DynamicClusterNode dc = (DynamicClusterNode) iter.next();
			
			// Clusters within 1% of their demand count as fully provisioned.
			if (allocatedDemand[dc.dynamicClusterId] < 0.99 * dc.loadDependentDemand) {
				// the DC is not fully provisioned
				Tr.debug(tc, "DC " + dc.dynamicClusterName + " is not fully provisioned - " + allocatedDemand[dc.dynamicClusterId] + " " + dc.loadDependentDemand);
				
				int intances = noInstances(dc, assignment);
				// A cluster with no instances has its missing load dropped and charged to no node.
				if (intances > 0) {
					// if there are instances of the DC, assign this load to them:
					
					// from this, demand subtract the part already allocated to the DC 
					float reallocatedDemand = (dc.loadDependentDemand - allocatedDemand[dc.dynamicClusterId]) / intances;
					
					// distribute the remaining demand equally among all instances of the DC:
					
					// First, find all instances of the DC:
					for (Iterator assignIter = assignment.iterator(); assignIter.hasNext();) {
						Assignment assign = (Assignment) assignIter.next();
						// For example, with demand 900, 300 allocated and 3 instances, each
						// instance's server gets 200 more.
						if (assign.dynamicClusterId == dc.dynamicClusterId) {
							allocatedCapacity[assign.serverId] += reallocatedDemand;
						}
					}
				}
			}
		}

		if (tc.isEntryEnabled()) {
			String result = "";
			for (int i = 0; i < allocatedCapacity.length; i++) {
				result += "allocatedCapacity[" + i + "] = " + allocatedCapacity[i] + "\n";
			}
			Tr.exit(tc, "getBestAllocation: " + result);
		}

		// After the redistribution a node's value can exceed its capacity, which is what lets
		// getExplanationCPU see overload.
		return allocatedCapacity;
	} // end getBestAllocation

	private int noInstances(DynamicClusterNode dynamicClusterNode,
			AssignmentList assignment) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc, "noInstances: " + dynamicClusterNode.dynamicClusterName);
		
		int result = 0;
		
		for (Iterator iter = assignment.iterator(); iter.hasNext();) {
			Assignment assignment2 = (Assignment) iter.next(); 
			// Matches by name, while getBestAllocation matches instances by id. Both count the
			// same instances only if names and ids of clusters correspond one to one.
			if (dynamicClusterNode.dynamicClusterName.equals(assignment2.getDynamicClusterName())) {
				result++;
			}
		}
		
		if (tc.isEntryEnabled())
			Tr.exit(tc, "noInstances: " + result);
		
		return result;
	} // end noInstances

} // end class
