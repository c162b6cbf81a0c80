// Stand-in for the application server's part of this name: the transaction class module model object (URIs: one attribute, separated by spaces).
package com.ibm.websphere.models.config.servicepolicy.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.servicepolicy.TransactionClassModule;

import java.util.Arrays;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class TransactionClassModuleImpl extends ConfigObject implements TransactionClassModule {
    public TransactionClassModuleImpl() {
        super("servicepolicy:TransactionClassModule");
    }

    public String getId() {
        return get("id");
    }

    public float getWorkFactor() {
        return get("workFactor") == null ? 1 : Float.parseFloat(get("workFactor"));
    }

    public EList getURIs() {
        String uris = get("URIs");
        return uris == null || uris.isBlank() ? new BasicEList() : new BasicEList(Arrays.asList(uris.trim().split("\\s+")));
    }
}
