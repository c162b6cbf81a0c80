package com.ibm.ws.wpf.plugin;

import java.nio.charset.StandardCharsets;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.TCKind;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.InvalidSlot;

/**
 * The ORB initializer of the partition key (named by the ORB property
 * org.omg.PortableInterceptor.ORBInitializerClass.com.ibm.ws.wpf.plugin.WPFClientRequestInterceptor): it allocates
 * the PICurrent slot {@link #sid_partition} that WpfHelper.set fills and registers the client and server
 * interceptors. As client interceptor it sends the slot's partition key with each request in the service context
 * {@link #PARTITION_CONTEXT_ID}.
 */
public class WPFClientRequestInterceptor extends LocalObject implements ORBInitializer, ClientRequestInterceptor {
    /** The service context that carries the partition key (UTF-8). */
    public static final int PARTITION_CONTEXT_ID = 0x57504601;

    /** The PICurrent slot of the partition key; -1 until an ORB was initialized. */
    public static int sid_partition = -1;

    public void pre_init(ORBInitInfo info) {
    }

    public void post_init(ORBInitInfo info) {
        sid_partition = info.allocate_slot_id();
        try {
            info.add_client_request_interceptor(new WPFClientRequestInterceptor());
            info.add_server_request_interceptor(new WPFServerRequestInterceptor());
        } catch (DuplicateName e) {
            throw new INITIALIZE("WPF interceptor registered twice: " + e.name);
        }
    }

    public void send_request(ClientRequestInfo ri) {
        try {
            Any key = ri.get_slot(sid_partition);
            if (key.type().kind() == TCKind.tk_string) {
                ri.add_request_service_context(new ServiceContext(PARTITION_CONTEXT_ID,
                        key.extract_string().getBytes(StandardCharsets.UTF_8)), true);
            }
        } catch (InvalidSlot e) {
            // no partition slot in this ORB: the request goes without a key
        }
    }

    public void send_poll(ClientRequestInfo ri) {
    }

    public void receive_reply(ClientRequestInfo ri) {
    }

    public void receive_exception(ClientRequestInfo ri) {
    }

    public void receive_other(ClientRequestInfo ri) {
    }

    public String name() {
        return "WPFClientRequestInterceptor";
    }

    public void destroy() {
    }
}
