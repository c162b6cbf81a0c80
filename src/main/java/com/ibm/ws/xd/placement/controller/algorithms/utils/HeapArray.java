package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;

/**
 * This class implements the basic operations that define a heap.
 */
public abstract class HeapArray extends NodeArray {
	final static int rootIndex = 0; // Index of the top of the tree.
	final static int nullIndex = -1;
	/**
	 * -1 means empty; the heap occupies indexes 0 to lastHeap.
	 */
	int lastHeap = -1;	// Heap index of the last node within the heap.

	/**
	 * The constructor call for the HeapArray expects to have the maximum capacity
	 * of the heap to be provided.
	 * 
	 * @param capacity, maximum size of the heap.
	 * @param nodeComparator, user defined comparator.
	 */
	public HeapArray(int capacity, Comparator nodeComparator) {
		super(capacity, nodeComparator);
	}

	/**
	 * Adds a new node.
	 *  
	 */
	public void addNode(Node node) {
		// Only the heap size grows here; heap order comes later from buildHeap.
		super.addNode(node);
		incrementHeapsize();
	}
    
    /**
     * Heapify complexity is O(n).
     */
    protected void buildHeap() {
      // Runs from the last parent back to the root. Example: with 9 nodes lastHeap is 8, so
      // indexes 3, 2, 1 and 0 are heapified.
      for (int i = lastInnerNode(); i != nullIndex; i = predesessor(i))
          heapify(i);        
    }

    /**
     * Sifts the node at the given index down the heap.
     * @param index
     */
    protected void heapify (int index) {
        while (index != nullIndex)			
            index = heapifyLocally(index);
    }

    /**
     * Swaps the node with its greater child if needed.
     * @param index
     * @return the index of the swapped child, or nullIndex if none.
     */
    protected int heapifyLocally (int index) {
        int maxChild = maxChild(index);
        if (maxChild == nullIndex)
            return nullIndex;
        // The comparison is strict, so equal keys are never swapped.
        if (isGreaterThan(maxChild, index)) {
            swap(index,maxChild);
            return maxChild;
        }
        return nullIndex;
    }
    
    /**
     * This operation is used in heapsort.
     * @return the index the max node was moved to.
     */
    protected int moveMax() {
        // The max goes to lastHeap and leaves the heap, so repeated calls fill the array from the
        // end in ascending order.
        swap(rootIndex, lastHeap);
        decrementHeapsize();
        heapify(rootIndex);
        return lastHeap+1;			
    }
    
    protected boolean heapEmpty() {
        return lastHeap == nullIndex;
    }

    protected void decrementHeapsize() {
        lastHeap--;
    }

    protected void incrementHeapsize() {
        lastHeap++;
    }

    protected int lastInnerNode() {
        return heapEmpty() ? nullIndex : parent(lastHeap);
    }

    protected int at(int index) {
        // Indexes outside 0 to lastHeap read as absent, which ends the child and predecessor
        // walks.
        if (index < 0 || index > lastHeap) 
            return nullIndex;
        return index;
    }

    protected int predesessor(int index) {
        return at(index-1);
    }

    protected int leftChild (int index) {
        return at(2*index+1);
    }

    protected int rightChild (int index) {
        return at(2*index+2);
    }
    
    protected int parent(int index) {
        // The root has no parent. Example: indexes 7 and 8 both map to parent 3.
        return index == 0 ? nullIndex : at((index-1)/2);
    }

    protected int maxChild(int index) {
        int rights = rightChild(index);
        int lefts = leftChild(index);
        // With no right child the left may also be absent, giving nullIndex.
        if (rights == nullIndex)
            return lefts;
        return isGreaterThan(lefts,rights) ? lefts : rights;
    }

    /**
     * Prints the heap level per level.
     * @return the first four levels of the heap as text.
     */
    protected StringBuffer heapTreeString() {
        int count = 0;
        int end = leftIndex(count);
        int spaces = 7;
        int nextSpaces = 1;
        StringBuffer out = new StringBuffer();

        for (int level = 0; level <= 3; level++) {
            out.append(space(spaces));
            for (int i=count; i < end; i++)
                out.append(new StringBuffer().append((at(i)==nullIndex ? " " : getNodeAt(i).toString())).append(space(nextSpaces)).toString());
            out.append("\n");	
            
            count = leftIndex(count);
            end = leftIndex(end);
            nextSpaces = spaces;
            // The indent shrinks 7, 3, 1, 0 over the four levels.
            spaces = (spaces+1)/2 -1;
        }
        return out;
    }

    
    private int leftIndex(int index) {
        return 2*index+1;
    }    
    
    private static final String spaceString = "                                                                ";
    protected String space(int length) {
        // The substring starts at 1, so the longest result is 63 spaces.
        return spaceString.substring(1, 1+length);
    }
}
