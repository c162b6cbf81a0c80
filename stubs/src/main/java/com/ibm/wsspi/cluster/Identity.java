// Stand-in for the application server's part of this name: the identity of a cluster or cluster member, a set of name properties.
package com.ibm.wsspi.cluster;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** Properties CELLNAME and CLUSTERNAME, for a member also NODENAME and MEMBERNAME; equal when the properties are. */
public class Identity {
    private final Map<String, String> properties;

    public Identity(Map<String, String> properties) {
        this.properties = Collections.unmodifiableMap(new TreeMap<>(properties));
    }

    public Map getProperties() {
        return properties;
    }

    public boolean equals(Object o) {
        return o instanceof Identity && ((Identity) o).properties.equals(properties);
    }

    public int hashCode() {
        return properties.hashCode();
    }

    public String toString() {
        return properties.toString();
    }
}
