// Stand-in for the application server's part of this name: the placement controller settings of a node group (apcservice.xml).
package com.ibm.websphere.models.config.appplacement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface AppPlacementController extends EObject {
    boolean isEnable();

    int getMinTimeBetweenPlacementChange();

    /** 0 ms, 1 s, 2 min, 3 h, 4 days. */
    int getMinTimeBetweenPlacementChangeUnits();

    /** Minutes. */
    int getServerOperationTimeOut();

    /** Minutes. */
    int getApprovalTimeOut();

    EList getProperties();
}
