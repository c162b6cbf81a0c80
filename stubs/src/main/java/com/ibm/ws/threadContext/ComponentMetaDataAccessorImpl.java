// Stand-in for the application server's part of this name: the component running on each thread.
package com.ibm.ws.threadContext;

import com.ibm.ws.runtime.metadata.ComponentMetaData;

import java.util.ArrayDeque;
import java.util.Deque;

public class ComponentMetaDataAccessorImpl {
    private static final ComponentMetaDataAccessorImpl ACCESSOR = new ComponentMetaDataAccessorImpl();
    private final ThreadLocal<Deque<ComponentMetaData>> contexts = ThreadLocal.withInitial(ArrayDeque::new);

    public static ComponentMetaDataAccessorImpl getComponentMetaDataAccessor() {
        return ACCESSOR;
    }

    /** The component whose context the thread is in, or null. */
    public ComponentMetaData getComponentMetaData() {
        return contexts.get().peek();
    }

    public void beginContext(ComponentMetaData cmd) {
        contexts.get().push(cmd);
    }

    public void endContext() {
        contexts.get().pop();
    }
}
