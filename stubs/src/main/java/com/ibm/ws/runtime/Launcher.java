// Stand-in for the application server's part of this name: the start of one server process of a cell.
package com.ibm.ws.runtime;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.container.EJBContainerImpl;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.hamanager.HAManagerMBean;
import com.ibm.ws.management.nodeagent.NodeAgent;
import com.ibm.ws.management.service.Admin;
import com.ibm.ws.pmi.server.PerfMBean;
import com.ibm.ws.pmi.server.PmiRegistry;
import com.ibm.ws.rsadapter.jdbc.DataSourceConfigurator;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.runtime.service.ApplicationMgr;
import com.ibm.ws.runtime.service.EJBContainer;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.ws.runtime.service.WLM;
import com.ibm.ws.runtime.service.Repository;
import com.ibm.ws.webcontainer.ConsoleWebContainer;
import com.ibm.ws.webcontainer.WebContainer;
import com.ibm.ws.webcontainer.WebContainerService;
import com.ibm.ws.xd.pmi.async.server.Publisher;
import com.ibm.ws.xd.pmi.async.server.PublisherMBean;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardScopes;
import com.ibm.wsspi.hamanager.clustermessenger.ClusterMessengerService;
import com.ibm.wsspi.hamanager.corestack.CoreStack;
import com.ibm.wsspi.proxy.filter.FilterManagerService;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.management.JMException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.rmi.RMIConnectorServer;

/**
 * Starts one server process of a cell:
 * <pre>java -cp "target/classes:target/lib/*" com.ibm.ws.runtime.Launcher &lt;processType&gt; &lt;cell&gt; &lt;node&gt; &lt;server&gt; &lt;configFolder&gt;</pre>
 * with processType DeploymentManager, NodeAgent or ManagedProcess. It creates the host services (admin service,
 * core stack with HA manager and bulletin boards, bulletin board scopes, the HA manager MBean, the Perf MBean over the
 * PMI registry, the async PMI Publisher with its MBean, and the admin connector named in its serverindex.xml entry),
 * then calls initialize and start on each component of
 * {@link #COMPONENTS} in order, then runs {@link #AFTER_START}. It then reads admin commands from standard input
 * ({@link Server#command}); on "stop" or end of input it calls stop and destroy in reverse order and exits.
 * <p>
 * How another part joins:
 * <ul>
 * <li>a runtime component (a ComponentImpl with a public no-argument constructor): add a line to COMPONENTS, in
 * start order, naming the process types it runs in (none: all); a component that throws
 * ComponentDisabledException is skipped;</li>
 * <li>a host service it gets through getService: create it in {@link Server#Server} (or, in a test, addService
 * before start);</li>
 * <li>work once all components started, e.g. a console on the deployment manager: add to AFTER_START a hook such
 * as {@code s -> { if (s.isDeploymentManager()) ... }};</li>
 * <li>an admin command: add a case to {@link Server#command}.</li>
 * </ul>
 * Tests start a process the same way: {@code Server s = Launcher.start("DeploymentManager", "SampleCell", "SampleDmgrNode",
 * "dmgr", "../stubs/config")}, then {@code s.command("invoke ...")}, {@code s.getService(...)} and {@code s.stop()}.
 * Start one process per JVM (the service registry, the MBeans and the HA managed item service are the JVM's);
 * surefire gives each test class its own JVM.
 */
public class Launcher {
    private static final TraceComponent tc = Tr.register(Launcher.class, "Launcher", null);

    /** A runtime component's class and the process types it starts in (empty: every process). */
    public record Component(String className, List<String> processTypes) {
    }

    /** The runtime components of the project, in start order. */
    public static final List<Component> COMPONENTS = new ArrayList<>(List.of(
            component("com.ibm.ws.xd.hamitem.HAMItemManagerComponentImpl"),
            component("com.ibm.ws.dwlm.controller.impl.DWLMNotificationListener", "NodeAgent"),
            component("com.ibm.ws.dwlm.controller.impl.DWLMNotificationListenerDMGR", "DeploymentManager"),
            component("com.ibm.ws.xd.comm.BBComponentImpl"),
            component("com.ibm.ws.proxyds.WSProxyDSService"),
            component("com.ibm.ws.wpf.WPFServiceImpl"),
            component("com.ibm.ws.odc.sp.SPCellService"),
            component("com.ibm.wsmm.grm.startup.WsmmControllerComponentImpl"),
            component("com.ibm.ws.xd.placement.controller.impl.PlacementComponent", "NodeAgent")));

    /** Run in order after every component started. */
    public static final List<Consumer<Server>> AFTER_START = new ArrayList<>(List.of(Server::startApplications,
            s -> { if (s.isDeploymentManager()) s.addService(ConsoleWebContainer.class, ConsoleWebContainer.start()); },
            s -> WebContainer.start()));

    public static Component component(String className, String... processTypes) {
        return new Component(className, List.of(processTypes));
    }

    /** Starts a process: processType, cell, node, server, configuration folder. */
    public static Server start(String... args) {
        if (args.length != 5) {
            throw new IllegalArgumentException("arguments: <processType> <cell> <node> <server> <configFolder>");
        }
        Server server = new Server(args[0], args[1], args[2], args[3], new File(args[4]));
        server.startComponents();
        return server;
    }

    public static void main(String[] args) throws Exception {
        Server server;
        try {
            server = start(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(2);
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!server.isStopped() && (line = in.readLine()) != null) {
            String out = server.command(line);
            if (!out.isEmpty()) {
                System.out.println(out);
            }
        }
        if (!server.isStopped()) {
            System.out.println(server.command("stop"));
        }
        System.exit(0);
    }

    /** One running server process. */
    public static class Server {
        private final String processType;
        private final String cellName;
        private final String nodeName;
        private final String serverName;
        private final AdminService adminService;
        private final CoreStack coreStack;
        private final ObjectName haManagerName;
        private final ObjectName perfName;
        private final ObjectName publisherName;
        private final Publisher publisher = new Publisher();
        private final ConfigRepository configRepository;
        private final List<ComponentImpl> started = new ArrayList<>();
        private JMXConnectorServer connector;
        private Registry registry;
        private boolean stopped;

        Server(String processType, String cellName, String nodeName, String serverName, File configRoot) {
            if (!new File(configRoot, "cells/" + cellName + "/nodes/" + nodeName + "/servers/" + serverName).isDirectory()) {
                throw new IllegalArgumentException("no server " + cellName + "/" + nodeName + "/" + serverName
                        + " in the configuration folder " + configRoot);
            }
            this.processType = processType;
            this.cellName = cellName;
            this.nodeName = nodeName;
            this.serverName = serverName;
            ComponentImpl.SERVICES.clear();
            ComponentImpl.MBEANS.clear();
            adminService = new AdminService(processType, cellName, nodeName, serverName, configRoot);
            AdminServiceFactory.setAdminService(adminService);
            configRepository = new ConfigRepository(configRoot);
            ConfigRepositoryFactory.setConfigRepository(configRepository);
            configRepository.start();
            Admin admin = new Admin();
            configRepository.addListener(admin);
            ComponentImpl.SERVICES.put(Admin.class, admin);
            ComponentImpl.SERVICES.put(Repository.class, new Repository(configRepository, cellName));
            coreStack = new CoreStack(cellName + "\\" + nodeName + "\\" + serverName, nodeName);
            ComponentImpl.SERVICES.put(CoreStack.class, coreStack);
            ComponentImpl.SERVICES.put(BulletinBoardScopes.class, new BulletinBoardScopes(new HashMap<>()));
            ComponentImpl.SERVICES.put(EJBContainer.class, new EJBContainerImpl());
            WLM wlm = new WLM(configRoot, cellName, nodeName, serverName);
            ComponentImpl.SERVICES.put(WLM.class, wlm);
            ComponentImpl.SERVICES.put(MetaDataService.class, new MetaDataService());
            ComponentImpl.SERVICES.put(ApplicationMgr.class, new ApplicationMgr());
            ComponentImpl.SERVICES.put(com.ibm.ws.runtime.service.Server.class, new com.ibm.ws.runtime.service.Server());
            ComponentImpl.SERVICES.put(WebContainerService.class, new WebContainerService());
            ComponentImpl.SERVICES.put(ClusterMessengerService.class, new ClusterMessengerService(adminService, wlm.getClusterName()));
            if ("ONDEMAND_ROUTER".equals(adminService.getServerType(nodeName, serverName))) {
                ComponentImpl.SERVICES.put(FilterManagerService.class, new FilterManagerService() { });
            }
            try {
                haManagerName = new ObjectName("WebSphere:type=HAManager,name=HAManager,process=" + serverName
                        + ",node=" + nodeName + ",cell=" + cellName);
                getMBeanServer().registerMBean(new StandardMBean(coreStack.getGroupManager(), HAManagerMBean.class),
                        haManagerName);
                String keys = ",process=" + serverName + ",node=" + nodeName + ",cell=" + cellName;
                perfName = new ObjectName("WebSphere:type=Perf,name=PerfMBean" + keys);
                getMBeanServer().registerMBean(new StandardMBean((PerfMBean) PmiRegistry::getStats, PerfMBean.class), perfName);
                publisherName = new ObjectName("WebSphere:type=AsyncPmiPublisher,name=Publisher" + keys);
                getMBeanServer().registerMBean(new StandardMBean(publisher, PublisherMBean.class), publisherName);
            } catch (JMException e) {
                throw new IllegalStateException("cannot register the HA manager, Perf and Publisher MBeans: " + e, e);
            }
            NodeAgent.register(adminService);
            AsyncPmiServer.setPublisher(publisher);
            startAdminConnector();
        }

        public boolean isDeploymentManager() {
            return "DeploymentManager".equals(processType);
        }

        public MBeanServer getMBeanServer() {
            return adminService.getMBeanServer();
        }

        public Object getService(Class<?> serviceClass) {
            return ComponentImpl.SERVICES.get(serviceClass);
        }

        public void addService(Class<?> serviceClass, Object service) {
            ComponentImpl.SERVICES.put(serviceClass, service);
        }

        /** The components that were initialized, in start order. */
        public List<ComponentImpl> getComponents() {
            return Collections.unmodifiableList(started);
        }

        public synchronized boolean isStopped() {
            return stopped;
        }

        void startComponents() {
            for (Component c : COMPONENTS) {
                if (!c.processTypes().isEmpty() && !c.processTypes().contains(processType)) {
                    continue;
                }
                try {
                    ComponentImpl component = (ComponentImpl) Class.forName(c.className()).getDeclaredConstructor().newInstance();
                    component.initialize(null);
                    started.add(component);
                    component.start();
                    Tr.audit(tc, "Component started: " + c.className());
                } catch (ComponentDisabledException e) {
                    Tr.audit(tc, "Component skipped, disabled in a " + processType + ": " + c.className());
                } catch (Throwable t) {
                    Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
                    Tr.error(tc, "Component failed: " + c.className() + ": " + cause);
                }
            }
            for (Consumer<Server> hook : AFTER_START) {
                try {
                    hook.accept(this);
                } catch (Throwable t) {
                    Tr.error(tc, "Start hook failed: " + t);
                }
            }
            serverState().setState("STARTED");
            Tr.audit(tc, "Server " + serverName + " (" + processType + ", node " + nodeName + ", cell " + cellName
                    + ") started; commands: invoke <ObjectName pattern> <operation> [args...], request <bean> <method> [args...], stop");
        }

        /** The Server service, whose "state" property tells listeners of start and stop. */
        private com.ibm.ws.runtime.service.Server serverState() {
            return (com.ibm.ws.runtime.service.Server) getService(com.ibm.ws.runtime.service.Server.class);
        }

        /** Binds the data sources of the server's resources.xml and installs the beans of its applications.xml. */
        void startApplications() {
            // Only the server-scope resources.xml and applications.xml in this folder are read;
            // WebSphere also defines resources in resources.xml files at cell, node and cluster
            // scope, which are not loaded here.
            File folder = new File(adminService.getConfigRoot(), "cells/" + cellName + "/nodes/" + nodeName + "/servers/" + serverName);
            try {
                if (new File(folder, "resources.xml").isFile()) {
                    DataSourceConfigurator.configure(new File(folder, "resources.xml"));
                }
                if (new File(folder, "applications.xml").isFile()) {
                    ((EJBContainerImpl) getService(EJBContainer.class)).install(new File(folder, "applications.xml"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("applications of " + serverName + " not started: " + e, e);
            }
        }

        /** Runs one admin command line and returns what it prints. */
        public String command(String line) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "":
                    return "";
                case "stop":
                    stop();
                    return "Server " + serverName + " stopped";
                case "invoke":
                    if (words.length >= 3) {
                        return invoke(words[1], words[2], Arrays.copyOfRange(words, 3, words.length));
                    }
                    return "usage: invoke <ObjectName pattern> <operation> [args...]";
                case "request":
                    if (words.length >= 3) {
                        return request(words[1], words[2], Arrays.copyOfRange(words, 3, words.length));
                    }
                    return "usage: request <bean> <method> [args...]";
                default:
                    return "unknown command: " + words[0] + "; commands: invoke <ObjectName pattern> <operation> [args...], request <bean> <method> [args...], stop";
            }
        }

        /** A client request: the bean's method, in its component context and transaction. */
        private String request(String bean, String method, String[] args) {
            try {
                return String.valueOf(((EJBContainerImpl) getService(EJBContainer.class)).invoke(bean, method, args));
            } catch (Exception e) {
                return "error: " + e;
            }
        }

        private String invoke(String pattern, String operation, String[] args) {
            try {
                ObjectName name = getMBeanServer().queryNames(new ObjectName(pattern), null).stream().sorted()
                        .findFirst().orElse(null);
                if (name == null) {
                    return "error: no MBean matches " + pattern;
                }
                for (MBeanOperationInfo op : getMBeanServer().getMBeanInfo(name).getOperations()) {
                    if (op.getName().equals(operation) && op.getSignature().length == args.length) {
                        String[] signature = Arrays.stream(op.getSignature()).map(p -> p.getType()).toArray(String[]::new);
                        Object[] params = new Object[args.length];
                        for (int i = 0; i < args.length; i++) {
                            params[i] = convert(args[i], signature[i]);
                        }
                        return format(getMBeanServer().invoke(name, operation, params, signature));
                    }
                }
                return "error: " + name + " has no operation " + operation + " with " + args.length + " arguments";
            } catch (Exception e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                return "error: " + cause;
            }
        }

        private static final Map<String, Class<?>> PRIMITIVES = Map.of("int", Integer.class, "long", Long.class,
                "boolean", Boolean.class, "double", Double.class, "float", Float.class, "short", Short.class,
                "byte", Byte.class, "char", Character.class);

        private static Object convert(String value, String type) throws Exception {
            Class<?> c = PRIMITIVES.containsKey(type) ? PRIMITIVES.get(type) : Class.forName(type);
            if (c == String.class || c == Object.class) {
                return value;
            }
            if (c == Character.class) {
                return value.charAt(0);
            }
            try {
                return c.getMethod("valueOf", String.class).invoke(null, value);
            } catch (NoSuchMethodException e) {
                try {
                    return c.getConstructor(String.class).newInstance(value);
                } catch (NoSuchMethodException e2) {
                    return c.getField(value).get(null); // a constant of the type, e.g. PartitionScope K_NODE
                }
            }
        }

        private static String format(Object result) {
            if (result != null && result.getClass().isArray()) {
                Object[] items = new Object[Array.getLength(result)];
                for (int i = 0; i < items.length; i++) {
                    items[i] = Array.get(result, i);
                }
                return Arrays.deepToString(items);
            }
            return String.valueOf(result);
        }

        /** Calls stop and destroy on the components in reverse order and removes this process's host services. */
        public synchronized void stop() {
            if (stopped) {
                return;
            }
            stopped = true;
            configRepository.stop();
            serverState().setState("STOPPING");
            ((EJBContainerImpl) getService(EJBContainer.class)).stopApplications();
            for (int i = started.size() - 1; i >= 0; i--) {
                ComponentImpl component = started.get(i);
                try {
                    component.stop();
                    component.destroy();
                    Tr.audit(tc, "Component stopped: " + component.getClass().getName());
                } catch (Throwable t) {
                    Tr.error(tc, "Component failed to stop: " + component.getClass().getName() + ": " + t);
                }
            }
            List<ObjectName> names = new ArrayList<>(ComponentImpl.MBEANS.values());
            names.addAll(List.of(haManagerName, perfName, publisherName));
            publisher.stop();
            for (ObjectName name : names) {
                try {
                    getMBeanServer().unregisterMBean(name);
                } catch (JMException e) {
                    // already gone
                }
            }
            ComponentImpl.MBEANS.clear();
            try {
                if (connector != null) {
                    connector.stop();
                    UnicastRemoteObject.unexportObject(registry, true);
                }
            } catch (Exception e) {
                Tr.error(tc, "Admin connector did not stop: " + e);
            }
            coreStack.shutdown();
            ((ClusterMessengerService) getService(ClusterMessengerService.class)).shutdown();
            serverState().setState("STOPPED");
        }

        /** The process's admin connector: JMX over RMI at the SOAP_CONNECTOR_ADDRESS of its serverindex.xml entry, bound to that host. */
        private void startAdminConnector() {
            String address = adminService.getConnectorAddress(nodeName, serverName);
            if (address == null) {
                return;
            }
            try {
                InetAddress host = InetAddress.getByName(address.substring(0, address.lastIndexOf(':')));
                int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
                RMIServerSocketFactory sockets = p -> new ServerSocket(p, 0, host);
                System.setProperty("java.rmi.server.hostname", host.getHostAddress());
                // This serves JMX over RMI on the port of the SOAP_CONNECTOR_ADDRESS, whereas
                // WebSphere's SOAP connector at that address speaks SOAP over HTTP, so only RMI
                // JMX clients can reach it here.
                registry = LocateRegistry.createRegistry(port, null, sockets);
                Map<String, Object> env = new HashMap<>();
                env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, sockets);
                connector = JMXConnectorServerFactory.newJMXConnectorServer(AdminService.connectorUrl(address), env,
                        getMBeanServer());
                connector.start();
                Tr.audit(tc, "Admin connector listening at " + address);
            } catch (Exception e) {
                if (registry != null) {
                    try {
                        UnicastRemoteObject.unexportObject(registry, true);
                    } catch (Exception e2) {
                        // not exported
                    }
                }
                connector = null;
                Tr.warning(tc, "Admin connector not started at " + address + ": " + e);
            }
        }
    }
}
