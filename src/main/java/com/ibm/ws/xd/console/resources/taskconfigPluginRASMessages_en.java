/*
 * Gives English texts for the two errors raised while loading or updating notification email
 * parameters, which ResourceBundle.getBundle picks for an en locale.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskconfigPluginRASMessages_en extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Each text carries a WTMS id and one {0} slot for the error in MessageFormat syntax.
     */
    private static final Object[][] resources = {

         {"ERROR_UPDATE_TASKCONFIG" , "WTMS0190E: Unexpected error encountered during update of the Notification Email Parameters.  The error was {0}."},
         {"ERROR_LOADING_TASKCONFIG" , "WTMS0191E: Unexpected error encountered during loading of the Notification Email Parameters.  The error was {0}."},

    };
}
