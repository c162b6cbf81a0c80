/*
 * Runs a node agent in this JVM directly on stubs/config, while server1 and server2 run as child
 * JVMs of the launcher. The child processes take commands on their standard input and write their
 * output to files in a temporary directory. The test checks the agent's target tree for this
 * node's speed, sends bean requests to both members, and waits until each member's server node
 * carries a serverWeight.
 */
package com.ibm.ws.odc.sp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.Launcher;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The node agent (here) of the sample cell, with server1 and server2 in their own JVMs: DWLM weights reach its tree. */
class SPCellServiceNodeAgentTest {
    static File out;
    static Process server1, server2;
    static Launcher.Server nodeAgent;

    @BeforeAll
    static void start() throws Exception {
        // Short intervals, set before any process starts, so that weights are computed within the
        // await's 20 s.
        System.setProperty("xd.pmi.async.interval", "300");
        System.setProperty("xd.clustersensor.interval", "300");
        out = Files.createTempDirectory("odc-nodeagent").toFile();
        server1 = startServer("server1");
        server2 = startServer("server2");
        nodeAgent = Launcher.start("NodeAgent", "SampleCell", "SampleNode", "nodeagent", "stubs/config");
    }

    @AfterAll
    static void stop() throws Exception {
        for (Process p : new Process[] {server1, server2}) {
            if (p != null && p.isAlive()) {
                command(p, "stop");
                // A member that has not exited 10 s after its stop command is killed.
                if (!p.waitFor(10, TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                }
            }
        }
        if (nodeAgent != null) {
            nodeAgent.stop();
        }
    }

    static Process startServer(String server) throws Exception {
        File log = new File(out, server + ".out");
        // Uses this JVM's java binary and class path, so the child loads the same classes, with
        // output and errors merged into one log per server.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "com.ibm.ws.runtime.Launcher", "ManagedProcess", "SampleCell",
                "SampleNode", server, "stubs/config").redirectErrorStream(true).redirectOutput(log).start();
        await(server + " started", () -> read(log).contains("started; commands"));
        return p;
    }

    static void command(Process p, String line) throws IOException {
        // The writer is flushed but never closed, since closing it would close the child's
        // standard input and end further commands.
        Writer w = new OutputStreamWriter(p.getOutputStream());
        w.write(line + "\n");
        w.flush();
    }

    static String read(File f) {
        try {
            // A missing or unreadable log reads as empty, so await keeps polling instead of
            // failing.
            return f.exists() ? Files.readString(f.toPath()) : "";
        } catch (IOException e) {
            return "";
        }
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each 50 ms sleep and fails once the 20 s deadline has
        // passed.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for: " + what);
        }
    }

    static String tree() {
        return nodeAgent.command("invoke WebSphere:type=ODC,* dumpTree target") + "\n";
    }

    @Test
    void weightsOfTheClusterMembersAppearOnTheirServerNodes() throws Exception {
        assertTrue(tree().contains("/SampleCell/SampleNode [node] nodeSpeed=2400.0 nodeNumberOfCPUs=4\n"), tree());
        for (int i = 0; i < 5; i++) {
            command(server1, "request NotesBean work 5");
            command(server2, "request NotesBean work 40");
        }
        // (?s) lets . match newlines, so the pattern searches the whole dump. \d+ accepts any
        // weight, as long as the attribute ends its line.
        await("serverWeight of server1 and server2", () -> tree().matches("(?s).*/SampleNode/server1 \\[server] serverWeight=\\d+\n.*")
                && tree().matches("(?s).*/SampleNode/server2 \\[server] serverWeight=\\d+\n.*"));
    }
}
