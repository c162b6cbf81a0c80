// Stand-in for the application server's part of this name: carries bulletin board values between the processes of the cell through the deployment manager.
package com.ibm.wsspi.hamanager.bboard;

import com.ibm.websphere.management.AdminService;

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
 * On the deployment manager an MBean (WebSphere:type=BulletinBoardRelay,..) that takes each process's changes of its
 * own values, keeps them in its bulletin boards and sends every change to all processes as a notification. In
 * another process a JMX connection to the deployment manager's admin connector, which sends this process's changes
 * there and puts the others' into this process's bulletin boards; while no deployment manager answers it tries again
 * every xd.bboard.retry milliseconds (default 2000), and the values stay in the process.
 */
public class BulletinBoardRelay implements NotificationListener {
    /** The deployment manager's relay operations; a value of null removes the server's value. */
    public interface Relay {
        void post(String key, String server, byte[] value);

        /** Every value the deployment manager holds: {key, server, value}. */
        Object[][] values();
    }

    private static final String TYPE = "bboard.value";
    private final BulletinBoardFactory factory;
    private final String server;
    private final AdminService admin;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "BulletinBoardRelay");
        t.setDaemon(true);
        return t;
    });
    private final NotificationBroadcasterSupport emitter = new NotificationBroadcasterSupport();
    private long sequence;
    private ObjectName name;
    private JMXConnector connector;
    private volatile MBeanServerConnection dmgr;
    private ObjectName dmgrRelay;

    BulletinBoardRelay(BulletinBoardFactory factory, String server, AdminService admin) {
        this.factory = factory;
        this.server = server;
        this.admin = admin;
        try {
            name = new ObjectName("WebSphere:type=BulletinBoardRelay,process=" + admin.getProcessName() + ",node="
                    + admin.getNodeName() + ",cell=" + admin.getCellName());
            if (isDeploymentManager()) {
                Relay relay = new Relay() {
                    public void post(String key, String from, byte[] value) {
                        factory.applyRemote(key, from, value);
                        broadcast(key, from, value);
                    }

                    public Object[][] values() {
                        return factory.allValues().toArray(new Object[0][]);
                    }
                };
                admin.getMBeanServer().registerMBean(new StandardEmitterMBean(relay, Relay.class, emitter), name);
            } else if (admin.getDeploymentManagerAddress() != null) {
                connect();
            }
        } catch (Exception e) {
            System.out.println("BulletinBoardRelay: not started: " + e);
        }
    }

    private boolean isDeploymentManager() {
        return "DeploymentManager".equals(admin.getProcessType());
    }

    /** This process changed its value of a subject (null: removed). */
    void send(String key, byte[] value) {
        if (isDeploymentManager()) {
            broadcast(key, server, value);
        } else {
            thread.execute(() -> {
                try {
                    if (dmgr != null) {
                        dmgr.invoke(dmgrRelay, "post", new Object[] {key, server, value},
                                new String[] {"java.lang.String", "java.lang.String", "[B"});
                    }
                } catch (Exception e) {
                    // the deployment manager is gone; connect() sends this value again
                }
            });
        }
    }

    private synchronized void broadcast(String key, String from, byte[] value) {
        Notification n = new Notification(TYPE, name, ++sequence);
        n.setUserData(new Object[] {key, from, value});
        emitter.sendNotification(n);
    }

    /** Connects to the deployment manager, takes its values and sends this process's; else tries again later. */
    private void connect() {
        try {
            connector = JMXConnectorFactory.connect(AdminService.connectorUrl(admin.getDeploymentManagerAddress()));
            MBeanServerConnection c = connector.getMBeanServerConnection();
            ObjectName relay = c.queryNames(new ObjectName("WebSphere:type=BulletinBoardRelay,*"), null).iterator().next();
            c.addNotificationListener(relay, this, null, null);
            connector.addConnectionNotificationListener((n, h) -> {
                if (n.getType().equals(JMXConnectionNotification.FAILED) || n.getType().equals(JMXConnectionNotification.CLOSED)) {
                    retry();
                }
            }, null, null);
            for (Object[] v : (Object[][]) c.invoke(relay, "values", null, null)) {
                factory.applyRemote((String) v[0], (String) v[1], (byte[]) v[2]);
            }
            dmgrRelay = relay;
            dmgr = c;
            for (Object[] v : factory.ownValues()) {
                send((String) v[0], (byte[]) v[2]);
            }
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

    /** A change relayed by the deployment manager. */
    public void handleNotification(Notification n, Object handback) {
        Object[] v = (Object[]) n.getUserData();
        factory.applyRemote((String) v[0], (String) v[1], (byte[]) v[2]);
    }

    /** Sends what is pending, removes this process's values from the deployment manager and closes. */
    void shutdown() {
        if (isDeploymentManager()) {
            try {
                admin.getMBeanServer().unregisterMBean(name);
            } catch (Exception e) {
                // not registered
            }
        } else {
            for (Object[] v : factory.ownValues()) {
                send((String) v[0], null);
            }
        }
        thread.shutdown();
        try {
            thread.awaitTermination(2, TimeUnit.SECONDS);
            if (connector != null) {
                connector.close();
            }
        } catch (Exception e) {
            // closed already
        }
    }
}
