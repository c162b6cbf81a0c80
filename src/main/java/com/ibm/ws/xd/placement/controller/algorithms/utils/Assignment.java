package com.ibm.ws.xd.placement.controller.algorithms.utils;

/**
 * An assignment maps a dynamic cluster to a server in the placement solution.
 */
public class Assignment extends Node {
	
	/**
	 * Index of the dynamic cluster.
	 */
    public int dynamicClusterId;

    /**
     * Index of the server.
     */
    public int serverId;

    /**
     * Load dependent usage of dynamic cluster running in this server. It is
     * usually read / write data.
     */
    public float loadDependentUsage;

    /**
     * Load independent usage of dynamic cluster running in this server. It is
     * usually a static data such as physical memory.
     */
    public float loadIndependentUsage;

    /**
     * Dynamic cluster reference
     */
    public DynamicClusterNode dynamicClusterNode = null;

    /**
     * Server reference
     */
    public ServerNode serverNode = null;

    /**
     * Density of the loadDependentUsage and loadIndependentUsage for this 
     * Assignment.
     */
    float key;
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Assignment))
            return false;

        // Equality uses only the (dynamicClusterId, serverId) pair. Usages, node references and
        // density are ignored, so two assignments of the same pair with different loads are equal.
        return ((this.dynamicClusterId == ((Assignment) obj).dynamicClusterId) && (this.serverId == ((Assignment) obj).serverId));
    }

    /**
     * Internal constructor setting only the density key.
     */
    private Assignment(float key) {
        // Ids and usages stay 0 here and the density is set directly, not computed from them.
        this.key = key;
    }

    /**
     * Constructor based on the reference of the nodes in the assignment
     * 
     * @param dynamicClusterNode
     * @param serverNode
     * @param loadDependentUsage
     * @param loadIndependentUsage
     */
    public Assignment(DynamicClusterNode dynamicClusterNode, ServerNode serverNode, float loadDependentUsage, float loadIndependentUsage) {
        // Ids are read from the nodes before the references are stored; a null node throws
        // NullPointerException here.
        this(dynamicClusterNode.dynamicClusterId, serverNode.serverId, loadDependentUsage, loadIndependentUsage);
        this.serverNode = serverNode;
        this.dynamicClusterNode = dynamicClusterNode;
    }

    /**
     * Constructor based on the reference of the nodes in the assignment
     * 
     * @param dynamicClusterNode
     * @param serverNode
     * @param loadDependentUsage
     */
    public Assignment(DynamicClusterNode dynamicClusterNode, ServerNode serverNode, float loadDependentUsage) {
        // The load independent usage defaults to the whole load independent demand of the dynamic
        // cluster.
        this(dynamicClusterNode, serverNode, loadDependentUsage, dynamicClusterNode.loadIndependentDemand);
    }

    /**
     * Constructor based on the reference of the nodes in the assignment
     * 
     * @param dynamicClusterNode
     * @param serverNode
     */
    public Assignment(DynamicClusterNode dynamicClusterNode, ServerNode serverNode) {
        // With zero load dependent usage the density is always 0, whatever the memory demand.
        this(dynamicClusterNode, serverNode, 0.0f);
    }

    /**
     * Constructor based on indexes of the nodes in the assignment.
     * 
     * @param dynamicClusterId
     *            , index of a dynamic cluster.
     * @param serverId
     *            , index of a server.
     * @param loadDependentUsage
     * @param loadIndependentUsage
     */
    private Assignment(int dynamicClusterId, int serverId, float loadDependentUsage, float loadIndependentUsage) {
        this.dynamicClusterId = dynamicClusterId;
        this.serverId = serverId;
        this.loadDependentUsage = loadDependentUsage;
        this.loadIndependentUsage = loadIndependentUsage;
        // Density must follow the usages. The setters below recompute it, but direct writes to the
        // public fields do not.
        recomputeDensity();
    }

    /**
     * @return the density of this assignment
     */
    public float getDensity() {
        return key;
    }

    /**
     * Recomputes the density as loadDependentUsage / loadIndependentUsage, or 0
     * if either is not positive.
     * 
     * @return the new density
     */
    public float recomputeDensity() {
        // Example: proc 200 over mem 50 gives 4.0. If either value is zero or negative the density
        // is 0, which also avoids dividing by zero.
        if (loadDependentUsage > 0 && loadIndependentUsage > 0)
            key = loadDependentUsage / loadIndependentUsage;
        else
            key = 0.0f;
        return getDensity();
    }

    /**
     * Whether the dynamicClusterId and serverId in this assignment is preceding
     * the assignment given as a parameter in the placement order.
     * 
     * @param assignment
     * @return true if < assignment, false otherwise.
     */
    public boolean lessByPair(Assignment assignment) {
        // Lexicographic order: cluster 1 on server 9 precedes cluster 2 on server 0. An equal pair
        // returns false.
        if (dynamicClusterId < assignment.dynamicClusterId)
            return true;
        else if (dynamicClusterId == assignment.dynamicClusterId && serverId < assignment.serverId)
            return true;
        else
            return false;
    }

    /**
     * Relative density comparison.
     * 
     * @param assignment
     * @return true if density > assignment.key
     */
    boolean greaterByDensity(Assignment assignment) {
        return this.getDensity() > assignment.getDensity();
    }

    /**
     * Pair comparison.
     * 
     * @param assignment
     * @return true if (this.dynamicClusterId == assignment.dynamicClusterId &&
     *         this.serverId == assignment.serverId), otherwise false.
     */
    public boolean sameByPair(Assignment assignment) {
        return this.dynamicClusterId == assignment.dynamicClusterId
                && this.serverId == assignment.serverId;
    }

    /**
     * Orders assignments by dynamicClusterId, then by serverId.
     * 
     * @param assignment
     * @return 0 if same pair, -1 if this precedes assignment, 1 otherwise.
     */
    public int compareByPair(Assignment assignment) {
        // An equal pair gives 0, never 1, which matches sameByPair.
        if (this.dynamicClusterId == assignment.dynamicClusterId
                && this.serverId == assignment.serverId)
            return 0;
        else if (dynamicClusterId < assignment.dynamicClusterId)
            return -1;
        else if ((dynamicClusterId == assignment.dynamicClusterId) && (serverId < assignment.serverId))
            return -1;
        else
            return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.ws.xd.placement.controller.algorithms.utils.Node#isGreaterThan
     * (com.ibm.ws.xd.placement.controller.algorithms.utils.Node)
     */
    public boolean isGreaterThan(Node node) {
        // Heap ordering is by density; a node that is not an Assignment throws ClassCastException.
        return key > ((Assignment) node).key;
    }

    /**
     * @return the dynamicClusterName
     */
    public String getDynamicClusterName() {
        // Without a node or a name, text such as "dynamicClusterId=3" is returned.
        if (dynamicClusterNode != null && dynamicClusterNode.dynamicClusterName != null)
            return dynamicClusterNode.dynamicClusterName;
        else
            return new StringBuffer().append("dynamicClusterId=").append(dynamicClusterId).toString();
    }

    /**
     * @return the serverName
     */
    public String getServerName() {
        if (serverNode != null && serverNode.serverName != null)
            return serverNode.serverName;
        else
            return new StringBuffer().append("serverId=").append(serverId).toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return  new StringBuffer().append(this.getDynamicClusterName())
                .append("(").append(dynamicClusterId).append(") ")
                .append(getServerName())
                .append("(").append(serverId).append(")")
                .append(" mem=").append(loadIndependentUsage)
                        .append(serverNode == null ? "" : new StringBuffer().append("/").append(serverNode.getLoadIndependentCapacity()).toString())
                .append(" proc=").append(loadDependentUsage)
                        .append(serverNode == null ? "" : new StringBuffer().append("/").append(serverNode.getLoadDependentCapacity()).toString())
                .append(" density=").append(key)
                .toString();
    }

    /**
     * @return the link to the server node
     */
    public ServerNode getServerNode() {
        return serverNode;
    }

    /**
     * @param serverNode
     *            the serverNode to set
     */
    public void setServerNode(ServerNode serverNode) {
        this.serverNode = serverNode;
    }

    /**
     * @return the link to the Dynamic cluster
     */
    public DynamicClusterNode getDynamicClusterNode() {
        return dynamicClusterNode;
    }

    /**
     * @param dynamicClusterNode
     *            the DynamicClusterNode to set
     */
    public void setDynamicClusterNode(DynamicClusterNode dynamicClusterNode) {
        this.dynamicClusterNode = dynamicClusterNode;
    }

    /**
     * @return the loadDependentUsage
     */
    public float getLoadDependentUsage() {
        return loadDependentUsage;
    }

    /**
     * @return the loadIndependentUsage
     */
    public float getLoadIndependentUsage() {
        return loadIndependentUsage;
    }

    /**
     * @param loadDependentUsage
     *            the loadDependentUsage to set
     */
    public void setLoadDependentUsage(float loadDependentUsage) {
        // Totals in an AssignmentList holding this assignment were added when it was inserted;
        // this setter does not change them.
        this.loadDependentUsage = loadDependentUsage;
        recomputeDensity();
    }

    /**
     * @param loadIndependentUsage
     *            the loadIndependentUsage to set
     */
    public void setLoadIndependentUsage(float loadIndependentUsage) {
        this.loadIndependentUsage = loadIndependentUsage;
        recomputeDensity();
    }
}
