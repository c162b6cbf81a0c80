package com.ibm.ws.xd.workprofiler.impl;

/** The CPU cost of one request of each dynamic cluster, in node speed units times milliseconds. */
public interface AlphaCache {
    double getAlpha(String clusterName);

    void setAlpha(String clusterName, double alpha);
}
