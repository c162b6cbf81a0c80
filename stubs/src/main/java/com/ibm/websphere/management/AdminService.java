// Stand-in for the application server's part of this name: the process's admin service over the platform MBeanServer.
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConnectorNotAvailableException;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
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
    /** Connections to other processes' admin connectors, by node/server. */
    private final Map<String, JMXConnector> connectors = new HashMap<>();
    /** Milliseconds to wait for another process's admin connector to accept a connection. */
    private static final int CONNECT_TIMEOUT = Integer.getInteger("xd.connector.timeout", 1000);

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
        for (Element entry : serverEntries(null)) {
            if ("DEPLOYMENT_MANAGER".equals(entry.getAttribute("serverType"))) {
                return endpointAddress(entry, "SOAP_CONNECTOR_ADDRESS");
            }
        }
        return null;
    }

    /** host:port of the SOAP_CONNECTOR_ADDRESS of this server in its node's serverindex.xml; null when it names none. */
    public String getConnectorAddress(String node, String server) {
        return getEndpointAddress(node, server, "SOAP_CONNECTOR_ADDRESS");
    }

    /** host:port of the named endpoint of this server in its node's serverindex.xml; null when it names none. */
    public String getEndpointAddress(String node, String server, String endPointName) {
        Element entry = serverEntry(node, server);
        return entry == null ? null : endpointAddress(entry, endPointName);
    }

    /** The serverType of this server's entry in its node's serverindex.xml; null when it has none. */
    public String getServerType(String node, String server) {
        Element entry = serverEntry(node, server);
        return entry == null ? null : entry.getAttribute("serverType");
    }

    private Element serverEntry(String node, String server) {
        for (Element entry : serverEntries(node)) {
            if (server.equals(entry.getAttribute("serverName"))) {
                return entry;
            }
        }
        return null;
    }

    /** The processes of the cell as {node, server} pairs, from the serverindex.xml of its nodes. */
    public List<String[]> getCellProcesses() {
        List<String[]> processes = new ArrayList<>();
        for (Element entry : serverEntries(null)) {
            processes.add(new String[] { entry.getAttribute("node"), entry.getAttribute("serverName") });
        }
        return processes;
    }

    /**
     * A client of the MBeans of the process with this node and server name: this process's own MBeans, else a
     * connection to its admin connector (kept while it answers). A process that does not answer within a short
     * timeout gives an AdminException wrapping ConnectorNotAvailableException.
     */
    public AdminClient getAdminClient(String node, String server) throws AdminException {
        if (nodeName.equals(node) && processName.equals(server)) {
            return new AdminClient(mbeanServer);
        }
        String key = node + "/" + server;
        String address = getConnectorAddress(node, server);
        if (address == null) {
            throw new AdminException(new ConnectorNotAvailableException("no admin connector of " + key + " in the configuration", null));
        }
        JMXConnector connector;
        synchronized (connectors) {
            connector = connectors.remove(key);
        }
        try {
            if (connector != null) {
                connector.getMBeanServerConnection().getMBeanCount();
            } else {
                try (Socket probe = new Socket()) {
                    probe.connect(new InetSocketAddress(address.substring(0, address.lastIndexOf(':')),
                            Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))), CONNECT_TIMEOUT);
                }
                connector = JMXConnectorFactory.connect(connectorUrl(address));
            }
            JMXConnector other;
            synchronized (connectors) {
                other = connectors.putIfAbsent(key, connector);
            }
            if (other != null) {
                connector.close();
                connector = other;
            }
            return new AdminClient(connector.getMBeanServerConnection());
        } catch (IOException e) {
            if (connector != null) {
                try {
                    connector.close();
                } catch (IOException e2) {
                    // gone already
                }
            }
            throw new AdminException(new ConnectorNotAvailableException("no answer from " + key + " at " + address, e));
        }
    }

    /** The serverEntries of the serverindex.xml of this node (null: of every node), each with its node as attribute "node". */
    private List<Element> serverEntries(String node) {
        List<Element> result = new ArrayList<>();
        File[] nodes = new File(configRoot, "cells/" + cellName + "/nodes").listFiles();
        for (File dir : nodes == null ? new File[0] : nodes) {
            File index = new File(dir, "serverindex.xml");
            if ((node != null && !node.equals(dir.getName())) || !index.isFile()) {
                continue;
            }
            try {
                NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(index)
                        .getElementsByTagName("serverEntries");
                for (int i = 0; i < entries.getLength(); i++) {
                    Element entry = (Element) entries.item(i);
                    entry.setAttribute("node", dir.getName());
                    result.add(entry);
                }
            } catch (Exception e) {
                System.err.println("cannot read " + index + ": " + e);
            }
        }
        return result;
    }

    private static String endpointAddress(Element entry, String endPointName) {
        NodeList endpoints = entry.getElementsByTagName("specialEndpoints");
        for (int j = 0; j < endpoints.getLength(); j++) {
            Element endpoint = (Element) endpoints.item(j);
            if (endPointName.equals(endpoint.getAttribute("endPointName"))) {
                Element address = (Element) endpoint.getElementsByTagName("endPoint").item(0);
                return address.getAttribute("host") + ":" + address.getAttribute("port");
            }
        }
        return null;
    }
}
