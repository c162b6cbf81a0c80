// Stand-in for the application server's part of this name: a runtime component's lifecycle exception.
package com.ibm.ws.exception;

public class RuntimeError extends Exception {
    public RuntimeError() {
    }

    public RuntimeError(String message) {
        super(message);
    }

    public RuntimeError(Throwable cause) {
        super(cause);
    }

    public RuntimeError(String message, Throwable cause) {
        super(message, cause);
    }
}
