// Stand-in for the application server's part of this name: a slot reserved in one kind of metadata.
package com.ibm.ws.runtime.metadata;

public class MetaDataSlot {
    private final Class<?> metaDataClass;
    private final int id;

    public MetaDataSlot(Class<?> metaDataClass, int id) {
        this.metaDataClass = metaDataClass;
        this.id = id;
    }

    public Class<?> getMetaDataClass() {
        return metaDataClass;
    }

    public int getID() {
        return id;
    }
}
