// Stand-in for the application server's part of this name: an HA manager exception.
package com.ibm.wsspi.hamanager;

public class HAGroupLeftException extends HAException {
    public HAGroupLeftException(String message) {
        super(message);
    }
}
