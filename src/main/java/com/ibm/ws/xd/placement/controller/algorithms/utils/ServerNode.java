/*
 * Models a server by its load dependent and load independent capacities and orders servers by a
 * density key, the first capacity divided by the second. The static minimum demands and epsilons
 * are shared by every instance and only take effect when density is computed, at construction or
 * through the two capacity setters, so setMinDynamicClusterDemands and setEPSILONs need to run
 * before the nodes are built.
 */
package com.ibm.ws.xd.placement.controller.algorithms.utils;

/**
 * <p>ServerNode describes Server instances.</p>
 * 
 */
public class ServerNode extends Node {
	
	public String serverName;
	public float loadDependentCapacity, loadIndependentCapacity;
	public int serverId;

        // min values to use for restricting servers to dynamic clusters
        public static float minDynamicClusterLoadDependentDemand=0;
        public static float minDynamicClusterLoadIndependentDemand=0;

        /**
         * Takes the smallest demand of each kind over the given nodes, each of which must be a
         * DynamicClusterNode or a ClassCastException follows; an empty array leaves both minimums
         * at Float.MAX_VALUE, which zeroes the density of any server whose finite capacity is
         * below that.
         */
        public static void setMinDynamicClusterDemands(Node [] dynamicClusterNodes) {
            minDynamicClusterLoadDependentDemand=Float.MAX_VALUE;
            minDynamicClusterLoadIndependentDemand=Float.MAX_VALUE;
            for (int i=0;i<dynamicClusterNodes.length;i++) {
                if (minDynamicClusterLoadDependentDemand>((DynamicClusterNode)dynamicClusterNodes[i]).getLoadDependentDemand()) {
                    minDynamicClusterLoadDependentDemand = ((DynamicClusterNode)dynamicClusterNodes[i]).getLoadDependentDemand();
                }
                if (minDynamicClusterLoadIndependentDemand>((DynamicClusterNode)dynamicClusterNodes[i]).getLoadIndependentDemand()) {
                    minDynamicClusterLoadIndependentDemand = ((DynamicClusterNode)dynamicClusterNodes[i]).getLoadIndependentDemand();
                }
            }
        }

	private float key;
	static float EPSILONLoadDependent = (float)0.001, EPSILONLoadIndependent = (float)0.001; // adjust so small that it will never influence decisions
	
	public static void setEPSILONs(float a, float b){
		EPSILONLoadDependent = a;
		EPSILONLoadIndependent = b;
	}
	
	private ServerNode(float x) {
		key = x;
	}

	public ServerNode(int sId, float procCap, float memCap) {
		serverId = sId;
		loadDependentCapacity=procCap;
		loadIndependentCapacity=memCap;
		recomputeDensity();
	}	
	
	public ServerNode(String sName, float procCap, float memCap) {
		serverName = sName;
		loadDependentCapacity=procCap;
		loadIndependentCapacity=memCap;
		recomputeDensity();
	}
	
	public boolean isGreaterThan(Node b) { return key > ((ServerNode)b).key; }
	/**
	 * Falls back to the id when no name was given, as with the int constructor; the String
	 * constructor leaves serverId at 0.
	 */
	public String getServerName() { return serverName==null? "ServerId="+serverId: serverName;}
	public String toString() { return getServerName() + "("+serverId+")"
		+  " mem=" + loadIndependentCapacity + " proc="+loadDependentCapacity
		+" density=" + key; }
	public float getDensity() { return key; }
	public float recomputeDensity(){
		
		// For example, capacities 200 and 100 that are above both minimums give 2.0; a capacity
		// within epsilon of zero gives 0 instead of dividing, and the minimum checks allow epsilon
		// of slack.
		if (loadDependentCapacity>EPSILONLoadDependent && loadIndependentCapacity>EPSILONLoadIndependent
                       //use only servers with capacity larger than the smallest dynamicCluster
                       && loadDependentCapacity >= minDynamicClusterLoadDependentDemand-EPSILONLoadDependent
                       && loadIndependentCapacity >= minDynamicClusterLoadIndependentDemand-EPSILONLoadIndependent)
			key = loadDependentCapacity / loadIndependentCapacity;
		else key = 0;
		return getDensity();
	}
	public float getLoadDependentCapacity() { return loadDependentCapacity; }
	public float getLoadIndependentCapacity() { return loadIndependentCapacity; }
        public void setLoadDependentCapacity(float cc){
            loadDependentCapacity = cc;
            recomputeDensity();
        }
        
        public void setLoadIndependentCapacity(float cc){
            loadIndependentCapacity = cc;
            recomputeDensity();
        }

	public int getServerId() { return serverId; }
        
        public void setServerId(int id) { serverId= id; }
}
