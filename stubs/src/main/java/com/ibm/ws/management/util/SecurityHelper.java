// Stand-in for the application server's part of this name: the server identity pushed on a thread.
package com.ibm.ws.management.util;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.security.auth.Subject;

public class SecurityHelper {
    private static final Subject SERVER = new Subject();
    private static final ThreadLocal<Deque<Subject>> INVOCATION = ThreadLocal.withInitial(ArrayDeque::new);

    public static Subject getServerSubject() {
        return SERVER;
    }

    public static void pushInvocationSubject(Subject subject) {
        INVOCATION.get().push(subject);
    }

    public static void popInvocationSubject(Subject subject) {
        INVOCATION.get().remove(subject);
    }
}
