// Stand-in for the application server's part of this name: the name of an HA group, a set of name=value pairs.
package com.ibm.wsspi.hamanager;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class GroupName implements Serializable {
    private final TreeMap<String, String> properties = new TreeMap<>();

    public GroupName(Map properties) {
        properties.forEach((k, v) -> this.properties.put(k.toString(), v.toString()));
    }

    public Map getGroupProperties() {
        return new TreeMap<>(properties);
    }

    public boolean equals(Object o) {
        return o instanceof GroupName && ((GroupName) o).properties.equals(properties);
    }

    public int hashCode() {
        return properties.hashCode();
    }

    public String toString() {
        return properties.toString().replace(", ", ",").replaceAll("[{}]", "");
    }
}
