package com.ibm.wsspi.odc;

/** A failure of an operation on an ODC tree. */
public class ODCException extends Exception {
    public ODCException(String message) {
        super(message);
    }
}
