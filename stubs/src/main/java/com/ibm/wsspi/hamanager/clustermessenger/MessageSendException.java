// Stand-in for the application server's part of this name: a message could not be sent.
package com.ibm.wsspi.hamanager.clustermessenger;

public class MessageSendException extends Exception {
    public MessageSendException(String message, Throwable cause) {
        super(message, cause);
    }
}
