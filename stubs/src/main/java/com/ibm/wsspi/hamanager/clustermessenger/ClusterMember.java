// Stand-in for the application server's part of this name: a running member of a cluster.
package com.ibm.wsspi.hamanager.clustermessenger;

public class ClusterMember {
    private final String serverName;

    public ClusterMember(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public String toString() {
        return serverName;
    }
}
