package com.ibm.ws.xd.hamitem.exception;

/**
 * An HA managed item, or the service behind it, could not be set up.
 */
public class HAMComponentInitException extends Exception {
    public HAMComponentInitException() {
    }

    public HAMComponentInitException(String message) {
        super(message);
    }

    public HAMComponentInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
