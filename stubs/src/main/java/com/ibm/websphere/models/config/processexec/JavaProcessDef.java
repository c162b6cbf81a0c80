// Stand-in for the application server's part of this name: the Java process definition of a server.
package com.ibm.websphere.models.config.processexec;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface JavaProcessDef extends EObject {
    /** Its JVM settings (JavaVirtualMachine). */
    EList getJvmEntries();
}
