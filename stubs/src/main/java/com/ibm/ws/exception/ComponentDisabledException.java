// Stand-in for the application server's part of this name: a runtime component's lifecycle exception.
package com.ibm.ws.exception;

public class ComponentDisabledException extends Exception {
    public ComponentDisabledException() {
    }

    public ComponentDisabledException(String message) {
        super(message);
    }

    public ComponentDisabledException(Throwable cause) {
        super(cause);
    }

    public ComponentDisabledException(String message, Throwable cause) {
        super(message, cause);
    }
}
