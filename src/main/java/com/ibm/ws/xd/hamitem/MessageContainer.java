package com.ibm.ws.xd.hamitem;

/**
 * A message kept for the members of a group.
 */
public class MessageContainer {
}
