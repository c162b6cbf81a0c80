// Stand-in for the application server's part of this name: a failure of the configuration repository.
package com.ibm.websphere.management.exception;

public class RepositoryException extends Exception {
    public RepositoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
