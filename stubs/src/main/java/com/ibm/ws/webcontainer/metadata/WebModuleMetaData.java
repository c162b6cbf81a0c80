// Stand-in for the application server's part of this name: the metadata of a web module.
package com.ibm.ws.webcontainer.metadata;

import com.ibm.ws.runtime.metadata.ModuleMetaData;

import javax.naming.Context;

public interface WebModuleMetaData {
    Context getJavaNameSpaceContext();

    ModuleMetaData getModuleMetaData();
}
