/*
 * Builds the task, report, message, plan and status values; their constructors are
 * package-private, so code outside this package creates them only through these methods, which
 * pass their arguments on unchanged.
 */
package com.ibm.ws.taskmanagement.task;

import java.util.Arrays;

import javax.management.ObjectName;

/** Creates the task management values. */
public class TaskFactory {

    /** A step that invokes an operation on the MBeans matching target. */
    public static ActionPlanStep createOperationActionPlanStep(ObjectName target, String operation, String[] signature,
            Object[] params) {
        return new Operation(target, operation, signature, params);
    }

    public static TaskMessage createTaskMessage(String key, Object[] args, String text, String bundle) {
        return new TaskMessage(key, args, text, bundle);
    }

    /**
     * The executor sends this back to the service, which accepts it only when globalId and token
     * are those passed to execute.
     */
    public static ActionPlanStatus createActionPlanStatus(long globalId, long token, TaskMessage message, byte status) {
        return new ActionPlanStatus(globalId, token, message, status);
    }

    /**
     * The boolean is not passed on to the task.
     */
    public static PlannedTask createPlannedTask(String originatorId, boolean unused, TaskMessage message, byte severity,
            TaskTargetObject[] targets, byte type, TaskActionPlan plan, long timeout) {
        return new PlannedTask(originatorId, message, severity, targets, type, plan, timeout);
    }

    /**
     * The boolean is not kept; the report holds the tasks array as given.
     */
    public static TaskReport createTaskReport(String originatorId, boolean unused, Task[] tasks) {
        return new TaskReport(originatorId, tasks);
    }

    public static TaskActionPlan createTaskActionPlan(ObjectName executor, long timeout, ActionPlanStep[] steps) {
        return new TaskActionPlan(executor, timeout, steps);
    }

    /**
     * Records the call as given; its text leaves out the signature, so operation restart with
     * params a and 1 reads "restart[a, 1] on " followed by the target.
     */
    private static class Operation implements ActionPlanStep {
        final ObjectName target;
        final String operation;
        final String[] signature;
        final Object[] params;

        Operation(ObjectName target, String operation, String[] signature, Object[] params) {
            this.target = target;
            this.operation = operation;
            this.signature = signature;
            this.params = params;
        }

        public String toString() {
            return operation + Arrays.toString(params) + " on " + target;
        }
    }
}
