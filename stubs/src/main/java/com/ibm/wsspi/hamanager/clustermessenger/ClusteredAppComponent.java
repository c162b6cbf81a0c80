// Stand-in for the application server's part of this name: a named component that sends messages to its peers on the other cluster members.
package com.ibm.wsspi.hamanager.clustermessenger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ClusteredAppComponent {
    private final ClusterMessengerService service;
    private final String name;
    final ClusteredAppComponentListener listener;

    ClusteredAppComponent(ClusterMessengerService service, String name, ClusteredAppComponentListener listener) {
        this.service = service;
        this.name = name;
        this.listener = listener;
    }

    /** The application as deployed to this process's cluster; null when the process is in no cluster. */
    public ClusteredApplication findApplication(String applicationName) {
        return service.getClusterName() == null ? null : new ClusteredApplication(applicationName, service.getClusterName());
    }

    /** Sends the message to this component on the other running members of the application's cluster. */
    public void send(ClusteredApplication app, Serializable message) throws MessageSendException {
        if (app == null) {
            throw new MessageSendException("no clustered application to send to", null);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(message);
            out.close();
            service.send(app.getClusterName(), name, app.getApplicationName(), bytes.toByteArray());
        } catch (IOException e) {
            throw new MessageSendException("cannot send to " + app + ": " + e, e);
        }
    }
}
