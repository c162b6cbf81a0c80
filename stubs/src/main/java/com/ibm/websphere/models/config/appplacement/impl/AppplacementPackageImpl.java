// Stand-in for the application server's part of this name: the placement controller model's EPackage, which is also its factory.
package com.ibm.websphere.models.config.appplacement.impl;

import com.ibm.websphere.models.config.appplacement.AppPlacementController;
import com.ibm.websphere.models.config.appplacement.AppplacementFactory;
import com.ibm.websphere.models.config.appplacement.AppplacementPackage;

import org.eclipse.emf.ecore.impl.EPackageImpl;

public class AppplacementPackageImpl extends EPackageImpl implements AppplacementPackage, AppplacementFactory {
    public AppplacementPackageImpl() {
        setName("appplacement");
        setNsURI(eNS_URI);
    }

    public AppplacementFactory getAppplacementFactory() {
        return this;
    }

    public AppPlacementController createAppPlacementController() {
        return new AppPlacementControllerImpl();
    }
}
