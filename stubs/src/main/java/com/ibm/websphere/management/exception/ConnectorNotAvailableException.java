// Stand-in for the application server's part of this name: the admin connector cannot be reached.
package com.ibm.websphere.management.exception;

public class ConnectorNotAvailableException extends ConnectorException {
    public ConnectorNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
