// Stand-in for the application server's part of this name: the workload management service; the cluster of this process.
package com.ibm.ws.runtime.service;

import com.ibm.websphere.models.config.ConfigResource;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.models.config.topology.cluster.ServerCluster;

import java.io.File;

public class WLM {
    private final String clusterName;

    /** Finds the cluster whose cluster.xml (cells/&lt;cell&gt;/clusters/&lt;name&gt;/) lists this server as a member. */
    public WLM(File configRoot, String cell, String node, String server) {
        clusterName = findCluster(new File(configRoot, "cells/" + cell + "/clusters"), node, server);
    }

    /** The name of the cluster this server is a member of, or null. */
    public String getClusterName() {
        return clusterName;
    }

    private static String findCluster(File clusters, String node, String server) {
        File[] dirs = clusters.listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            File xml = new File(dir, "cluster.xml");
            try {
                if (xml.isFile()) {
                    for (Object o : ((ServerCluster) ConfigResource.load(xml).getContents().get(0)).getMembers()) {
                        ClusterMember m = (ClusterMember) o;
                        if (server.equals(m.getMemberName()) && node.equals(m.getNodeName())) {
                            return dir.getName();
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("WLM: cannot read " + xml + ": " + e);
            }
        }
        return null;
    }
}
