/*
 * Carries one originator's batch of tasks to the service, which stores them one by one in array
 * order.
 */
package com.ibm.ws.taskmanagement.task;

import java.io.Serializable;
import java.util.Arrays;

/** The tasks one originator reports at a time. */
public class TaskReport implements Serializable {
    final String originatorId;
    final Task[] tasks;

    TaskReport(String originatorId, Task[] tasks) {
        this.originatorId = originatorId;
        this.tasks = tasks;
    }

    /**
     * Returns the held array itself.
     */
    public Task[] getTasks() {
        return tasks;
    }

    public String toString() {
        return originatorId + " " + Arrays.toString(tasks);
    }
}
