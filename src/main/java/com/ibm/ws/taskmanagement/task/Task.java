package com.ibm.ws.taskmanagement.task;

import java.io.Serializable;

/** A task reported to the task management service. */
public abstract class Task implements Serializable {
}
