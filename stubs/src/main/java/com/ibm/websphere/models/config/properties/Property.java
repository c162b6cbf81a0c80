// Stand-in for the application server's part of this name: a custom property (name, value).
package com.ibm.websphere.models.config.properties;

import org.eclipse.emf.ecore.EObject;

public interface Property extends EObject {
    String getName();

    String getValue();
}
