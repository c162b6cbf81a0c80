// Stand-in for the application server's part of this name: the EJB container (bean install and invocation).
package com.ibm.ejs.container;

import com.ibm.websphere.csi.BeforeActivationCollaborator;
import com.ibm.websphere.csi.EJBConfigData;
import com.ibm.websphere.csi.ResRef;
import com.ibm.websphere.csi.ResRefList;
import com.ibm.websphere.naming.JndiHelper;
import com.ibm.websphere.naming.WsnInitialContextFactory;
import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.StatsImpl;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;
import com.ibm.ws.pmi.server.PmiRegistry;
import com.ibm.ws.runtime.metadata.ContainerComponentMetaData;
import com.ibm.ws.runtime.service.EJBContainer;
import com.ibm.ws.threadContext.ComponentMetaDataAccessorImpl;
import com.ibm.ws.tx.TranManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Installs the beans of applications.xml: each gets a java: name space with its resource
 * references under comp/env, and every collaborator hears of it. A business method runs in the
 * bean's component context and in a transaction that commits when the method returns. Each business method run
 * is recorded in the PMI module beanModule, for the module and for the bean's node under it: statistic 11 counts
 * the calls, statistic 12 holds their count and total time in milliseconds.
 */
public class EJBContainerImpl implements EJBContainer {
    /** beanModule statistics: method calls, method time. */
    public static final int METHOD_CALLS = 11, METHOD_TIME = 12;

    private final List<BeforeActivationCollaborator> collaborators = new CopyOnWriteArrayList<>();
    private final Map<String, Bean> beans = new ConcurrentHashMap<>();

    public void addCollaborator(BeforeActivationCollaborator collaborator) {
        collaborators.add(collaborator);
    }

    public void install(File applicationsXml) throws Exception {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(applicationsXml)
                .getElementsByTagName("bean");
        Context global = new InitialContext();
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            Bean bean = new Bean(Class.forName(e.getAttribute("className")).getConstructor().newInstance());
            bean.stats = new StatsImpl[] { PmiRegistry.getModule("beanModule"), PmiRegistry.getModule("beanModule", e.getAttribute("name")) };
            for (StatsImpl stats : bean.stats) {
                stats.addStatistic(new CountStatisticImpl(METHOD_CALLS));
                stats.addStatistic(new TimeStatisticImpl(METHOD_TIME));
            }
            NodeList refs = e.getElementsByTagName("resourceRef");
            for (int j = 0; j < refs.getLength(); j++) {
                Element ref = (Element) refs.item(j);
                String jndiName = ref.getAttribute("jndiName");
                bean.resRefs.put(ref.getAttribute("name"), jndiName);
                JndiHelper.recursiveRebind(bean.javaNameSpace, "comp/env/" + ref.getAttribute("name"), global.lookup(jndiName));
            }
            for (BeforeActivationCollaborator c : collaborators) {
                c.beanInstalled(bean);
            }
            beans.put(e.getAttribute("name"), bean);
            System.out.println("EJB container: bean " + e.getAttribute("name") + " installed");
        }
    }

    /** Calls the business method of this name and number of arguments, converting the arguments. */
    public Object invoke(String beanName, String methodName, String... args) throws Exception {
        Bean bean = beans.get(beanName);
        if (bean == null) {
            throw new IllegalArgumentException("No bean " + beanName);
        }
        Method method = Arrays.stream(bean.instance.getClass().getMethods())
                .filter(m -> m.getName().equals(methodName) && m.getParameterCount() == args.length).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No method " + methodName + " with " + args.length + " arguments"));
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i]) : args[i];
        }
        ComponentMetaDataAccessorImpl accessor = ComponentMetaDataAccessorImpl.getComponentMetaDataAccessor();
        accessor.beginContext(bean);
        long start = System.nanoTime();
        TranManager.begin();
        try {
            Object result = method.invoke(bean.instance, values);
            TranManager.commit();
            return result;
        } catch (InvocationTargetException e) {
            TranManager.rollback();
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        } finally {
            accessor.endContext();
            long time = (System.nanoTime() - start) / 1000000;
            for (StatsImpl stats : bean.stats) {
                synchronized (stats) {
                    ((CountStatisticImpl) stats.getStatistic(METHOD_CALLS)).increment();
                    ((TimeStatisticImpl) stats.getStatistic(METHOD_TIME)).add(time);
                }
            }
        }
    }

    private static final class Bean implements ContainerComponentMetaData, EJBConfigData, ResRefList {
        final Object instance;
        final Map<String, String> resRefs = new ConcurrentHashMap<>();
        final Context javaNameSpace = new WsnInitialContextFactory.MemoryContext();
        StatsImpl[] stats;

        Bean(Object instance) {
            this.instance = instance;
        }

        public ResRefList getResourceRefList() {
            return this;
        }

        public ResRef findByName(String name) {
            String jndiName = resRefs.get(name);
            return jndiName == null ? null : () -> jndiName;
        }

        public Context getJavaNameSpaceContext() {
            return javaNameSpace;
        }
    }
}
