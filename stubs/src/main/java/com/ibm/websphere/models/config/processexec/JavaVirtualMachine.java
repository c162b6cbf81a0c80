// Stand-in for the application server's part of this name: the JVM settings of a server's process.
package com.ibm.websphere.models.config.processexec;

import org.eclipse.emf.ecore.EObject;

public interface JavaVirtualMachine extends EObject {
    /** MB. */
    int getMaximumHeapSize();
}
