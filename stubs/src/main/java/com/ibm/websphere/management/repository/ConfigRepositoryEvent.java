// Stand-in for the application server's part of this name: one change set of the configuration repository.
package com.ibm.websphere.management.repository;

import java.util.Arrays;

public class ConfigRepositoryEvent {
    private final ConfigChangeNotifier[] changes;

    public ConfigRepositoryEvent(ConfigChangeNotifier[] changes) {
        this.changes = changes;
    }

    public ConfigChangeNotifier[] getChanges() {
        return changes;
    }

    public String toString() {
        return "ConfigRepositoryEvent" + Arrays.toString(changes);
    }
}
