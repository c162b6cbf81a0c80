// Stand-in for the application server's part of this name: the server's name space, kept in memory.
package com.ibm.websphere.naming;

import com.ibm.websphere.csi.EJBConfigData;
import com.ibm.ws.threadContext.ComponentMetaDataAccessorImpl;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Selected by jndi.properties, so every new InitialContext() of the process sees one name space.
 * A name starting with java: is looked up in the java: name space of the component running on the
 * thread.
 */
public class WsnInitialContextFactory implements InitialContextFactory {
    private static final MemoryContext ROOT = new MemoryContext();

    /**
     * Every call gives the one shared root and ignores the environment, while the server's factory
     * reads settings such as the provider URL from it.
     */
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return ROOT;
    }

    /** A tree of names separated by '/'. */
    public static class MemoryContext implements Context {
        private final Map<String, Object> bindings = new ConcurrentHashMap<>();

        public Object lookup(String name) throws NamingException {
            if (name.startsWith("java:")) {
                return javaNameSpace(name).lookup(name.substring(5));
            }
            // An empty name gives this same context, where the JNDI contract asks for a new
            // instance of it.
            if (name.isEmpty()) {
                return this;
            }
            int slash = name.indexOf('/');
            Object o = bindings.get(slash < 0 ? name : name.substring(0, slash));
            if (o == null) {
                throw new NameNotFoundException(name);
            }
            return slash < 0 ? o : subcontext(o, name).lookup(name.substring(slash + 1));
        }

        public void bind(String name, Object obj) throws NamingException {
            if (parent(name).bindings.putIfAbsent(last(name), obj) != null) {
                throw new NameAlreadyBoundException(name);
            }
        }

        public void rebind(String name, Object obj) throws NamingException {
            parent(name).bindings.put(last(name), obj);
        }

        public void unbind(String name) throws NamingException {
            parent(name).bindings.remove(last(name));
        }

        public Context createSubcontext(String name) throws NamingException {
            MemoryContext sub = new MemoryContext();
            bind(name, sub);
            return sub;
        }

        private static Context javaNameSpace(String name) throws NamingException {
            Object cmd = ComponentMetaDataAccessorImpl.getComponentMetaDataAccessor().getComponentMetaData();
            if (!(cmd instanceof EJBConfigData)) {
                throw new NameNotFoundException(name + ": no component runs on this thread");
            }
            return ((EJBConfigData) cmd).getJavaNameSpaceContext();
        }

        private static MemoryContext subcontext(Object o, String name) throws NotContextException {
            if (!(o instanceof MemoryContext)) {
                throw new NotContextException(name);
            }
            return (MemoryContext) o;
        }

        private MemoryContext parent(String name) throws NamingException {
            int slash = name.lastIndexOf('/');
            return slash < 0 ? this : subcontext(lookup(name.substring(0, slash)), name);
        }

        private static String last(String name) {
            return name.substring(name.lastIndexOf('/') + 1);
        }

        public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }
        public void bind(Name name, Object obj) throws NamingException { bind(name.toString(), obj); }
        public void rebind(Name name, Object obj) throws NamingException { rebind(name.toString(), obj); }
        public void unbind(Name name) throws NamingException { unbind(name.toString()); }
        public Context createSubcontext(Name name) throws NamingException { return createSubcontext(name.toString()); }
        /**
         * Renaming, listing, name parsing, composing Name objects and getNameInNamespace throw
         * OperationNotSupportedException here instead of working as a Context does.
         */
        public void rename(Name oldName, Name newName) throws NamingException { throw unsupported(); }
        public void rename(String oldName, String newName) throws NamingException { throw unsupported(); }
        public NamingEnumeration<NameClassPair> list(Name name) throws NamingException { throw unsupported(); }
        public NamingEnumeration<NameClassPair> list(String name) throws NamingException { throw unsupported(); }
        public NamingEnumeration<Binding> listBindings(Name name) throws NamingException { throw unsupported(); }
        public NamingEnumeration<Binding> listBindings(String name) throws NamingException { throw unsupported(); }
        /**
         * Removes whatever is bound, whether or not it is a context and whether or not it is
         * empty, where Context.destroySubcontext throws NotContextException or
         * ContextNotEmptyException.
         */
        public void destroySubcontext(Name name) throws NamingException { unbind(name); }
        public void destroySubcontext(String name) throws NamingException { unbind(name); }
        public Object lookupLink(Name name) throws NamingException { return lookup(name); }
        public Object lookupLink(String name) throws NamingException { return lookup(name); }
        public NameParser getNameParser(Name name) throws NamingException { throw unsupported(); }
        public NameParser getNameParser(String name) throws NamingException { throw unsupported(); }
        public Name composeName(Name name, Name prefix) throws NamingException { throw unsupported(); }
        public String composeName(String name, String prefix) { return prefix.isEmpty() ? name : prefix + "/" + name; }
        /**
         * The environment is not kept: adding and removing properties do nothing, and
         * getEnvironment is always empty.
         */
        public Object addToEnvironment(String propName, Object propVal) { return null; }
        public Object removeFromEnvironment(String propName) { return null; }
        public Hashtable<?, ?> getEnvironment() { return new Hashtable<>(); }
        public void close() { }
        public String getNameInNamespace() throws NamingException { throw unsupported(); }

        private static NamingException unsupported() {
            return new OperationNotSupportedException("not kept by the in-memory name space");
        }
    }
}
