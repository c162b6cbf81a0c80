// Stand-in for the application server's part of this name: the bounded statement cache.
package com.ibm.ws.rsadapter.spi;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Holds at most max values; several values may share a key. Adding to a full cache discards the
 * least recently added value and gives it back, so that the caller can close it.
 */
public class CacheMap {
    private final int max;
    private final LinkedList<Map.Entry<Object, Object>> entries = new LinkedList<>();

    public CacheMap(int max) {
        this.max = max;
    }

    /** Adds the value; returns the value discarded to make room, or null. */
    public synchronized Object add(Object key, Object value) {
        entries.addLast(Map.entry(key, value));
        return entries.size() > max ? entries.removeFirst().getValue() : null;
    }

    /** Takes out the most recently added value of this key, or returns null. */
    public synchronized Object remove(Object key) {
        for (Iterator<Map.Entry<Object, Object>> it = entries.descendingIterator(); it.hasNext(); ) {
            Map.Entry<Object, Object> e = it.next();
            if (e.getKey().equals(key)) {
                it.remove();
                return e.getValue();
            }
        }
        return null;
    }

    /** Takes out and returns every value. */
    public synchronized Object[] removeAll() {
        Object[] values = entries.stream().map(Map.Entry::getValue).toArray();
        entries.clear();
        return values;
    }
}
