// Stand-in for the application server's part of this name: makes proxies that call the sink of an RPC name.
package com.ibm.wsspi.hamanager.saferpc;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A proxy call hands an RPCToken to the current sink on a pool thread and waits up to the timeout for its result. */
public class SafeRPCClientFactory {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "SafeRPC");
        t.setDaemon(true);
        return t;
    });

    private final String rpcName;
    private boolean closed;

    public SafeRPCClientFactory(String rpcName) {
        this.rpcName = rpcName;
    }

    public Object createRPCProxy(Class iface, long timeout) {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            SafeRPCServer sink = SafeRPCServer.SINKS.get(SafeRPCServer.key(rpcName, iface));
            if (closed || sink == null) {
                throw new RPCException("no sink serves " + SafeRPCServer.key(rpcName, iface));
            }
            RPCToken token = new RPCToken(method, args);
            POOL.execute(() -> sink.callback.handleRPC(token));
            try {
                return token.result.get(timeout, TimeUnit.MILLISECONDS);
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                throw cause instanceof java.lang.reflect.InvocationTargetException
                        ? ((java.lang.reflect.InvocationTargetException) cause).getTargetException() : cause;
            } catch (TimeoutException e) {
                throw new RPCException("no answer from " + SafeRPCServer.key(rpcName, iface) + " within " + timeout + " ms");
            }
        });
    }

    public void close() throws RPCException {
        closed = true;
    }
}
