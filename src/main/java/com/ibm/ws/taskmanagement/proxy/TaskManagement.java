package com.ibm.ws.taskmanagement.proxy;

/** The operations of the TaskManagement MBean. */
public interface TaskManagement {
    /** One line per task: id, state, the task and its last status. */
    String[] getTasks();

    /** Approves the task: its executor MBean is asked to execute the plan. */
    String approve(long globalId);
}
