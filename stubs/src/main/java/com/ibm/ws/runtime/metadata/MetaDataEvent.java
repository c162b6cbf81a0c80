// Stand-in for the application server's part of this name: metadata created or destroyed, with its deployed object.
package com.ibm.ws.runtime.metadata;

import com.ibm.ws.runtime.deploy.DeployedObject;

public class MetaDataEvent {
    private final MetaData metaData;
    private final DeployedObject deployedObject;

    public MetaDataEvent(MetaData metaData, DeployedObject deployedObject) {
        this.metaData = metaData;
        this.deployedObject = deployedObject;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public DeployedObject getDeployedObject() {
        return deployedObject;
    }
}
