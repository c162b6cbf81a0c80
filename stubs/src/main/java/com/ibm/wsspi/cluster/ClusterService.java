// Stand-in for the application server's part of this name: workload management's view of the cell's clusters, read from the cluster documents.
package com.ibm.wsspi.cluster;

import com.ibm.websphere.management.AdminServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A cluster's members are the members elements of cells/&lt;cell&gt;/clusters/&lt;cluster&gt;/cluster.xml in the
 * configuration folder.
 */
public class ClusterService {

    /** @param properties CELLNAME and CLUSTERNAME */
    public Identity getIdentity(Map properties) {
        Map<String, String> p = new HashMap<>();
        p.put("CELLNAME", (String) properties.get("CELLNAME"));
        p.put("CLUSTERNAME", (String) properties.get("CLUSTERNAME"));
        return new Identity(p);
    }

    /** @return the members' identities, none when the cluster has no document */
    public Identity[] getMemberIdentities(Identity cluster) {
        Map c = cluster.getProperties();
        File doc = new File(AdminServiceFactory.getAdminService().getConfigRoot(),
                "cells/" + c.get("CELLNAME") + "/clusters/" + c.get("CLUSTERNAME") + "/cluster.xml");
        List<Identity> members = new ArrayList<>();
        if (doc.isFile()) {
            try {
                NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(doc).getElementsByTagName("members");
                for (int i = 0; i < list.getLength(); i++) {
                    Element m = (Element) list.item(i);
                    Map<String, String> p = new HashMap<>(c);
                    p.put("NODENAME", m.getAttribute("nodeName"));
                    p.put("MEMBERNAME", m.getAttribute("memberName"));
                    members.add(new Identity(p));
                }
            } catch (Exception e) {
                System.err.println("cannot read " + doc + ": " + e);
            }
        }
        return members.toArray(new Identity[0]);
    }

    public void registerInterest(ClusterObserver observer, Identity cluster, String event) {
    }
}
