// Stand-in for the application server's part of this name: the resource references of a component.
package com.ibm.websphere.csi;

public interface ResRefList {
    /** The reference of this name, or null. */
    ResRef findByName(String name);
}
