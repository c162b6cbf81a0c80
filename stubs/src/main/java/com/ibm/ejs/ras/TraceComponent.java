// Stand-in for the application server's part of this name: a registered trace component.
package com.ibm.ejs.ras;

import java.util.Arrays;
import java.util.ResourceBundle;

public class TraceComponent {
    final String name;
    final String group;
    final ResourceBundle bundle;
    private final boolean traced;

    TraceComponent(String name, String group, String bundleName) {
        this.name = name;
        this.group = group;
        this.bundle = load(bundleName);
        String on = System.getProperty("xd.trace", "");
        String simple = name.substring(name.lastIndexOf('.') + 1);
        // One flag fixed at registration serves all levels; the server sets entry, event and debug
        // trace separately, at runtime.
        traced = on.equals("all") || Arrays.stream(on.split(","))
                .anyMatch(n -> !n.isEmpty() && (n.equals(name) || n.equals(simple) || n.equals(group)));
    }

    private static ResourceBundle load(String bundleName) {
        try {
            return bundleName == null ? null : ResourceBundle.getBundle(bundleName);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean isDebugEnabled() {
        return traced;
    }

    public boolean isEntryEnabled() {
        return traced;
    }

    public boolean isEventEnabled() {
        return traced;
    }
}
