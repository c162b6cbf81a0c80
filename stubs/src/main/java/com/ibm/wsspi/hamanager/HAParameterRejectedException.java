// Stand-in for the application server's part of this name: an HA manager exception.
package com.ibm.wsspi.hamanager;

public class HAParameterRejectedException extends HAException {
    public HAParameterRejectedException(String message) {
        super(message);
    }
}
