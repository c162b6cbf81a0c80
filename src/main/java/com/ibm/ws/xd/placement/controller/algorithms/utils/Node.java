package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.List;
import java.util.Vector;

/**
 * This provides support for cloning an 
 * Object (implementing Node) so that it can be
 * preserved (in a save state) for reference at a later time.
 */
public abstract class Node implements java.lang.Cloneable
{
  
  /**
   * Let the superclass do the work of cloning the Object.
   * @return a new copy of this Node
   */
  public Object clone()
  {
    try
    {
      // Because Node implements Cloneable, Object.clone makes a shallow field copy of the subclass
      // and does not throw here.
      return super.clone();
    }
    catch(CloneNotSupportedException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  
  /**
   * Clone one array of nodes then add another node to the array. 
   */
  static public Object clone(Node[] n, Node a)
  {
    // The result has one extra slot: copies of n first, then a copy of a, e.g. 3 nodes give a
    // 4-element array.
    Node[] m = new Node[n.length+1];
    for(int i=0; i<n.length; i++)
        m[i] = (Node)n[i].clone();
    m[n.length] = (Node)a.clone();
    return m;
  }

    
  /**
   * Clone two arrays of nodes and combine them into one. 
   */
  static public Object clone(Node[] n, Node[] a)
  {
    int j = 0;
    // j carries on across both loops, so copies of a start right after those of n, e.g. lengths 2
    // and 3 fill 0-1 then 2-4.
    Node[] m = new Node[n.length+a.length];
    for(int i=0; i<n.length; i++)
        m[j++] = (Node)n[i].clone();
    for(int i=0; i<a.length; i++)
        m[j++] = (Node)a[i].clone();
    return m;
  }

  /**
   * Clone an array of nodes.
   */
  static public Object clone(Node[] n)
  {
    Node[] m = new Node[n.length];
    for(int i=0; i<n.length; i++)
        m[i] = (Node)n[i].clone();
    return m;
  }

  /**
   * Clone the container.  
   * WARNING: The containing type is preserved, but the
   * default clone method is shallow, so the references held
   * by each cloned node are shared with the original.
   */
  static public Object clone(List n) throws java.lang.CloneNotSupportedException
  {
	  // Only a Vector is accepted; any other List throws, even an empty one. Every element must be
	  // a non-null Node.
	  if (n instanceof Vector){
		  Vector m = new Vector(n.size());
		  for(int i=0; i<n.size(); i++)
			  m.addElement(((Node)(n.get(i))).clone());
		  return m;
	  }
	  else throw new CloneNotSupportedException("Can only clone a Vector or AssignmentList");

  }

  /**
   * The derived class must implement isGreaterThan
   * logic to compare this object to another node.
   * 
   * @param b
   * @return true if this node greater than b
   */
  public abstract boolean isGreaterThan(Node b);
  
  /**
   * The derived class must implement a toString() method.
   * 
   * @return String representing this object
   */
  public abstract String toString();
}
