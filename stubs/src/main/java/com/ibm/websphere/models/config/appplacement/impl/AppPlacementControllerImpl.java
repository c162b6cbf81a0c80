// Stand-in for the application server's part of this name: the placement controller settings model object, with defaults for settings not given.
package com.ibm.websphere.models.config.appplacement.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.appplacement.AppPlacementController;

import org.eclipse.emf.common.util.EList;

public class AppPlacementControllerImpl extends ConfigObject implements AppPlacementController {
    public AppPlacementControllerImpl() {
        super("appplacement:AppPlacementController");
    }

    public boolean isEnable() {
        return get("enable") == null || flag("enable");
    }

    public int getMinTimeBetweenPlacementChange() {
        return number("minTimeBetweenPlacementChange", 15);
    }

    public int getMinTimeBetweenPlacementChangeUnits() {
        return number("minTimeBetweenPlacementChangeUnits", 2);
    }

    public int getServerOperationTimeOut() {
        return number("serverOperationTimeOut", 10);
    }

    public int getApprovalTimeOut() {
        return number("approvalTimeOut", 15);
    }

    public EList getProperties() {
        return list("properties");
    }

    /**
     * Parses the attribute string on each call, so a bad value throws NumberFormatException at the
     * getter, while generated EMF classes hold typed fields instead.
     */
    private int number(String attribute, int byDefault) {
        return get(attribute) == null ? byDefault : Integer.parseInt(get(attribute));
    }
}
