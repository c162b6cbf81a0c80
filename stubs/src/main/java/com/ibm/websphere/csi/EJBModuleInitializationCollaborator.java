// Stand-in for the application server's part of this name: EJB container collaborator SPI, told of module start and stop.
package com.ibm.websphere.csi;

public interface EJBModuleInitializationCollaborator {
    void starting(EJBModuleMetaData mmd);

    void started(EJBModuleMetaData mmd);

    void stopping(EJBModuleMetaData mmd);

    void stopped(EJBModuleMetaData mmd);
}
