// Stand-in for the application server's part of this name: an HA manager exception.
package com.ibm.wsspi.hamanager;

public class HAInternalStateException extends HAException {
    public HAInternalStateException(String message) {
        super(message);
    }
}
