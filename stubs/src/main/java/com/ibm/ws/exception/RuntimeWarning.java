// Stand-in for the application server's part of this name: a runtime component's lifecycle exception.
package com.ibm.ws.exception;

public class RuntimeWarning extends Exception {
    public RuntimeWarning() {
    }

    public RuntimeWarning(String message) {
        super(message);
    }

    public RuntimeWarning(Throwable cause) {
        super(cause);
    }

    public RuntimeWarning(String message, Throwable cause) {
        super(message, cause);
    }
}
