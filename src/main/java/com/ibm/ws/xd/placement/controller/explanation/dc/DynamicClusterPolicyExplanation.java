package com.ibm.ws.xd.placement.controller.explanation.dc;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.explanation.TaskExplanation;
import com.ibm.ws.xd.placement.controller.impl.NodeGroupStateInfo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds an explanation for policies that modify the number of instances of
 * members.
 * 
 */
public class DynamicClusterPolicyExplanation {

	/** trace */
	private static TraceComponent tc = Tr.register(
			DynamicClusterPolicyExplanation.class,
			"DynamicClusterPolicyExplanation", null);

	/**
	 * Calculates an explanation of the new assignment based on the change in
	 * the number of instances of each dynamic cluster.
	 * 
	 * @param oldAssignment
	 *            the assignment prior to calling the policy and its algorithm
	 * @param newAssignment
	 *            the assignment after.
	 * @param config
	 *            the node group configuration
	 * @param policyName
	 *            the name of the policy the explanation is built for
	 * @return a TaskExplanation corresponding to the decisions made between the
	 *         given assignments, or null if there is none.
	 */
	public TaskExplanation getExplanation(AssignmentList oldAssignment,
			AssignmentList newAssignment, NodeGroupStateInfo.NodeGroupConfig config, String policyName) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getExplanation");
			
		HashMap explanationMap = new HashMap();
		
		for (Iterator iter = config.dynamicClusterInfo.values().iterator(); iter.hasNext();) {
			DynamicClusterNode dcn = (DynamicClusterNode) iter.next();
			int oldNoInstances = getNoInstances(dcn.getDynamicClusterName(), oldAssignment);
			int newNoInstances = getNoInstances(dcn.getDynamicClusterName(), newAssignment);
			
			Tr.debug(tc, dcn.dynamicClusterName + " " + oldNoInstances + " " + newNoInstances);
			
			// The branches are tried in order and only the first match is recorded, so a cluster
			// that went from zero to some instances gets 70 even if it was also below its minimum.
			if ((oldNoInstances == 0) && (newNoInstances > 0)) {
				// a new instance of this DC was started
				explanationMap.put(dcn.getDynamicClusterName(),
						new Byte((byte) 70));
				
			} else if ((oldNoInstances < dcn.getMinInstances())
					&& (newNoInstances > oldNoInstances)) {
				// Reached only when the old count was already above zero. The count only has to
				// grow toward the minimum, not reach it.
				explanationMap.put(dcn.getDynamicClusterName(),
						new Byte((byte) 60));
				
			} else if ((dcn.getMaxInstances() != -1)
					&& (oldNoInstances > dcn.getMaxInstances())
					&& (newNoInstances < oldNoInstances)) {
				// A maximum of -1 skips this check. Only a bounded cluster that was above its
				// maximum and then shrank gets here.
				explanationMap.put(dcn.getDynamicClusterName(),
						new Byte((byte) 60));
			}
		}
		
		TaskExplanation explanation = null;
		// With no cluster recorded, the result is null rather than an empty explanation.
		if (!explanationMap.isEmpty()) {
			explanation = TaskExplanation.getMinMaxPolicyExplanation(explanationMap, policyName);
		}
		
		if (tc.isEntryEnabled())
			Tr.exit(tc, "getExplanation");

		return explanation;
	} // end getExplanation

	/**
	 * A helper method to obtain the number of members of a given Dynamic Cluster
	 * 
	 * @param dcName
	 *            the dynamic cluster name
	 * @param assignment
	 *            the assignment to count in
	 * @return the number of members in the given assignment that belong to the given Dynamic Cluster name.
	 */
	int getNoInstances(String dcName, AssignmentList assignment) {
		int result = 0;
		for (Iterator iter = assignment.iterator(); iter.hasNext();) {
			Assignment a = (Assignment) iter.next();
			// Counts every assignment whose cluster name matches, so instances on separate servers
			// each add one.
			if (a.getDynamicClusterName().equals(dcName)) {
				result++;
			}
		}
		return result;
	}

} // end class
