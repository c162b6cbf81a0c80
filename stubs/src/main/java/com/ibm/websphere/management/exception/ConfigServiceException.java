// Stand-in for the application server's part of this name: a failure of the configuration service.
package com.ibm.websphere.management.exception;

public class ConfigServiceException extends Exception {
}
