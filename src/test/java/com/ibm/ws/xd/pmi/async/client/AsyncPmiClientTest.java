/*
 * Tests the asynchronous PMI client across two JVMs. The node agent starts in this JVM, and
 * server1 runs as a child process driven over its standard streams. The test registers interests
 * in server1's beanModule and the node agent's systemModule, then checks what the callbacks
 * receive after one 30 ms bean request. It also checks that deregistering one interest stops only
 * its callbacks, and that an interest in a process that is not running gets none while its admin
 * client fails fast.
 */
package com.ibm.ws.xd.pmi.async.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConnectorNotAvailableException;
import com.ibm.websphere.management.statistics.CountStatistic;
import com.ibm.websphere.management.statistics.TimeStatistic;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.runtime.Launcher;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClient;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClientCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The node agent runs in this JVM, server1 in a second one; the node agent's async PMI client reads server1's
 * beanModule through server1's admin connector and its own systemModule.
 */
class AsyncPmiClientTest {
    static {
        // This is set in the static initializer so the 200 ms interval is in place before anything
        // starts; the sleeps and waits below are measured against it.
        System.setProperty("xd.pmi.async.interval", "200");
    }

    /** Callback that queues "cell/node/server type" and the stats. */
    record Update(String key, Stats[] stats) {
    }

    static AsyncPmiClientCallback into(BlockingQueue<Update> queue) {
        // Each update is queued under a key of the form cell/node/server type, which is the form
        // the assertions compare with.
        return (cell, node, server, type, stats) -> queue.add(new Update(cell + "/" + node + "/" + server + " " + type, stats));
    }

    @Test
    void serverStatisticsReachTheCallbackUntilDeregistered() throws Exception {
        Launcher.Server nodeAgent = Launcher.start("NodeAgent", "SampleCell", "SampleNode", "nodeagent", "stubs/config");
        // The child JVM uses this JVM's class path, and its error output is merged into the
        // standard output that the reader thread collects.
        Process server1 = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), Launcher.class.getName(),
                "ManagedProcess", "SampleCell", "SampleNode", "server1", "stubs/config").redirectErrorStream(true).start();
        BlockingQueue<String> out = new LinkedBlockingQueue<>();
        // This is a daemon thread, so a server1 that never closes its output does not keep the
        // test JVM alive.
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(server1.getInputStream())).lines().forEach(out::add));
        reader.setDaemon(true);
        reader.start();
        PrintWriter in = new PrintWriter(server1.getOutputStream(), true);
        try {
            // These empty loops discard lines until the expected one arrives; poll fails the test
            // after 20 s without a line, so they cannot spin forever.
            while (!poll(out).contains("Server server1 (ManagedProcess")) {
            }
            in.println("request NotesBean work 30");
            while (!poll(out).equals("worked 30 ms")) {
            }

            BlockingQueue<Update> beans = new LinkedBlockingQueue<>();
            BlockingQueue<Update> system = new LinkedBlockingQueue<>();
            int beanId = AsyncPmiClient.registerStatInterest("SampleCell", "SampleNode", "server1", "beanModule", into(beans));
            int systemId = AsyncPmiClient.registerStatInterest("SampleCell", "SampleNode", "nodeagent", "systemModule", into(system));
            // Ids are positive and increase in order of registration.
            assertTrue(systemId > beanId && beanId > 0, "ids " + beanId + ", " + systemId);

            Update u = beans.poll(10, TimeUnit.SECONDS);
            assertNotNull(u, "no beanModule statistics from server1");
            assertEquals("SampleCell/SampleNode/server1 beanModule", u.key());
            TimeStatistic time = (TimeStatistic) u.stats()[0].getStatistic(12);
            assertEquals(1, time.getCount());
            assertTrue(time.getTotalTime() >= 30, "method time " + time.getTotalTime());
            assertEquals(1, ((CountStatistic) u.stats()[0].getStatistic(11)).getCount());
            Update s = system.poll(10, TimeUnit.SECONDS);
            assertEquals("SampleCell/SampleNode/nodeagent systemModule", s.key());
            assertInstanceOf(CountStatistic.class, s.stats()[0].getStatistic(1));

            AsyncPmiClient.deregisterStatInterest("SampleCell", "SampleNode", "server1", "beanModule", beanId);
            // Waiting more than one interval lets a delivery already under way land before the
            // queue is cleared; the following 600 ms cover three intervals in which no beanModule
            // callback is expected.
            Thread.sleep(300);
            beans.clear();
            Thread.sleep(600);
            assertTrue(beans.isEmpty(), "callbacks after deregistration");
            assertTrue(system.poll(2, TimeUnit.SECONDS) != null, "the other interest stopped too");
            AsyncPmiClient.deregisterStatInterest("SampleCell", "SampleNode", "nodeagent", "systemModule", systemId);

            // A process that does not run: no callbacks, and the admin client fails at once.
            BlockingQueue<Update> none = new LinkedBlockingQueue<>();
            int noneId = AsyncPmiClient.registerStatInterest("SampleCell", "SampleNode", "server2", "beanModule", into(none));
            long start = System.currentTimeMillis();
            AdminException e = assertThrows(AdminException.class,
                    () -> AdminServiceFactory.getAdminService().getAdminClient("SampleNode", "server2"));
            assertInstanceOf(ConnectorNotAvailableException.class, e.getCause());
            // Failing within 3 s shows that the missing connector is reported at once, not after a
            // connection timeout.
            assertTrue(System.currentTimeMillis() - start < 3000);
            assertEquals(null, none.poll(600, TimeUnit.MILLISECONDS));
            AsyncPmiClient.deregisterStatInterest("SampleCell", "SampleNode", "server2", "beanModule", noneId);
        } finally {
            // server1 reads stop from its standard input and is killed if it has not exited after
            // 10 s; the node agent stops last.
            in.println("stop");
            if (!server1.waitFor(10, TimeUnit.SECONDS)) {
                server1.destroyForcibly().waitFor();
            }
            nodeAgent.stop();
        }
    }

    private static String poll(BlockingQueue<String> out) throws InterruptedException {
        // If no line arrives within 20 s, the test fails with the message below rather than the
        // caller's loop receiving null.
        String line = out.poll(20, TimeUnit.SECONDS);
        assertNotNull(line, "server1 did not answer");
        return line;
    }
}
