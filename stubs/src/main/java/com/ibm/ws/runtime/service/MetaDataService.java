// Stand-in for the application server's part of this name: the metadata service, its slots and listeners.
package com.ibm.ws.runtime.service;

import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.runtime.metadata.MetaDataEvent;
import com.ibm.ws.runtime.metadata.MetaDataListener;
import com.ibm.ws.runtime.metadata.MetaDataSlot;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetaDataService {
    private final List<MetaDataListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Integer> slots = new ConcurrentHashMap<>();

    /** A new slot in the metadata of this class; slots of one class are numbered from 0. */
    public MetaDataSlot reserveSlot(Class metaDataClass) {
        return new MetaDataSlot(metaDataClass, slots.merge(metaDataClass, 1, Integer::sum) - 1);
    }

    public void addMetaDataListener(MetaDataListener listener) {
        listeners.add(listener);
    }

    public void fireMetaDataCreated(MetaDataEvent event) throws RuntimeWarning, RuntimeError {
        for (MetaDataListener l : listeners) {
            l.metaDataCreated(event);
        }
    }

    public void fireMetaDataDestroyed(MetaDataEvent event) {
        for (MetaDataListener l : listeners) {
            l.metaDataDestroyed(event);
        }
    }
}
