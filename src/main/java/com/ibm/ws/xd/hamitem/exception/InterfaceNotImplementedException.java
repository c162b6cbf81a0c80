package com.ibm.ws.xd.hamitem.exception;

/**
 * An HA managed item does not implement the MBean interface it was created with.
 */
public class InterfaceNotImplementedException extends Exception {
    public InterfaceNotImplementedException(Class anInterface, Class implementation) {
        super(implementation.getName() + " does not implement " + anInterface.getName());
    }
}
