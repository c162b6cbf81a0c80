package com.ibm.ws.xd.config.dc.exception;

/** No dynamic cluster of that name in the node group's configuration. */
public class DynamicClusterNotFoundException extends Exception {
    public DynamicClusterNotFoundException(String message) {
        super(message);
    }
}
