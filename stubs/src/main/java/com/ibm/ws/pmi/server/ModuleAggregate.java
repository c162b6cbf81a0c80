// Stand-in for the application server's part of this name: the PMI node that groups the instances of a module under one name.
package com.ibm.ws.pmi.server;

/** Creating one puts the node {moduleId, name} into the PMI tree; the module instances register under it. */
public class ModuleAggregate {
    public ModuleAggregate(String moduleId, String name) {
        PmiRegistry.getModule(moduleId, name);
    }
}
