// Stand-in for the application server's part of this name: the metadata of an application.
package com.ibm.ws.runtime.metadata;

public interface ApplicationMetaData extends MetaData {
}
