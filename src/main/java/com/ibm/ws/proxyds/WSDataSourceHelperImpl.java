package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.csi.ResRef;
import com.ibm.websphere.csi.ResRefList;
import com.ibm.websphere.proxyds.ResRefNotFoundException;
import com.ibm.websphere.proxyds.WSDataSourceHelper;
import com.ibm.ws.runtime.metadata.ContainerComponentMetaData;
import com.ibm.ws.threadContext.ComponentMetaDataAccessorImpl;
import com.ibm.ws.util.WSThreadLocal;

public final class WSDataSourceHelperImpl implements WSDataSourceHelper {

    private static TraceComponent tc = Tr.register
    (WSDataSourceHelperImpl.class, "proxyds", "com.ibm.ws.proxyds.resources.wpfproxyds");

    private static WSDataSourceHelperImpl singleton = null;

    
    /**
     * Holds one name per thread, so concurrent requests on different threads do not see each
     * other's value.
     */
    static WSThreadLocal currentDSName = new WSThreadLocal();
    
    private WSDataSourceHelperImpl() {
        if (tc.isDebugEnabled())
            Tr.debug(tc, "<init>", this);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized WSDataSourceHelperImpl getSingleton() {
        if (singleton == null)
            singleton = new WSDataSourceHelperImpl();

        return singleton;
    }
    
    /**
     * @param dsRefName set the current datasource reference name
     * to be used for the subsequent datasource lookup.  This method simply
     * stores the string in thread local storage for future use.
     */
    public void setCurrentDataSourceJndiName(String dsRefName){
    	
    	if (tc.isDebugEnabled())
            Tr.debug(tc, "setCurrentDataSourceJndiName", dsRefName);
    	
    	// Nothing here clears the value; it stays until the next set on the same thread.
    	currentDSName.set(dsRefName);
    	
    	return;
    	
    }
    
    /**
     * @return the current datasource reference name stored for this thread
     */
    public String getCurrentDataSourceJndiName(){
    	
    	String returnString = (String) currentDSName.get();
    	
    	if (tc.isDebugEnabled())
            Tr.debug(tc, "getCurrentDataSourceJndiName", returnString);
    	
    	
    	
    	return returnString;
    }
    
    /**
     * @param refName of the datasource resource-ref from the
     * web.xml or ejb-jar.xml
     * @return jndi name to which the reference is bound
     * @throws com.ibm.websphere.proxyds.ResRefNotFoundException if the reference name is
     * not represented in the resource ref list
     */
    public String resolveDataSourceReference(String refName)
                                             throws ResRefNotFoundException {
        
        if (tc.isEntryEnabled())
            Tr.entry(tc, "resolveDataSourceReference", refName);
        
        
        // Assumes the thread's component metadata is a ContainerComponentMetaData; any other type
        // fails with ClassCastException.
        ContainerComponentMetaData cmd = (ContainerComponentMetaData)ComponentMetaDataAccessorImpl.getComponentMetaDataAccessor().getComponentMetaData();
        
        ResRefList resRefList = cmd.getResourceRefList();
        // A missing reference list and an unknown name both surface as ResRefNotFoundException.
        if (resRefList == null)
            throw new ResRefNotFoundException(refName);
        
        ResRef resRef = resRefList.findByName(refName);
        if (resRef == null)
            throw new ResRefNotFoundException(refName);
        
        String returnString = resRef.getJNDIName();
        
        // Exit is traced only on success; the throws above leave no exit record.
        if (tc.isEntryEnabled())
            Tr.exit(tc, "resolveDataSourceReference", returnString);

        return returnString;
    }
}
