// Stand-in for the application server's part of this name: the application manager, telling listeners of state changes.
package com.ibm.ws.runtime.service;

import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.runtime.deploy.DeployedObject;
import com.ibm.ws.runtime.deploy.DeployedObjectEvent;
import com.ibm.ws.runtime.deploy.DeployedObjectListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationMgr {
    private final List<DeployedObjectListener> listeners = new CopyOnWriteArrayList<>();

    public void addDeployedObjectListener(DeployedObjectListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners that the object's state went from oldState to newState. */
    public void fireStateChanged(DeployedObject object, String oldState, String newState) throws RuntimeError, RuntimeWarning {
        DeployedObjectEvent event = new DeployedObjectEvent(object, "state", oldState, newState);
        for (DeployedObjectListener l : listeners) {
            l.stateChanged(event);
        }
    }
}
