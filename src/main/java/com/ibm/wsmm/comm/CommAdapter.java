/*
 * A sender posts serializable bodies on a subject or a subject/subtopic, with or without attribute
 * strings. Subscribers get them through CommSubscriber.consume, which names the subject/subtopic
 * each message came on.
 */
package com.ibm.wsmm.comm;

import java.io.Serializable;

/**
 * Publish and subscribe on subjects, their subtopics and message attributes.
 */
public interface CommAdapter {
    void createSubject(String subj);

    String createSubject(String subj, String subtopic);

    /**
     * PlacementStatsSender calls this on shutdown for its own subject.
     */
    void closePost(String subj);

    void closePost(String subj, String subtopic);

    /**
     * CommFactory.sendWeights posts WeightsMessage bodies through this form.
     */
    void doPost(String subj, Serializable msgbody);

    void doPost(String subj, String[] msgAttr, Serializable msgbody);

    void doPostSubtopic(String subj, String subtopic, Serializable msg);

    void doPostSubtopic(String subj, String subtopic, String[] attr, Serializable msg);

    /**
     * The receivers here call this in their constructors and end it with unsubscribe(subject,
     * subscriber), passing the same object.
     */
    void subscribe(String subj, CommSubscriber subscriber);

    void subscribe(String subject, String[] attr, CommSubscriber consumer);

    void subscribe(String subj, String subtopic, String[] msgAttr, CommSubscriber subscr);

    void subscribeAllSubtopics(String subj, CommSubscriber subscr);

    void subscribeAllSubtopics(String subj, String[] attr, CommSubscriber consumer);

    boolean isSubscribed(String subject, CommSubscriber subscr);

    boolean unsubscribe(String subject);

    boolean unsubscribe(String subject, CommSubscriber subscr);

    boolean unsubscribe(String subj, String subtopic, CommSubscriber subscr);

    boolean unubscribeAllSubtopics(String subscriberPath, CommSubscriber consumer);
}
