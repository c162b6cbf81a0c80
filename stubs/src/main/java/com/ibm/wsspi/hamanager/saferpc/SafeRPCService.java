// Stand-in for the application server's part of this name: makes safe RPC clients and servers for an RPC name.
package com.ibm.wsspi.hamanager.saferpc;

public interface SafeRPCService {
    SafeRPCClientFactory createClientFactory(String rpcName);

    SafeRPCServer createServer(String rpcName);
}
