// Stand-in for the application server's part of this name: a deployed module of an application.
package com.ibm.ws.runtime.deploy;

public interface DeployedModule extends DeployedObject {
    DeployedObject getDeployedApplication();

    Object getDeploymentDescriptor();
}
