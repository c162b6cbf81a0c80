// Stand-in for the application server's part of this name: carries bulletin board values between the processes of the cell through the deployment manager.
package com.ibm.wsspi.hamanager.bboard;

import com.ibm.websphere.management.AdminService;
import com.ibm.ws.hamanager.DeploymentManagerRelay;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.Notification;
import javax.management.NotificationListener;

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
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "BulletinBoardRelay");
        t.setDaemon(true);
        return t;
    });
    private final DeploymentManagerRelay relay;

    BulletinBoardRelay(BulletinBoardFactory factory, String server, AdminService admin) {
        this.factory = factory;
        this.server = server;
        Relay operations = new Relay() {
            public void post(String key, String from, byte[] value) {
                factory.applyRemote(key, from, value);
                relay.broadcast(TYPE, new Object[] {key, from, value});
            }

            public Object[][] values() {
                return factory.allValues().toArray(new Object[0][]);
            }
        };
        relay = new DeploymentManagerRelay(admin, "BulletinBoardRelay", Relay.class, operations, this, thread, this::connected);
        relay.start();
    }

    /** This process changed its value of a subject (null: removed). */
    void send(String key, byte[] value) {
        if (relay.isRelay()) {
            relay.broadcast(TYPE, new Object[] {key, server, value});
        } else {
            thread.execute(() -> {
                try {
                    if (relay.isConnected()) {
                        relay.invoke("post", new Object[] {key, server, value},
                                new String[] {"java.lang.String", "java.lang.String", "[B"});
                    }
                } catch (Exception e) {
                    // the deployment manager is gone; connected() sends this value again
                }
            });
        }
    }

    /** Connected to the deployment manager: takes its values and sends this process's. */
    private void connected() throws Exception {
        for (Object[] v : (Object[][]) relay.invoke("values", null, null)) {
            factory.applyRemote((String) v[0], (String) v[1], (byte[]) v[2]);
        }
        for (Object[] v : factory.ownValues()) {
            send((String) v[0], (byte[]) v[2]);
        }
    }

    /** A change relayed by the deployment manager. */
    public void handleNotification(Notification n, Object handback) {
        Object[] v = (Object[]) n.getUserData();
        factory.applyRemote((String) v[0], (String) v[1], (byte[]) v[2]);
    }

    /** Sends what is pending, removes this process's values from the deployment manager and closes. */
    void shutdown() {
        if (!relay.isRelay()) {
            for (Object[] v : factory.ownValues()) {
                send((String) v[0], null);
            }
        }
        thread.shutdown();
        try {
            thread.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        relay.close();
    }
}
