// Stand-in for the application server's part of this name: a deployed application or module.
package com.ibm.ws.runtime.deploy;

public interface DeployedObject {
    String getName();

    ModuleFile getModuleFile();

    /** The archive the object was deployed from. */
    interface ModuleFile {
        boolean isEARFile();
    }
}
