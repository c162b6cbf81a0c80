// Stand-in for the application server's part of this name: the metadata of a module and its components.
package com.ibm.ws.runtime.metadata;

public interface ModuleMetaData extends MetaData {
    ApplicationMetaData getApplicationMetaData();

    ComponentMetaData[] getComponentMetaDatas();
}
