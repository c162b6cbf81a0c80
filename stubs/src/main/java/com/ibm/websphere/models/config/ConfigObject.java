// Stand-in for the application server's part of this name: the base of the config models, an EMF object over one XML element.
package com.ibm.websphere.models.config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * A config model object: the attributes of its element (kept as strings) and its child elements by feature (the
 * element name), loaded and saved by {@link ConfigResource}. Model classes extend it with accessors over
 * {@link #get}, {@link #flag}, {@link #set} and {@link #list}.
 */
public class ConfigObject extends MinimalEObjectImpl.Container {
    /** The model type, "prefix:Type" (e.g. "process:Server"); null for an element of no known type. */
    String type;
    final Map<String, String> attributes = new LinkedHashMap<>();
    final Map<String, EList<ConfigObject>> features = new LinkedHashMap<>();

    public ConfigObject(String type) {
        this.type = type;
    }

    protected String get(String attribute) {
        return attributes.get(attribute);
    }

    protected boolean flag(String attribute) {
        return Boolean.parseBoolean(attributes.get(attribute));
    }

    /** Sets an attribute (its string form); null removes it. */
    protected void set(String attribute, Object value) {
        if (value == null) {
            attributes.remove(attribute);
        } else {
            attributes.put(attribute, String.valueOf(value));
        }
    }

    /** The child objects of a feature; an object added becomes this object's content. */
    protected EList list(String feature) {
        return features.computeIfAbsent(feature, f -> new BasicEList<ConfigObject>() {
            protected void didAdd(int index, ConfigObject child) {
                child.eBasicSetContainer(ConfigObject.this);
            }
        });
    }

    public String toString() {
        return type + attributes;
    }
}
