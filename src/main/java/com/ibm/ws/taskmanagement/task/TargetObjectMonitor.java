package com.ibm.ws.taskmanagement.task;

import java.io.Serializable;

/** What a task's target object is watched by (response time, configuration, CPU). */
public class TargetObjectMonitor implements Serializable {
    final String kind;

    public TargetObjectMonitor(String kind) {
        this.kind = kind;
    }

    public String toString() {
        return kind;
    }
}
