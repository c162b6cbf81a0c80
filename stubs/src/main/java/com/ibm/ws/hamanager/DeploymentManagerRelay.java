// Stand-in for the application server's part of this name: a channel through the deployment manager between the processes of the cell.
package com.ibm.ws.hamanager;

import com.ibm.websphere.management.AdminService;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.JMException;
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
 * On the deployment manager an MBean (WebSphere:type=&lt;type&gt;,..) over the given relay object, whose
 * {@link #broadcast} sends to all processes as a notification. In another process a JMX connection to that MBean
 * through the deployment manager's admin connector: its notifications go to the given listener, {@link #invoke} calls
 * its operations, and onConnect runs after each connection; while no deployment manager answers it tries again every
 * xd.bboard.retry milliseconds (default 2000) on the given thread, from {@link #start} on. A cell without a deployment
 * manager gets neither.
 */
public class DeploymentManagerRelay {
    /** Runs after each connection to the deployment manager; an exception makes it try again later. */
    public interface OnConnect {
        void connected() throws Exception;
    }

    private final AdminService admin;
    private final String type;
    private final NotificationListener listener;
    private final ScheduledExecutorService thread;
    private final OnConnect onConnect;
    private final NotificationBroadcasterSupport emitter = new NotificationBroadcasterSupport();
    private ObjectName name;
    private long sequence;
    private JMXConnector connector;
    private volatile MBeanServerConnection dmgr;
    private ObjectName dmgrRelay;

    public <T> DeploymentManagerRelay(AdminService admin, String type, Class<T> relayInterface, T relay,
            NotificationListener listener, ScheduledExecutorService thread, OnConnect onConnect) {
        this.admin = admin;
        this.type = type;
        this.listener = listener;
        this.thread = thread;
        this.onConnect = onConnect;
        try {
            name = new ObjectName("WebSphere:type=" + type + ",process=" + admin.getProcessName() + ",node="
                    + admin.getNodeName() + ",cell=" + admin.getCellName());
            if ("DeploymentManager".equals(admin.getProcessType())) {
                admin.getMBeanServer().registerMBean(new StandardEmitterMBean(relay, relayInterface, emitter), name);
            }
        } catch (Exception e) {
            System.out.println(type + ": not started: " + e);
        }
    }

    /** In another process than the deployment manager: connects to its relay, now or later. */
    public void start() {
        if (!"DeploymentManager".equals(admin.getProcessType()) && admin.getDeploymentManagerAddress() != null) {
            connect();
        }
    }

    /** True in the deployment manager, where the relay MBean runs. */
    public boolean isRelay() {
        return name != null && admin.getMBeanServer().isRegistered(name);
    }

    /** True while connected to the deployment manager's relay. */
    public boolean isConnected() {
        return dmgr != null;
    }

    /** Sends a notification of the given type to every connected process. */
    public synchronized void broadcast(String notificationType, Object[] userData) {
        Notification n = new Notification(notificationType, name, ++sequence);
        n.setUserData(userData);
        emitter.sendNotification(n);
    }

    /** Calls an operation of the deployment manager's relay MBean. */
    public Object invoke(String operation, Object[] params, String[] signature) throws JMException, IOException {
        MBeanServerConnection c = dmgr;
        if (c == null) {
            throw new IOException("no deployment manager connected");
        }
        return c.invoke(dmgrRelay, operation, params, signature);
    }

    private void connect() {
        try {
            connector = JMXConnectorFactory.connect(AdminService.connectorUrl(admin.getDeploymentManagerAddress()));
            MBeanServerConnection c = connector.getMBeanServerConnection();
            dmgrRelay = c.queryNames(new ObjectName("WebSphere:type=" + type + ",*"), null).iterator().next();
            c.addNotificationListener(dmgrRelay, listener, null, null);
            connector.addConnectionNotificationListener((n, h) -> {
                if (n.getType().equals(JMXConnectionNotification.FAILED) || n.getType().equals(JMXConnectionNotification.CLOSED)) {
                    retry();
                }
            }, null, null);
            dmgr = c;
            onConnect.connected();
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

    /** Closes the connection, or removes the relay MBean. */
    public void close() {
        try {
            if (connector != null) {
                connector.close();
            }
            if (isRelay()) {
                admin.getMBeanServer().unregisterMBean(name);
            }
        } catch (Exception e) {
            // closed already
        }
    }
}
