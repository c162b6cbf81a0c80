/*
 * Holds the tuning values, control period bounds and per-variable state of a PID weight
 * controller, which WeightCalculatorConfig fills from its configuration before setting the current
 * period to the static one. The arrays for node names, server names, StatInfo, weights and
 * previous weights share one index, a variable ID from 0 to numVariables - 1. setMaxNumVariables
 * allocates those arrays and must run before weights are stored, since until then maxNumVariables
 * is 0 and both indexed setters drop every write. computeAndSetControlPeriod turns a load figure
 * into a clamped period kept in currentControlPeriod.
 */
package com.ibm.ws.dwlm.impl;

/**
 * PIDControllerInfo class contains configuration data of DWLM PID Controller.
 */
public class PIDControllerInfo {

    // PID Controller parameters:
    private float        gainP;
    private float        gainI;
    private float        gainD;
    private int          integralSpan;
    private long         currentControlPeriod;
    private long         staticControlPeriod;
    private long         minControlPeriod;
    private long         maxControlPeriod;
    private float        controlPeriodMultiplier;
    private float        dampingThreshold;
    private float        dampingPower;
    
    // PID Controller static configuration parameters:        
    private String       cellName;
    private String       clusterName;
    private int          weightMultiplier;
    private int          maxNumVariables;
    
    // PID Controller state information:   
    private int          numVariables = 0; // number of IDs in weight[] vector
    private String[]     nodeNameMap; // IDs mapping to nodeName
    private String[]     serverNameMap; // IDs mapping to serverName
    private StatInfo[]   statInfoMap; // IDs mapping to StatInfo
    /**
     * Weight per variable ID, 0 in every slot when allocated; getWeight returns this array itself,
     * so callers writing into it change the controller state directly.
     */
    private int[]        weight;
    /**
     * setMaxNumVariables fills this with -1, so a slot never written reads -1 while an unwritten
     * weight slot reads 0.
     */
    private int[]        previousWeight;
    
    public float getGainD() {
        return gainD;
    }
    
    public float getGainI() {
        return gainI;
    }
    
    public float getGainP() {
        return gainP;
    }
    
    public int getIntegralSpan() {
        return integralSpan;
    }
    
    public int getMaxNumVariables() {
        return maxNumVariables;
    }
    
    public void setGainD(float gainD) {
        this.gainD = gainD;
    }
    
    public void setGainI(float gainI) {
        this.gainI = gainI;
    }
    
    public void setGainP(float gainP) {
        this.gainP = gainP;
    }
    
    public void setIntegralSpan(int integralSpan) {
        this.integralSpan = integralSpan;
    }
    
    /**
     * A value of zero or less is ignored and the old arrays stay; a positive value replaces all
     * five arrays with fresh ones of that length, discarding names, StatInfo references and
     * weights stored before.
     */
    public void setMaxNumVariables(int value) {
        if (value > 0) {
            maxNumVariables = value;
            nodeNameMap = new String[maxNumVariables];
            serverNameMap = new String[maxNumVariables];
            statInfoMap = new StatInfo[maxNumVariables];
            weight = new int[maxNumVariables];
            previousWeight = new int[maxNumVariables];
            for (int i = 0; i < maxNumVariables; i++) {
                previousWeight[i] = -1;
            }
        }
    }
    
    public String[] getNodeNameMap() {
        return nodeNameMap;
    }
    
    public String[] getServerNameMap() {
        return serverNameMap;
    }
    
    public void setNodeNameMap(String[] nodeNameMap) {
        this.nodeNameMap = nodeNameMap;
    }
    
    public void setServerNameMap(String[] serverNameMap) {
        this.serverNameMap = serverNameMap;
    }
    
    public int getNumVariables() {
        return numVariables;
    }
    
    public int[] getWeight() {
        return weight;
    }
    
    public void setNumVariables(int value) {
        numVariables = value;
    }
    
    /**
     * Indices outside 0 to maxNumVariables - 1 are dropped with no exception; setPreviousWeight
     * follows the same rule.
     */
    public void setWeight(int index, int value) {
        if (index >= 0 && index < maxNumVariables) {
            weight[index] = value;
        }
    }
    
    public int getWeightMultiplier() {
        return weightMultiplier;
    }
    
    public void setWeightMultiplier(int value) {
        weightMultiplier = value;
    }
    
    public long getCurrentControlPeriod() {
        return currentControlPeriod;
    }
    
    public void setCurrentControlPeriod(long value) {
        currentControlPeriod = value;
    }
    
    public StatInfo[] getStatInfoMap() {
        return statInfoMap;
    }
    
    public void setStatInfoMap(StatInfo[] statInfoMap) {
        this.statInfoMap = statInfoMap;
    }
    
    public int[] getPreviousWeight() {
        return previousWeight;
    }
    
    public void setPreviousWeight(int index, int value) {
        if (index >= 0 && index < maxNumVariables) {
            previousWeight[index] = value;
        }
    }
    
    /**
     * Each array section lists entries 0 to numVariables - 1 separated by spaces, so with
     * numVariables 0 every section prints as [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("cellName=" + cellName + "; clusterName=" + clusterName + "\n");
        sb.append("nodeNameMap=[");
        for (int i = 0; i < numVariables; i++) {
            sb.append(nodeNameMap[i] + " ");
        }
        sb.append("]"+"\n");
        sb.append("serverNameMap=[");
        for (int i = 0; i < numVariables; i++) {
            sb.append(serverNameMap[i] + " ");
        }
        sb.append("]"+"\n");
        sb.append("gainP=" + gainP + "; gainI=" + gainI + "; gainD=" + gainD + "; integralSpan=" + integralSpan + "\n");
        sb.append("dampingThreshold=" + dampingThreshold + "; dampingPower=" + dampingPower+"\n");
        sb.append("staticControlPeriod=" + staticControlPeriod + "; minControlPeriod=" + minControlPeriod + "; maxControlPeriod=" + maxControlPeriod + "\n");
        sb.append("controlPeriodMultiplier=" + controlPeriodMultiplier + "; currentControlPeriod=" + currentControlPeriod + "\n");
        sb.append("maxNumVariables="+maxNumVariables+"; numVariables=" + numVariables + "\n");
        sb.append("previousWeight=[");
        for (int i = 0; i < numVariables; i++) {
            sb.append(previousWeight[i] + " ");
        }
        sb.append("]"+"\n");
        sb.append("weight=[");
        for (int i = 0; i < numVariables; i++) {
            sb.append(weight[i] + " ");
        }
        sb.append("]"+"\n");
        
        return sb.toString();
    }
    public String getCellName() {
        return cellName;
    }
    public String getClusterName() {
        return clusterName;
    }
    public void setCellName(String cellName) {
        this.cellName = cellName;
    }
    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }
    public float getDampingPower() {
        return dampingPower;
    }
    public void setDampingPower(float dampingPower) {
        this.dampingPower = dampingPower;
    }
    public float getControlPeriodMultiplier() {
        return controlPeriodMultiplier;
    }
    public float getDampingThreshold() {
        return dampingThreshold;
    }
    public long getMaxControlPeriod() {
        return maxControlPeriod;
    }
    public long getMinControlPeriod() {
        return minControlPeriod;
    }
    public long getStaticControlPeriod() {
        return staticControlPeriod;
    }
    public void setControlPeriodMultiplier(float controlPeriodMultiplier) {
        this.controlPeriodMultiplier = controlPeriodMultiplier;
    }
    public void setDampingThreshold(float dampingThreshold) {
        this.dampingThreshold = dampingThreshold;
    }
    public void setMaxControlPeriod(long maxControlPeriod) {
        this.maxControlPeriod = maxControlPeriod;
    }
    public void setMinControlPeriod(long minControlPeriod) {
        this.minControlPeriod = minControlPeriod;
    }
    public void setStaticControlPeriod(long staticControlPeriod) {
        this.staticControlPeriod = staticControlPeriod;
    }
    /**
     * Scales load by controlPeriodMultiplier and clamps it between the min and max periods; with
     * the config defaults (multiplier 60, min 24000, max 56000), a load of 600 gives 36000, 1000
     * gives 60000 cut to 56000, and 0.5 gives 30 raised to 24000. A load or multiplier of zero or
     * less leaves the period unchanged, and the stored period is returned either way.
     */
    public long computeAndSetControlPeriod(float load) {
        if (load > 0 && controlPeriodMultiplier > 0) {
            // Math.max mixes a float with a long, so the bounds are widened to float before
            // clamping; ceil then rounds a fractional product such as 36000.4 up to 36001 before
            // the int cast.
            int computedControlPeriod = (int) Math.ceil(Math.min(Math.max(load * controlPeriodMultiplier, minControlPeriod), maxControlPeriod));
            long cp = Long.parseLong(Integer.toString(computedControlPeriod));
            // A non-positive result, reachable only when the bounds allow it, is not stored.
            if (computedControlPeriod > 0) {
                currentControlPeriod = cp;
            }
        }
        return currentControlPeriod;
    }
    /**
     * Discards any load-based period; WeightCalculatorConfig calls this after setting the static
     * period so the controller starts from that value.
     */
    public void resetControlPeriod() {
        currentControlPeriod = staticControlPeriod;
    }
}
