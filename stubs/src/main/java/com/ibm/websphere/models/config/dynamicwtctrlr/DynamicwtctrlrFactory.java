// Stand-in for the application server's part of this name: creates dynamic weight controller objects.
package com.ibm.websphere.models.config.dynamicwtctrlr;

import com.ibm.websphere.models.config.dynamicwtctrlr.impl.DynamicWtCtrlrImpl;

public interface DynamicwtctrlrFactory {
    DynamicwtctrlrFactory eINSTANCE = DynamicWtCtrlrImpl::new;

    DynamicWtCtrlr createDynamicWtCtrlr();
}
