/*
 * Portuguese-locale bundle for the same two notification-email error keys.
 * ResourceBundle.getBundle picks it for pt locales.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskconfigPluginRASMessages_pt extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Keys and values match the en bundle entry for entry, so either locale yields the same text.
     */
    private static final Object[][] resources = {

        {"ERROR_UPDATE_TASKCONFIG" , "WTMS0190E: Unexpected error encountered during update of the Notification Email Parameters.  The error was {0}."},
         {"ERROR_LOADING_TASKCONFIG" , "WTMS0191E: Unexpected error encountered during loading of the Notification Email Parameters.  The error was {0}."},
        };
}
