package com.ibm.ws.xd.placement.controller.algorithms.utils;

/**
 * Node representing a dynamic cluster.
 */
public class DynamicClusterNode extends Node {
	/**
	 * Index of the node
	 */
	public int dynamicClusterId = -1;

	/**
	 * Default maximum when none is given.
	 */
	public static final int DEFAULT_MAXINSTANCES = -1;

	/**
	 * Name of the dynamic cluster
	 */
	public String dynamicClusterName;

	/**
	 * Load dependent demand of dynamic cluster. It is usually read / write
	 * data.
	 */
	public float loadDependentDemand;

	/**
	 * Load independent demand of dynamic cluster. It is usually a static data
	 * such as physical memory.
	 */
	public float loadIndependentDemand;
	
	/**
	 * The minimum number of server it should take
	 */
	int minInstances = 0;
	
	/**
     * The maximum number of server it should take
     */
	int maxInstances = DEFAULT_MAXINSTANCES;

	/**
	 * Operating mode of the application server cluster.
	 */
	public String operatingMode; // automatic, manual, or supervised.
    public static final String MODE_AUTOMATIC = "automatic";
    public static final String MODE_MANUAL = "manual";
    public static final String MODE_SUPERVISED = "supervised";

    
	/**
	 * Cached density; only recomputeDensity updates it.
	 */
	private float key;
    
	/**
	 * @return true if the node is manually managed.
	 */
	public boolean isManuallyManaged() {
		// The comparison is case sensitive, and a null mode is not manual.
		return MODE_MANUAL.equals(operatingMode);
	}

	/**
	 * Internal constructor setting only the density key.
	 * 
	 * @param key
	 */
	private DynamicClusterNode(float key) {
		// Every other field keeps its default, including an id of -1.
		this.key = key;
	}

	/**
	 * A dynamic cluster is identified by its id and its load dependent and load
	 * independent demand.
	 * 
	 * @param dynamicClusterId
	 * @param loadDependentDemand
	 * @param loadIndependentDemand
	 */
	public DynamicClusterNode(int dynamicClusterId, float loadDependentDemand,
			float loadIndependentDemand) {
		// Automatic mode, a minimum of 0 and a maximum of DEFAULT_MAXINSTANCES.
		this(dynamicClusterId, loadDependentDemand, loadIndependentDemand, MODE_AUTOMATIC);
	}

	/**
	 * A dynamic cluster is identified by its id , its load demands and the
	 * minimum/maximum number of instances that should be allocated.
	 * 
	 * @param dynamicClusterId 
	 * @param loadDependentDemand
	 * @param loadIndependentDemand
	 * @param minInstances
	 * @param maxInstances
	 */
	public DynamicClusterNode(int dynamicClusterId, float loadDependentDemand,
	                         float loadIndependentDemand, int minInstances, int maxInstances)
	{
	    // The mode is always automatic here; the limits are set after the delegate call.
	    this(dynamicClusterId, loadDependentDemand, loadIndependentDemand, MODE_AUTOMATIC);
	    
	    this.minInstances = minInstances;
	    this.maxInstances = maxInstances;
	}

	/**
	 * A dynamic cluster is identified by its id "dynamicClusterId" and its load demands "loadIndependentDemand" and "loadDependentDemand".
	 * 
	 * @param dynamicClusterId: the id of the DynamicCluster.
	 * @param loadDependentDemand
	 * @param loadIndependentDemand
	 * @param operatingMode
	 */
	public DynamicClusterNode(int dynamicClusterId, float loadDependentDemand,
			float loadIndependentDemand, String operatingMode) {
		this.dynamicClusterId = dynamicClusterId;
		this.loadDependentDemand = loadDependentDemand;
		this.loadIndependentDemand = loadIndependentDemand;
		this.operatingMode = operatingMode;
		// Must run after both demands are set.
		recomputeDensity();
	}

    public DynamicClusterNode(String dynamicClusterName,
                              float loadIndependentDemand,
                              String operatingMode,
                              int minInstances,
                              int maxInstances)
    {
        // The id stays -1 and the load dependent demand 0, so the density is 0 until
        // setLoadDependentDemand is called.
        super();

        // set up the fields
        this.dynamicClusterName = dynamicClusterName;
        this.loadDependentDemand = 0;
        this.loadIndependentDemand = loadIndependentDemand;
        // Only this constructor maps a null mode to automatic; the others store the mode as given.
        this.operatingMode = (operatingMode == null) ? MODE_AUTOMATIC
                                                     : operatingMode;

        this.minInstances = minInstances;
        this.maxInstances = maxInstances;

        recomputeDensity();
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ws.xd.placement.controller.algorithms.utils.Node#isGreaterThan
	 * (com.ibm.ws.xd.placement.controller.algorithms.utils.Node)
	 */
	public boolean isGreaterThan(Node node) {
		// A node that is not a DynamicClusterNode throws ClassCastException.
		return key > ((DynamicClusterNode) node).key;
	}

	/**
	 * @return the Dynamic cluster name
	 */
	public String getDynamicClusterName() {
		// The fallback starts with "DynamicClusterId=", unlike the lower case prefix used by
		// Assignment.
		return (dynamicClusterName == null) ?
            new StringBuffer().append("DynamicClusterId=").append(dynamicClusterId).toString() :
            dynamicClusterName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Example: "web(2) mem=512.0 proc=100.0 density=0.1953125 automatic 0..-1".
		return new StringBuffer().append(this.getDynamicClusterName())
                    .append("(").append(dynamicClusterId)
                    .append(")")
                    .append(" mem=").append(loadIndependentDemand)
                    .append(" proc=").append(loadDependentDemand)
                    .append(" density=").append(key)
                    .append(" ")
                    .append(operatingMode)
                    .append(" ")
                    .append(minInstances)
                    .append("..")
                    .append(maxInstances)
                    .toString();
	}

	/**
	 * @return the dynamic cluster density
	 */
	public float getDensity() {
		return key;
	}

	/**
	 * Recomputes the density as loadDependentDemand / loadIndependentDemand,
	 * or 0 if either is not positive.
	 * 
	 * @return the new density
	 */
	public float recomputeDensity() {
		// Example: proc 300 over mem 150 gives 2.0. If either demand is not positive the density
		// is 0.
		if (loadDependentDemand > 0 && loadIndependentDemand > 0)
			key = loadDependentDemand / loadIndependentDemand;
		else
			key = 0.0f;
		return getDensity();
	}

	/**
	 * @return the loadDependentDemand
	 */
	public float getLoadDependentDemand() {
		return loadDependentDemand;
	}

	/**
	 * @return the loadIndependentDemand
	 */
	public float getLoadIndependentDemand() {
		return loadIndependentDemand;
	}

	/**
	 * @param loadDependentDemand
	 *            the loadDependentDemand to set
	 */
	public void setLoadDependentDemand(float loadDependentDemand) {
		this.loadDependentDemand = loadDependentDemand;
		recomputeDensity();
	}

	/**
	 * @param loadIndependentDemand
	 *            the loadIndependentDemand to set
	 */
	public void setLoadIndependentDemand(float loadIndependentDemand) {
		this.loadIndependentDemand = loadIndependentDemand;
		recomputeDensity();
	}

	/**
	 * @return the dynamicClusterId
	 */
	public int getDynamicClusterId() {
		return dynamicClusterId;
	}

	/**
	 * @param dynamicClusterId
	 *            the dynamicClusterId to set
	 */
	public void setDynamicClusterId(int dynamicClusterId) {
		// Assignments copy the id when they are built, so changing it here does not reach existing
		// assignments.
		this.dynamicClusterId = dynamicClusterId;
	}

	/** @return the maxInstances */
	public int getMaxInstances() {
		return maxInstances;
	}

	/** @return the minInstances */
	public int getMinInstances() {
		return minInstances;
	}

    /** @param maxInstances 
     * The maxInstances to set */
    public void setMaxInstances(int maxInstances) {
        // No check is made against minInstances.
        this.maxInstances = maxInstances;
    }

    /** @param minInstances 
     * The minInstances to set */
    public void setMinInstances(int minInstances) {
        this.minInstances = minInstances;
    }
}
