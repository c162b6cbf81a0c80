// Stand-in for the application server's part of this name: a bulletin board exception.
package com.ibm.wsspi.hamanager.bboard;

public class SubjectSubscriptionClosedException extends Exception {
    public SubjectSubscriptionClosedException(String message) {
        super(message);
    }
}
