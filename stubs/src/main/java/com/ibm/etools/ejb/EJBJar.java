// Stand-in for the application server's part of this name: the deployment descriptor of an EJB module.
package com.ibm.etools.ejb;

public interface EJBJar {
}
