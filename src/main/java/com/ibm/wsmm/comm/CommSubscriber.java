package com.ibm.wsmm.comm;

/**
 * Receives the messages of the subjects it subscribed to through a CommAdapter.
 */
public interface CommSubscriber {
    /**
     * @param subject   the subject (subject/subtopic) the message was posted on
     * @param timestamp when the sender posted it
     * @param requestor the sender's id
     * @param msg       the message body
     */
    void consume(String subject, long timestamp, String requestor, Object msg);
}
