// Stand-in for the application server's part of this name: a named bulletin board, as one user sees it.
package com.ibm.wsspi.hamanager.bboard;

import com.ibm.wsspi.hamanager.HAParameterRejectedException;

import java.util.ArrayList;
import java.util.List;

public class BulletinBoard {
    private final BulletinBoardFactory factory;
    private final String name;
    final List<Object> opened = new ArrayList<>();

    BulletinBoard(BulletinBoardFactory factory, String name) {
        this.factory = factory;
        this.name = name;
    }

    public SubjectInfo createSubject(BulletinBoardScope scope, String subject) throws HAParameterRejectedException {
        if (scope == null || subject == null) {
            throw new HAParameterRejectedException("a subject needs a scope and a name");
        }
        return new SubjectInfo(name + "|" + scope + "|" + subject, subject);
    }

    public SubjectPost createPost(SubjectInfo subject) throws HAParameterRejectedException, DuplicatePostException {
        return factory.createPost(this, subject);
    }

    public SubjectSubscription subscribe(SubjectInfo subject, SubjectSubscriptionEvents events)
            throws HAParameterRejectedException {
        return factory.subscribe(this, subject, events);
    }

    /** Closes the posts and subscriptions made through this board. */
    public void close() {
        factory.close(this);
    }
}
