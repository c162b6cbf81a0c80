// Stand-in for the application server's part of this name: a server's PMI service settings.
package com.ibm.websphere.models.config.pmiservice;

import com.ibm.websphere.models.config.process.Service;

public interface PMIService extends Service {
    boolean isEnable();

    void setEnable(boolean enable);

    /** The statistics levels by module, e.g. "beanModule=H:webAppModule=M". */
    String getInitialSpecLevel();

    void setInitialSpecLevel(String initialSpecLevel);
}
