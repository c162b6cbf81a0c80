// Stand-in for the application server's part of this name: told of metadata created and destroyed.
package com.ibm.ws.runtime.metadata;

import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;

public interface MetaDataListener {
    void metaDataCreated(MetaDataEvent event) throws RuntimeWarning, RuntimeError;

    void metaDataDestroyed(MetaDataEvent event);
}
