// Stand-in for the application server's part of this name: the Java process definition model object.
package com.ibm.websphere.models.config.processexec.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.processexec.JavaProcessDef;

import org.eclipse.emf.common.util.EList;

public class JavaProcessDefImpl extends ConfigObject implements JavaProcessDef {
    public JavaProcessDefImpl() {
        super("processexec:JavaProcessDef");
    }

    public EList getJvmEntries() {
        return list("jvmEntries");
    }
}
