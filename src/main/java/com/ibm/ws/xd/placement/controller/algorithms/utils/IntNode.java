package com.ibm.ws.xd.placement.controller.algorithms.utils;

/**
 * <p>IntNode is a class which has a int key to be compared with
 * by overriding the isGreaterThan() method from Node.</p>
 * <p>It can be used for testing the PriorityQueue.</p>
 * 
 * 
 */
public class IntNode extends Node {

	public int key;
	
	public IntNode(int x) {
		key = x;
	}
	
	/**
	 * Casts b to IntNode, so comparing against any other Node type throws ClassCastException.
	 */
	public boolean isGreaterThan(Node b) { return key > ((IntNode)b).key; }
	public String toString() { return String.valueOf(key); }

}
