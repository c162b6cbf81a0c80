/*
 * Subscribes itself to one subject once its fields are set, then passes each WeightsMessage posted
 * there to its client.
 */
package com.ibm.wsmm.grm.comm;

import com.ibm.wsmm.comm.CommAdapter;
import com.ibm.wsmm.comm.CommSubscriber;

/** Hands each speed request message of its subject to its client, until shutdown. */
public class WFSReceiver implements CommSubscriber {
    public interface Client {
        void consumeSetWeights(WeightsMessage wm);
    }

    private final CommAdapter comm;
    private final String subject;
    private final Client client;

    public WFSReceiver(CommAdapter comm, String subject, Client client) {
        this.comm = comm;
        this.subject = subject;
        this.client = client;
        comm.subscribe(subject, this);
    }

    public void consume(String subject, long timestamp, String requestor, Object msg) {
        // Messages of any other type on the subject are dropped without notice.
        if (msg instanceof WeightsMessage) {
            client.consumeSetWeights((WeightsMessage) msg);
        }
    }

    public void shutdown() {
        // Passes this receiver, so only its own subscription ends and any others on the subject
        // stay.
        comm.unsubscribe(subject, this);
    }
}
