/*
 * Gives each test its own writable copy of stubs/config in a new temp directory. Tests change cell
 * documents with write, building the XML with cluster and controller. startServer launches a
 * managed process in a child JVM against that copy and waits for its readiness line in an output
 * file. command sends lines to the process's standard input. stop sends "stop" and kills the
 * process if it has not exited within 10 s. await polls a condition every 50 ms and fails the test
 * after 20 s.
 */
package com.ibm.ws.dwlm.controller.impl;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** A copy of the sample cell for a test, and application servers of it in their own JVMs. */
final class Cell {
    /**
     * This is the root of the copy, which every other path here is resolved against.
     */
    final Path config;

    Cell() throws IOException {
        config = Files.createTempDirectory("dwlm-cell");
        // Files.walk lists a directory before its contents, so every target folder exists before
        // files are copied into it. The try block closes the stream.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/config"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = config.resolve(Paths.get("stubs/config").relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
    }

    /**
     * The cell's clusters folder inside the copy.
     */
    Path clusters() {
        return config.resolve("cells/SampleCell/clusters");
    }

    /** Writes a document of the cell (path under cells/SampleCell/). */
    void write(String path, String xml) throws IOException {
        Path file = config.resolve("cells/SampleCell/" + path);
        // Missing parent folders are created, so a document can go into a new subfolder.
        Files.createDirectories(file.getParent());
        // With no options given, an existing document is overwritten.
        Files.writeString(file, xml);
    }

    /**
     * A cluster with a single member, server1, on the given node.
     */
    static String cluster(String name, String node) {
        return "<topology.cluster:ServerCluster xmlns:topology.cluster=\"http://www.ibm.com/websphere/appserver/schemas/5.0/topology.cluster.xmi\" name=\""
                + name + "\"><members memberName=\"server1\" nodeName=\"" + node + "\"/></topology.cluster:ServerCluster>";
    }

    /**
     * The properties text is inserted raw as child elements. For example, controller(false, "")
     * gives an empty element with enabled="false".
     */
    static String controller(boolean enabled, String properties) {
        return "<dynamicwtctrlr:DynamicWtCtrlr xmlns:dynamicwtctrlr=\"http://www.ibm.com/websphere/appserver/schemas/6.0/dynamicwtctrlr.xmi\" enabled=\""
                + enabled + "\">" + properties + "</dynamicwtctrlr:DynamicWtCtrlr>";
    }

    /** An application server of SampleNode in its own JVM, started: its output goes to &lt;server&gt;.out beside the cell. */
    Process startServer(String server) throws Exception {
        File out = config.resolve(server + ".out").toFile();
        // The child uses the test's own java binary and classpath, and its stderr is merged into
        // the same output file.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "com.ibm.ws.runtime.Launcher", "ManagedProcess", "SampleCell",
                "SampleNode", server, config.toString()).redirectErrorStream(true).redirectOutput(out).start();
        // Waits up to 20 s for the readiness text.
        await(server + " started", () -> read(out).contains("started; commands"));
        return p;
    }

    static void command(Process p, String line) throws IOException {
        // The writer is flushed but not closed, because closing it would close the process's
        // standard input and block later commands.
        Writer w = new OutputStreamWriter(p.getOutputStream());
        w.write(line + "\n");
        w.flush();
    }

    static void stop(Process p) throws Exception {
        // A null process or one that has already exited is left alone.
        if (p != null && p.isAlive()) {
            command(p, "stop");
            if (!p.waitFor(10, TimeUnit.SECONDS)) {
                p.destroyForcibly();
            }
        }
    }

    static String read(File f) {
        try {
            // A missing or unreadable file reads as "", so await keeps polling until the output
            // appears.
            return f.exists() ? Files.readString(f.toPath()) : "";
        } catch (IOException e) {
            return "";
        }
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the deadline, so a condition that turns true late still
        // returns. fail throws, which ends the loop.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean();) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            Thread.sleep(50);
        }
    }
}
