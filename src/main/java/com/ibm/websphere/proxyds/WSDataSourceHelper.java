package com.ibm.websphere.proxyds;

/**
 * Resolves a resource reference configured in a particular componenet.
 */
public interface WSDataSourceHelper 
{
	/**
     * The JNDI name of the <code>WSDataSourceHelper</code>
     */
    public final static String JNDI_NAME="java:comp/env/com/ibm/websphere/proxyds/WSDataSourceHelper";

    /**
     * Declares ResRefNotFoundException, whose message names the reference that was passed in.
     */
    public String resolveDataSourceReference(String resRef)
		throws ResRefNotFoundException;
        
    public void setCurrentDataSourceJndiName (String jndiName);

        
}
