// Stand-in for the application server's part of this name: a private copy of configuration documents, committed to the repository by synch.
package com.ibm.ws.sm.workspace;

import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.models.config.ConfigResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryRegistryImpl;

/**
 * Documents extracted from the repository or saved in this workspace are kept in memory by name; a document not
 * in the workspace is read from the repository. A save makes the document modified; {@link #synch} writes the
 * modified documents into the configuration folder, where every process's watcher notices them.
 */
public class WorkSpace {
    private final ConfigRepository repository;
    private final Map<String, byte[]> documents = new HashMap<>();
    private final Set<String> modified = new TreeSet<>();
    private final Map<String, RepositoryContext> contexts = new HashMap<>();
    private final Resource.Factory.Registry registry = new ResourceFactoryRegistryImpl();

    WorkSpace(ConfigRepository repository) {
        this.repository = repository;
        registry.getExtensionToFactoryMap().put("xml", ConfigResource.FACTORY);
    }

    /** The names of the documents saved here and not yet synched. */
    public synchronized List getModifiedList() {
        return new ArrayList<>(modified);
    }

    /** Writes the modified documents into the repository. */
    public synchronized void synch(Map options) throws WorkSpaceException {
        for (String uri : new ArrayList<>(modified)) {
            try {
                repository.write(uri, documents.get(uri));
                modified.remove(uri);
            } catch (IOException e) {
                throw new WorkSpaceException("cannot write " + uri, e);
            }
        }
    }

    /**
     * The context of a folder of the repository; for a URI that ends in a document name (a name with a '.' that
     * is no folder), the context of the folder that holds it; null when there is no such folder.
     */
    public synchronized RepositoryContext findContext(String uri) throws WorkSpaceException {
        String folder = uri.replaceAll("/+$", "");
        if (!repository.file(folder).isDirectory() && folder.substring(folder.lastIndexOf('/') + 1).contains(".")) {
            folder = folder.substring(0, Math.max(0, folder.lastIndexOf('/')));
        }
        if (!repository.file(folder).isDirectory()) {
            return null;
        }
        return contexts.computeIfAbsent(folder, f -> new RepositoryContext(this, f));
    }

    public Resource.Factory.Registry getResourceFactoryRegistry() {
        return registry;
    }

    synchronized boolean isAvailable(String uri) {
        return documents.containsKey(uri) || repository.file(uri).isFile();
    }

    synchronized boolean isExtracted(String uri) {
        return documents.containsKey(uri);
    }

    synchronized void extract(String uri, boolean overwrite) throws WorkSpaceException {
        if (overwrite || !documents.containsKey(uri)) {
            try {
                documents.put(uri, Files.readAllBytes(repository.file(uri).toPath()));
                modified.remove(uri);
            } catch (IOException e) {
                throw new WorkSpaceException("cannot extract " + uri, e);
            }
        }
    }

    synchronized InputStream read(String uri) throws IOException {
        byte[] content = documents.get(uri);
        return content != null ? new ByteArrayInputStream(content) : new FileInputStream(repository.file(uri));
    }

    OutputStream write(String uri) {
        return new ByteArrayOutputStream() {
            public void close() {
                synchronized (WorkSpace.this) {
                    documents.put(uri, toByteArray());
                    modified.add(uri);
                }
            }
        };
    }
}
