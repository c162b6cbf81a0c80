// Stand-in for the application server's part of this name: a runtime component's lifecycle exception.
package com.ibm.ws.exception;

public class ConfigurationWarning extends Exception {
    public ConfigurationWarning() {
    }

    public ConfigurationWarning(String message) {
        super(message);
    }

    public ConfigurationWarning(Throwable cause) {
        super(cause);
    }

    public ConfigurationWarning(String message, Throwable cause) {
        super(message, cause);
    }
}
