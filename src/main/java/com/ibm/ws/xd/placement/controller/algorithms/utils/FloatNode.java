package com.ibm.ws.xd.placement.controller.algorithms.utils;

/**
 * Model for a float node that can be used for testing the queue implementations.
 *
 */
public class FloatNode extends Node {
    public float key;

    /**
     * A float node has an identifier key.
     * 
     * @param key
     */
    public FloatNode(float key) {
        this.key = key;
    }

    /* (non-Javadoc)
     * @see com.ibm.ws.xd.placement.controller.algorithms.utils.Node#isGreaterThan(com.ibm.ws.xd.placement.controller.algorithms.utils.Node)
     */
    public boolean isGreaterThan(Node node) {
        // The comparison is strict: equal keys are not greater, and NaN is never greater.
        return this.key > ((FloatNode) node).key;
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return String.valueOf(key);
	}
}
