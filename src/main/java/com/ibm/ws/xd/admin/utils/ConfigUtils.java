package com.ibm.ws.xd.admin.utils;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.models.config.process.Server;
import com.ibm.websphere.models.config.processexec.JavaProcessDef;
import com.ibm.websphere.models.config.processexec.JavaVirtualMachine;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.models.config.topology.cluster.ServerCluster;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Helpers over the cell's admin service and configuration.
 */
public class ConfigUtils {
    private static final TraceComponent tc = Tr.register(ConfigUtils.class, "ConfigUtils", null);

    /**
     * @return a client of the deployment manager's MBeans
     * @throws AdminException caused by a ConnectorNotAvailableException when the deployment manager cannot be reached
     */
    public static AdminClient getDMGRAdminClient() throws AdminException, IOException {
        return AdminServiceFactory.getAdminService().getDeploymentManagerAdminClient();
    }

    /**
     * Reads a document of the cell's configuration.
     *
     * @param docUri the document's repository path, e.g. cells/c1/clusters/dc1/dynamicweightcontroller.xml
     * @return its top-level config object; null when the document is empty
     * @throws Exception when the document is missing or unreadable
     */
    public static Object getTopLevelWCCMObject(String docUri) throws Exception {
        File file = new File(AdminServiceFactory.getAdminService().getConfigRoot(), docUri);
        Resource resource = new ResourceSetImpl().getResource(URI.createFileURI(file.getAbsolutePath()), true);
        return resource.getContents().isEmpty() ? null : resource.getContents().get(0);
    }

    /**
     * @return the members of the cluster, from cells/&lt;cell&gt;/clusters/&lt;cluster&gt;/cluster.xml; null when the
     *         document cannot be read
     */
    public static ClusterMember[] getClusterMembers(String clusterName) {
        String docUri = "cells/" + AdminServiceFactory.getAdminService().getCellName() + "/clusters/" + clusterName
                + "/cluster.xml";
        try {
            List members = ((ServerCluster) getTopLevelWCCMObject(docUri)).getMembers();
            return (ClusterMember[]) members.toArray(new ClusterMember[members.size()]);
        } catch (Exception e) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Cannot read " + docUri + ": " + e);
            }
            return null;
        }
    }

    /**
     * @return the keys (cell, node, member name) of the cluster's members; null when its document cannot be read
     */
    public static ServerKey[] getClusterMemberKeys(String clusterName) {
        ClusterMember[] members = getClusterMembers(clusterName);
        if (members == null) {
            return null;
        }
        String cellName = AdminServiceFactory.getAdminService().getCellName();
        ServerKey[] keys = new ServerKey[members.length];
        for (int i = 0; i < members.length; i++) {
            keys[i] = new ServerKey(cellName, members[i].getNodeName(), members[i].getMemberName());
        }
        return keys;
    }

    /**
     * @return the maximum heap (MB) of the server's JVM, from its server.xml; 256, the JVM settings' default, when
     *         the document names none
     */
    public static float getMaxHeapSize(String cellName, String nodeName, String serverName) {
        try {
            Server server = (Server) getTopLevelWCCMObject("cells/" + cellName + "/nodes/" + nodeName + "/servers/"
                    + serverName + "/server.xml");
            for (Object definition : server.getProcessDefinitions()) {
                for (Object jvm : ((JavaProcessDef) definition).getJvmEntries()) {
                    return ((JavaVirtualMachine) jvm).getMaximumHeapSize();
                }
            }
        } catch (Exception e) {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "No server document of " + nodeName + "/" + serverName + ": " + e);
            }
        }
        return 256;
    }

    /** @return a client of the MBeans of the node's node agent */
    public static AdminClient getAdminClient(String nodeName) throws AdminException {
        return AdminServiceFactory.getAdminService().getAdminClient(nodeName, "nodeagent");
    }
}
