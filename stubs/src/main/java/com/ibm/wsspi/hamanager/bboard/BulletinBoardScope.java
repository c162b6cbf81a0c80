// Stand-in for the application server's part of this name: where a bulletin board subject is seen (the public scope or a peer cell's).
package com.ibm.wsspi.hamanager.bboard;

public class BulletinBoardScope {
    private static final BulletinBoardScope DEFAULT = new BulletinBoardScope("public");
    private final String name;

    /** The default scope: the public scope of the cell. */
    public static BulletinBoardScope getDefault() {
        return DEFAULT;
    }

    public BulletinBoardScope(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
