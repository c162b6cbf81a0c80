package com.ibm.ws.taskmanagement.task;

import java.io.Serializable;
import java.util.Arrays;

/** An object a task is about: a service class, dynamic cluster or node, with its severity and monitors. */
public class TaskTargetObject implements Serializable {
    final String description;
    final byte severity;
    final TargetObjectMonitor[] monitors;

    public TaskTargetObject(String description, byte severity, TargetObjectMonitor[] monitors) {
        this.description = description;
        this.severity = severity;
        this.monitors = monitors;
    }

    public byte getSeverity() {
        return severity;
    }

    public TargetObjectMonitor[] getMonitors() {
        return monitors;
    }

    public String toString() {
        return description + " (severity " + severity + ", " + Arrays.toString(monitors) + ")";
    }
}
