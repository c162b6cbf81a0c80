/*
 * Starts one managed process for the whole class and takes the bulletin-board adapter from the
 * running component's singleton. Each test uses its own topic. Delivery is asynchronous, so tests
 * wait with `await` for a message to arrive, or sleep before checking that one did not. The last
 * test starts a second component without the core stack service and then puts the shared state
 * back.
 */
package com.ibm.ws.xd.comm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.runtime.Launcher;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.wsmm.comm.CommAdapter;
import com.ibm.wsmm.comm.CommSubscriber;
import com.ibm.wsspi.hamanager.corestack.CoreStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The bulletin-board component as the launcher starts it, and its adapter's publish and subscribe. */
class BBAdapterTest {
    static Launcher.Server server;
    static CommAdapter adapter;

    /**
     * Records each delivery as "subject:message". The list is synchronized because consume can run
     * on a thread other than the test's.
     */
    static class Received implements CommSubscriber {
        final List<String> messages = Collections.synchronizedList(new ArrayList<>());

        public void consume(String subject, long timestamp, String requestor, Object msg) {
            messages.add(subject + ":" + msg);
        }
    }

    @BeforeAll
    static void start() {
        server = Launcher.start("ManagedProcess", "SampleCell", "SampleNode", "server1", "stubs/config");
        adapter = BBComponentImpl.getInstance().getAdapter();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Checks up to 200 times at 50 ms intervals, about 10 seconds, then asserts one last time so
     * that a condition that never holds fails the test.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void postsReachSubscribersUntilTheyUnsubscribe() throws Exception {
        Received r = new Received();
        adapter.subscribe("weights", r);
        adapter.doPost("weights", "w=1");
        await(() -> r.messages.contains("weights:w=1"));
        assertTrue(adapter.unsubscribe("weights", r));
        adapter.doPost("weights", "w=2");
        // Gives the second post time to be delivered before asserting that it was not.
        Thread.sleep(300);
        assertFalse(r.messages.contains("weights:w=2"));
    }

    @Test
    void subscribersOfAllSubtopicsGetEachNewSubtopic() throws Exception {
        Received r = new Received();
        // The ng1 subtopic is posted before the subscription, yet the all-subtopics subscriber
        // still receives it. The subject is delivered as "topic/subtopic".
        adapter.doPostSubtopic("stats", "ng1", "cpu=10");
        adapter.subscribeAllSubtopics("stats", r);
        await(() -> r.messages.contains("stats/ng1:cpu=10"));
        adapter.doPostSubtopic("stats", "ng2", "cpu=20");
        await(() -> r.messages.contains("stats/ng2:cpu=20"));
        assertTrue(adapter.unubscribeAllSubtopics("stats", r));
        // Removing the all-subtopics subscription also ends the subscription to each existing
        // subtopic.
        assertFalse(adapter.isSubscribed("stats/ng1", r));
    }

    @Test
    void attributeFiltersDropMessagesThatDoNotMatch() throws Exception {
        Received r = new Received();
        // Subscribes with the attribute list {"ng1"}, so only posts carrying a matching attribute
        // are delivered.
        adapter.subscribe("filtered", null, new String[] {"ng1"}, r);
        adapter.doPost("filtered", new String[] {"ng1"}, "match");
        await(() -> r.messages.contains("filtered:match"));
        adapter.doPost("filtered", new String[] {"ng2"}, "nomatch");
        // "match2" is posted after "nomatch", so waiting for match2 gives nomatch time to arrive
        // before the test checks that it did not.
        adapter.doPost("filtered", new String[] {"ng1"}, "match2");
        await(() -> r.messages.contains("filtered:match2"));
        assertFalse(r.messages.contains("filtered:nomatch"));
    }

    @Test
    void aStartWithoutTheCoreStackFails() {
        // The running instance and the core stack service are saved first. The finally block
        // restores both, so later tests in the class still find the started component.
        BBComponentImpl running = BBComponentImpl.instance;
        Object coreStack = ComponentImpl.SERVICES.remove(CoreStack.class);
        try {
            assertThrows(RuntimeError.class, () -> new BBComponentImpl().start());
        } finally {
            ComponentImpl.SERVICES.put(CoreStack.class, coreStack);
            BBComponentImpl.instance = running;
        }
    }
}
