// Stand-in for the application server's part of this name: a safe RPC failure.
package com.ibm.wsspi.hamanager.saferpc;

public class RPCException extends Exception {
    public RPCException(String message) {
        super(message);
    }

    public RPCException(String message, Throwable cause) {
        super(message, cause);
    }
}
