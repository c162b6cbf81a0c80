// Stand-in for the application server's part of this name: one call handed to a sink, completed with its result.
package com.ibm.wsspi.hamanager.saferpc;

import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;

public class RPCToken {
    private final Method method;
    private final Object[] args;
    final CompletableFuture<Object> result = new CompletableFuture<>();

    RPCToken(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public Method getRPCMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }

    public void complete(Object value) {
        result.complete(value);
    }

    public void exception(Throwable t) throws RPCException {
        if (!result.completeExceptionally(t)) {
            throw new RPCException("call already completed");
        }
    }
}
