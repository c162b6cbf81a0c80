/*
 * Runs real CORBA ORBs in one JVM to check the partition key that WpfHelper sets. The first test
 * checks that WpfHelper.set stores the key in the client ORB's PICurrent slot. The second test
 * checks that a request carrying the key is refused with a SystemException, without reaching the
 * servant, until WPFServerRequestInterceptor.registerData names that partition. Each test builds
 * its ORBs through orb(), and destroy shuts down whichever of the two fields were set.
 */
package com.ibm.websphere.wpf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.ws.wpf.plugin.WPFClientRequestInterceptor;
import com.ibm.ws.wpf.plugin.WPFServerRequestInterceptor;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.SystemException;
import org.omg.PortableInterceptor.Current;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/** WpfHelper.set with real ORBs that have the partition key's interceptors. */
class WpfHelperTest {
    ORB client;
    ORB server;

    static ORB orb() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true"); // the ORB library on Java 17
        Properties props = new Properties();
        // The key's suffix names the ORB initializer class to load, and the value is ignored.
        props.put("org.omg.PortableInterceptor.ORBInitializerClass." + WPFClientRequestInterceptor.class.getName(), "");
        // Binds the ORB to the loopback address, so the references it exports point to 127.0.0.1.
        props.put("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        // a refused request (TRANSIENT) is retried by the client ORB for 200 ms, then fails
        props.put("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "100:200:100");
        // Each call makes a separate ORB instance with the same interceptor setup, whether it is
        // used as the client or the server.
        return ORB.init(new String[0], props);
    }

    @AfterEach
    void destroy() {
        // A test may set only one of the two fields, so a null field is skipped.
        for (ORB orb : new ORB[] {client, server}) {
            if (orb != null) {
                orb.destroy();
            }
        }
    }

    @Test
    void setPutsThePartitionKeyIntoTheSlotOfTheCallingThread() throws Exception {
        client = orb();
        WpfHelper.set("P1", client);
        // PICurrent is the per-thread slot table that set filled, so the lookup runs on the same
        // thread that called set.
        Current current = (Current) client.resolve_initial_references("PICurrent");
        assertEquals("P1", current.get_slot(WPFClientRequestInterceptor.sid_partition).extract_string());
    }

    @Test
    void aRequestWithAPartitionKeyReachesOnlyAServerWhereThePartitionIsActive() throws Exception {
        server = orb();
        // The POA manager starts in the holding state, so requests would wait rather than be
        // dispatched until activate is called.
        POA poa = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        AtomicInteger calls = new AtomicInteger();
        // The dynamic servant counts its calls and declares zero arguments, which DSI requires
        // before set_result. It then answers "done".
        String ior = server.object_to_string(poa.servant_to_reference(new DynamicImplementation() {
            public void invoke(ServerRequest request) {
                calls.incrementAndGet();
                request.arguments(server.create_list(0));
                Any result = server.create_any();
                result.insert_string("done");
                request.set_result(result);
            }

            // Gives the repository id that the exported reference carries.
            public String[] _all_interfaces(POA poa, byte[] id) {
                return new String[] {"IDL:sample/Teller:1.0"};
            }
        }));
        client = orb();
        org.omg.CORBA.Object teller = client.string_to_object(ior);
        // The key is set on the calling thread before the request, so the client interceptor can
        // attach it.
        WpfHelper.set("P7", client);
        assertThrows(SystemException.class, () -> call(teller));
        // No call was counted, so the request was rejected before it reached the servant.
        assertEquals(0, calls.get());
        // After registering P7, the same reference and key succeed, and the count goes from 0 to
        // 1.
        WPFServerRequestInterceptor.registerData("P7");
        assertEquals("done", call(teller));
        assertEquals(1, calls.get());
    }

    /**
     * Sends a DII request "work" that expects a string back.
     */
    String call(org.omg.CORBA.Object target) {
        Request r = target._request("work");
        r.set_return_type(client.get_primitive_tc(TCKind.tk_string));
        r.invoke();
        // A DII invoke records a failure in the request's environment instead of throwing it, so
        // it is rethrown here for assertThrows. A SystemException is a RuntimeException, so the
        // cast holds for it.
        if (r.env().exception() != null) {
            throw (RuntimeException) r.env().exception();
        }
        return r.return_value().extract_string();
    }
}
