/*
 * Builds monitors whose kind is a fixed text, and target objects whose description names the kind
 * of object followed by the given names. Severity and monitors pass through unchanged, and these
 * texts are what the tasks' toString shows.
 */
package com.ibm.ws.taskmanagement.util;

import com.ibm.ws.taskmanagement.task.TargetObjectMonitor;
import com.ibm.ws.taskmanagement.task.TaskTargetObject;

/** Creates the target objects of tasks and their monitors. */
public class TaskHelper {

    /**
     * Each call returns a new monitor.
     */
    public static TargetObjectMonitor createApplicationResponseTimeTargetMonitor() {
        return new TargetObjectMonitor("application response time");
    }

    public static TargetObjectMonitor createDynamicClusterConfigurationTargetMonitor() {
        return new TargetObjectMonitor("dynamic cluster configuration");
    }

    public static TargetObjectMonitor createNodeCPUTargetMonitor() {
        return new TargetObjectMonitor("node CPU");
    }

    public static TaskTargetObject createServiceClassTargetObject(String serviceClass, byte severity,
            TargetObjectMonitor[] monitors) {
        return new TaskTargetObject("service class " + serviceClass, severity, monitors);
    }

    /**
     * The policy follows in parentheses: cluster dc1 with policy p gives "dynamic cluster dc1
     * (p)".
     */
    public static TaskTargetObject createDynamicClusterTargetObject(String cluster, String policy, byte severity,
            TargetObjectMonitor[] monitors) {
        return new TaskTargetObject("dynamic cluster " + cluster + " (" + policy + ")", severity, monitors);
    }

    public static TaskTargetObject createNodeTargetObject(String node, byte severity, TargetObjectMonitor[] monitors) {
        return new TaskTargetObject("node " + node, severity, monitors);
    }
}
