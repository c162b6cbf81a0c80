// Stand-in for the application server's part of this name: an HA manager exception.
package com.ibm.wsspi.hamanager;

public class NoPolicyDefinedForGroupException extends HAException {
    public NoPolicyDefinedForGroupException(String message) {
        super(message);
    }
}
