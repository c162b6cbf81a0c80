// Stand-in for the application server's part of this name: a property change of a deployed object, such as its state.
package com.ibm.ws.runtime.deploy;

import java.beans.PropertyChangeEvent;

public class DeployedObjectEvent extends PropertyChangeEvent {
    public DeployedObjectEvent(DeployedObject source, String property, Object oldValue, Object newValue) {
        super(source, property, oldValue, newValue);
    }
}
