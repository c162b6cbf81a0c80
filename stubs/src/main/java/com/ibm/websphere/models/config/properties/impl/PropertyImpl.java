// Stand-in for the application server's part of this name: the custom property model object.
package com.ibm.websphere.models.config.properties.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.properties.Property;

public class PropertyImpl extends ConfigObject implements Property {
    public PropertyImpl() {
        super("properties:Property");
    }

    public String getName() {
        return get("name");
    }

    public String getValue() {
        return get("value");
    }
}
