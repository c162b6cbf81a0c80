// Stand-in for the application server's part of this name: told when a subscribed subject's values change.
package com.ibm.wsspi.hamanager.bboard;

public interface SubjectSubscriptionEvents {
    void updated(SubjectSubscription subscription);
}
