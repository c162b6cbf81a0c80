package com.ibm.websphere.wpf;

import com.ibm.ws.exception.WsException;

/**
 * This exception is thrown when the partition with the specified name is not
 * known to the partition manager
 * 
 * @see PartitionManager
 *
 * @ibm-spi
 */
public class UnknownPartitionException extends WsException {

	/**
	 * Creates an exception with the default no explanation message.
	 */
    public UnknownPartitionException() {
        // All four constructors only delegate to WsException and add no state of their own.
        super();
    }

	/**
	 * Creates an exception with a message describing the error.
	 * @param message The detail message for the exception
	 */
    public UnknownPartitionException(String message) {
        super(message);
    }

	/**
	 * Creates an exception with a message describing the error and 
     * a reference to lower level exception.
	 * @param message The detail message for the exception
	 * @param t The lower level exception
	 */
    public UnknownPartitionException(String message, Throwable t) {
        super(message, t);
    }

	/**
	 * Creates an exception with a reference to lower level exception.
	 * 
	 * @param t The lower level exception
	 */
    public UnknownPartitionException(Throwable t) {
        super(t);
    }
} // end- UnknownPartitionException
