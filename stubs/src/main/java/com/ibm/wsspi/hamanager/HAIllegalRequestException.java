// Stand-in for the application server's part of this name: an HA manager exception.
package com.ibm.wsspi.hamanager;

public class HAIllegalRequestException extends HAException {
    public HAIllegalRequestException(String message) {
        super(message);
    }
}
