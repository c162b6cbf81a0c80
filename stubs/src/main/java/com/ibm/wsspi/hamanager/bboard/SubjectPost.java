// Stand-in for the application server's part of this name: this process's post on a subject.
package com.ibm.wsspi.hamanager.bboard;

public class SubjectPost {
    private final BulletinBoardFactory factory;
    final SubjectInfo subject;
    boolean closed;

    SubjectPost(BulletinBoardFactory factory, SubjectInfo subject) {
        this.factory = factory;
        this.subject = subject;
    }

    public void updatePost(byte[] value) throws SubjectPostClosedException {
        factory.update(this, value);
    }

    public void close() throws SubjectPostClosedException {
        factory.close(this);
    }
}
