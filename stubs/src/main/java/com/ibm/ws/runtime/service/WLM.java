// Stand-in for the application server's part of this name: the workload management service; the cluster of this process.
package com.ibm.ws.runtime.service;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
                    NodeList members = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml)
                            .getElementsByTagName("members");
                    for (int i = 0; i < members.getLength(); i++) {
                        Element m = (Element) members.item(i);
                        if (server.equals(m.getAttribute("memberName")) && node.equals(m.getAttribute("nodeName"))) {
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
