// Stand-in for the application server's part of this name: the Admin service, which tells its config change listeners of each change set.
package com.ibm.ws.management.service;

import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A listener of the configuration repository (the launcher adds it) that hands each change set on. */
public class Admin implements ConfigRepositoryListener {
    private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addConfigChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    public void removeConfigChangeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    public void onChangeCompletion(ConfigRepositoryEvent event) {
        for (ConfigChangeListener listener : listeners) {
            listener.configChanged(event);
        }
    }

    public void onChangeStart(ConfigRepositoryEvent event) {
    }

    public void onRepositoryLock() {
    }

    public void onRepositoryUnlock() {
    }

    public void onRepositoryEpochRefresh() {
    }
}
