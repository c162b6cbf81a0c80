// Stand-in for the application server's part of this name: the server service and its "state" property.
package com.ibm.ws.runtime.service;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Server {
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private String state = "STARTING";

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        support.addPropertyChangeListener(property, listener);
    }

    public String getState() {
        return state;
    }

    /** Sets the state (STARTING, STARTED, STOPPING, STOPPED) and tells the listeners of "state". */
    public void setState(String newState) {
        String old = state;
        state = newState;
        support.firePropertyChange("state", old, newState);
    }
}
