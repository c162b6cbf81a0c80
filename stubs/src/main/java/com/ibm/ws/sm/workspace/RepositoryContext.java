// Stand-in for the application server's part of this name: a folder of the repository within a workspace.
package com.ibm.ws.sm.workspace;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * A folder of the repository (e.g. cells/c/clusters/x) in a workspace. Its resource set loads and saves a relative
 * URI ("cluster.xml") as that document of the folder, through the workspace.
 */
public class RepositoryContext {
    private final WorkSpace workSpace;
    private final String uri;
    private final ResourceSet resourceSet = new ResourceSetImpl();

    RepositoryContext(WorkSpace workSpace, String uri) {
        this.workSpace = workSpace;
        this.uri = uri;
        resourceSet.setResourceFactoryRegistry(workSpace.getResourceFactoryRegistry());
        resourceSet.setURIConverter(new ExtensibleURIConverterImpl() {
            public InputStream createInputStream(URI u, Map<?, ?> options) throws IOException {
                return u.isRelative() ? workSpace.read(document(u.toString())) : super.createInputStream(u, options);
            }

            public OutputStream createOutputStream(URI u, Map<?, ?> options) throws IOException {
                return u.isRelative() ? workSpace.write(document(u.toString())) : super.createOutputStream(u, options);
            }
        });
    }

    private String document(String file) {
        return uri + "/" + file;
    }

    public ResourceSet getResourceSet() {
        return resourceSet;
    }

    /** The folder's name (the last segment of its URI). */
    public String getName() {
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    /** Whether the document is in the workspace or the repository. */
    public boolean isAvailable(String file) {
        return workSpace.isAvailable(document(file));
    }

    /** Whether the document has been extracted into (or saved in) the workspace. */
    public boolean isExtracted(String file) {
        return workSpace.isExtracted(document(file));
    }

    /** Copies the document from the repository into the workspace (again, with overwrite, dropping its changes). */
    public void extract(String file, boolean overwrite) throws WorkSpaceException {
        workSpace.extract(document(file), overwrite);
    }
}
