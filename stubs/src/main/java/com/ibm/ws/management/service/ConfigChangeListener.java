// Stand-in for the application server's part of this name: told of the configuration's change sets by the Admin service.
package com.ibm.ws.management.service;

import com.ibm.websphere.management.repository.ConfigRepositoryEvent;

public interface ConfigChangeListener {
    void configChanged(ConfigRepositoryEvent event);
}
