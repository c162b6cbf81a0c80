package com.ibm.websphere.wpf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.ws.wpf.plugin.WPFClientRequestInterceptor;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableInterceptor.Current;

/** WpfHelper.set with a real ORB whose initializer is the partition key's. */
class WpfHelperTest {
    @Test
    void setPutsThePartitionKeyIntoTheSlotOfTheCallingThread() throws Exception {
        Properties props = new Properties();
        props.put("org.omg.PortableInterceptor.ORBInitializerClass." + WPFClientRequestInterceptor.class.getName(), "");
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true"); // the ORB library on Java 17
        ORB orb = ORB.init(new String[0], props);
        try {
            WpfHelper.set("P1", orb);
            Current current = (Current) orb.resolve_initial_references("PICurrent");
            assertEquals("P1", current.get_slot(WPFClientRequestInterceptor.sid_partition).extract_string());
        } finally {
            orb.destroy();
        }
    }
}
