package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;

/**
 * The heap sort uses a heap representation on an array to sort a list of
 * comparable objects. Heapsort sorts in place and is not a stable
 * sorting procedure.
 */
public class HeapsortArray extends HeapArray {
	
	/**
	 * Constructor of the Heapsort.
	 * @param capacity, maximum number of items in the array.
	 * @param nodeComparator, comparator used to compare nodes.
	 */
	public HeapsortArray(int capacity, Comparator nodeComparator) {
		super(capacity, nodeComparator);
	}

    /**
     * Use heapify to arrange the element in a heap, then sort the elements.
     * Must be called once all nodes are added to the array.
     */
    public void heapsort() {
        // sort() assumes heap order, so buildHeap must run first.
        buildHeap();
        sort();
    }
    
    /**
     * Sorts one by one each element of the heap.
     */
    protected void sort() {
        // Afterwards lastHeap is -1, so a second call does nothing until nodes are added.
        while (!heapEmpty())
            moveMax(); 
    }
}
