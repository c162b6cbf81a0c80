package com.ibm.ws.xd.hamitem.exception;

/**
 * An HA managed item could not join its group.
 */
public class CouldNotAddHAManagedItemException extends Exception {
    public CouldNotAddHAManagedItemException(String message, Exception cause) {
        super(message, cause);
    }
}
