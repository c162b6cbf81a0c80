package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.wsmm.log.Logger;

import java.util.LinkedList;
import java.util.ListIterator;

public class MultipleKnapsack
{
	/** Helper class needed in moving window algorithm. */
	protected static class RequestData
	{
		/** Index of the request. */
		public int requestID;
		/**
		 * relevant flow for this purpose is the flow value (might be
		 * updated during the course of the algorithm)
		 */
		public float requestDemand;

		public RequestData(int requestID, float requestDemand)
		{
			super();
			this.requestID = requestID;
			this.requestDemand = requestDemand;
		}

		public String toString()
		{
			// Produces "id demand", e.g. "3 2.5", for the debug dump.
			return new StringBuffer().append(requestID).append(" ").append(
			        requestDemand).toString();
		}
	}

	/**
	 * @pre indices refer to an array of placement units and an array of request
	 *      units with entries of all int's 0 <= i <= (placementUnits.length -
	 *      1), there is no multiples of i, ... implements step 2
	 */

	public static void solve(float[] loadIndependentCapacity,
	        float[] loadDependentCapacity, float[] loadDependentDemand,
	        boolean[][] instancePlacement, float[][] loadPlacement)
	{
		// Returns before testArguments, which reads instancePlacement[0]; loadPlacement is then
		// left as passed in.
		if (instancePlacement.length == 0) {
			return;
		}
		
		testArguments(loadIndependentCapacity, loadDependentCapacity,
		        loadDependentDemand, instancePlacement, loadPlacement);

		// order requests according to nondecreasing demands
		int[] requestOrder = HeapSort.sortNonDecreasing(loadDependentDemand);
		// order nodes according to nondecreasing node capacities
		int[] nodeOrder = HeapSort.sortNonDecreasing(loadIndependentCapacity);

		// create request queue
		LinkedList requests = new LinkedList();
		// Queue is in nondecreasing demand order; sumSmallest and movingWindow rely on the front
		// holding the smallest demands.
		for (int i = 0; i < requestOrder.length; i++) {
			requests.addLast(new RequestData(requestOrder[i],
			        loadDependentDemand[requestOrder[i]]));
		}
		// fillNode only ever sets entries, so the outputs are cleared first. Nodes are then filled
		// smallest loadIndependentCapacity first, cast to int, so 2.7 gives 2 flows.
		initialize(instancePlacement, loadPlacement);
		// check each node in ascending order of capacity
		
		for (int i = 0; i < nodeOrder.length; i++) 
		{
			// find out how much node.i is capable of processing
			fillNode(nodeOrder[i], loadDependentCapacity[nodeOrder[i]],
			        (int) loadIndependentCapacity[nodeOrder[i]], requests,
			        instancePlacement, loadPlacement);
		}
	}

	/** This method realizes step 2A and 2B. */
	protected static void fillNode(int node, float capacity, int equivFlows,
	        LinkedList /* of RequestData */requests, boolean[][] placement,
	        float[][] loadPlacement)
	{

		// Example: equivFlows 3, demands 1,2,4, capacity 5; 7 > 5, so greedy. With equivFlows 0
		// and capacity >= 0, movingWindow places nothing.
		if (requests.size() < equivFlows
		        || sumSmallest(requests, equivFlows) > capacity) {
			// NOT ENOUGH equivalent flows available, so can't use
			// moving window -> use greedy filling of the remaining node
			// capacity; this is step 2B
			greedyFilling(requests, node, capacity, placement, loadPlacement);
			return;
		}
		// moving window is applicable, invoke it (step 2A)
		movingWindow(requests, node, capacity, equivFlows, placement,
		        loadPlacement);
	}

	/**
	 * This method assigns load from the front of the request queue to a node
	 * until its capacity is used up or no requests are left. Only works on
	 * incoming requests that are unplaced.
	 */
	protected static void greedyFilling(LinkedList /* of RequestData */requests,
	        int node, float capacity, boolean[][] placement, float[][] loadPlacement)
	{

		// Fully served requests are removed. A split one stays at the front with reduced demand,
		// and the loop ends because capacity is then 0.
		while (capacity > 0 && requests.size() > 0) {
			RequestData rd = (RequestData) requests.getFirst();
			// relevant demand is flow value here
			int index = rd.requestID;
			// M-step2
			placement[index][node] = true;
			loadPlacement[index][node] = Math.min(rd.requestDemand, capacity);
			capacity -= loadPlacement[index][node];
			if (rd.requestDemand > loadPlacement[index][node]) {
				rd.requestDemand -= loadPlacement[index][node];
			} else {
				requests.removeFirst();
			}
		}
	}

	/**
	 * Assumes: relevant list of requests is unplaced.
	 */
	protected static void movingWindow(LinkedList /* of RequestData */requests,
	        int node, float capacity, int equivFlows, boolean[][] placement,
	        float[][] loadPlacement)
	{

		// determine offset
		float sum = sumSmallest(requests, equivFlows);
		int offset = 0;
		// Slides a window of equivFlows sorted requests right while its sum stays below capacity.
		// Demands 1,2,3,5, equivFlows 2, capacity 6: sums 3, 5, 8, so offset 2.
		while (sum < capacity && requests.size() > offset + equivFlows) {
			sum += ((RequestData) requests.get(offset + equivFlows)).requestDemand
			        - ((RequestData) requests.get(offset)).requestDemand;
			offset++;
		}

		/* place frontmost equivFlows requests on node, */
		while (equivFlows > 0) {
			// Removing at offset shifts the list left, so the same index yields the next window
			// element. Above, 3 fits fully and 5 gets 3, leaving 2.
			RequestData rd = (RequestData) requests.remove(offset);
			// relevant demand is flow value here
			int index = rd.requestID;
			placement[index][node] = true;
			loadPlacement[index][node] = Math.min(rd.requestDemand, capacity);
			capacity -= loadPlacement[index][node];
			if (loadPlacement[index][node] < rd.requestDemand) {
				rd.requestDemand -= loadPlacement[index][node];
				// reinsert them at a slot in the ordered queue that does
				// not break order consistency
				boolean out = false;
				int i;
				// The remainder is smaller than every request from offset on, so only earlier
				// slots are searched and order stays nondecreasing; 2 goes in at index 1, giving
				// 1,2,2.
				for (i = 0; i < offset; i++) {
					if (((RequestData) requests.get(i)).requestDemand >= rd.requestDemand) {
						requests.add(i, rd);
						out = true;
						break;
					}
				}
				if (!out) {
					requests.add(offset, rd);
				}
				// just needed to split 1 request, so the node is full
				break;
			}
			equivFlows--;
		}
	}

	// SUMS THE N SMALLEST DEMANDS IN LIST
	protected static float sumSmallest(LinkedList /* of RequestData */requests,
	        int n)
	{
		float sum = 0;
		// If n exceeds the list size, all demands are summed.
		for (int i = 0; i < Math.min(requests.size(), n); i++) {
			sum += ((RequestData) requests.get(i)).requestDemand;
		}
		return sum;
	}

	/** This method is only used for argument checking. */
	protected static void testArguments(float[] loadIndependentCapacity,
	        float[] loadDependentCapacity, float[] loadDependentDemand,
	        boolean[][] instancePlacement, float[][] loadPlacement)
	{
		// check lengths of inputs
		if (loadDependentDemand.length != instancePlacement.length) {
			throw new IllegalArgumentException(
			        "loadDependentDemand.length != instancePlacement.length");
		}
		if (loadDependentDemand.length != loadPlacement.length) {
			throw new IllegalArgumentException(
			        "loadDependentDemand.length != loadPlacement.length");
		}
		// Only row 0 of each matrix is checked for width; an empty loadPlacement is rejected above
		// first.
		if (loadDependentCapacity.length != instancePlacement[0].length) {
			throw new IllegalArgumentException(
			        "loadDependentCapacity.length != instancePlacement[0].length");
		}
		if (loadDependentCapacity.length != loadIndependentCapacity.length) {
			throw new IllegalArgumentException(
			        "loadDependentCapacity.length != loadIndependentCapacity.length");
		}
		if (loadDependentCapacity.length != loadPlacement[0].length) {
			throw new IllegalArgumentException(
			        "loadDependentCapacity.length != loadPlacement[0].length");
		}
	}

	/** This method is only used for initializing algorithm. */
	protected static void initialize(boolean[][] placement, float[][] loadPlacement)
	{
		for (int i = 0; i < placement.length; i++) {
			for (int j = 0; j < placement[i].length; j++) {
				placement[i][j] = false;
			}
		}
		for (int i = 0; i < loadPlacement.length; i++) {
			for (int j = 0; j < loadPlacement[i].length; j++) {
				loadPlacement[i][j] = 0;
			}
		}

	}

	static void printRequests(LinkedList /* of RequestData */requests,
	        Logger logger)
	{
		for (ListIterator iterator = requests.listIterator(0); iterator
		        .hasNext();) {
			logger.debug(String.valueOf(iterator.next()), null);
		}

	}
}
