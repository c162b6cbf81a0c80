package com.ibm.ws.xd.hamitem.exception;

/**
 * The group of an HA managed item is disabled: no member runs a non-local method, no member may be enabled.
 */
public class GroupDisabledException extends RuntimeException {
    public GroupDisabledException(String message) {
        super(message);
    }
}
