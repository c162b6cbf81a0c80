// Stand-in for the application server's part of this name: the JVM settings model object (maximum heap 256 MB when not given).
package com.ibm.websphere.models.config.processexec.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.processexec.JavaVirtualMachine;

public class JavaVirtualMachineImpl extends ConfigObject implements JavaVirtualMachine {
    public JavaVirtualMachineImpl() {
        super("processexec:JavaVirtualMachine");
    }

    public int getMaximumHeapSize() {
        return get("maximumHeapSize") == null ? 256 : Integer.parseInt(get("maximumHeapSize"));
    }
}
