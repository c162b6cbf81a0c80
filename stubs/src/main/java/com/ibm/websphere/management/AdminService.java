// Stand-in for the application server's part of this name: the process's admin service over the platform MBeanServer.
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConnectorNotAvailableException;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The identity of one server process, given by the launcher, and the MBeans of this JVM. */
public class AdminService {
    private final String cellName;
    private final String nodeName;
    private final String processName;
    private final String processType;
    private final File configRoot;
    private final MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
    private AdminClient dmgrClient;

    public AdminService(String processType, String cellName, String nodeName, String processName, File configRoot) {
        this.processType = processType;
        this.cellName = cellName;
        this.nodeName = nodeName;
        this.processName = processName;
        this.configRoot = configRoot;
    }

    public String getCellName() {
        return cellName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessType() {
        return processType;
    }

    /** The configuration folder of the cell's repository (cells/...). */
    public File getConfigRoot() {
        return configRoot;
    }

    public MBeanServer getMBeanServer() {
        return mbeanServer;
    }

    public Set queryNames(ObjectName name, QueryExp query) {
        return mbeanServer.queryNames(name, query);
    }

    public Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
            throws InstanceNotFoundException, MBeanException, ReflectionException {
        return mbeanServer.invoke(name, operation, params, signature);
    }

    /** On the deployment manager its own MBeans; elsewhere a JMX connection to the deployment manager's admin connector. */
    public synchronized AdminClient getDeploymentManagerAdminClient() throws AdminException {
        if ("DeploymentManager".equals(processType)) {
            return new AdminClient(mbeanServer);
        }
        if (dmgrClient == null) {
            String address = getDeploymentManagerAddress();
            try {
                dmgrClient = new AdminClient(JMXConnectorFactory.connect(connectorUrl(address)).getMBeanServerConnection());
            } catch (IOException e) {
                throw new AdminException(new ConnectorNotAvailableException("no deployment manager at " + address, e));
            }
        }
        return dmgrClient;
    }

    public static JMXServiceURL connectorUrl(String address) throws IOException {
        return new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + address + "/jmxrmi");
    }

    /**
     * host:port of the deployment manager's SOAP_CONNECTOR_ADDRESS, read from the serverindex.xml of the cell's
     * nodes; null when the cell names none.
     */
    public String getDeploymentManagerAddress() {
        File[] nodes = new File(configRoot, "cells/" + cellName + "/nodes").listFiles();
        for (File node : nodes == null ? new File[0] : nodes) {
            File index = new File(node, "serverindex.xml");
            if (!index.isFile()) {
                continue;
            }
            try {
                NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(index)
                        .getElementsByTagName("serverEntries");
                for (int i = 0; i < entries.getLength(); i++) {
                    Element entry = (Element) entries.item(i);
                    if (!"DEPLOYMENT_MANAGER".equals(entry.getAttribute("serverType"))) {
                        continue;
                    }
                    NodeList endpoints = entry.getElementsByTagName("specialEndpoints");
                    for (int j = 0; j < endpoints.getLength(); j++) {
                        Element endpoint = (Element) endpoints.item(j);
                        if ("SOAP_CONNECTOR_ADDRESS".equals(endpoint.getAttribute("endPointName"))) {
                            Element address = (Element) endpoint.getElementsByTagName("endPoint").item(0);
                            return address.getAttribute("host") + ":" + address.getAttribute("port");
                        }
                    }
                }
            } catch (Exception e) {
                System.err.println("cannot read " + index + ": " + e);
            }
        }
        return null;
    }
}
