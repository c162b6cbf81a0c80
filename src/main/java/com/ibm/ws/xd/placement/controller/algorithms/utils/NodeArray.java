package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;

/**
 * NodeArray can add nodes to an Array and swap and compare them.
 *
 * 
 */
public abstract class NodeArray
{
	private Node[] array; //local nodes array
	Comparator compareWith; // compares elements from array
	
	/**
	 * Index of the last used slot, so the node count is array_last+1; unused slots beyond it may
	 * still hold old references.
	 */
	private int array_last = -1; // contain index to bottom of array (or -1 if empty)

  public void setInternalLength(int length) {
      // Does nothing but print to stderr when array_last is negative or length is not above
      // array_last.
      if ((array_last >= 0) && (length > array_last)){
        Node[] b = new Node[length];
        System.arraycopy(array,0,b,0,Math.min(array_last+1, array.length));
        array = b;
      } else {
        System.err.println("setInternalLength failed in NodeArray array_last="+array_last+
          " len="+length);
      }
  }

    /**
     * Constructor with an initial array length and a comparator
     */
    NodeArray(int length, Comparator c)
    {
      super();
      array = new Node[length];
      compareWith = c;
    } // end constructor

    /**
     * Constructor with an empty array and no comparator
     */
    NodeArray()
    {
      this(0,null);
    } // end constructor

    /**
  	 * toString() gives the String representation of the array.
  	 */
  	public String toString()
    {
      StringBuffer b = new StringBuffer();
      // Walks the whole backing array, not just length(), so unused slots print as null.
      for(int j=0; j < array.length; j= j + 1)
      { 
        b.append(array[j] + " ");
      }
      return "("+b+")";
    }

    /**
     * <p>addNode adds its argument to the node's container.</p>
     */
    public void addNode(Node a)
    {
      try
      {  
        // array_last is already incremented when the store fails, so copying array_last slots
        // keeps every earlier node and the new node goes at that index after growing by 10.
        array[++array_last] = a;
      } catch ( ArrayIndexOutOfBoundsException e)
      { // reset array size when out of bound
        setInternalLength(array_last+10);
        array[array_last] = a;
      }

    }

    public Node getNodeAt(int i)
    {
      return array[i];
    }

    protected void decrementArraysize()
    {
      array_last = array_last-1;
    }

    /**
     * <p>isGreaterThan compares two nodes and returns true if the first
     * argument is greater than the second argument.</p>
     *
     * @param a the index of a node of this Node's container
     * @param b the index of a node of this Node's container
     * @return a boolean which is true if the first argument is greater
     * than the second argument
     */
    protected boolean isGreaterThan( int a, int b)
    {
		// Needs a comparator; the no-argument constructor leaves compareWith null.
		if(compareWith.compare(array[a],array[b]) > 0)
          return true;
        else
          return false;
    }

    /**
     * <p>swap exchanges the nodes at the two given indexes.</p>
     *
     * @param a the index of a node of this Node's container
     * @param b the index of a node of this Node's container
     */
    protected void swap(int a, int b)
    {
      Node temp = array[a];
      array[a] = array[b];
      array[b] = temp;
    }

      public int length()
      {
        return array_last+1;
      }
}
