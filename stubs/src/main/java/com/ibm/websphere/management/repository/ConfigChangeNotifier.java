// Stand-in for the application server's part of this name: one document added, deleted or modified.
package com.ibm.websphere.management.repository;

public class ConfigChangeNotifier {
    private final int changeType;
    private final String uri;

    /** @param changeType 0 added, 1 deleted, 2 modified; @param uri the document's path, e.g. cells/c/clusters/x/cluster.xml */
    public ConfigChangeNotifier(int changeType, String uri) {
        this.changeType = changeType;
        this.uri = uri;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getUri() {
        return uri;
    }

    public String toString() {
        return new String[] {"added", "deleted", "modified"}[changeType] + " " + uri;
    }
}
