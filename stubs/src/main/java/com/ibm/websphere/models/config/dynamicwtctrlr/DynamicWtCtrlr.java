// Stand-in for the application server's part of this name: a cluster's dynamic weight controller document (dynamicweightcontroller.xml).
package com.ibm.websphere.models.config.dynamicwtctrlr;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DynamicWtCtrlr extends EObject {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    /** The custom properties (properties.Property), e.g. gainP, gainI, gainD. */
    EList getProperty();
}
