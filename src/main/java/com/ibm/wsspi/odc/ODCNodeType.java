package com.ibm.wsspi.odc;

import com.ibm.ws.odc.ODCPropertyDescriptorImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/** A type of node of the ODC trees, with the property descriptors of its nodes. */
public class ODCNodeType {
    private final String name;
    private final Map<String, ODCPropertyDescriptor> descriptors = new LinkedHashMap<>();

    ODCNodeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The descriptor of that name, or null when nodes of this type have no such property. */
    public ODCPropertyDescriptor getPropertyDescriptor(String name) {
        return descriptors.get(name);
    }

    ODCPropertyDescriptor add(String name, Class type) {
        ODCPropertyDescriptor pd = new ODCPropertyDescriptorImpl(name, type);
        descriptors.put(name, pd);
        return pd;
    }

    public String toString() {
        return name;
    }
}
