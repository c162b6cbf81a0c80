// Stand-in for the application server's part of this name: how a member reports the end of an activation or deactivation.
package com.ibm.wsspi.hamanager;

public interface AsynchOperationComplete {
    void success(Object cookie, Object result) throws HAParameterRejectedException;

    default void failed(Object cookie, String message, Object result) throws HAParameterRejectedException {
        failed(cookie, message, null, result);
    }

    void failed(Object cookie, String message, Throwable cause, Object result) throws HAParameterRejectedException;
}
