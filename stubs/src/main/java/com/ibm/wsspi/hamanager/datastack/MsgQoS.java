// Stand-in for the application server's part of this name: the delivery quality of a group message.
package com.ibm.wsspi.hamanager.datastack;

public class MsgQoS {
    /** Delivered to every other member of the group, not to the sender. */
    public static final MsgQoS NORMAL_NOSELF = new MsgQoS();
}
