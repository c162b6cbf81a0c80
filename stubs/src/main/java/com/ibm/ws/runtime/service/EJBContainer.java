// Stand-in for the application server's part of this name: the EJB container service.
package com.ibm.ws.runtime.service;

import com.ibm.websphere.csi.BeforeActivationCollaborator;
import com.ibm.websphere.csi.EJBModuleInitializationCollaborator;

public interface EJBContainer {
    void addCollaborator(BeforeActivationCollaborator collaborator);

    void addCollaborator(EJBModuleInitializationCollaborator collaborator);
}
