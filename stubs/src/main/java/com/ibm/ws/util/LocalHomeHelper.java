// Stand-in for the application server's part of this name: finds the local home of a bean by its JNDI name.
package com.ibm.ws.util;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class LocalHomeHelper {
    /** The local home the EJB container bound for this JNDI name (under ejblocal/ of the name space). */
    public static Object lookup(String jndiName) throws NamingException {
        return new InitialContext().lookup("ejblocal/" + jndiName);
    }
}
