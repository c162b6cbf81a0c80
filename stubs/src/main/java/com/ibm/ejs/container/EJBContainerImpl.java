// Stand-in for the application server's part of this name: the EJB container (bean install and invocation).
package com.ibm.ejs.container;

import com.ibm.etools.ejb.EJBJar;
import com.ibm.websphere.csi.BeforeActivationCollaborator;
import com.ibm.websphere.csi.EJBConfigData;
import com.ibm.websphere.csi.EJBModuleInitializationCollaborator;
import com.ibm.websphere.csi.EJBModuleMetaData;
import com.ibm.websphere.csi.J2EEName;
import com.ibm.websphere.csi.ResRef;
import com.ibm.websphere.csi.ResRefList;
import com.ibm.websphere.naming.JndiHelper;
import com.ibm.websphere.naming.WsnInitialContextFactory;
import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.StatsImpl;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;
import com.ibm.ws.pmi.server.PmiRegistry;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.runtime.deploy.DeployedModule;
import com.ibm.ws.runtime.deploy.DeployedObject;
import com.ibm.ws.runtime.metadata.ApplicationMetaData;
import com.ibm.ws.runtime.metadata.ComponentMetaData;
import com.ibm.ws.runtime.metadata.ContainerComponentMetaData;
import com.ibm.ws.runtime.metadata.MetaDataEvent;
import com.ibm.ws.runtime.service.ApplicationMgr;
import com.ibm.ws.runtime.service.EJBContainer;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.ws.threadContext.ComponentMetaDataAccessorImpl;
import com.ibm.ws.tx.TranManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Installs the applications of applications.xml: each bean gets a java: name space with its resource
 * references under comp/env, and every collaborator hears of it; the metadata service and the application
 * manager tell their listeners. A business method runs in the bean's component context and in a transaction
 * that commits when the method returns; a local home's methods run in the bean's component context. Each business
 * method run is recorded in the PMI module beanModule, for the module and for the bean's node under it: statistic 11
 * counts the calls, statistic 12 holds their count and total time in milliseconds.
 */
public class EJBContainerImpl implements EJBContainer {
    /** beanModule statistics: method calls, method time. */
    public static final int METHOD_CALLS = 11, METHOD_TIME = 12;

    private final List<BeforeActivationCollaborator> collaborators = new CopyOnWriteArrayList<>();
    private final List<EJBModuleInitializationCollaborator> moduleCollaborators = new CopyOnWriteArrayList<>();
    private final Map<String, Bean> beans = new ConcurrentHashMap<>();
    private final List<App> apps_ = new ArrayList<>();

    public void addCollaborator(BeforeActivationCollaborator collaborator) {
        collaborators.add(collaborator);
    }

    public void addCollaborator(EJBModuleInitializationCollaborator collaborator) {
        moduleCollaborators.add(collaborator);
    }

    /**
     * Installs and starts the applications of applications.xml: each application element holds modules, each module
     * beans; beans directly under the root form the module Default.jar of DefaultApplication. Per application, in
     * the host's order: state STARTING, metadata created (application, modules, beans), for each module the module
     * collaborators' starting, each bean installed (java: name space, collaborators' beanInstalled, local home bound
     * under ejblocal/ of the name space), the module collaborators' started, then state STARTED.
     */
    public void install(File applicationsXml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(applicationsXml).getDocumentElement();
        List<Element> apps = children(root, "application");
        if (!children(root, "bean").isEmpty()) {
            apps.add(0, root);
        }
        for (Element a : apps) {
            App app = new App(a == root ? "DefaultApplication" : a.getAttribute("name"));
            for (Element m : a == root ? List.of(root) : children(a, "module")) {
                Module module = new Module(app, m == root ? "Default.jar" : m.getAttribute("name"));
                for (Element e : children(m, "bean")) {
                    String type = e.getAttribute("componentType");
                    // Each bean gets exactly one instance, created once at install with its public
                    // no-argument constructor and shared by every call, whereas an EJB container
                    // manages pooled or per-client instances and their lifecycle callbacks.
                    Bean bean = new Bean(Class.forName(e.getAttribute("className")).getConstructor().newInstance(),
                            new J2EEName(app.name, module.name, e.getAttribute("name")), type.isEmpty() ? 2 : Integer.parseInt(type),
                            e.hasAttribute("localHome") ? e.getAttribute("localHome") : null,
                            e.hasAttribute("jndiName") ? e.getAttribute("jndiName") : e.getAttribute("name"), module);
                    bean.stats = new StatsImpl[] { PmiRegistry.getModule("beanModule"), PmiRegistry.getModule("beanModule", e.getAttribute("name")) };
                    for (StatsImpl stats : bean.stats) {
                        stats.addStatistic(new CountStatisticImpl(METHOD_CALLS));
                        stats.addStatistic(new TimeStatisticImpl(METHOD_TIME));
                    }
                    for (Element ref : children(e, "resourceRef")) {
                        bean.resRefs.put(ref.getAttribute("name"), ref.getAttribute("jndiName"));
                    }
                    module.beans.add(bean);
                }
                app.modules.add(module);
            }
            start(app);
            apps_.add(app);
        }
    }

    private void start(App app) throws Exception {
        ApplicationMgr appMgr = (ApplicationMgr) ComponentImpl.SERVICES.get(ApplicationMgr.class);
        MetaDataService mds = (MetaDataService) ComponentImpl.SERVICES.get(MetaDataService.class);
        Context global = new InitialContext();
        if (appMgr != null) {
            appMgr.fireStateChanged(app, "INSTALLED", "STARTING");
        }
        if (mds != null) {
            mds.fireMetaDataCreated(new MetaDataEvent(app, app));
            for (Module module : app.modules) {
                mds.fireMetaDataCreated(new MetaDataEvent(module, module));
                for (Bean bean : module.beans) {
                    mds.fireMetaDataCreated(new MetaDataEvent(bean, module));
                }
            }
        }
        for (Module module : app.modules) {
            for (EJBModuleInitializationCollaborator c : moduleCollaborators) {
                c.starting(module);
            }
            for (Bean bean : module.beans) {
                for (Map.Entry<String, String> ref : bean.resRefs.entrySet()) {
                    JndiHelper.recursiveRebind(bean.javaNameSpace, "comp/env/" + ref.getKey(), global.lookup(ref.getValue()));
                }
                for (BeforeActivationCollaborator c : collaborators) {
                    // The cookie returned here is dropped, and nothing in this stub calls
                    // beanUninstalled, preInvoke or postInvoke, although the collaborator
                    // interface hands that cookie back in beanUninstalled and postInvoke, so
                    // collaborators only ever see the install.
                    c.beanInstalled(bean);
                }
                if (bean.localHomeInterfaceClassName != null) {
                    JndiHelper.recursiveRebind(global, "ejblocal/" + bean.getJndiName(), localHome(bean));
                }
                beans.put(bean.getName(), bean);
                System.out.println("EJB container: bean " + bean.getName() + " installed");
            }
            for (EJBModuleInitializationCollaborator c : moduleCollaborators) {
                c.started(module);
            }
        }
        if (appMgr != null) {
            appMgr.fireStateChanged(app, "STARTING", "STARTED");
        }
    }

    /** Stops the applications in reverse order: state STOPPING, module collaborators, metadata destroyed, STOPPED. */
    public void stopApplications() {
        ApplicationMgr appMgr = (ApplicationMgr) ComponentImpl.SERVICES.get(ApplicationMgr.class);
        MetaDataService mds = (MetaDataService) ComponentImpl.SERVICES.get(MetaDataService.class);
        for (int i = apps_.size() - 1; i >= 0; i--) {
            App app = apps_.remove(i);
            try {
                if (appMgr != null) {
                    appMgr.fireStateChanged(app, "STARTED", "STOPPING");
                }
                for (Module module : app.modules) {
                    moduleCollaborators.forEach(c -> c.stopping(module));
                    module.beans.forEach(b -> beans.remove(b.getName()));
                    moduleCollaborators.forEach(c -> c.stopped(module));
                    if (mds != null) {
                        module.beans.forEach(b -> mds.fireMetaDataDestroyed(new MetaDataEvent(b, module)));
                        mds.fireMetaDataDestroyed(new MetaDataEvent(module, module));
                    }
                }
                if (mds != null) {
                    mds.fireMetaDataDestroyed(new MetaDataEvent(app, app));
                }
                if (appMgr != null) {
                    appMgr.fireStateChanged(app, "STOPPING", "STOPPED");
                }
            } catch (Exception e) {
                System.out.println("EJB container: application " + app.name + " did not stop cleanly: " + e);
            }
        }
    }

    /** A local home: create() gives a local object whose methods run the bean's methods in its component context. */
    private static Object localHome(Bean bean) throws ClassNotFoundException {
        Class<?> home = Class.forName(bean.localHomeInterfaceClassName, true, bean.instance.getClass().getClassLoader());
        return Proxy.newProxyInstance(home.getClassLoader(), new Class<?>[] {home}, (proxy, m, args) -> {
            // Only home methods named exactly create are served; any other home method throws
            // here, whereas an EJB container also serves the home's other methods, such as remove.
            if (m.getName().equals("create")) {
                Class<?> local = m.getReturnType();
                return Proxy.newProxyInstance(local.getClassLoader(), new Class<?>[] {local},
                        (p, lm, largs) -> callInContext(bean, bean.instance.getClass().getMethod(lm.getName(), lm.getParameterTypes()), largs));
            }
            throw new UnsupportedOperationException(m.getName() + " of a local home");
        });
    }

    private static Object callInContext(Bean bean, Method method, Object[] args) throws Exception {
        ComponentMetaDataAccessorImpl accessor = ComponentMetaDataAccessorImpl.getComponentMetaDataAccessor();
        accessor.beginContext(bean);
        try {
            return method.invoke(bean.instance, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        } finally {
            accessor.endContext();
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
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
            // Any exception from the bean rolls the transaction back here; an EJB container rolls
            // back on system exceptions but commits after a checked application exception unless
            // rollback was marked.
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

    private static final class Bean extends BeanMetaData implements ContainerComponentMetaData, EJBConfigData, ResRefList {
        final Object instance;
        final Map<String, String> resRefs = new ConcurrentHashMap<>();
        final Context javaNameSpace = new WsnInitialContextFactory.MemoryContext();
        StatsImpl[] stats;

        Bean(Object instance, J2EEName name, int type, String localHome, String jndiName, Module module) {
            super(name, type, localHome, jndiName, module);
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

        public ComponentMetaData getEJBComponentMetaData() {
            return this;
        }
    }

    /** An application: its deployed object (from an EAR) and its metadata. */
    private static final class App implements DeployedObject, ApplicationMetaData {
        final String name;
        final List<Module> modules = new ArrayList<>();

        App(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public ModuleFile getModuleFile() {
            return () -> true;
        }
    }

    /** An EJB module: its deployed object, its deployment descriptor and its metadata. */
    private static final class Module implements DeployedModule, EJBModuleMetaData, EJBJar {
        final App app;
        final String name;
        final List<Bean> beans = new ArrayList<>();

        Module(App app, String name) {
            this.app = app;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public ModuleFile getModuleFile() {
            return () -> false;
        }

        public DeployedObject getDeployedApplication() {
            return app;
        }

        public Object getDeploymentDescriptor() {
            return this;
        }

        public ApplicationMetaData getApplicationMetaData() {
            return app;
        }

        public ComponentMetaData[] getComponentMetaDatas() {
            return beans.toArray(new ComponentMetaData[0]);
        }
    }
}
