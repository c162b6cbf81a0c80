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
import org.junit.jupiter.api.Test;

/**
 * Partitions added and removed on server1 reach server2, the other member of SampleCluster, through the cluster
 * messenger and the deployment manager (the deployment manager and server2 run in their own JVMs).
 */
class WPFClusterTest {
    /** A launcher JVM: its output, and its input for commands. */
    static class Child {
        final Process process;
        final StringBuffer out = new StringBuffer();

        Child(String... args) throws IOException {
            process = new ProcessBuilder(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), Launcher.class.getName(), args[0], "SampleCell", args[1], args[2],
                    "stubs/config")).redirectErrorStream(true).start();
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
            t.setDaemon(true);
            t.start();
        }

        void command(String line) throws IOException {
            OutputStream in = process.getOutputStream();
            in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            in.flush();
        }

        void stop() throws Exception {
            try {
                command("stop");
                process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS);
            } finally {
                process.destroyForcibly();
            }
        }
    }

    static Child dmgr;
    static Child server2;
    static Launcher.Server server1;

    static void await(Supplier<Boolean> condition, Object shown) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.get(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.get(), String.valueOf(shown));
    }

    @BeforeAll
    static void start() throws Exception {
        dmgr = new Child("DeploymentManager", "SampleDmgrNode", "dmgr");
        await(() -> dmgr.out.toString().contains("Server dmgr (DeploymentManager"), dmgr.out);
        server2 = new Child("ManagedProcess", "SampleNode", "server2");
        await(() -> server2.out.toString().contains("WPFSample: partition P2 loaded"), server2.out);
        server1 = Launcher.start("ManagedProcess", "SampleCell", "SampleNode", "server1", "stubs/config");
    }

    @AfterAll
    static void stop() throws Exception {
        try {
            server1.stop();
            server2.stop();
        } finally {
            dmgr.stop();
        }
    }

    @Test
    void theOtherMemberFollowsPartitionsAddedAndRemoved() throws Exception {
        assertEquals("partition P3 added", server1.command("request PartitionClient addPartition P3"));
        await(() -> server2.out.toString().contains("WPFC0016I: Received new partition WPFSample: P3")
                && server2.out.toString().contains("WPFSample: partition P3 loaded"), server2.out);
        assertEquals("partition N1 (node) added", server1.command("request PartitionClient addPartition N1 node"));
        await(() -> server2.out.toString().contains("WPFSample: partition N1 loaded"), server2.out);
        server2.command("invoke WebSphere:type=HAManager,* queryGroupState -pn=N1 10 true");
        // the same node-scoped group as on server1
        String group = server1.command("invoke WebSphere:type=HAManager,* queryGroupState -pn=N1 10 true");
        assertEquals("[-gt=-p,-pa=WPFSample,-pc=_DFLT,-pn=N1,-pnn=SampleNode,-ps=-n,IBM_hc=SampleCluster ENABLED]", group);
        await(() -> server2.out.toString().contains(group), server2.out);
        assertEquals("partition P3 removed", server1.command("request PartitionClient removePartition P3"));
        await(() -> server2.out.toString().contains("WPFC0018I: Received delete partition WPFSample: P3")
                && server2.out.toString().contains("WPFSample: partition P3 unloaded"), server2.out);
    }
}
