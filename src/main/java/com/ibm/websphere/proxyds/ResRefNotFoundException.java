package com.ibm.websphere.proxyds;

/**
 * This is the exception class for resource-ref-not-found error
 *
 */

public class ResRefNotFoundException extends Exception
{


    /**
     *        constructor
     * 
     * @param ref_name - the resource reference name
     */

    public ResRefNotFoundException(String ref_name) {
       
        // A null ref_name shows up as "null" in the message.
        super ("The resource reference name " +
                ref_name + " cannot be found!");

    }

}
