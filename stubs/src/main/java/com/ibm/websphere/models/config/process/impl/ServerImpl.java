// Stand-in for the application server's part of this name: the server model object.
package com.ibm.websphere.models.config.process.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.process.Server;

import org.eclipse.emf.common.util.EList;

public class ServerImpl extends ConfigObject implements Server {
    public ServerImpl() {
        super("process:Server");
    }

    public EList getServices() {
        return list("services");
    }
}
