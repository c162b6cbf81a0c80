// Stand-in for the application server's part of this name: the transaction class model object.
package com.ibm.websphere.models.config.servicepolicy.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.servicepolicy.TransactionClass;

import org.eclipse.emf.common.util.EList;

public class TransactionClassImpl extends ConfigObject implements TransactionClass {
    public TransactionClassImpl() {
        super("servicepolicy:TransactionClass");
    }

    public String getName() {
        return get("name");
    }

    public EList getTransactionClassModules() {
        return list("transactionClassModules");
    }
}
