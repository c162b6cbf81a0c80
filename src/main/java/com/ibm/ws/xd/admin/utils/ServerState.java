package com.ibm.ws.xd.admin.utils;

/**
 * The run state of a server process: 3 running, 0 stopped, -1 ({@link #unknown}) not known.
 */
public class ServerState {
    public static final ServerState unknown = new ServerState(-1);

    public int state;

    public ServerState(int state) {
        this.state = state;
    }

    public String toString() {
        return state == 3 ? "running" : state == 0 ? "stopped" : state == -1 ? "unknown" : "state " + state;
    }
}
