// Stand-in for the application server's part of this name: an application deployed to a cluster.
package com.ibm.wsspi.hamanager.clustermessenger;

public class ClusteredApplication {
    private final String applicationName;
    private final String clusterName;

    public ClusteredApplication(String applicationName, String clusterName) {
        this.applicationName = applicationName;
        this.clusterName = clusterName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getClusterName() {
        return clusterName;
    }

    public String toString() {
        return applicationName + "@" + clusterName;
    }
}
