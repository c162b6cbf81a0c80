/*
 * Runs a console check of PriorityQueue ordered by IntNode keys, printing each expected value
 * beside what the queue actually returns so the two can be compared by eye.
 */
package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;

/**
 * Test PriorityQueue, a tester is given.
 */
public class PriorityQueueTester{

	public static void main(String[ ] args){
		
		// The comparator answers 1 when the first node's key is larger and -1 otherwise, never 0,
		// so a tie counts as smaller; later adds go past the initial length of 1.
		PriorityQueue c = new PriorityQueue (1, new Comparator ()
			{ public int compare( Object b, Object a) { 
			return ((Node)b).isGreaterThan ((Node)a) ? 1 : -1; }});
			
		System.out.println("Test PriorityQueue");
		System.out.println("Expected / Received");
		
		IntNode g3 = new IntNode(3);
		c.addNode(g3);
		System.out.println("3 /" + c.getMaxNode());
		
		c.addNode(new IntNode(5));
		c.addNode(new IntNode(2));
		IntNode g5 = (IntNode)(c.getMaxNode());
		System.out.println("5 / " + g5);
		IntNode g2 = (IntNode) (c.getMaxNode());
		System.out.println("2 / " + g2);
		
		c.addNode(new IntNode(4));
		c.addNode(new IntNode(18));
		c.addNode(new IntNode(7));
		
		IntNode g9 = new IntNode(9);
		c.addNode(g9);
		
		c.addNode(new IntNode(10));
		c.addNode(new IntNode(20));
		IntNode g15 = new IntNode(15);
		c.addNode(g15);
		c.addNode(new IntNode(13));
		
		// 3, 5 and 2 were all taken out above, so only the eight nodes added since remain.
		System.out.println("Must contain " + (c.length()) +"=8");
		for (int i=0; i<c.length(); i++) System.out.println(c.getNodeAt(i));
		
		//test successful first
		c.removeNode(g15);
		System.out.println("15 / " + g15);
		
		c.removeNode(g9);
		System.out.println("9 / " + g9);
		System.out.println("Must contain " + (c.length()) +"=6");
		for (int i=0; i<c.length(); i++) System.out.println(c.getNodeAt(i));
		
		// With 15 and 9 removed, the six nodes left come out in descending key order.
		System.out.println("20 / " + c.getMaxNode());
		System.out.println("18 / " + c.getMaxNode());
		System.out.println("13 / " + c.getMaxNode());
		System.out.println("10 / " + c.getMaxNode());
		System.out.println("7 / " + c.getMaxNode());
		System.out.println("4 / " + c.getMaxNode());
	}
}
