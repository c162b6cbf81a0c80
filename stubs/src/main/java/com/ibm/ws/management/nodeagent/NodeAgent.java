// Stand-in for the application server's part of this name: a node agent's NodeAgent MBean, starting the node's servers in launcher JVMs.
package com.ibm.ws.management.nodeagent;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.ws.management.collaborator.DefaultRuntimeCollaborator;
import com.ibm.ws.runtime.component.ComponentImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each launched server runs "java -cp &lt;this class path&gt; com.ibm.ws.runtime.Launcher ManagedProcess cell node
 * server configFolder" with this JVM's -Dxd.* settings; its output goes to &lt;tmp&gt;/&lt;cell&gt;.&lt;node&gt;.&lt;server&gt;.log.
 * It is stopped through its admin command input ("stop"), and ends by itself when this process ends.
 */
public class NodeAgent implements NodeAgentMBean {
    /**
     * Keeps one child JVM per server name in children. launchProcess starts one only when none is
     * alive, and does so under the children lock, so two calls for the same server start one
     * process. It then waits on that child's latch, which the output-copying thread opens when a
     * line holds "Server <name> (". stop removes the entry first, so a later launch starts afresh.
     * It then writes the stop command, and if the timeout passes it destroys the process and
     * answers false.
     */
    private static final TraceComponent tc = Tr.register(NodeAgent.class, "NodeAgent", null);

    private final AdminService admin;
    private final Map<String, Child> children = new ConcurrentHashMap<>();

    private static class Child {
        Process process;
        final CountDownLatch started = new CountDownLatch(1);
    }

    NodeAgent(AdminService admin) {
        this.admin = admin;
    }

    /** Registers the NodeAgent MBean in a node agent (type=NodeAgent,node=..). */
    public static void register(AdminService admin) {
        if ("NodeAgent".equals(admin.getProcessType())) {
            new ComponentImpl().registerMBean("NodeAgent", new DefaultRuntimeCollaborator(new NodeAgent(admin), "NodeAgent"),
                    null, "NodeAgent", null);
        }
    }

    public Boolean launchProcess(String serverName, Integer timeout) {
        Child child;
        synchronized (children) {
            child = children.get(serverName);
            if (child == null || !child.process.isAlive()) {
                if (!new File(admin.getConfigRoot(), "cells/" + admin.getCellName() + "/nodes/" + admin.getNodeName()
                        + "/servers/" + serverName).isDirectory()) {
                    throw new IllegalArgumentException("no server " + serverName + " on node " + admin.getNodeName());
                }
                child = start(serverName);
                children.put(serverName, child);
            }
        }
        try {
            return timeout == null || timeout <= 0 || child.started.await(timeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    private Child start(String serverName) {
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path")));
        System.getProperties().forEach((k, v) -> {
            if (k.toString().startsWith("xd.")) {
                command.add("-D" + k + "=" + v);
            }
        });
        command.addAll(List.of("com.ibm.ws.runtime.Launcher", "ManagedProcess", admin.getCellName(), admin.getNodeName(),
                serverName, admin.getConfigRoot().getAbsolutePath()));
        File log = new File(System.getProperty("java.io.tmpdir"), admin.getCellName() + "." + admin.getNodeName() + "."
                + serverName + ".log");
        Child child = new Child();
        try {
            child.process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (Exception e) {
            throw new IllegalStateException("cannot launch " + serverName + ": " + e, e);
        }
        Tr.audit(tc, "Launched server " + serverName + " (pid " + child.process.pid() + "), output in " + log);
        Thread copier = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(child.process.getInputStream()));
                    Writer out = new FileWriter(log)) {
                for (String line; (line = in.readLine()) != null; out.flush()) {
                    out.write(line + System.lineSeparator());
                    if (line.contains("Server " + serverName + " (")) {
                        child.started.countDown();
                    }
                }
            } catch (Exception e) {
                // the process ended
            }
        }, "NodeAgent output of " + serverName);
        copier.setDaemon(true);
        copier.start();
        return child;
    }

    public Boolean stop(String serverName, Integer timeout) {
        Child child = children.remove(serverName);
        if (child == null || !child.process.isAlive()) {
            return Boolean.TRUE;
        }
        PrintWriter in = new PrintWriter(child.process.getOutputStream(), true);
        in.println("stop");
        Tr.audit(tc, "Stopping server " + serverName);
        try {
            if (timeout != null && timeout > 0 && !child.process.waitFor(timeout, TimeUnit.SECONDS)) {
                child.process.destroy();
                return Boolean.FALSE;
            }
        } catch (InterruptedException e) {
            child.process.destroy();
        }
        return Boolean.TRUE;
    }
}
