// Stand-in for the application server's part of this name: the ARFM model's EPackage, registered under eNS_URI.
package com.ibm.websphere.models.config.autonomicrequestflowmanager;

import org.eclipse.emf.ecore.EPackage;

public interface AutonomicrequestflowmanagerPackage extends EPackage {
    String eNS_URI = "http://www.ibm.com/websphere/appserver/schemas/6.0/autonomicrequestflowmanager.xmi";

    AutonomicrequestflowmanagerFactory getAutonomicrequestflowmanagerFactory();
}
