// Stand-in for the application server's part of this name: the dynamic weight controller model object.
package com.ibm.websphere.models.config.dynamicwtctrlr.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.dynamicwtctrlr.DynamicWtCtrlr;

import org.eclipse.emf.common.util.EList;

public class DynamicWtCtrlrImpl extends ConfigObject implements DynamicWtCtrlr {
    public DynamicWtCtrlrImpl() {
        super("dynamicwtctrlr:DynamicWtCtrlr");
    }

    public boolean isEnabled() {
        return flag("enabled");
    }

    public void setEnabled(boolean enabled) {
        set("enabled", enabled);
    }

    public EList getProperty() {
        return list("property");
    }
}
