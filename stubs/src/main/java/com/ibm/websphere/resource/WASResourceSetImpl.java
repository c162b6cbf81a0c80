// Stand-in for the application server's part of this name: a resource set that loads the configuration documents as config models.
package com.ibm.websphere.resource;

import com.ibm.websphere.models.config.ConfigResource;

import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class WASResourceSetImpl extends ResourceSetImpl {
    public WASResourceSetImpl() {
        getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", ConfigResource.FACTORY);
    }
}
