/*
 * Subscribes itself to one results subject as the last step of its constructor, then passes each
 * WsmmResultsMessage posted there to its client.
 */
package com.ibm.wsmm.grm.comm;

import com.ibm.wsmm.comm.CommAdapter;
import com.ibm.wsmm.comm.CommSubscriber;
import com.ibm.wsmm.comm.WsmmResultsMessage;

/** Hands each results message of its subject to its client, until shutdown. */
public class WsmmResultsReceiver implements CommSubscriber {
    public interface Client {
        void consumeResults(WsmmResultsMessage wrm);
    }

    private final CommAdapter comm;
    private final String subject;
    private final Client client;

    public WsmmResultsReceiver(CommAdapter comm, String subject, Client client) {
        this.comm = comm;
        this.subject = subject;
        this.client = client;
        comm.subscribe(subject, this);
    }

    public void consume(String subject, long timestamp, String requestor, Object msg) {
        // Any other message type is ignored, so the client only ever gets results messages.
        if (msg instanceof WsmmResultsMessage) {
            client.consumeResults((WsmmResultsMessage) msg);
        }
    }

    public void shutdown() {
        // Ends only this receiver's subscription, since it passes itself as the subscriber.
        comm.unsubscribe(subject, this);
    }
}
