// Stand-in for the application server's part of this name: the placement controller model's EPackage, registered under eNS_URI.
package com.ibm.websphere.models.config.appplacement;

import org.eclipse.emf.ecore.EPackage;

public interface AppplacementPackage extends EPackage {
    String eNS_URI = "http://www.ibm.com/websphere/appserver/schemas/6.0/appplacement.xmi";

    AppplacementFactory getAppplacementFactory();
}
