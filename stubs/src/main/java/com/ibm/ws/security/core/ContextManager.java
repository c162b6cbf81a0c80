// Stand-in for the application server's part of this name: runs an action as the system identity, gives the server identity to a thread.
package com.ibm.ws.security.core;

import com.ibm.websphere.security.WSSecurityException;
import com.ibm.ws.management.util.SecurityHelper;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public class ContextManager {
    public Object runAsSystem(PrivilegedExceptionAction action) throws PrivilegedActionException {
        SecurityHelper.pushInvocationSubject(SecurityHelper.getServerSubject());
        try {
            return action.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PrivilegedActionException(e);
        } finally {
            SecurityHelper.popInvocationSubject(SecurityHelper.getServerSubject());
        }
    }

    public Subject getServerSubject() throws WSSecurityException {
        return SecurityHelper.getServerSubject();
    }

    /** Makes the subject the identity of the calling thread (once, however often it is set). */
    public void setInvocationSubject(Subject subject) throws WSSecurityException {
        SecurityHelper.popInvocationSubject(subject);
        SecurityHelper.pushInvocationSubject(subject);
    }
}
