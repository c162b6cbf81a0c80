// Stand-in for the application server's part of this name: a workspace operation failed.
package com.ibm.ws.sm.workspace;

public class WorkSpaceException extends Exception {
    public WorkSpaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
