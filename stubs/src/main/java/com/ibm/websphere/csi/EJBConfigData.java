// Stand-in for the application server's part of this name: what the EJB container tells collaborators of a bean.
package com.ibm.websphere.csi;

import com.ibm.ws.runtime.metadata.ComponentMetaData;

import javax.naming.Context;

public interface EJBConfigData {
    /** The bean's own java: name space. */
    Context getJavaNameSpaceContext();

    ComponentMetaData getEJBComponentMetaData();
}
