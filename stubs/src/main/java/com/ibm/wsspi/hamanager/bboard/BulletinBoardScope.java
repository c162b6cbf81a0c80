// Stand-in for the application server's part of this name: where a bulletin board subject is seen (the public scope or a peer cell's).
package com.ibm.wsspi.hamanager.bboard;

public class BulletinBoardScope {
    private final String name;

    public BulletinBoardScope(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
