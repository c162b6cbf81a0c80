package com.ibm.ws.xd.placement.common;

/**
 * The state of a node (running: its node agent answers) or of a dynamic cluster member.
 */
public enum InstanceState {
    running, started, starting, stopped, stopping, unknown
}
