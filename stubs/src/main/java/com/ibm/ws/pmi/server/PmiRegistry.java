// Stand-in for the application server's part of this name: the process's PMI registry (modules and their statistics).
package com.ibm.ws.pmi.server;

import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.websphere.pmi.stat.StatsImpl;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import java.io.File;
import java.lang.management.ManagementFactory;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The PMI tree of this process: one node per module (beanModule, webAppModule, systemModule, ...), nodes under it
 * by name. A module registers by {@link #getModule} (the path's nodes are created where absent) and adds its
 * statistics; readers (the Perf MBean) get copies by {@link #getStats}. systemModule is always there: statistic 1
 * is the machine's (the node's) CPU use in percent, from the JVM.
 */
public class PmiRegistry {
    /** systemModule's statistic: CPU use of the machine (the node) in percent. */
    public static final int CPU_USAGE = 1;

    private static final StatsImpl ROOT = new StatsImpl("server");
    private static Boolean disabled;

    static {
        getModule("systemModule").addStatistic(new CountStatisticImpl(CPU_USAGE) {
            public long getCount() {
                return cpuPercent();
            }
        });
    }

    /** The node at this path (module name, then the names under it), created with its parents where absent. */
    public static synchronized StatsImpl getModule(String... path) {
        StatsImpl node = ROOT;
        for (String name : path) {
            node = node.getSubStats(name);
        }
        return node;
    }

    /** The node at the descriptor's path, or null when absent (nothing is created). */
    public static synchronized StatsImpl findModuleItem(DataDescriptor descriptor) {
        StatsImpl node = ROOT;
        for (String name : descriptor.getPath()) {
            node = (StatsImpl) java.util.Arrays.stream(node.getSubStats()).filter(s -> s.getName().equals(name))
                    .findFirst().orElse(null);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /** Removes the node at this path (module name, then the names under it) with the nodes under it. */
    public static synchronized void removeModule(String... path) {
        getModule(java.util.Arrays.copyOf(path, path.length - 1)).removeSubStats(path[path.length - 1]);
    }

    /** True when the server's PMI service (server.xml, services of type PMIService) has enable="false". */
    public static synchronized boolean isDisabled() {
        if (disabled == null) {
            disabled = Boolean.FALSE;
            AdminService admin = AdminServiceFactory.getAdminService();
            File xml = new File(admin.getConfigRoot(), "cells/" + admin.getCellName() + "/nodes/" + admin.getNodeName()
                    + "/servers/" + admin.getProcessName() + "/server.xml");
            try {
                NodeList services = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("services");
                for (int i = 0; i < services.getLength(); i++) {
                    Element e = (Element) services.item(i);
                    if (e.getAttribute("xmi:type").endsWith("PMIService") && "false".equals(e.getAttribute("enable"))) {
                        disabled = Boolean.TRUE;
                    }
                }
            } catch (Exception e) {
                // no server.xml: PMI stays enabled
            }
        }
        return disabled;
    }

    /** A copy of the node at this path (names separated by commas, e.g. beanModule or wpfModule,Bank#Teller); null when absent. */
    public static Stats getStats(String path) {
        Stats node = ROOT;
        for (String name : path.split(",")) {
            Stats next = null;
            for (Stats s : node.getSubStats()) {
                if (s.getName().equals(name.trim())) {
                    next = s;
                }
            }
            if (next == null) {
                return null;
            }
            node = next;
        }
        return ((StatsImpl) node).copy();
    }

    private static long cpuPercent() {
        double load = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getCpuLoad();
        return load < 0 ? 0 : Math.round(load * 100);
    }
}
