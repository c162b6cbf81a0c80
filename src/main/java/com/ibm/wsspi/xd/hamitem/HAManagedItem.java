package com.ibm.wsspi.xd.hamitem;

import com.ibm.ws.xd.hamitem.HAManagedItemSupport;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class of an HA managed item: extend it, implement the MBean interface given to the constructor, and
 * override the hooks the item needs. Every hook does nothing by default, and no method runs locally unless
 * getListOfLocalMethods names it.
 */
public abstract class HAManagedItem extends HAManagedItemSupport {

    protected HAManagedItem(Class anInterface) throws HAMComponentInitException, InterfaceNotImplementedException {
        super(anInterface);
    }

    protected HAManagedItem(Class anInterface, Object[] init) throws HAMComponentInitException, InterfaceNotImplementedException {
        super(anInterface, init);
    }

    public void init(Object[] init) {
    }

    public void cleanup() {
    }

    protected void activate() {
    }

    protected void deactivate() {
    }

    protected void itemEnabled() {
    }

    protected void itemDisabled() {
    }

    protected void groupDisabled() {
    }

    protected void groupEnabled() {
    }

    protected List getListOfLocalMethods() {
        return new ArrayList();
    }
}
