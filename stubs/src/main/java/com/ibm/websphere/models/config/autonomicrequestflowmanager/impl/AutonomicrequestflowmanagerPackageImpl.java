// Stand-in for the application server's part of this name: the ARFM model's EPackage, which is also its factory.
package com.ibm.websphere.models.config.autonomicrequestflowmanager.impl;

import com.ibm.websphere.models.config.autonomicrequestflowmanager.AutonomicRequestFlowManager;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.AutonomicrequestflowmanagerFactory;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.AutonomicrequestflowmanagerPackage;

import org.eclipse.emf.ecore.impl.EPackageImpl;

public class AutonomicrequestflowmanagerPackageImpl extends EPackageImpl
        implements AutonomicrequestflowmanagerPackage, AutonomicrequestflowmanagerFactory {
    /**
     * Declares no EClasses, unlike a generated EMF package, so looking up the model's classifiers
     * finds nothing.
     */
    public AutonomicrequestflowmanagerPackageImpl() {
        setName("autonomicrequestflowmanager");
        setNsURI(eNS_URI);
    }

    public AutonomicrequestflowmanagerFactory getAutonomicrequestflowmanagerFactory() {
        return this;
    }

    public AutonomicRequestFlowManager createAutonomicRequestFlowManager() {
        return new AutonomicRequestFlowManagerImpl();
    }
}
