// Stand-in for the application server's part of this name: one process's current value of a subject.
package com.ibm.wsspi.hamanager.bboard;

public class SubjectValue {
    private final byte[] values;
    private final String serverName;
    private final long version;

    SubjectValue(byte[] values, String serverName, long version) {
        this.values = values;
        this.serverName = serverName;
        this.version = version;
    }

    public byte[] getValues() {
        return values;
    }

    public String getServerName() {
        return serverName;
    }

    public long getVersion() {
        return version;
    }
}
