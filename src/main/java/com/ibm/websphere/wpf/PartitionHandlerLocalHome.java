/*
 * Local EJB home from which callers obtain PartitionHandlerLocal bean references.
 */
package com.ibm.websphere.wpf;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface PartitionHandlerLocalHome extends EJBLocalHome{

    /**
     * The container throws CreateException when it cannot create the bean.
     */
    public PartitionHandlerLocal create() throws CreateException;


} // end- PartitionHandlerLocalHome
