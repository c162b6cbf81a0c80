package com.ibm.wsspi.nodedetect;

/** What was detected of a node: its processors' speed and number, its memory, whether it is in maintenance mode. */
public class NodeDetectInfo {
    private final float systemSpeed;
    private final int numberOfCpus;
    private final int systemMemory;
    private final boolean maintenanceMode;

    public NodeDetectInfo(float systemSpeed, int numberOfCpus, int systemMemory, boolean maintenanceMode) {
        this.systemSpeed = systemSpeed;
        this.numberOfCpus = numberOfCpus;
        this.systemMemory = systemMemory;
        this.maintenanceMode = maintenanceMode;
    }

    /** Speed of a processor, MHz. */
    public float getSystemSpeed() {
        return systemSpeed;
    }

    public int getNumberOfCpus() {
        return numberOfCpus;
    }

    /** Memory, MB. */
    public int getSystemMemory() {
        return systemMemory;
    }

    public boolean getMaintenanceMode() {
        return maintenanceMode;
    }
}
