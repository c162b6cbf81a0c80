// Stand-in for the application server's part of this name: the base of a runtime component.
package com.ibm.ws.runtime.component;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.management.collaborator.DefaultRuntimeCollaborator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.JMException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MalformedObjectNameException;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeMBeanException;

/**
 * Lifecycle methods the launcher calls, the process's service registry, and MBeans in the platform MBeanServer
 * named WebSphere:type=&lt;type&gt;,name=&lt;id&gt;,process=..,node=..,cell=..[,props].
 */
public class ComponentImpl {
    /** The service registry of this process: one provider per service class. */
    public static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    /** MBeans registered through registerMBean, by id; the launcher removes those left at stop. */
    public static final Map<String, ObjectName> MBEANS = new ConcurrentHashMap<>();

    public void initialize(Object config) throws ConfigurationWarning, ConfigurationError, ComponentDisabledException {
    }

    public void start() throws RuntimeWarning, RuntimeError {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public Object getService(Class serviceClass) {
        return SERVICES.get(serviceClass);
    }

    public void releaseService(Object service) {
    }

    /** Makes this component the provider of the given service. */
    public void addService(Class serviceClass) {
        SERVICES.put(serviceClass, this);
    }

    public ObjectName registerMBean(String type, RuntimeCollaborator collaborator, String configId, String id,
            Properties props) {
        AdminService admin = AdminServiceFactory.getAdminService();
        try {
            ObjectName name = objectName(type, id, props);
            collaborator.setObjectName(name);
            admin.getMBeanServer().registerMBean(new CollaboratorMBean(collaborator), name);
            MBEANS.put(id, name);
            return name;
        } catch (JMException e) {
            throw new IllegalArgumentException("cannot register MBean " + id + ": " + e, e);
        }
    }

    /** WebSphere:type=&lt;type&gt;,name=&lt;id&gt;,process=..,node=..,cell=..[,props] in this process. */
    public static ObjectName objectName(String type, String id, Properties props) throws MalformedObjectNameException {
        AdminService admin = AdminServiceFactory.getAdminService();
        Hashtable<String, String> keys = new Hashtable<>();
        if (props != null) {
            props.forEach((k, v) -> keys.put(k.toString(), value(v.toString())));
        }
        keys.put("type", value(type));
        keys.put("name", value(id));
        keys.put("process", value(admin.getProcessName()));
        keys.put("node", value(admin.getNodeName()));
        keys.put("cell", value(admin.getCellName()));
        return new ObjectName("WebSphere", keys);
    }

    public void deregisterMBean(String id) throws AdminException {
        ObjectName name = MBEANS.remove(id);
        if (name == null) {
            throw new AdminException("no MBean registered as " + id);
        }
        try {
            AdminServiceFactory.getAdminService().getMBeanServer().unregisterMBean(name);
        } catch (JMException e) {
            throw new AdminException(e);
        }
    }

    private static String value(String v) {
        return v.matches("[^,=:\"*?\\n]*") ? v : ObjectName.quote(v);
    }

    /**
     * The MBean over a collaborator: a DefaultRuntimeCollaborator's operations are the methods of its target's
     * interfaces; another collaborator's are the public methods its own class declares.
     */
    private static class CollaboratorMBean implements DynamicMBean, NotificationEmitter {
        private final RuntimeCollaborator collaborator;
        private final Object target;
        private final List<Method> methods = new ArrayList<>();

        CollaboratorMBean(RuntimeCollaborator collaborator) {
            this.collaborator = collaborator;
            if (collaborator instanceof DefaultRuntimeCollaborator) {
                target = ((DefaultRuntimeCollaborator) collaborator).getTarget();
                for (Class<?> c : target.getClass().getInterfaces()) {
                    methods.addAll(Arrays.asList(c.getMethods()));
                }
            } else {
                target = collaborator;
                for (Method m : collaborator.getClass().getDeclaredMethods()) {
                    if (Modifier.isPublic(m.getModifiers())) {
                        methods.add(m);
                    }
                }
            }
        }

        public Object invoke(String operation, Object[] params, String[] signature) throws MBeanException, ReflectionException {
            for (Method m : methods) {
                String[] types = Arrays.stream(m.getParameterTypes()).map(Class::getName).toArray(String[]::new);
                if (m.getName().equals(operation) && Arrays.equals(types, signature == null ? new String[0] : signature)) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, params);
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getTargetException();
                        if (t instanceof Exception) {
                            throw new MBeanException((Exception) t, t.toString());
                        }
                        throw new RuntimeMBeanException(new RuntimeException(t), t.toString());
                    } catch (IllegalAccessException e) {
                        throw new ReflectionException(e);
                    }
                }
            }
            throw new ReflectionException(new NoSuchMethodException(operation + Arrays.toString(signature)));
        }

        public MBeanInfo getMBeanInfo() {
            MBeanOperationInfo[] ops = methods.stream().map(m -> new MBeanOperationInfo(m.getName(), m))
                    .toArray(MBeanOperationInfo[]::new);
            return new MBeanInfo(target.getClass().getName(), null, null, null, ops, getNotificationInfo());
        }

        public Object getAttribute(String attribute) throws AttributeNotFoundException {
            throw new AttributeNotFoundException(attribute);
        }

        public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
            throw new AttributeNotFoundException(attribute.getName());
        }

        public AttributeList getAttributes(String[] attributes) {
            return new AttributeList();
        }

        public AttributeList setAttributes(AttributeList attributes) {
            return new AttributeList();
        }

        public void addNotificationListener(NotificationListener l, NotificationFilter f, Object handback) {
            collaborator.addNotificationListener(l, f, handback);
        }

        public void removeNotificationListener(NotificationListener l) throws ListenerNotFoundException {
            collaborator.removeNotificationListener(l);
        }

        public void removeNotificationListener(NotificationListener l, NotificationFilter f, Object handback)
                throws ListenerNotFoundException {
            collaborator.removeNotificationListener(l, f, handback);
        }

        public MBeanNotificationInfo[] getNotificationInfo() {
            return collaborator.getNotificationInfo();
        }
    }
}
