package com.ibm.ws.xd.hamitem.exception;

/**
 * The HA managed item was permanently disabled and cannot be enabled again.
 */
public class PermanentlyDisabledException extends RuntimeException {
    public PermanentlyDisabledException(String message) {
        super(message);
    }
}
