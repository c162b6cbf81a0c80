/*
 * Builds a HeapsortArray of FloatNodes from nine fixed values, prints it, heapsorts it in place
 * and prints it again.
 */
package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;

/**
 * This class contains a function main to test the HeapsortArray class.
 */
public class HeapsortArrayTester {
    public static void main(String[] args) {
        float aValues[] = {
            3,2,1,5,4,6,8,7,8
        };      
        HeapsortArray h = new HeapsortArray(aValues.length, new Comparator() {
        	public int compare(Object o1, Object o2) {
        		// Never returns 0, so equal keys such as the two 8s compare as -1 either way.
        		if (((Node) o1).isGreaterThan((Node) o2))
        			return 1;
        		return -1;
        	}
        });
        FloatNode fn = null;
        for (int i = 0 ;i < aValues.length; i++) {
            fn = new FloatNode(aValues[i]);
            h.addNode(fn);
        }
        System.out.println(new StringBuffer().append("Unsorted list: ").append(h.toString()).toString());
        // Called only after every addNode, since buildHeap starts from lastHeap, which each add
        // raises by one.
        h.heapsort();
        System.out.println(new StringBuffer().append("Sorted list: ").append(h.toString()).toString());
    }
}
