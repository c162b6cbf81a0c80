// Stand-in for the application server's part of this name: the safe RPC service over a bulletin board.
package com.ibm.ws.hamanager.saferpc;

import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCClientFactory;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCServer;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCService;

/** Calls reach the sink that the active member added for the same RPC name and interface in this process. */
public class SafeRPCFactoryImpl implements SafeRPCService {
    public SafeRPCFactoryImpl(BulletinBoard board, String serverName) {
    }

    public SafeRPCClientFactory createClientFactory(String rpcName) {
        return new SafeRPCClientFactory(rpcName);
    }

    public SafeRPCServer createServer(String rpcName) {
        return new SafeRPCServer(rpcName);
    }
}
