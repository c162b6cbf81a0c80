// Stand-in for the application server's part of this name: the dynamic cluster model object.
package com.ibm.websphere.models.config.dynamiccluster.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.dynamiccluster.DynamicCluster;

import org.eclipse.emf.common.util.EList;

public class DynamicClusterImpl extends ConfigObject implements DynamicCluster {
    public DynamicClusterImpl() {
        super("dynamiccluster:DynamicCluster");
    }

    public EList getProperties() {
        return list("properties");
    }
}
