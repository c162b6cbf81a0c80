// Stand-in for the application server's part of this name: the metadata of a deployed component.
package com.ibm.ws.runtime.metadata;

public interface ComponentMetaData extends MetaData {
    ModuleMetaData getModuleMetaData();
}
