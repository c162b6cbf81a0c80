// Stand-in for the application server's part of this name: a subscription to a subject's values.
package com.ibm.wsspi.hamanager.bboard;

public class SubjectSubscription {
    private final BulletinBoardFactory factory;
    final SubjectInfo subject;
    final SubjectSubscriptionEvents events;
    boolean closed;

    SubjectSubscription(BulletinBoardFactory factory, SubjectInfo subject, SubjectSubscriptionEvents events) {
        this.factory = factory;
        this.subject = subject;
        this.events = events;
    }

    /** The current value of every process that posts on the subject. */
    public SubjectValue[] getValues() throws SubjectSubscriptionClosedException {
        return factory.values(this);
    }

    public SubjectInfo getSubject() {
        return subject;
    }

    public void close() throws SubjectSubscriptionClosedException {
        factory.close(this);
    }
}
