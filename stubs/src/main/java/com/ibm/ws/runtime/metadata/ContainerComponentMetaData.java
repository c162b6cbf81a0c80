// Stand-in for the application server's part of this name: the metadata of a component in a container.
package com.ibm.ws.runtime.metadata;

import com.ibm.websphere.csi.ResRefList;

public interface ContainerComponentMetaData extends ComponentMetaData {
    ResRefList getResourceRefList();
}
