// Stand-in for the application server's part of this name: a document of the configuration repository.
package com.ibm.websphere.management.repository;

public class Document {
    private final String uri;

    Document(String uri) {
        this.uri = uri;
    }

    /** The document's name in the repository (cells/...). */
    public String getURI() {
        return uri;
    }
}
