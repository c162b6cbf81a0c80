package com.ibm.ws.taskmanagement.exceptions;

/** The task management service did not take a report or status. */
public class TaskManagementSubmissionFailedException extends Exception {
    public TaskManagementSubmissionFailedException(String message) {
        super(message);
    }
}
