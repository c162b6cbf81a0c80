// Stand-in for the application server's part of this name: EJB container collaborator SPI.
package com.ibm.websphere.csi;

public interface BeforeActivationCollaborator {
    CollaboratorCookie beanInstalled(EJBConfigData configData) throws CSIException;

    void beanUninstalled(CollaboratorCookie cookie) throws CSIException;

    CollaboratorCookie preInvoke(EJBKey key, EJBMethodInfo methodInfo, CollaboratorCookie oldCookie)
            throws CSIException;

    void postInvoke(EJBKey key, EJBMethodInfo methodInfo, CollaboratorCookie cookie, CollaboratorCookie oldCookie)
            throws CSIException;
}
