package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A PriorityQueue is a HeapArray that can add nodes to an Array, remove the
 * maximum or an arbitrary node from the array, and do an reheapify operation.
 * It doesn't provide support to transfer a node from one PriorityQueue to another.
 *
 * 
 * @see HeapArray
 */
public class PriorityQueue extends HeapArray
{

	/**
	 * The constructor just requires setting the size of
	 * the array to start with.  The array will be increased in size
	 * as the need arises.
	 * 
	 * @param length
	 */
	public PriorityQueue (int length, Comparator c)
	{
		super(length, c);
	}

	public PriorityQueue (Node[] n, Comparator c)
	{
		this(n.length, c);
		for (int i=0; i<n.length; i++)
			addNode(n[i]);
	}

	public PriorityQueue (List a, Comparator c)
	{
		this(a.size(), c);
		// Every element must be an Assignment, otherwise the cast throws ClassCastException.
		for (Iterator e = a.iterator(); e.hasNext(); )
			addNode((Assignment)e.next());
	}

	/**
	 * <p>addNode adds a Node to the node's container.</p>
	 */
	public void addNode(Node a)
	{
		// The node is stored first, then flowUp moves it from lastHeap to its place.
		super.addNode(a);
		//Set up for the flow up to work.
		flowUp(lastHeap);
	}
	
	public boolean isEmpty() 
	{
		return heapEmpty();
	}
	/**
	 * <p>getMaxNode returns a pointer to the node that
	 * is the maximum of the container which is removed from the node's container and
	 * NULL if the container is empty.</p>
	 *
	 * @return the pointer to the maximum node if it is found.
	 * If the container is empty, NULL is returned
	 */
	public Node getMaxNode()
	{
		if (heapEmpty()) return null;
		else{
			// The node is read before decrementArraysize lowers the count, so the removed maximum
			// is still returned.
			Node a = getNodeAt(moveMax());
			decrementArraysize();
			return a;
		}
	}

	/**
	 * <p>flowUp moves the node at index a up while it is greater than its parent.</p>
	 *
	 * @param a the index of a node of this Node's container
	 */
	protected void flowUp(int a)
	{
		int y = a;
		int z = parent(a);
		// Stops at the root, where parent gives -1, or once the node is no longer greater than its
		// parent.
		while (z!=-1 && isGreaterThan(y, z)) {
			swap(z,y);
			y = z;
			z= parent(y);
		}
	}

	/**
         * Remove a specified Node, rather than the one with the maximum density.
         * Note: it it quite inefficient right now.
         */
	public boolean removeNode( Node a)
	{
		if (heapEmpty()) return false;
		for (int i=0; i<length(); i++){
			// Matches by identity (==), not equals, so only that exact object is removed; the scan
			// is linear in length().
			if (a==getNodeAt(i)) {
				moveNode(i);
				decrementArraysize();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Remove the element at index i from the 
	 * node's container and return an index of the removed element
	 * For a PriorityQueue, the index should be a valid index of an element 
	 * in the node's container, otherwise, an exception will be thrown
	 *
	 * @exception  ArrayIndexOutOfBoundsException index i is out of bounds
	 * @param i index i is a valid one if this is a PriorityQueue
	 * @return the index of the removed node
	 */
	protected int moveNode(int i)
	{
		// Swaps the target into the last heap slot, shrinks the heap, then heapifies from i and flows
		// up from i so the moved-in node settles; the old last slot is lastHeap+1 after the decrement.
		this.swap(i,lastHeap);
		this.decrementHeapsize();
		this.heapify(i);
		if (i <= lastHeap) this.flowUp(i);
		return lastHeap + 1; // return the index of the removed node
	}
        
        public void clear(){
            while (!isEmpty()) getMaxNode();
        }

        /**
         * Returns the nodes in array order separated by spaces and bracketed
         *
         * @return String The list in a String format
         */
        public String toString() {
            StringBuffer result = new StringBuffer();
            result.append("(");
            // Single spaces between nodes and none at the end; an empty queue prints ().
            if (length() >= 1) { result.append(getNodeAt(0));}
            for (int i = 1; i < this.length(); i++) {result.append(" "); result.append(getNodeAt(i));}
            result.append(")");
            return result.toString();
        }

}
