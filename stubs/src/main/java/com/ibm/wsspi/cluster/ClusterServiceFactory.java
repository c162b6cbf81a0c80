// Stand-in for the application server's part of this name: gives the process's cluster service.
package com.ibm.wsspi.cluster;

public class ClusterServiceFactory {
    private static final ClusterService service = new ClusterService();

    public static ClusterService getClusterService() {
        return service;
    }
}
