/*
 * Reads the settings of a dynamic cluster from its dynamiccluster.xml in the local cell's node
 * group, and lists its members from the cluster configuration of the same name. Each getter
 * reloads the document through get, so every call reads the repository again.
 * getDynamicClusterMembers calls get first only so that it fails with
 * DynamicClusterNotFoundException when the dynamic cluster does not exist.
 */
package com.ibm.ws.xd.config.dc.util;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.exception.DocumentNotFoundException;
import com.ibm.websphere.management.exception.RepositoryException;
import com.ibm.websphere.models.config.dynamiccluster.DynamicCluster;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.ws.xd.config.dc.exception.DynamicClusterNotFoundException;
import com.ibm.ws.xd.config.dc.impl.DynamicClusterConfigHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings of a node group's dynamic cluster (cells/&lt;cell&gt;/nodegroups/&lt;ng&gt;/dynamicclusters/&lt;dc&gt;/
 * dynamiccluster.xml) and its members (those of the cluster of that name, cells/&lt;cell&gt;/clusters/&lt;dc&gt;/cluster.xml).
 */
public class DynamicClusterConfigUtil {

    private static DynamicCluster get(String nodeGroupName, String clusterName) throws IOException, DynamicClusterNotFoundException {
        String uri = "cells/" + AdminServiceFactory.getAdminService().getCellName() + "/nodegroups/" + nodeGroupName
                + "/dynamicclusters/" + clusterName + "/dynamiccluster.xml";
        try {
            // A root object of any other type throws ClassCastException, which neither catch
            // handles.
            DynamicCluster dc = (DynamicCluster) DynamicClusterConfigHelper.getTopLevelWCCMObject(uri);
            if (dc == null) {
                // An empty document counts as not found, not as an I/O failure.
                throw new DynamicClusterNotFoundException(uri + " is empty");
            }
            return dc;
        } catch (DocumentNotFoundException e) {
            throw new DynamicClusterNotFoundException("no dynamic cluster " + clusterName + " in node group " + nodeGroupName);
        } catch (RepositoryException e) {
            throw new IOException(e);
        }
    }

    public static String getOperationalMode(String nodeGroupName, String clusterName) throws IOException, DynamicClusterNotFoundException {
        return get(nodeGroupName, clusterName).getOperationalMode();
    }

    public static int getMinInstances(String nodeGroupName, String clusterName) throws IOException, DynamicClusterNotFoundException {
        return get(nodeGroupName, clusterName).getMinInstances();
    }

    public static int getMaxInstances(String nodeGroupName, String clusterName) throws IOException, DynamicClusterNotFoundException {
        return get(nodeGroupName, clusterName).getMaxInstances();
    }

    /** The maximum heap (MB) of the cluster's members: that of its first member. */
    public static float getMaxHeapSize(String nodeGroupName, String clusterName) {
        ClusterMember[] members = ConfigUtils.getClusterMembers(clusterName);
        // With no members, the cell name is passed on with null node and member names.
        ClusterMember first = members == null || members.length == 0 ? null : members[0];
        return ConfigUtils.getMaxHeapSize(AdminServiceFactory.getAdminService().getCellName(),
                first == null ? null : first.getNodeName(), first == null ? null : first.getMemberName());
    }

    /** The members of the dynamic cluster on the node. */
    public static List<ClusterMember> getDynamicClusterMembers(String nodeGroupName, String clusterName, String nodeName)
            throws IOException, DynamicClusterNotFoundException {
        get(nodeGroupName, clusterName);
        List<ClusterMember> result = new ArrayList<>();
        ClusterMember[] members = ConfigUtils.getClusterMembers(clusterName);
        // A null member array is treated as empty, which gives an empty list.
        for (ClusterMember member : members == null ? new ClusterMember[0] : members) {
            // Node names are matched exactly with equals, so the match is case sensitive.
            if (member.getNodeName().equals(nodeName)) {
                result.add(member);
            }
        }
        return result;
    }
}
