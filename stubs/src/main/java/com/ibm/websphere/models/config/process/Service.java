// Stand-in for the application server's part of this name: a service of a server.
package com.ibm.websphere.models.config.process;

import org.eclipse.emf.ecore.EObject;

public interface Service extends EObject {
}
