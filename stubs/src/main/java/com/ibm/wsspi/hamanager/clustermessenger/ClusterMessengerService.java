// Stand-in for the application server's part of this name: the cluster messenger; messages go through the deployment manager to the other running processes of the cluster.
package com.ibm.wsspi.hamanager.clustermessenger;

import com.ibm.websphere.management.AdminService;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.StandardEmitterMBean;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;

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

    private final AdminService admin;
    private final String clusterName;
    private final String serverName;
    private final Map<String, ClusteredAppComponent> components = new ConcurrentHashMap<>();
    private final NotificationBroadcasterSupport emitter = new NotificationBroadcasterSupport();
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ClusterMessenger");
        t.setDaemon(true);
        return t;
    });
    private ObjectName name;
    private long sequence;
    private JMXConnector connector;
    private volatile MBeanServerConnection dmgr;
    private ObjectName dmgrRelay;

    public ClusterMessengerService(AdminService admin, String clusterName) {
        this.admin = admin;
        this.clusterName = clusterName;
        serverName = admin.getCellName() + "\\" + admin.getNodeName() + "\\" + admin.getProcessName();
        try {
            name = new ObjectName("WebSphere:type=ClusterMessengerRelay,process=" + admin.getProcessName() + ",node="
                    + admin.getNodeName() + ",cell=" + admin.getCellName());
            if ("DeploymentManager".equals(admin.getProcessType())) {
                admin.getMBeanServer().registerMBean(new StandardEmitterMBean((Relay) this::broadcast, Relay.class, emitter), name);
            } else if (admin.getDeploymentManagerAddress() != null) {
                connect();
            }
        } catch (Exception e) {
            System.out.println("ClusterMessenger: relay not started: " + e);
        }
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
        if (dmgr != null) {
            try {
                dmgr.invoke(dmgrRelay, "send", new Object[] {cluster, component, application, serverName, message},
                        new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "[B"});
            } catch (javax.management.JMException e) {
                throw new java.io.IOException(e);
            }
        } else if (name != null && admin.getMBeanServer().isRegistered(name)) {
            broadcast(cluster, component, application, serverName, message);
        }
    }

    private synchronized void broadcast(String cluster, String component, String application, String sender, byte[] message) {
        Notification n = new Notification("clustermessenger.message", name, ++sequence);
        n.setUserData(new Object[] {cluster, component, application, sender, message});
        emitter.sendNotification(n);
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

    private void connect() {
        try {
            connector = JMXConnectorFactory.connect(AdminService.connectorUrl(admin.getDeploymentManagerAddress()));
            MBeanServerConnection c = connector.getMBeanServerConnection();
            ObjectName relay = c.queryNames(new ObjectName("WebSphere:type=ClusterMessengerRelay,*"), null).iterator().next();
            c.addNotificationListener(relay, this, null, null);
            connector.addConnectionNotificationListener((n, h) -> {
                if (n.getType().equals(JMXConnectionNotification.FAILED) || n.getType().equals(JMXConnectionNotification.CLOSED)) {
                    retry();
                }
            }, null, null);
            dmgrRelay = relay;
            dmgr = c;
        } catch (Exception e) {
            retry();
        }
    }

    private synchronized void retry() {
        dmgr = null;
        if (!thread.isShutdown()) {
            thread.schedule(this::connect, Long.getLong("xd.bboard.retry", 2000), TimeUnit.MILLISECONDS);
        }
    }

    public void shutdown() {
        thread.shutdownNow();
        try {
            if (connector != null) {
                connector.close();
            }
            if (admin.getMBeanServer().isRegistered(name)) {
                admin.getMBeanServer().unregisterMBean(name);
            }
        } catch (Exception e) {
            // closed already
        }
    }
}
