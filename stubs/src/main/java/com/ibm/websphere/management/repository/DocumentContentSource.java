// Stand-in for the application server's part of this name: a document extracted from the configuration repository, with its content.
package com.ibm.websphere.management.repository;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DocumentContentSource {
    private final Document document;
    private final byte[] content;

    DocumentContentSource(String uri, byte[] content) {
        this.document = new Document(uri);
        this.content = content;
    }

    public Document getDocument() {
        return document;
    }

    public InputStream getSource() {
        return new ByteArrayInputStream(content);
    }
}
