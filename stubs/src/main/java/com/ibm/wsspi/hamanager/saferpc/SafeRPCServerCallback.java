// Stand-in for the application server's part of this name: the sink that serves the calls of an RPC name.
package com.ibm.wsspi.hamanager.saferpc;

public interface SafeRPCServerCallback {
    void handleRPC(RPCToken token);
}
