// Stand-in for the application server's part of this name: a service model object of no more specific type.
package com.ibm.websphere.models.config.process.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.process.Service;

public class ServiceImpl extends ConfigObject implements Service {
    public ServiceImpl() {
        super("process:Service");
    }
}
