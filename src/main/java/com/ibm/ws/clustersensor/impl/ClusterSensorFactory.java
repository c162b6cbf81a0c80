/*
 * Creates one shared ClusterSensorImpl on the first call, polling every xd.clustersensor.interval
 * milliseconds (default 2000); every later call returns that same instance.
 */
package com.ibm.ws.clustersensor.impl;

import com.ibm.ws.clustersensor.ClusterSensor;

/**
 * Gives the cluster sensor of this process.
 */
public class ClusterSensorFactory {
    private static ClusterSensor sensor;

    private ClusterSensorFactory() {
    }

    public static synchronized ClusterSensor getClusterSensor() {
        if (sensor == null) {
            sensor = new ClusterSensorImpl(Long.getLong("xd.clustersensor.interval", 2000));
        }
        return sensor;
    }
}
