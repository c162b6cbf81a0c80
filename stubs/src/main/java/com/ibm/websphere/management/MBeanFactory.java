// Stand-in for the application server's part of this name: activates MBeans whose operations an MBean descriptor names.
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.ws.runtime.component.ComponentImpl;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An MBean descriptor (a resource on the class path) lists the MBean's operations:
 * {@code <MBean type=".."><operation name=".." type="return type"><signature><parameter name=".." type=".."/>...}.
 * The MBean, WebSphere:type=&lt;type&gt;,name=&lt;id&gt;,process=..,node=..,cell=.., offers those operations and
 * runs each on the collaborator's public method of that name and parameter types.
 */
public class MBeanFactory {
    /**
     * This stub reads only the descriptor's operation elements, so the MBean it registers has no
     * attributes or notifications, unlike the application server's MBeanFactory, which also
     * exposes the attributes and notifications a descriptor declares.
     */
    public ObjectName activateMBean(String type, RuntimeCollaborator collaborator, String id, String descriptor)
            throws AdminException {
        try (InputStream in = collaborator.getClass().getClassLoader().getResourceAsStream(descriptor)) {
            if (in == null) {
                throw new AdminException("no MBean descriptor " + descriptor);
            }
            NodeList ops = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("operation");
            List<MBeanOperationInfo> infos = new ArrayList<>();
            List<Method> methods = new ArrayList<>();
            for (int i = 0; i < ops.getLength(); i++) {
                Element op = (Element) ops.item(i);
                NodeList params = op.getElementsByTagName("parameter");
                MBeanParameterInfo[] sig = new MBeanParameterInfo[params.getLength()];
                Class<?>[] types = new Class<?>[sig.length];
                for (int j = 0; j < sig.length; j++) {
                    Element p = (Element) params.item(j);
                    sig[j] = new MBeanParameterInfo(p.getAttribute("name"), p.getAttribute("type"), p.getAttribute("description"));
                    types[j] = Class.forName(p.getAttribute("type"));
                }
                methods.add(collaborator.getClass().getMethod(op.getAttribute("name"), types));
                infos.add(new MBeanOperationInfo(op.getAttribute("name"), op.getAttribute("description"), sig,
                        op.getAttribute("type"), MBeanOperationInfo.UNKNOWN));
            }
            ObjectName name = ComponentImpl.objectName(type, id, null);
            collaborator.setObjectName(name);
            MBeanInfo info = new MBeanInfo(collaborator.getClass().getName(), descriptor, null, null,
                    infos.toArray(new MBeanOperationInfo[0]), null);
            AdminServiceFactory.getAdminService().getMBeanServer().registerMBean(new DescribedMBean(collaborator, info, methods), name);
            ComponentImpl.MBEANS.put(id, name);
            return name;
        } catch (AdminException e) {
            throw e;
        } catch (Exception e) {
            throw new AdminException(e);
        }
    }

    private static class DescribedMBean implements DynamicMBean {
        private final Object target;
        private final MBeanInfo info;
        private final List<Method> methods;

        DescribedMBean(Object target, MBeanInfo info, List<Method> methods) {
            this.target = target;
            this.info = info;
            this.methods = methods;
        }

        public Object invoke(String operation, Object[] params, String[] signature) throws MBeanException, ReflectionException {
            MBeanOperationInfo[] ops = info.getOperations();
            for (int i = 0; i < ops.length; i++) {
                Method m = methods.get(i);
                if (ops[i].getName().equals(operation) && m.getParameterCount() == (params == null ? 0 : params.length)) {
                    try {
                        return m.invoke(target, params);
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getTargetException();
                        throw new MBeanException(t instanceof Exception ? (Exception) t : new RuntimeException(t), t.toString());
                    } catch (IllegalAccessException e) {
                        throw new ReflectionException(e);
                    }
                }
            }
            throw new ReflectionException(new NoSuchMethodException(operation));
        }

        public MBeanInfo getMBeanInfo() {
            return info;
        }

        /**
         * Every attribute read fails here, even for an attribute the descriptor lists, because
         * only operations are carried over.
         */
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
    }
}
