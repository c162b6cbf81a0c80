// Stand-in for the application server's part of this name: gives the security context manager.
package com.ibm.ws.security.core;

public class ContextManagerFactory {
    private static final ContextManager INSTANCE = new ContextManager();

    public static ContextManager getInstance() {
        return INSTANCE;
    }
}
