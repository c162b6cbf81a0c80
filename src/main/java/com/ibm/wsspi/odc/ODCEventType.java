package com.ibm.wsspi.odc;

/** The type of an event, one instance per kind (compared by identity); an edge type is got from ODCManager.findEdgeType. */
public class ODCEventType {
    private final String name;

    ODCEventType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
