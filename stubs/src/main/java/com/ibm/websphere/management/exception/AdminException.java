// Stand-in for the application server's part of this name: the admin service's checked exception.
package com.ibm.websphere.management.exception;

public class AdminException extends Exception {
    public AdminException(String message) {
        super(message);
    }

    public AdminException(Throwable cause) {
        super(cause);
    }

    public AdminException(Throwable cause, String message) {
        super(message, cause);
    }
}
