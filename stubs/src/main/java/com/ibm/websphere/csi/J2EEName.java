// Stand-in for the application server's part of this name: the application#module#component name of a bean.
package com.ibm.websphere.csi;

public class J2EEName {
    private final String application;
    private final String module;
    private final String component;

    public J2EEName(String application, String module, String component) {
        this.application = application;
        this.module = module;
        this.component = component;
    }

    public String getApplication() {
        return application;
    }

    public String getModule() {
        return module;
    }

    public String getComponent() {
        return component;
    }

    public String toString() {
        return application + "#" + module + "#" + component;
    }
}
