// Stand-in for the application server's part of this name: names a node of the PMI tree by its path.
package com.ibm.ws.pmi.server;

public class DataDescriptor {
    private final String[] path;

    public DataDescriptor(String[] path) {
        this.path = path.clone();
    }

    public String[] getPath() {
        return path.clone();
    }
}
