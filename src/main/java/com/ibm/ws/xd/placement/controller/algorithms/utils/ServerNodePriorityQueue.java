package com.ibm.ws.xd.placement.controller.algorithms.utils;

import java.util.Comparator;

/**
 * A PriorityQueue of ServerNodes that holds the ServerNode (single) dimensional 
 * capacity.  In this case, the ServerNode density capacity is interpreted to be
 * the max capacity for the first dimension (e.g. the load dependent capacity).
 * 
 *
 */
public class ServerNodePriorityQueue extends PriorityQueue {

    public ServerNodePriorityQueue (Node[] n, Comparator c) {
        super(n, c);
    }

    /**
     * Similar to the PriorityQueue method, however, this method also takes
     * an argument for the min required max capacity of the ServerNode to be
     * returned.  Nodes below that capacity are removed and discarded.
     * NOTE: This does NOT distinguish between the 2-D component
     * capacities of each ServerNode.
     * @param minimumMaxCapacity
     * @return serverNode with the max capacity at least minimumMaxCapacity, or null
     */
    public ServerNode getMaxNode(float minimumMaxCapacity) {

        Node a = super.getMaxNode();
        while ((a != null) && (((ServerNode)a).getLoadDependentCapacity() < minimumMaxCapacity)) a = super.getMaxNode();
        return (ServerNode)a;
    }
}
