/*
 * Hands out one stateless runtime manager shared by every caller. Both operations read the
 * configured members of the cluster on the node, then send launchProcess or stop requests to the
 * NodeAgent MBean reached through the node's admin client, returning once each request is sent.
 */
package com.ibm.ws.xd.runtime.dc.impl;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.ws.xd.config.dc.util.DynamicClusterConfigUtil;
import com.ibm.ws.xd.runtime.dc.DynamicClusterRuntimeManager;

import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

/** Gives the runtime manager that starts and stops members through the NodeAgent MBean of their node's node agent. */
public class DynamicClusterRuntimeManagerFactory {
    private static final DynamicClusterRuntimeManager MANAGER = new DynamicClusterRuntimeManager() {
        public String startInstance(String nodeGroupName, String clusterName, String nodeName) throws Exception {
            // Unlike the placement sensor, configuration failures propagate to the caller here.
            List<ClusterMember> members = DynamicClusterConfigUtil.getDynamicClusterMembers(nodeGroupName, clusterName, nodeName);
            if (members.isEmpty()) {
                return null;
            }
            // Only the first configured member is considered; when it already answers, null is
            // returned even if other members are stopped.
            String member = members.get(0).getMemberName();
            try {
                // Getting an admin client for the member counts as running; any exception means it
                // is launched.
                AdminServiceFactory.getAdminService().getAdminClient(nodeName, member);
                return null;
            } catch (Exception notRunning) {
                nodeAgent(nodeName, "launchProcess", member);
                return member;
            }
        }

        public String stopInstance(String nodeGroupName, String clusterName, String nodeName) throws Exception {
            StringBuilder stopped = new StringBuilder();
            // Stop is requested for every configured member, running or not; if one request
            // throws, later members get no request and the exception reaches the caller.
            for (ClusterMember member : DynamicClusterConfigUtil.getDynamicClusterMembers(nodeGroupName, clusterName, nodeName)) {
                nodeAgent(nodeName, "stop", member.getMemberName());
                // Names are joined with commas, e.g. "m1,m2"; no members gives an empty string.
                stopped.append(stopped.length() == 0 ? "" : ",").append(member.getMemberName());
            }
            return stopped.toString();
        }
    };

    public static DynamicClusterRuntimeManager getDynamicClusterRuntimeManager() {
        return MANAGER;
    }

    /** Invokes operation(server, 0 seconds: no wait) on the node agent's NodeAgent MBean. */
    private static void nodeAgent(String nodeName, String operation, String serverName) throws Exception {
        AdminClient client = ConfigUtils.getAdminClient(nodeName);
        // When several MBeans match, the first one returned is used.
        Set<?> names = client.queryNames(new ObjectName("WebSphere:*,type=NodeAgent,node=" + nodeName), null);
        if (names.isEmpty()) {
            throw new IllegalStateException("no NodeAgent MBean on node " + nodeName);
        }
        client.invoke((ObjectName) names.iterator().next(), operation, new Object[] { serverName, 0 },
                new String[] { String.class.getName(), Integer.class.getName() });
    }
}
