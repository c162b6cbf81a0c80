// Stand-in for the application server's part of this name: the base of the server's checked exceptions.
package com.ibm.ws.exception;

public class WsException extends Exception {
    public WsException() {
    }

    public WsException(String message) {
        super(message);
    }

    public WsException(String message, Throwable cause) {
        super(message, cause);
    }

    public WsException(Throwable cause) {
        super(cause);
    }
}
