package com.ibm.ws.taskmanagement.task;

import java.io.Serializable;

/** How the action plan of an approved task ended: 10 not approved in time, 30 complete, 40 aborted. */
public class ActionPlanStatus implements Serializable {
    final long globalId;
    final long token;
    final TaskMessage message;
    final byte status;

    ActionPlanStatus(long globalId, long token, TaskMessage message, byte status) {
        this.globalId = globalId;
        this.token = token;
        this.message = message;
        this.status = status;
    }

    public long getGlobalId() {
        return globalId;
    }

    public long getToken() {
        return token;
    }

    public String toString() {
        return "status " + status + ": " + message;
    }
}
