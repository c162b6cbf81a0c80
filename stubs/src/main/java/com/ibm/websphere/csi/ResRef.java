// Stand-in for the application server's part of this name: a resource reference of a component.
package com.ibm.websphere.csi;

public interface ResRef {
    String getJNDIName();
}
