package com.ibm.ws.xd.hamitem;

import com.ibm.wsspi.xd.hamitem.HAMIConstants;

import java.io.Serializable;

/**
 * A message passed between members of a HAManagedItem group.
 * 
 * It carries a purpose flag (state broadcast or membership change) and a Boolean payload.
 */
public class HAMIMessage implements Serializable, HAMIConstants {

    /**
     * May be null; the constructor stores the payload as given and toString prints it as "null".
     */
    private Boolean data;
    private int purpose;
    
    /**
     * constructor for HAMIMessage
     * 
     * @param flag purpose, 1 = state broadcast, 2 = membership change  
     * @param data Boolean payload to publish
     * 
     * @exception No exceptions are thrown by this method
     */
    public HAMIMessage(int flag, Boolean data) {
        this.purpose = flag;
        this.data = data;
    }
    
    /**
     * Only flag 1 counts; a message built with any other flag is neither a broadcast nor a
     * membership change.
     */
    public boolean isStateBroadcast() {
        return (purpose == MSG_PURPOSE_STATE_BROADCAST);
    }

    public boolean isFromMembershipChange() {
        return (purpose == MSG_PURPOSE_MEMBERSHIP_CHANGE);
    }

    /**
     * Gets the payload of this message.
     * @return the Boolean payload of this message
     */
    public Boolean getData() {
        return data;
    }
    
    /**
     * @return printable representation of this object
     * @see java.lang.Object#toString()
     * @exception No exceptions are thrown by this method
     */
    public String toString() {

        StringBuffer result = new StringBuffer(64);

        String flag = "MEMBERSHIP_CHANGE";
        // Any purpose other than 2, including an unexpected flag, prints as STATE_BROADCAST.
        if (purpose != MSG_PURPOSE_MEMBERSHIP_CHANGE) {
            flag = "STATE_BROADCAST";
        }
        result.append("msg purpose: ").append(flag).append(" new value: ").append(data);

        return result.toString();
    }
    

}
