package com.ibm.ws.taskmanagement.task;

import java.io.Serializable;
import java.util.Arrays;

import javax.management.ObjectName;

/** The steps a planned task proposes, and the MBean that executes them once the task is approved. */
public class TaskActionPlan implements Serializable {
    final ObjectName executor;
    final long timeout;
    final ActionPlanStep[] steps;

    TaskActionPlan(ObjectName executor, long timeout, ActionPlanStep[] steps) {
        this.executor = executor;
        this.timeout = timeout;
        this.steps = steps;
    }

    public ObjectName getExecutor() {
        return executor;
    }

    public String toString() {
        return Arrays.toString(steps) + " by " + executor + " within " + timeout + " ms";
    }
}
