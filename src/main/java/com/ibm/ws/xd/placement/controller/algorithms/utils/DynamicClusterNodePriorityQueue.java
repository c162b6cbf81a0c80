package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;

/**
 * Priority queue of dynamic cluster nodes.
 */
public class DynamicClusterNodePriorityQueue extends PriorityQueue {

	/**
	 * Builds the queue from the given dynamic cluster nodes.
	 * 
	 * @param dynamicClusterNode
	 * @param comparator
	 */
	public DynamicClusterNodePriorityQueue(Node[] dynamicClusterNode,
			Comparator comparator) {
		super(dynamicClusterNode, comparator);
	}
    
	/**
	 * Removes nodes from the queue until one with a load dependent demand of at
	 * least the given minimum is found.
	 * 
	 * @param minLoadDependentDemand
	 * @return that node, or null if the queue runs empty.
	 */
	public DynamicClusterNode getMaxNode(float minLoadDependentDemand) {
	    // Nodes below the minimum are discarded, not put back, so the queue shrinks with each
	    // skip.
	    DynamicClusterNode dynamicClusterNode = (DynamicClusterNode) super.getMaxNode();
	    while (dynamicClusterNode != null &&
	    	   dynamicClusterNode.getLoadDependentDemand() < minLoadDependentDemand)
	        dynamicClusterNode = (DynamicClusterNode) super.getMaxNode();
	    return dynamicClusterNode;
	}
}
