package com.ibm.ws.proxyds;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class handles the localized messages of the proxy data source component.
 */
public class Messages {

    /**
     * ResourceBundle for the DataSource Factory framework.
     */
    public final static String PROXYDS_RESOURCE_BUNDLE = "com.ibm.ws.proxyds.resources.wpfproxyds";

    /**
     * TraceComponent group for the DataSource Factory framework.
     */
    public final static String PROXYDS_GROUP = "proxyds";

    static private final TraceComponent tc = Tr.register(Messages.class,
                   null, Messages.PROXYDS_RESOURCE_BUNDLE);

    /**
     * Stays null if the static load fails. getMsg then catches the resulting exception and returns
     * null.
     */
    private static ResourceBundle bundle = null;

    static {

        try { 
            bundle = ResourceBundle.getBundle(PROXYDS_RESOURCE_BUNDLE); 
        }
        catch (MissingResourceException mre) {
            FFDCFilter.processException(mre, Messages.class.getName(), "62");
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "static initializer", new Object[] {
                    "An unexpected exception occurred while retrieving Message resources: " + 
                    mre.toString() + ".\nLocalizable messages are not available. ", mre});
            }
        }
    }

    /**
     * Replaces the static bundle, so the new locale applies to every caller in the class loader.
     */
    public static void setLocaleSpecificResourceBundle(Locale locale)
    {
       {
        // A null locale is ignored and the current bundle is kept.
        if ( locale != null )
          { 
           try { 

               // On MissingResourceException the assignment never happens, so the previously
               // loaded bundle stays in use.
               bundle = 
                ResourceBundle.getBundle
                  (PROXYDS_RESOURCE_BUNDLE, locale); 
           }
           catch (MissingResourceException mre) {
               FFDCFilter.processException
                  (mre, Messages.class.getName(), "90");
               if (tc.isDebugEnabled()) {
                   Tr.debug(tc, "setLocaleSpecificResourceBundle", new Object[] {
                       "An unexpected exception occurred while retrieving Message resources: " + 
                       mre.toString() + ".\nLocalizable messages are not available. ",
                       locale, mre});
               }
           }
         }
       }
    }

    /**
     * Retrieves a particular resource for a given key. If the key
     * cannot be found, an error is traced and <code>null</code> is returned.
     * 
     * @param	key			the resource key
     */

    public static  String getMsg(String key) {
        // Returns null instead of throwing when the bundle is missing or the key is absent. An
        // error is traced in that case, so callers must handle a null message.
        String msg = null;

        try {
           msg = bundle.getString(key); 

        }
        catch (Exception ex) {
            //We want to avoid an exception from being thrown.
            //we will continue with msg = null and call Tr.error below.
        }
        
        // If we don't find the message, log an error and continue.
        if (msg == null) 
           Tr.error(tc, Messages.ERR_MISSING_KEY, key);      

        return msg;
          
    }    

    /**
     * Any formatting failure, such as a malformed pattern or a missing key, also yields null plus
     * the traced error.
     */
    public static  String getMsg(String key, Object[] args) {
        String msg = null;

        try {
           msg = MessageFormat.format(bundle.getString(key), args);
        }
        catch (Exception ex) {
            //We want to avoid an exception from being thrown.
            //we will continue with msg = null and call Tr.error below.
        }

        // If we don't find the message, log an error and continue.
        if (msg == null) 
           Tr.error(tc, Messages.ERR_MISSING_KEY, key);      

        return msg;
    }

// **************************************************************************
// 
// Message KEYS.
//
// **************************************************************************

   public final static String ERR_MISSING_KEY               = "ERR_MISSING_KEY";

   public static final String ERR_INITERR               = "ERR_INITERR";

   public static final String CONTAINER_SERVICE_NOT_FOUND        = "CONTAINER_SERVICE_NOT_FOUND";  

   public static final String WARNING_CLOSE_CONNECTION = "WARNING_CLOSE_CONNECTION";

   public static final String WARNING_RESTORE_DS_PROPERTY = "WARNING_RESTORE_DS_PROPERTY";

   public static final String WARNING_NO_CURRENT_JNDINAME = "WARNING_NO_CURRENT_JNDINAME";
}
