package com.ibm.ws.taskmanagement.task;

import java.io.Serializable;

/** One step of an action plan (see TaskFactory.createOperationActionPlanStep). */
public interface ActionPlanStep extends Serializable {
}
