package com.ibm.wsspi.odc;

/** Told of the events of a tree whose types it names. */
public interface ODCListener {
    /** The event types this listener is told of; null for none. */
    ODCEventType[] interestEventTypes();

    void handleEvent(ODCEvent event) throws Exception;
}
