package com.ibm.ws.odc;

import com.ibm.wsspi.odc.ODCPropertyDescriptor;

/** A property descriptor with the type of the property's values. */
public class ODCPropertyDescriptorImpl implements ODCPropertyDescriptor {
    private final String name;
    private final Class type;

    public ODCPropertyDescriptorImpl(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /** The value of a configuration text in this property's type (Integer, Float or String). */
    public Object fromString(String value) {
        if (type == Integer.class) {
            return Integer.valueOf(value.trim());
        }
        return type == Float.class ? (Object) Float.valueOf(value.trim()) : value;
    }

    public String toString() {
        return name;
    }
}
