package com.ibm.ws.xd.placement.controller.impl;

import static org.junit.jupiter.api.Assertions.fail;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.runtime.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * A copy of the sample cell for a test and its node agent in this JVM (its servers run in their own JVMs, launched
 * by it); what this JVM prints is kept for the test to read.
 */
final class Cell {
    static final String GROUP = "cells/SampleCell/nodegroups/SampleNodeGroup/";
    static final String CLUSTER = GROUP + "dynamicclusters/SampleCluster/dynamiccluster.xml";
    static final String PC = "WebSphere:type=PlacementControllerMBean,* ";
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        System.setProperty("xd.placement.sensor.ms", "300");
        System.setProperty("xd.pmi.async.interval", "300");
        System.setProperty("xd.config.poll.ms", "200");
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (OUT) {
                    OUT.write(b);
                }
            }
        }, true));
    }

    final Path config;
    Launcher.Server nodeAgent;

    Cell() throws IOException {
        config = Files.createTempDirectory("placement-cell");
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

    /** Replaces text in a document of the cell (an administrator's edit). */
    Cell edit(String path, String from, String to) throws IOException {
        Path file = config.resolve(path);
        String text = Files.readString(file);
        if (!text.contains(from)) {
            throw new IllegalArgumentException(from + " not in " + path);
        }
        Files.writeString(file, text.replace(from, to));
        return this;
    }

    void write(String path, String text) throws IOException {
        Files.createDirectories(config.resolve(path).getParent());
        Files.writeString(config.resolve(path), text);
    }

    Cell startNodeAgent() {
        nodeAgent = Launcher.start("NodeAgent", "SampleCell", "SampleNode", "nodeagent", config.toString());
        return this;
    }

    String invoke(String mbean, String operation) {
        return nodeAgent.command("invoke " + mbean + operation);
    }

    /** Stops the servers the node agent launched, then the node agent. */
    void stop(String... servers) {
        for (String server : servers) {
            invoke("WebSphere:type=NodeAgent,* ", "stop " + server + " 20");
        }
        nodeAgent.stop();
    }

    static boolean answers(String server) {
        try {
            AdminServiceFactory.getAdminService().getAdminClient("SampleNode", server);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether a request on the web module at this port was served. */
    static boolean served(int port) {
        try {
            request(port, 1);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void request(int port, int workMs) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/notes/?work=" + workMs).openStream()) {
            in.readAllBytes();
        }
    }

    /** What this JVM printed from the given offset on. */
    static String out(int from) {
        synchronized (OUT) {
            return OUT.toString().substring(from);
        }
    }

    static int mark() {
        synchronized (OUT) {
            return OUT.size();
        }
    }

    /** The last number the pattern's first group matched in the output since the offset; -1 if none. */
    static double last(int from, String regex) {
        Matcher m = Pattern.compile(regex).matcher(out(from));
        double value = -1;
        while (m.find()) {
            value = Double.parseDouble(m.group(1));
        }
        return value;
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 40000; !condition.getAsBoolean();) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            Thread.sleep(100);
        }
    }
}
