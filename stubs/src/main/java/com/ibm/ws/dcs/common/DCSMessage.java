// Stand-in for the application server's part of this name: a message of the core group's transport.
package com.ibm.ws.dcs.common;

public interface DCSMessage {
}
