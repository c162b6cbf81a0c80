/*
 * Runs server1 of the sample cell inside the test JVM with System.out copied into a buffer. The
 * tests drive the partition client and WPF MBean through console commands and check the replies
 * and the log. The tests share the server and the log and run in declared order. Order 2 reports
 * P2 transactions before order 3 disables P2, and order 4 stops the server after all the others.
 * `start` waits until P1 and P2 are loaded, so every test begins with both active.
 */
package com.ibm.ws.wpf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The partitioning facility in the sample cell's server1, started by the launcher (no deployment manager). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WPFServiceTest {
    /**
     * Holds everything printed to System.out from `start` onward.
     */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static final PrintStream console = System.out;
    static Launcher.Server server;

    @BeforeAll
    static void start() throws Exception {
        // The property is set before the server starts, ahead of `Launcher.start`.
        System.setProperty("xd.pmi.async.interval", "200");
        System.setOut(new PrintStream(new java.io.OutputStream() {
            // Each byte goes both to the buffer and to the real console, so the log stays visible
            // while tests can still search it.
            public synchronized void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
        server = Launcher.start("ManagedProcess", "SampleCell", "SampleNode", "server1", "stubs/config");
        await(() -> log().contains("WPFSample: partition P2 loaded") && log().contains("WPFSample: partition P1 loaded"));
    }

    @AfterAll
    static void stop() {
        // The real console is restored before stopping, so output printed during stop is not
        // copied into the buffer.
        System.setOut(console);
        // The order-4 test has usually stopped the server already, and this check avoids stopping
        // it twice.
        if (!server.isStopped()) {
            server.stop();
        }
    }

    static synchronized String log() {
        return out.toString();
    }

    static void await(Supplier<Boolean> condition) throws InterruptedException {
        // Polls up to 300 times every 50 ms, about 15 seconds in all, and the final assert prints
        // the whole log on failure.
        for (int i = 0; i < 300 && !condition.get(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.get(), log());
    }

    static String request(String line) {
        return server.command("request PartitionClient " + line);
    }

    static String mbean(String line) {
        return server.command("invoke WebSphere:type=WPFMBean,* " + line);
    }

    @Test
    @Order(1)
    void partitionsAreCreatedAtStart() {
        assertTrue(log().contains("WPFC0008I: WPF Service Initialized."));
        // This runs first, before any partition is added, so only the two configured partitions
        // are listed.
        assertEquals("WPFSample partitions: [P1, P2]", request("getPartitions"));
    }

    @Test
    @Order(4)
    void stopUnloadsThePartitions() {
        // This test stops the shared server, so it must run last.
        server.stop();
        assertTrue(log().contains("WPFSample: partition P1 unloaded"), log());
    }

    @Test
    @Order(3)
    void requestsDriveThePartitionManager() throws Exception {
        assertEquals("partition P3 added", request("addPartition P3"));
        await(() -> log().contains("WPFSample: partition P3 loaded"));
        assertTrue(log().contains("WPFC0015I: User asked for new Partition WPFSample: P3"));
        // Adding a name that already exists returns the exception text as the reply instead of
        // failing the command.
        assertEquals("error: java.lang.IllegalArgumentException: Partition already exists:P3", request("addPartition P3"));
        assertEquals("partition P3 removed", request("removePartition P3"));
        assertTrue(log().contains("WPFSample: partition P3 unloaded") && log().contains("WPFC0017I: User asked to delete Partition WPFSample: P3"));
        assertEquals("error: com.ibm.websphere.wpf.UnknownPartitionException: P9", request("removePartition P9"));
        assertEquals("partition P2 disabled", request("disablePartition P2"));
        await(() -> log().contains("WPFSample: partition P2 unloaded"));
        assertEquals("transaction of P1 reported (12 ms)", request("reportTransactionComplete P1 12"));
        assertEquals("failed transaction of P1 reported", request("reportTransactionFailed P1"));
        assertEquals("error: java.lang.IllegalArgumentException: Partition P9 does not exist.", request("reportTransactionFailed P9"));
        // One completion of 12 ms and one failure of P1 give a time statistic with count 1 and
        // total 12, and a count statistic of 1.
        assertEquals("Stats(P1, [TimeStatistic(id=1, count=1, totalTime=12), CountStatistic(id=2, count=1)])",
                server.command("invoke WebSphere:type=Perf,* getStats wpfModule,WPFSample#PartitionHandler,P1"));
    }

    @Test
    @Order(2)
    void theMBeanRanksThePartitionsOfItsSubscription() throws Exception {
        // Two completions of 40 ms give P2 a count of 2 and a total time of 80, which is the value
        // awaited below.
        request("reportTransactionComplete P2 40");
        request("reportTransactionComplete P2 40");
        // The reply is the numeric subscription id, which the later calls pass back.
        long id = Long.parseLong(mbean("subscribeWPFPMI WPFSample PartitionHandler 0 0 5 100"));
        assertEquals("0", mbean("getStatisticsType " + id));
        // Right after subscribing, no statistics have been gathered yet.
        assertEquals("[]", mbean("getWPFPMIStats " + id));
        assertEquals("error: java.lang.IllegalArgumentException: The statistic range type can only be0 or 1", mbean("setStatisticsRange 2 " + id));
        assertEquals("error: java.lang.IllegalArgumentException: The update interval has to be postive.", mbean("setStatisticsInterval 0 " + id));
        assertEquals("error: com.ibm.websphere.wpf.jmx.ClientNotFoundException: ID 99 not found!", mbean("getWPFPMIStats 99"));
        // Methods with no return value reply with the text "null".
        assertEquals("null", mbean("setPartitionCount 1 " + id));
        // after the aggregator's first sort: the top partition by transaction count
        await(() -> mbean("getWPFPMIStats " + id).startsWith("[Stats(P2, [TimeStatistic(id=1, count=2, totalTime=80)"));
        assertEquals("null", mbean("setStatisticsType 1 " + id));
        assertEquals("1", mbean("getStatisticsType " + id));
        assertEquals("null", mbean("unsubscribeWPFPMI " + id));
        // After unsubscribing, the id is unknown to every call.
        assertEquals("error: com.ibm.websphere.wpf.jmx.ClientNotFoundException: ID " + id + " not found!", mbean("getStatisticsType " + id));
        // Unlike names built directly, the MBean's name also carries the cluster of the running
        // server as IBM_hc.
        assertEquals("-gt=-p,-pa=WPFSample,-pc=_DFLT,-pn=P1,-ps=-c,IBM_hc=SampleCluster",
                mbean("findGroupForPartition WPFSample P1 _DFLT K_CLUSTER"));
    }
}
