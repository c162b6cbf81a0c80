// Stand-in for the application server's part of this name: workload management's routing weights of cluster members.
package com.ibm.wsspi.cluster;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the weight that requests to each member are to be routed by, and prints a line for each new weight. */
public class ClusterManagement {
    private static final TraceComponent tc = Tr.register(ClusterManagement.class, "WLM", null);
    private final Map<Identity, Integer> weights = new ConcurrentHashMap<>();

    public void setDesiredWeight(Identity cluster, Identity member, int weight) {
        weights.put(member, weight);
        Map p = member.getProperties();
        Tr.audit(tc, "Desired weight of " + cluster.getProperties().get("CLUSTERNAME") + " member " + p.get("NODENAME")
                + "/" + p.get("MEMBERNAME") + ": " + weight);
    }
}
