// Stand-in for the application server's part of this name: the metadata of an EJB module.
package com.ibm.websphere.csi;

import com.ibm.ws.runtime.metadata.ModuleMetaData;

public interface EJBModuleMetaData extends ModuleMetaData {
}
