package com.ibm.wsspi.odc;

/** An event of a tree, told to the listeners interested in its type. */
public abstract class ODCEvent {
    private final ODCEventType type;

    protected ODCEvent(ODCEventType type) {
        this.type = type;
    }

    public ODCEventType getEventType() {
        return type;
    }
}
