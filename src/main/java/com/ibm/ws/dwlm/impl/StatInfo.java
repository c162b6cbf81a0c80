/*
 * Carries one server's statistics vector, indexed by WeightCalculator constants, plus web and EJB
 * average response times derived from it. Each setStat call stores a value and, once both members
 * of the web pair (indices 1 and 2) or the EJB pair (indices 3 and 4) have been set since that
 * pair's last computation, turns the change in cumulative counters into an interval average.
 * getResponseTime merges whichever averages exist, and the isUpdated flag raised by either
 * computation stays raised until a caller clears it with setIsUpdated.
 */
package com.ibm.ws.dwlm.impl;

import com.ibm.ws.dwlm.WeightCalculator;

/**
 * StatInfo class is Plain Old Java Object (POJO) to carry set of statistics and related information.
 */

public class StatInfo {

    private int     numStats = 0;
    private float[] statDataElement;
    private String  clusterName = null;
    private String  nodeName = null;
    private int     indexVariable = -1;

    /**
     * Counter values from the previous web computation, kept to form interval deltas; starting at
     * 0, the first computation uses the raw totals.
     */
    private float lastWebResponseTime = 0.0f;
    private float lastWebNumberRequests = 0.0f;
    private float webResponseTime = 0.0f;
    private boolean isModifiedWebResponseTime = false;
    private boolean isModifiedWebNumberRequests = false;
    private boolean isWebResponseTimeUpdated = false;

    private float lastEJBResponseTime = 0.0f;
    private float lastEJBNumberRequests = 0.0f;
    private float EJBResponseTime = 0.0f;
    private boolean isModifiedEJBResponseTime = false;
    private boolean isModifiedEJBNumberRequests = false;
    private boolean isEJBResponseTimeUpdated = false;
    
    private float responseTime = 0.0f;
    private boolean isResponseTimeUpdated = false;
    /**
     * Starts true and is set false by the first interval with a positive request delta in either
     * pair; only setZeroRequests sets it back to true.
     */
    private boolean isZeroRequests = true;

    /**
     * With numStats of zero or less no array is allocated and numStats stays 0, so setStat ignores
     * every index; otherwise numStats must exceed WeightCalculator.CPU_UTILIZATION, whose slot
     * starts at 50.
     */
    public StatInfo(int numStats) {
        super();
        if (numStats > 0) {
            this.numStats = numStats;
            statDataElement = new float[numStats];
            for (int i = 0; i < numStats; i++) {
                statDataElement[i] = 0.0f;
            }
            statDataElement[WeightCalculator.CPU_UTILIZATION] = 50.0f;
        }
    }

    public void setStat(int index, float value) {
        if (index >= 0 && index < numStats) {
            statDataElement[index] = value;
            
            // Compute Average Response Time (all web requests) including delta metrics:
            if (index == 1) isModifiedWebResponseTime = true;
            if (index == 2) isModifiedWebNumberRequests = true;
            if (isModifiedWebResponseTime && isModifiedWebNumberRequests) {
                float responseTimeDelta = statDataElement[WeightCalculator.WEB_CONTAINTER_TOTAL_RESPONSE_TIME] - lastWebResponseTime;
                // A drop in a cumulative counter is taken as a restart, so the new total itself
                // becomes the delta. Example: totals moving from 1000 over 10 requests to 1600
                // over 13 give 600 / 3 = 200.
                if (responseTimeDelta < 0) responseTimeDelta = statDataElement[WeightCalculator.WEB_CONTAINTER_TOTAL_RESPONSE_TIME];
                float numberRequestsDelta = statDataElement[WeightCalculator.WEB_CONTAINTER_TOTAL_REQUESTS] - lastWebNumberRequests;
                if (numberRequestsDelta < 0) numberRequestsDelta = statDataElement[WeightCalculator.WEB_CONTAINTER_TOTAL_REQUESTS];
                // With no new requests the previous web average is kept, yet the pair is still
                // reset and both updated flags are raised.
                if (numberRequestsDelta > 0) {
                    webResponseTime = responseTimeDelta / numberRequestsDelta;
                    isZeroRequests = false;
                }
                lastWebResponseTime = statDataElement[WeightCalculator.WEB_CONTAINTER_TOTAL_RESPONSE_TIME];
                lastWebNumberRequests = statDataElement[WeightCalculator.WEB_CONTAINTER_TOTAL_REQUESTS];
                isModifiedWebResponseTime = false;
                isModifiedWebNumberRequests = false;
                isWebResponseTimeUpdated = true;
                isResponseTimeUpdated = true;
            }
            
            // Compute Average Response Time (all EJB requests) including delta metrics:
            if (index == 3) isModifiedEJBResponseTime = true;
            if (index == 4) isModifiedEJBNumberRequests = true;
            if (isModifiedEJBResponseTime && isModifiedEJBNumberRequests) {
                float numberRequestsDelta = statDataElement[WeightCalculator.EJB_TOTAL_REQUESTS] - lastEJBNumberRequests;
                if (numberRequestsDelta > 0) {
                    // EJB_RESPONSE_TIME is treated as a running average, so average times count
                    // gives total time: 50 over 100 requests then 60 over 150 gives 9000 - 5000 =
                    // 4000 across 50 new requests, an average of 80. A negative difference keeps
                    // the previous EJB average.
                    float responseTimeDelta = statDataElement[WeightCalculator.EJB_RESPONSE_TIME] * statDataElement[WeightCalculator.EJB_TOTAL_REQUESTS] - lastEJBResponseTime * lastEJBNumberRequests;
                    if (responseTimeDelta >= 0) EJBResponseTime = responseTimeDelta / numberRequestsDelta;
                    isZeroRequests = false;
                }
                // These are recorded even when the count did not rise, so a lowered count becomes
                // the new baseline.
                lastEJBResponseTime = statDataElement[WeightCalculator.EJB_RESPONSE_TIME];
                lastEJBNumberRequests = statDataElement[WeightCalculator.EJB_TOTAL_REQUESTS];
                isModifiedEJBResponseTime = false;
                isModifiedEJBNumberRequests = false;
                isEJBResponseTimeUpdated = true;
                isResponseTimeUpdated = true;
            }
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append(" (cluster="+clusterName+")");
        sb.append(" (nodeName="+nodeName+")");
        sb.append(" (statValues=");
        for (int i = 0; i < numStats; i++) {
            sb.append(statDataElement[i]+" ");
        }
        sb.append(")");
        sb.append(" (webRespTime="+webResponseTime+")");
        sb.append(" (ejbRespTime="+EJBResponseTime+")");
        // getResponseTime refreshes the cached responseTime field as a side effect of printing.
        sb.append(" (avgRespTime="+getResponseTime()+")");
        sb.append(" (varIndex="+indexVariable+")");
        sb.append(" (isUpdated="+isResponseTimeUpdated+")");
        sb.append("\n");
        
        return sb.toString();
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public int getIndexVariable() {
        return indexVariable;
    }

    public void setIndexVariable(int indexVariable) {
        this.indexVariable = indexVariable;
    }

    public boolean isUpdated() {
        return isResponseTimeUpdated;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.isResponseTimeUpdated = isUpdated;
    }

    /**
     * Web only or EJB only returns that average, both return the geometric mean (web 100 and EJB
     * 400 give sqrt(40000) = 200), and neither returns the cached value, 0 at first. The two
     * updated flags are never cleared, so once both pairs have computed, the mean is always used.
     */
    public float getResponseTime() {
        if (isWebResponseTimeUpdated && !isEJBResponseTimeUpdated) {
            responseTime = webResponseTime;
        }
        if (isEJBResponseTimeUpdated && !isWebResponseTimeUpdated) {
            responseTime = EJBResponseTime;
        }
        if (isWebResponseTimeUpdated && isEJBResponseTimeUpdated) {
            // as a rough approximation of overall response time take geometric mean of the Web and EJB times
            responseTime = (float) Math.pow((double)(webResponseTime*EJBResponseTime), 0.5);
        }
        return responseTime;
    }

    /**
     * Returns 50 until a caller sets the CPU slot, and relies on the array the constructor
     * allocates for a positive numStats.
     */
    public float getUtilization() {
        return statDataElement[WeightCalculator.CPU_UTILIZATION];
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public boolean isZeroRequests() {
        return isZeroRequests;
    }

    public void setZeroRequests(boolean isZeroRequests) {
        this.isZeroRequests = isZeroRequests;
    }
}
