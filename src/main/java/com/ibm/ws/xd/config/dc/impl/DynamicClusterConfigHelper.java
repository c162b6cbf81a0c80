/*
 * Loads a repository document as config model objects. The path overload extracts the document
 * from the configuration repository, and the source overload parses its stream into a new resource
 * and returns the first root object.
 */
package com.ibm.ws.xd.config.dc.impl;

import com.ibm.websphere.management.exception.RepositoryException;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.DocumentContentSource;
import com.ibm.websphere.resource.WASResourceSetImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Reads configuration documents of the repository as config model objects.
 */
public class DynamicClusterConfigHelper {

    /** The top-level object of the document (e.g. cells/c/nodegroups/ng/nodegroup.xml); null when it has none. */
    public static Object getTopLevelWCCMObject(String docUri) throws RepositoryException, IOException {
        return getTopLevelWCCMObject(ConfigRepositoryFactory.getConfigRepository().extract(docUri));
    }

    public static Object getTopLevelWCCMObject(DocumentContentSource source) throws IOException {
        Resource resource = new WASResourceSetImpl().createResource(URI.createFileURI(source.getDocument().getURI()));
        InputStream in = source.getSource();
        try {
            // The stream is closed in the finally block whether or not loading throws; an
            // IOException from load still reaches the caller.
            resource.load(in, new HashMap());
        } finally {
            in.close();
        }
        // When a document has several roots, only the first is returned.
        return resource.getContents().isEmpty() ? null : resource.getContents().get(0);
    }
}
