// Stand-in for the application server's part of this name: where a member adds its sink for an RPC name.
package com.ibm.wsspi.hamanager.saferpc;

import com.ibm.wsspi.hamanager.HAException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SafeRPCServer {
    /** The sink of each "rpcName|interface", with the server that added it. */
    static final Map<String, SafeRPCServer> SINKS = new ConcurrentHashMap<>();

    private final String rpcName;
    SafeRPCServerCallback callback;

    public SafeRPCServer(String rpcName) {
        this.rpcName = rpcName;
    }

    static String key(String rpcName, Class iface) {
        return rpcName + "|" + iface.getName();
    }

    public void addSink(Class iface, SafeRPCServerCallback callback) throws HAException {
        this.callback = callback;
        if (SINKS.putIfAbsent(key(rpcName, iface), this) != null && SINKS.get(key(rpcName, iface)) != this) {
            throw new HAException("another member serves " + key(rpcName, iface));
        }
    }

    /** Removes this server's sink only. */
    public void removeSink(Class iface) {
        SINKS.remove(key(rpcName, iface), this);
    }
}
