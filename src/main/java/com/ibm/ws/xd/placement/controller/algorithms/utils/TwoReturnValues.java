/*
 * Holds a pair of values, boxing int or float arguments. add sums pairwise only when both pairs
 * hold Integers, e.g. (2,3) plus (1,4) gives (3,7), and otherwise throws ClassCastException and
 * leaves the pair unchanged.
 */
package com.ibm.ws.xd.placement.controller.algorithms.utils;

/**
 * Two values in a holder class
 */
public class TwoReturnValues {

	public Object value1;
	public Object value2;
	
	public TwoReturnValues(int a, int b){
		this(new Integer(a),new Integer(b));
	}

	public TwoReturnValues(float a, float b){
		this(new Float(a),new Float(b));
	}

	public TwoReturnValues(Object a, Object b){
		value1 = a;
		value2 = b;
	}
	
	public void add(TwoReturnValues a) throws ClassCastException{
		if (value1 instanceof Integer && value2 instanceof Integer &&
			 a.value1 instanceof Integer && a.value2 instanceof Integer){
			value1 = new Integer(((Integer)value1).intValue() + ((Integer)a.value1).intValue());
			value2 = new Integer(((Integer)value2).intValue() + ((Integer)a.value2).intValue());
		}
		else throw new ClassCastException("Must have Integer members to add.");
	}
	
	/**
	 * An Integer pair is prefixed by its total, so (2,3) prints as 5 (2,3).
	 */
	public String toString(){
		if (value1 instanceof Integer && value2 instanceof Integer){
			return (((Integer)value1).intValue() + ((Integer)value2).intValue()) + " (" +value1 + "," + value2 + ")";	
		}
		else return "(" +value1 + "," + value2 + ")";	
	}
}
