package com.ibm.ws.xd.pmi.async.server;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.xd.pmi.async.client.AsyncPmiSubscriptionHandler;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiStatProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Publishes statistics of the cell's servers to async PMI clients; the launcher makes one per process and gives it
 * to AsyncPmiServer. Each registration (a stats proxy under its id, or a PMI path under the path itself) is a task
 * on this publisher's timer thread that runs at once and then every max(minimum interval,
 * <code>xd.pmi.async.interval</code>) milliseconds. It reads the PMI tree node nodeRef (a comma-separated path such
 * as wpfModule,Bank#Teller) of every process of the cell through its admin connector, passing over those that do
 * not answer or lack the node, and
 * <ul>
 * <li>for a proxy calls <code>updatedStats(cell, node, server, nodeRef, {that server's stats})</code> per server
 * and publishes what the last call returned under the id;</li>
 * <li>for a path publishes the servers' stats under the path.</li>
 * </ul>
 * A name under nodeRef that appears or vanishes is told to the proxy by
 * <code>updatedSubscription(nodeRef + "," + name, true / false)</code>. Clients read the published stats through
 * {@link #getPublishedStats} (the MBean of this process).
 */
public class Publisher implements PublisherMBean {
    private static final TraceComponent tc = Tr.register(Publisher.class, "AsyncPmi", null);

    private final Timer timer = new Timer("AsyncPmiPublisher", true);
    private final Map<String, Publication> publications = new ConcurrentHashMap<>();

    public void registerAsyncStatsProxy(String id, String nodeName, AsyncPmiStatProxy asyncStatsProxy) {
        registerAsyncStatsProxy(id, nodeName, asyncStatsProxy, 0);
    }

    public void registerAsyncStatsProxy(String id, String nodeRef, AsyncPmiStatProxy asyncStatsProxy, int minimumInterval) {
        register(id, new Publication(nodeRef, asyncStatsProxy), minimumInterval);
    }

    public void deregisterAsyncStatsProxy(String id) {
        deregister(id);
    }

    public void registerPMIPath(String nodeRef) {
        registerPMIPath(nodeRef, 0);
    }

    public void registerPMIPath(String nodeRef, int minimumInterval) {
        register(nodeRef, new Publication(nodeRef, null), minimumInterval);
    }

    public void deregisterPMIPath(String nodeRef) {
        deregister(nodeRef);
    }

    public Stats[] getPublishedStats(String id) {
        Publication p = publications.get(id);
        return p == null ? null : p.published;
    }

    /** Ends the timer thread (the process stops). */
    public void stop() {
        timer.cancel();
    }

    private void register(String id, Publication publication, int minimumInterval) {
        Publication old = publications.put(id, publication);
        if (old != null) {
            old.cancel();
        }
        timer.schedule(publication, 0, Math.max(minimumInterval, AsyncPmiSubscriptionHandler.INTERVAL));
        if (tc.isDebugEnabled())
            Tr.debug(tc, "registered " + id + " over " + publication.nodeRef);
    }

    private void deregister(String id) {
        Publication p = publications.remove(id);
        if (p != null) {
            p.cancel();
        }
        if (tc.isDebugEnabled())
            Tr.debug(tc, "deregistered " + id);
    }

    /** One registration: the PMI node read from each server, the proxy (null for a path) and what was published. */
    private static final class Publication extends TimerTask {
        private final String nodeRef;
        private final AsyncPmiStatProxy proxy;
        private Set<String> names = new HashSet<>();
        private volatile Stats[] published;

        Publication(String nodeRef, AsyncPmiStatProxy proxy) {
            this.nodeRef = nodeRef;
            this.proxy = proxy;
        }

        public void run() {
            AdminService admin = AdminServiceFactory.getAdminService();
            List<Stats> all = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            Stats[] result = null;
            try {
                for (String[] process : admin.getCellProcesses()) {
                    Stats stats;
                    try {
                        stats = AsyncPmiSubscriptionHandler.readStats(process[0], process[1], nodeRef);
                    } catch (Exception e) {
                        if (tc.isDebugEnabled())
                            Tr.debug(tc, "no statistics " + nodeRef + " from " + process[0] + "/" + process[1] + ": " + e);
                        continue;
                    }
                    if (stats == null) {
                        continue;
                    }
                    all.add(stats);
                    for (Stats sub : stats.getSubStats()) {
                        seen.add(sub.getName());
                    }
                    if (proxy != null) {
                        result = proxy.updatedStats(admin.getCellName(), process[0], process[1], nodeRef, new Stats[] { stats });
                    }
                }
                if (proxy != null) {
                    for (String name : seen) {
                        if (!names.contains(name)) {
                            proxy.updatedSubscription(nodeRef + "," + name, true);
                        }
                    }
                    for (String name : names) {
                        if (!seen.contains(name)) {
                            proxy.updatedSubscription(nodeRef + "," + name, false);
                        }
                    }
                }
                names = seen;
                if (proxy == null) {
                    published = all.toArray(new Stats[0]);
                } else if (!all.isEmpty()) {
                    published = result;
                }
            } catch (RuntimeException e) {
                Tr.warning(tc, "Async PMI proxy over " + nodeRef + " failed: " + e);
            }
        }
    }
}
