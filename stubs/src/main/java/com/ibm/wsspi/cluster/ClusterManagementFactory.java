// Stand-in for the application server's part of this name: gives the process's cluster management.
package com.ibm.wsspi.cluster;

public class ClusterManagementFactory {
    private static final ClusterManagement management = new ClusterManagement();

    public static ClusterManagement getClusterManagement() {
        return management;
    }
}
