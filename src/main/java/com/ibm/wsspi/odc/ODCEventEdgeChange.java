package com.ibm.wsspi.odc;

/** An edge added or removed: a child created under its parent or a link added from one node to another, or removed. */
public class ODCEventEdgeChange extends ODCEvent {
    private final ODCNode src;
    private final ODCNode dst;
    private final boolean add;

    public ODCEventEdgeChange(ODCEventType type, ODCNode src, ODCNode dst, boolean add) {
        super(type);
        this.src = src;
        this.dst = dst;
        this.add = add;
    }

    /** The parent, or the node the link was added from. */
    public ODCNode getSrcNode() {
        return src;
    }

    /** The child, or the node linked to. */
    public ODCNode getDstNode() {
        return dst;
    }

    public boolean isAdd() {
        return add;
    }

    public String toString() {
        return (add ? "added " : "removed ") + getEventType() + " " + src.getPath() + " -> " + dst.getPath();
    }
}
