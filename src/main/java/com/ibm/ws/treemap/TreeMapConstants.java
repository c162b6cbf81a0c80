package com.ibm.ws.treemap;

/**
 * Constants of the tree map drawing.
 */
public interface TreeMapConstants
{
    // Space, in pixels, between an item's rectangle and the rectangles of its children.
    public static final int PADDING = 4;
    // Fill colors of the rectangles, by depth.
    public static final String[] FILLS = { "#e0e0e0", "#b8d0e8", "#c8e0b0", "#f0d8a8" };
    public static final String STROKE = "black";
}
