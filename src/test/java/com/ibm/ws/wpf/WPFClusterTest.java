/*
 * Starts the deployment manager and the two cluster members as separate launcher JVMs. It drives
 * them by writing console commands to their standard input, and asserts on text they print, which
 * is gathered in each Child's buffer. Startup is sequential: dmgr first, then server2, which must
 * load P2 before server1 starts. The three tests run in their declared order on the same
 * processes, so each one starts from the state the previous one left. The third test stops
 * server2, and `stop` then finds it already dead.
 */
package com.ibm.ws.wpf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.Launcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * server1 and server2, the members of SampleCluster, with the deployment manager (each in its own JVM): a partition is
 * active on one member of the cluster, and moves to the other when it is disabled or its server stops; partitions
 * added and removed on server1 reach server2 through the cluster messenger and the deployment manager.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WPFClusterTest {
    /** A launcher JVM: its output, and its input for commands. */
    static class Child {
        final Process process;
        /**
         * A reader thread appends to this buffer while the test thread polls it. StringBuffer is
         * synchronized, so both threads can use it.
         */
        final StringBuffer out = new StringBuffer();

        Child(String... args) throws IOException {
            // args[0] is the process type, args[1] the node and args[2] the server. The child runs
            // with the test's own java and class path. Standard error is merged into the output so
            // that one reader sees both.
            process = new ProcessBuilder(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), Launcher.class.getName(), args[0], "SampleCell", args[1], args[2],
                    "stubs/config")).redirectErrorStream(true).start();
            // Draining the output keeps the child from blocking on a full pipe. The loop ends when
            // read returns -1 at end of stream.
            Thread t = new Thread(() -> {
                try (InputStream in = process.getInputStream()) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.append(new String(b, 0, n, StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    // the process ended
                }
            });
            // As a daemon, the reader thread does not keep the test JVM alive after the tests end.
            t.setDaemon(true);
            t.start();
        }

        void command(String line) throws IOException {
            OutputStream in = process.getOutputStream();
            in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            // Flushing sends the command at once instead of leaving it in the stream's buffer.
            in.flush();
        }

        void stop() throws Exception {
            // A process that has already exited, for example server2 after the last test, is
            // skipped.
            if (!process.isAlive()) {
                return;
            }
            try {
                command("stop");
                // Waits up to 10 seconds for a graceful stop. The finally block kills the process
                // in every case, even when writing the command fails.
                process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS);
            } finally {
                process.destroyForcibly();
            }
        }
    }

    static Child dmgr;
    static Child server1;
    static Child server2;

    static void await(Supplier<Boolean> condition, Object shown) throws InterruptedException {
        // Polls up to 400 times every 50 ms, about 20 seconds in all. The last check asserts, with
        // the `shown` buffer's text as the failure message.
        for (int i = 0; i < 400 && !condition.get(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.get(), String.valueOf(shown));
    }

    static int count(Child server, String text) {
        // Counts literal occurrences of `text`. For example, splitting "x P3 y P3" on "P3" with
        // limit -1 gives "x ", " y " and "", which is 3 pieces and so 2 occurrences.
        return server.out.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @BeforeAll
    static void start() throws Exception {
        dmgr = new Child("DeploymentManager", "SampleDmgrNode", "dmgr");
        await(() -> dmgr.out.toString().contains("Server dmgr (DeploymentManager"), dmgr.out);
        server2 = new Child("ManagedProcess", "SampleNode", "server2");
        // P2 must be loaded before server1 starts, so server2 already holds the partitions it
        // loaded when the tests begin.
        await(() -> server2.out.toString().contains("WPFSample: partition P2 loaded"), server2.out);
        server1 = new Child("ManagedProcess", "SampleNode", "server1");
        await(() -> server1.out.toString().contains("Server server1 (ManagedProcess"), server1.out);
    }

    @AfterAll
    static void stop() throws Exception {
        // The finally block stops the deployment manager even if stopping a member throws.
        try {
            server1.stop();
            server2.stop();
        } finally {
            dmgr.stop();
        }
    }

    @Test
    @Order(1)
    void eachPartitionIsLoadedOnOneMember() throws Exception {
        server1.command("request PartitionClient addPartition P3");
        // server2 must have received the new P3, and across both members P3 must be loaded exactly
        // once.
        await(() -> server2.out.toString().contains("WPFC0016I: Received new partition WPFSample: P3")
                && count(server1, "partition P3 loaded") + count(server2, "partition P3 loaded") == 1, server2.out);
        server1.command("request PartitionClient addPartition N1 node");
        await(() -> count(server1, "partition N1 loaded") + count(server2, "partition N1 loaded") == 1, server1.out);
        // After a short pause the counts are checked again, so a late second load of P3 would fail
        // the test.
        Thread.sleep(1000);
        assertEquals(1, count(server1, "partition P3 loaded") + count(server2, "partition P3 loaded"));
        // P1 and P2 stay with the member that first loaded them, so server1 has loaded neither.
        assertEquals(0, count(server1, "partition P1 loaded") + count(server1, "partition P2 loaded"), server1.out.toString());
        server1.command("invoke WebSphere:type=HAManager,* queryGroupState -pn=N1 10 true");
        server2.command("invoke WebSphere:type=HAManager,* queryGroupState -pn=N1 10 true");
        // the same node-scoped group on both
        String group = "[-gt=-p,-pa=WPFSample,-pc=_DFLT,-pn=N1,-pnn=SampleNode,-ps=-n,IBM_hc=SampleCluster ENABLED]";
        await(() -> server1.out.toString().contains(group) && server2.out.toString().contains(group), server1.out);
        // The earlier waits guarantee that exactly one member loaded P3, so whichever did not
        // print the load on server1 is server2.
        Child holder = count(server1, "partition P3 loaded") == 1 ? server1 : server2;
        server1.command("request PartitionClient removePartition P3");
        await(() -> server2.out.toString().contains("WPFC0018I: Received delete partition WPFSample: P3")
                && holder.out.toString().contains("WPFSample: partition P3 unloaded"), holder.out);
    }

    @Test
    @Order(2)
    void aDisabledPartitionMovesToTheOtherMember() throws Exception {
        server2.command("request PartitionClient disablePartition P2");
        // Disabling P2 on server2 must unload it there and load it on server1.
        await(() -> server2.out.toString().contains("partition P2 unloaded")
                && server1.out.toString().contains("partition P2 loaded"), server1.out);
    }

    @Test
    @Order(3)
    void theOtherMemberLoadsThePartitionsOfAStoppedServer() throws Exception {
        server2.stop();
        // Once server2 is gone, server1 must load P1.
        await(() -> server1.out.toString().contains("partition P1 loaded"), server1.out);
    }
}
