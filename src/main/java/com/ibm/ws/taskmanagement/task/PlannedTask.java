/*
 * Holds one proposed change as reported: its originator, message, severity, targets, type and
 * action plan. Its timeout, in milliseconds, is added to the task's submission time to show the
 * task as expired while it is still pending.
 */
package com.ibm.ws.taskmanagement.task;

import java.util.Arrays;

/** A change that waits for approval (type 2) or is carried out automatically (type 3). */
public class PlannedTask extends Task {
    final String originatorId;
    final TaskMessage message;
    final byte severity;
    final TaskTargetObject[] targets;
    final byte type;
    final TaskActionPlan plan;
    final long timeout;

    PlannedTask(String originatorId, TaskMessage message, byte severity, TaskTargetObject[] targets, byte type,
            TaskActionPlan plan, long timeout) {
        this.originatorId = originatorId;
        this.message = message;
        this.severity = severity;
        this.targets = targets;
        this.type = type;
        this.plan = plan;
        this.timeout = timeout;
    }

    public TaskActionPlan getActionPlan() {
        return plan;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * This text is what the service shows for the task in each getTasks line.
     */
    public String toString() {
        return "type " + type + ", severity " + severity + ", from " + originatorId + ": " + message + "; targets "
                + Arrays.toString(targets) + "; plan " + plan;
    }
}
