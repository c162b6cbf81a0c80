// Stand-in for the application server's part of this name: an HA manager exception.
package com.ibm.wsspi.hamanager;

public class HAException extends Exception {
    public HAException(String message) {
        super(message);
    }

    public HAException(String message, Throwable cause) {
        super(message, cause);
    }
}
