// Stand-in for the application server's part of this name: a server's document (server.xml).
package com.ibm.websphere.models.config.process;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Server extends EObject {
    /** The server's services (process.Service, e.g. pmiservice.PMIService). */
    EList getServices();
}
