/*
 * Keeps one placement sensor for the process and builds a new one when the configuration
 * repository the factory now gives is not the one the current sensor was built on.
 */
package com.ibm.ws.xd.placement.sensors.impl;

import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.ws.xd.placement.sensors.PlacementSensor;

/** Gives the placement sensor of this process. */
public class PlacementSensorFactory {
    private static PlacementSensorImpl sensor;

    public static synchronized PlacementSensor getPlacementSensor() {
        if (sensor == null || sensor.repository != ConfigRepositoryFactory.getConfigRepository()) {
            sensor = new PlacementSensorImpl();
        }
        return sensor;
    }
}
