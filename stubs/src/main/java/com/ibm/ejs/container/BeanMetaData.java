// Stand-in for the application server's part of this name: the metadata of an installed bean.
package com.ibm.ejs.container;

import com.ibm.websphere.csi.J2EEName;
import com.ibm.ws.runtime.metadata.ComponentMetaData;
import com.ibm.ws.runtime.metadata.ModuleMetaData;

public class BeanMetaData implements ComponentMetaData {
    /** The class name of the bean's local home interface, or null. */
    public String localHomeInterfaceClassName;
    private final J2EEName j2eeName;
    private final int componentType;
    private final String jndiName;
    private final ModuleMetaData moduleMetaData;

    public BeanMetaData(J2EEName j2eeName, int componentType, String localHome, String jndiName, ModuleMetaData module) {
        this.j2eeName = j2eeName;
        this.componentType = componentType;
        this.localHomeInterfaceClassName = localHome;
        this.jndiName = jndiName;
        this.moduleMetaData = module;
    }

    public J2EEName getJ2EEName() {
        return j2eeName;
    }

    public String getName() {
        return j2eeName.getComponent();
    }

    public int getEJBComponentType() {
        return componentType;
    }

    public String getJndiName() {
        return jndiName;
    }

    public ModuleMetaData getModuleMetaData() {
        return moduleMetaData;
    }
}
