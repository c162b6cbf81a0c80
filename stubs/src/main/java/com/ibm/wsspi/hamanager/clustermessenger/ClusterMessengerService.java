// Stand-in for the application server's part of this name: the cluster messenger; messages go through the deployment manager to the other running processes of the cluster.
package com.ibm.wsspi.hamanager.clustermessenger;

import com.ibm.websphere.management.AdminService;
import com.ibm.ws.hamanager.DeploymentManagerRelay;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * Relayed like the bulletin board: on the deployment manager an MBean (WebSphere:type=ClusterMessengerRelay,..)
 * sends each message it gets to all processes as a notification; another process sends its messages to that MBean
 * through the deployment manager's admin connector and hands each notification for its own cluster, from another
 * process, to its component of that name (in order, on the messenger's thread). While no deployment manager
 * answers it tries again every xd.bboard.retry milliseconds and messages stay in the process.
 */
public class ClusterMessengerService implements NotificationListener {
    /** The deployment manager's relay operation. */
    public interface Relay {
        void send(String cluster, String component, String application, String sender, byte[] message);
    }

    private final String clusterName;
    private final String serverName;
    private final Map<String, ClusteredAppComponent> components = new ConcurrentHashMap<>();
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ClusterMessenger");
        t.setDaemon(true);
        return t;
    });
    private final DeploymentManagerRelay relay;

    public ClusterMessengerService(AdminService admin, String clusterName) {
        this.clusterName = clusterName;
        serverName = admin.getCellName() + "\\" + admin.getNodeName() + "\\" + admin.getProcessName();
        relay = new DeploymentManagerRelay(admin, "ClusterMessengerRelay", Relay.class, this::broadcast, this, thread, () -> {
        });
        relay.start();
    }

    public String getClusterName() {
        return clusterName;
    }

    public ClusteredAppComponent createAppComponent(String componentName, ClusteredAppComponentListener listener) {
        ClusteredAppComponent c = new ClusteredAppComponent(this, componentName, listener);
        components.put(componentName, c);
        return c;
    }

    void send(String cluster, String component, String application, byte[] message) throws java.io.IOException {
        if (relay.isConnected()) {
            try {
                relay.invoke("send", new Object[] {cluster, component, application, serverName, message},
                        new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "[B"});
            } catch (javax.management.JMException e) {
                throw new java.io.IOException(e);
            }
        } else if (relay.isRelay()) {
            broadcast(cluster, component, application, serverName, message);
        }
    }

    private void broadcast(String cluster, String component, String application, String sender, byte[] message) {
        relay.broadcast("clustermessenger.message", new Object[] {cluster, component, application, sender, message});
    }

    /** A message relayed by the deployment manager: for this process's cluster and from another process. */
    public void handleNotification(Notification n, Object handback) {
        Object[] m = (Object[]) n.getUserData();
        ClusteredAppComponent c = components.get((String) m[1]);
        if (c == null || !m[0].equals(clusterName) || m[3].equals(serverName)) {
            return;
        }
        ClusteredApplication app = new ClusteredApplication((String) m[2], clusterName);
        ClusterMember sender = new ClusterMember((String) m[3]);
        thread.execute(() -> {
            Object message;
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[]) m[4]))) {
                message = in.readObject();
            } catch (Exception e) {
                c.listener.onMessageException(app, sender, (byte[]) m[4], e);
                return;
            }
            c.listener.onMessage(app, sender, message);
        });
    }

    public void shutdown() {
        thread.shutdownNow();
        relay.close();
    }
}
