/*
 * Tests proxy interests with server1 running in this JVM. After one bean request, the test
 * registers a stats proxy named topBeans over beanModule and a plain PMI path for beanModule. It
 * then checks that clients of each name receive what is published and that the proxy is called for
 * server1 and told of the new subscription. Finally it checks that deregistering leaves nothing
 * published under topBeans.
 */
package com.ibm.ws.xd.pmi.async.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.management.statistics.TimeStatistic;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.runtime.Launcher;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClient;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiServer;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiStatProxy;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Proxy interests: the launcher's Publisher feeds each server's stats to the proxy, clients get what it returns. */
class PublisherTest {
    static {
        System.setProperty("xd.pmi.async.interval", "200");
    }

    @Test
    void proxyAndPathInterestsGetWhatThePublisherPublishes() throws Exception {
        Launcher.Server server1 = Launcher.start("ManagedProcess", "SampleCell", "SampleNode", "server1", "stubs/config");
        try {
            assertEquals("worked 20 ms", server1.command("request NotesBean work 20"));
            List<String> calls = new CopyOnWriteArrayList<>();
            // Clients of topBeans get what this returns, the beanModule's sub-statistics, so their
            // first Stats is NotesBean's, with a count of 1 from the single request.
            AsyncPmiServer.registerAsyncStatsProxy("topBeans", "beanModule", new AsyncPmiStatProxy() {
                public Stats[] updatedStats(String cell, String node, String server, String emitterName, Stats[] contents) {
                    calls.add(cell + "/" + node + "/" + server + " " + emitterName);
                    return contents[0].getSubStats();
                }

                // Records each subscription change; the test expects beanModule,NotesBean to be
                // created.
                public void updatedSubscription(String pmiName, boolean isCreating) {
                    calls.add(pmiName + " " + isCreating);
                }
            }, 0);
            AsyncPmiServer.registerPMIPath("beanModule");
            BlockingQueue<String> updates = new LinkedBlockingQueue<>();
            int proxyId = AsyncPmiClient.registerStatProxyInterest("topBeans", (cell, node, server, type, stats) ->
                    updates.add(type + " " + stats[0].getName() + " " + ((TimeStatistic) stats[0].getStatistic(12)).getCount()));
            // Under the plain path, clients get the module stats unchanged, so the first Stats is
            // named beanModule.
            int pathId = AsyncPmiClient.registerStatProxyInterest("beanModule", (cell, node, server, type, stats) ->
                    updates.add(type + " " + stats[0].getName()));
            assertTrue(pathId > proxyId);

            List<String> seen = new CopyOnWriteArrayList<>();
            // The two kinds of update may come in any order and repeat, so every update is kept
            // until both expected ones have been seen.
            while (!seen.contains("topBeans NotesBean 1") || !seen.contains("beanModule beanModule")) {
                seen.add(poll(updates));
            }
            assertTrue(calls.contains("SampleCell/SampleNode/server1 beanModule") && calls.contains("beanModule,NotesBean true"),
                    calls.toString());

            AsyncPmiServer.deregisterAsyncStatsProxy("topBeans");
            AsyncPmiServer.deregisterPMIPath("beanModule");
            // This asks the publisher directly; after the proxy is deregistered, it has nothing
            // under topBeans.
            assertEquals("null", server1.command("invoke WebSphere:type=AsyncPmiPublisher,* getPublishedStats topBeans"));
            AsyncPmiClient.deregisterStatProxyInterest("topBeans", proxyId);
            AsyncPmiClient.deregisterStatProxyInterest("beanModule", pathId);
        } finally {
            server1.stop();
        }
    }

    private static String poll(BlockingQueue<String> updates) throws InterruptedException {
        // Fails the test after 10 s without an update instead of letting the loop spin.
        String u = updates.poll(10, TimeUnit.SECONDS);
        assertNotNull(u, "no published statistics");
        return u;
    }
}
