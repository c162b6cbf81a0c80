package com.ibm.ws.wpf.plugin;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.TRANSIENT;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

/**
 * The server side of the partition key: it keeps the partitions active in this server (registered when a
 * partition is activated here, removed when it is deactivated) and refuses a request whose partition key names
 * a partition not active here with TRANSIENT, so that the client's routing tries another server.
 */
public class WPFServerRequestInterceptor extends LocalObject implements ServerRequestInterceptor {
    private static final Set<String> activePartitions = ConcurrentHashMap.newKeySet();

    public static void registerData(String partitionName) {
        activePartitions.add(partitionName);
    }

    public static void removeData(String partitionName) {
        activePartitions.remove(partitionName);
    }

    public void receive_request_service_contexts(ServerRequestInfo ri) {
        ServiceContext context;
        try {
            context = ri.get_request_service_context(WPFClientRequestInterceptor.PARTITION_CONTEXT_ID);
        } catch (BAD_PARAM e) {
            return; // a request without a partition key
        }
        String partition = new String(context.context_data, StandardCharsets.UTF_8);
        if (!activePartitions.contains(partition)) {
            throw new TRANSIENT("partition " + partition + " is not active in this server", 0, CompletionStatus.COMPLETED_NO);
        }
    }

    public void receive_request(ServerRequestInfo ri) {
    }

    public void send_reply(ServerRequestInfo ri) {
    }

    public void send_exception(ServerRequestInfo ri) {
    }

    public void send_other(ServerRequestInfo ri) {
    }

    public String name() {
        return "WPFServerRequestInterceptor";
    }

    public void destroy() {
    }
}
