// Stand-in for the application server's part of this name: message texts of a bundle, formatted with their arguments.
package com.ibm.ejs.ras;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TraceNLS {
    private final String bundleName;

    private TraceNLS(String bundleName) {
        this.bundleName = bundleName;
    }

    public static TraceNLS getTraceNLS(String bundleName) {
        return new TraceNLS(bundleName);
    }

    /** The key's text with the arguments filled in; the default text (or the key) when the bundle lacks it. */
    public String getFormattedMessage(String key, Object[] args, String defaultText) {
        return getFormattedMessage(bundleName, key, args, defaultText);
    }

    public static String getFormattedMessage(String bundleName, String key, Object[] args, String defaultText) {
        try {
            return MessageFormat.format(ResourceBundle.getBundle(bundleName).getString(key), args == null ? new Object[0] : args);
        } catch (MissingResourceException e) {
            return defaultText != null ? defaultText : key;
        }
    }
}
