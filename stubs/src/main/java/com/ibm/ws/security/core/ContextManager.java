// Stand-in for the application server's part of this name: runs an action as the system identity.
package com.ibm.ws.security.core;

import com.ibm.ws.management.util.SecurityHelper;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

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
}
