// Stand-in for the application server's part of this name: the repository holds no document of that name.
package com.ibm.websphere.management.exception;

public class DocumentNotFoundException extends RepositoryException {
    public DocumentNotFoundException(String message) {
        super(message, null);
    }
}
