package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This specialized PriorityQueue is built from an AssignmentList and contains
 * either all assignments or only the assignments of a given dynamic cluster.
 */
public class AssignmentNodePriorityQueue extends PriorityQueue {
	/**
	 * This queue is constructed given an assignment list, a dynamic cluster id
	 * and a comparator.
	 * 
	 * @param assignmentList
	 *            the list of assignment available.
	 * @param clusterServerId
	 *            the id of the dynamic cluster whose assignments are kept
	 * @param comparator
	 *            the ordering scheme
	 */	
	public AssignmentNodePriorityQueue(final List assignmentList, int clusterServerId,
			Comparator comparator) {
		// Capacity is the full list size even when filtering, so it is only an upper bound.
		super(assignmentList.size(), comparator);
		
		for (Iterator i = assignmentList.iterator(); i.hasNext();) {
			Assignment assignment = (Assignment) i.next();
			
			// The parameter is compared with dynamicClusterId; assignments of any other cluster
			// are skipped.
			if (assignment.dynamicClusterId == clusterServerId) {
				this.addNode(assignment);
			}
		}
	}
	
	/**
	 * Alternate constructor
	 * @param assignmentList
	 * @param comparator
	 */
	public AssignmentNodePriorityQueue(final List assignmentList, final Comparator comparator) {
		super(assignmentList.size(), comparator);
		
		for (Iterator i = assignmentList.iterator();i.hasNext(); ) {
			Assignment assignment = (Assignment) i.next();
			// Every element must be an Assignment or the cast throws ClassCastException.
			this.addNode(assignment);			
		}
	}
}
