/*
 * A serializable envelope, stamped with its creation time, carrying sender, receiver, attributes
 * and body.
 */
package com.ibm.ws.xd.comm;

import java.io.Serializable;

public class BBMessage implements Serializable {
    static final long serialVersionUID = 6782146480915090695L;
    public long timestamp;
    public String sender;
    public String receiver;
    public String []attr;
    public Object body;
    
    public BBMessage(String sndr, String recvr, String[] ids, Serializable bd) {
        // Sender's wall-clock milliseconds.
        this.timestamp = System.currentTimeMillis();
        this.sender = sndr;
        this.receiver = recvr;
        this.attr = ids;
        this.body = bd;
    }
    
}
