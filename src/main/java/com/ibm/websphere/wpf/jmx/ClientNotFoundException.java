package com.ibm.websphere.wpf.jmx;

/**
 * Checked exception declared by the WPFJMX operations that take a client id.
 */
public class ClientNotFoundException extends Exception {

	/**
	 * constructor passing in a meaningful message to add
	 * @param message
	 */
	public ClientNotFoundException (String message){
		super (message);
	}
}
