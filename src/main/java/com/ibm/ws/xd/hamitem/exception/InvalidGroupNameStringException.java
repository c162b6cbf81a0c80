package com.ibm.ws.xd.hamitem.exception;

/**
 * A group identifier holds characters an HA group name cannot take.
 */
public class InvalidGroupNameStringException extends Exception {
    public InvalidGroupNameStringException(String groupName, String reasons) {
        super("invalid group name string [" + groupName + "]: " + reasons);
    }
}
