// Stand-in for the application server's part of this name: EJB container collaborator SPI.
package com.ibm.websphere.csi;

public interface EJBKey {
}
