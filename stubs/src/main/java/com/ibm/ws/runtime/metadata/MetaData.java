// Stand-in for the application server's part of this name: runtime metadata with a name.
package com.ibm.ws.runtime.metadata;

public interface MetaData {
    String getName();
}
