package com.ibm.ws.xd.pmi.async.client;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClientCallback;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.ObjectName;

/**
 * The engine behind AsyncPmiClient. Each registration gets its own id (1, 2, ...) and a task on this handler's
 * timer thread that runs at once and then every <code>xd.pmi.async.interval</code> milliseconds (default 5000):
 * <ul>
 * <li>a stat interest reads the PMI module of the process node/server through that process's admin connector (its
 * Perf MBean) and calls <code>updatedStats(cell, node, server, moduleType, {module stats})</code>;</li>
 * <li>a proxy interest reads what the Publisher of a process of the cell publishes under the proxy id (the
 * statistics its AsyncPmiStatProxy returned) and calls <code>updatedStats(cell, node, server, proxyId, stats)</code>
 * with the names of that process.</li>
 * </ul>
 * A process that does not answer, or has nothing at that name, gives no call that time. Deregistering an id
 * cancels its task: no call starts afterwards.
 */
public class AsyncPmiSubscriptionHandler {
    private static final TraceComponent tc = Tr.register(AsyncPmiSubscriptionHandler.class, "AsyncPmi", null);

    /** Milliseconds between two reads of an interest. */
    public static final int INTERVAL = Integer.getInteger("xd.pmi.async.interval", 5000);

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Interest> interests = new ConcurrentHashMap<>();
    private final Timer timer = new Timer("AsyncPmiSubscriptionHandler", true);

    public int registerStatInterest(String cell, String node, String server, String moduleType, AsyncPmiClientCallback cb) {
        return register(new Interest(cb, cell, node, server, moduleType, false));
    }

    public void deregisterStatInterest(String cell, String node, String server, String moduleType, int id) {
        deregister(id);
    }

    public int registerStatProxyInterest(String proxyId, AsyncPmiClientCallback cb) {
        return register(new Interest(cb, null, null, null, proxyId, true));
    }

    public void deregisterStatProxyInterest(String proxyId, int id) {
        deregister(id);
    }

    private int register(Interest interest) {
        int id = nextId.getAndIncrement();
        interests.put(id, interest);
        timer.schedule(interest, 0, INTERVAL);
        if (tc.isDebugEnabled())
            Tr.debug(tc, "registered " + id + ": " + interest);
        return id;
    }

    private void deregister(int id) {
        Interest interest = interests.remove(id);
        if (interest != null) {
            interest.cancel();
        }
        if (tc.isDebugEnabled())
            Tr.debug(tc, "deregistered " + id + ": " + interest);
    }

    /**
     * A copy of the PMI tree node at this comma-separated path (e.g. beanModule) of the process node/server, read
     * through its admin connector; null when the process has no such node.
     */
    public static Stats readStats(String node, String server, String path) throws Exception {
        AdminClient client = AdminServiceFactory.getAdminService().getAdminClient(node, server);
        Set<?> names = client.queryNames(new ObjectName("WebSphere:type=Perf,process=" + server + ",node=" + node + ",*"), null);
        if (names.isEmpty()) {
            return null;
        }
        return (Stats) client.invoke((ObjectName) names.iterator().next(), "getStats", new Object[] { path },
                new String[] { String.class.getName() });
    }

    /** One registration: a process's module (stat interest) or a proxy id (proxy interest). */
    private static final class Interest extends TimerTask {
        private final AsyncPmiClientCallback cb;
        private final String cell;
        private final String node;
        private final String server;
        private final String type;
        private final boolean proxy;
        private volatile boolean cancelled;

        Interest(AsyncPmiClientCallback cb, String cell, String node, String server, String type, boolean proxy) {
            this.cb = cb;
            this.cell = cell;
            this.node = node;
            this.server = server;
            this.type = type;
            this.proxy = proxy;
        }

        public boolean cancel() {
            cancelled = true;
            return super.cancel();
        }

        public void run() {
            try {
                if (proxy) {
                    readPublished();
                } else {
                    deliver(cell, node, server, readStats(node, server, type));
                }
            } catch (Exception e) {
                if (tc.isDebugEnabled())
                    Tr.debug(tc, "no statistics for " + this + ": " + e);
            }
        }

        /** The stats published under the proxy id by the first process of the cell whose Publisher has them. */
        private void readPublished() throws Exception {
            AdminService admin = AdminServiceFactory.getAdminService();
            for (String[] process : admin.getCellProcesses()) {
                try {
                    AdminClient client = admin.getAdminClient(process[0], process[1]);
                    Set<?> names = client.queryNames(new ObjectName("WebSphere:type=AsyncPmiPublisher,process="
                            + process[1] + ",node=" + process[0] + ",*"), null);
                    if (!names.isEmpty()) {
                        Stats[] published = (Stats[]) client.invoke((ObjectName) names.iterator().next(),
                                "getPublishedStats", new Object[] { type }, new String[] { String.class.getName() });
                        if (published != null) {
                            deliver(admin.getCellName(), process[0], process[1], published);
                            return;
                        }
                    }
                } catch (Exception e) {
                    if (tc.isDebugEnabled())
                        Tr.debug(tc, "no publisher answer from " + process[0] + "/" + process[1] + ": " + e);
                }
            }
        }

        private void deliver(String cellName, String nodeName, String serverName, Object stats) {
            if (stats != null && !cancelled) {
                try {
                    cb.updatedStats(cellName, nodeName, serverName, type,
                            stats instanceof Stats ? new Stats[] { (Stats) stats } : (Stats[]) stats);
                } catch (RuntimeException e) {
                    Tr.warning(tc, "Async PMI callback of " + this + " failed: " + e);
                }
            }
        }

        public String toString() {
            return proxy ? "proxy " + type : cell + "/" + node + "/" + server + " " + type;
        }
    }
}
