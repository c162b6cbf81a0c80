package com.ibm.wsmm.common;

import com.ibm.wsmm.comm.CommAdapter;

/**
 * The workload manager's communication handle: the process's CommAdapter (the bulletin board).
 */
public class WsmmAdapter {
    private final CommAdapter comm;

    public WsmmAdapter(CommAdapter comm) {
        this.comm = comm;
    }

    public CommAdapter getComm() {
        return comm;
    }
}
