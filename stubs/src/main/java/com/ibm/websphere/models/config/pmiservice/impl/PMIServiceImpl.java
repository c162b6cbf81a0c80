// Stand-in for the application server's part of this name: the PMI service model object.
package com.ibm.websphere.models.config.pmiservice.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.pmiservice.PMIService;

public class PMIServiceImpl extends ConfigObject implements PMIService {
    public PMIServiceImpl() {
        super("pmiservice:PMIService");
    }

    public boolean isEnable() {
        return flag("enable");
    }

    public void setEnable(boolean enable) {
        set("enable", enable);
    }

    public String getInitialSpecLevel() {
        return get("initialSpecLevel");
    }

    public void setInitialSpecLevel(String initialSpecLevel) {
        set("initialSpecLevel", initialSpecLevel);
    }
}
