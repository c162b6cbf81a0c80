// Stand-in for the application server's part of this name: workload management's view of the cell's clusters, read from the cluster documents.
package com.ibm.wsspi.cluster;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.websphere.models.config.ConfigResource;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.models.config.topology.cluster.ServerCluster;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * A cluster's members are the members elements of cells/&lt;cell&gt;/clusters/&lt;cluster&gt;/cluster.xml in the
 * configuration folder. An observer registered for member.added or member.removed of a cluster is called, with the
 * member's identity, when a change of that document adds or removes a member.
 */
public class ClusterService implements ConfigRepositoryListener {
    /** Cluster to its observers, each with the event it registered for. */
    private final Map<Identity, List<Object[]>> interests = new HashMap<>();
    /** Cluster to its members at the last look, for the clusters with observers. */
    private final Map<Identity, Set<Identity>> members = new HashMap<>();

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
                for (Object o : ((ServerCluster) ConfigResource.load(doc).getContents().get(0)).getMembers()) {
                    ClusterMember m = (ClusterMember) o;
                    Map<String, String> p = new HashMap<>(c);
                    p.put("NODENAME", m.getNodeName());
                    p.put("MEMBERNAME", m.getMemberName());
                    members.add(new Identity(p));
                }
            } catch (Exception e) {
                System.err.println("cannot read " + doc + ": " + e);
            }
        }
        return members.toArray(new Identity[0]);
    }

    public synchronized void registerInterest(ClusterObserver observer, Identity cluster, String event) {
        if (interests.isEmpty()) {
            ConfigRepositoryFactory.getConfigRepository().addListener(this);
        }
        interests.computeIfAbsent(cluster, c -> new ArrayList<>()).add(new Object[] {observer, event});
        members.computeIfAbsent(cluster, c -> new LinkedHashSet<>(Arrays.asList(getMemberIdentities(c))));
    }

    public void onChangeCompletion(ConfigRepositoryEvent event) {
        List<Object[]> calls = new ArrayList<>();
        synchronized (this) {
            for (ConfigChangeNotifier change : event.getChanges()) {
                for (Identity cluster : interests.keySet()) {
                    Map c = cluster.getProperties();
                    if (change.getUri().equals("cells/" + c.get("CELLNAME") + "/clusters/" + c.get("CLUSTERNAME") + "/cluster.xml")) {
                        Set<Identity> now = new LinkedHashSet<>(Arrays.asList(getMemberIdentities(cluster)));
                        Set<Identity> before = members.put(cluster, now);
                        for (Object[] interest : interests.get(cluster)) {
                            boolean added = "member.added".equals(interest[1]);
                            for (Identity m : added ? now : before) {
                                if (!(added ? before : now).contains(m)) {
                                    calls.add(new Object[] {interest[0], cluster, interest[1], m});
                                }
                            }
                        }
                    }
                }
            }
        }
        for (Object[] call : calls) {
            ((ClusterObserver) call[0]).notify((Identity) call[1], (String) call[2], call[3]);
        }
    }

    public void onChangeStart(ConfigRepositoryEvent event) {
    }

    public void onRepositoryLock() {
    }

    public void onRepositoryUnlock() {
    }

    public void onRepositoryEpochRefresh() {
    }
}
