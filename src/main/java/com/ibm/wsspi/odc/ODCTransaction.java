package com.ibm.wsspi.odc;

/** Work done on a tree through ODCTree.performTransaction; the tree's events follow the outermost transaction. */
public interface ODCTransaction {
    /** Called with the passback object given to performTransaction, the same instance. */
    void performODCTransaction(Object passback) throws Exception;
}
