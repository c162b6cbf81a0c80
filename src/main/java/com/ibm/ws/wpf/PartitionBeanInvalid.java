/*
 * Exception type extending WsException; its four constructors pass an optional message and cause
 * unchanged to the superclass.
 */
package com.ibm.ws.wpf;

import com.ibm.ws.exception.WsException;

public class PartitionBeanInvalid extends WsException {

    public PartitionBeanInvalid() {
    }

    public PartitionBeanInvalid(String message) {
        super(message);
    }

    public PartitionBeanInvalid(Throwable cause) {
        super(cause);
    }

    public PartitionBeanInvalid(String message, Throwable cause) {
        super(message, cause);
    }

}
