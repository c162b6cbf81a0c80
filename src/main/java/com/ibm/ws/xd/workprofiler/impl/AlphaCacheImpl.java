package com.ibm.ws.xd.workprofiler.impl;

import java.util.concurrent.ConcurrentHashMap;

/** The last CPU cost per request of each dynamic cluster; 0 for a cluster not measured yet. */
public class AlphaCacheImpl implements AlphaCache {
    private final String name;
    private final ConcurrentHashMap<String, Double> alphas = new ConcurrentHashMap<>();

    public AlphaCacheImpl(String name) {
        this.name = name;
    }

    public double getAlpha(String clusterName) {
        return alphas.getOrDefault(clusterName, 0.0);
    }

    public void setAlpha(String clusterName, double alpha) {
        alphas.put(clusterName, alpha);
    }

    public String toString() {
        return name + alphas;
    }
}
