// Stand-in for the application server's part of this name: an admin client connector failure.
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception {
    public ConnectorException(String message) {
        super(message);
    }

    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }
}
